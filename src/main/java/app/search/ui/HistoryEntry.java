/*
 * Holds one history item: an icon drawable resource id, a path and its source type.
 */
package app.search.ui;

import app.fileops.core.FileSource;

public class HistoryEntry {
    public int iconResId;
    public String path;
    public FileSource type;

    public HistoryEntry(int iconResId, String path, FileSource type) {
        this.iconResId = iconResId;
        this.path = path;
        this.type = type;
    }

}
