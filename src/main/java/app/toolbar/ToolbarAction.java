/*
 * Describes one toolbar or menu action as an integer type plus the icon and title looked up for
 * it. A static counter hands out the types as consecutive ints in declaration order, so
 * UP_ONE_LEVEL is 0 and MORE is 31. The counter then ends at 32, which sizes the ICONS and TITLES
 * tables indexed by type. The constructor loads the type's drawable through ContextCompat and
 * copies its title. selected starts true, and ToolbarView changes it.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.file.manager.windows.file.explorer.classic.R;

public class ToolbarAction {

    public int actionType;
    public String title;
    public Drawable icon;
    /**
     * Starts true. ToolbarView.setItemSelected changes it and calls the group's listener only when
     * the value actually changes.
     */
    public boolean selected = true;

    /**
     * Its value at the moment ICONS and TITLES are created fixes their length, which is 32 once
     * all the constants below are initialized.
     */
    public static int count;

    /**
     * Static initializers run from top to bottom, so each post-increment returns the next free
     * index: UP_ONE_LEVEL 0, BACK 1, FORWARD 2 and so on up to SORT 9.
     */
    public static final int UP_ONE_LEVEL         = count++;
    public static final int BACK                 = count++;
    public static final int FORWARD              = count++;
    public static final int HOME                 = count++;
    public static final int SET_HOME             = count++;
    public static final int REFRESH              = count++;
    public static final int FILTER               = count++;
    public static final int SEARCH               = count++;
    public static final int OPEN_LOCATION        = count++;
    public static final int SORT                 = count++;

    /**
     * This block continues the sequence, with GRID_VIEW at 10 up to SETTINGS at 17.
     */
    public static final int GRID_VIEW            = count++;
    public static final int LIST_VIEW            = count++;
    public static final int ADD_FAVORITE        = count++;
    public static final int REMOVE_FAVORITE     = count++;
    public static final int FAVORITES            = count++;
    public static final int NEW_FOLDER           = count++;
    public static final int NEW_FILE             = count++;
    public static final int SETTINGS             = count++;

    /**
     * CUT takes 18, and the last constant, MORE, takes 31, which leaves count at 32.
     */
    public static final int CUT                  = count++;
    public static final int COPY                 = count++;
    public static final int PASTE                = count++;
    public static final int EXTRACT              = count++;
    public static final int COMPRESS             = count++;
    public static final int RENAME               = count++;
    public static final int DELETE               = count++;
    public static final int PROPERTIES           = count++;
    public static final int OPEN_AS              = count++;
    public static final int SHARE                = count++;
    public static final int HELP                 = count++;
    public static final int SELECT_ALL           = count++;
    public static final int EXIT                 = count++;
    public static final int MORE                 = count++;

    /**
     * These arrays must stay after the last constant; declared earlier, they would be sized before
     * count reaches its final value.
     */
    public static final int[] ICONS = new int[count];
    public static final String[] TITLES = new String[count];


    static {

        // Each slot is filled by constant name, so the order here need not match the declaration
        // order. A slot left unassigned would keep the int default of 0.
        ICONS[UP_ONE_LEVEL]      = R.drawable.ic_16_6;
        ICONS[BACK]              = R.drawable.ic_16_9;
        ICONS[FORWARD]           = R.drawable.ic_16_10;
        ICONS[HOME]              = R.drawable.ic_16_home3;
        ICONS[SET_HOME]          = R.drawable.ic_16_sethome2;
        ICONS[REFRESH]           = R.drawable.ic_16_refresh2;
        ICONS[FILTER]            = R.drawable.ic_16_8;
        ICONS[SEARCH]            = R.drawable.ic_16_67;
        ICONS[OPEN_LOCATION]     = R.drawable.ic_16_open_folder;
        ICONS[SORT]              = R.drawable.ic_16_2;

        ICONS[GRID_VIEW]         = R.drawable.ic_16_50;
        ICONS[LIST_VIEW]         = R.drawable.ic_16_list;
        ICONS[ADD_FAVORITE]      = R.drawable.ic_16_fv_add;
        ICONS[REMOVE_FAVORITE]   = R.drawable.ic_16_fv_remove;
        ICONS[FAVORITES]         = R.drawable.ic_16_51;
        ICONS[NEW_FOLDER]        = R.drawable.ic_16_45;
        ICONS[NEW_FILE]          = R.drawable.ic_16_56;
        ICONS[SETTINGS]          = R.drawable.ic_16_setting;

        ICONS[CUT]               = R.drawable.ic_16_27;
        ICONS[COPY]              = R.drawable.ic_16_28;
        ICONS[PASTE]             = R.drawable.ic_16_29;
        ICONS[EXTRACT]           = R.drawable.ic_16_47;
        ICONS[COMPRESS]          = R.drawable.ic_16_46;
        ICONS[RENAME]            = R.drawable.ic_16_24;
        ICONS[DELETE]            = R.drawable.ic_16_19;
        ICONS[PROPERTIES]        = R.drawable.ic_16_31;
        ICONS[OPEN_AS]           = R.drawable.ic_16_52;
        ICONS[SHARE]             = R.drawable.ic_16_share;
        ICONS[HELP]              = R.drawable.ic_16_help;
        ICONS[SELECT_ALL]        = R.drawable.ic_16_select_all;
        ICONS[EXIT]              = R.drawable.ic_16_exit;
        ICONS[MORE]              = R.drawable.ic_16_menu2;


        // The titles are fixed English strings, not string resources. ToolbarView.onLongClick also
        // shows them as tooltip text.
        TITLES[UP_ONE_LEVEL]      = "Up one level";
        TITLES[BACK]              = "Back";
        TITLES[FORWARD]           = "Forward";
        TITLES[HOME]              = "Home";
        TITLES[SET_HOME]          = "Set as home";
        TITLES[REFRESH]           = "Refresh";
        TITLES[FILTER]            = "Filter";
        TITLES[SEARCH]            = "Search";
        TITLES[OPEN_LOCATION]     = "Open file/folder location";
        TITLES[SORT]              = "Sort";

        TITLES[GRID_VIEW]         = "Grid view";
        TITLES[LIST_VIEW]         = "List view";
        TITLES[ADD_FAVORITE]      = "Add to favorites";
        TITLES[REMOVE_FAVORITE]   = "Remove from favorites";
        TITLES[FAVORITES]         = "Favorites";
        TITLES[NEW_FOLDER]        = "New folder";
        TITLES[NEW_FILE]          = "New file";
        TITLES[SETTINGS]          = "Settings";

        TITLES[CUT]               = "Cut";
        TITLES[COPY]              = "Copy";
        TITLES[PASTE]             = "Paste";
        TITLES[EXTRACT]           = "Extract";
        TITLES[COMPRESS]          = "Compress";
        TITLES[RENAME]            = "Rename";
        TITLES[DELETE]            = "Delete";
        TITLES[PROPERTIES]        = "Properties";
        TITLES[OPEN_AS]           = "Open as…";
        TITLES[SHARE]             = "Share…";
        TITLES[HELP]              = "Help";
        TITLES[SELECT_ALL]        = "Select all";
        TITLES[EXIT]              = "Exit";
        TITLES[MORE]              = "More…";
    }

    public ToolbarAction(Context context, int actionType) {
        this.actionType = actionType;
        // An actionType outside 0 to 31 throws ArrayIndexOutOfBoundsException on this lookup,
        // after actionType has already been stored.
        this.icon = androidx.core.content.ContextCompat.getDrawable(context, ICONS[actionType]);
        this.title = TITLES[actionType];
    }
}
