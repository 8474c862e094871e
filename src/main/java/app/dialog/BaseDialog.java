/*
 * Base for the app's custom dialogs. The constructor takes the application's shared font set.
 * onCreate builds a window with no title and a transparent background from a common layout, then
 * hands off to the subclass. Subclasses fill that layout in setupContent, which runs after
 * setContentView so its views can be found.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import app.explorer.actions.FontSet;

public abstract class BaseDialog extends Dialog {
    public boolean fixedWidth;
    public Activity activity;
    public FontSet fontSet;

    public BaseDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        setCancelable(cancelable);
        this.activity = activity;
        // The cast assumes the activity's application object is App; any other Application class
        // throws ClassCastException here.
        App app = (App) activity.getApplication();
        fontSet = app.fontSet;
    }

    public abstract void setupContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_custom);
        setupContent();
        // fixedWidth is read after setupContent, so a flag set before onCreate or during setup
        // still applies; otherwise the window keeps the theme's width.
        if (fixedWidth) {
            getWindow().setLayout(activity.getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
