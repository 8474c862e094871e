package app.explorer.data.files.archive;

/**
 * The archive formats the archive screen reads.
 */
public class ArchiveFormats {
    public static boolean isSupported(String path) {
        return path.toLowerCase(java.util.Locale.ROOT).endsWith(".zip");
    }
}
