/*
 * Robolectric tests of the archive screen. Each test writes a zip into the storage folder and taps
 * it in the main listing, then starts the screen from the intent that tap produced. The tests
 * check browsing, extraction, toolbar actions, failure on a bad file and removal of the temporary
 * folder.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.dialog.MessageDialog;
import app.explorer.fileops.core.ArchiveEntry;
import app.search.ui.CompressedListAdapter;
import app.toolbar.ToolbarAction;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The qualifiers fix a 360 × 640 dp screen at xhdpi, which is 720 px wide, so layouts and
 * screenshots have a stable size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArchiveTest extends ExplorerTestBase {

    CompressedExplorerActivity archive;
    ActivityController<CompressedExplorerActivity> archiveController;

    /** A zip with files only; its folders are implied by their paths. */
    File makeZip(String name) throws Exception {
        File zip = new File(storage, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own path, so later checks can compare an extracted file
            // with its name, such as "top.txt" containing "top.txt".
            for (String entry : new String[]{"docs/a.txt", "docs/sub/b.txt", "top.txt"}) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /** Taps the zip in the listing and starts the screen it asks for. */
    void openFromListing(String name) {
        openStorage();
        tapRow(name);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompressedExplorerActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping in the listing only records the started intent; the screen is built here from
        // that same intent.
        archiveController = Robolectric.buildActivity(CompressedExplorerActivity.class, intent).setup();
        archive = archiveController.get();
        // A readable archive ends with an adapter and a bad one ends with the screen finishing, so
        // the wait covers both.
        waitFor(() -> archive.adapter != null || archive.isFinishing());
    }

    List<String> entries() {
        List<String> names = new ArrayList<>();
        for (ArchiveEntry entry : archive.adapter.items) names.add(entry.name);
        return names;
    }

    CompressedListAdapter.ItemHolder row(int position) {
        // A measure and layout pass at 720 × 1000 px creates the view holders; without it the
        // lookup returns null.
        archive.recyclerView.measure(0, 0);
        archive.recyclerView.layout(0, 0, 720, 1000);
        return (CompressedListAdapter.ItemHolder) archive.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void browseFoldersAndGoBackUp() throws Exception {
        makeZip("pack.zip");
        openFromListing("pack.zip");
        screenshot(archive.getWindow().getDecorView(), "archive");
        // The root shows one folder and one file, with the folder listed first.
        assertEquals(Arrays.asList("docs", "top.txt"), entries());
        assertEquals("pack.zip", archive.addressText.getText().toString());
        row(0).rowArea.performClick();
        waitFor(() -> "docs".equals(archive.currentPath));
        assertEquals(Arrays.asList("docs/a.txt", "docs/sub"), entries());
        assertEquals("pack.zip/docs", archive.addressText.getText().toString());
        // "docs/sub" exists only as a path prefix, yet it is listed as a folder.
        assertTrue(archive.adapter.items.get(1).directory);
        tapAction(archive, ToolbarAction.UP_ONE_LEVEL);
        waitFor(() -> "".equals(archive.currentPath));
        // Back first clears a selection, then closes the screen at the root
        row(1).rowArea.performLongClick();
        archive.onBackPressed();
        assertEquals(null, archive.adapter.selectedItems);
        assertFalse(archive.isFinishing());
        archive.onBackPressed();
        assertTrue(archive.isFinishing());
        // back while the first listing still loads closes the screen too
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        CompressedExplorerActivity loading = Robolectric.buildActivity(CompressedExplorerActivity.class, archive.getIntent()).setup().get();
        loading.onBackPressed();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void tappedEntryIsExtractedToTheCacheAndOpened() throws Exception {
        makeZip("pack.zip");
        openFromListing("pack.zip");
        row(1).rowArea.performClick();
        // The toast is checked right after the click, before the extraction is awaited.
        assertEquals("Please wait…", toast());
        waitFor(() -> shadowOf(archive).peekNextStartedActivity() != null);
        Intent view = shadowOf(archive).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/top.txt"));
        // The extracted copy sits directly under tempPath, under its entry name.
        assertEquals("top.txt", new String(Files.readAllBytes(new File(archive.tempPath, "top.txt").toPath())));
        // a folder opened before the next extraction ends: nothing is opened
        boolean[] delivered = {false};
        archive.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered[0] = true;
            }
        }, new IntentFilter("extractCompleted"));
        // Both holders are taken before the clicks, since opening the folder replaces the rows.
        CompressedListAdapter.ItemHolder file = row(1), folder = row(0);
        file.rowArea.performClick();
        folder.rowArea.performClick();
        waitFor(() -> delivered[0] && "docs".equals(archive.currentPath));
        // No started activity means the finished extraction was not opened once the folder was
        // shown.
        assertNull(shadowOf(archive).getNextStartedActivity());
    }

    @Test
    public void selectedEntriesAreExtractedBesideTheArchive() throws Exception {
        makeZip("pack.zip");
        openFromListing("pack.zip");
        // Tapping the icon selects "docs" rather than opening it.
        row(0).iconArea.performClick();
        tapAction(archive, ToolbarAction.EXTRACT);
        waitFor(() -> archive.dialog instanceof MessageDialog);
        assertEquals("Extract completed", ((MessageDialog) archive.dialog).messageView.getText().toString());
        // The whole selected folder, nested "sub" included, lands in the archive's own folder.
        assertEquals("docs/sub/b.txt", new String(Files.readAllBytes(new File(storage, "docs/sub/b.txt").toPath())));
        assertFalse(new File(storage, "top.txt").exists());
        // nothing selected: the archive opens again
        archive.adapter.selectedItems = null;
        tapAction(archive, ToolbarAction.EXTRACT);
        assertEquals(CompressedExplorerActivity.class.getName(),
                shadowOf(archive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpAndExitInTheArchiveToolbar() throws Exception {
        makeZip("pack.zip");
        openFromListing("pack.zip");
        tapAction(archive, ToolbarAction.HELP);
        assertTrue(archive.dialog.isShowing());
        archive.dialog.cancel();
        tapAction(archive, ToolbarAction.EXIT);
        assertTrue(archive.isFinishing());
    }

    @Test
    public void unreadableZipIsReportedAndClosed() throws Exception {
        // A plain text file named .zip makes the archive unreadable.
        File bad = file("bad.zip", "not a zip");
        openFromListing("bad.zip");
        waitFor(() -> archive.isFinishing());
        // The message ends with the archive's full path.
        assertEquals("Unsupported or corrupt archive: " + bad.getPath(), toast());
    }

    @Test
    public void leavingDeletesTheTemporaryFolder() throws Exception {
        makeZip("pack.zip");
        openFromListing("pack.zip");
        File tempFolder = new File(archive.tempPath);
        // A nested folder means the cleanup has to remove a folder that is not empty.
        assertTrue(new File(tempFolder, "x").mkdirs());
        // The wait lets the deletion finish after destroy returns.
        archiveController.pause().stop().destroy();
        waitFor(() -> !tempFolder.exists());
    }
}
