package app.fileops.core;

import android.content.Context;

import java.io.File;

/**
 * Creates a folder, with the checks and reports of CreateFileTask.
 */
public class CreateFolderTask extends CreateFileTask {

    public CreateFolderTask(FileItem target, Context context, FileOpListener listener, boolean rootMode) {
        super(target, context, listener, rootMode);
    }

    @Override
    public boolean create(File file) {
        return file.mkdir();
    }
}
