/*
 * Shows file entries as list or grid items with an icon or a Glide-loaded thumbnail, a name and an
 * info line, and adds a text filter and a multi-selection. allItems holds the full list and items
 * the list on screen. replaceItems sets both, while filter results and updateItems replace only
 * items, and each of these refreshes the activity's fast scroller. Clicks reach the adapter
 * through the holders stored as view tags. toggleSelection keeps selectedItems, the row colors and
 * the selection listener in step, and a null map means no selection. setListeners must be called
 * before selection is used, because the selection listener is called without a null check.
 */
package app.search.ui;


import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.actions.FontSet;
import app.fileops.core.FileIcons;
import app.fileops.core.FileInfo2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.FrameLayoutWithPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FileListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, View.OnLongClickListener, Filterable{

    public MainActivity activity;
    /**
     * List currently shown; after a filter it holds the matches, otherwise it is the same list as
     * allItems.
     */
    public ArrayList<FileInfo2> items;
    /**
     * Full unfiltered list. The filter always searches this list, and an empty query brings it
     * back.
     */
    public ArrayList<FileInfo2> allItems;

    public LayoutInflater inflater;
    public Context context;
    public FontSet textStyler;
    /**
     * Selected entries used as a set, with every value true; null when nothing is selected.
     */
    public HashMap<FileInfo2, Boolean> selectedItems;

    /**
     * Reused for every bind to build the info line, and cleared at the start of each bind.
     */
    public StringBuilder textBuilder = new StringBuilder();


    /**
     * Drawable request builder created once in the constructor; it is left null if Glide.with
     * throws.
     */
    public RequestBuilder<Drawable> requestBuilder;

    public ItemClickListener itemClickListener;
    public SelectionCountListener selectionListener;

    /**
     * Set when a filter is handed out and cleared by replaceItems, so filter results that arrive
     * after a full replacement are dropped.
     */
    public boolean filtering;

    /**
     * Thumbnail edge in pixels, read from a dimension resource; thumbnail requests are resized to
     * this square.
     */
    public int thumbSize;



    public FileListAdapter(MainActivity activity, ArrayList<FileInfo2> items) {
        this.activity = activity;
        context = activity;
        this.items = items;
        this.allItems = items;
        inflater = LayoutInflater.from(context);
        textStyler = ((App)activity.getApplication()).fontSet;

        try {
            requestBuilder = Glide.with(activity).asDrawable();

        } catch (Exception e) {
            e.printStackTrace();
        }

        thumbSize = activity.getResources().getDimensionPixelSize(R.dimen.icon_list_thumb_content_size);

    }

    /**
     * The type icon is shown first with the thumb view hidden, so a skipped or failed load leaves
     * the icon in place. Only a successful load swaps the two.
     */
    public final void loadThumbnail(FileItemHolder holder, FileInfo2 item, ImageView thumbView) {
            holder.thumbView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageDrawable(item.getIcon(context));

            // When item.thumb.empty is set, no request is made and the row keeps the icon.
            if (item.thumb.empty) return;

            // On success the thumb view is shown and the icon hidden, and returning false lets
            // Glide set the drawable itself. On failure, returning true tells Glide the failure is
            // handled, so no error drawable is applied to the target.
            RequestListener<Drawable> thumbListener = new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    thumbView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                    return false;
                }
        
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                    e.printStackTrace();
                    return true;
                }
            };

            RequestBuilder<Drawable> request = requestBuilder;
            request.load(item.thumb.path);
            RequestOptions options = new RequestOptions();
            // Overrides the decoded size to thumbSize by thumbSize pixels.
            RequestBuilder<Drawable> sizedRequest = request.apply(options.override(thumbSize, thumbSize));
            sizedRequest.listener(thumbListener);

            // load into the thumb view, with options picked from its scale type
            sizedRequest.into(holder.thumbView);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileItemHolder holder = (FileItemHolder) viewHolder;
        FileInfo2 item = items.get(position);

        // Cancels any request still pending for this recycled thumb view, so an earlier row's
        // thumbnail cannot land in it.
        Glide.with(activity).clear(holder.thumbView);

        // Display settings are read on every bind, so a changed setting shows on the next rebind.
        SettingsManager settings = ((App) activity.getApplication()).settings;

        boolean showThumbs = settings.showThumbs;
        boolean initialShowThumbs = settings.initialShowThumbs;

        // Thumbnails apply only when item.thumb.kind is 1. Images need initialShowThumbs, and
        // folders and archives need showThumbs. For example, an image with only showThumbs on gets
        // the icon.
        if ((showThumbs || initialShowThumbs) && item.thumb.kind == 1) {

            // Images need initialShowThumbs, while folders and archives need showThumbs.
            if (item.type == FileIcons.IMAGE && initialShowThumbs) {
                loadThumbnail(holder, item, holder.thumbView);

            } else if ((item.type == FileIcons.FOLDER || item.type == FileIcons.ARCHIVE) && showThumbs) {
                loadThumbnail(holder, item, holder.thumbView);
            } else {
                // Any other type, or a type whose flag is off, falls back to the icon.
                holder.thumbView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageDrawable(item.getIcon(context));
            }
        } else {
            holder.thumbView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageDrawable(item.getIcon(context));
        }

        holder.nameView.setText(item.name);

        // Builds the info line from the enabled parts, separated by four spaces. For example, with
        // size and permissions on and modified time off, the line is the size text, four spaces,
        // then the permissions.
        StringBuilder sb = textBuilder;
        sb.setLength(0);
        
        if (settings.showLastModified) sb.append(item.lastModified);

        if (settings.showFileSize && item.sizeText != null && !item.sizeText.isEmpty()) {
            sb.append(sb.length() > 0 ? "    " : "").append(item.sizeText);
        }

        if (settings.showPermissions && item.permissions != null && !item.permissions.isEmpty()) {
            sb.append(sb.length() > 0 ? "    " : "").append(item.permissions);
        }

        // Grid items may lack the size view.
        if (holder.sizeView != null) holder.sizeView.setText(sb);



        // Records the bound position on the icon container view.
        holder.iconArea.setPosition(position);

        // A recycled holder may carry another row's selected colors. In selection mode the state
        // is recomputed from the map; otherwise a holder still marked selected is reset.
        if (selectedItems != null) {
            setRowSelected(isSelected(items.get(position)), holder);

        } else if (holder.selected) setRowSelected(false, holder);
    }

    


    @Override
    public Filter getFilter() {
        // Each call marks filtering active and returns a new Filter. Its results are published
        // only while filtering is still true.
        filtering = true;

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null or empty query returns the full list unchanged.
                if (TextUtils.isEmpty(constraint)) {
                    results.values = allItems;
                    results.count = allItems.size();
                    return results;
                }

                // names starting with the query come first,
                // then matches at the start of a later word, then matches inside a word
                ArrayList<FileInfo2> startsWithItems = new ArrayList<>();
                ArrayList<FileInfo2> wordsAfterFirstWordsItems = new ArrayList<>();
                ArrayList<FileInfo2> innerWordItems = new ArrayList<>();

                int size = allItems.size();
                for (int i = 0; i < size; i++) {
                    FileInfo2 info = allItems.get(i);

                    // The search is case-insensitive, and only the first occurrence decides the
                    // group. With the query "rep": "report.txt" goes first, "my report" goes
                    // second because a space precedes the match, and "prep.doc" goes third because
                    // a letter precedes it.
                    String name = info.name.toLowerCase();
                    int index = name.indexOf(constraint.toString().toLowerCase());

                    if (index == 0) {
                        startsWithItems.add(info);
                    } else if (index > 0) {
                        char prev = info.name.charAt(index - 1);
                        // a letter or digit before the match means it starts inside a word
                        boolean innerWord = Character.isLetter(prev) || Character.isDigit(prev);

                        if (innerWord) innerWordItems.add(info);
                        else wordsAfterFirstWordsItems.add(info);
                    }
                }

                // Running totals, so innerWordSize ends as the total number of matches and serves
                // as the list capacity.
                int startsWithSize = startsWithItems.size();
                int wordsAfterFirstWordsSize = wordsAfterFirstWordsItems.size() + startsWithSize;
                int innerWordSize = innerWordItems.size() + wordsAfterFirstWordsSize;

                // No match gives null results, which publishResults turns into an empty list.
                if (innerWordSize == 0) return null;

                // The groups are joined in rank order, and each group keeps the order of allItems.
                ArrayList<FileInfo2> filtered = new ArrayList<>(innerWordSize);
                filtered.addAll(startsWithItems);
                filtered.addAll(wordsAfterFirstWordsItems);
                filtered.addAll(innerWordItems);

                results.values = filtered;
                results.count = filtered.size();

                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Drops results once replaceItems has ended filtering.
                if (!filtering) return;

                if (results == null) {
                    // Shows an empty list when nothing matched.
                    items = new ArrayList<>(1);

                    notifyDataSetChanged();
                    activity.fastScroller.refresh();

                } else {
                    // updateItems replaces only items, keeping allItems for the next query.
                    ArrayList<FileInfo2> filtered = (ArrayList<FileInfo2>) results.values;
                    updateItems(filtered);
                }

            }
        };
    }
    

    /**
     * Clears the whole selection at once, reports 0 and rebinds every row so that the colors
     * reset.
     */
    public void clearSelection() {
        selectedItems = null;
        selectionListener.onSelectionCountChanged(this, 0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // Every clickable area carries its holder as tag; any other view is ignored.
        Object tag = view.getTag();
        if (tag instanceof FileItemHolder == false) {
            System.out.println("========= no position");
            return;
        }
        FileItemHolder holder = (FileItemHolder) tag;
        int position = holder.getAdapterPosition();
        // A row tapped before the next layout pass after its list changed has no position.
        if (position == RecyclerView.NO_POSITION) return;

        int viewId = view.getId();
        // A row tap, or an icon tap outside list mode, opens the entry, or toggles selection while
        // a selection exists. An icon tap in list mode always toggles.
        if (viewId == R.id.rowArea || (viewId == R.id.iconArea && !activity.settings.listMode)) {
            if (selectedItems != null) toggleSelection(holder);
            else if (itemClickListener != null) itemClickListener.onItemClick(this, view, position);
        } else if (viewId == R.id.iconArea) {
            toggleSelection(holder);
        }

    }
    @Override
    public boolean onLongClick(View view) {
        int viewId = view.getId();
        // Returning true consumes the long press, so no ordinary click follows it.
        if (viewId == R.id.rowArea || viewId == R.id.iconArea) {
            FileItemHolder holder = (FileItemHolder) view.getTag();
            toggleSelection(holder);
            return true;
        }
        return false;
    }


    /**
     * Returns the selected entries in HashMap key order, not list order, or null when nothing is
     * selected.
     */
    public FileInfo2[] getSelectedItems() {
        boolean hasItems = selectedItems != null && selectedItems.size() > 0;
        if (!hasItems) return null;

        FileInfo2[] arr = new FileInfo2[selectedItems.keySet().size()];
        selectedItems.keySet().toArray(arr);
        return arr;
    }

    public boolean hasSelection() {
        return selectedItems != null && selectedItems.size() > 0;
    }


    /**
     * Installs one new list as both the shown and the full list, clears the selection and ends
     * filtering, so a filter result still on its way is discarded.
     */
    public void replaceItems(ArrayList<FileInfo2> items) {
        this.items = this.allItems = items;

        notifyDataSetChanged();
        activity.fastScroller.refresh();

        selectedItems = null;
        selectionListener.onSelectionCountChanged(this, 0);

        filtering = false;
    }



    /**
     * The layout is picked from listMode when the holder is created. Grid rows may lack textArea
     * and sizeView, hence the null checks.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean listMode = activity.settings.listMode;
        View view = inflater.inflate(listMode ? R.layout.file_list_item : R.layout.file_grid_item, parent, false);
        FileItemHolder holder = new FileItemHolder(view);

        holder.iconArea.setTag(holder);
        if (holder.textArea != null) holder.textArea.setTag(holder);
        holder.rowArea.setTag(holder);
        // In grid mode the icon area gets no click listener.
        if (listMode) holder.iconArea.setOnClickListener(this);

        holder.rowArea.setOnClickListener(this);
        holder.rowArea.setOnLongClickListener(this);

        textStyler.applyPrimaryStyle(holder.nameView);
        if (holder.sizeView != null) textStyler.applySecondaryStyle(holder.sizeView);

        return holder;
    }



    public void setRowSelected(boolean selected, FileItemHolder holder) {
        // Does nothing when the holder already shows the requested state.
        if (holder.selected == selected) return;

        if (selected) {
            // text color white, bg color blue
            holder.rowArea.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorSelectedBlueSolid));
            
            holder.nameView.setTextColor(Color.WHITE);
            if (holder.sizeView != null) {
                holder.sizeView.setTextColor(Color.WHITE);
            }

        } else {
            // background cleared, text colors restored by the font set
            holder.rowArea.setBackground(null);
            
            // Name and size colors are restored through the font set rather than with fixed
            // colors.
            textStyler.applyBlackText(holder.nameView);
            if (holder.sizeView != null) {
                textStyler.applyGrayText(holder.sizeView);
            }
        }

        // Recorded after recoloring, so the early return above matches what the row shows.
        holder.selected = selected;
    }
    public boolean isSelected(FileInfo2 item) {
        // A missing map and an empty map both count as nothing selected.
        boolean hasItems = selectedItems != null && selectedItems.size() > 0;
        if (!hasItems) return false;

        return selectedItems.containsKey(item);
    }

    public void toggleSelection(FileItemHolder holder) {
        int position = holder.getAdapterPosition();
        // A holder with no adapter position, such as a row not laid out since its data changed, is
        // ignored.
        if (position == RecyclerView.NO_POSITION) return;

        FileInfo2 item = items.get(position);

        if (!isSelected(item)) {
            System.out.println("========= properties 2 " + item.path);

            // The map is created lazily on the first selection, which turns selection mode on.
            if (selectedItems == null) selectedItems = new HashMap<>();
            selectedItems.put(item, true);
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

        // Logs the selection after each toggle.
        FileInfo2[] items = getSelectedItems();
        Log.e("====== toggle select: ",items == null ? "null " : items.length + "      " + Arrays.toString(items));
    }


    /**
     * Caches an item's views by id. textArea and sizeView may be null in the grid layout, and
     * selected mirrors the colors the row shows.
     */
    public class FileItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView thumbView;
        public TextView nameView;
        
        // file info
        public TextView sizeView;

        public ViewGroup textArea;
        public FrameLayoutWithPosition iconArea;
        public ViewGroup rowArea;

        public boolean selected;

        public FileItemHolder(View v) {
            super(v);

            iconView = (ImageView) v.findViewById(R.id.imageView);
            nameView = (TextView) v.findViewById(R.id.textView);
            
            // file info
            sizeView = (TextView) v.findViewById(R.id.textView2);

            textArea = (ViewGroup) v.findViewById(R.id.textArea);
            iconArea = (FrameLayoutWithPosition) v.findViewById(R.id.iconArea);
            rowArea = (ViewGroup) v.findViewById(R.id.rowArea);
            thumbView = (ImageView) v.findViewById(R.id.thumbView);
        }
    }



    /**
     * Shows a new list without touching allItems or the selection.
     */
    public void updateItems(ArrayList<FileInfo2> items) {
        this.items = items;
        notifyDataSetChanged();
        activity.fastScroller.refresh();
    }

    // set listeners
    public void setListeners(ItemClickListener itemClickListener, SelectionCountListener selectionListener) {
        this.itemClickListener = itemClickListener;
        this.selectionListener = selectionListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the adapter, the tapped view and its position when an item is opened outside
         * selection mode.
         */
        void onItemClick(FileListAdapter adapter, View view, int position);
    }
    public interface SelectionCountListener {
        /**
         * Called with the current number of selected entries each time the selection changes.
         */
        void onSelectionCountChanged(FileListAdapter adapter, int count);
    }
}
