package app.fileops.core;

/**
 * Items put on the clipboard; operation 1 is a cut, 0 a copy.
 */
public class ClipboardData {
    public int operation;
    public FileInfo[] files;

    public ClipboardData(int operation, FileInfo[] files) {
        this.operation = operation;
        this.files = files;
    }
}
