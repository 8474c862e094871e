/*
 * Click handler that copies whatever text the size view shows at click time, not a stored value,
 * and confirms with a toast of two joined string resources. In the properties dialog that text
 * starts as the calculating placeholder, so an early click copies the placeholder.
 */
package app.explorer.actions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.fileops.core.FileChecks;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.R;

public class CopySizeListener implements View.OnClickListener {
    final private TextView sizeValue;
    final private Context context;

    public CopySizeListener(ExplorerPresenter presenter, Context context, TextView sizeValue) {
        this.context = context;
        this.sizeValue = sizeValue;
    }

    @Override
    public void onClick(View view) {
        FileChecks.copyToClipboard(context, sizeValue.getText().toString());
        ToastHelper.showToast(context, context.getString(R.string.size) + " " +
                context.getString(R.string.properties_copied_clipboard));
    }
}
