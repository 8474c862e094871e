/*
 * Supplies ListView rows for history entries, each showing an icon and a display form of the path.
 * entries must be assigned before the list asks for its count, since getCount reads it directly.
 * Rows are reused through convertView, with a HistoryHolder stored as the view tag, so child
 * lookups and text styling happen once per inflated row.
 */
package app.search.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.explorer.actions.FontSet;
import app.fileops.core.PathFormatter;

import com.file.manager.windows.file.explorer.classic.ImageViewPixel;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Assigned by the caller after construction; the constructor leaves it null.
     */
    public ArrayList<HistoryEntry> entries;

    public LayoutInflater inflater;
    public FontSet textStyler;


    public HistoryListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        textStyler = ((App)activity.getApplication()).fontSet;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay stable when entries change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HistoryHolder holder = null;

        // New rows are inflated, styled and tagged with their holder; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.history_item, parent, false);

            holder = new HistoryHolder();

            holder.labelView = (TextView) view.findViewById(R.id.text);
            holder.iconView = (ImageViewPixel) view.findViewById(R.id.icon);

            textStyler.applyPrimaryStyle(holder.labelView);

            view.setTag(holder);

        } else {
            holder = (HistoryHolder) view.getTag();
        }

        HistoryEntry entry = entries.get(position);
        String path = entry.path;

        // The label is the path as PathFormatter formats it for display, not the raw string.
        String label = PathFormatter.getDisplayPath(activity, path);

        holder.labelView.setText(label);
        // The icon is loaded again from the entry's resource id on every bind.
        holder.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, entry.iconResId));

        return view;
    }


    /**
     * Caches a row's label and icon views.
     */
    public class HistoryHolder {
        public TextView labelView;
        public ImageViewPixel iconView;
    }

}
