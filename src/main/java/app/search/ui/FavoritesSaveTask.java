/*
 * Writes the favorites store to disk off the main thread, passing itself so that save can stop
 * once the task is cancelled.
 */
package app.search.ui;

import android.os.AsyncTask;

public class FavoritesSaveTask extends AsyncTask<Void, Void, Void> {

    public FavoritesStore store;

    public FavoritesSaveTask(FavoritesStore store) {
        this.store = store;
    }

    public Void doInBackground(Void... args) {
        this.store.save(this);
        return null;
    }
}
