/*
 * Checks a rename on a background thread and reports exactly one outcome: a bad name, a taken
 * name, a card path with no document-tree grant, or the result of File.renameTo.
 */
package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Renames an item and reports to the listener off the UI thread.
 */
public class RenameTask extends AsyncTask<Void, Void, Void> {

    public FileItem newItem;
    public Context context;
    public FileOpListener listener;
    public FileItem oldItem;
    public boolean rootMode;

    public RenameTask(FileItem newItem, Context context, FileOpListener listener, FileItem oldItem, boolean rootMode) {
        this.newItem = newItem;
        this.context = context;
        this.listener = listener;
        this.oldItem = oldItem;
        this.rootMode = rootMode;
    }

    @Override
    public Void doInBackground(Void... params) {
        File from = new File(oldItem.path);
        File to = new File(newItem.path);
        if (!FileNameUtils.isValidName(to.getName())) {
            listener.onInvalidName(newItem);
        } else if (to.exists()) {
            listener.onNameExists(newItem);
        } else if (FileNameUtils.isOnExtSdCard(from, context) && !FileNameUtils.hasSafPermission(from, context)) {
            // Nothing is renamed here; the listener gets both items and must get the grant first.
            listener.onTransferred(oldItem, newItem);
        } else {
            // Listener calls run on the worker thread, not the UI thread.
            listener.onDone(newItem, from.renameTo(to));
        }
        return null;
    }
}
