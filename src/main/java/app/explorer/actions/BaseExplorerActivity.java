/*
 * Shared base for explorer screens built on the ad activity: it keeps preferences, the one current
 * dialog, a started flag and the loading bar, and builds the help, message and storage-access
 * dialogs. Dialogs are stored in the dialog field so dismissDialog can cancel the previous one
 * before another is shown. checkWriteAccess classifies write access to a folder by SDK level; for
 * an SD card folder without a tree grant it shows an access dialog whose OK button launches the
 * system document-tree picker with OPEN_DOCUMENT_TREE, while openFile keeps the path in
 * pendingPath. The loading bar appears only after a delay, so work that finishes quickly can
 * cancel it through hideLoading.
 */
package app.explorer.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.BaseDialog;
import app.dialog.ButtonDialog;
import app.dialog.CancelOnClickListener;
import app.dialog.HeightLimitListener;
import app.dialog.MessageDialog;
import app.fileops.core.DocumentTreeAccess;
import app.fileops.core.FileInfo;
import app.fileops.core.FileNameUtils;
import app.fileops.messages.IconItem;
import app.fileops.messages.ToastHelper;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarGroup;
import app.toolbar.ToolbarView;

import com.file.manager.windows.file.explorer.classic.CompressedExplorerActivity;
import com.file.manager.windows.file.explorer.classic.ImageViewPixel;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The base class for activities that implements explorer functionalities.
 */
public abstract class BaseExplorerActivity extends BaseAdActivity {


    /**
     * Default shared preferences, assigned in onCreate; null before that.
     */
    public SharedPreferences preferences;

    /**
     * The most recent dialog passed to setDialog or built by showMessageDialog; dismissDialog
     * cancels it and clears the field.
     */
    public BaseDialog dialog;

    public int requestCode;

    public String lastPath;

    public ArrayList<String> pathList;

    /**
     * Open compressed file
     * @param path file path
     */
    public void openCompressedFile(String path){
        File file = new File(path);
        ToastHelper.showToast(this, "Opening Compressed File: " + " " + file.getName());

        Intent intent = new Intent( this, CompressedExplorerActivity.class);
        // The file path travels in the "path" extra.
        intent.putExtra("path", path);
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        App app = App.getInstance();
        // Each return to the foreground registers this activity as the app's current one, so the
        // most recently resumed explorer activity wins.
        if(app.getCurrentActivity() != this) app.setCurrentActivity(this);
    }

    public boolean started;

    @Override
    public void onStart() {
        super.onStart();
        // started is true between onStart and onStop; isStarted exposes it.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    public void dismissDialog(){
        if (dialog != null){
            dialog.cancel();
            // Clearing the field makes a repeated call a no-op.
            dialog = null;
        }
    }

    public ToolbarView toolbarView;

    /**
     * Lists first the selected actions of the current toolbar group with their own icons and
     * titles, then every action type 0..ToolbarAction.count-1 the group lacks, using the static
     * ICONS and TITLES. With count 10 and a group holding types 2 and 5 where only 2 is selected,
     * the rows are 2, then 0, 1, 3, 4, 6, 7, 8, 9. Returns silently if the toolbar view or its
     * group is missing.
     */
    public void showHelpDialog(){
        if ( toolbarView == null) return;
        ToolbarGroup toolbar = toolbarView.currentGroup;
        if (toolbar == null) return;

        ArrayList<IconItem> items = new ArrayList<>(ToolbarAction.count);
        // Stores action types, not array indices, so the next loop can compare them with type
        // numbers; unselected actions are recorded too and so appear nowhere.
        HashSet<Integer> actionExists = new HashSet<>(toolbar.actions.length);
        for (int i = 0; i < toolbar.actions.length; i++) {
            ToolbarAction action = toolbar.actions[i];
            if (action.selected) {
                items.add(new IconItem(action.actionType, action.icon, action.title));
            }
            // record if current group contains the action already
            actionExists.add(action.actionType);
        }

        // The loop index serves as the action type and as the index into ICONS and TITLES.
        for (int i = 0; i < ToolbarAction.count; i++) {
            // we only show actions not in current group
            if (actionExists.contains(i))
                continue;
            // add to item list
            Drawable actionIcon = ContextCompat.getDrawable(this, ToolbarAction.ICONS[i]);
            items.add(new IconItem(i, actionIcon, ToolbarAction.TITLES[i]));
        }
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_help, null);

        LinearLayout itemContainer = (LinearLayout) contentView.findViewById(R.id.helpLayout);

        // add items
        FontSet fontSet = ((App)getApplication()).fontSet;
        for (int i = 0; i < items.size(); i++) {
            // Inflated with the container only for layout params (attach false), then added
            // explicitly below.
            View itemView = inflater.inflate(R.layout.history_item, itemContainer, false);

            ImageViewPixel imageView = (ImageViewPixel) itemView.findViewById(R.id.icon);
            TextView textView = (TextView) itemView.findViewById(R.id.text);

            imageView.setImageDrawable(items.get(i).icon);
            textView.setText(items.get(i).label);

            fontSet.applyPrimaryStyle(textView);

            itemContainer.addView(itemView);
        }

        // This local shadows the dialog field; setDialog stores it after show.
        ButtonDialog dialog = new ButtonDialog(this, true);
        dialog.messageText = getString(R.string.title_help);

        // Set height according to child number
        int MIN_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dialog_history_min_heigh);
        int MAX_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dialog_history_max_heigh);

        dialog.contentView = contentView;

        // HeightLimitListener gets the dialog, content and both dimension bounds and runs on
        // global layout passes, once the rows have been measured.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeightLimitListener(dialog, contentView, MAX_HEIGHT, MIN_HEIGHT));

        dialog.negativeText = getString(R.string.button_ok);
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here dialog is the clicked DialogInterface, not the field.
                dialog.cancel();
            }
        };
        dialog.show();
        // Unlike showMessageDialog and showAccessDialog, no earlier dialog is cancelled before
        // this one is stored.
        setDialog(dialog);
    }

    public void setDialog(BaseDialog dialog){
        this.dialog = dialog;
    }


    public FrameLayout loadingLayout;
    public TextView loadingText;


    /**
     * Starts the bar offset down by bottom_bar_height, makes it visible, then animates
     * translationY to 0 over 200 ms, with LoadingAnimatorListener receiving the activity and
     * layout. Needs loadingLayout and loadingText to be set first.
     */
    public Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {

            final String text = getString(R.string.msg_loading);
            final View layout = loadingLayout;

            loadingText.setText(text);

            final Resources resource = layout.getResources();
            layout.setTranslationY( resource.getDimensionPixelSize( R.dimen.bottom_bar_height) );
            layout.setVisibility(View.VISIBLE);
            layout.animate().setDuration(200).translationY(0).setListener(
                    new LoadingAnimatorListener(BaseExplorerActivity.this, layout));
        }
    };

    public void showLoadingDelayed(){
        // With the 300 ms delay, the bar appears only if hideLoading has not removed the task by
        // then.
        loadingLayout.postDelayed(showLoadingTask, 300);
    }


    public void hideLoading() {
        final FrameLayout layout = loadingLayout;
        if(layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        }
        // Removing the pending task covers a hide that comes before the delayed show; otherwise
        // the bar would appear after the work had ended.
        layout.removeCallbacks(showLoadingTask);
    }

    public boolean isStarted() {
        return started;
    }

    interface RequestCode {

        /**
         * Passed to startActivityForResult so the tree-picker result can be told apart from other
         * results.
         */
        int OPEN_DOCUMENT_TREE = 3;
    }

    // ---------------------------------------------------------------------------------------------
    // for Android 5 external storage.

    public ArrayList<FileInfo> selectedItems;

    public ArrayList<ArrayList<FileInfo>> groupedItems;



    /**
     * Static entry point, called from the access dialog's OK button.
     */
    public static void requestTreeAccess(BaseExplorerActivity activity){
        activity.openDocumentTree();
    }

    public final void openDocumentTree(){
        Intent intent =
                new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        // The picker's result comes back to onActivityResult under OPEN_DOCUMENT_TREE.
        startActivityForResult(intent, RequestCode.OPEN_DOCUMENT_TREE);
    }


    /**
     * try open path, if has write grant it opens directly.
     */
    public void openFile(File file) {
        // Access is checked on the parent folder. On PERMISSION_SDCARD_TREE, checkWriteAccess has
        // already shown the access dialog, so the path is kept for after the grant; on direct
        // access the file's DocumentTreeAccess helper grants the path now; 0 shows a not-allowed
        // toast.
        int canWrite = checkWriteAccess(file.getParentFile(), this);
        if(canWrite == PERMISSION_SDCARD_TREE) {
            pendingPath = file.getPath();

        } else if(canWrite == PERMISSION_OPEN_DIRECTLY) {
            DocumentTreeAccess.Helper.get(this, file).grant(file.getPath());
        } else {
            ToastHelper.showToast(this, getString(R.string.not_allowed));
        }
    }


    /**
     * Result codes of checkWriteAccess; 0 means no write access.
     */
    protected static final int

    PERMISSION_OPEN_DIRECTLY = 1,

    PERMISSION_SDCARD_TREE = 2;



    /**
     * On API 21+, folders off the external SD card are judged by FileNameUtils.canCreateFile on a
     * fixed child name; SD card folders must exist as directories and hold a SAF grant, and a
     * missing grant shows the access dialog as a side effect. On API 19 SD card folders count as
     * direct, others use the probe; other levels use the probe. Example: API 23, SD folder without
     * grant returns 2.
     */
    public int checkWriteAccess(File path, Context context) {
        if(Build.VERSION.SDK_INT >= 21) {
            if (!FileNameUtils.isOnExtSdCard(path, context))
                return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523"))
                        ? PERMISSION_OPEN_DIRECTLY : 0;
            if (!path.exists() || !path.isDirectory()) return 0;
            if (!FileNameUtils.hasSafPermission(path, context)) {
                // no tree grant yet: ask the user for access
                showAccessDialog(path.getPath());
                return PERMISSION_SDCARD_TREE;
            }
            return PERMISSION_OPEN_DIRECTLY;

        } else if(Build.VERSION.SDK_INT == 19) {
            if (FileNameUtils.isOnExtSdCard(path, context)){
                return PERMISSION_OPEN_DIRECTLY;

            } else return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523"))
                    ? PERMISSION_OPEN_DIRECTLY : 0;

        } else {
            return FileNameUtils.canCreateFile(new File(path, "DummyFile0123412391070823523"))
                    ? PERMISSION_OPEN_DIRECTLY : 0;
        }
    }

    /**
     * Set by openFile while a tree grant is awaited.
     */
    public String pendingPath;

    public String storedPath;

    public void showAccessDialog(String path) {
        // Cancels any open dialog so only the access dialog stays referenced by the field.
        dismissDialog();

        MessageDialog dialog = new MessageDialog(this, true);
        dialog.messageText = getString(R.string.needs_access);
        dialog.message = getString(R.string.needs_access_summary) + path + getString(R.string.needs_access_summary1);

        final Drawable image = ContextCompat.getDrawable(this, R.drawable.sd_operate_step);
        dialog.icon = image;
        dialog.positiveText = getString(R.string.button_ok);
        dialog.negativeText = getString(R.string.button_cancel);
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining replaces the access dialog with an error message dialog.
                showMessageRes(R.string.app_name, R.string.error);
            }
        };
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // OK starts the tree picker, whose result arrives with OPEN_DOCUMENT_TREE.
                requestTreeAccess(BaseExplorerActivity.this);
            }
        };

        dialog.show();
        setDialog(dialog);
    }


    public void showMessageDialog(String title, String message) {
        dismissDialog();

        MessageDialog dialog = new MessageDialog(BaseExplorerActivity.this, true);
        dialog.messageText = title;
        dialog.message = message;
        dialog.positiveText = getString(R.string.button_ok);
        dialog.positiveListener = new CancelOnClickListener();
        dialog.show();
        // Assigned directly, with the same effect as setDialog.
        this.dialog = dialog;
    }

    public void showMessageRes(int titleRes, int messageRes) {
        // Both resources are resolved to strings before showMessageDialog is called.
        String title = getString(titleRes);
        String message = getString(messageRes);

        showMessageDialog(title, message);
    }



}
