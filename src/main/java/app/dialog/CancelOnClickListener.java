/*
 * Button listener that cancels the dialog it is clicked in, so that dialog's cancel listener runs.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
