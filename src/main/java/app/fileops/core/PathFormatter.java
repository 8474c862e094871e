package app.fileops.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

import app.explorer.data.LoadResult;
import app.explorer.data.files.ResultCallback;
import app.search.ui.FavoritesStore;
import app.search.ui.ListEntry;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;

import java.util.ArrayList;

/**
 * Loads one location in the background: a folder's entries, or for the virtual paths "0" to "4"
 * every file of that category on the storages. The path "7" is the home page. The result is a
 * sorted LoadResult, or null when the folder can't be read.
 */
public class PathFormatter extends AsyncTask<Void, Void, LoadResult> {

    public static final int[] CATEGORY_TYPES = {FileIcons.IMAGE, FileIcons.VIDEO, FileIcons.AUDIO,
            FileIcons.DOCUMENT, FileIcons.APK};
    public static final int[] CATEGORY_NAMES = {R.string.images, R.string.videos, R.string.audio,
            R.string.documents, R.string.apks};
    public static final int[] CATEGORY_SUMMARIES = {R.string.images_summary, R.string.videos_summary,
            R.string.audio_summary, R.string.documents_summary, R.string.apks_summary};

    public Context context;
    public MainActivity activity;
    public String path;
    public FileSource source;
    public FileSource resultSource;
    public boolean showThumbs;
    public boolean showHidden;
    public ResultCallback callback;
    /**
     * The FileIcons kind a category keeps, or -1 for a folder.
     */
    public int category = -1;

    public PathFormatter(Context context, MainActivity activity, String path, FileSource source, boolean showThumbs,
                         boolean showHidden, ResultCallback callback) {
        this.context = context;
        this.activity = activity;
        this.path = path;
        this.source = source;
        this.showThumbs = showThumbs;
        this.showHidden = showHidden;
        this.callback = callback;
    }

    @Override
    public LoadResult doInBackground(Void... params) {
        final ArrayList<FileInfo2> files = new ArrayList<>();
        final PathCollector collector = new PathCollector(this, files);
        if (isSpecial(path)) {
            resultSource = FileSource.CUSTOM;
            category = CATEGORY_TYPES[path.charAt(0) - '0'];
            // folders are walked into; format keeps the files of the category
            ItemListener walker = new ItemListener() {
                @Override
                public void collect(FileInfo item) {
                    if (isCancelled()) return;
                    if (item.isDirectory) new FileItem(FileSource.FILE, item.path).scan(context, showHidden, this);
                    else collector.collect(item);
                }
            };
            for (ListEntry storage : activity.fileOperations.getStorageList()) {
                new FileItem(FileSource.FILE, storage.path).scan(context, showHidden, walker);
            }
        } else {
            resultSource = source == FileSource.UNKNOWN || source == FileSource.CUSTOM ? FileSource.FILE : source;
            if (!new FileItem(resultSource, path).scan(context, showHidden, collector)) return null;
        }
        SortOptions.sort(files, activity.settings.sortOrder);
        boolean favorite = FavoritesStore.getInstance(context, this).contains(path);
        return new LoadResult(files, resultSource, favorite);
    }

    @Override
    public void onPostExecute(LoadResult result) {
        callback.onResult(result);
    }

    /**
     * The row for an entry, or null when the entry is left out of this location.
     */
    public static FileInfo2 format(PathFormatter owner, FileInfo item) {
        if (owner.category >= 0 && (item.isDirectory || item.icon != owner.category)) return null;
        String sizeText = item.isDirectory ? "" : Formatter.formatFileSize(owner.context, item.size);
        FileInfo2 row = new FileInfo2(owner.context, item.path, item.name, owner.resultSource, sizeText, item.size,
                item.isDirectory, FileUtils.formatDate(owner.context, item.lastModified), item.isDirectory, owner.showThumbs,
                item.icon);
        row.permissions = item.permissions;
        return row;
    }

    /**
     * The shortcut categories "0" to "4".
     */
    public static boolean isSpecial(String path) {
        return path != null && path.length() == 1 && path.charAt(0) >= '0' && path.charAt(0) <= '4';
    }

    /**
     * The categories and the home page "7", which are no folders on disk.
     */
    public static boolean isVirtualPath(String path) {
        return isSpecial(path) || "7".equals(path);
    }

    public static boolean isStorageRoot(String path) {
        return MountRegistry.instance.registry.getMountPoints().contains(path);
    }

    public static String getDisplayPath(Context context, String path) {
        if ("7".equals(path)) return context.getString(R.string.home_page);
        if (isSpecial(path)) return context.getString(CATEGORY_NAMES[path.charAt(0) - '0']);
        return path;
    }

    public static int getIcon(String path, int defaultIcon) {
        return isSpecial(path) ? FileIcons.ICONS[CATEGORY_TYPES[path.charAt(0) - '0']] : defaultIcon;
    }

    /**
     * The description a category shortcut shows under its name.
     */
    public static String getCategoryPath(Context context, String key) {
        return context.getString(CATEGORY_SUMMARIES[key.charAt(0) - '0']);
    }
}
