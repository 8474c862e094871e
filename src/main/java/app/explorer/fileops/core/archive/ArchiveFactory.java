package app.explorer.fileops.core.archive;

import android.content.Context;

import app.explorer.data.files.archive.ArchiveFormats;

import java.io.File;

/**
 * Picks the reader for an archive; null for a format that isn't read here.
 */
public class ArchiveFactory {

    public static final String SEPARATOR = "/";

    public static ArchiveReader create(Context context, File file) {
        return ArchiveFormats.isSupported(file.getPath()) ? new ArchiveReader(context, file) : null;
    }
}
