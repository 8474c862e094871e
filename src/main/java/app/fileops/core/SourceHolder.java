/*
 * Item sink that only keeps the PathFormatter it was built with.
 */
package app.fileops.core;

public class SourceHolder implements ItemSink {

    public final PathFormatter source;

    public SourceHolder(PathFormatter source) {
        this.source = source;
    }
}
