package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ExplorerTestBase {

    @Test
    public void startShowsHomePage() throws Exception {
        startMain();
        screenshot(activity.getWindow().getDecorView(), "home");
        assertEquals("Home", activity.addressText.getText().toString());
        // one storage row, the separator, six shortcuts
        assertEquals(8, activity.homePage.container.getChildCount());
        TextView title = activity.homePage.container.getChildAt(0).findViewById(R.id.textView);
        assertEquals("Internal storage", title.getText().toString());
    }
}
