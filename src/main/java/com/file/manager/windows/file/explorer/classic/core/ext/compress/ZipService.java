/*
 * Builds zip archives off the main thread. onStartCommand reads the target path and item list from
 * the intent, runs zip on a new thread, then broadcasts the path and stops itself for that start
 * id. zip writes each item through add, which recurses into folders.
 */
package com.file.manager.windows.file.explorer.classic.core.ext.compress;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.fileops.core.FileInfo;
import app.fileops.core.PasteTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip of the items in "zip_files" to "zip_path" in the background, folders with their
 * contents and entry names relative to each item's folder, then sends "loadlist".
 */
public class ZipService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final String zipPath = intent.getStringExtra("zip_path");
        final ArrayList<FileInfo> files = (ArrayList<FileInfo>) intent.getSerializableExtra("zip_files");
        // The broadcast and the stop follow zip whether it succeeded or not.
        new Thread(new Runnable() {
            @Override
            public void run() {
                zip(new File(zipPath), files);
                sendBroadcast(new Intent("loadlist").putExtra("loadlist_file", zipPath));
                // stopSelf with this start id leaves the service running if a newer start command
                // has arrived meanwhile.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Entry names start at each item's own name, so an item at "/x/docs" gives entries under
     * "docs/". Any IOException deletes the partial archive and returns false. Closing the stream
     * at the end of the try finishes the archive.
     */
    public static boolean zip(File zipFile, ArrayList<FileInfo> files) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (FileInfo item : files) {
                File file = new File(item.path);
                add(out, file, file.getName());
            }
            return true;
        } catch (IOException e) {
            zipFile.delete();
            return false;
        }
    }

    public static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // When listFiles gives null, as for an unreadable folder, only the folder's own entry
            // is written.
            if (children == null) return;
            for (File child : children) add(out, child, name + "/" + child.getName());
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            PasteTask.copy(in, out);
        }
        out.closeEntry();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
