/*
 * doInBackground streams the file once through both digests and returns their hex forms, or null
 * for a folder. onPostExecute then either fills the two views or hides their parent rows. A read
 * or algorithm failure puts the exception message in both rows.
 */
package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes a file's MD5 and SHA-256 and shows them in their rows; a folder has no checksum rows.
 */
public class ChecksumTask extends AsyncTask<Void, Void, String[]> {

    public FileInfo item;
    public Context context;
    public TextView md5View;
    public TextView sha256View;

    public ChecksumTask(FileInfo item, Context context, TextView md5View, TextView sha256View) {
        this.item = item;
        this.context = context;
        this.md5View = md5View;
        this.sha256View = sha256View;
    }

    @Override
    public String[] doInBackground(Void... params) {
        if (item.isDirectory) return null;
        try (InputStream in = new FileInputStream(item.path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            // Reading stops at the end of the stream, or early once the task is cancelled.
            for (int n; (n = in.read(buffer)) > 0 && !isCancelled(); ) {
                md5.update(buffer, 0, n);
                sha256.update(buffer, 0, n);
            }
            return new String[]{toHex(md5.digest()), toHex(sha256.digest())};
        } catch (IOException | NoSuchAlgorithmException e) {
            return new String[]{e.getMessage(), e.getMessage()};
        }
    }

    @Override
    public void onPostExecute(String[] sums) {
        if (sums == null) {
            ((View) md5View.getParent()).setVisibility(View.GONE);
            ((View) sha256View.getParent()).setVisibility(View.GONE);
        } else {
            md5View.setText(sums[0]);
            sha256View.setText(sums[1]);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Each byte gives two lowercase hex digits with a leading zero, so 0x0a becomes "0a", -1
        // becomes "ff", and an MD5 gives 32 characters.
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
