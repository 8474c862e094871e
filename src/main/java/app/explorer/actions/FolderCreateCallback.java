/*
 * Carries a new-folder creation's outcome back to the UI, and every callback except onTransferred
 * posts its work to the activity's UI thread. A launch report parks the target path with request
 * code 3 and opens the access dialog. A name clash shows a toast and reopens the new-folder prompt
 * for the same directory, and an invalid name shows a message. Completion refreshes the list on
 * success or shows a failure toast.
 */
package app.explorer.actions;

import app.fileops.core.FileItem;
import app.fileops.core.FileOpListener;
import app.fileops.core.FileSource;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;

public class FolderCreateCallback implements FileOpListener {

    private final FileActions owner;
    private final FileItem target;

    public FolderCreateCallback(FileActions owner, FileItem target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * The task's argument is not read; the stored target supplies the path, so a target
     * /sdcard/New becomes pendingPath.
     */
    public void onLaunch(FileItem in) {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                FolderCreateCallback.this.owner.activity.pendingPath = FolderCreateCallback.this.target.getPath();
                FolderCreateCallback.this.owner.activity.requestCode = 3;
                FolderCreateCallback.this.owner.showNeedsAccessDialog(FolderCreateCallback.this.owner.activity.pendingPath);
            }
        });
    }

    public void onNameExists(FileItem filename) {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastHelper.showResource(FolderCreateCallback.this.owner.activity, R.string.fileexist);
                FileActions actions = FolderCreateCallback.this.owner;
                if (actions.activity != null) {
                    FileSource source = filename.getSource();
                    // The new prompt targets the clashing item's parent on its own source with an
                    // empty default, so the user can pick another name.
                    String dir = filename.getParentPath(actions.activity);
                    actions.showRenameDialog(R.string.title_new_folder, "", new CreateFolderListener(actions, source, dir));
                }
            }
        });
    }

    public void onInvalidName(FileItem name) {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity activity = FolderCreateCallback.this.owner.activity;
                activity.showMessageDialog(activity.getString(R.string.title_new_folder), FolderCreateCallback.this.owner.activity.getString(R.string.invalid_name) + ": " + name.getName());
            }
        });
    }

    public void onTransferred(FileItem old, FileItem updated) {
    }

    /**
     * The result comes from the task: true reloads the activity's list, and false leaves the list
     * as it is and shows the generic failure toast.
     */
    public void onDone(final FileItem name, final boolean result) {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (result) {
                    FolderCreateCallback.this.owner.activity.refreshList();
                } else {
                    ToastHelper.showResource(FolderCreateCallback.this.owner.activity, R.string.operation_unsuccesful);
                }
            }
        });
    }
}
