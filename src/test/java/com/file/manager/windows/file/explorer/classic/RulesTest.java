/*
 * Checks rule helpers directly, without tapping through screens: sort orders, virtual path
 * handling, location history, name validity, size summary text, checksum output and how toolbar
 * actions split between buttons and the overflow menu. The helpers build list rows under the
 * temporary storage, sort copies of them and run a checksum task synchronously on the test thread.
 * Storage setup from the base class still runs before each test, so files the tests create sit in
 * a real folder.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.explorer.data.LocationHistory;
import app.fileops.core.ChecksumTask;
import app.fileops.core.FileInfo;
import app.fileops.core.FileInfo2;
import app.fileops.core.FileNameUtils;
import app.fileops.core.FileSource;
import app.fileops.core.PathFormatter;
import app.fileops.core.SizeCalculateTask;
import app.fileops.core.SortOptions;
import app.search.ui.HistoryEntry;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on, one group of cases each.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends ExplorerTestBase {

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    FileInfo2 row(String name, long size, boolean directory) {
        // The path lies under the temporary storage, so a test can later give the row a real file,
        // and with it a date, by creating that path.
        return new FileInfo2(context(), new File(storage, name).getPath(), name, FileSource.FILE, "", size, directory,
                "", directory, false, 0);
    }

    List<String> sorted(int order, FileInfo2... rows) {
        // Sorts a mutable copy of the rows, then returns just the names in their new order.
        List<FileInfo2> list = new ArrayList<>(Arrays.asList(rows));
        SortOptions.sort(list, order);
        List<String> names = new ArrayList<>();
        for (FileInfo2 row : list) names.add(row.name);
        return names;
    }

    @Test
    public void sortOrdersKeepFoldersFirst() throws Exception {
        FileInfo2 old = row("old.txt", 5, false), newer = row("new.zip", 1, false), dir = row("z", 0, true);
        file("old.txt", "x").setLastModified(1000000L);
        // The files are created after their rows, with modification times of 1000000 and 9000000
        // ms, so new.zip is the newer; old.txt is the larger, 5 bytes against 1.
        file("new.zip", "x").setLastModified(9000000L);
        // Each call starts from a different input order, and in every order the folder z comes
        // first even though it would sort last by name.
        assertEquals(Arrays.asList("z", "new.zip", "old.txt"), sorted(0, old, newer, dir));
        assertEquals(Arrays.asList("z", "new.zip", "old.txt"), sorted(1, old, dir, newer));
        assertEquals(Arrays.asList("z", "old.txt", "new.zip"), sorted(2, newer, old, dir));
        assertEquals(Arrays.asList("z", "old.txt", "new.zip"), sorted(3, newer, dir, old));
    }

    @Test
    public void virtualPaths() {
        assertTrue(PathFormatter.isVirtualPath("7") && PathFormatter.isVirtualPath("0") && PathFormatter.isVirtualPath("4"));
        // Only the single characters 0, 4 and 7 count as virtual here; 5 does not, and a leading
        // slash or a second digit turns the same characters into an ordinary path.
        assertFalse(PathFormatter.isVirtualPath("5") || PathFormatter.isVirtualPath("/7") || PathFormatter.isVirtualPath("77"));
        assertFalse(PathFormatter.isSpecial("7"));
        assertEquals("Videos", PathFormatter.getDisplayPath(context(), "1"));
        // A virtual path is shown by its display name, while a real path that merely ends in 7 is
        // shown unchanged.
        assertEquals("/sdcard/7", PathFormatter.getDisplayPath(context(), "/sdcard/7"));
    }

    @Test
    public void historyKeepsEachPathOnceNewestFirst() {
        // The history gets nulls for all three constructor arguments; only its in-memory entries
        // are checked.
        LocationHistory history = new LocationHistory(null, null, null);
        history.add("/a", FileSource.FILE);
        history.add("/b", FileSource.FILE);
        history.add("/a", FileSource.FILE);
        history.add("0", FileSource.CUSTOM);
        List<String> paths = new ArrayList<>();
        for (HistoryEntry entry : history.entries) paths.add(entry.path);
        // Adding /a again moves it to the front instead of keeping a second copy, so four adds
        // leave three entries, newest first.
        assertEquals(Arrays.asList("0", "/a", "/b"), paths);
        assertEquals("0", history.getLastPath());
    }

    @Test
    public void nameValidity() {
        for (String good : new String[]{"a", "a b.txt", ".hidden", "..a", "ünï"}) {
            assertTrue(good, FileNameUtils.isValidName(good));
        }
        // Rejected: the empty name, the dot and double-dot names, either slash, the characters : *
        // ? " < > | and a NUL character; leading dots and non-ASCII letters above are accepted.
        for (String bad : new String[]{"", ".", "..", "a/b", "a\\b", "a:b", "a*", "a?", "\"a\"", "<a>", "a|b", "a\0"}) {
            assertFalse(bad, FileNameUtils.isValidName(bad));
        }
    }

    @Test
    public void summaryText() {
        SizeCalculateTask task = new SizeCalculateTask(context(), null, null, false);
        // 1234567 bytes read as 1.23 MB with the exact count grouped by thousands; any
        // non-breaking spaces are turned into plain ones before comparing.
        assertEquals("3 item(s), 1.23 MB (1,234,567 byte(s))", task.formatSummary(3, 1234567).replace('\u00a0', ' '));
        assertEquals("0 item(s), 0 B (0 byte(s))", task.formatSummary(0, 0).replace('\u00a0', ' '));
    }

    String[] checksums(File file) {
        TextView md5 = new TextView(context());
        TextView sha = new TextView(context());
        ChecksumTask task = new ChecksumTask(new FileInfo(file.getPath()), context(), md5, sha);
        // Runs the task's background step and then its result step on the test thread, so no
        // executor or looper is involved and both TextViews are filled on return.
        task.onPostExecute(task.doInBackground());
        return new String[]{md5.getText().toString(), sha.getText().toString()};
    }

    @Test
    public void checksumsOfAnEmptyAndALargerFile() throws Exception {
        // Expected digests for an empty file, then for 100000 repeated "a" characters.
        assertEquals(Arrays.asList("d41d8cd98f00b204e9800998ecf8427e",
                "e3b021cf675f0899c37facfd21ee4521f41936ef885fcc8988be15649731e707"),
                Arrays.asList(checksums(file("empty", ""))));
        assertEquals(Arrays.asList("1af6d6f2f682f76f80e606aeaaee1680",
                "6d1ecde85709b125022376147317172fad13e6a18e6f4bc60fa73abd980d615a"),
                Arrays.asList(checksums(file("big", "a".repeat(100000)))));
    }

    @Test
    public void buttonsFitOrOverflow() {
        ToolbarGroup group = new ToolbarGroup(context(), ToolbarGroup.HOME);
        group.setButtonCount(7);
        assertEquals(4, group.items.size());
        // Home has 4 actions, fewer than the 7 slots, so all become buttons and the menu stays
        // empty.
        assertTrue(group.menuItems.isEmpty());
        group = new ToolbarGroup(context(), ToolbarGroup.NAVIGATION);
        group.setButtonCount(7);
        assertEquals(7, group.items.size());
        assertEquals(ToolbarAction.MORE, group.items.get(6).actionType);
        // Navigation has more actions than slots, so 6 buttons hold actions, the 7th is More, and
        // the remaining actions.length - 6 go to its menu.
        assertEquals(group.actions.length - 6, group.menuItems.size());
        // an unselected action leaves both
        group.actions[0].selected = false;
        group.onItemSelected(group.actions[0]);
        assertEquals("Home", group.items.get(0).title);
        // After actions[0] is marked unselected and passed to onItemSelected, the first button
        // shows Home and the menu holds one fewer action, actions.length - 7; with 10 actions it
        // would drop from 4 to 3.
        assertEquals(group.actions.length - 7, group.menuItems.size());
    }
}
