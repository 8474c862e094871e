package app.explorer.fileops.core;

import java.util.ArrayList;

/**
 * The entries of one archive folder, or the error that stopped the listing.
 */
public class ListResult {
    public Exception error;
    public ArrayList<ArchiveEntry> items;

    public ListResult(Exception error, ArrayList<ArchiveEntry> items) {
        this.error = error;
        this.items = items;
    }
}
