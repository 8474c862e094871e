/*
 * Shows the entries of an archive as RecyclerView rows with an icon, a name and a formatted size,
 * and tracks a multi-selection of those entries. Clicks and long clicks reach this adapter through
 * the holder stored as each clickable view's tag. toggleSelection then updates the selectedItems
 * map, recolors the row through setRowSelected and reports the new count to selectionListener. A
 * null selectedItems means selection mode is off, so a plain row tap goes to itemClickListener
 * instead. Each holder's selected flag mirrors the colors it shows, so binding repaints a row only
 * when its state changes.
 */
package app.search.ui;

import android.text.format.Formatter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.actions.FontSet;
import app.fileops.core.FileIcons;
import app.explorer.fileops.core.ArchiveEntry;

import com.file.manager.windows.file.explorer.classic.CompressedExplorerActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.FrameLayoutWithPosition;

import java.util.ArrayList;
import java.util.HashMap;

public class CompressedListAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Backing list, kept by reference from the constructor; adapter positions index into it
     * directly.
     */
    public ArrayList<ArchiveEntry> items;
    public LayoutInflater inflater;
    public Context context;
    public FontSet textStyler;
    /**
     * Selected entries used as a set, and every stored value is true. It is null whenever nothing
     * is selected, which onBindViewHolder and onClick read as selection mode being off. Entries
     * are matched through ArchiveEntry's equals and hashCode.
     */
    public HashMap<ArchiveEntry, Boolean> selectedItems;
    public ItemClickListener itemClickListener;
    /**
     * Must be set before any selection toggle, since toggleSelection calls it with no null check.
     */
    public SelectionCountListener selectionListener;
    public CompressedExplorerActivity activity;

    public CompressedListAdapter(CompressedExplorerActivity activity, ArrayList<ArchiveEntry> items) {
        this.activity = activity;
        context = activity;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The font set comes from the application object, so the activity's application must be an
        // App.
        textStyler = ((App)activity.getApplication()).fontSet;
    }

    public ArchiveEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        ArchiveEntry item = items.get(position);

        // The icon is picked from the entry's type and subtype. The byte size is turned into a
        // short readable string with units by the platform Formatter.
        holder.iconView.setImageDrawable(FileIcons.getIcon(context, item.type, item.subtype));
        holder.nameView.setText(item.name);
        holder.sizeView.setText(Formatter.formatFileSize(activity, item.size));

        // Records the bound position on the icon container view.
        holder.iconArea.setPosition(position);

        // A recycled holder may still show another row's selected colors. In selection mode the
        // state is recomputed from the map; otherwise a holder still marked selected is reset.
        if (selectedItems != null) {
            setRowSelected(isSelected(getItem(position)), holder);

        } else if (holder.selected) setRowSelected(false, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // Every clickable area carries its holder as tag, set in onCreateViewHolder; any other
        // view is ignored.
        Object tag = view.getTag();
        if (tag instanceof ItemHolder == false) {
            System.out.println("========= no position");
            return;
        }

        ItemHolder holder = (ItemHolder) tag;
        int position = holder.getAdapterPosition();

        int viewId = view.getId();
        // A row tap toggles selection while a selection exists and opens the entry otherwise. An
        // icon tap always toggles, so it can start a selection.
        if (viewId == R.id.rowArea) {
            if (selectedItems != null) toggleSelection(holder);
            else if (itemClickListener != null) itemClickListener.onItemClick(view, position);
        } else if (viewId == R.id.iconArea) {
            toggleSelection(holder);
        }

    }
    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        // Returning true consumes the long press, so no ordinary click follows it.
        if (viewId == R.id.rowArea || viewId == R.id.iconArea) {
            ItemHolder holder = (ItemHolder) v.getTag();
            toggleSelection(holder);
            return true;
        }
        return false;
    }


    /**
     * Returns the selected entries in HashMap key order, not list order, or null when nothing is
     * selected.
     */
    public ArchiveEntry[] getSelectedItems() {
        boolean hasItems = selectedItems != null && selectedItems.size() > 0;
        if (!hasItems) return null;

        ArchiveEntry[] arr = new ArchiveEntry[selectedItems.keySet().size()];
        selectedItems.keySet().toArray(arr);
        return arr;
    }



    public void setRowSelected(boolean selected, ItemHolder holder) {
        // Does nothing when the holder already shows the requested state, so repeated binds do not
        // re-apply colors.
        if (holder.selected == selected) return;

        if (selected) {
            // text color white, bg color blue
            holder.rowArea.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorSelectedBlueSolid));

            holder.nameView.setTextColor(Color.WHITE);
            holder.sizeView.setTextColor(Color.WHITE);

        } else {
            // background cleared, text colors restored by the font set
            holder.rowArea.setBackground(null);

            // Name and size colors are restored through the font set rather than with fixed
            // colors.
            textStyler.applyBlackText(holder.nameView);
            textStyler.applyGrayText(holder.sizeView);
        }

        // Recorded after recoloring, so the early return above matches what the row shows.
        holder.selected = selected;
    }
    public boolean isSelected(ArchiveEntry item) {
        // A missing map and an empty map both count as nothing selected.
        boolean hasItems = selectedItems != null && selectedItems.size() > 0;
        if (!hasItems) return false;

        return selectedItems.containsKey(item);
    }

    public void toggleSelection(ItemHolder holder) {
        // The position is read from the holder at click time, so it follows the row's current
        // place in items.
        int position = holder.getAdapterPosition();

        ArchiveEntry item = items.get(position);

        if (!isSelected(item)) {

            // The map is created lazily on the first selection, which turns selection mode on.
            if (selectedItems == null) selectedItems = new HashMap<>();
            selectedItems.put(item, true);
            // The listener hears the new count before the row is recolored; for example, selecting
            // a second entry reports 2.
            selectionListener.onSelectionCountChanged(this, selectedItems.size());

            setRowSelected(true, holder);

        } else {
            selectedItems.remove(item);
            setRowSelected(false, holder);

            // Removing the last entry sets the map back to null, which ends selection mode, and
            // reports 0.
            if (selectedItems.size() == 0) {
                selectedItems = null;
                selectionListener.onSelectionCountChanged(this, 0);
            } else {
                selectionListener.onSelectionCountChanged(this, selectedItems.size());
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the list row layout once per holder.
        View v = inflater.inflate(R.layout.file_list_item, parent, false);
        ItemHolder holder = new ItemHolder(v);

        // The tags let the shared click handlers find the holder from whichever view was clicked.
        holder.textArea.setTag(holder);
        holder.iconArea.setTag(holder);
        holder.rowArea.setTag(holder);
        // Only the row area gets a long-click listener; the icon area handles taps only.
        holder.iconArea.setOnClickListener(this);

        holder.rowArea.setOnClickListener(this);
        holder.rowArea.setOnLongClickListener(this);

        // Base text styles are applied once per holder; selection later overrides only the colors.
        textStyler.applyPrimaryStyle(holder.nameView);
        textStyler.applySecondaryStyle(holder.sizeView);

        return holder;
    }


    /**
     * Caches a row's child views looked up by id, and whether the row currently shows selected
     * colors.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public ViewGroup textArea;
        public FrameLayoutWithPosition iconArea;
        public ViewGroup rowArea;

        /**
         * Mirrors the colors applied by setRowSelected, not the selection map.
         */
        public boolean selected;

        public ItemHolder(View v) {
            super(v);

            iconView = (ImageView) v.findViewById(R.id.imageView);
            nameView = (TextView) v.findViewById(R.id.textView);
            sizeView = (TextView) v.findViewById(R.id.textView2);
            textArea = (ViewGroup) v.findViewById(R.id.textArea);
            iconArea = (FrameLayoutWithPosition) v.findViewById(R.id.iconArea);
            rowArea = (ViewGroup) v.findViewById(R.id.rowArea);
        }


    }





    /**
     * Called with the adapter and the current number of selected entries each time the selection
     * changes.
     */
    public interface SelectionCountListener {
        void onSelectionCountChanged(CompressedListAdapter adapter, int count);
    }
    /**
     * Receives the tapped view and its adapter position when a row is tapped outside selection
     * mode.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
