package app.fileops.core;

import java.io.File;

/**
 * One entry as read from its source: name, dates, size and the icon kind of its name.
 */
public class FileInfo extends FileItem {

    public String name;
    public String permissions;
    public long lastModified;
    public long size;
    public boolean isDirectory;
    /**
     * The modified date as shown, filled by whoever formats it.
     */
    public String date;
    /**
     * The FileIcons kind of the entry.
     */
    public int icon;

    public FileInfo(String path, String permissions, long lastModified, long size, boolean isDirectory) {
        super(FileSource.FILE, path);
        this.name = getName();
        this.permissions = permissions;
        this.lastModified = lastModified;
        this.size = size;
        this.isDirectory = isDirectory;
        this.recursive = isDirectory;
        this.icon = FileIcons.getType(name, isDirectory);
    }

    /**
     * Reads the entry's attributes from the file system.
     */
    public FileInfo(String path) {
        this(path, null, new File(path).lastModified(), new File(path).length(), new File(path).isDirectory());
        File file = new File(path);
        this.permissions = (isDirectory ? "d" : "-") + (file.canRead() ? "r" : "-")
                + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
    }
}
