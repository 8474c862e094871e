/*
 * Dialog button handler that cancels the dialog it belongs to.
 */
package app.search.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
