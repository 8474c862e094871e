package app.fileops.core;

/**
 * Counts the entries a scan finds into a size task's item count.
 */
public class CompletionCallback implements ItemListener {

    public final SizeCalculateTask task;

    public CompletionCallback(SizeCalculateTask task) {
        this.task = task;
    }

    @Override
    public void collect(FileInfo item) {
        task.itemCount++;
    }
}
