/*
 * Wraps the popup menu frame. A click on the surrounding frame hides the menu. setItems binds a
 * list of MenuItems through a single adapter created on first use. It then sends a row tap to the
 * owner's controller, with the item's tag cast to ToolbarAction, before hiding the menu.
 */
package app.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.fileops.messages.MenuItem;

import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.toolbar.MenuView;

import java.util.ArrayList;

public class ToolbarMenu {

	public interface ToolbarMenuOwner {

	}

	public Activity activity;
	public MenuView menuView;
	public MenuItemAdapter adapter;
	public ToolbarMenuOwner itemListener;

	public ToolbarMenu(Activity activity, FrameLayout menu) {
		this.activity = activity;
		// The menu view is found inside the frame, and setTotalView gives it the whole frame,
		// whose own click listener below closes the menu.
		this.menuView = (MenuView)menu.findViewById(R.id.menuFrame);
		this.menuView.setTotalView(menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuView.hide();
			}
		});
	}

	public void setItems(ArrayList<MenuItem> items, ToolbarMenuOwner itemListener) {
System.out.println("======= toolbar set item "+items.size());
		// The adapter is created and attached only once; later calls swap in the new list and
		// notify, keeping the same adapter on the list view.
		if(adapter==null) {
			adapter = new MenuItemAdapter(activity);
			adapter.items = items;
			adapter.notifyDataSetChanged();
			menuView.setAdapter(adapter);
		} else {
			adapter.items = items;
			adapter.notifyDataSetChanged();
		}

		this.itemListener = itemListener;

		// The click listener is replaced on every call and reads adapter.items at tap time, so it
		// uses the latest list. itemListener must be a ToolbarView and each item's tag a
		// ToolbarAction, or these casts throw ClassCastException.
		menuView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(itemListener!=null) {
					MenuItem item = adapter.items.get(position);
					((ToolbarView)itemListener).menuController.onItemSelected((ToolbarAction)item.tag);
				}

				menuView.hide();
			}
		});
	}
}
