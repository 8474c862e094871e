package app.fileops.core;

/**
 * Marks what a scan hands its entries to.
 */
public interface ItemSink {
}
