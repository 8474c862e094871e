package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.TextView;

/**
 * Works out an item count and total byte size off the UI thread and writes the summary into
 * textView. Interim totals reach the view through onProgressUpdate.
 */
public class SizeCalculateTask extends AsyncTask<Void, androidx.core.util.Pair, String> {

    public Context context;
    public TextView textView;
    public FileInfo[] items;
    public StringBuilder summaryBuilder = new StringBuilder();
    public boolean fastMode = false;

    public int itemCount; // running
    public long totalSize; // running

    public SizeCalculateTask(Context context, TextView textView, FileInfo[] items, boolean fastMode) {
        this.context = context;
        this.textView = textView;
        this.items = items;
        this.fastMode = fastMode;
    }

    // lets helper classes publish progress on behalf of the task
    public static void postProgress(SizeCalculateTask task, Object[] values) {
        // The cast succeeds only if the array's runtime type is a Pair array. A plain Object[]
        // throws ClassCastException here.
        task.publishProgress((androidx.core.util.Pair[]) values);
    }

    @Override
    public String doInBackground(Void[] params) {
        totalSize = 0;
        itemCount = 0;

        // Fast mode reads only items[0].quickSize() and leaves itemCount at 0. Every branch needs
        // at least one item.
        if (fastMode) {
            // only the first item's quick size
            totalSize = items[0].quickSize();
        } else {
            if (items.length == 1 && !items[0].recursive) {
                // a single non-recursive item: only its own size
                totalSize = items[0].size(context);
                itemCount = 1;
            } else {
                for (FileItem item : items) {
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this
                    // empty result never replaces the text shown.
                    if (isCancelled()) {
                        return "";
                    }
                    itemCount++;
                    if (item.isDirectory(context)) {
                        totalSize += FileChecks.directorySize(item, new ProgressCallback(this), this);
                    } else {
                        totalSize += item.size(context);
                    }
                }
                // The count built by the loop is thrown away before the top-level scan of the
                // single recursive item.
                if (items.length == 1 && items[0].recursive) {
                    // also scan top level if in recursive mode
                    itemCount = 0;
                    items[0].scan(context, false, new CompletionCallback(this));
                }
            }
        }
        return formatSummary(itemCount, totalSize);
    }

    @Override
    public void onPostExecute(String result) {
        this.textView.setText(result);
    }

    @Override
    public void onProgressUpdate(androidx.core.util.Pair[] params) {
        // Only the first value is read. first must hold an Integer and second a Long, or the casts
        // throw.
        androidx.core.util.Pair info = params[0];
        this.textView.setText(formatSummary(((Integer) info.first).intValue(), ((Long) info.second).longValue()));
    }

    /**
     * In an English default locale, bytesTotal 1234567 shows as "1,234,567 byte(s)" after the
     * formatted size.
     */
    public final synchronized String formatSummary(int count, long bytesTotal) {
        // One builder serves the worker and the UI thread, so calls take turns and each clears it.
        summaryBuilder.setLength(0);
        return summaryBuilder
                .append(count)
                .append(" item(s), ")
                .append(Formatter.formatFileSize(context, bytesTotal))
                .append(" (").append(String.format("%,d", bytesTotal))
                .append(" byte(s))").toString();
    }
}
