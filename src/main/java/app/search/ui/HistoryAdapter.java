/*
 * List adapter that shows each HistoryItem as a row with its icon drawable and its path, formatted
 * by PathFormatter. Rows use a view holder: the layout is inflated and styled only when no
 * recycled view is given, and later calls reuse the holder stored in the view's tag.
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

public class HistoryAdapter extends BaseAdapter {

    /**
     * Must be assigned before the adapter is used, because getCount and getView read it directly.
     */
    public ArrayList<HistoryItem> items;
    public Activity activity;
    public LayoutInflater inflater;
    public FontSet themer;

    public HistoryAdapter(Activity host) {
        this.activity = host;
        this.inflater = LayoutInflater.from(host);
        this.themer = ((App) host.getApplication()).fontSet;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.history_item, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageViewPixel) convertView.findViewById(R.id.icon);
            this.themer.applyPrimaryStyle(holder.label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryItem item = this.items.get(position);
        String path = item.path;
        String text = PathFormatter.getDisplayPath(this.activity, path);

        holder.label.setText(text);
        // icon is a drawable resource id, resolved through ContextCompat on every bind.
        holder.icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.activity, item.icon));

        return convertView;
    }


    public class ViewHolder {
        public ImageViewPixel icon;
        public TextView label;
    }
}
