/*
 * A dialog button handler that cancels the dialog it belongs to when clicked, holding no state of
 * its own.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(FileActions fileActions) {
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
