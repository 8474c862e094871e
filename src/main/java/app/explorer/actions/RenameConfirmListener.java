/*
 * Handles the rename dialog's confirmation for one FileInfo. A trimmed name that passes validation
 * becomes a sibling path and goes to FileActions.renameFile with the activity's open source and
 * root mode, while an invalid name gets a message. The dialog is cancelled and the mode overlay
 * closed either way.
 */
package app.explorer.actions;

import android.app.Dialog;

import app.dialog.EnterTextDialog;
import app.fileops.core.FileInfo;
import app.fileops.core.FileNameUtils;
import app.fileops.core.FileSource;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;

public class RenameConfirmListener implements EnterTextDialog.TextConfirmListener {

    private final ExplorerPresenter host;
    private final FileInfo item;

    public RenameConfirmListener(ExplorerPresenter host, FileInfo item) {
        this.host = host;
        this.item = item;
    }

    public void onConfirm(Dialog dialog, CharSequence filename) {
        String name = filename.toString().trim();
        if (FileNameUtils.isValidName(name)) {
            FileActions actions = host.activity.fileOperations;
            FileSource source = host.activity.openMode;
            String path = item.path;
            // The new path keeps the item's parent, so /sdcard/a.txt renamed to "b.txt" gives
            // /sdcard/b.txt.
            String newPath = item.getParentPath(host.activity) + "/" + name;
            MainActivity activity = host.activity;
            actions.renameFile(source, path, newPath, activity, activity.isRootMode());
        } else {
            MainActivity activity = host.activity;
            activity.showMessageDialog(activity.getString(R.string.title_rename), host.activity.getString(R.string.invalid_name) + ": " + name);
        }
        dialog.cancel();
        host.activity.closeModeOverlay();
    }
}
