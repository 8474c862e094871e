/*
 * Drives the explorer through its toolbar, list rows and dialogs against files created in the
 * temporary storage, then checks both what the UI shows and what ended up on disk. Each test opens
 * the storage with openStorage, builds a selection with long presses, taps a toolbar action and,
 * since results arrive later, polls with waitFor until the list, the path or a dialog reflects
 * them. Prompts are answered through enter, which fills the held EnterTextDialog and taps its
 * positive button, and errors are read from either the latest toast or the held MessageDialog
 * through message. Started activities and services are only recorded by Robolectric's shadows, so
 * the compress test builds and drives the service itself.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.EnterTextDialog;
import app.dialog.MessageDialog;
import app.toolbar.ToolbarAction;

import com.file.manager.windows.file.explorer.classic.core.ext.compress.ZipService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileOperationsTest extends ExplorerTestBase {

    /** Types the text into the held prompt and taps OK. */
    void enter(String text) {
        ((EnterTextDialog) dialog()).editText.setText(text);
        // Button 2 is the positive button in tapDialogButton's numbering; setText above replaces
        // the whole prompt, so any prefilled extension is dropped.
        tapDialogButton(2);
    }

    /**
     * The cast fails with ClassCastException if the activity holds any other kind of dialog, so
     * callers use it only once a MessageDialog is known to be up.
     */
    String message() {
        return ((MessageDialog) dialog()).messageView.getText().toString();
    }

    @Test
    public void newFolderAndNewFile() throws Exception {
        openStorage();
        tapAction(ToolbarAction.NEW_FOLDER);
        // A new folder prompt starts empty, while the new file prompt below is prefilled with the
        // extension.
        assertEquals("", ((EnterTextDialog) dialog()).editText.getText().toString());
        enter("made");
        waitFor(() -> names().contains("made"));
        assertTrue(new File(storage, "made").isDirectory());
        tapAction(ToolbarAction.NEW_FILE);
        EnterTextDialog prompt = (EnterTextDialog) dialog();
        assertEquals(".txt", prompt.editText.getText().toString());
        // The cursor sits at offset 0, before the dot, so inserting "note" there gives "note.txt"
        // without retyping the extension.
        assertEquals(0, prompt.editText.getSelectionStart());
        prompt.editText.getText().insert(0, "note");
        tapDialogButton(2);
        waitFor(() -> names().contains("note.txt"));
        assertTrue(new File(storage, "note.txt").isFile());
        // a name that exists: the toast, and the prompt again
        tapAction(ToolbarAction.NEW_FOLDER);
        enter("made");
        // The clash is reported by toast and the name prompt is shown again, which only happens
        // after the existence check finishes, hence the wait before reading the toast.
        waitFor(() -> dialog() instanceof EnterTextDialog && dialog().isShowing());
        assertEquals("A file with this name already exists", toast());
        // Cancelling closes the reopened prompt so the next New folder starts from a fresh dialog.
        dialog().cancel();
        tapAction(ToolbarAction.NEW_FOLDER);
        enter("a/b");
        // A name containing a slash is refused with a message dialog that is already there after
        // the tap's idle, so no wait is needed before reading it.
        assertEquals("Invalid name: a/b", message());
    }

    @Test
    public void renameSelectsTheNameBeforeItsExtension() throws Exception {
        file("old.txt", "x");
        file("taken.txt", "y");
        openStorage();
        select("old.txt");
        tapAction(ToolbarAction.RENAME);
        EnterTextDialog prompt = (EnterTextDialog) dialog();
        assertEquals("old.txt", prompt.editText.getText().toString());
        assertEquals(0, prompt.editText.getSelectionStart());
        // Selection 0 to 3 covers "old" in "old.txt", leaving ".txt" outside, so typing replaces
        // only the base name.
        assertEquals(3, prompt.editText.getSelectionEnd());
        enter("new.txt");
        waitFor(() -> names().contains("new.txt"));
        assertFalse(new File(storage, "old.txt").exists());
        select("new.txt");
        tapAction(ToolbarAction.RENAME);
        enter("taken.txt");
        // Renaming onto an existing name shows a MessageDialog rather than a toast as New folder
        // does, and the source file keeps its name.
        waitFor(() -> dialog() instanceof MessageDialog);
        assertEquals("A file with this name already exists", message());
        assertTrue(new File(storage, "new.txt").exists());
    }

    /** The device's media store, as far as the app reaches it: it keeps each path it is asked to scan. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A copy-on-write list, so contains in a test's polling never races an append, whatever
         * thread call runs on.
         */
        public final List<String> scanned = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the "scan_file" method is recorded, with arg taken as the path; other method
            // names are ignored, and every call returns an empty Bundle rather than null.
            if ("scan_file".equals(method)) scanned.add(arg);
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations do nothing: queries, types and inserts yield null, deletes
            // and updates report 0 rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void copyThenPasteInAnotherFolder() throws Exception {
        // Creates the recording provider under the "media" authority, so scan requests the app
        // sends there end up in mediaStore.scanned.
        MediaStoreProvider mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        file("src/inner/deep.txt", "deep");
        file("one.txt", "1");
        folder("dest");
        openStorage();
        select("src");
        // Two long presses build a two-item selection: a folder with nested contents and a plain
        // file.
        select("one.txt");
        tapAction(ToolbarAction.COPY);
        assertEquals("Copy", toast());
        tapRow("dest");
        // Tapping the folder row navigates asynchronously, so Paste must wait until the current
        // path ends in /dest.
        waitFor(() -> activity.getCurrentPath().endsWith("/dest"));
        tapAction(ToolbarAction.PASTE);
        waitFor(() -> names().contains("src") && names().contains("one.txt"));
        // The nested file arrives with its content, showing the copy walked through src/inner, and
        // the source file remains because this was a copy, not a move.
        assertEquals("deep", new String(Files.readAllBytes(new File(storage, "dest/src/inner/deep.txt").toPath())));
        assertTrue(new File(storage, "one.txt").exists());
        // the media store is told of the folder that changed
        waitFor(() -> mediaStore.scanned.contains(new File(storage, "dest").getPath()));
        // pasted once: Paste is gone
        assertNull(activity.navigator.clipboard);
    }

    @Test
    public void cutMovesAndAClashIsReportedAndLeftAlone() throws Exception {
        file("a.txt", "new a");
        file("b.txt", "b");
        // dest/a.txt already exists with different content, so moving a.txt into dest clashes
        // while b.txt does not.
        file("dest/a.txt", "old a");
        openStorage();
        select("a.txt");
        select("b.txt");
        tapAction(ToolbarAction.CUT);
        assertEquals("Cut", toast());
        tapRow("dest");
        waitFor(() -> activity.getCurrentPath().endsWith("/dest"));
        tapAction(ToolbarAction.PASTE);
        waitFor(() -> names().contains("b.txt"));
        // The moved b.txt shows up first and the failure dialog afterwards; it lists each clashing
        // name numbered from 1.
        waitFor(() -> dialog() != null);
        TextView failed = dialog().findViewById(R.id.fileList);
        assertEquals("1. a.txt", failed.getText().toString());
        assertFalse(new File(storage, "b.txt").exists());
        assertTrue(new File(storage, "a.txt").exists());
        // b.txt has left the source, a.txt stays where it was and dest/a.txt keeps "old a", so a
        // clash neither overwrites the target nor removes the source.
        assertEquals("old a", new String(Files.readAllBytes(new File(storage, "dest/a.txt").toPath())));
    }

    @Test
    public void pasteIntoItsOwnSubfolderIsRefused() throws Exception {
        folder("outer/inner");
        openStorage();
        select("outer");
        tapAction(ToolbarAction.COPY);
        tapRow("outer");
        waitFor(() -> activity.getCurrentPath().endsWith("/outer"));
        tapRow("inner");
        waitFor(() -> activity.getCurrentPath().endsWith("/inner"));
        tapAction(ToolbarAction.PASTE);
        // The refusal comes as a message dialog before any copying; the clipboard is emptied and
        // no outer/inner/outer is created, so a folder is never copied into itself.
        assertEquals("The destination folder is a subfolder of the source folder", message());
        assertNull(activity.navigator.clipboard);
        assertFalse(new File(storage, "outer/inner/outer").exists());
    }

    @Test
    public void deleteAsksWithCountsThenDeletesFoldersWithContents() throws Exception {
        file("dir/x/y.txt", "12345");
        file("f.txt", "123");
        openStorage();
        select("dir");
        select("f.txt");
        tapAction(ToolbarAction.DELETE);
        // The confirmation is held by the delete task rather than by activity.dialog, so it is
        // read from there.
        MessageDialog confirm = (MessageDialog) activity.navigator.deleteTask.dialog;
        // The total is summed in the background: 8 is y.txt's 5 bytes plus f.txt's 3, while the
        // counts are of the two selected items, one folder and one file.
        waitFor(() -> confirm.messageView.getText().toString().contains("Total size: 8"));
        String text = confirm.messageView.getText().toString();
        assertTrue(text, text.contains("1 folder(s)") && text.contains("1 file(s)"));
        // button3 is the negative button; pressing it must leave every file in place.
        confirm.findViewById(R.id.button3).performClick();
        idle();
        assertTrue(new File(storage, "f.txt").exists());
        tapAction(ToolbarAction.DELETE);
        // A second Delete builds a new confirmation whose button2 confirms; the folder then goes
        // together with its nested folder and file.
        activity.navigator.deleteTask.dialog.findViewById(R.id.button2).performClick();
        waitFor(() -> !names().contains("dir") && !names().contains("f.txt"));
        assertFalse(new File(storage, "dir").exists());
    }

    @Test
    public void compressWritesAZipOfTheSelection() throws Exception {
        file("docs/a.txt", "a");
        file("docs/sub/b.txt", "b");
        file("c.txt", "c");
        openStorage();
        select("docs");
        select("c.txt");
        tapAction(ToolbarAction.COMPRESS);
        EnterTextDialog prompt = (EnterTextDialog) dialog();
        // The prompt is prefilled with ".zip", yet enter replaces it with "pack" and the service
        // still receives pack.zip, so the extension is added when missing.
        assertEquals(".zip", prompt.editText.getText().toString());
        enter("pack");
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(new File(storage, "pack.zip").getPath(), started.getStringExtra("zip_path"));
        // Robolectric records the service start without running it, so the test builds ZipService
        // from the same intent and calls startCommand itself with flags 0 and start id 1.
        Robolectric.buildService(ZipService.class, started).create().startCommand(0, 1);
        waitFor(() -> names().contains("pack.zip"));
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(storage, "pack.zip"))) {
            for (ZipEntry entry : Collections.list(zip.entries())) entries.add(entry.getName());
        }
        // Archive order is not asserted, so the names are sorted; folders appear as their own
        // entries ending in a slash, and paths are relative to the folder that was listed.
        Collections.sort(entries);
        assertEquals(List.of("c.txt", "docs/", "docs/a.txt", "docs/sub/", "docs/sub/b.txt"), entries);
    }

    @Test
    public void openSendsAReadableUriWithTheTypeOrSaysNoApp() throws Exception {
        file("read.txt", "x");
        openStorage();
        tapRow("read.txt");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());
        // Opening a file row starts ACTION_VIEW directly with a content URI and a read grant on
        // it, so the receiving app can read the file through that URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // From here Robolectric fails any start that no activity resolves, which the app turns
        // into the toast asserted below.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapRow("read.txt");
        assertEquals("No application can open this file", toast());
    }

    @Test
    public void openAsSendsTheChosenType() throws Exception {
        file("pic.dat", "x");
        openStorage();
        select("pic.dat");
        tapAction(ToolbarAction.OPEN_AS);
        ListView kinds = dialog().findViewById(R.id.list2);
        // Item 1 of the kind list chooses the image type; the view intent comes wrapped in a
        // chooser under EXTRA_INTENT.
        kinds.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        file("send.txt", "x");
        openStorage();
        select("send.txt");
        tapAction(ToolbarAction.SHARE);
        // Share goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the file's
        // URI as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/send.txt"));
    }
}
