/*
 * Binds a list of MenuItem rows to a ListView inside a BaseDialog. Each row shows the item's icon
 * and title, plus a separator when checked is true. Picking a row reports the item and its
 * position to the listener, then cancels the dialog. The constructor also sets the dialog's
 * fixedWidth, so it must run before that dialog's onCreate reaches its width check.
 */
package app.fileops.messages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.file.manager.windows.file.explorer.classic.ImageViewPixel;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.util.ArrayList;

import app.dialog.BaseDialog;
import app.explorer.actions.FontSet;

public class ItemListDialog {
    public LayoutInflater inflater;
    public ItemAdapter adapter;
    public FontSet fontSet;

    public ItemListDialog(final Activity activity, final BaseDialog dialog, ListView listView, ArrayList<MenuItem> list, final ItemSelectListener listener) {
        inflater = LayoutInflater.from(activity);
        App app = (App) activity.getApplication();
        fontSet = app.fontSet;
        adapter = new ItemAdapter();
        // The caller's list is shared, not copied, so later changes to it need
        // notifyDataSetChanged on the adapter.
        adapter.items = list;
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        dialog.fixedWidth = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener runs before cancel, so it can still read the dialog's state; cancel
                // then fires any cancel listener on the dialog.
                listener.onItemSelected(adapter.items.get(position), position);
                dialog.cancel();
            }
        });

    }

    /**
     * items must be non-null before the ListView asks for getCount.
     */
    public class ItemAdapter extends BaseAdapter {
        public ArrayList<MenuItem> items;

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
            // The position doubles as the id, so ids follow list order and shift if the list is
            // reordered.
            return position;
        }

        public class ItemViewHolder {
            public ImageViewPixel iconView;
            public TextView titleView;
            public View separatorView;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemViewHolder item;

            // Recycled rows reuse the ItemViewHolder kept in the tag, which skips inflation and
            // view lookups; the font style is applied only on inflation because it stays on the
            // view.
            if (view == null) {
                view = inflater.inflate(R.layout.menu_item, viewGroup, false);

                item = new ItemViewHolder();
                item.iconView = (ImageViewPixel) view.findViewById(R.id.imageView);
                item.titleView = (TextView) view.findViewById(R.id.textView);
                fontSet.applyPrimaryStyle(item.titleView);
                item.separatorView = view.findViewById(R.id.separator);

                view.setTag(item);
            } else {
                item = (ItemViewHolder) view.getTag();
            }
            MenuItem menuItem = items.get(position);
            item.titleView.setText(menuItem.title);
            item.iconView.setImageDrawable(menuItem.icon);
            // Title, icon and separator are reset on every bind, so a recycled row never keeps the
            // previous item's state; checked drives the separator, not a check mark.
            item.separatorView.setVisibility(!menuItem.checked ? View.GONE : View.VISIBLE);
            return view;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(MenuItem menuItem, int index);
    }

}
