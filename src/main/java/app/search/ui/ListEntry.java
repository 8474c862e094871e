package app.search.ui;

public class ListEntry {

    public int id;
    public String name;
    public String path;
    public String extra;

    /**
     * When no extra value is given, extra repeats the path.
     */
    public ListEntry(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.extra = path;
    }

    public ListEntry(int id, String name, String path, String extra) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.extra = extra;
    }
}
