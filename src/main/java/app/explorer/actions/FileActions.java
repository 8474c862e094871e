/*
 * Gathers the explorer's file actions around one MainActivity: name prompts for new files and
 * folders, rename, paste, delete and zip launches, and the list of storage roots. Work goes to
 * background tasks or a service, and their callbacks post results back to the UI thread. When
 * writing needs storage access framework permission, the request is parked in the activity's
 * pendingPath, requestCode and selectedItems fields, and showNeedsAccessDialog offers the system
 * folder picker. Storage discovery uses the volume API from API level 24 and an
 * environment-and-path scan below it, and root mode appends the filesystem root.
 */
package app.explorer.actions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.widget.Toast;

import app.dialog.EnterTextDialog;
import app.dialog.MessageDialog;
import app.fileops.core.FileChecks;
import app.fileops.core.FileInfo;
import app.fileops.core.FileItem;
import app.fileops.core.FileNameUtils;
import app.fileops.core.FileOpListener;
import app.fileops.core.FileSource;
import app.fileops.core.MountRegistry;
import app.fileops.core.PasteTask;
import app.fileops.core.RenameTask;
import app.fileops.core.ServiceStarter;
import app.fileops.core.TaskQueue;
import app.fileops.messages.ToastHelper;
import app.search.ui.ListEntry;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.ext.compress.ZipService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FileActions {
    /**
     * Splits a path on "/" so getLegacyStorageList can read its last segment.
     */
    public static final Pattern slashPattern = Pattern.compile("/");
    /**
     * Shared registry of mount points; the media receiver appends newly mounted paths to it.
     */
    public MountRegistry mountRegistry = MountRegistry.instance.registry;
    public MainActivity activity;
    /**
     * Reacts to media mount and unmount broadcasts, which reach it only once it is registered with
     * a filter for these actions. A mount shows a toast and records the path when it checks out,
     * and every handled action closes the activity's home view if it is shown.
     */
    public final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            File file;
            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    Toast.makeText(FileActions.this.activity, "Media Mounted", Toast.LENGTH_SHORT).show();
                    String path = intent.getData().getPath();
                    // Only a non-blank path to something that exists and is executable, meaning
                    // searchable for a directory, is added to the mount points; otherwise nothing
                    // is recorded but home still closes.
                    if (path != null && path.trim().length() != 0 && (file = new File(path)) != null && file.exists() && file.canExecute()) {
                        FileActions.this.mountRegistry.getMountPoints().add(path);
                        FileActions.this.activity.closeHomeIfShown();
                        // Returning here keeps closeHomeIfShown from running a second time in the
                        // fall-through below.
                        return;
                    }
                    FileActions.this.activity.closeHomeIfShown();
                } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    FileActions.this.activity.closeHomeIfShown();
                }
            }
        }
    };

    /**
     * The activity is kept for dialogs, system services and the pending-request fields the
     * operations write into.
     */
    public FileActions(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Static entry used by the access dialog's OK button to relaunch the folder picker for the
     * given instance.
     */
    public static void retryTreeAccess(FileActions actions) {
        actions.openDocumentTree();
    }

    /**
     * Opens the name prompt prefilled with ".txt" in move_cursor_home selection mode; a name that
     * passes validation reaches CreateFileListener together with this source and directory.
     */
    public void promptNewFile(FileSource source, String parentDir) {
        showRenameDialog(R.string.title_new_file, ".txt", new CreateFileListener(this, source, parentDir));
    }

    /**
     * Builds the storage list from StorageManager volumes, which exist from API 24, keeping only
     * volumes in state mounted or mounted_ro. It is synchronized on this instance like the other
     * storage-list methods.
     */
    @TargetApi(24)
    public synchronized ArrayList<ListEntry> getStorageVolumes() {
        ArrayList<ListEntry> volumes = new ArrayList<>();
        List<StorageVolume> list = ((StorageManager) this.activity.getSystemService(StorageManager.class)).getStorageVolumes();
        for (StorageVolume volume : list) {
            String mounted = volume.getState();
            // State strings are compared ignoring case, so both writable and read-only mounts are
            // listed, while states such as unmounted or removed are skipped.
            if (mounted.equalsIgnoreCase("mounted") || mounted.equalsIgnoreCase("mounted_ro")) {
                File file = null;
                try {
                    // StorageVolume keeps its root directory in a hidden field
                    Field field = StorageVolume.class.getDeclaredField("mPath");
                    // Reflection is needed because the field is not public, and any failure here
                    // ends the whole listing with a RuntimeException instead of skipping the
                    // volume.
                    field.setAccessible(true);
                    file = (File) field.get(volume);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                String description = volume.getDescription(this.activity);
                System.out.println("========= storage 2 " + description);
                // A non-removable volume gets the drive icon. A removable one gets the USB icon if
                // its description or path contains "USB" in any case, else the SD card icon, so a
                // removable "USB drive" shows the USB icon.
                volumes.add(new ListEntry(!volume.isRemovable() ? R.drawable.icf_drive3_20: !description.toUpperCase().contains("USB") && !file.getPath().toUpperCase().contains("USB") ? R.drawable.icf_sdcard_20 : R.drawable.icf_usb_20, description, file.getPath()));
            }
        }
        return volumes;
    }

    /**
     * Launches the system folder picker, whose result arrives in the activity's onActivityResult
     * with request code RequestCode.OPEN_DOCUMENT_TREE.
     */
    public final void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        activity.startActivityForResult(intent, BaseExplorerActivity.RequestCode.OPEN_DOCUMENT_TREE);
    }

    /**
     * Same prompt as for files but with an empty default; because the default is non-null,
     * move_cursor_home selection mode is still set.
     */
    public void promptNewFolder(FileSource source, String parentDir) {
        showRenameDialog(R.string.title_new_folder, "", new CreateFolderListener(this, source, parentDir));
    }

    /**
     * Builds storage roots below API 24 from environment variables, known paths, FileNameUtils
     * storage paths and a USB device found by the navigator, then maps each to an icon and a
     * label. Paths are kept as strings in insertion order, and only the later sources are checked
     * for duplicates before being added.
     */
    public synchronized ArrayList<ListEntry> getLegacyStorageList() {
        ArrayList<String> volumes = new ArrayList<>();
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without EMULATED_STORAGE_TARGET, the primary root is EXTERNAL_STORAGE if set, else
        // /storage/sdcard0 when it exists, else the Environment external storage directory.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                if (new File("/storage/sdcard0").exists()) {
                    volumes.add("/storage/sdcard0");
                } else {
                    volumes.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                volumes.add(rawExternalStorage);
            }
        } else {
            // With an emulated target, the per-user folder is appended when the external
            // directory's last segment is numeric. For example, /storage/emulated/0 gives "0", so
            // the root becomes the target plus "/0", while a segment like "sdcard" leaves the
            // target alone.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] folders = slashPattern.split(path);
            String lastFolder = folders[folders.length - 1];
            boolean isDigit = false;
            try {
                // This line only tests whether the segment parses. A NumberFormatException, which
                // also covers numbers outside int range, leaves isDigit false.
                Integer.valueOf(lastFolder);
                isDigit = true;
            } catch (NumberFormatException e) {
            }
            String userFolder = isDigit ? lastFolder : "";
            if (TextUtils.isEmpty(userFolder)) {
                volumes.add(rawEmulatedStorageTarget);
            } else {
                volumes.add(rawEmulatedStorageTarget + File.separator + userFolder);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            // SECONDARY_STORAGE may name several roots separated by File.pathSeparator (":" on
            // Android), and each is added as given.
            Collections.addAll(volumes, rawSecondaryStorage.split(File.pathSeparator));
        }
        // Under scoped storage on API 23 and up, everything found so far is dropped, and only the
        // sources below fill the list.
        if (Build.VERSION.SDK_INT >= 23 && activity.isScopedStorage()) {
            volumes.clear();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19, each FileNameUtils storage path is added if it is not already listed
            // and FileChecks.isUsable accepts its directory.
            for (String storage : FileNameUtils.getStoragePaths(this.activity)) {
                File storageDir = new File(storage);
                if (!volumes.contains(storage) && FileChecks.isUsable(storageDir)) {
                    volumes.add(storage);
                }
            }
        }
        // A USB storage directory found by the navigator is appended by its path unless that path
        // is already listed.
        File otg = this.activity.navigator.findUsbStorage();
        if (otg != null && !volumes.contains(otg.getPath())) {
            volumes.add(otg.getPath());
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, each call to this listing also empties the shared TaskQueue.
            TaskQueue.getInstance().clear();
        }
        ArrayList<ListEntry> results = new ArrayList<>();
        for (String addItem : volumes) {
            File file = new File(addItem);
            int icon = R.drawable.icf_sdcard_20;
            if ("/storage/emulated/legacy".equals(addItem) || "/storage/emulated/0".equals(addItem) || "/mnt/sdcard".equals(addItem)) {
                icon = R.drawable.icf_drive3_20;
            } else if (!"/storage/sdcard1".equals(addItem)) {
                if ("/".equals(addItem)) {
                    icon = R.drawable.icf_drive3_20;
                } else if (addItem.indexOf("otg://") == 0) {
                    icon = R.drawable.icf_usb_20;
                }
            }
            // The label comes from getStorageLabel, which falls back to the last path segment, so
            // "/storage/usbdisk" shows "usbdisk".
            results.add(new ListEntry(icon, getStorageLabel(this.activity, file), addItem));
        }
        return results;
    }

    /**
     * Replaces the current dialog with an explanation that path s needs folder access. OK cancels
     * it and reopens the folder picker through retryTreeAccess, while Cancel cancels it and shows
     * the generic error message. Callers record the request the dialog concerns in the activity's
     * pendingPath and requestCode.
     */
    public void showNeedsAccessDialog(String s) {
        activity.dismissDialog();
        MessageDialog pd = new MessageDialog(activity, true);
        pd.messageText = activity.getString(R.string.needs_access);
        // The path is placed between two string resources to form the message text.
        pd.message = activity.getString(R.string.needs_access_summary) + s + activity.getString(R.string.needs_access_summary1);
        pd.icon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.sd_operate_step);
        pd.positiveText = activity.getString(R.string.button_ok);
        pd.negativeText = activity.getString(R.string.button_cancel);
        pd.negativeListener= new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                activity.showMessageRes(R.string.app_name, R.string.error);
            }
        };
        pd.positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                retryTreeAccess(FileActions.this);
            }
        };
        pd.show();
        activity.setDialog(pd);
    }

    /**
     * Shared name prompt for new files, new folders and re-prompts after a name clash. The
     * caller's listener fires only for a trimmed name that passes FileNameUtils.isValidName;
     * otherwise an invalid-name message under the same title appears. A null default leaves the
     * default text and selection mode untouched.
     */
    public final void showRenameDialog(int title, String defaulttext, EnterTextDialog.TextConfirmListener confirmlistener){
        activity.dismissDialog();
        EnterTextDialog pd = new EnterTextDialog(activity, true);
        pd.messageText=activity.getString(title);
        pd.message=activity.getString(R.string.msg_rename);
        if(defaulttext!=null) {
            EnterTextDialog.SelectionMode selectionMode = EnterTextDialog.SelectionMode.move_cursor_home;
            pd.defaultText = defaulttext;
            pd.selectionMode = selectionMode;
        }
        pd.positiveText=activity.getString(R.string.button_ok);
        pd.confirmListener= new EnterTextDialog.TextConfirmListener() {
            public void onConfirm(Dialog dialog, CharSequence text) {
                // Trimming happens first, so " a.txt " is validated and passed on as "a.txt", and
                // an all-space entry reaches the validator as an empty string.
                String s=text.toString().trim();
                if (FileNameUtils.isValidName(s)) confirmlistener.onConfirm(dialog, s);
                else activity.showMessageDialog(activity.getString(title),activity.getString(R.string.invalid_name) + ": " + s);
                // The cancel runs after the listener in both branches, so the listener still
                // receives the open dialog.
                dialog.cancel();
            }
        };
        pd.negativeText=activity.getString(R.string.button_cancel);
        pd.negativeListener=new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        activity.setDialog(pd);
        pd.show();
    }

    /**
     * Renames path to newPath on the given source through a RenameTask on the thread pool. The
     * task gets the new item first and the old item as its fourth argument. The Activity parameter
     * shadows the field: it drives runOnUiThread and the URI lookup, while dialogs, pending fields
     * and the broadcast go through the MainActivity field.
     */
    public void renameFile(FileSource source, String path, String newPath, final Activity activity, boolean rootmode) {
        final FileItem item = new FileItem(source, path);
        final FileItem modifiedItem = new FileItem(source, newPath);
        FileOpListener listener = new FileOpListener() {
            public void onLaunch(FileItem file) {
                System.out.println("======= rename launch saf");
            }

            public void onNameExists(FileItem filename) {
                activity.runOnUiThread(new Runnable() { public void run() { FileActions.this.activity.showMessageRes(R.string.title_rename, R.string.fileexist);
                }  });
            }

            public void onInvalidName(FileItem name) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity mainActivity = FileActions.this.activity;
                        mainActivity.showMessageDialog(mainActivity.getString(R.string.title_rename), FileActions.this.activity.getString(R.string.invalid_name) + ": " + name.getName());
                    }
                });
            }

            // In this listener, onTransferred parks the old and new paths in pendingPath and
            // storedPath with request code 4, then shows the access dialog for the new path.
            public void onTransferred(final FileItem old, final FileItem updated) {
                activity.runOnUiThread(new Runnable() { public void run() {
                    System.out.println("======= rename launch saf 2");
                    FileActions.this.activity.dismissDialog();
                    FileActions.this.activity.pendingPath = old.getPath();
                    FileActions.this.activity.storedPath = updated.getPath();
                    FileActions.this.activity.requestCode = 4;
                    FileActions.this.showNeedsAccessDialog(FileActions.this.activity.storedPath);
                }
                });
            }

            // On success a "loadlist" broadcast carries the renamed item's URI under
            // "loadlist_file". On failure an unsuccessful-operation message appears and the
            // current dialog is not dismissed first.
            public void onDone(final FileItem name, final boolean result) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        System.out.println("======= rename done 2 " + result);
                        if (result) {
                            FileActions.this.activity.dismissDialog();
                            Intent intent = new Intent("loadlist");
                            intent.putExtra("loadlist_file", name.getUri(activity));
                            FileActions.this.activity.sendBroadcast(intent);
                            return;
                        }
                        FileActions.this.activity.showMessageRes(R.string.title_rename, R.string.operation_unsuccesful);
                    }
                });
            }
        };
        new RenameTask(modifiedItem, activity, listener, item, rootmode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // Returns PERMISSION_OPEN_DIRECTLY if the directory is writable, PERMISSION_SDCARD_TREE if
    // SAF access has to be granted first, 0 otherwise.
    public int checkWriteAccess(File path, Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, a path not on the external SD card is probed by creating a child with a
            // fixed dummy name through canCreateFile; a failed probe gives 0.
            if (!FileNameUtils.isOnExtSdCard(path, context)) return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523")) ? BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY : 0;
            // On the external SD card, a missing or non-directory path is refused. An existing SAF
            // grant means writable; without one the access dialog opens and PERMISSION_SDCARD_TREE
            // is returned.
            if (!path.exists() || !path.isDirectory()) return 0;
            if (FileNameUtils.hasSafPermission(path, context)) return BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY;
            showNeedsAccessDialog(path.getPath());
            return BaseExplorerActivity.PERMISSION_SDCARD_TREE;
        } else if (Build.VERSION.SDK_INT != 19) {
            // Below API 21, apart from 19, the same dummy-file probe alone decides.
            return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523")) ? BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY : 0;
        } else {
            // On API 19, a path on the external SD card is reported writable without probing, and
            // any other path is probed.
            if (FileNameUtils.isOnExtSdCard(path, context)) return BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY;
            return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523")) ? BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY : 0;
        }
    }

    /**
     * Write access is checked on the parent of the archive path. On PERMISSION_SDCARD_TREE the
     * request is parked on the activity under request code 7 until access is granted, on
     * PERMISSION_OPEN_DIRECTLY ZipService does the work, and otherwise a toast refuses.
     */
    public void zipFiles(File zipFile, ArrayList<FileInfo> files) {
        // The check runs on the archive's folder, so /sdcard/out/a.zip is checked on /sdcard/out.
        int i = checkWriteAccess(zipFile.getParentFile(), activity);
        if (i == BaseExplorerActivity.PERMISSION_SDCARD_TREE) {
            activity.pendingPath = zipFile.getPath();
            activity.requestCode = 7;
            activity.selectedItems = files;
            return;
        } else if (i == BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY) {
            Intent intent = new Intent(activity, ZipService.class);
            intent.putExtra("zip_path", zipFile.getPath());
            // The file list travels as a Serializable extra next to the archive path, so its
            // FileInfo elements must be serializable for the intent to carry them.
            intent.putExtra("zip_files", files);
            ServiceStarter.start(activity, intent);
            return;
        }
        ToastHelper.showResource(activity, R.string.not_allowed);
    }

    /**
     * A null or empty list does nothing. Access is checked only against the parent of the first
     * item's path, and on PERMISSION_SDCARD_TREE the list is parked on the activity under request
     * code 0.
     */
    public void pasteFiles(ArrayList<FileInfo> pasteList) {
        if (pasteList != null && pasteList.size() != 0) {
            int res = checkWriteAccess(new File(pasteList.get(0).path).getParentFile(), activity);
            if (res == BaseExplorerActivity.PERMISSION_SDCARD_TREE) {
                activity.selectedItems = pasteList;
                activity.requestCode = 0;
            } else if (res == BaseExplorerActivity.PERMISSION_OPEN_DIRECTLY || res == 0) {
                // execute() runs the task on AsyncTask's default serial executor, with the whole
                // list as its single parameter.
                new PasteTask(activity).execute(new ArrayList[]{pasteList});
            } else
                ToastHelper.showResource(activity, R.string.not_allowed);
        }
    }

    /**
     * Deletes the items, folders with their contents, in the background.
     */
    public void delete(ArrayList<FileInfo> items) {
        // Uses a PasteTask built with a null second argument and runs it on the thread pool,
        // unlike the serial executor used by pasteFiles.
        new PasteTask(activity, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
    }

    /**
     * Takes the volume API from API 24 and the legacy scan below it, then appends a "/"
     * root-directory entry in root mode. Both branches build a fresh list, so the root entry does
     * not pile up across calls.
     */
    public synchronized ArrayList<ListEntry> getStorageList() {
        ArrayList<ListEntry> storages;
        if (Build.VERSION.SDK_INT >= 24)
            storages = getStorageVolumes();
        else
            storages = getLegacyStorageList();
        if (activity.isRootMode())
            storages.add(new ListEntry( R.drawable.icf_drive3_20, activity.getResources().getString( R.string.root_directory), "/"));
        return storages;

    }

    /**
     * Maps known mount paths to localized names by exact string match. Both sdcard paths share the
     * SD card label, the three internal paths share the internal-storage label, and "/" gets the
     * root label. Any other path shows its last segment, so "/storage/usb" reads "usb".
     */
    public static String getStorageLabel(Context context, File file) {
        switch (file.getPath()) {
            case "/storage/sdcard":
                return context.getString(R.string.storage_sd_card);
            case "/storage/sdcard1":
                return context.getString(R.string.storage_sd_card);
            case "/mnt/sdcard":
            case "/storage/emulated/0":
            case "/storage/emulated/legacy":
                return context.getString(R.string.internalstorage);
            case "/":
                return context.getString(R.string.root_directory);
            default:
                return file.getName();
        }
    }

}
