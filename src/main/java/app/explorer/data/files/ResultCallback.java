package app.explorer.data.files;

/**
 * Receives the result of a background load on the UI thread.
 */
public interface ResultCallback {
    void onResult(Object result);
}
