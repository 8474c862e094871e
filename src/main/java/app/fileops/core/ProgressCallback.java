package app.fileops.core;

import androidx.core.util.Pair;

/**
 * Publishes a size task's running count and size while a folder is measured.
 */
public class ProgressCallback {

    public final SizeCalculateTask task;

    public ProgressCallback(SizeCalculateTask task) {
        this.task = task;
    }

    /**
     * folderSize is what the folder being measured holds so far.
     */
    public void onProgress(long folderSize) {
        SizeCalculateTask.postProgress(task, new Pair[]{new Pair<>(task.itemCount, task.totalSize + folderSize)});
    }
}
