package app.fileops.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of a file list: the texts it shows, its icon kind and what a thumbnail is loaded from.
 */
public class FileInfo2 {

    public String path;
    public String name;
    public FileSource source;
    public String sizeText;
    public long size;
    public boolean isDirectory;
    public String lastModified;
    public String permissions;
    /**
     * The folder a link leads to; empty for plain entries.
     */
    public String targetPath;
    /**
     * The FileIcons kind of the row.
     */
    public int type;
    public Thumb thumb;

    /**
     * With directoryIcon the row shows the folder icon, otherwise the given kind's icon.
     */
    public FileInfo2(Context context, String path, String name, FileSource source, String sizeText, long size,
                     boolean isDirectory, String lastModified, boolean directoryIcon, boolean showThumbs, int type) {
        this.path = path;
        this.name = name;
        this.source = source;
        this.sizeText = sizeText;
        this.size = size;
        this.isDirectory = isDirectory;
        this.lastModified = lastModified;
        this.type = directoryIcon ? FileIcons.FOLDER : type;
        // thumbnails are decoded from files read through java.io.File
        int kind = showThumbs && source != FileSource.OTG ? 1 : 0;
        this.thumb = new Thumb(path, kind, !isDirectory && size == 0);
    }

    public Drawable getIcon(Context context) {
        return FileIcons.getIcon(context, type, 0);
    }

    public FileInfo toFileInfo() {
        FileInfo info = new FileInfo(path, permissions, new java.io.File(path).lastModified(), size, isDirectory);
        info.type = source;
        return info;
    }

    /**
     * What a thumbnail request reads: kind 1 loads the path as an image file; empty is set when
     * there is nothing to decode (an empty file), and the row keeps its icon.
     */
    public static class Thumb {
        public String path;
        public int kind;
        public boolean empty;

        public Thumb(String path, int kind, boolean empty) {
            this.path = path;
            this.kind = kind;
            this.empty = empty;
        }
    }
}
