/*
 * Turns user actions in the explorer into dialogs, navigation, clipboard state and file
 * operations, all routed through one MainActivity and its fileOperations. Action methods take one
 * FileInfo2, or null to act on the current adapter's selection, and convert each entry to FileInfo
 * first. Background work lives in three task fields for size, checksum and delete, and before
 * starting a new task the presenter cancels the previous one of that kind. Scroll positions are
 * stored per path while in explorer mode, and loadLocations must run before isKnownLocation reads
 * storages.
 */
package app.explorer.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ButtonDialog;
import app.dialog.EnterTextDialog;
import app.dialog.MessageDialog;
import app.fileops.core.ChecksumTask;
import app.fileops.core.ClipboardData;
import app.fileops.core.DownloadPath;
import app.fileops.core.FileChecks;
import app.fileops.core.FileInfo;
import app.fileops.core.FileInfo2;
import app.fileops.core.FileItem;
import app.fileops.core.FileNameUtils;
import app.fileops.core.FileSource;
import app.fileops.core.FileUtils;
import app.fileops.core.PathFormatter;
import app.fileops.core.SizeCalculateTask;
import app.fileops.messages.Dimensions;
import app.fileops.messages.ToastHelper;
import app.search.ui.FileListAdapter;
import app.search.ui.ListEntry;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.ChartBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the FileListAdapter item click listener, so a tap on a row goes to openItem.
 */
public class ExplorerPresenter implements FileListAdapter.ItemClickListener {

    /**
     * Public so the listener classes in this package, such as ExitAppListener and
     * ReloadOnDismissListener, can reach the activity through the presenter.
     */
    public MainActivity activity;
    public Resources resources;

    /**
     * Written only through setClipboard; copyOrCutItems stores operation 1 for cut and 0 for copy,
     * and setClipboard also accepts null.
     */
    public ClipboardData clipboard;
    /**
     * Both stay null until loadLocations runs, and each call of it replaces them with fresh lists.
     */
    public ArrayList<ListEntry> storages, shortcuts;
    /**
     * Each task field keeps the latest run so the next dialog can cancel it; deleteTask is reset
     * to null when its dialog is dismissed.
     */
    public SizeCalculateTask folderSizeTask;
    public DeleteTask deleteTask;
    public ChecksumTask checksumTask;

    /**
     * Keyed by the value of activity.currentPath at save time; each value pairs the first visible
     * adapter position with the top offset of the first child view.
     */
    public HashMap<String, Dimensions> scrollStates = new HashMap<>();

    /**
     * Resources are cached once here and used for the shortcut labels built in loadLocations.
     */
    public ExplorerPresenter(MainActivity activity) {
        this.activity = activity;
        resources = activity.getResources();
    }

    /**
     * Builds and shows the properties dialog for one or more items and returns it. fileItems must
     * hold at least one entry, because element 0 is always read. When showStorageUsage is
     * true, the dialog shows storage usage and hides the size and date rows.
     */
    public ButtonDialog createPropertiesDialog(final FileInfo[] fileItems, final Activity activity,
                                               final boolean showStorageUsage, final FileSource fileMode) {
        // This pool serves only this dialog's checksum task. It is handed to
        // DialogDismissListener when the dialog closes.
        final ExecutorService executor = Executors.newFixedThreadPool(3);
        final Context context = activity.getApplicationContext();
        final FontSet fontSet = ((App)activity.getApplication()).fontSet;
        // The date is kept only for a single item; with several items the -1 makes
        // fileLastModifiedString null, which hides the date row below, and a single item with a
        // negative lastModified is hidden the same way.
        final long fileItemLastModified = fileItems.length == 1 ? fileItems[0].lastModified : -1;
        final String fileLastModifiedString = fileItemLastModified >= 0 ? FileUtils.formatDate(activity, fileItemLastModified) : null;
        final String calculatingString = context.getString(R.string.calculating);
        // Null for several items, which hides the name row and leaves the name copy listener
        // holding a null value.
        final String fileName = fileItems.length == 1 ? fileItems[0].getName() : null;
        final String fileLocation;
        // The location is dropped only for several CUSTOM-source items; for several items of any
        // other source the first item's parent path stands for all of them, and the resolved path
        // is passed back into that item through setParentPath.
        if (fileItems.length > 1 && fileMode == FileSource.CUSTOM) {
            fileLocation = null;
        } else {
            fileLocation = fileItems[0].getParentPath(context);
            fileItems[0].setParentPath(fileLocation);
        }

        System.out.println("========= properties " + fileItems.length + " " + fileItems[0].type);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_properties, null);
        // Kept final because the same view is shared with CopySizeListener, which copies its text
        // at click time, and with SizeCalculateTask, which is handed the view.
        final TextView sizeValue = dialogView.findViewById(R.id.t7);

        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_name));
        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_location));
        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_size));
        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_date));
        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_md5));
        fontSet.applyPrimaryStyle(dialogView.findViewById(R.id.title_sha256));

        TextView nameValue = dialogView.findViewById(R.id.t5);
        fontSet.applyPrimaryStyle(nameValue);

        TextView locationValue = dialogView.findViewById(R.id.t6);
        fontSet.applyPrimaryStyle(locationValue);

        fontSet.applyPrimaryStyle(sizeValue);

        TextView dateValue = dialogView.findViewById(R.id.t8);
        fontSet.applyPrimaryStyle(dateValue);

        TextView md5Value = dialogView.findViewById(R.id.t9);
        fontSet.applyPrimaryStyle(md5Value);

        TextView sha256Value = dialogView.findViewById(R.id.t10);
        fontSet.applyPrimaryStyle(sha256Value);

        nameValue.setText(fileName);
        locationValue.setText(fileLocation);
        sizeValue.setText(calculatingString);
        dateValue.setText(fileLastModifiedString);

        // One variable walks the four optional rows; each is set to GONE when it has no value or,
        // for size and date, when storage usage takes their place.
        LinearLayout row = dialogView.findViewById(R.id.properties_dialog_name);
        if (fileName == null) {
            row.setVisibility(View.GONE);
        }
        row = dialogView.findViewById(R.id.properties_dialog_location);
        if (fileLocation == null) {
            row.setVisibility(View.GONE);
        }
        row = dialogView.findViewById(R.id.properties_dialog_size);
        if (showStorageUsage) {
            row.setVisibility(View.GONE);
        }
        row = dialogView.findViewById(R.id.properties_dialog_date);
        if (fileLastModifiedString == null || showStorageUsage) {
            row.setVisibility(View.GONE);
        }

        // The same rows are looked up again as finals to attach copy listeners; a row set to GONE
        // is not drawn, so users cannot click it and its listener's null value is not reached.
        final LinearLayout dialogName = dialogView.findViewById(R.id.properties_dialog_name);
        final LinearLayout dialogLocation = dialogView.findViewById(R.id.properties_dialog_location);
        final LinearLayout dialogSize = dialogView.findViewById(R.id.properties_dialog_size);
        final LinearLayout dialogModified = dialogView.findViewById(R.id.properties_dialog_date);

        dialogName.setOnClickListener(new CopyNameListener(this, context, fileName, activity));
        dialogLocation.setOnClickListener(new CopyLocationListener(this, context, fileLocation));
        dialogSize.setOnClickListener(new CopySizeListener(this, context, sizeValue));
        dialogModified.setOnClickListener(new ClipboardCopyListener(this, context, fileLastModifiedString));

        // cancel(true) may interrupt the previous size task's thread; the new task runs on
        // AsyncTask's shared THREAD_POOL_EXECUTOR, not on the local pool.
        if (folderSizeTask != null) {
            folderSizeTask.cancel(true);
        }
        folderSizeTask = new SizeCalculateTask(context, sizeValue, fileItems, showStorageUsage);
        folderSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Checksums are computed only for one item; the task gets the MD5 and SHA-256 value views
        // and runs on this dialog's own pool rather than the shared AsyncTask one.
        if (fileItems.length == 1) {
            if (checksumTask != null) {
                checksumTask.cancel(true);
            }
            checksumTask = new ChecksumTask(fileItems[0], context, (TextView) dialogView.findViewById(R.id.t9),
                    (TextView) dialogView.findViewById(R.id.t10));
            checksumTask.executeOnExecutor(executor);
        } else {
            // With several items both checksum rows are hidden and no new checksum task starts.
            dialogView.findViewById(R.id.properties_dialog_md5).setVisibility(View.GONE);
            dialogView.findViewById(R.id.properties_dialog_sha256).setVisibility(View.GONE);
        }

        // Storage usage is shown only for a single item. An OTG storage reads its total through
        // its document, every other type through java.io.File.
        if (showStorageUsage && fileItems.length == 1) {
            FileItem storageItem = fileItems[0];
            long totalSpace;
            if (storageItem.type == FileSource.OTG) {
                totalSpace = FileUtils.getOtgDocument(storageItem.path, context, false).length();
            } else {
                totalSpace = (new File(storageItem.path)).getTotalSpace();
            }
            // Free space is read from the item for every type, so only the total differs between
            // OTG and other storage.
            long freeSpace = fileItems[0].getFreeSpace();
            // Example: total 64 GB and free 16 GB give used 48 GB, and the chart is set to 0.75.
            // A total of 0 gives an empty chart.
            long usedSpace = totalSpace - freeSpace;
            ChartBarView chart = (ChartBarView) dialogView.findViewById(R.id.chart);
            chart.setPercent(totalSpace > 0 ? (float)usedSpace / totalSpace : 0);

            TextView usedView = dialogView.findViewById(R.id.used);
            TextView freeView = dialogView.findViewById(R.id.free);
            TextView totalView = dialogView.findViewById(R.id.total);

            // formatFileSize renders the three byte counts in locale-aware units for the used,
            // free and total labels.
            String usedSpaceString = Formatter.formatFileSize(context, usedSpace);
            String totalSpaceString = Formatter.formatFileSize(context, totalSpace);
            String freeSpaceString = Formatter.formatFileSize(context, freeSpace);
            usedView.setText(context.getString(R.string.used_space) + ": " + usedSpaceString);
            freeView.setText(context.getString(R.string.free_space) + ": " + freeSpaceString);
            totalView.setText(context.getString(R.string.total_space) + ": " + totalSpaceString);

            fontSet.applyPrimaryStyle(usedView);
            fontSet.applyPrimaryStyle(freeView);
            fontSet.applyPrimaryStyle(totalView);
        } else {
            // Several items, or showStorageUsage false, hide the whole storage usage block.
            dialogView.findViewById(R.id.storageUsage).setVisibility(View.GONE);
        }

        // The OK text sits on the negative button, whose DismissClickListener handles the click,
        // and the dismiss listener receives the executor that ran the checksum task. The dialog is
        // returned so showProperties can register it through activity.setDialog.
        ButtonDialog d = new ButtonDialog(activity, true);
        d.messageText = context.getString(R.string.title_properties);
        d.contentView = dialogView;
        d.negativeText = context.getString(R.string.button_ok);
        d.negativeListener = new DismissClickListener(this);
        d.setOnDismissListener(new DialogDismissListener(this, executor));
        d.show();
        return d;
    }

    /**
     * A null fileItem deletes the current selection, otherwise only the given item. The confirm
     * button passes the same list to fileOperations.delete, cancels the dialog and closes the mode
     * overlay, while a DeleteTask totals the sizes to complete the message.
     */
    public void showDeleteDialog(FileInfo2 fileItem) {
        ArrayList<FileInfo> fileItems = null;

        if (fileItem == null) {
            FileInfo2[] selected = activity.getCurrentAdapter().getSelectedItems();
            fileItems = new ArrayList<>(selected.length);
            for (int i = 0; i < selected.length; ++i) {
                fileItems.add(selected[i].toFileInfo());
            }
        } else {
            fileItems = new ArrayList<>(1);
            fileItems.add(fileItem.toFileInfo());
        }

        activity.closePopups();
        // Copied into a final local so the anonymous confirm listener can capture it.
        final ArrayList<FileInfo> items = fileItems;
        MessageDialog dialog = new MessageDialog(activity, false);
        dialog.messageText = activity.getString(R.string.title_delete);
        dialog.message = activity.getString(R.string.msg_dialog_delete_disclaimer) + "\n"
                + activity.getString(R.string.msg_loading);
        dialog.negativeText = activity.getString(R.string.button_cancel);
        dialog.negativeListener = new CancelListener(this);
        dialog.positiveText = activity.getString(R.string.button_ok);
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                activity.fileOperations.delete(items);
                di.cancel();
                activity.closeModeOverlay();
            }
        };
        // Only one delete dialog's size scan is meant to run; the previous one is asked to stop
        // before the new task replaces it.
        if (deleteTask != null) deleteTask.cancel(true);
        deleteTask = new DeleteTask(dialog, fileItems);
        // Counts are taken here on the UI thread, before execute, so the first message already
        // lists them. Example: two folders and one file give a folder line with 2 and a file line
        // with 1; a zero count leaves its line out.
        for (int i = 0; i < fileItems.size(); ++i) {
            if (fileItems.get(i).isDirectory) {
                deleteTask.folderCount += 1;
            } else {
                deleteTask.fileCount += 1;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(deleteTask.message).append("\n");
        if (deleteTask.folderCount > 0)
            sb.append(deleteTask.folderCount).append(" ").append(activity.getString(R.string.folders)).append("\n");
        if (deleteTask.fileCount > 0)
            sb.append(deleteTask.fileCount).append(" ").append(activity.getString(R.string.files)).append("\n");
        // Total size shows the loading text until DeleteTask.onPostExecute rewrites the whole
        // message.
        sb.append(activity.getString(R.string.msg_total_size)).append(" ").append(activity.getString(R.string.msg_loading));
        dialog.message = sb.toString();
        // Closing the dialog by any path cancels the scan, so onPostExecute skips writing into it,
        // and then clears the field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                deleteTask.cancel(true);
                deleteTask = null;
            }
        });
        // execute calls onPreExecute synchronously on this thread, before show, and queues the
        // work on AsyncTask's default serial executor.
        deleteTask.execute();
        dialog.show();
    }

    public boolean navigateUp() {
        if (activity.currentPath.equalsIgnoreCase("7")) {
            return false;
        } else if (activity.currentPath.equalsIgnoreCase("/")
                || activity.currentPath.equalsIgnoreCase("otg://")
                || PathFormatter.isStorageRoot(activity.currentPath)) {
            activity.showHomePage();
            return true;
        } else {
            // The current path is wrapped in a FileItem of the current open mode and passed to
            // FileChecks.check before its parent path is read.
            FileItem current = new FileItem(activity.openMode, activity.currentPath);
            FileChecks.check(current);
            activity.loadPath(current.getParentPath(activity), true, activity.openMode);
            return true;
        }
    }

    /**
     * Storages come from fileOperations, and shortcuts is rebuilt on each call in a fixed order:
     * images, videos, audio, downloads, documents, APKs. Category entries carry keys "0" to "4"
     * with the category path from PathFormatter, while downloads uses a three-argument entry with
     * its own icon and DownloadPath.getPath().
     */
    public void loadLocations() {
        storages = activity.fileOperations.getStorageList();
        shortcuts = new ArrayList<>();
        // Debug output only: each storage path is printed to standard output.
        for (int i = 0; i < storages.size(); ++i) {
            System.out.println("========= storage list: " + storages.get(i).path);
        }

        shortcuts.add(new ListEntry(PathFormatter.getIcon("0",
                R.drawable.icf_folder3_20), resources.getString(R.string.images),
                "0", PathFormatter.getCategoryPath(activity, "0")));
        shortcuts.add(new ListEntry(PathFormatter.getIcon("1",
                R.drawable.icf_folder3_20), resources.getString(R.string.videos),
                "1", PathFormatter.getCategoryPath(activity, "1")));
        shortcuts.add(new ListEntry(PathFormatter.getIcon("2",
                R.drawable.icf_folder3_20), resources.getString(R.string.audio),
                "2", PathFormatter.getCategoryPath(activity, "2")));
        shortcuts.add(new ListEntry(R.drawable.icf_download_20,
                resources.getString(R.string.downloads), DownloadPath.getPath()));
        shortcuts.add(new ListEntry(PathFormatter.getIcon("3", R.drawable.icf_folder3_20),
                resources.getString(R.string.documents), "3",
                PathFormatter.getCategoryPath(activity, "3")));
        shortcuts.add(new ListEntry(PathFormatter.getIcon("4", R.drawable.icf_folder3_20),
                resources.getString(R.string.apks), "4",
                PathFormatter.getCategoryPath(activity, "4")));
    }

    /**
     * i indexes fileListAdapter.items, so it must be a position within that list.
     */
    @Override
    public void onItemClick(FileListAdapter fileListAdapter, View view, int i) {
        System.out.println("========= item click !!!");
        openItem(fileListAdapter.items.get(i));
    }

    /**
     * Directories open inside the explorer; files go to FileChecks.openFile through a DocumentFile
     * for OTG items and a java.io.File otherwise.
     */
    public void openItem(FileInfo2 fileItem) {
        // A non-empty targetPath wins over path, but realPath is used only for directories; files
        // always open by path.
        String realPath = (fileItem.targetPath != null && fileItem.targetPath.length() != 0)
                ? fileItem.targetPath : fileItem.path;
        if (fileItem.isDirectory) {
            if (activity.mode == MainActivity.Mode.explorer) {
                // Must come before loadPath, because saveScrollState keys the entry by
                // activity.currentPath, which is still the folder being left.
                saveScrollState(getScrollState());
            }
            activity.loadPath(realPath, false, activity.openMode);
        } else if (fileItem.source == FileSource.OTG) {
            androidx.documentfile.provider.DocumentFile documentFile = FileUtils.getOtgDocument(fileItem.path, activity, false);
            FileChecks.openFile(documentFile, activity, false, true, activity.preferences);
        } else {
            File file = new File(fileItem.path);
            FileChecks.openFile(file, activity, false, true, activity.preferences);
        }
    }

    /**
     * Scans the children of /storage for an existing, executable entry whose lower-cased name
     * contains "usb", for example /storage/usbdisk, then tries two fixed mount paths, and returns
     * null if none qualify.
     */
    public File findUsbStorage() {
        File storage = new File("/storage");
        try {
            // listFiles returns null when /storage cannot be listed; the loop then throws and the
            // catch falls through to the fixed paths.
            for (File f : storage.listFiles()) {
                // canExecute on a directory means it can be traversed, so mount points that cannot
                // be entered are skipped.
                if (f.exists() && f.getName().toLowerCase().contains("usb") && f.canExecute()) return f;
            }
        } catch (Exception ignored) {}
        File fixedPath = new File("/mnt/sdcard/usbStorage");
        if (fixedPath.exists() && fixedPath.canExecute()) return fixedPath;
        fixedPath = new File("/mnt/sdcard/usb_storage");
        if (fixedPath.exists() && fixedPath.canExecute()) return fixedPath;
        return null;
    }

    /**
     * Builds the item array from one of three sources: the given item, the current selection when
     * fileItem is null, or the current folder itself when there is no selection. The resulting
     * dialog is registered with the activity through setDialog.
     */
    public void showProperties(FileInfo2 fileItem, boolean showStorageUsage, FileSource fileMode) {
        FileInfo[] fileItems = null;
        if (fileItem == null) {
            FileInfo2[] selected = activity.getCurrentAdapter().getSelectedItems();
            if (selected != null) {
                System.out.println("========= properties " + selected[0].source);
                fileItems = new FileInfo[selected.length];
                for (int i = 0; i < selected.length; ++i) {
                    fileItems[i] = selected[i].toFileInfo();
                }
            } else {
                fileItems = new FileInfo[1];
                // The current folder is described from java.io.File: its path, last-modified time,
                // a size of 0 and whether it is a directory.
                File f = new File(activity.getCurrentPath());
                fileItems[0] = new FileInfo(f.getPath(), null, f.lastModified(),
                        0, f.isDirectory());
            }
        } else {
            fileItems = new FileInfo[1];
            fileItems[0] = fileItem.toFileInfo();
        }
        activity.setDialog(createPropertiesDialog(fileItems, activity, showStorageUsage, fileMode));
    }

    /**
     * isCut true stores operation 1 and false stores 0; setClipboard then shows the matching
     * toast.
     */
    public void copyOrCutItems(boolean isCut, FileInfo2 fileItem) {
        FileInfo[] fileItems;
        if (fileItem == null) {
            FileInfo2[] selectedItems = activity.getCurrentAdapter().getSelectedItems();
            fileItems = new FileInfo[selectedItems.length];
            for (int i = 0; i < selectedItems.length; ++i) {
                fileItems[i] = selectedItems[i].toFileInfo();
            }
        } else {
            fileItems = new FileInfo[1];
            fileItems[0] = fileItem.toFileInfo();
        }
        setClipboard(new ClipboardData(isCut ? 1 : 0, fileItems));
        // After the clipboard is set, selection is cleared: the adapter's selected items are
        // dropped, its selection listener is told the count is 0, and the list redraws.
        FileListAdapter adapter = activity.getCurrentAdapter();
        adapter.selectedItems = null;
        adapter.selectionListener.onSelectionCountChanged(adapter, 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null clip clears the clipboard without a toast; otherwise the toast reads the literal
     * "Copy" for operation 0 and "Cut" for any other value.
     */
    public void setClipboard(ClipboardData clip) {
        clipboard = clip;
        if (clipboard != null) {
            ToastHelper.showToast(activity,
                    clip.operation == 0 ? "Copy" : "Cut");
        }
    }

    /**
     * Asks for a zip name and zips the given item, or the selection when fileItem is null, into
     * the current folder through fileOperations.zipFiles.
     */
    public void showCompressDialog(FileInfo2 fileItem) {
        ArrayList<FileInfo> fileItems = null;

        if (fileItem == null) {
            FileInfo2[] selected = activity.getCurrentAdapter().getSelectedItems();
            fileItems = new ArrayList<>(selected.length);
            for (int i = 0; i < selected.length; ++i) {
                fileItems.add(selected[i].toFileInfo());
            }
        } else {
            fileItems = new ArrayList<>(1);
            fileItems.add(fileItem.toFileInfo());
        }

        activity.closePopups();
        final ArrayList<FileInfo> items = fileItems;
        final EnterTextDialog d = new EnterTextDialog(activity, true);
        d.messageText = activity.getString(R.string.title_compress);
        d.message = activity.getString(R.string.msg_compress);
        // The default text is ".zip" with the cursor moved to the start, so a typed name lands
        // before the extension.
        d.selectionMode = EnterTextDialog.SelectionMode.move_cursor_home;
        d.defaultText = ".zip";
        d.positiveText = activity.getString(R.string.button_ok);
        d.confirmListener = new EnterTextDialog.TextConfirmListener(){
            @Override
            public void onConfirm(Dialog dialog, CharSequence t) {
                String name = t.toString().trim();
                // The suffix check ignores case: "photos" becomes "photos.zip", while "A.ZIP" is
                // kept as typed.
                if (!name.toLowerCase().endsWith(".zip")) name += ".zip";
                // The target folder is read from activity.currentPath when the user confirms, not
                // when the dialog opened.
                String zipPath = activity.currentPath + "/" + name;
                // Validity is checked on the name after the suffix is added; an invalid name shows
                // a message dialog instead of zipping.
                if (FileNameUtils.isValidName(name)) {
                    activity.fileOperations.zipFiles(new File(zipPath), items);
                } else {
                    activity.showMessageDialog(activity.getString(R.string.title_compress),
                            activity.getString(R.string.invalid_name) + ": " + name);
                }
                // The dialog is cancelled and the overlay closed in both branches.
                dialog.cancel();
                activity.closeModeOverlay();
            }
        };
        d.negativeText = activity.getString(R.string.button_cancel);
        d.negativeListener = new CancelListener(this);
        d.show();
        // The dialog is shown first and then registered with the activity.
        activity.setDialog(d);
    }

    /**
     * top is the offset of child view 0, or 0 when there is none; the first visible position comes
     * from the layout manager for the current list or grid mode and stays 0 when that manager is
     * null.
     */
    public Dimensions getScrollState() {
        View v = activity.getChildView(0);
        int top = v == null ? 0 : v.getTop();
        int firstVisiblePosition = 0;

        if (activity.settings.listMode) {
            if (activity.linearLayoutManager != null) firstVisiblePosition = activity.linearLayoutManager.findFirstVisibleItemPosition();
        } else {
            if (activity.gridLayoutManager != null) firstVisiblePosition = activity.gridLayoutManager.findFirstVisibleItemPosition();
        }
        return new Dimensions(firstVisiblePosition, top);
    }

    /**
     * Outside explorer mode nothing is stored; a second save for the same path replaces the first.
     */
    public void saveScrollState(Dimensions d) {
        if (activity.mode == MainActivity.Mode.explorer)
            scrollStates.put(activity.currentPath, d);
    }

    /**
     * Matches against each entry's path. loadLocations must run first so that storages is set.
     */
    public boolean isKnownLocation(String path) {
        // equals is case-sensitive, so paths that differ only in case do not match.
        for (ListEntry e : storages) {
            if (e.path.equals(path)) return true;
        }
        return false;
    }

    /**
     * Inner and not static, so it reads strings through the outer presenter's activity.
     * showDeleteDialog sets fileCount and folderCount before execute; the background pass only
     * accumulates totalSize, which onPostExecute writes into the dialog.
     */
    public class DeleteTask extends AsyncTask
    {
        public MessageDialog dialog;
        /**
         * Read once when the task is created and reused as the first line of the finished message.
         */
        public String message = activity.getString(R.string.msg_dialog_delete_disclaimer);
        public ArrayList<FileInfo> items;
        public int fileCount = 0, folderCount = 0;
        public long totalSize = 0;

        public DeleteTask(MessageDialog dialog, ArrayList<FileInfo> items) {
            this.dialog = dialog;
            this.items = items;
        }

        @Override
        public Object doInBackground(Object[] p1)
        {
            long size = 0;
            // isCancelled is checked before each item, so a dismissed dialog stops the scan
            // between items; folders are sized by calculateSize, which is given this task, and
            // files add their stored size.
            for (int i = 0; i < items.size() && !isCancelled(); ++i) {
                FileInfo item = items.get(i);
                if (item.isDirectory) {
                    size = item.calculateSize(activity, this);
                    totalSize += size;
                } else {
                    totalSize += item.size;
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            String loading = activity.getString(R.string.msg_loading);
            TextView messageView = dialog.messageView;
            // messageView is checked because showDeleteDialog calls execute, and so this method,
            // before dialog.show.
            if (messageView != null) {
                messageView.setText(loading);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            // A cancelled task leaves the message untouched; otherwise it is rebuilt in the same
            // layout as in showDeleteDialog, with the formatted totalSize in place of the loading
            // text.
            if (!isCancelled()) {
                StringBuilder sb = new StringBuilder();
                sb.append(message).append("\n");
                if (folderCount > 0)
                    sb.append(folderCount).append(" ").append(activity.getString(R.string.folders)).append("\n");
                if (fileCount > 0)
                    sb.append(fileCount).append(" ").append(activity.getString(R.string.files)).append("\n");
                sb.append(activity.getString(R.string.msg_total_size)).append(" ").append(Formatter.formatFileSize(activity, totalSize));
                dialog.setMessage(sb.toString());
            }
        }
    }
}
