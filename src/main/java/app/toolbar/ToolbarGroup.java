package app.toolbar;

import android.content.Context;

import app.fileops.messages.MenuItem;

import java.util.ArrayList;

/**
 * The actions one situation offers. The selected ones are split into the toolbar's buttons and,
 * when they don't all fit, a "More…" button whose menu holds the rest.
 */
public class ToolbarGroup implements ToolbarView.ItemSelectedListener {

    public static final int NAVIGATION = 0;
    public static final int FILE_SELECTED = 1;
    public static final int FOLDER_SELECTED = 2;
    public static final int SEVERAL_SELECTED = 3;
    public static final int ARCHIVE = 4;
    public static final int HOME = 5;
    public static final int CATEGORY = 6;
    public static final int CATEGORY_SELECTED = 7;
    public static final int SEARCH_RESULTS = 8;
    public static final int SEARCH_ONE_SELECTED = 9;
    public static final int SEARCH_SEVERAL_SELECTED = 10;

    public static final int[][] ACTIONS = {
            // NAVIGATION: a folder, nothing selected
            {ToolbarAction.UP_ONE_LEVEL, ToolbarAction.HOME, ToolbarAction.REFRESH, ToolbarAction.NEW_FOLDER,
                    ToolbarAction.NEW_FILE, ToolbarAction.PASTE, ToolbarAction.SEARCH, ToolbarAction.FILTER,
                    ToolbarAction.SELECT_ALL, ToolbarAction.SORT, ToolbarAction.GRID_VIEW, ToolbarAction.LIST_VIEW,
                    ToolbarAction.ADD_FAVORITE, ToolbarAction.REMOVE_FAVORITE, ToolbarAction.FAVORITES,
                    ToolbarAction.PROPERTIES, ToolbarAction.SETTINGS, ToolbarAction.HELP, ToolbarAction.EXIT},
            // FILE_SELECTED: one file selected
            {ToolbarAction.OPEN_AS, ToolbarAction.SHARE, ToolbarAction.EXTRACT, ToolbarAction.COPY, ToolbarAction.CUT,
                    ToolbarAction.DELETE, ToolbarAction.RENAME, ToolbarAction.COMPRESS, ToolbarAction.PROPERTIES,
                    ToolbarAction.SELECT_ALL, ToolbarAction.HELP, ToolbarAction.EXIT},
            // FOLDER_SELECTED: one folder selected
            {ToolbarAction.COPY, ToolbarAction.CUT, ToolbarAction.DELETE, ToolbarAction.RENAME, ToolbarAction.COMPRESS,
                    ToolbarAction.PROPERTIES, ToolbarAction.SELECT_ALL, ToolbarAction.HELP, ToolbarAction.EXIT},
            // SEVERAL_SELECTED: several selected
            {ToolbarAction.COPY, ToolbarAction.CUT, ToolbarAction.DELETE, ToolbarAction.COMPRESS,
                    ToolbarAction.PROPERTIES, ToolbarAction.SELECT_ALL, ToolbarAction.HELP, ToolbarAction.EXIT},
            // ARCHIVE: the archive screen
            {ToolbarAction.UP_ONE_LEVEL, ToolbarAction.EXTRACT, ToolbarAction.SELECT_ALL, ToolbarAction.HELP,
                    ToolbarAction.EXIT},
            // HOME: the home page
            {ToolbarAction.FAVORITES, ToolbarAction.SETTINGS, ToolbarAction.HELP, ToolbarAction.EXIT},
            // CATEGORY: a category list, nothing selected
            {ToolbarAction.UP_ONE_LEVEL, ToolbarAction.HOME, ToolbarAction.REFRESH, ToolbarAction.FILTER,
                    ToolbarAction.SELECT_ALL, ToolbarAction.SORT, ToolbarAction.GRID_VIEW, ToolbarAction.LIST_VIEW,
                    ToolbarAction.SETTINGS, ToolbarAction.HELP, ToolbarAction.EXIT},
            // CATEGORY_SELECTED: a category list with a selection
            {ToolbarAction.OPEN_LOCATION, ToolbarAction.OPEN_AS, ToolbarAction.SHARE, ToolbarAction.COPY,
                    ToolbarAction.CUT, ToolbarAction.DELETE, ToolbarAction.RENAME, ToolbarAction.COMPRESS,
                    ToolbarAction.PROPERTIES, ToolbarAction.SELECT_ALL, ToolbarAction.HELP, ToolbarAction.EXIT},
            // SEARCH_RESULTS: search results, nothing selected
            {ToolbarAction.HOME, ToolbarAction.SELECT_ALL, ToolbarAction.HELP, ToolbarAction.EXIT},
            // SEARCH_ONE_SELECTED: search results, one selected
            {ToolbarAction.OPEN_LOCATION, ToolbarAction.OPEN_AS, ToolbarAction.SHARE, ToolbarAction.COPY,
                    ToolbarAction.CUT, ToolbarAction.DELETE, ToolbarAction.PROPERTIES, ToolbarAction.SELECT_ALL,
                    ToolbarAction.HELP},
            // SEARCH_SEVERAL_SELECTED: search results, several selected
            {ToolbarAction.COPY, ToolbarAction.CUT, ToolbarAction.DELETE, ToolbarAction.PROPERTIES,
                    ToolbarAction.SELECT_ALL, ToolbarAction.HELP},
    };

    public ToolbarAction[] actions;
    /**
     * Told when the action at the same index is selected or unselected.
     */
    public ToolbarView.ItemSelectedListener[] listeners;
    public boolean changed;
    public ArrayList<ToolbarAction> items = new ArrayList<>();
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public ToolbarAction moreAction;
    public int buttonCount;

    public ToolbarGroup(Context context, int kind) {
        actions = new ToolbarAction[ACTIONS[kind].length];
        listeners = new ToolbarView.ItemSelectedListener[actions.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new ToolbarAction(context, ACTIONS[kind][i]);
            listeners[i] = this;
        }
        moreAction = new ToolbarAction(context, ToolbarAction.MORE);
    }

    /**
     * All selected actions become buttons when they fit; otherwise the first count - 1 do, the
     * last button is "More…" and the menu holds the rest.
     */
    public void setButtonCount(int count) {
        buttonCount = count;
        items.clear();
        menuItems.clear();
        ArrayList<ToolbarAction> selected = new ArrayList<>();
        for (ToolbarAction action : actions) {
            if (action.selected) selected.add(action);
        }
        int buttons = selected.size() <= count ? selected.size() : count - 1;
        for (int i = 0; i < selected.size(); i++) {
            ToolbarAction action = selected.get(i);
            if (i < buttons) items.add(action);
            else menuItems.add(new MenuItem(action.icon, action.title, action));
        }
        if (!menuItems.isEmpty()) items.add(moreAction);
    }

    @Override
    public void onItemSelected(ToolbarAction action) {
        setButtonCount(buttonCount);
    }
}
