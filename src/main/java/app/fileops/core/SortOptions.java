package app.fileops.core;

import com.file.manager.windows.file.explorer.classic.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list orders, indexed by the "sortBy" preference. Folders always come before files.
 */
public class SortOptions {

    public static final int[] labels = {R.string.sort_name, R.string.sort_date, R.string.sort_size, R.string.sort_type};
    public static final int[] icons = {R.drawable.ic_sort_name, R.drawable.ic_sort_date, R.drawable.ic_sort_size,
            R.drawable.ic_sort_type};

    /**
     * By name A to Z, by date newest first, by size largest first, by kind; ties go by name.
     */
    public static void sort(List<FileInfo2> items, final int order) {
        Collections.sort(items, new Comparator<FileInfo2>() {
            @Override
            public int compare(FileInfo2 a, FileInfo2 b) {
                if (a.isDirectory != b.isDirectory) return a.isDirectory ? -1 : 1;
                int result = 0;
                if (order == 1) result = Long.compare(new java.io.File(b.path).lastModified(), new java.io.File(a.path).lastModified());
                else if (order == 2) result = Long.compare(b.size, a.size);
                else if (order == 3) result = FileIcons.getExtension(a.name).compareTo(FileIcons.getExtension(b.name));
                return result != 0 ? result : a.name.compareToIgnoreCase(b.name);
            }
        });
    }
}
