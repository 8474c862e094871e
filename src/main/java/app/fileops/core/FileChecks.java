/*
 * Static helpers that hand files to other apps and measure them. Files leave the app as
 * FileProvider content URIs with read permission granted. view is the shared end point of both
 * openFile variants and of openFileAs: it starts the viewer or a chooser and shows a message when
 * no app takes the intent. directorySize walks a folder tree and stops early when the given task
 * is cancelled.
 */
package app.fileops.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.dialog.ButtonDialog;
import app.dialog.CancelOnClickListener;
import app.explorer.actions.BaseExplorerActivity;
import app.explorer.data.files.archive.ArchiveFormats;
import app.fileops.messages.ItemListDialog;
import app.fileops.messages.MenuItem;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Opening, sharing and measuring files.
 */
public class FileChecks {

    public static final int[] OPEN_AS_LABELS = {R.string.open_as_text, R.string.open_as_image, R.string.open_as_audio,
            R.string.open_as_video, R.string.open_as_other};
    public static final int[] OPEN_AS_KINDS = {FileIcons.DOCUMENT, FileIcons.IMAGE, FileIcons.AUDIO, FileIcons.VIDEO,
            FileIcons.FILE};
    public static final String[] OPEN_AS_TYPES = {"text/*", "image/*", "audio/*", "video/*", "*/*"};

    public static boolean isUsable(File file) {
        return file.exists() && file.canRead();
    }

    public static boolean check(FileItem item) {
        return isUsable(new File(item.path));
    }

    public static String getMimeType(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileIcons.getExtension(name));
        return type != null ? type : "*/*";
    }

    /**
     * A content URI that the receiving app may read.
     */
    public static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", and it must match the provider
        // declared for the app.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * An archive opens in the archive screen; any other file goes to the app that views its type.
     */
    public static void openFile(File file, Activity activity, boolean forceChooser, boolean newTask,
                                SharedPreferences preferences) {
        // A supported archive stays in the app only when opened from the explorer activity; from
        // any other activity it is viewed like any other file.
        if (ArchiveFormats.isSupported(file.getPath()) && activity instanceof BaseExplorerActivity) {
            ((BaseExplorerActivity) activity).openFile(file);
        } else {
            view(activity, getUri(activity, file), getMimeType(file.getName()), forceChooser, newTask);
        }
    }

    public static void openFile(DocumentFile file, Activity activity, boolean forceChooser, boolean newTask,
                                SharedPreferences preferences) {
        // A document file's own URI and reported type are used as they are, without the extension
        // lookup.
        view(activity, file.getUri(), file.getType(), forceChooser, newTask);
    }

    public static void view(Activity activity, Uri uri, String type, boolean forceChooser, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With forceChooser the chooser is shown even when a default app exists.
            activity.startActivity(forceChooser ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showResource(activity, R.string.msg_no_app);
        }
    }

    /**
     * Lets the user pick the kind the file is opened as.
     */
    public static void openFileAs(final File file, final Activity activity, final boolean forceChooser,
                                  final boolean newTask) {
        ButtonDialog dialog = new ButtonDialog(activity, true);
        dialog.messageText = activity.getString(R.string.open_as);
        View content = activity.getLayoutInflater().inflate(R.layout.history_layout, null);
        ArrayList<MenuItem> items = new ArrayList<>();
        // One menu row is made for each index of the three parallel arrays, and the selected row's
        // tag is the MIME type passed to view.
        for (int i = 0; i < OPEN_AS_TYPES.length; i++) {
            items.add(new MenuItem(ContextCompat.getDrawable(activity, FileIcons.ICONS[OPEN_AS_KINDS[i]]),
                    activity.getString(OPEN_AS_LABELS[i]), OPEN_AS_TYPES[i]));
        }
        new ItemListDialog(activity, dialog, (ListView) content.findViewById(R.id.list2), items,
                new ItemListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(MenuItem menuItem, int index) {
                        view(activity, getUri(activity, file), (String) menuItem.tag, forceChooser, newTask);
                    }
                });
        dialog.contentView = content;
        dialog.negativeText = activity.getString(R.string.button_cancel);
        dialog.negativeListener = new CancelOnClickListener();
        dialog.show();
        // Only the explorer activity is told about the open dialog.
        if (activity instanceof BaseExplorerActivity) ((BaseExplorerActivity) activity).setDialog(dialog);
    }

    public static void shareFiles(ArrayList<File> files, Activity activity) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) uris.add(getUri(activity, file));
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType(uris.size() == 1 ? getMimeType(files.get(0).getName()) : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void scanFile(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * The bytes a folder holds, its subfolders included. The progress callback hears the running
     * total after each entry of the folder itself.
     */
    public static long directorySize(FileItem item, ProgressCallback progress, AsyncTask task) {
        long total = 0;
        File[] children = new File(item.path).listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as 0 bytes.
        if (children == null) return 0;
        for (File child : children) {
            // Cancelling returns the sum counted so far, at every level of the walk.
            if (task != null && task.isCancelled()) break;
            // Subfolders recurse without a progress callback, so the reported total jumps by a
            // whole subfolder at once; a 5-byte file followed by a 100-byte folder reports 5 and
            // then 105.
            total += child.isDirectory() ? directorySize(new FileItem(item.type, child.getPath()), null, task)
                    : child.length();
            if (progress != null) progress.onProgress(total);
        }
        return total;
    }
}
