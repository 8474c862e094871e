/*
 * Click handler that copies the location captured at construction to the clipboard through
 * FileChecks, then shows a toast made of two string resources joined by a space. The properties
 * dialog hides this row when the location is null, so users cannot click it then.
 */
package app.explorer.actions;

import android.content.Context;
import android.view.View;

import app.fileops.core.FileChecks;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.R;

public class CopyLocationListener implements View.OnClickListener {
    final private String location;
    final private Context context;

    public CopyLocationListener(ExplorerPresenter presenter, Context context, String location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        FileChecks.copyToClipboard(context, location);
        ToastHelper.showToast(context, context.getString(R.string.location) + " " +
                context.getString(R.string.properties_copied_clipboard));
    }
}
