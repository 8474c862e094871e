/*
 * Robolectric UI tests drive the explorer activity through the toolbar's search and filter actions
 * on a small file tree. They check what the result list holds, and how the status bar, the toolbar
 * groups and the activity mode change. Each test builds files with the ExplorerTestBase helpers,
 * opens storage, then taps actions and dialog buttons. Search results are read only after waiting
 * on the search controller's state. The search helper sorts its results, so assertions don't
 * depend on the order in which entries are found, while the filter test checks the list's own
 * order directly.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.EnterTextDialog;
import app.explorer.actions.SearchController;
import app.toolbar.ToolbarAction;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFilterTest extends ExplorerTestBase {

    /**
     * Puts entries at increasing depth so a recursive search has hits at each level: 'rep' in
     * different cases (Report.txt, prep.TXT), a name with a space, a folder (reports), and
     * other.txt, which only the extension regex later finds.
     */
    void tree() throws Exception {
        file("Report.txt", "1");
        file("a/my report.doc", "2");
        file("a/b/prep.TXT", "3");
        file("a/b/c/other.txt", "4");
        folder("a/b/reports");
    }

    /** Searches from the current folder and waits for the end; the names found, sorted. */
    List<String> search(String query) {
        // Opens the search dialog, types the query, confirms with dialog button 2, then blocks
        // until the controller reaches searchResult.
        tapAction(ToolbarAction.SEARCH);
        ((EnterTextDialog) dialog()).editText.setText(query);
        tapDialogButton(2);
        // Reading names() before this state is reached could catch a list that is still being
        // filled.
        waitFor(() -> activity.searchController.state == SearchController.SearchState.searchResult);
        return sorted(names());
    }

    /**
     * A TreeSet sorts by String's case-sensitive natural order, so 'Report.txt' (uppercase R)
     * comes before 'my report.doc'. It also merges equal names, so two found files called x.txt in
     * different folders would appear once.
     */
    static List<String> sorted(List<String> names) {
        return Arrays.asList(new TreeSet<>(names).toArray(new String[0]));
    }

    @Test
    public void searchFindsNamesHoldingTheTextInEverySubfolder() throws Exception {
        tree();
        openStorage();
        // The steps are spelled out here instead of calling search(), so the in-progress label and
        // the cancel button can be checked before waiting.
        tapAction(ToolbarAction.SEARCH);
        ((EnterTextDialog) dialog()).editText.setText("rep");
        dialog().findViewById(R.id.button2).performClick();
        assertEquals("Searching…", activity.searchController.label.getText().toString());
        assertEquals(View.VISIBLE, activity.searchController.cancelButton.getVisibility());
        waitFor(() -> activity.searchController.state == SearchController.SearchState.searchResult);
        screenshot(activity.getWindow().getDecorView(), "search");
        // 'rep' matches anywhere in a name and ignores case: Report.txt, prep.TXT and the folder
        // reports two levels down are found, while other.txt is not.
        assertEquals(Arrays.asList("Report.txt", "my report.doc", "prep.TXT", "reports"), sorted(names()));
        assertEquals("Search result: rep", activity.searchController.label.getText().toString());
        assertEquals(View.VISIBLE, activity.searchController.showResultsButton.getVisibility());
        // the last query is offered again, selected
        activity.onBackPressed();
        tapAction(ToolbarAction.SEARCH);
        EnterTextDialog again = (EnterTextDialog) dialog();
        assertEquals("rep", again.editText.getText().toString());
        // idle() lets posted main-looper work run before the selection is read; 3 is the length of
        // 'rep', so the whole offered query is selected.
        idle();
        assertEquals(3, again.editText.getSelectionEnd() - again.editText.getSelectionStart());
    }

    @Test
    public void regexAndWholeNamePreferences() throws Exception {
        tree();
        // 'matches' is set before the activity opens. It makes a query match whole names only, yet
        // case is still ignored: 'PREP.txt' finds prep.TXT, but 'prep' alone finds nothing.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("matches", true).commit();
        openStorage();
        assertEquals(Arrays.asList("prep.TXT"), search("PREP.txt"));
        activity.searchController.cancelSearch();
        assertEquals(Arrays.asList(), search("prep"));
        activity.searchController.cancelSearch();
        // The activity is already open here, so later changes go through activity.preferences.
        // With regex on and whole-name off, '\\.txt$' finds the three names ending in .txt in any
        // case, including prep.TXT, and drops my report.doc.
        activity.preferences.edit().putBoolean("regex", true).putBoolean("matches", false).commit();
        assertEquals(Arrays.asList("Report.txt", "other.txt", "prep.TXT"), search("\\.txt$"));
        activity.searchController.cancelSearch();
        // Regex with whole-name matching: 'rep.rts' must cover the entire name, so only the folder
        // reports fits, with '.' matching its 'o'.
        activity.preferences.edit().putBoolean("matches", true).commit();
        assertEquals(Arrays.asList("reports"), search("rep.rts"));
    }

    @Test
    public void resultsOpenAndSelectionSwitchesTheToolbar() throws Exception {
        tree();
        openStorage();
        search("rep");
        // Tapping a found file starts an ACTION_VIEW intent on its path and stays in the results.
        tapRow("my report.doc");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/my report.doc"));
        // Inside results the toolbar group follows the selection count: none, one, then several.
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.searchResultsGroup);
        select("prep.TXT");
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.searchOneSelectedGroup);
        select("Report.txt");
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.searchSeveralSelectedGroup);
        // Deselecting Report.txt leaves only prep.TXT selected. Open location then goes to its
        // parent a/b, which lists folders before the file.
        select("Report.txt");
        tapAction(ToolbarAction.OPEN_LOCATION);
        waitFor(() -> activity.getCurrentPath().endsWith("/a/b") && names().contains("c"));
        assertEquals(MainActivity.Mode.explorer, activity.mode);
        assertEquals(Arrays.asList("c", "reports", "prep.TXT"), names());
        // a folder found leaves search and opens
        tapAction(ToolbarAction.UP_ONE_LEVEL);
        waitFor(() -> activity.getCurrentPath().endsWith("/a"));
        // Searching from a finds the folder reports below it. Tapping a found folder opens it and
        // switches to explorer mode, unlike tapping a file.
        search("reports");
        tapRow("reports");
        waitFor(() -> activity.getCurrentPath().endsWith("/reports"));
        assertEquals(MainActivity.Mode.explorer, activity.mode);
    }

    @Test
    public void stopKeepsWhatWasFoundAndBackLeavesSearch() throws Exception {
        // Thirty files, each three folders deep, give the search enough to walk that the cancel
        // click can come while it is still running.
        for (int i = 0; i < 30; i++) file("d" + i + "/e/f/hit" + i + ".txt", "x");
        openStorage();
        tapAction(ToolbarAction.SEARCH);
        ((EnterTextDialog) dialog()).editText.setText("hit");
        dialog().findViewById(R.id.button2).performClick();
        // Stop is pressed at once. The controller still ends in searchResult, with its task marked
        // cancelled.
        activity.searchController.cancelButton.performClick();
        waitFor(() -> activity.searchController.state == SearchController.SearchState.searchResult);
        assertTrue(activity.searchController.searchTask.isCancelled());
        // The clock is advanced 200 ms and the rows are counted again, to show that nothing
        // arrives after the stop.
        int found = names().size();
        advance(200);
        assertEquals(found, names().size());
        // Back from the results returns to explorer mode at the storage root, where d0 is listed.
        activity.onBackPressed();
        assertEquals(MainActivity.Mode.explorer, activity.mode);
        assertTrue(names().contains("d0"));
        // the bar's return button leaves search too
        search("hit");
        // showResultsButton is visible in the results view. It also returns to explorer mode and
        // brings the address bar back.
        activity.searchController.showResultsButton.performClick();
        assertEquals(MainActivity.Mode.explorer, activity.mode);
        assertEquals(View.VISIBLE, activity.addressFrame.getVisibility());
    }

    @Test
    public void filterNarrowsTheListInItsOrder() throws Exception {
        file("prep.txt", "1");
        file("my rep.doc", "2");
        file("report.txt", "3");
        file("other", "4");
        openStorage();
        // Filter mode swaps the address bar for the filter field and gives that field focus.
        tapAction(ToolbarAction.FILTER);
        assertEquals(View.VISIBLE, activity.filterFrame.getVisibility());
        assertEquals(View.GONE, activity.addressFrame.getVisibility());
        assertTrue(activity.filterEdit.hasFocus());
        activity.filterEdit.setText("rep");
        // The new list is waited for rather than read at once. The three matches keep the list's
        // order (report, my rep, prep), which is not alphabetical, and 'rep' matches inside names
        // too.
        waitFor(() -> names().size() == 3);
        assertEquals(Arrays.asList("report.txt", "my rep.doc", "prep.txt"), names());
        activity.filterEdit.setText("zzz");
        waitFor(() -> names().isEmpty());
        // Clearing the text restores the full list, five rows here.
        activity.filterEdit.setText("");
        waitFor(() -> names().size() == 5);
        activity.filterEdit.setText("oth");
        waitFor(() -> names().size() == 1);
        // The filter bar's action button closes it and brings back the full list, even though
        // 'oth' is still typed.
        activity.filterController.actionButton.performClick();
        assertEquals(View.GONE, activity.filterFrame.getVisibility());
        assertEquals(5, names().size());
    }
}
