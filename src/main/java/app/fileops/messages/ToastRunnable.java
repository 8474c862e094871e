/*
 * Runnable that shows a short toast with a fixed message when run, so the toast can be posted to a
 * thread with a Looper, such as the main thread.
 */
package app.fileops.messages;

import android.content.Context;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.showToast(this.context, this.message);
    }
}
