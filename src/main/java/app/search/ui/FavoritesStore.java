/*
 * Keeps favorite paths in memory and mirrors them to favorites.dat in the app's data directory,
 * one path per line. getInstance builds a single instance lazily, and that instance loads the file
 * when it is built. add and remove change only memory; startSave writes the list in the
 * background.
 */
package app.search.ui;

import android.content.Context;
import android.os.AsyncTask;

import app.util.TextJoiner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FavoritesStore {

    public static FavoritesStore instance;
    public String filePath;
    public ArrayList<String> favorites;
    public FavoritesSaveTask saveTask;

    public FavoritesStore(Context context, AsyncTask task) {
        this.filePath = TextJoiner.join(new StringBuilder(), context.getApplicationInfo().dataDir, "/favorites.dat");
        this.favorites = new ArrayList<String>();
        this.load(task);
    }

    public static FavoritesStore getInstance(Context context, AsyncTask task) {
        // Only the first call builds the store, so the context and task passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new FavoritesStore(context, task);
        }
        return instance;
    }

    /**
     * Matching ignores case, whereas remove uses exact, case-sensitive equals.
     */
    public synchronized boolean contains(String path) {
        Iterator<String> iterator = this.favorites.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                return true;
            }
        }

        return false;
    }

    public synchronized void remove(String path) {
        this.favorites.remove(path);
    }

    /**
     * New paths go to the front, so the file lists the newest first; duplicates are not checked.
     */
    public synchronized void add(String path) {
        this.favorites.add(0, path);
    }

    /**
     * FileWriter truncates the file first. A cancelled task stops after the current line, and true
     * is still returned.
     */
    public synchronized boolean save(AsyncTask task) {
        String path = this.filePath;

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
            for (int i = 0; i < this.favorites.size(); ++i) {
                writer.write(this.favorites.get(i));
                writer.write("\n");
                if (task != null && task.isCancelled()) {
                    break;
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void startSave() {
        // A pending save is cancelled before the new one starts. save is synchronized, so the new
        // write waits for any write already in progress.
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
        }
        this.saveTask = new FavoritesSaveTask(this);
        this.saveTask.execute(new Void[0]);
    }

    /**
     * Lines are appended without clearing the list. A missing file surfaces as an IOException and
     * leaves the list unchanged.
     */
    public synchronized void load(AsyncTask task) {
        String path = this.filePath;

        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                this.favorites.add(line);
                if (task != null && task.isCancelled()) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface FavoriteListener {
        void onSelected(HistoryItem item);
    }
}
