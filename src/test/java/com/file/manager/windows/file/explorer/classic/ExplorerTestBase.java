package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.fileops.core.FileInfo2;
import app.search.ui.FileListAdapter;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarView;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app on a storage volume kept in a temporary folder, with storage access granted.
 */
public abstract class ExplorerTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public File storage;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void setUpStorage() throws IOException {
        // the app's statics outlive a test in the same process
        app.search.ui.FavoritesStore.instance = null;
        app.fileops.core.MountRegistry.instance.registry.mountPoints = null;
        app.explorer.actions.SearchController.lastQuery = null;
        storage = temp.newFolder("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "Internal storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Ends the activity, so its folder watcher stops before the next test. */
    @After
    public void finishActivity() {
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        idle();
    }

    public MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Taps the toolbar button of the action, through the "More…" menu when it is there. */
    public void tapAction(int actionType) {
        tapAction(activity, actionType);
    }

    public static void tapAction(app.explorer.actions.BaseExplorerActivity activity, int actionType) {
        ToolbarView toolbar = activity.toolbarView;
        for (ImageButtonPixel button : toolbar.buttons) {
            ToolbarAction action = (ToolbarAction) button.getTag();
            if (button.getVisibility() == View.VISIBLE && action.actionType == actionType) {
                button.performClick();
                idle();
                return;
            }
        }
        for (int i = 0; i < toolbar.currentGroup.menuItems.size(); i++) {
            if (((ToolbarAction) toolbar.currentGroup.menuItems.get(i).tag).actionType == actionType) {
                tapAction(activity, ToolbarAction.MORE);
                ListView list = toolbar.menu.menuView.getListView();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no toolbar action " + ToolbarAction.TITLES[actionType]);
    }

    /** Taps a row of the home page, or its icon. */
    public void tapHome(String title, boolean icon) {
        LinearLayout rows = activity.homePage.container;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.textView);
            if (text != null && text.getText().toString().equals(title)) {
                (icon ? rows.getChildAt(i).findViewById(R.id.iconArea) : rows.getChildAt(i)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no home row " + title);
    }

    /** Opens the storage from the home page and waits for its list. */
    public void openStorage() {
        startMain();
        tapHome("Internal storage", false);
        waitFor(() -> storage.getPath().equals(activity.getCurrentPath()));
    }

    /** The names the list shows, in order. */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileInfo2 item : activity.getCurrentAdapter().items) names.add(item.name);
        return names;
    }

    /** The holder of the row showing the name, laid out on screen. */
    public FileListAdapter.FileItemHolder row(String name) {
        int position = names().indexOf(name);
        assertTrue("no row " + name, position >= 0);
        activity.recyclerView.scrollToPosition(position);
        layout();
        return (FileListAdapter.FileItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Taps a row of the list. */
    public void tapRow(String name) {
        row(name).rowArea.performClick();
        idle();
    }

    /** Selects a row of the list with a long press. */
    public void select(String name) {
        row(name).rowArea.performLongClick();
        idle();
    }

    /** Lets a layout pass run. */
    public void layout() {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        idle();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Runs the UI thread's pending work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the UI thread's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The dialog the activity holds now. */
    public android.app.Dialog dialog() {
        idle();
        return activity.dialog;
    }

    /** Taps a button of the held dialog: 1 neutral, 2 positive, 3 negative. */
    public void tapDialogButton(int id) {
        dialog().findViewById(id == 1 ? R.id.button1 : id == 2 ? R.id.button2 : R.id.button3).performClick();
        idle();
    }

    /** Lets time pass, so background tasks finish and their results reach the UI thread, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            advance(10);
        }
    }

    public File file(String path, String text) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public File folder(String path) {
        File file = new File(storage, path);
        file.mkdirs();
        return file;
    }

    /** Draws the view into target/screens/name.png. */
    public static void screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
