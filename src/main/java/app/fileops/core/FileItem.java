package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.Serializable;

/**
 * A path together with the source it is read from. OTG paths are resolved through their document
 * tree, every other source through java.io.File.
 */
public class FileItem implements Serializable {

    public String path;
    public FileSource type;
    /**
     * A recursive item is counted with its contents by SizeCalculateTask.
     */
    public boolean recursive;
    public String parentPath;

    public FileItem(FileSource type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public FileSource getSource() {
        return type;
    }

    public String getName() {
        String trimmed = getBasePath();
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /**
     * The path itself, without a trailing separator; a folder's contents all start with it.
     */
    public String getBasePath() {
        return path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
    }

    /**
     * The folder holding this item, or null for "/"; the home page "7" for a category list. A
     * value stored with setParentPath wins.
     */
    public String getParentPath(Context context) {
        if (parentPath != null) return parentPath;
        if (PathFormatter.isSpecial(path)) return "7";
        return new File(getBasePath()).getParent();
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * The text a "loadlist" broadcast carries for this item: its document URI on OTG, its path
     * elsewhere.
     */
    public String getUri(Context context) {
        return type == FileSource.OTG ? getDocument(context).getUri().toString() : path;
    }

    public DocumentFile getDocument(Context context) {
        return FileUtils.getOtgDocument(path, context, false);
    }

    public boolean isDirectory(Context context) {
        return type == FileSource.OTG ? getDocument(context).isDirectory() : new File(path).isDirectory();
    }

    public long size(Context context) {
        return type == FileSource.OTG ? getDocument(context).length() : new File(path).length();
    }

    /**
     * The item's own length, without looking inside a folder.
     */
    public long quickSize() {
        return new File(path).length();
    }

    public long getFreeSpace() {
        return new File(path).getFreeSpace();
    }

    /**
     * The total size of a folder and everything in it; the walk stops when the task is
     * cancelled.
     */
    public long calculateSize(Context context, AsyncTask task) {
        return FileChecks.directorySize(this, null, task);
    }

    /**
     * Hands every entry of this folder to the listener; hidden ones (named ".…") only with
     * showHidden. False when the folder can't be listed.
     */
    public boolean scan(Context context, boolean showHidden, ItemListener listener) {
        File[] children = new File(path).listFiles();
        if (children == null) return false;
        for (File child : children) {
            if (!showHidden && child.getName().startsWith(".")) continue;
            FileInfo info = new FileInfo(child.getPath());
            info.type = type;
            listener.collect(info);
        }
        return true;
    }
}
