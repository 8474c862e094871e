/*
 * Pairs a drawable resource id with the path shown in a history row.
 */
package app.search.ui;

public class HistoryItem {

    public int icon;
    public String path;

    public HistoryItem(int icon, String path) {
        this.icon = icon;
        this.path = path;
    }
}
