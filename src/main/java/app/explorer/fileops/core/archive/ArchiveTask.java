/*
 * doInBackground reads every zip entry once, keeps those under the prefix built from path and cuts
 * each one down to a child path. The results are collected in insertion order, so the many files
 * of one folder collapse into the first one seen. onPostExecute hands either the list or the
 * IOException to the callback on the UI thread.
 */
package app.explorer.fileops.core.archive;

import android.os.AsyncTask;

import app.explorer.data.files.ResultCallback;
import app.explorer.fileops.core.ArchiveEntry;
import app.explorer.fileops.core.ListResult;
import app.fileops.core.FileIcons;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists what a folder of a zip holds: its direct children, or with recursive everything below it.
 * Folders that the zip only implies through their files' paths are listed too.
 */
public class ArchiveTask extends AsyncTask<Void, Void, ListResult> {

    public File archive;
    public String path;
    public boolean recursive;
    public ResultCallback callback;

    public ArchiveTask(File archive, String path, boolean recursive, ResultCallback callback) {
        this.archive = archive;
        this.path = path;
        this.recursive = recursive;
        this.callback = callback;
    }

    @Override
    public ListResult doInBackground(Void... params) {
        // An empty path means the archive root, where every entry matches the empty prefix.
        String prefix = path.isEmpty() ? "" : path + ArchiveFactory.SEPARATOR;
        LinkedHashMap<String, ArchiveEntry> found = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(archive)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName().replace('\\', '/');
                // Skips entries outside the folder and the folder's own entry, such as "docs/"
                // with prefix "docs/".
                if (!name.startsWith(prefix) || name.length() == prefix.length()) continue;
                String rest = name.substring(prefix.length());
                int slash = rest.indexOf('/');
                boolean directory = slash >= 0;
                // When not recursive, "docs/img/a.png" under "docs/" yields the child "img", which
                // is then marked as a folder.
                String child = recursive || !directory ? rest : rest.substring(0, slash);
                if (child.endsWith("/")) child = child.substring(0, child.length() - 1);
                String full = prefix + child;
                if (!found.containsKey(full)) {
                    // In recursive mode only names ending in a slash count as folders, so
                    // "img/a.png" stays a file there.
                    boolean isDir = directory && (!recursive || rest.endsWith("/"));
                    found.put(full, new ArchiveEntry(full, isDir, isDir ? 0 : entry.getSize(),
                            FileIcons.getType(child, isDir)));
                }
            }
            return new ListResult(null, new ArrayList<>(found.values()));
        } catch (IOException e) {
            return new ListResult(e, null);
        }
    }

    @Override
    public void onPostExecute(ListResult result) {
        callback.onResult(result);
    }
}
