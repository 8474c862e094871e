/*
 * Wraps one zip file for two jobs. list returns an ArchiveTask that the caller still has to
 * execute. extract copies the matching entries to disk on the shared background pool and then
 * broadcasts that it is done. write is the step for each entry: it creates the folder for a
 * directory entry and the parent folders for a file.
 */
package app.explorer.fileops.core.archive;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.explorer.data.files.ResultCallback;
import app.fileops.core.PasteTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a zip archive: lists its folders and extracts entries with their paths.
 */
public class ArchiveReader {

    public Context context;
    public File archive;

    public ArchiveReader(Context context, File archive) {
        // The application context is kept, so the broadcast sent after extraction does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.archive = archive;
    }

    public ArchiveTask list(String path, boolean recursive, ResultCallback callback) {
        return new ArchiveTask(archive, path, recursive, callback);
    }

    /**
     * Extracts the entries, a folder with its contents, below destination in the background, then
     * sends "extractCompleted" with the archive, the destination and the entries.
     */
    public void extract(final String destination, final String[] entries) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (ZipFile zip = new ZipFile(archive)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        // Backslashes become slashes, so entries written with either separator
                        // compare against the wanted paths.
                        String name = entry.getName().replace('\\', '/');
                        for (String wanted : entries) {
                            // A wanted folder also matches every entry below it; the added slash
                            // keeps a wanted "a" from matching "ab".
                            if (name.equals(wanted) || name.startsWith(wanted + "/")) {
                                write(zip, entry, new File(destination, name));
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    // A failed read ends the loop early, but the broadcast below is still sent.
                    e.printStackTrace();
                }
                context.sendBroadcast(new Intent("extractCompleted").putExtra("compressed", archive.getPath())
                        .putExtra("extractionPath", destination).putExtra("entries", entries));
            }
        });
    }

    public static void write(ZipFile zip, ZipEntry entry, File target) throws IOException {
        if (entry.isDirectory()) {
            target.mkdirs();
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            PasteTask.copy(in, out);
        }
    }
}
