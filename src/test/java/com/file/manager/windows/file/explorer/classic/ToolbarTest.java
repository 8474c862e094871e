/*
 * Robolectric tests of the explorer toolbar: which actions show as buttons and which go to the
 * More menu, which action group each situation selects, and what the help, settings, sort, view,
 * select-all, favourites, exit and loading-bar actions do. buttons() gives the titles of visible
 * buttons. offered() gives every action of the current group whose selected flag is set, and the
 * menu and help counts are checked against it. Tests start through ExplorerTestBase, tap actions
 * and dialog buttons, and wait for list reloads before asserting.
 */
package com.file.manager.windows.file.explorer.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.MessageDialog;
import app.search.ui.FavoritesStore;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarGroup;
import app.toolbar.ToolbarView;

import com.file.manager.windows.file.explorer.classic.graphics.CheckableItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolbarTest extends ExplorerTestBase {

    /** The titles of the toolbar's visible buttons. */
    List<String> buttons() {
        List<String> titles = new ArrayList<>();
        for (View button : activity.toolbarView.buttons) {
            // Each button's tag holds its ToolbarAction. Hidden buttons are skipped, so the list
            // shows only what fits on screen.
            if (button.getVisibility() == View.VISIBLE) titles.add(((ToolbarAction) button.getTag()).title);
        }
        return titles;
    }

    /** Every action the current group offers, buttons and menu. */
    List<String> offered() {
        List<String> titles = new ArrayList<>();
        for (ToolbarAction action : activity.toolbarView.currentGroup.actions) {
            // The selected flag marks an action as offered in the current situation; Paste, for
            // example, stays unset while the clipboard is empty.
            if (action.selected) titles.add(action.title);
        }
        return titles;
    }

    @Test
    public void buttonsAsManyAsFitAndTheRestInTheMenu() throws Exception {
        openStorage();
        // At 360dp wide, six actions fit as buttons, followed by More…
        assertEquals(Arrays.asList("Up one level", "Home", "Refresh", "New folder", "New file", "Search", "More…"),
                buttons());
        // A long press shows the button's action title as a toast.
        activity.toolbarView.buttons[1].performLongClick();
        assertEquals("Home", toast());
        tapAction(ToolbarAction.MORE);
        ListView menu = activity.toolbarView.menu.menuView.getListView();
        assertTrue(activity.toolbarView.menu.menuView.isShowing());
        screenshot(activity.getWindow().getDecorView(), "menu");
        // Paste is left out without a clipboard, and the view mode shown is the other one
        assertEquals(offered().size() - 6, menu.getAdapter().getCount());
        assertFalse(offered().contains("Paste"));
        assertFalse(offered().contains("List view"));
        // Back closes the menu first
        activity.onBackPressed();
        assertFalse(activity.toolbarView.menu.menuView.isShowing());
        // a tap outside closes it too
        tapAction(ToolbarAction.MORE);
        ((View) activity.toolbarView.menu.menuView.getParent()).performClick();
        assertFalse(activity.toolbarView.menu.menuView.isShowing());
        // an item runs and closes the menu
        tapAction(ToolbarAction.FILTER);
        assertEquals(MainActivity.Mode.filter, activity.mode);
        assertFalse(activity.toolbarView.menu.menuView.isShowing());
    }

    @Test
    public void eachSituationShowsItsGroup() throws Exception {
        file("f.txt", "x");
        file("g.zip", "x");
        folder("d");
        // startMain lands on the home page, so the walk starts from the home group and then enters
        // storage.
        startMain();
        ToolbarView toolbar = activity.toolbarView;
        assertTrue(toolbar.currentGroup == toolbar.homeGroup);
        tapHome("Internal storage", false);
        waitFor(() -> storage.getPath().equals(activity.getCurrentPath()));
        assertTrue(toolbar.currentGroup == toolbar.navigationGroup);
        // select toggles, so selecting d a second time deselects it and the next selection starts
        // from nothing.
        select("d");
        assertTrue(toolbar.currentGroup == toolbar.folderSelectedGroup);
        select("d");
        select("f.txt");
        assertTrue(toolbar.currentGroup == toolbar.fileSelectedGroup);
        // Extract is offered for the zip file but not for f.txt.
        assertFalse(offered().contains("Extract"));
        select("f.txt");
        select("g.zip");
        assertTrue(offered().contains("Extract"));
        // f.txt joins the selected g.zip, making two selections.
        select("f.txt");
        assertTrue(toolbar.currentGroup == toolbar.severalSelectedGroup);
        // Copy clears the selection and fills the clipboard, so the navigation group now offers
        // Paste.
        tapAction(ToolbarAction.COPY);
        assertTrue(toolbar.currentGroup == toolbar.navigationGroup);
        assertTrue(offered().contains("Paste"));
        tapAction(ToolbarAction.HOME);
        tapHome("Documents", false);
        waitFor(() -> "3".equals(activity.getCurrentPath()));
        assertTrue(toolbar.currentGroup == toolbar.categoryGroup);
        // A selection inside the category view opened from the Documents shortcut has its own
        // group.
        select("f.txt");
        assertTrue(toolbar.currentGroup == toolbar.categorySelectedGroup);
    }

    @Test
    public void helpListsTheGroupThenEveryOtherAction() throws Exception {
        openStorage();
        tapAction(ToolbarAction.HELP);
        LinearLayout rows = dialog().findViewById(R.id.helpLayout);
        screenshot(dialog().getWindow().getDecorView(), "help");
        int offered = offered().size();
        // Help lists the offered actions first, then each action the group's array doesn't
        // contain: the number of all actions minus the array's length. Row index 'offered' is
        // therefore the first of those others, Back.
        assertEquals(offered + ToolbarAction.count - activity.toolbarView.currentGroup.actions.length,
                rows.getChildCount());
        assertEquals("Up one level", ((TextView) rows.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Back", ((TextView) rows.getChildAt(offered).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void settingsSaveOnOkAndReload() throws Exception {
        file(".hidden", "h");
        openStorage();
        tapAction(ToolbarAction.SETTINGS);
        screenshot(dialog().getWindow().getDecorView(), "settings");
        CheckableItem hidden = dialog().findViewById(R.id.checkLine1);
        CheckableItem thumbs = dialog().findViewById(R.id.checkLine2);
        assertEquals("Show hidden files", hidden.label.getText().toString());
        assertFalse(hidden.checkBox.isChecked());
        hidden.performClick();
        assertTrue(hidden.checkBox.isChecked());
        // Button 3 closes the dialog without saving, so the checked box is dropped and showHidden
        // stays false.
        tapDialogButton(3);
        assertFalse(activity.settings.showHidden);
        tapAction(ToolbarAction.SETTINGS);
        // The reopened dialog is a new view, so the rows are looked up again; its box starts
        // unchecked because nothing was saved.
        hidden = dialog().findViewById(R.id.checkLine1);
        hidden.performClick();
        thumbs = dialog().findViewById(R.id.checkLine2);
        thumbs.performClick();
        // Button 2 saves. Both toggles are written to preferences, and the list reloads to show
        // .hidden.
        tapDialogButton(2);
        waitFor(() -> names().contains(".hidden"));
        assertTrue(activity.preferences.getBoolean("showHidden", false));
        assertFalse(activity.preferences.getBoolean("showThumbs", true));
    }

    @Test
    public void sortPicksAnOrderAndReloads() throws Exception {
        file("a.txt", "1");
        // The contents are 1, 3 and 2 bytes long, so the b, c, a order awaited below is by size,
        // largest first.
        file("b.txt", "333");
        file("c.txt", "22");
        openStorage();
        tapAction(ToolbarAction.SORT);
        screenshot(dialog().getWindow().getDecorView(), "sort");
        LinearLayout rows = dialog().findViewById(R.id.sortByLayout);
        assertEquals(4, rows.getChildCount());
        // Row 0 is selected by default. Picking row 2 reloads the list and stores 2 under sortBy.
        assertTrue(rows.getChildAt(0).isSelected());
        rows.getChildAt(2).performClick();
        waitFor(() -> names().indexOf("b.txt") < names().indexOf("c.txt") && names().indexOf("c.txt") < names().indexOf("a.txt"));
        assertEquals(2, activity.preferences.getInt("sortBy", 0));
    }

    @Test
    public void gridViewIsKeptForTheNextStart() throws Exception {
        file("a.txt", "1");
        openStorage();
        tapAction(ToolbarAction.GRID_VIEW);
        layout();
        screenshot(activity.getWindow().getDecorView(), "grid");
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(offered().contains("List view") && !offered().contains("Grid view"));
        // The activity is finished and App.onCreate runs again, so the next openStorage starts
        // fresh and must read the saved grid mode.
        finishActivity();
        ((com.file.manager.windows.file.explorer.classic.core.App) activity.getApplication()).onCreate();
        openStorage();
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        tapAction(ToolbarAction.LIST_VIEW);
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void selectAllSelectsEveryEntry() throws Exception {
        file("a.txt", "1");
        file("b.txt", "2");
        openStorage();
        tapAction(ToolbarAction.SELECT_ALL);
        // Every listed entry ends up selected, and two or more selections bring up the
        // several-selected group.
        assertEquals(names().size(), activity.getCurrentAdapter().getSelectedItems().length);
        assertTrue(activity.toolbarView.currentGroup == activity.toolbarView.severalSelectedGroup);
    }

    @Test
    public void favouritesAreSavedListedAndOpened() throws Exception {
        File fav = folder("fav");
        File gone = folder("gone");
        openStorage();
        // gone is entered and added first, yet the saved file lists fav before gone, so the
        // written order is not the order of adding.
        tapRow("gone");
        waitFor(() -> activity.getCurrentPath().endsWith("/gone"));
        tapAction(ToolbarAction.ADD_FAVORITE);
        assertTrue(offered().contains("Remove from favorites") && !offered().contains("Add to favorites"));
        tapAction(ToolbarAction.UP_ONE_LEVEL);
        waitFor(() -> activity.getCurrentPath().equals(storage.getPath()));
        tapRow("fav");
        waitFor(() -> activity.getCurrentPath().endsWith("/fav"));
        tapAction(ToolbarAction.ADD_FAVORITE);
        File saved = new File(activity.getApplicationInfo().dataDir, "favorites.dat");
        // the first save may already be on disk: wait for the one that holds both
        waitFor(() -> FavoritesStore.getInstance(activity, null).saveTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList(fav.getPath(), gone.getPath()), Files.readAllLines(saved.toPath()));
        // read again at the next start
        FavoritesStore.instance = null;
        tapAction(ToolbarAction.HOME);
        tapAction(ToolbarAction.FAVORITES);
        ListView list = dialog().findViewById(R.id.list2);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is gone, the second saved path. Opening it makes it current, and Remove is offered
        // because it is a favourite.
        list.performItemClick(null, 1, 1);
        waitFor(() -> gone.getPath().equals(activity.getCurrentPath()));
        assertTrue(offered().contains("Remove from favorites"));
        tapAction(ToolbarAction.HOME);
        // After the folder is deleted, opening its entry shows the not-available message, and the
        // store drops that path, leaving only fav.
        gone.delete();
        tapAction(ToolbarAction.FAVORITES);
        list = dialog().findViewById(R.id.list2);
        list.performItemClick(null, 1, 1);
        assertEquals("This location is not available", ((MessageDialog) dialog()).messageView.getText().toString());
        assertEquals(Arrays.asList(fav.getPath()), FavoritesStore.getInstance(activity, null).favorites);
    }

    @Test
    public void exitClosesTheApp() {
        openStorage();
        tapAction(ToolbarAction.EXIT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingBarShowsOnlyForSlowLoads() {
        openStorage();
        // At 200 ms showLoadingDelayed has still shown nothing; by 600 ms the bar is visible with
        // no vertical offset, so the delay lies between the two.
        activity.showLoadingDelayed();
        advance(200);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        advance(400);
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertEquals("Loading…", activity.loadingText.getText().toString());
        assertEquals(0, activity.loadingLayout.getTranslationY(), 0.1);
        // hideLoading hides the bar at once, with no clock advance.
        activity.hideLoading();
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }
}
