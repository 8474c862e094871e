/*
 * Holds an icon resource id, a name, a path and an extra string for one list row.
 */
package app.search.ui;

public class ListEntry {

    public int iconResId;
    public String name;
    public String path;
    public String extra;

    /**
     * When no extra is given, the path is used as the extra.
     */
    public ListEntry(int iconResId, String name, String path) {
        this.iconResId = iconResId;
        this.name = name;
        this.path = path;
        this.extra = path;
    }

    public ListEntry(int iconResId, String name, String path, String extra) {
        this.iconResId = iconResId;
        this.name = name;
        this.path = path;
        this.extra = extra;
    }
}
