/*
 * Opens the properties dialog for one file, several items, the current folder and a storage
 * volume, and checks which values each case shows, hides and copies. Name, location and date are
 * filled at once, while the size summary and checksums come from background tasks, so the tests
 * wait for those views to change before asserting. The text helper reads a view of the held dialog
 * with non-breaking spaces turned into plain ones, since formatted sizes may contain them, and
 * shown checks a view's visibility.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.fileops.core.FileInfo;
import app.fileops.core.FileSource;
import app.fileops.core.FileUtils;
import app.toolbar.ToolbarAction;

import com.file.manager.windows.file.explorer.classic.graphics.ChartBarView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PropertiesTest extends ExplorerTestBase {

    String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    boolean shown(int id) {
        return dialog().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void oneFileShowsItsFiguresAndChecksums() throws Exception {
        File abc = file("dir/abc.txt", "abc");
        openStorage();
        tapRow("dir");
        waitFor(() -> activity.getCurrentPath().endsWith("/dir"));
        select("abc.txt");
        tapAction(ToolbarAction.PROPERTIES);
        // Writes the dialog to target/screens/properties.png for inspection; nothing is asserted
        // about the image.
        screenshot(dialog().getWindow().getDecorView(), "properties");
        assertEquals("abc.txt", text(R.id.t5));
        assertEquals(abc.getParent(), text(R.id.t6));
        assertEquals(FileUtils.formatDate(activity, abc.lastModified()), text(R.id.t8));
        // The longer checksum arrives as a 64-character string; the assertions below rely on the
        // size summary and the shorter checksum being in place by then.
        waitFor(() -> text(R.id.t10).length() == 64);
        assertEquals("1 item(s), 3 B (3 byte(s))", text(R.id.t7));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", text(R.id.t9));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", text(R.id.t10));
        // The usage chart stays hidden for an ordinary file.
        assertTrue(!shown(R.id.storageUsage));
    }

    @Test
    public void severalItemsShowTheirTotalWithoutNameOrChecksums() throws Exception {
        file("d/x/1.txt", "1234");
        file("d/2.txt", "12");
        file("e.txt", "123456");
        openStorage();
        select("d");
        select("e.txt");
        tapAction(ToolbarAction.PROPERTIES);
        waitFor(() -> text(R.id.t7).startsWith("2 item(s)"));
        // The count is of the two selected items, while the 12 bytes sum everything under them: 4
        // plus 2 inside d and 6 in e.txt.
        assertEquals("2 item(s), 12 B (12 byte(s))", text(R.id.t7));
        // With several items the location is their shared folder, the storage root, and the name
        // row and both checksum rows are hidden.
        assertEquals(storage.getPath(), text(R.id.t6));
        assertTrue(!shown(R.id.properties_dialog_name));
        assertTrue(!shown(R.id.properties_dialog_md5) && !shown(R.id.properties_dialog_sha256));
    }

    @Test
    public void nothingSelectedShowsTheFolderItselfCountedWithContents() throws Exception {
        file("in/a.txt", "aaaa");
        file("in/deep/b.txt", "bbbbbb");
        openStorage();
        tapRow("in");
        waitFor(() -> activity.getCurrentPath().endsWith("/in"));
        tapAction(ToolbarAction.PROPERTIES);
        assertEquals("in", text(R.id.t5));
        // the folder's own entries are counted, its size holds everything below it
        waitFor(() -> text(R.id.t7).startsWith("2 item(s)"));
        // in holds a.txt and deep, giving 2 items; a.txt's 4 bytes plus deep/b.txt's 6 give 10.
        assertEquals("2 item(s), 10 B (10 byte(s))", text(R.id.t7));
    }

    @Test
    public void tappingARowCopiesItsValue() throws Exception {
        file("copy.txt", "x");
        openStorage();
        select("copy.txt");
        tapAction(ToolbarAction.PROPERTIES);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each row click puts that row's value on the system clipboard and toasts which field was
        // copied.
        dialog().findViewById(R.id.properties_dialog_name).performClick();
        assertEquals("copy.txt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Name copied to the clipboard", toast());
        dialog().findViewById(R.id.properties_dialog_location).performClick();
        assertEquals(storage.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog().findViewById(R.id.properties_dialog_date).performClick();
        assertEquals(text(R.id.t8), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Date copied to the clipboard", toast());
        waitFor(() -> text(R.id.t7).startsWith("1 item"));
        // The size row has its value only once the background total is in, so it is tapped after
        // the wait; the clipboard text is normalized the same way as text before comparing.
        dialog().findViewById(R.id.properties_dialog_size).performClick();
        assertEquals(text(R.id.t7), clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace('\u00a0', ' '));
    }

    @Test
    public void storagePropertiesShowUsage() {
        startMain();
        tapHome("Internal storage", true);
        // the home page shows this dialog without holding it
        activity.dialog = (app.dialog.BaseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown(R.id.storageUsage));
        assertTrue(!shown(R.id.properties_dialog_size) && !shown(R.id.properties_dialog_date));
        long total = storage.getTotalSpace();
        long free = storage.getFreeSpace();
        ChartBarView chart = dialog().findViewById(R.id.chart);
        // The chart fraction is used over total, (total - free) / total, compared within 0.01
        // since free space may shift between the test's reads and the dialog's.
        assertEquals((float) (total - free) / total, chart.percent, 0.01);
        assertEquals("Total space: " + android.text.format.Formatter.formatFileSize(activity, total).replace('\u00a0', ' '),
                text(R.id.total));
        // a storage of another source reads its space through its path as well
        FileInfo item = new FileInfo(storage.getPath());
        item.type = FileSource.UNKNOWN;
        // Built directly rather than through a tap, and stored in activity.dialog so the same
        // helpers can read it.
        activity.dialog = activity.navigator.createPropertiesDialog(new FileInfo[]{item}, activity, true, FileSource.UNKNOWN);
        chart = dialog().findViewById(R.id.chart);
        assertEquals((float) (total - free) / total, chart.percent, 0.01);
    }

    @Test
    public void closingStopsTheBackgroundWork() throws Exception {
        file("big.bin", "x".repeat(1000));
        openStorage();
        select("big.bin");
        tapAction(ToolbarAction.PROPERTIES);
        dialog().dismiss();
        idle();
        // Dismissing right after opening must cancel both background tasks, so neither keeps
        // computing for a dialog that is gone.
        assertTrue(activity.navigator.checksumTask.isCancelled());
        assertTrue(activity.navigator.folderSizeTask.isCancelled());
    }
}
