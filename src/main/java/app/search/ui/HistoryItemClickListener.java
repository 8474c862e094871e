/*
 * Click handler for the history list. It looks up the clicked HistoryItem by its position in the
 * adapter, hands it to the FavoriteListener, and then cancels the dialog that holds the list.
 */
package app.search.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ButtonDialog;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final FavoritesStore.FavoriteListener listener;
    public final HistoryAdapter adapter;
    public final ButtonDialog dialog;

    public HistoryItemClickListener(FavoritesStore.FavoriteListener listener,
                                    HistoryAdapter adapter,
                                    ButtonDialog dialog) {
        this.listener = listener;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before the dialog closes.
        this.listener.onSelected(this.adapter.items.get(position));
        this.dialog.cancel();
    }
}
