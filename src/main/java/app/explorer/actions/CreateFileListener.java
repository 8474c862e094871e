/*
 * Turns a confirmed new-file name into a background file creation. The name is joined to the
 * stored directory, and a CreateFileTask runs on the shared thread pool. Root mode is read from
 * the activity at confirm time, and results come back through a FileCreateCallback bound to the
 * same target.
 */
package app.explorer.actions;

import android.app.Dialog;
import android.os.AsyncTask;

import app.dialog.EnterTextDialog;
import app.fileops.core.CreateFileTask;
import app.fileops.core.FileItem;
import app.fileops.core.FileSource;

import com.file.manager.windows.file.explorer.classic.MainActivity;

public class CreateFileListener implements EnterTextDialog.TextConfirmListener {

    private final FileActions owner;
    private final FileSource source;
    private final String dir;

    public CreateFileListener(FileActions owner, FileSource source, String dir) {
        this.owner = owner;
        this.source = source;
        this.dir = dir;
    }

    public void onConfirm(Dialog dialog, CharSequence filename) {
        FileActions actions = owner;
        // The directory and name are joined with a plain slash, e.g. dir "/sdcard/Docs" and
        // "a.txt" give "/sdcard/Docs/a.txt".
        FileItem target = new FileItem(source, dir + "/" + filename);
        MainActivity activity = actions.activity;
        boolean rootmode = activity.isRootMode();
        FileCreateCallback callback = new FileCreateCallback(actions, target);
        new CreateFileTask(target, activity, callback, rootmode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
