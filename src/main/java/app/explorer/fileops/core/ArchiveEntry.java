package app.explorer.fileops.core;

/**
 * One entry of an archive: its path inside the archive, without a trailing separator.
 */
public class ArchiveEntry {
    public String name;
    public boolean directory;
    public long size;
    /**
     * The FileIcons kind of the entry.
     */
    public int type;
    public int subtype;

    public ArchiveEntry(String name, boolean directory, long size, int type) {
        this.name = name;
        this.directory = directory;
        this.size = size;
        this.type = type;
    }
}
