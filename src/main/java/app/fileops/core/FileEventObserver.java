/*
 * Watches one path through Android's FileObserver and turns each reported event into a message on
 * the given Handler, whose what is an EVENT_ code and whose obj is the path. Creations and moves
 * in map to EVENT_CREATE, deletions and moves out to EVENT_DELETE, finished writes to
 * EVENT_CLOSE_WRITE, and deleting or moving the watched path itself to EVENT_FAIL. onEvent runs on
 * FileObserver's background thread, so the Handler's looper decides which thread handles the
 * messages.
 */
package app.fileops.core;

import android.os.FileObserver;
import android.os.Handler;
import android.util.Log;

public class FileEventObserver extends FileObserver {

    public Handler handler;

    static final int EVENT_FAIL = -1;
    static final int EVENT_CREATE = 0;
    static final int EVENT_DELETE = 1;
    static final int EVENT_CLOSE_WRITE = 2;

    /**
     * Only these event kinds are requested, so access or attribute changes never reach onEvent.
     */
    static final int OBSERVER_MASK =
            CREATE |
            DELETE |
            MOVED_FROM |
            MOVED_TO |
            CLOSE_WRITE |
            DELETE_SELF | MOVE_SELF;

    public long lastEventTime = 0;

    public FileEventObserver(String path, Handler handler) {
        super(path, OBSERVER_MASK);
        this.handler = handler;
    }

    @Override
    public void onEvent(int event, String path) {
        System.out.println("========= on event path " + path);

        // inotify IN_IGNORED
        if (event == 32768) {
            System.out.println("========= on event ignored");
            return;
        }

        if ("DummyFile0123412391070823523".equals(path)) {
            return;
        }

        // The first matching bit wins; extra flag bits such as the directory flag do not stop a
        // match, so a new subdirectory still yields EVENT_CREATE.
        if ((event & CREATE) != 0) {
            Log.i("======= event", "========= on event create " + path);
            handler.obtainMessage(EVENT_CREATE, path).sendToTarget();
        } else if ((event & MOVED_TO) != 0) {
            Log.i("======= event", "========= on event move to " + path);
            handler.obtainMessage(EVENT_CREATE, path).sendToTarget();
        } else if ((event & CLOSE_WRITE) != 0) {
            Log.i("======= event", "========= on event close write " + path);
            handler.obtainMessage(EVENT_CLOSE_WRITE, path).sendToTarget();
        } else if ((event & DELETE) != 0) {
            Log.i("======= event", "========= on event delete " + path);
            handler.obtainMessage(EVENT_DELETE, path).sendToTarget();
        } else if ((event & MOVED_FROM) != 0) {
            Log.i("======= event", "========= on event moved from " + path);
            handler.obtainMessage(EVENT_DELETE, path).sendToTarget();
        } else if ((event & DELETE_SELF) != 0) {
            Log.i("======= event", "========= on event delete self " + path);
            handler.obtainMessage(EVENT_FAIL, path).sendToTarget();
        } else if ((event & MOVE_SELF) != 0) {
            handler.obtainMessage(EVENT_FAIL, path).sendToTarget();
            Log.i("======= event", "========= on event move self " + path);
        } else {
            // Any other event is logged but sends no message.
            Log.i("======= event", "========= on event " + event + " " + path);
        }

    }

    @Override
    public void startWatching() {
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
    }
}
