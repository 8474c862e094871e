/*
 * Runs each listed item through delete or copy/move on a background thread and collects the ones
 * that fail. On the UI thread it then broadcasts the failures and a list reload. Copy and delete
 * walk folders depth first through the static helpers, which callers can also use on their own.
 */
package app.fileops.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.file.manager.windows.file.explorer.classic.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies or moves items into a folder, folders with their contents; with no destination it
 * deletes them. An item that can't be handled (its name exists at the destination, a read or
 * write error) is left as it is and reported in a "general_communications" broadcast; a "loadlist"
 * broadcast reloads the list afterwards.
 */
public class PasteTask extends AsyncTask<ArrayList<FileInfo>, Void, ArrayList<FileInfo>> {

    public String destination;
    public boolean move;
    public Context context;
    public boolean rootMode;

    /**
     * Copies into the activity's current folder.
     */
    public PasteTask(MainActivity activity) {
        this(activity.getCurrentPath(), false, activity, activity.isRootMode());
    }

    /**
     * Deletes when destination is null.
     */
    public PasteTask(Context context, String destination) {
        this(destination, false, context, false);
    }

    public PasteTask(String destination, boolean move, Context context, boolean rootMode) {
        this.destination = destination;
        this.move = move;
        // Only the application context is kept, so the running task holds no activity.
        this.context = context.getApplicationContext();
        this.rootMode = rootMode;
    }

    @Override
    public ArrayList<FileInfo> doInBackground(ArrayList<FileInfo>... lists) {
        ArrayList<FileInfo> failed = new ArrayList<>();
        for (FileInfo item : lists[0]) {
            File source = new File(item.path);
            boolean done;
            if (destination == null) {
                done = delete(source);
            } else {
                File target = new File(destination, source.getName());
                // A name already taken at the destination fails at once. A move first tries a
                // rename, which fails for example across volumes; it then copies and deletes the
                // source. Example: moving /a/x into /b targets /b/x.
                done = !target.exists() && (move && source.renameTo(target) || copy(source, target) && (!move || delete(source)));
            }
            if (!done) failed.add(item);
        }
        return failed;
    }

    @Override
    public void onPostExecute(ArrayList<FileInfo> failed) {
        if (!failed.isEmpty()) {
            context.sendBroadcast(new Intent("general_communications").putExtra("failedOps", failed));
        }
        // Sent even when every item failed; for a delete the destination extra is null.
        context.sendBroadcast(new Intent("loadlist").putExtra("loadlist_file", destination));
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that can't be removed, so the folder itself stays in
                // place.
                if (!delete(child)) return false;
            }
        }
        // An item that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    public static boolean copy(File source, File target) {
        if (source.isDirectory()) {
            File[] children = source.listFiles();
            // A folder copy must create the target folder itself, so an existing folder fails. A
            // failing child stops the copy and leaves what was already copied.
            if (children == null || !target.mkdir()) return false;
            for (File child : children) {
                if (!copy(child, new File(target, child.getName()))) return false;
            }
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            target.setLastModified(source.lastModified());
            return true;
        } catch (IOException e) {
            // Removes the partial file, so a failed copy leaves no truncated target.
            target.delete();
            return false;
        }
    }
}
