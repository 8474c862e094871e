package com.file.manager.windows.file.explorer.classic.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The overflow menu: a list shown over the screen inside its full-screen frame.
 */
public class MenuView extends FrameLayout {

    public ListView listView;
    public View totalView;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTotalView(View totalView) {
        this.totalView = totalView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * With front set the menu is raised above the rest of the screen.
     */
    public void show(boolean front) {
        totalView.setVisibility(VISIBLE);
        if (front) totalView.bringToFront();
    }

    public void hide() {
        totalView.setVisibility(GONE);
    }

    public boolean isShowing() {
        return totalView.getVisibility() == VISIBLE;
    }
}
