/*
 * Fills a horizontal toolbar with icon buttons for the current ToolbarGroup and places the rest in
 * a popup menu. The constructor builds one group per screen mode, inflates the menu into the given
 * parent and waits for the container's first layout to learn its width. From that width it works
 * out how many buttons fit, capped at 7, and creates them. setGroup and rebuildButtons then bind
 * the group's actions to the buttons in order, hide the spare buttons and pass the group's menu
 * items to the popup. Clicks send the button's action to the controller, and long presses show its
 * title in a toast below the toolbar.
 */
package app.toolbar;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.ImageButtonPixel;
import com.file.manager.windows.file.explorer.classic.R;

public class ToolbarView implements ToolbarMenu.ToolbarMenuOwner, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Stays -1 until the first layout pass, and rebuildButtons does nothing while it is not
	 * positive.
	 */
	public int visibleCount = -1;

	public int buttonCount;

	public ToolbarGroup navigationGroup;
	public ToolbarGroup fileSelectedGroup;
	public ToolbarGroup folderSelectedGroup;
	public ToolbarGroup severalSelectedGroup;
	public ToolbarGroup archiveGroup;
	public ToolbarGroup homeGroup;
	public ToolbarGroup categoryGroup;
	public ToolbarGroup categorySelectedGroup;
	public ToolbarGroup searchResultsGroup;
	public ToolbarGroup searchOneSelectedGroup;
	public ToolbarGroup searchSeveralSelectedGroup;

	public Activity activity;
	public ItemSelectedListener menuController;
	public LinearLayout container;
	public LayoutInflater inflater;
	public ToolbarMenu menu;

	public ToolbarGroup currentGroup;
	public ImageButtonPixel[] buttons;
	public ToastHelper toastHelper;

	/**
	 * The popup's right margin: the distance from the container's right edge to the last button's
	 * right edge, or -1 before it is first computed.
	 */
	public int menuOffset = -1;

	public int buttonSize;

	public int toolbarWidth = -1;

	public interface ItemSelectedListener {
		void onItemSelected(ToolbarAction action);
	}

	public void setMenuVisible(boolean visible) {
		  if (visible) {
			  // The popup is lined up under the last button slot. If the buttons are not built yet
			  // or that slot is not VISIBLE, the previous margins stay.
			  ImageButton lastBtn = buttons != null ? buttons[visibleCount-1] : null;
			  if (lastBtn != null && lastBtn.getVisibility() == View.VISIBLE) {
				  int offsetTop, offsetRight;
				  int buttonHeight = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_button_size);
				  int paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_top);

				  // E.g. a container 480 px wide with the last button at x 400 and 56 px wide
				  // gives 480 - 400 - 56 = 24.
				  offsetRight = (int)(container.getWidth()-lastBtn.getX() - lastBtn.getWidth());
				  // The top margin is the button height plus the top padding, which places the
				  // popup just below the toolbar.
				  offsetTop = buttonHeight+paddingTop;

				  menuOffset = offsetRight;
System.out.println("======= toolbar menu 2 "+offsetRight + " "+offsetTop);
				  // an offset of -1 keeps the current margin
				  FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)menu.menuView.getLayoutParams();
				  params.setMargins(params.leftMargin, offsetTop == -1 ? params.topMargin : offsetTop,
						  menuOffset == -1 ? params.rightMargin : menuOffset, params.bottomMargin);
			  }
		  menu.menuView.show(true);
		  } else {
			  menu.menuView.hide();
		  }
	}

	public ToolbarView(Activity activity, LinearLayout container, final ViewGroup menu, ItemSelectedListener menuController) {
		// Each group is built once for one screen mode and reused; setGroup compares groups by
		// reference.
		navigationGroup = new ToolbarGroup(activity,ToolbarGroup.NAVIGATION);
		fileSelectedGroup = new ToolbarGroup(activity,ToolbarGroup.FILE_SELECTED);
		folderSelectedGroup = new ToolbarGroup(activity,ToolbarGroup.FOLDER_SELECTED);
		severalSelectedGroup = new ToolbarGroup(activity,ToolbarGroup.SEVERAL_SELECTED);
		archiveGroup = new ToolbarGroup(activity,ToolbarGroup.ARCHIVE);
		homeGroup = new ToolbarGroup(activity,ToolbarGroup.HOME);
		categoryGroup = new ToolbarGroup(activity,ToolbarGroup.CATEGORY);
		categorySelectedGroup = new ToolbarGroup(activity,ToolbarGroup.CATEGORY_SELECTED);
		searchResultsGroup = new ToolbarGroup(activity,ToolbarGroup.SEARCH_RESULTS);
		searchOneSelectedGroup = new ToolbarGroup(activity,ToolbarGroup.SEARCH_ONE_SELECTED);
		searchSeveralSelectedGroup = new ToolbarGroup(activity,ToolbarGroup.SEARCH_SEVERAL_SELECTED);

		this.activity = activity;
		this.menuController = menuController;
		this.toastHelper = new ToastHelper(activity);
		this.container = container;
		this.inflater = LayoutInflater.from(activity);

		// Inflated with attachToRoot false and then added explicitly, then hidden so the toolbar
		// starts with its menu closed.
		FrameLayout menuFrame = (FrameLayout)inflater.inflate(R.layout.menu_layout, menu, false);
		menu.addView(menuFrame);
		this.menu = new ToolbarMenu(activity, menuFrame);
		this.menu.menuView.hide();

		buttonSize = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_button_size);

		// The width is zero before layout, so the button count waits for the first global layout.
		// The listener removes itself, so later layouts do not recount or rebuild.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				toolbarWidth = container.getWidth();
				buttonCount = computeButtonCount(toolbarWidth, container.getPaddingLeft(), container.getPaddingRight());
				// at most 7 buttons are shown
				visibleCount = Math.min(buttonCount, 7);

				rebuildButtons();
			}
		});
	}

	public int computeButtonCount(int width, int paddingLeft, int paddingRight) {
		Log.i("============ ", width+ " "+ buttonSize);
		// Integer division drops a partial button: width 480 with 8 px padding on each side and 56
		// px buttons gives 464 / 56 = 8, and the cap then makes it 7.
		return (width-(paddingLeft + paddingRight)) / buttonSize;
	}

	public void rebuildButtons() {
		// Skipped until the first layout sets visibleCount.
		if (visibleCount <= 0) return;

		if (currentGroup != null) {
			// Called before items and menuItems are read below, so the group receives the slot
			// count first.
			currentGroup.setButtonCount(visibleCount);
		}

		// The buttons are created once. visibleCount is fixed at the first layout, so later
		// rebuilds only rebind the existing buttons.
		if (buttons == null) {
			if (visibleCount <= 0) {
				throw new RuntimeException("Max button count <= 0.");
			}

			buttons = new ImageButtonPixel[visibleCount];

			for (int i = 0; i < visibleCount; i++) {
				ImageButtonPixel button = (ImageButtonPixel)inflater.inflate(R.layout.toolbar_button, container, false);
				buttons[i] = button;
				container.addView(button);
			}
		}

		if (currentGroup != null) {
			// update buttons icon and listener
			for (int i = 0; i < buttons.length; i++) {
				// Slot i shows the group's i-th item, and slots beyond the item count are set to
				// GONE.
				ToolbarAction action = i < currentGroup.items.size()
						? currentGroup.items.get(i) : null;

				if (action != null) {
					buttons[i].setImageDrawable(action.icon);
					buttons[i].setVisibility(View.VISIBLE);
					buttons[i].setOnClickListener(this);
					buttons[i].setOnLongClickListener(this);
					// The tag carries the action that onClick and onLongClick read back.
					buttons[i].setTag(action);
				} else {
					buttons[i].setVisibility(View.GONE);
				}
			}

			// update popup menu items
			menu.setItems(currentGroup.menuItems, this);
		}
		// Every rebuild closes the popup, so it does not stay open showing the previous group's
		// entries.
		setMenuVisible(false);
	}

	@Override
	public void onClick(View v) {
		ToolbarAction action = (ToolbarAction)v.getTag();
		// Any view whose tag is a ToolbarAction works here; the buttons get their tags in
		// rebuildButtons.
		menuController.onItemSelected(action);
	}

	@Override
	public boolean onLongClick(View v) {
		ToolbarAction action = (ToolbarAction)v.getTag();
		ToastHelper helper = this.toastHelper;
		// Cancelling the earlier toast lets repeated long presses replace the tooltip instead of
		// queueing one after another.
		if (helper.toast != null) {
			helper.toast.cancel();
		}
		helper.toast = ToastHelper.makeToast(helper.context, action.title);
		int buttonHeight = helper.context.getResources().getDimensionPixelSize(R.dimen.toolbar_button_size);
		int offsetTop = helper.context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_top) + buttonHeight;
		// show the title just below the toolbar
		helper.toast.setGravity(Gravity.TOP, 0, helper.context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_bottom) + offsetTop);
		helper.toast.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public void setGroup(ToolbarGroup group) {
		// Setting the same group again does nothing. Before the first layout the group is only
		// stored, and it is bound when the layout callback rebuilds.
		if (currentGroup == group) {
			return;
		}

		currentGroup = group;

		if (visibleCount > 0) {
			rebuildButtons();
		}
	}

	public void setItemSelected(boolean selected, int actionType) {
		boolean selectionChanged = false;

		// currentGroup must be non-null. Listener i belongs to action i, and only the first action
		// of the given type is checked. changed is overwritten on every call, so it records only
		// whether this call changed a flag.
		for (int i = 0; i < currentGroup.actions.length; i++) {
			ToolbarAction action = currentGroup.actions[i];
			if (action.actionType == actionType) {
				if (action.selected != selected) {
					action.selected = selected;
					currentGroup.listeners[i].onItemSelected(action);
					selectionChanged = true;
				}
				break;
			}
		}

		currentGroup.changed = selectionChanged;
	}
}
