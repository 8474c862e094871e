/*
 * Returns the path of the public downloads directory on shared external storage.
 */
package app.fileops.core;

import android.os.Environment;

/**
 * The shared Download folder.
 */
public class DownloadPath {
    public static String getPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }
}
