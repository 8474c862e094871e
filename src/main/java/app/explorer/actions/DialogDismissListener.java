/*
 * Stops background work tied to a dialog once the dialog is dismissed. The shared executor is shut
 * down, and the presenter's checksum and folder size tasks are cancelled.
 */
package app.explorer.actions;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final ExplorerPresenter presenter;
    public final ExecutorService executor;

    public DialogDismissListener(ExplorerPresenter presenter, ExecutorService executor) {
        this.presenter = presenter;
        this.executor = executor;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shutdown the executor
        this.executor.shutdown();

        // Cancel checksum task if running
        AsyncTask checksumTask = this.presenter.checksumTask;
        // Each task is read from the presenter at dismiss time, and a null field is skipped.
        // cancel(true) allows a task that is already running to be interrupted.
        if (checksumTask != null) {
            checksumTask.cancel(true);
        }

        // Cancel folder size task if running
        AsyncTask folderSizeTask = this.presenter.folderSizeTask;
        if (folderSizeTask != null) {
            folderSizeTask.cancel(true);
        }
    }
}
