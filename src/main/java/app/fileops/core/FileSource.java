package app.fileops.core;

/**
 * Where a location's entries come from. The ordinals are stored in saved state and compared
 * directly: 1 and 3 are backed by java.io.File, 4 is a USB (OTG) document tree.
 */
public enum FileSource {
    UNKNOWN,
    FILE,
    CUSTOM,
    ROOT,
    OTG;

    public static FileSource fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
