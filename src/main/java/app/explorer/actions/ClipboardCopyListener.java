/*
 * Click handler that puts a fixed text on the system clipboard and confirms it with a toast. The
 * context and the text are captured once, at construction.
 */
package app.explorer.actions;

import android.content.Context;
import android.view.View;

import app.fileops.core.FileChecks;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.R;

public class ClipboardCopyListener implements View.OnClickListener {

    public final Context context;
    public final String text;

    public ClipboardCopyListener(ExplorerPresenter presenter, Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // Copy "text" to clipboard
        FileChecks.copyToClipboard(context, text);

        // Show toast
        ToastHelper.showToast(context, context.getString(R.string.date)
                + " " + context.getString(R.string.properties_copied_clipboard));
    }
}
