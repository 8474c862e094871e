package app.explorer.data.files;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.windows.file.explorer.classic.MainActivity;

/**
 * Turns FileEventObserver's messages into list refreshes on the UI thread. A change inside the
 * folder schedules a refresh; the folder itself gone (what -1) takes the view up a level.
 */
public class FileChangeHandler extends Handler {

    public MainActivity activity;
    public RecyclerView recyclerView;
    public boolean showThumbs;

    public FileChangeHandler(MainActivity activity, RecyclerView recyclerView, boolean showThumbs) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.showThumbs = showThumbs;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != -1) {
            activity.scheduleRefresh();
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            activity.navigator.navigateUp();
        } else {
            activity.pendingRefresh = true;
        }
    }
}
