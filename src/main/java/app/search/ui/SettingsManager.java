/*
 * Loads the explorer's display preferences from the default SharedPreferences into fields at
 * construction, and builds the two dialogs that change them. The settings dialog edits only the
 * hidden-file and thumbnail flags. The sort dialog lists one row per sort option. Each dialog
 * saves its choice with a synchronous commit and then refreshes the list or runs a callback.
 * defaultValue supplies each boolean key's fallback and rejects unknown keys. The constructor also
 * records the first launch time and turns the ads flag on once enough time has passed.
 */
package app.search.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ButtonDialog;
import app.explorer.actions.FontSet;
import app.fileops.core.SortOptions;

import com.file.manager.windows.file.explorer.classic.ImageViewPixel;
import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.CheckableItem;

public class SettingsManager {

    public SharedPreferences preferences;
    public boolean showThumbs;
    public boolean showHidden;
    /**
     * Snapshot of showThumbs taken at construction; the settings dialog changes showThumbs but
     * never this field.
     */
    public boolean initialShowThumbs;
    public boolean showFileSize;
    public boolean showLastModified;
    public boolean showPermissions;
    /**
     * Index into the SortOptions arrays; 0 is the fallback when no sortBy value is stored.
     */
    public int sortOrder = 0;
    public boolean listMode;
    public boolean showAds;

    public SettingsManager(App app) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        showThumbs = preferences.getBoolean("showThumbs", defaultValue("showThumbs"));
        showHidden = preferences.getBoolean("showHidden", defaultValue("showHidden"));
        initialShowThumbs = showThumbs;
        showLastModified = preferences.getBoolean("showLastModified", defaultValue("showLastModified"));
        showFileSize = preferences.getBoolean("showFileSize", defaultValue("showFileSize"));
        showPermissions = preferences.getBoolean("showPermissions", defaultValue("showPermissions"));
        sortOrder = preferences.getInt("sortBy", sortOrder);
        listMode = preferences.getBoolean("view", defaultValue("view"));
        // Once this is stored as true, the time check below is skipped on later launches.
        showAds = preferences.getBoolean("showAds", false);

        // Ads are enabled once two days have passed since the first launch
        if (!showAds) {
            // A value of 0 means no launch has been recorded; the first run stores the current
            // time and leaves ads off.
            long installDate = preferences.getLong("installDate", 0L);
            System.out.println("======= install date " + installDate + " " + (System.currentTimeMillis() - installDate));
            if (installDate == 0L) {
                preferences.edit().putLong("installDate", System.currentTimeMillis()).apply();
            } else if (System.currentTimeMillis() - installDate > 1000L * 60 * 60 * 24 * 2) {
                showAds = true;
                preferences.edit().putBoolean("showAds", true).apply();
            }
        }
    }

    /**
     * Gives the default for each mapped boolean key. Any unmapped key throws
     * IllegalArgumentException, so a new key must be added to one of the two groups before it is
     * read with this default.
     */
    public static boolean defaultValue(String key) {
        switch (key) {
            case "showPermissions":
            case "goBack_checkbox":
            case "showHidden":
            case "books_added":
            case "rootmode":
            case "colorednavigation":
            case "texteditor_newstack":
            case "typeablepaths":
            case "regex":
            case "matches":
                return false;

            case "showFileSize":
            case "showDividers":
            case "showHeaders":
            case "circularimages":
            case "coloriseIcons":
            case "showThumbs":
            case "showAPKIcon":
            case "sidebar_quickaccess_enable":
            case "needtosethome":
            case "sidebar_folders_enable":
            case "view":
            case "showLastModified":
                return true;

            default:
                throw new IllegalArgumentException("Please map '" + key + "'");
        }
    }

    /**
     * Builds, but does not show, a dialog with hidden-file and thumbnail checkboxes preset from
     * the current fields. Cancel discards the changes. OK copies both checkbox states into the
     * fields, commits them, refreshes the activity's list and closes the dialog.
     */
    public ButtonDialog createSettingsDialog(final MainActivity activity) {
        ButtonDialog dialog = new ButtonDialog(activity, true);
        dialog.messageText = activity.getString(R.string.title_setting);

        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_setting, null);
        final CheckableItem showHiddenCheckbox = (CheckableItem) contentView.findViewById(R.id.checkLine1);
        final CheckableItem showThumbsCheckbox = (CheckableItem) contentView.findViewById(R.id.checkLine2);

        showHiddenCheckbox.checkBox.setChecked(showHidden);
        showThumbsCheckbox.checkBox.setChecked(showThumbs);

        showHiddenCheckbox.setText(activity.getString(R.string.show_hidden));
        showThumbsCheckbox.setText(activity.getString(R.string.show_thumbs));

        FontSet fontSet = ((App) activity.getApplication()).fontSet;
        fontSet.applyPrimaryStyle(showHiddenCheckbox.label);
        fontSet.applyPrimaryStyle(showThumbsCheckbox.label);

        dialog.contentView = contentView;
        dialog.negativeText = activity.getString(R.string.button_cancel);
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        };

        dialog.positiveText = activity.getString(R.string.button_ok);
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // commit writes synchronously, so the new values are stored before refreshList
                // runs.
                showHidden = showHiddenCheckbox.checkBox.isChecked();
                showThumbs = showThumbsCheckbox.checkBox.isChecked();

                preferences.edit()
                        .putBoolean("showHidden", showHidden)
                        .putBoolean("showThumbs", showThumbs)
                        .commit();

                activity.refreshList();
                dialogInterface.cancel();
            }
        };

        return dialog;
    }

    /**
     * Builds a dialog with one row for each entry in SortOptions.labels. SortOptions.icons is read
     * at the same index, so it must be at least as long. The row that matches sortOrder is marked
     * selected.
     */
    public ButtonDialog createSortDialog(final MainActivity activity, final Runnable callback) {
        final ButtonDialog dialog = new ButtonDialog(activity, true);
        dialog.messageText = activity.getString(R.string.title_sort_by);

        View contentView = dialog.getLayoutInflater().inflate(R.layout.dialog_sortby, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.sortByLayout);

        for (int i = 0; i < SortOptions.labels.length; i++) {
            View item = dialog.getLayoutInflater().inflate(R.layout.menu_item, layout, false);
            ImageViewPixel icon = (ImageViewPixel) item.findViewById(R.id.imageView);
            TextView text = (TextView) item.findViewById(R.id.textView);

            icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, SortOptions.icons[i]));
            text.setText(activity.getString(SortOptions.labels[i]));

            ((App) activity.getApplication()).fontSet.applyPrimaryStyle(text);

            if (sortOrder == i) {
                item.setSelected(true);
            }

            layout.addView(item);
            // Copied into a final local so each click handler keeps its own row index.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking the current order only closes the dialog, so the callback runs only
                    // on a real change. With sortOrder 2, tapping row 2 just closes, while tapping
                    // row 0 stores 0 under sortBy and runs the callback.
                    if (index == sortOrder) {
                        dialog.cancel();
                        return;
                    }

                    sortOrder = index;
                    preferences.edit().putInt("sortBy", sortOrder).commit();
                    callback.run();
                    dialog.cancel();
                }
            });
        }

        dialog.contentView = contentView;
        // The only button is a close button, which cancels the dialog without saving.
        dialog.negativeText = activity.getString(R.string.button_close);
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        };

        return dialog;
    }
}
