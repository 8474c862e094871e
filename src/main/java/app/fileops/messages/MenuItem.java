/*
 * Data for one menu row: the icon and title to display, an optional tag the caller uses to
 * identify the choice, and a checked flag that ItemListDialog uses to show the row's separator.
 */
package app.fileops.messages;

import android.graphics.drawable.Drawable;

public class MenuItem {
    public Drawable icon;
    public String title;
    public Object tag;
    public boolean checked;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public MenuItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public MenuItem(Drawable icon, String title, Object tag) {
        this.icon = icon;
        this.title = title;
        this.tag = tag;
    }
}
