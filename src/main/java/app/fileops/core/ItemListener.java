package app.fileops.core;

/**
 * Takes the entries a scan finds, one at a time.
 */
public interface ItemListener extends ItemSink {
    void collect(FileInfo item);
}
