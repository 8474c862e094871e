package app.fileops.core;

/**
 * Outcome of a create or rename: onLaunch and onTransferred mean the target needs a document-tree
 * grant first; onDone reports whether it was done.
 */
public interface FileOpListener {
    void onLaunch(FileItem file);

    void onNameExists(FileItem file);

    void onInvalidName(FileItem file);

    void onTransferred(FileItem old, FileItem updated);

    void onDone(FileItem file, boolean result);
}
