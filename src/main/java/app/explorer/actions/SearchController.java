/*
 * Runs file searches and keeps the search status bar in step with them. startSearch puts the bar
 * in the searching state, switches the toolbar to search results and starts a SearchTask on the
 * shared thread pool, replacing any earlier task. As the task's listener, createItem turns each
 * FileInfo into a FileInfo2 row. updateView redraws the bar from SearchState, and selection counts
 * pick the toolbar group. cancelSearch stops the task and returns the activity to normal browsing,
 * but only while the activity is in search mode.
 */
package app.explorer.actions;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fileops.core.FileInfo;
import app.fileops.core.FileInfo2;
import app.fileops.core.FileSource;
import app.fileops.core.SearchTask;
import app.search.ui.FileListAdapter;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.io.File;
import java.util.ArrayList;

public class SearchController implements
        SearchTask.SearchListener, View.OnClickListener,
        FileListAdapter.ItemClickListener, FileListAdapter.SelectionCountListener {

    /**
     * This field is static, so the last query outlives this controller; startSearch overwrites it
     * on every search.
     */
    public static String lastQuery;

    /**
     * Starts in enterText, so the bar first shows the plain search prompt.
     */
    public SearchState state = SearchState.enterText;
    public MainActivity activity;
    public TextView label;
    public Button showResultsButton;
    public Button cancelButton;
    public String query;

    public SearchTask searchTask;
    public ArrayList<FileInfo2> results;
    public RecyclerView.LayoutManager recyclerLayout;
    public FileSource fileSource;

    public SearchController(MainActivity activity, ViewGroup root) {
        this.activity = activity;
        label = root.findViewById(R.id.searchLabel);
        showResultsButton = root.findViewById(R.id.actionButton2);
        cancelButton = root.findViewById(R.id.actionButton3);

        // All three views get the app-wide primary font style before the buttons are wired to this
        // controller's onClick.
        FontSet fontSet = ((App) activity.getApplication()).fontSet;
        fontSet.applyPrimaryStyle(label);
        fontSet.applyPrimaryStyle(showResultsButton);
        fontSet.applyPrimaryStyle(cancelButton);

        showResultsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void startSearch(String path, String query, boolean root, boolean regex, boolean recursive) {
        state = SearchState.searching;
        updateView();
        activity.toolbarView.setGroup(activity.toolbarView.searchResultsGroup);
        activity.updateToolbar();

        this.query = query;
        lastQuery = query;

        // A task left over from an earlier search is cancelled, with interruption, before its
        // reference is replaced and lost.
        if (searchTask != null) {
            searchTask.cancel(true);
        }

        searchTask = new SearchTask(activity, this, query, fileSource, root, regex, recursive);
        // The search root path is the task's single argument. The task runs on AsyncTask's thread
        // pool instead of the serial executor, so it does not queue behind other AsyncTasks.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    public void showSearchResult(String query) {
        state = SearchState.searchResult;
        updateView();
    }

    public void cancelSearch() {
        // Outside search mode this returns at once, and the task and the explorer are left
        // untouched.
        if (activity.mode != MainActivity.Mode.search) return;

        if (searchTask != null) {
            searchTask.cancel(true);
        }

        activity.resetExplorer();
    }

    public void showResults() {
        state = SearchState.searchResult;
        updateView();
    }

    /**
     * Maps each state to label text and button visibility. INVISIBLE keeps the cancel button's
     * space in the layout, while GONE removes it. In searchResult with the query "report", the
     * label reads the search_result string followed by ": report".
     */
    public void updateView() {
        if (state == SearchState.enterText) {
            label.setText(R.string.search);
            showResultsButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.INVISIBLE);
        } else if (state == SearchState.searching) {
            label.setText(R.string.searching);
            showResultsButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if (state == SearchState.searchResult) {
            label.setText(activity.getString(R.string.search_result) + ": " + query);
            showResultsButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The cancel button only stops the task; the state and the label stay as they are.
        if (view == cancelButton) {
            if (searchTask != null) {
                searchTask.cancel(true);
            }
        } else if (view == showResultsButton) {
            cancelSearch();
        }
    }

    /**
     * Directories get empty size text and size 0. For files, a size of -1 is also sent on as 0
     * with empty text. Any other size is formatted for display, and the text is left empty if
     * formatting throws NumberFormatException. The date becomes text by string concatenation, and
     * the thumbnail flag is read from the showThumbs preference for every item.
     */
    @Override
    public FileInfo2 createItem(FileInfo fileInfo) {
        File file = new File(fileInfo.path);
        String sizeText;
        long size;

        if (fileInfo.isDirectory) {
            sizeText = "";
            size = 0;
            return new FileInfo2(activity, file.getPath(), fileInfo.name, fileInfo.type, sizeText, size, true,
                    "" + fileInfo.date, true, activity.getBooleanPref("showThumbs"), fileInfo.icon);
        }

        try {
            size = fileInfo.size;
            // -1 means the size is unknown; it is passed on as 0
            if (size == -1) {
                sizeText = "";
                size = 0;
            } else {
                sizeText = "";
                try {
                    sizeText = Formatter.formatFileSize(activity, size);
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (NumberFormatException ignored) {
            sizeText = "";
            size = 0;
        }

        // If building the row throws, the stack trace is printed and null is returned for that
        // file.
        try {
            return new FileInfo2(activity, file.getPath(), fileInfo.name, fileInfo.type, sizeText, size, false,
                    "" + fileInfo.date, false, activity.getBooleanPref("showThumbs"), fileInfo.icon);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onQueryChanged(String query) {
    }

    /**
     * Picks the toolbar group from the number of selected results. A count of 0 gives the plain
     * results group, 1 gives the single-selection group, and any larger count, say 3, gives the
     * group for several. updateToolbar then applies the choice.
     */
    @Override
    public void onSelectionCountChanged(FileListAdapter adapter, int count) {
        if (count == 0) {
            activity.toolbarView.setGroup(activity.toolbarView.searchResultsGroup);
        } else if (count == 1) {
            activity.toolbarView.setGroup(activity.toolbarView.searchOneSelectedGroup);
        } else {
            activity.toolbarView.setGroup(activity.toolbarView.searchSeveralSelectedGroup);
        }
        activity.updateToolbar();
    }

    @Override
    public void onItemClick(FileListAdapter adapter, View view, int position) {
        System.out.println("========= item click !!!");
        // A directory ends the search and opens its path. Every clicked item, folder or not, is
        // then passed to the navigator's openItem.
        FileInfo2 item = adapter.items.get(position);
        if (item.isDirectory) {
            cancelSearch();
            activity.loadPath(item.path, false, item.source);
        }
        activity.navigator.openItem(adapter.items.get(position));
    }

    /**
     * startSearch enters searching; showResults and showSearchResult enter searchResult.
     */
    public enum SearchState {
        enterText,
        searching,
        searchResult
    }
}
