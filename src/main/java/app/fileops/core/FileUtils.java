package app.fileops.core;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import androidx.documentfile.provider.DocumentFile;

import java.util.Date;

/**
 * Shared helpers: the date text of the lists and dialogs, and the document of a USB (OTG) path.
 */
public class FileUtils {

    public static String formatDate(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Walks "otg://a/b" down from the granted USB tree; with create set, missing folders are made.
     * Null without a grant or when a part is missing.
     */
    public static DocumentFile getOtgDocument(String path, Context context, boolean create) {
        Uri tree = TaskQueue.getInstance().treeUri;
        if (tree == null) return null;
        DocumentFile file = DocumentFile.fromTreeUri(context, tree);
        for (String name : path.replaceFirst("^otg:/+", "").split("/")) {
            if (name.isEmpty()) continue;
            DocumentFile next = file.findFile(name);
            if (next == null && create) next = file.createDirectory(name);
            if (next == null) return null;
            file = next;
        }
        return file;
    }
}
