/*
 * Robolectric tests of the main explorer screen. Files and folders are written into the storage
 * folder, the screen is opened, and features are driven as a user would drive them. These include
 * rows, toolbar actions, the address bar, the back key, the history list, home shortcuts, folder
 * watching, mounted volumes, rotation, thumbnails and the fast scroller. Each check waits on the
 * screen's own state.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.MessageDialog;
import app.fileops.core.FileSource;
import app.toolbar.ToolbarAction;

import java.io.File;
import java.util.Arrays;

/**
 * Fixed screen qualifiers give the row layout a phone width, which the size test relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowsingTest extends ExplorerTestBase {

    @Test
    public void openStorageListsFoldersFirstThenOpensFolder() throws Exception {
        file("b.txt", "bb");
        file("A.txt", "a");
        file(".hidden", "h");
        folder("zdir");
        file("music/song.mp3", "x");
        openStorage();
        screenshot(activity.getWindow().getDecorView(), "listing");
        // Folders come before files, each group ordered by name. ".hidden" is missing, and
        // "Download" is present although this test never made it.
        assertEquals(Arrays.asList("Download", "music", "zdir", "A.txt", "b.txt"), names());
        tapRow("music");
        waitFor(() -> activity.getCurrentPath().endsWith("/music"));
        assertEquals(Arrays.asList("song.mp3"), names());
    }

    @Test
    public void folderGoneBeforeTapShowsLoadFailed() {
        File gone = folder("gone");
        openStorage();
        // Deleting the folder after the listing is shown leaves a stale row whose load must fail.
        gone.delete();
        tapRow("gone");
        waitFor(() -> activity.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // idle runs the main-thread work the finished task queued, so its toast can be read.
        idle();
        assertEquals("Failed to load the folder", toast());
        // The failed load keeps the storage folder as the current one.
        assertEquals(storage.getPath(), activity.getCurrentPath());
    }

    @Test
    public void addressSegmentOpensThatFolder() {
        folder("a/b");
        openStorage();
        tapRow("a");
        waitFor(() -> activity.getCurrentPath().endsWith("/a"));
        tapRow("b");
        waitFor(() -> activity.getCurrentPath().endsWith("/a/b"));
        Spanned address = (Spanned) activity.addressText.getText();
        // Each span in the address text opens one path segment, and after /a/b the last span is
        // "b".
        ClickableSpan[] spans = address.getSpans(0, address.length(), ClickableSpan.class);
        // the segment "a" is the one before the last
        spans[spans.length - 2].onClick(activity.addressText);
        waitFor(() -> activity.getCurrentPath().endsWith("/a"));
        // After the jump, the address shows the plain path of "a".
        assertEquals(new File(storage, "a").getPath(), activity.addressText.getText().toString());
    }

    @Test
    public void upAndBackClimbToHomeThenAskBeforeExit() {
        folder("a/b");
        openStorage();
        tapRow("a");
        waitFor(() -> activity.getCurrentPath().endsWith("/a"));
        tapRow("b");
        waitFor(() -> activity.getCurrentPath().endsWith("/b"));
        tapAction(ToolbarAction.UP_ONE_LEVEL);
        waitFor(() -> activity.getCurrentPath().endsWith("/a"));
        // Back first clears a selection, then goes up
        select("b");
        activity.onBackPressed();
        assertFalse(activity.getCurrentAdapter().hasSelection());
        assertTrue(activity.getCurrentPath().endsWith("/a"));
        activity.onBackPressed();
        waitFor(() -> activity.getCurrentPath().equals(storage.getPath()));
        // from a storage root to the home page
        activity.onBackPressed();
        // The home page is shown without a folder load, so the path changes at once with no wait.
        assertEquals("7", activity.getCurrentPath());
        activity.onBackPressed();
        MessageDialog exit = (MessageDialog) dialog();
        assertEquals("Exit the application?", exit.messageView.getText().toString());
        // The button passed as 3 dismisses the question and the screen stays; after the next back,
        // the one passed as 2 finishes it.
        tapDialogButton(3);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        tapDialogButton(2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAndRefresh() throws Exception {
        openStorage();
        // The file is added after the listing is shown, so only the refresh can bring it in.
        file("new.txt", "n");
        tapAction(ToolbarAction.REFRESH);
        waitFor(() -> names().contains("new.txt"));
        tapAction(ToolbarAction.HOME);
        assertEquals("7", activity.getCurrentPath());
        // The home page hides the file list.
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals("Home", activity.addressText.getText().toString());
    }

    @Test
    public void shortcutListsEveryFileOfItsKind() throws Exception {
        file("a.jpg", "1");
        file("deep/er/b.png", "2");
        file("c.txt", "3");
        file(".secret/d.jpg", "4");
        startMain();
        tapHome("Images", false);
        waitFor(() -> "0".equals(activity.getCurrentPath()));
        assertEquals(Arrays.asList("a.jpg", "b.png"), names());
        assertEquals(FileSource.CUSTOM, activity.openMode);
        assertEquals("Images", activity.addressText.getText().toString());
        // Opening a category switches the toolbar to its category group, compared by identity.
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.categoryGroup);
        // the shortcut's icon tells what it is
        tapAction(ToolbarAction.HOME);
        // After going back home, passing true taps the shortcut's icon, and a message dialog
        // describes the category instead of listing it.
        tapHome("Images", true);
        assertEquals("All images on the storages", ((MessageDialog) dialog()).messageView.getText().toString());
        // Downloads is the real folder
        dialog().cancel();
        tapHome("Downloads", false);
        waitFor(() -> activity.getCurrentPath().equals(new File(storage, "Download").getPath()));
        assertEquals(FileSource.FILE, activity.openMode);
    }

    @Test
    public void upAndBackFromACategoryShowTheHomePage() throws Exception {
        startMain();
        tapHome("Images", false);
        waitFor(() -> "0".equals(activity.getCurrentPath()));
        // Up from a category goes straight to the home page and its toolbar group, with no folder
        // in between.
        tapAction(ToolbarAction.UP_ONE_LEVEL);
        screenshot(activity.getWindow().getDecorView(), "category-up");
        assertEquals("7", activity.getCurrentPath());
        assertEquals("Home", activity.addressText.getText().toString());
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.homeGroup);
        tapHome("Videos", false);
        waitFor(() -> "1".equals(activity.getCurrentPath()));
        // Back does the same from another category.
        activity.onBackPressed();
        assertEquals("7", activity.getCurrentPath());
    }

    @Test
    public void rowsShowTheWholeSizeOnAPhoneWidthScreen() throws Exception {
        file("small.txt", "12345");
        // Files of 5, 5120 and 1234567 characters cover both short and long size texts.
        file("big.txt", new String(new char[5120]));
        file("report.pdf", new String(new char[1234567]));
        openStorage();
        screenshot(activity.getWindow().getDecorView(), "sizes");
        for (String name : Arrays.asList("small.txt", "big.txt", "report.pdf")) {
            TextView info = row(name).sizeView;
            // An ellipsis count of 0 on the first line means the size text was not cut; the text
            // itself serves as the failure message.
            assertEquals(info.getText().toString(), 0, info.getLayout().getEllipsisCount(0));
        }
    }

    @Test
    public void historyReopensVisitedAndDropsMissing() {
        folder("one");
        File two = folder("two");
        openStorage();
        tapRow("one");
        waitFor(() -> activity.getCurrentPath().endsWith("/one"));
        tapAction(ToolbarAction.UP_ONE_LEVEL);
        waitFor(() -> activity.getCurrentPath().equals(storage.getPath()));
        tapRow("two");
        waitFor(() -> activity.getCurrentPath().endsWith("/two"));
        tapAction(ToolbarAction.HOME);
        activity.dropDownButton.performClick();
        // The history list sits in the dialog the drop-down button opens.
        ListView list = dialog().findViewById(R.id.list2);
        int one = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((app.search.ui.HistoryEntry) list.getAdapter().getItem(i)).path.endsWith("/one")) one = i;
        }
        // The entry for "one" is found by its path rather than by a fixed index, since this test
        // does not set the list order.
        list.performItemClick(null, one, one);
        waitFor(() -> activity.getCurrentPath().endsWith("/one"));
        // "two" is deleted only after it was recorded in the history.
        two.delete();
        activity.dropDownButton.performClick();
        list = dialog().findViewById(R.id.list2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((app.search.ui.HistoryEntry) list.getAdapter().getItem(i)).path.endsWith("/two")) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Choosing the vanished entry shows a message and removes the entry from the stored
        // history.
        assertEquals("This location is not available", ((MessageDialog) dialog()).messageView.getText().toString());
        for (app.search.ui.HistoryEntry entry : activity.locationHistory.entries) {
            assertFalse(entry.path.endsWith("/two"));
        }
    }

    @Test
    public void changesInTheShownFolderRefreshTheList() throws Exception {
        folder("sub");
        openStorage();
        tapRow("sub");
        waitFor(() -> activity.getCurrentPath().endsWith("/sub"));
        file("sub/made-elsewhere.txt", "x");
        // The loop waits up to 10 s until the new file is listed. Each round sleeps 50 ms of real
        // time for the observer's thread and advances the test clock by 500 ms for work posted to
        // the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (!names().contains("made-elsewhere.txt") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            advance(500);
        }
        assertTrue(names().contains("made-elsewhere.txt"));
        // the "loadlist" broadcast reloads too
        file("sub/second.txt", "y");
        // A bare "loadlist" broadcast with no path still reloads the shown folder.
        activity.sendBroadcast(new Intent("loadlist"));
        waitFor(() -> names().contains("second.txt"));
        // the folder itself deleted (the host's watcher reports no self events, so the system's
        // report is handed in as inotify would): the view goes up
        activity.directoryWatcher.onEvent(android.os.FileObserver.DELETE_SELF, null);
        waitFor(() -> activity.getCurrentPath().equals(storage.getPath()));
    }

    @Test
    public void mountedMediaRebuildsTheHomePageAndAUsbGrantIsKept() throws Exception {
        startMain();
        // The home page starts with 8 children, and a mounted removable volume adds one.
        assertEquals(8, activity.homePage.container.getChildCount());
        File usb = temp.newFolder("usbdisk");
        shadowOf(activity.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(
                new org.robolectric.shadows.StorageVolumeBuilder("usb", usb, "USB drive", android.os.Process.myUserHandle(),
                        "mounted").setIsRemovable(true).build());
        // The broadcast tells the screen to rebuild its home page after the shadow storage manager
        // has gained the volume.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(usb)));
        idle();
        assertEquals(9, activity.homePage.container.getChildCount());
        // The new volume's folder is now recognised as a storage root.
        assertTrue(app.fileops.core.PathFormatter.isStorageRoot(usb.getPath()));
        // the picker's answer to the USB access request
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/usb%3A");
        // The tree URI returned for the access request is stored in the task queue.
        activity.onActivityResult(223, android.app.Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, app.fileops.core.TaskQueue.getInstance().treeUri);
    }

    @Test
    public void rotationKeepsFolderAndMode() {
        folder("keep");
        openStorage();
        tapRow("keep");
        waitFor(() -> activity.getCurrentPath().endsWith("/keep"));
        // recreate destroys and rebuilds the activity as a rotation would, so the field must be
        // read again.
        controller.recreate();
        activity = controller.get();
        // The new instance reloads the list, and the adapter being set shows the load finished.
        waitFor(() -> activity.explorerAdapter != null);
        assertTrue(activity.getCurrentPath().endsWith("/keep"));
        assertEquals(FileSource.FILE, activity.openMode);
    }

    @Test
    public void imagesShowThumbnailsWhenTheSettingIsOnAtStart() throws Exception {
        // An 8 × 8 bitmap written as PNG gives an image file that can be decoded.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(storage, "pic.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        openStorage();
        waitFor(() -> row("pic.png").thumbView.getVisibility() == View.VISIBLE);
        // A shown thumbnail hides the plain icon.
        assertEquals(View.GONE, row("pic.png").iconView.getVisibility());
        finishActivity();
        // off at start: the plain icon
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("showThumbs", false).commit();
        ((com.file.manager.windows.file.explorer.classic.core.App) activity.getApplication()).onCreate();
        openStorage();
        // Half a second lets any thumbnail load run before the check that none appeared.
        advance(500);
        assertEquals(View.GONE, row("pic.png").thumbView.getVisibility());
        assertEquals(View.VISIBLE, row("pic.png").iconView.getVisibility());
    }

    @Test
    public void fastScrollerFollowsAndDrivesTheList() throws Exception {
        // 80 files named f00 to f79 make the list long enough to scroll.
        for (int i = 0; i < 80; i++) file(String.format("f%02d.txt", i), "x");
        openStorage();
        layout();
        View handle = activity.fastScroller.handle;
        assertEquals(0, handle.getY(), 0.1);
        activity.recyclerView.scrollBy(0, 2000);
        layout();
        // Scrolling the list moves the handle through the scroll listener.
        assertTrue(handle.getY() > 0);
        // drag the handle to the bottom of its track
        float bottom = activity.fastScroller.getHeight() - 1;
        activity.fastScroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A touch at bottom − 1 lies past the handle centre's range, so getTouchPosition clamps it
        // to 1. With a 1000 px track and a 96 px handle, (999 − 48) / 904 ≈ 1.05.
        activity.fastScroller.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, bottom, 0));
        activity.fastScroller.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, bottom, 0));
        layout();
        // Position 1 scrolls to the last row, so that row's holder exists after layout.
        assertNotNull(activity.recyclerView.findViewHolderForAdapterPosition(names().size() - 1));
    }
}
