/*
 * Click handler that copies the file name captured at construction to the clipboard through
 * FileChecks and confirms with a toast joining the name and copied-to-clipboard string resources.
 * The strings are read through the context, but the toast is shown through the activity.
 */
package app.explorer.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.fileops.core.FileChecks;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.R;

public class CopyNameListener implements View.OnClickListener {
    final private Context context;
    final private String name;
    final private Activity activity;

    public CopyNameListener(ExplorerPresenter presenter, Context context,
                            String fileName, Activity activity)
    {
        this.context = context;
        name = fileName;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileChecks.copyToClipboard(context, name);
        ToastHelper.showToast(activity,
                context.getString(R.string.name) + " " + context
                        .getString(R.string.properties_copied_clipboard));
    }
}
