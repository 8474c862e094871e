/*
 * Click listener that toggles the checkbox of the CheckableItem it was built with, whatever view
 * it is attached to.
 */
package app.fileops.messages;

import android.view.View;

import com.file.manager.windows.file.explorer.classic.graphics.CheckableItem;

public class CheckableClickListener implements View.OnClickListener {
    public final CheckableItem item;

    public CheckableClickListener(CheckableItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.checkBox.toggle();
    }
}
