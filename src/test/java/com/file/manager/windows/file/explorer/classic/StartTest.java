/*
 * Robolectric tests of the main activity's start. They cover the home page it builds, the storage
 * permission request when access is denied, and how the install-date and root-mode preferences
 * change the banner and the home rows. Banners are counted as AdView children of the top layout.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.file.manager.windows.file.explorer.classic.core.App;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ExplorerTestBase {

    /**
     * Looks only at direct children of totalLayout, so an AdView nested deeper would not be
     * counted.
     */
    int bannerCount() {
        int count = 0;
        for (int i = 0; i < activity.totalLayout.getChildCount(); i++) {
            if (activity.totalLayout.getChildAt(i) instanceof com.google.android.gms.ads.AdView) count++;
        }
        return count;
    }

    @Test
    public void startShowsHomePage() throws Exception {
        file("Documents/readme.txt", "hello");
        file("Pictures/photo.jpg", "jpg");
        startMain();
        screenshot(activity.getWindow().getDecorView(), "home");
        assertEquals("Home", activity.addressText.getText().toString());
        // one storage row, the separator, six shortcuts
        assertEquals(8, activity.homePage.container.getChildCount());
        TextView title = activity.homePage.container.getChildAt(0).findViewById(R.id.textView);
        assertEquals("Internal storage", title.getText().toString());
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.homeGroup);
        // no banner on the first day
        assertEquals(0, bannerCount());
        // Without the rootmode preference, no root shell session is opened.
        assertNull(MainActivity.rootSession);
    }

    @Test
    public void withoutAccessItAsksThenShowsHome() {
        // With write access denied before start, the home page is not built until a permission
        // result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        assertNull(activity.homePage);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request itself, so the grant is delivered by hand with
        // request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("7", activity.getCurrentPath());
        assertEquals(View.VISIBLE, activity.homePage.scrollView.getVisibility());
    }

    @Test
    public void bannerAfterTwoDaysAndRootModeAddsTheRoot() {
        // The install date is set three days back to exceed the two-day banner threshold the test
        // name gives. App.onCreate runs again so the application rereads these preferences before
        // the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("installDate", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
                .putBoolean("rootmode", true).commit();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        startMain();
        assertEquals(1, bannerCount());
        assertNotNull(MainActivity.rootSession);
        // In root mode the root directory is the second home row, after internal storage.
        TextView root = activity.homePage.container.getChildAt(1).findViewById(R.id.textView);
        assertEquals("Root directory", root.getText().toString());
        // Finishing the activity stops the root session. The static field is then cleared so later
        // tests start with null, as startShowsHomePage asserts.
        finishActivity();
        assertTrue(!MainActivity.rootSession.isRunning());
        MainActivity.rootSession = null;
    }
}
