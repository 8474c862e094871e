package app.fileops.core;

import android.net.Uri;

/**
 * Holds the document tree granted for a USB (OTG) storage until the storages are listed again.
 */
public class TaskQueue {

    public static TaskQueue instance;
    public Uri treeUri;

    public static TaskQueue getInstance() {
        if (instance == null) instance = new TaskQueue();
        return instance;
    }

    public void setTreeUri(Uri treeUri) {
        this.treeUri = treeUri;
    }

    public void clear() {
        treeUri = null;
    }
}
