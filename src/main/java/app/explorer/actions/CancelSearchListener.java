/*
 * Dialog button handler that ends the current search through the shared SearchController and then
 * cancels the dialog that was clicked.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class CancelSearchListener implements DialogInterface.OnClickListener {

    public final SearchController controller;

    public CancelSearchListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.cancelSearch();
        dialog.cancel();
    }
}
