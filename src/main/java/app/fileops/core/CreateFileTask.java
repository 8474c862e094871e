/*
 * Runs its checks on the background thread in a fixed order: the name, then whether the file
 * already exists, then the parent's external-card access check. The first check that fails is
 * reported to the listener; if all pass, the listener gets the outcome of create. Subclasses
 * replace create to make other kinds of entry.
 */
package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Creates an empty file and reports to the listener off the UI thread.
 */
public class CreateFileTask extends AsyncTask<Void, Void, Void> {

    public FileItem target;
    public Context context;
    public FileOpListener listener;
    public boolean rootMode;

    public CreateFileTask(FileItem target, Context context, FileOpListener listener, boolean rootMode) {
        this.target = target;
        this.context = context;
        this.listener = listener;
        this.rootMode = rootMode;
    }

    @Override
    public Void doInBackground(Void... params) {
        File file = new File(target.path);
        if (!FileNameUtils.isValidName(file.getName())) {
            listener.onInvalidName(target);
        } else if (file.exists()) {
            listener.onNameExists(target);
        } else if (FileNameUtils.isOnExtSdCard(file.getParentFile(), context)
                && !FileNameUtils.hasSafPermission(file.getParentFile(), context)) {
            listener.onLaunch(target);
        } else {
            // create returns false on an IOException, so the listener gets false rather than an
            // error.
            listener.onDone(target, create(file));
        }
        return null;
    }

    public boolean create(File file) {
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
