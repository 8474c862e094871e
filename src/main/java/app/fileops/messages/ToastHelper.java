/*
 * Builds short toasts from the app's custom toast layout. makeToast inflates the view, sets the
 * message, and applies the app's primary font style when the application context is App. The show
 * helpers build and show in one step. The instance fields only keep the application context passed
 * to the constructor; the static methods do not use them.
 */
package app.fileops.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import app.explorer.actions.FontSet;

public class ToastHelper {

    public Toast toast;
    public Context context;

    public ToastHelper(Context context) {
        // Keeps the application context, so a helper that outlives a screen does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static Toast makeToast(final Context context, final CharSequence message) {
        final View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(message);
        Context appContext = context.getApplicationContext();
        // Contexts whose application is not App still get a toast, just without the font style.
        if (appContext instanceof App) {
            FontSet fontSet = ((App) appContext).fontSet;
            fontSet.applyPrimaryStyle(textView);
        }
        // Constructing a Toast needs a thread with a Looper, normally the main thread.
        final Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }

    public static void showToast(final Context context, final CharSequence message) {
        makeToast(context, message).show();
    }

    public static void showResource(final Context context, final int messageid) {
        // messageid must be a string resource id; getString throws Resources.NotFoundException
        // otherwise.
        showToast(context, context.getString(messageid));
    }


}
