/*
 * Sorts entries by lowercased extension into eight kind constants, which also serve as indexes
 * into ICONS. getIcon loads the drawable for a kind and ignores subtype. getType is called by
 * FileInfo and ArchiveTask, and FileChecks uses getExtension for its MIME lookup.
 */
package app.fileops.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.file.manager.windows.file.explorer.classic.R;

import java.util.Locale;

/**
 * The kinds of entries, told apart by name, with their icons and MIME types.
 */
public class FileIcons {

    public static final int FOLDER = 0;
    public static final int FILE = 1;
    public static final int IMAGE = 2;
    public static final int VIDEO = 3;
    public static final int AUDIO = 4;
    public static final int DOCUMENT = 5;
    public static final int APK = 6;
    public static final int ARCHIVE = 7;

    /**
     * Ordered by the kind constants above, so a new kind needs its icon at the matching index.
     */
    public static final int[] ICONS = {R.drawable.icf_folder3_20, R.drawable.icf_file_20, R.drawable.icf_image_20,
            R.drawable.icf_video_20, R.drawable.icf_audio_20, R.drawable.icf_text_20, R.drawable.icf_apk_20,
            R.drawable.icf_archive_20};

    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, so "a.tar.gz" gives "gz" and ".hidden" gives
        // "hidden"; a name with no dot gives an empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static int getType(String name, boolean isDirectory) {
        // Folders get FOLDER whatever their name, so a folder called "x.zip" is not an archive.
        if (isDirectory) return FOLDER;
        switch (getExtension(name)) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return IMAGE;
            case "mp4": case "mkv": case "avi": case "3gp": case "webm": case "mov":
                return VIDEO;
            case "mp3": case "wav": case "ogg": case "m4a": case "flac": case "aac":
                return AUDIO;
            case "txt": case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx":
            case "odt": case "rtf": case "html": case "htm": case "csv": case "xml": case "json":
                return DOCUMENT;
            case "apk":
                return APK;
            case "zip": case "rar": case "7z": case "tar": case "gz": case "jar":
                return ARCHIVE;
            // An unknown or missing extension falls back to the plain file kind.
            default:
                return FILE;
        }
    }

    /**
     * subtype is not told apart by the icons.
     */
    public static Drawable getIcon(Context context, int type, int subtype) {
        return ContextCompat.getDrawable(context, ICONS[type]);
    }
}
