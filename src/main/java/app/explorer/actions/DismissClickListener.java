/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(ExplorerPresenter presenter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
