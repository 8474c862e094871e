/*
 * Wires the filter bar's button and text field to MainActivity; pressing the button closes the
 * filter. Closing restores the current adapter's full item list, switches the activity back to
 * explorer mode, detaches whatever TextWatcher is stored in watcher and hides the keyboard.
 */
package app.explorer.actions;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.search.ui.FileListAdapter;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

public class FilterController implements View.OnClickListener {

    public MainActivity activity;

    public EditText filterEdit;
    public Button actionButton;
    public TextWatcher watcher;

    public FilterController(MainActivity activity, ViewGroup parentView) {
        this.activity = activity;

        // Both views are looked up in parentView, which must contain actionButton and
        // filterEditText.
        actionButton = (Button) parentView.findViewById(R.id.actionButton);
        filterEdit = (EditText) parentView.findViewById(R.id.filterEditText);

        FontSet fontSet = ((App)this.activity.getApplication()).fontSet;
        fontSet.applyPrimaryStyle(actionButton);  fontSet.applyPrimaryStyle(filterEdit);

        actionButton.setOnClickListener(this);
    }

    public void closeFilter(){
        FileListAdapter fileListAdapter = activity.getCurrentAdapter();

        // Passing allItems back undoes any narrowing of the displayed list.
        fileListAdapter.updateItems(fileListAdapter.allItems);

        activity.setMode(MainActivity.Mode.explorer);
        filterEdit.removeTextChangedListener(watcher);

        App.hideKeyboard(filterEdit);
    }



    @Override
    public void onClick(View v) {
        // cancel
        closeFilter();
    }





}
