package app.explorer.data;

import app.fileops.core.FileInfo2;
import app.fileops.core.FileSource;

import java.util.ArrayList;

/**
 * The rows of one loaded location, the source they came from and whether it is a favourite.
 */
public class LoadResult {
    public ArrayList<FileInfo2> files;
    public FileSource fileSource;
    public boolean isFavorite;

    public LoadResult(ArrayList<FileInfo2> files, FileSource fileSource, boolean isFavorite) {
        this.files = files;
        this.fileSource = fileSource;
        this.isFavorite = isFavorite;
    }
}
