/*
 * Takes confirmed text from the search dialog and starts a search from the activity's current
 * path. Root mode and the regex and matches preferences become the search's root, regex and
 * recursive flags.
 */
package app.explorer.actions;

import android.app.Dialog;

import app.dialog.EnterTextDialog;

public class SearchInputListener implements EnterTextDialog.TextConfirmListener {

    public final SearchController controller;

    public SearchInputListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm(Dialog dialog, CharSequence input) {
        // Empty or null input returns early and leaves the dialog open.
        if (input == null || input.length() == 0) {
            return;
        }

        controller.startSearch(
                controller.activity.getCurrentPath(),
                input.toString(),
                controller.activity.isRootMode(),
                controller.activity.getBooleanPref("regex"),
                controller.activity.getBooleanPref("matches")
        );

        dialog.cancel();
    }
}
