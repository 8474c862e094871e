/*
 * Holder pairing a drawable icon with a text label for display.
 */
package app.fileops.messages;

import android.graphics.drawable.Drawable;

public class IconItem {
    public String label;
    public Drawable icon;

    public IconItem(int id, Drawable icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
