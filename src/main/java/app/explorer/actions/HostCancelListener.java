/*
 * A dialog button handler that cancels the dialog it belongs to when clicked, holding no state of
 * its own.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class HostCancelListener implements DialogInterface.OnClickListener {

    public HostCancelListener(ExplorerPresenter host) {
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
