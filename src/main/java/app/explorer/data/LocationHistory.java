/*
 * Holds the visited locations in one list with the newest at index 0, and shows that list in a
 * dialog. add drops earlier copies of a path before inserting it at the front, and getLastPath
 * reads that front entry. createHistoryDialog builds a list dialog over the same list and hands
 * the tapped entry to the listener.
 */
package app.explorer.data;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dialog.ButtonDialog;
import app.dialog.CancelOnClickListener;
import app.dialog.HeightLimitListener;
import app.explorer.actions.ExplorerPresenter;
import app.fileops.core.FileSource;
import app.fileops.core.PathFormatter;
import app.search.ui.HistoryEntry;
import app.search.ui.HistoryListAdapter;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;

import java.util.ArrayList;

/**
 * The locations visited, newest first, each once.
 */
public class LocationHistory {

    public interface HistoryItemListener {
        void onHistoryItemClick(HistoryEntry item);
    }

    public MainActivity activity;
    public ExplorerPresenter navigator;
    public HistoryItemListener listener;
    public ArrayList<HistoryEntry> entries = new ArrayList<>();

    public LocationHistory(MainActivity activity, ExplorerPresenter navigator, HistoryItemListener listener) {
        this.activity = activity;
        this.navigator = navigator;
        this.listener = listener;
    }

    /**
     * Null until something has been added; otherwise the path added most recently.
     */
    public String getLastPath() {
        return entries.isEmpty() ? null : entries.get(0).path;
    }

    /**
     * An earlier visit of the same path is dropped, so the path moves to the top.
     */
    public void add(String path, FileSource type) {
        // Walking from the end keeps the indexes still to be checked valid while entries are
        // removed; with [a, b, a] and path a, index 2 and then index 0 go, leaving [b] before a is
        // put in front.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).path.equals(path)) entries.remove(i);
        }
        entries.add(0, new HistoryEntry(PathFormatter.getIcon(path, R.drawable.icf_folder3_20), path, type));
    }

    public ButtonDialog createHistoryDialog() {
        final ButtonDialog dialog = new ButtonDialog(activity, true);
        dialog.messageText = activity.getString(R.string.title_history);
        View contentView = activity.getLayoutInflater().inflate(R.layout.history_layout, null);
        final HistoryListAdapter adapter = new HistoryListAdapter(activity);
        // The adapter gets the history list itself, so a tapped position indexes the same entries.
        adapter.entries = entries;
        ListView listView = (ListView) contentView.findViewById(R.id.list2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is cancelled before the listener runs.
                dialog.cancel();
                listener.onHistoryItemClick(adapter.entries.get(position));
            }
        });
        dialog.contentView = contentView;
        // The listener gets the dialog, its content and the maximum and minimum heights from
        // dimension resources, and is called after each layout pass.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLimitListener(dialog, contentView,
                activity.getResources().getDimensionPixelSize(R.dimen.dialog_history_max_heigh),
                activity.getResources().getDimensionPixelSize(R.dimen.dialog_history_min_heigh)));
        dialog.negativeText = activity.getString(R.string.button_close);
        dialog.negativeListener = new CancelOnClickListener();
        return dialog;
    }
}
