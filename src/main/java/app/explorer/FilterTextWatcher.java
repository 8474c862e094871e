/*
 * Forwards every edit of the filter field to the current list adapter's filter, and only
 * afterTextChanged does any work.
 */
package app.explorer;

import android.text.Editable;
import android.text.TextWatcher;

import app.explorer.actions.FilterController;

/**
 * Narrows the current list to the typed text.
 */
public class FilterTextWatcher implements TextWatcher {

    public final FilterController controller;

    public FilterTextWatcher(FilterController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The adapter is looked up on each change, so after the view switches lists the new list
        // is the one filtered.
        controller.activity.getCurrentAdapter().getFilter().filter(s);
    }
}
