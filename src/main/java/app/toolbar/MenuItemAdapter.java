/*
 * Feeds a list of MenuItem rows to a popup list. Each row is inflated once, given vertical padding
 * from a dimension resource and the app's primary font style, and cached in a ViewHolder stored in
 * the view's tag. Recycled rows therefore only rebind their title, icon and separator. The items
 * list must be assigned before the list view asks for a count, because getCount reads it directly.
 */
package app.toolbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.explorer.actions.FontSet;
import app.fileops.messages.MenuItem;

import com.file.manager.windows.file.explorer.classic.ImageViewPixel;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {

    /**
     * Assigned from outside by ToolbarMenu, and getCount, getItem and getView all read it without
     * a null check.
     */
    public ArrayList<MenuItem> items;

    public Activity activity;
    public LayoutInflater inflater;
    public FontSet fontSet;



    /**
     * Caches the child lookups so that findViewById runs once per inflated row, not on every bind.
     */
    public class ViewHolder {
        public ImageViewPixel iconView;
        public TextView titleView;
        public View separatorView;
    }

    public MenuItemAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        fontSet = ((App) activity.getApplication()).fontSet;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item, parent, false);

            View row = convertView.findViewById(R.id.rowLayout);
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.context_menu_row_padding_vertical);
            // Only the top and bottom padding are overridden; left and right keep the layout's own
            // values.
            row.setPadding(row.getPaddingLeft(), padding, row.getPaddingRight(), padding);

            holder = new ViewHolder();
            holder.iconView = (ImageViewPixel)convertView.findViewById(R.id.imageView);
            holder.titleView = (TextView)convertView.findViewById(R.id.textView);
            // The font style is applied once, at inflation; later binds only change the text.
            fontSet.applyPrimaryStyle(holder.titleView);
            holder.separatorView = convertView.findViewById(R.id.separator);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.iconView.setImageDrawable(item.icon);
        // The separator follows the item's checked flag: it is shown when true and set to GONE,
        // taking no space, when false.
        holder.separatorView.setVisibility(item.checked ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
