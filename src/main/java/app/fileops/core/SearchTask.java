/*
 * Walks the tree depth first from the path given to execute. The listener turns each matching
 * entry into a list row, which is published so rows reach the adapter on the UI thread one at a
 * time. When the walk ends the listener shows the result for the query. When the task is
 * cancelled, only the task still registered with the controller restores the results view.
 */
package app.fileops.core;

import android.os.AsyncTask;

import app.search.ui.FileListAdapter;

import com.file.manager.windows.file.explorer.classic.MainActivity;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Searches a folder and all its subfolders for names that hold the query, ignoring case. With
 * regex the query is a regular expression; with matches it must match the whole name. Results
 * are added to the search list as they are found.
 */
public class SearchTask extends AsyncTask<String, FileInfo2, Void> {

    public interface SearchListener {
        FileInfo2 createItem(FileInfo fileInfo);

        void showSearchResult(String query);

        void showResults();
    }

    public MainActivity activity;
    public SearchListener listener;
    public String query;
    public FileSource source;
    public boolean rootMode;
    public boolean matchWholeName;
    public Pattern pattern;

    public SearchTask(MainActivity activity, SearchListener listener, String query, FileSource source, boolean rootMode,
                      boolean regex, boolean matchWholeName) {
        this.activity = activity;
        this.listener = listener;
        this.query = query;
        this.source = source;
        this.rootMode = rootMode;
        this.matchWholeName = matchWholeName;
        try {
            pattern = Pattern.compile(regex ? query : Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            // An invalid expression, such as "a(", falls back to a literal search for the same
            // text.
            pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        }
    }

    public boolean matches(String name) {
        // find accepts the query anywhere in the name: "log" finds "Catalog.txt", which matches()
        // rejects.
        return matchWholeName ? pattern.matcher(name).matches() : pattern.matcher(name).find();
    }

    @Override
    public Void doInBackground(String... paths) {
        search(new File(paths[0]));
        return null;
    }

    public void search(File dir) {
        File[] children = dir.listFiles();
        // An unreadable folder or a plain file gives null and is skipped.
        if (children == null) return;
        for (File child : children) {
            if (isCancelled()) return;
            if (matches(child.getName())) {
                FileInfo info = new FileInfo(child.getPath());
                info.type = source;
                info.date = FileUtils.formatDate(activity, info.lastModified);
                publishProgress(listener.createItem(info));
            }
            // Folders are walked into whether or not their own name matches.
            if (child.isDirectory()) search(child);
        }
    }

    @Override
    public void onProgressUpdate(FileInfo2... items) {
        FileListAdapter adapter = activity.searchAdapter;
        // createItem may return null; such an entry is dropped, as is any row that arrives after
        // cancellation.
        if (isCancelled() || items[0] == null) return;
        adapter.items.add(items[0]);
        adapter.notifyItemInserted(adapter.items.size() - 1);
        activity.fastScroller.refresh();
    }

    @Override
    public void onPostExecute(Void result) {
        listener.showSearchResult(query);
    }

    @Override
    public void onCancelled() {
        // a search replaced by a newer one leaves the bar to it
        if (activity.searchController.searchTask == this) listener.showResults();
    }
}
