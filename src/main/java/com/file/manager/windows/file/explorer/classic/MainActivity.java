/*
 * Drives the main file-browser screen. It switches between a home page of storages and shortcuts
 * and a RecyclerView listing of one folder, with search and filter overlays chosen by mode.
 * loadPath loads a folder on a background task, and its callback, showLoadedList, updates the
 * adapter items, toolbar group, address bar, scroll position and directory watcher. Broadcasts and
 * scheduleRefresh trigger reloads, throttled through refreshScheduled, pendingRefresh and
 * lastUpdateTime. Toolbar taps arrive in onItemSelected and go to the navigator, FileActions,
 * SearchController and FilterController, which all read and write this activity's public fields.
 * The path "7" stands for the home page throughout.
 */
package com.file.manager.windows.file.explorer.classic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.explorer.actions.BaseExplorerActivity;
import app.explorer.actions.CancelListener;
import app.explorer.actions.CancelSearchListener;
import app.explorer.actions.DialogCancelListener;
import app.explorer.actions.ExitAppListener;
import app.explorer.actions.ReloadOnDismissListener;
import app.explorer.actions.ExplorerPresenter;
import app.explorer.actions.FileActions;
import app.explorer.actions.FilterController;
import app.explorer.FilterTextWatcher;
import app.explorer.actions.HomeListAdapter;
import app.explorer.actions.HostCancelListener;
import app.explorer.actions.RenameConfirmListener;
import app.explorer.actions.SearchController;
import app.explorer.actions.SearchInputListener;
import app.search.ui.HistoryAdapter;
import app.search.ui.HistoryItemClickListener;
import app.search.ui.FavoritesStore;
import app.search.ui.FileListAdapter;
import app.search.ui.HistoryEntry;
import app.search.ui.HistoryItem;
import app.search.ui.ListEntry;
import app.explorer.data.LoadResult;
import app.explorer.data.LocationHistory;
import app.search.ui.SettingsManager;
import app.explorer.data.files.FileChangeHandler;
import app.fileops.core.FileChecks;
import app.fileops.core.FileEventObserver;
import app.fileops.core.FileInfo;
import app.fileops.core.FileInfo2;
import app.fileops.core.FileItem;
import app.fileops.core.FileSource;
import app.fileops.core.PasteTask;
import app.fileops.core.PathFormatter;
import app.explorer.data.files.PermissionHelper;
import app.explorer.data.files.ResultCallback;
import app.fileops.core.TaskQueue;
import app.explorer.data.files.archive.ArchiveFormats;
import app.dialog.ButtonDialog;
import app.dialog.EnterTextDialog;
import app.dialog.HeightLimitListener;
import app.dialog.MessageDialog;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarGroup;
import app.toolbar.ToolbarView;
import app.fileops.messages.Dimensions;
import app.fileops.messages.SpanLinkifier;
import app.fileops.messages.ToastHelper;

import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.fastscroller.FastScroller;

import eu.chainfire.libsuperuser.Shell;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One instance serves as toolbar, selection-count, address-link, history and favorites listener,
 * so the adapters, toolbar and history dialogs all call back into this activity.
 */
public class MainActivity extends BaseExplorerActivity
		implements ToolbarView.ItemSelectedListener, FileListAdapter.SelectionCountListener, SpanLinkifier.SpanClickListener, LocationHistory.HistoryItemListener, FavoritesStore.FavoriteListener {
  /**
   * Created in onCreate only when the rootmode preference is on. Its looper is the handler the su
   * shell delivers callbacks on, and onDestroy quits it.
   */
  public static HandlerThread backgroundThread;
  public static Handler backgroundHandler;
  /**
   * Interactive su shell opened in onCreate in root mode and closed in onDestroy. It is static, so
   * any code reaching it through the class shares the same session.
   */
  public static Shell.Interactive rootSession;
  public ExplorerPresenter navigator;
  public FileActions fileOperations;
  public SearchController searchController;
  public FilterController filterController;
  public LocationHistory locationHistory;
  /**
   * Decides which adapter getCurrentAdapter returns and which of the address, filter and search
   * frames is visible. Change it through setMode so the frames stay in step with the value.
   */
  public Mode mode;
  public HomeListAdapter homePage;
  public RecyclerView recyclerView;
  public FastScroller fastScroller;
  /**
   * explorerAdapter holds the folder listing and is created on the first load by setExplorerList.
   * searchAdapter is rebuilt each time a search starts.
   */
  public FileListAdapter explorerAdapter;
  public FileListAdapter searchAdapter;
  public LinearLayoutManager linearLayoutManager;
  public GridLayoutManager gridLayoutManager;
  public EditText filterEdit;
  public TextView addressText;
  public HorizontalScrollView addressScroll;
  public Button actionButton;
  public ImageButtonPixel dropDownButton;
  public ViewGroup addressFrame;
  public ViewGroup filterFrame;
  public ViewGroup searchFrame;
  public TextView filterLabel;
  public FrameLayout listArea;
  public LinearLayout totalLayout;
  /**
   * Holds a folder path, a path PathFormatter.isVirtualPath accepts, or "7" for the home page.
   * Normally set through setCurrentPath so the address bar follows; OPEN_LOCATION assigns it
   * directly.
   */
  public String currentPath;
  /**
   * Whether the shown folder is in the favorites store; updateToolbar uses it to pick which of
   * ADD_FAVORITE and REMOVE_FAVORITE is flagged.
   */
  public boolean currentFavorite;
  public FileEventObserver directoryWatcher;
  public SettingsManager settings;
  /**
   * Built once by updateAddress and reused, so both posted scroll calls share one Runnable.
   */
  public Runnable scrollToEnd;
  /**
   * The folder load in progress; loadPath cancels it if it is still running before starting
   * another.
   */
  public PathFormatter loadTask;
  /**
   * Time stamp of the last reloadList. refreshTask reads it to drop a delayed refresh that would
   * run within 2 seconds of that reload.
   */
  public long lastUpdateTime;
  public MediaScannerConnection mediaScanner;
  /**
   * Starting column count, used until the first layout pass of totalView in onCreate computes one
   * from the screen width.
   */
  public int gridColumns = 3;
  /**
   * Source of the shown listing. It is passed to every reload, history entry and new-file or
   * new-folder prompt; showHomePage sets it to CUSTOM.
   */
  public FileSource openMode = FileSource.UNKNOWN;
  /**
   * Set when a refresh is asked for while the list is hidden. onStart acts on it, and loadPath and
   * showHomePage clear it.
   */
  public boolean pendingRefresh = false;
  public SpanLinkifier addressLinkifier = new SpanLinkifier();
  /**
   * True while refreshTask is posted on uiHandler, so scheduleRefresh posts at most one at a time.
   */
  public boolean refreshScheduled = false;
  public Handler uiHandler = new Handler();
  public Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      // Cleared first, so a later scheduleRefresh can post again even when this run is skipped.
      refreshScheduled = false;

      System.out.println("========= event update file list task "+((System.currentTimeMillis()-lastUpdateTime<2000)?"cancel":"ok"));

      long currentTime = System.currentTimeMillis();
      // Example: a reload at 0 ms and a change event at 500 ms post this task for 1500 ms. Since
      // 1500 - 0 < 2000, the run is skipped and the list keeps the result of that reload.
      if (currentTime - lastUpdateTime < 2000) return; // the list was reloaded less than 2 seconds ago

      refreshList();
    }
  };
  public BroadcastReceiver loadListReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A hidden list is left alone here; unlike scheduleRefresh, this path does not set
      // pendingRefresh.
      if (recyclerView.getVisibility() != View.VISIBLE) return;
      // only the open modes read through java.io.File update the media store
      if (openMode == FileSource.FILE || openMode == FileSource.ROOT) {
        // Path of a changed file carried by the broadcast. When it is absent, only the list reload
        // below runs.
        String scanfile = intent.getStringExtra("loadlist_file");
        if (scanfile != null) {
          // On KitKat and later the file is scanned through a MediaScannerConnection once it
          // connects; older versions use FileChecks.scanFile.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            String[] plainPaths = new String[]{scanfile};
            MediaScannerConnection.MediaScannerConnectionClient client =
                new MediaScannerConnection.MediaScannerConnectionClient() {
                  @Override
                  public void onScanCompleted(String path, Uri uri) {
                    Log.d("SCAN completed", path);
                  }

                  @Override
                  public void onMediaScannerConnected() {
                    // A scan can only be requested on a connected scanner, so it is issued from
                    // this callback rather than right after connect.
                    mediaScanner.scanFile(scanfile, null);
                  }
                };
            // Any earlier connection is dropped so mediaScanner holds only the newest one, which
            // onStop disconnects.
            if (mediaScanner!=null) mediaScanner.disconnect();
            mediaScanner = new MediaScannerConnection(context, client);
            mediaScanner.connect();
          } else {
            FileChecks.scanFile(new File(scanfile), context);
          }
        }
      }
      // Runs for every open mode, so each loadlist broadcast reloads the shown folder with its
      // scroll position kept.
      refreshList();
      System.out.println("========= rename update file list");
    }
  };
  public BroadcastReceiver failedOpsReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      ArrayList failedOps =
          intent.getStringArrayListExtra("failedOps");
      if (failedOps != null) {
        // An open dialog is dismissed first, so the failure list replaces it rather than stacking
        // on top.
        final FileActions actions = fileOperations;
        actions.activity
            .dismissDialog();
        ButtonDialog dialog = new ButtonDialog(actions.activity, false);
        dialog.messageText =
            (actions.activity.getString(R.string.operation_unsuccesful));
        View contentView = dialog.
            getLayoutInflater().inflate(R.layout.dialog_failied_operating_list, null);
        dialog.contentView = (contentView);
        TextView fileList = (TextView)contentView.findViewById(R.id.fileList);
        String fileNames = "";
        // k counts from 1, so the list is numbered from 1, and a newline follows every name except
        // the last. Two failures give "1. a.txt\n2. b.txt".
        for (int k = 1; k <= failedOps.size(); k++) {
          fileNames =
              fileNames + k + ". " + ((FileInfo) failedOps.get(k - 1)).getName() + (k < failedOps.size()? "\n":"");
        }
        fileList.setText(fileNames);
        dialog.fontSet.applyPrimaryStyle(fileList);
        TextView msgText = (TextView) contentView.findViewById(R.id.msg);
        dialog.fontSet.applyPrimaryStyle(msgText);
        dialog.negativeText =
            (actions.activity.getString(R.string.button_cancel));
        dialog.negativeListener =
            (new DialogCancelListener(actions));
        dialog.show();
        actions.activity
            .setDialog(dialog);
      }
    }
  };

  /**
   * Returns the only selected item of the current adapter, or null when nothing or more than one
   * item is selected. Single-item actions such as RENAME, SHARE and OPEN_AS therefore do nothing
   * on a multiple selection.
   */
  public final FileInfo2 getSelectedItem() {
    FileListAdapter adapter = getCurrentAdapter();
    FileInfo2[] selectedItems;
    FileInfo2 selectedItem = null;
    if ((selectedItems = adapter.getSelectedItems()) != null) {
      if (selectedItems.length == 1) {
        selectedItem = selectedItems[0];
      }
    }
    return selectedItem;
  }

  public String getCurrentPath() {
    return currentPath;
  }

  /**
   * Swaps the home page out for the RecyclerView and fast scroller and hides the loading bar. It
   * clears the address with updateAddress(null); showLoadedList sets the real path afterwards.
   */
  public void showFileList() {
    View homeLayout = homePage.scrollView;
    if (homeLayout.getParent() == listArea) {
      listArea.removeView(homeLayout);
    }
    recyclerView.setVisibility(View.VISIBLE);
    fastScroller.setVisibility(View.VISIBLE);
    fastScroller.refresh();
    hideLoading();
    updateAddress(null);
  }

  /**
   * The home page counts as shown either when currentPath is "7" or when its scroll view is
   * attached to listArea. The length check only avoids comparing longer paths with "7".
   */
  public boolean isHomeShown() {
    if (this.currentPath.length() == 1) {
      if (this.currentPath.equalsIgnoreCase("7")) {
        return true;
      }
    }
    return (homePage != null && homePage.scrollView.getParent() == listArea);
  }

  /**
   * Reads the preference on each call, so onCreate and onDestroy each test the value current at
   * that moment.
   */
  public boolean isRootMode() {
    return getBooleanPref("rootmode");
  }

  /**
   * Returns to explorer mode, applying the current adapter, the layout manager that matches
   * listMode and the navigation toolbar group.
   */
  public void resetExplorer() {

    setMode(Mode.explorer);
    setListAdapter(getCurrentAdapter());
    setListLayoutManager((settings.listMode ? linearLayoutManager : gridLayoutManager));
    toolbarView.setGroup(toolbarView.navigationGroup);
    updateToolbar();
  }

  /**
   * When the home page is already on screen, rebuilds it in place through showHomePage.
   */
  public void closeHomeIfShown() {
    if (isHomeShown()) {
      showHomePage();
    }
  }

  /**
   * Leaves search or filter mode through its controller; explorer mode is left untouched.
   */
  public void closeModeOverlay() {
    if (mode==Mode.search) {
      searchController.cancelSearch();
    } else if (mode==Mode.filter) {
      filterController.closeFilter();
    }
  }

  /**
   * An active search or filter is ended first, so the mode is back to normal before the home page
   * replaces the list.
   */
  public void showHomePage() {

    if (mode == Mode.search) {
      searchController.cancelSearch();
    } else if (mode == Mode.filter) {
      filterController.closeFilter();
    }

    // Refills navigator.storages and navigator.shortcuts, which the loops below turn into rows.
    navigator.loadLocations();

    if (homePage == null) {
      homePage = new HomeListAdapter(this);
      homePage.scrollView = (ScrollView) homePage.inflater.inflate(R.layout.home_page, listArea, false);
      homePage.container = (LinearLayout) homePage.scrollView.findViewById(R.id.homeLayout);
    }
    ArrayList<ListEntry> storages = navigator.storages;
    ArrayList<ListEntry> shortcuts = navigator.shortcuts;
    // Rows are rebuilt on every call, so old rows go first; storages come before the separator and
    // shortcuts after it.
    if (homePage.container.getChildCount() > 0) {
      homePage.container.removeAllViews();
    }
    for (int i = 0; i < storages.size(); i++) {
      View itemView = homePage.createItemView(storages.get(i));
      homePage.container.addView(itemView);
    }
    homePage.container.addView(homePage.inflater.inflate(R.layout.home_separator, homePage.container, false));
    for (int i = 0; i < shortcuts.size(); i++) {
      View itemView = homePage.createItemView(shortcuts.get(i));
      homePage.container.addView(itemView);
    }

    // Detached first because adding a view that already has a parent throws, even when the parent
    // is the same.
    View homeLayout = homePage.scrollView;
    if (homeLayout.getParent() == listArea) {
      listArea.removeView(homeLayout);
    }

    recyclerView.setVisibility(View.GONE);
    fastScroller.setVisibility(View.GONE);
    hideLoading();
    // Inserting at the loading layout's index places the home page before it among listArea's
    // children, so the loading bar is drawn above the home page.
    int index1 = listArea.indexOfChild(loadingLayout);
    listArea.addView(homeLayout, index1);

    // The folder being left is recorded in history unless it is already the last entry or is the
    // home page itself.
    if (locationHistory.getLastPath() != null && this.getCurrentPath() != null
        && !this.getCurrentPath().equalsIgnoreCase(locationHistory.getLastPath())) {
      if (!this.getCurrentPath().equalsIgnoreCase("7")) {
        locationHistory.add(this.getCurrentPath(), openMode);
      }
    }
    // "7" marks the home page. Any deferred refresh is dropped since no folder is listed, and
    // CUSTOM becomes the open mode.
    setCurrentPath("7");
    pendingRefresh = false;
    openMode = FileSource.CUSTOM;

    toolbarView.setGroup(toolbarView.homeGroup);
    this.updateToolbar();

    // The home page has no folder to watch, so the watcher of the previous folder is stopped.
    if (directoryWatcher != null) {
      directoryWatcher.stopWatching();
    }
  }

  /**
   * Reloads the current folder and restores its scroll position.
   */
  public void refreshList() {
    this.reloadList(false);
  }

  /**
   * While the list is hidden, the refresh is deferred through pendingRefresh for onStart.
   * Otherwise one refreshTask is posted for 1 second later, and further calls before it runs are
   * ignored.
   */
  public void scheduleRefresh() {
    if (recyclerView.getVisibility() != View.VISIBLE) {
      pendingRefresh = true;
      return;
    }
    if (refreshScheduled) return;
    refreshScheduled = true;

    System.out.println("========= event update file list delayed post delay");
    uiHandler.postDelayed(refreshTask, 1000); // delay to 1 sec
  }

  /**
   * With no saved state or no saved path, the home page is shown. Otherwise the saved path, scroll
   * position and open mode are put back and the folder is loaded with scroll restore on.
   */
  public void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      showHomePage();
    } else {
      String path = savedInstanceState.getString("path");
      if (path == null) {
        showHomePage();
      } else {
        setCurrentPath(path);
        // Dimensions carries the first visible item index in width and its top offset in height,
        // matching what onSaveInstanceState stored.
        Dimensions scrollState = new Dimensions(savedInstanceState.getInt("index"), savedInstanceState.getInt("top"));
        navigator.saveScrollState(scrollState);
        // Falls back to ordinal 0 when no openMode was saved.
        openMode = FileSource.fromOrdinal(savedInstanceState.getInt("openMode", 0));
        loadPath(getCurrentPath(), true, openMode);
      }
    }
  }

  /**
   * Passing true means "scroll to top". The flag is handed to loadPath inverted as restoreScroll,
   * so REFRESH starts at the first item while refreshList keeps the position.
   */
  public void reloadList(boolean scroll) {

    closeFilter();

    if (recyclerView.getVisibility() != View.VISIBLE) {
      pendingRefresh = true;
      return;
    }
    // A pending delayed refresh is dropped because this reload covers it.
    // removeCallbacksAndMessages(null) clears everything posted on uiHandler.
    if (refreshScheduled) {
      uiHandler.removeCallbacksAndMessages(null);
      refreshScheduled = false;
    }
    // Stores the scroll position under the current path before loading, so showLoadedList can find
    // it when restoreScroll is on.
    navigator.saveScrollState(navigator.getScrollState());
    loadPath(getCurrentPath(), !scroll, openMode);

    // Stamped after the load starts, so refreshTask skips any delayed refresh within the next 2
    // seconds.
    lastUpdateTime = System.currentTimeMillis();

    System.out.println("========= event update file list");
  }

  public View getChildView(int index) {
    return recyclerView.getChildAt(index);
  }

  /**
   * Keeps the field and the address bar in step; assign currentPath through this method.
   */
  public void setCurrentPath(String currentPath) {
    this.currentPath = currentPath;
    this.updateAddress(currentPath);
  }

  /**
   * A one-character path is first replaced by PathFormatter's display text for it, then turned
   * into clickable segments. Clicks on those segments come back through onSpanClicked.
   */
  public void updateAddress(String path) {
    if (path != null && path.length() == 1) {
      String displayPath = PathFormatter.getDisplayPath(this, path);
      if (!displayPath.equals(path)) {
        path = displayPath;
      }
    }
    SpannableString address = addressLinkifier.linkify(path, this);
    addressText.setText(address);
    // Without LinkMovementMethod, taps on the spans would not reach their click handlers.
    addressText.setMovementMethod(LinkMovementMethod.getInstance());
    if (scrollToEnd == null) {
      scrollToEnd = new Runnable() {
        @Override
        public void run() {
          addressScroll.fullScroll(View.FOCUS_RIGHT);
        }
      };
    }
    // Scrolls to the right end twice: once on the next frame and again after 100 ms, so the end of
    // a long path is in view once the text has been laid out.
    addressText.post(scrollToEnd);
    addressScroll.postDelayed(scrollToEnd, 100);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // persist access to the picked document tree
    if (requestCode == 3) {
      if (resultCode == RESULT_OK) {
        Uri treeUri = intent.getData();
        if (treeUri != null) {
          // The tree URI is saved under the "URI" key. On KitKat and later, its read and write
          // grant is also made persistable so the access outlasts this process.
          preferences.edit().putString("URI", treeUri.toString()).commit();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          getContentResolver()
              .takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
      }
    } else if (requestCode == 223) {
      // The picked tree is handed to TaskQueue. A cancelled or empty result shows an error toast
      // instead.
      if ((resultCode == RESULT_OK) && intent.getData() != null) {
        Uri treeUri = Uri.parse(intent.getData().toString());
        TaskQueue.getInstance().setTreeUri(treeUri);
      } else {
        ToastHelper.showToast(MainActivity.this, getString(R.string.error));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // an open overflow menu is closed first
    boolean handled;
    if (toolbarView.menu.menuView.isShowing()) {
      toolbarView.menu.menuView.hide();
      handled = true;
    } else {
      handled = false;
    }
    if (!handled) {
      // then a selection is cleared
      if (navigator.activity.getCurrentAdapter() != null && navigator.activity.getCurrentAdapter().hasSelection()) {
        navigator.activity.getCurrentAdapter().clearSelection();
      } else {
        // With no selection, search and filter mode are left before any navigation. A false result
        // from navigateUp means there is no level left, which leads to the exit prompt.
        MainActivity activity = navigator.activity;
        if (activity.mode == Mode.search) {
          activity.searchController.cancelSearch();
        } else if (activity.mode == Mode.filter) {
          activity.filterController.closeFilter();
        } else if (!navigator.navigateUp()) {
          // nothing left to go back to: ask before exiting
          navigator.activity.showInterstitial(false, null);
          navigator.activity.dismissDialog();
          MessageDialog exitDialog = new MessageDialog(navigator.activity, true);
          exitDialog.messageText = navigator.activity.getString(R.string.app_name);
          exitDialog.message = navigator.activity.getString(R.string.msg_exit_confirm);
          exitDialog.positiveText = navigator.activity.getString(R.string.button_yes);
          exitDialog.negativeText = navigator.activity.getString(R.string.button_no);
          exitDialog.positiveListener = new ExitAppListener(navigator);
          exitDialog.negativeListener = new CancelListener(navigator);
          // Cancelling and dismissing are both handled by navigator listeners, attached before the
          // dialog is shown.
          exitDialog.setOnDismissListener(new ReloadOnDismissListener(navigator));
          exitDialog.show();
          navigator.activity.setDialog(exitDialog);
        }
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // In root mode, an su shell is opened before the layout is built, and its callbacks are
    // delivered on the new background thread rather than the UI thread.
    if (isRootMode()) {
      backgroundThread = new HandlerThread("handler");
      backgroundThread.start();
      backgroundHandler = new Handler(backgroundThread.getLooper());
      Shell.Builder builder = new Shell.Builder();
      builder.setShell("su");
      builder.setHandler(backgroundHandler);
      rootSession = builder.open();
    }
    // The layout must be set before any findViewById below.
    setContentView(R.layout.activity_main);
    settings = ((App)getApplication()).settings;
    addressScroll = (HorizontalScrollView) findViewById(R.id.addressScroll);
    addressText = (TextView) findViewById(R.id.addressText);
    ((App)getApplication()).fontSet.applyPrimaryStyle(addressText);
    dropDownButton = (ImageButtonPixel) findViewById(R.id.imageButtonDropDown);
    filterEdit = (EditText) findViewById(R.id.filterEditText);
    ((App)getApplication()).fontSet.applyPrimaryStyle(filterEdit);
    actionButton = (Button) findViewById(R.id.actionButton);
    filterLabel = (TextView) findViewById(R.id.filterLabel);
    ((App)getApplication()).fontSet.applyPrimaryStyle(actionButton);
    ((App)getApplication()).fontSet.applyPrimaryStyle(filterLabel);
    addressFrame = (ViewGroup) findViewById(R.id.addressFrame);
    filterFrame = (ViewGroup) findViewById(R.id.filterFrame);
    // The screen starts in the explorer layout, with the filter frame hidden and the address frame
    // shown.
    filterFrame.setVisibility(View.GONE);
    addressFrame.setVisibility(View.VISIBLE);
    searchFrame = (ViewGroup) findViewById(R.id.searchFrame);
    listArea = (FrameLayout) findViewById(R.id.listArea);
    recyclerView = (RecyclerView) findViewById(R.id.list);
    fastScroller = (FastScroller) findViewById(R.id.fastscroll);

    totalLayout = (LinearLayout) findViewById(R.id.totalLinearLayout);
    // loadingLayout and loadingText are inherited fields; showHomePage later uses loadingLayout's
    // position to insert the home page.
    loadingLayout = (FrameLayout) findViewById(R.id.bottomBar);
    loadingText = (TextView) loadingLayout.findViewById(R.id.bottomText);
    ((App)getApplication()).fontSet.applyPrimaryStyle(loadingText);
    configureTestDevices();
    // A banner is loaded only when settings.showAds is on.
    if (settings.showAds)
      loadBanner(totalLayout);
    this.initInterstitial();

    // setMode needs the frames found above. The controllers are created after it, and each
    // receives the frame it drives.
    this.setMode(Mode.explorer);
    this.fileOperations = new FileActions(this);
    this.navigator = new ExplorerPresenter(this);
    searchController = new SearchController(this, searchFrame);
    filterController = new FilterController(this, filterFrame);

    // LocationHistory takes this activity as its item listener, so picks from the history dialog
    // arrive in onHistoryItemClick.
    locationHistory = new LocationHistory(this, navigator, this);

    final FrameLayout totalView = (FrameLayout) findViewById(R.id.totalView);

    toolbarView =
        new ToolbarView(this, (LinearLayout) findViewById(R.id.toolbar), totalView, this);

    // Runs once on the first layout pass, then removes itself. Example: a 1080 px wide view and a
    // 200 px thumb give 1080 / 240 = 4.5, truncated to 4 columns.
    totalView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        totalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        gridColumns = (int) (((double)totalView.getWidth())/(getResources().getDimensionPixelSize(R.dimen.icon_grid_thumb_size)*1.2));
        System.out.println("========= list "+totalView.getWidth()+" "+getResources().getDimensionPixelSize(R.dimen.icon_grid_thumb_size));
      }
    });

    dropDownButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The history dialog is registered with setDialog, so dismissDialog and closePopups can
        // close it later.
        ButtonDialog dialog = locationHistory.createHistoryDialog();
        setDialog(dialog);

        dialog.show();
      }
    });

    // The first listing waits for storage permission: restoreState runs from onGranted when
    // permission must be requested, and immediately otherwise.
    if (!this.hasPermission()) {
      requestPermission(new PermissionHelper.PermissionCallback() {

        @Override
        public void onGranted() {
          restoreState(savedInstanceState);
        }
      });
    } else {
      this.restoreState(savedInstanceState);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // File events and any delayed refresh are stopped so neither runs against a destroyed
    // activity.
    if (directoryWatcher != null) {
      directoryWatcher.stopWatching();
    }

    if (refreshScheduled) {
      uiHandler.removeCallbacksAndMessages(null);
      refreshScheduled = false;
    }

    // In root mode the shell and its thread are closed. From JELLY_BEAN_MR2 on, quitSafely lets
    // messages already due run first, while quit drops them.
    if (this.isRootMode()) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
        backgroundThread.quitSafely();
      } else {
        backgroundThread.quit();
      }
      rootSession.close();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the same keys that restoreState reads: index, top, path, and the ordinal of openMode.
    super.onSaveInstanceState(outState);
    Dimensions scrollState = this.navigator.getScrollState();
    outState.putInt("index", scrollState.width);
    outState.putInt("top", scrollState.height);
    outState.putString("path", currentPath);
    outState.putInt("openMode", openMode.ordinal());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Receivers are registered here and unregistered in onStop, so broadcasts are handled only
    // between onStart and onStop.
    registerReceiver(loadListReceiver, new IntentFilter("loadlist"));
    registerReceiver(failedOpsReceiver, new IntentFilter("general_communications"));

    IntentFilter mediaFilter = new IntentFilter();
    mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    // Media mount broadcasts carry a file URI; an IntentFilter without the "file" scheme would not
    // match them.
    mediaFilter.addDataScheme("file");
    this.registerReceiver(this.fileOperations.mediaReceiver, mediaFilter);


    // A refresh missed while the list was hidden runs now. If the folder was deleted in the
    // meantime, the view goes up a level instead.
    if (pendingRefresh) {
      if (currentPath != null && !new File(currentPath).exists()) {
        navigator.navigateUp();

      } else {
        refreshList();
      }
      System.out.println("========= event on start file list changed");
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    unregisterReceiver(loadListReceiver);
    unregisterReceiver(failedOpsReceiver);
    this.unregisterReceiver(fileOperations.mediaReceiver);

    // Releases the scanner connection that loadListReceiver may have opened.
    if (mediaScanner != null) {
      mediaScanner.disconnect();
    }
  }

  /**
   * Recomputes every toolbar flag from the clipboard, the single selected file, the favorite state
   * and listMode, then rebuilds the buttons. Call it after every group change.
   */
  public void updateToolbar() {
    toolbarView.setItemSelected(navigator.clipboard != null, ToolbarAction.PASTE);
    toolbarView.setItemSelected(false, ToolbarAction.LIST_VIEW);
    // The file-selected group is used only for a single selected file, so index 0 of the selection
    // exists here.
    if ((toolbarView.currentGroup
        == toolbarView.fileSelectedGroup)) {
      boolean archiveSupported =
          ArchiveFormats.isSupported(getCurrentAdapter()
              .getSelectedItems()[0].path);
      toolbarView.setItemSelected(archiveSupported, ToolbarAction.EXTRACT);
    }
    // Of ADD_FAVORITE and REMOVE_FAVORITE, the one matching currentFavorite ends true and the
    // other false, because the false call comes first. With currentFavorite true, REMOVE_FAVORITE
    // is flagged.
    toolbarView.setItemSelected(false, ToolbarAction.SET_HOME);
    toolbarView.setItemSelected(false, (currentFavorite) ? ToolbarAction
        .ADD_FAVORITE : ToolbarAction.REMOVE_FAVORITE);
    toolbarView.setItemSelected(true,
        (currentFavorite) ? ToolbarAction.REMOVE_FAVORITE : ToolbarAction
            .ADD_FAVORITE);
    // Each view flag is the opposite of the current layout: GRID_VIEW in list mode, LIST_VIEW in
    // grid mode.
    toolbarView.setItemSelected(settings.listMode, ToolbarAction.GRID_VIEW);
    toolbarView.setItemSelected(!settings.listMode, ToolbarAction.LIST_VIEW);
    toolbarView.rebuildButtons();
  }

  /**
   * Closes the overflow menu and any dialog before another dialog opens.
   */
  public void closePopups() {
    toolbarView.setMenuVisible(false);
    dismissDialog();
  }

  public void closeFilter() {
    if (mode == Mode.filter)
      filterController.closeFilter();
  }

  /**
   * Filter and explorer modes share explorerAdapter; only search mode uses searchAdapter.
   */
  public FileListAdapter getCurrentAdapter() {
    if (mode == Mode.search) {
      return searchAdapter;
    } else {
      return explorerAdapter;
    }
  }

  /**
   * An unset key reads SettingsManager.defaultValue, so every caller sees the same default.
   */
  public boolean getBooleanPref(String key) {
    return preferences.getBoolean(key, SettingsManager.defaultValue(key));
  }

  /**
   * Every adapter swap goes through here, so the fast scroller is reset along with it.
   */
  public void setListAdapter(FileListAdapter adapter) {
    recyclerView.setAdapter(adapter);
    fastScroller.reset();
  }

  /**
   * Each new layout manager also passes gridColumns and listMode to the fast scroller.
   */
  public void setListLayoutManager(RecyclerView.LayoutManager listLayoutManager) {
    recyclerView.setLayoutManager(listLayoutManager);
    fastScroller.setColumns(gridColumns, settings.listMode);
  }

  @Override public void openCompressedFile(String entryPath) {
    super.openCompressedFile(entryPath);
    this.closeModeOverlay();
  }

  @Override
  public void onSpanClicked(CharSequence charSequence) {
    // Each address segment carries a path; clicking the folder already shown does nothing.
    String path = charSequence.toString();
    if (this.getCurrentPath().equalsIgnoreCase(path)) return;
    File file = new File(path);
    // Navigates only in explorer mode and only to an existing directory. The current folder's
    // scroll state is saved first, so coming back can restore it.
    if (mode == Mode.explorer && file.isDirectory() && file.exists()) {
      navigator.saveScrollState(navigator.getScrollState());
      loadPath(path, true, openMode);
    }
  }

  /**
   * A new adapter and a new layout manager are created on each call. listMode true means list,
   * false means grid.
   */
  public void setExplorerList(ArrayList<FileInfo2> item) {
    this.explorerAdapter = new FileListAdapter(this, item);
    explorerAdapter.itemClickListener = navigator;
    explorerAdapter.selectionListener = this;
    // getCurrentAdapter returns this new adapter unless search mode is active.
    this.setListAdapter(getCurrentAdapter());
    if (settings.listMode) {
      linearLayoutManager = new LinearLayoutManager(this);
      this.setListLayoutManager(linearLayoutManager);
    } else {
      gridLayoutManager = new GridLayoutManager(this, gridColumns);
      this.setListLayoutManager(gridLayoutManager);
    }
    // The fast scroller is re-attached after the new layout manager is set.
    fastScroller.setRecyclerView(recyclerView);
  }

  /**
   * Only frame visibility changes here; adapters, layout managers and toolbar groups are left to
   * callers such as resetExplorer, showLoadedList and onItemSelected.
   */
  public void setMode(Mode mode) {
    this.mode = mode;
    if (mode == Mode.explorer) {
      filterFrame.setVisibility(View.GONE);
      searchFrame.setVisibility(View.GONE);
      addressFrame.setVisibility(View.VISIBLE);
    } else if (mode == Mode.filter) {
      filterFrame.setVisibility(View.VISIBLE);
      searchFrame.setVisibility(View.GONE);
      addressFrame.setVisibility(View.GONE);
    } else if (mode == Mode.search) {
      addressFrame.setVisibility(View.GONE);
      filterFrame.setVisibility(View.GONE);
      searchFrame.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Cancels a running load and sends "7" to the home page. Any other path runs a PathFormatter
   * task on the thread pool; its callback passes the LoadResult to showLoadedList, or shows a
   * load-error toast when the result is null.
   */
  public void loadPath(final String path, final boolean restoreScroll, final FileSource fileSource) {

    if(this.loadTask!=null) {
      if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
        this.loadTask.cancel(true);
      }
    }

    if (path.equalsIgnoreCase("7")) {
      this.showHomePage();
      return;
    }
    System.out.println("========= load 1");
    loadTask = new PathFormatter(this, this, path, fileSource, settings.showThumbs,
        settings.showHidden,
        new ResultCallback() {
          @Override public void onResult(Object result) {
            LoadResult loadResult = (LoadResult) result;
            if (loadResult != null)
              showLoadedList(loadResult.files, restoreScroll, path, loadResult.fileSource, loadResult.isFavorite);
            else
              showLoadError(MainActivity.this);
          }
        });
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    // Cleared here because this load also covers any refresh deferred earlier.
    pendingRefresh = false;
    showLoadingDelayed();
  }

  public void showLoadedList(ArrayList<FileInfo2> files, boolean restoreScroll,
      String path, FileSource fileSource, boolean isFav) {
    System.out.println("========= load set list "+files.size()+" "+path+" "+fileSource);
    hideLoading();
    if (mode == Mode.filter) {
      filterController.closeFilter();
    }

    // Outside explorer mode, such as during a search, the listing is not shown. The explorer
    // adapter takes the items only when they belong to the current path, and the toolbar, path and
    // watcher stay as they are.
    if (mode != Mode.explorer && explorerAdapter != null) {

      if (path.equalsIgnoreCase(getCurrentPath())) {
        explorerAdapter.replaceItems(files);
      }
      return;
    }
    // The home page is swapped out before any items are set.
    if (this.isHomeShown()) {
      showFileList();
    }
    // The first load builds the adapter and layout manager. Later loads replace the items in the
    // existing adapter and set it on the RecyclerView again.
    if (explorerAdapter==null) {
      setExplorerList(files);
      setMode(Mode.explorer);
    } else {
      getCurrentAdapter().replaceItems(files);
      System.out.println("========= set list");
      setListAdapter(getCurrentAdapter());
    }

    currentFavorite = isFav;
    // currentPath and openMode are read here before this load's values are written below, so the
    // entry recorded is the location held before the switch, unless it is already the last one.
    if (!this.getCurrentPath().equalsIgnoreCase(locationHistory.getLastPath())) {
      locationHistory.add(this.getCurrentPath(), openMode);
    }

    // CUSTOM sources use the category toolbar group; all other sources use the navigation group.
    if (fileSource == FileSource.CUSTOM) {
      toolbarView.setGroup(toolbarView.categoryGroup);
    } else {
      toolbarView.setGroup(toolbarView.navigationGroup);
    }
    updateToolbar();
    // openMode is set before setCurrentPath; later reloads, prompts and history entries use it.
    openMode = (fileSource);
    setCurrentPath(path);

    // With restoreScroll on and a saved state for this path, the saved item index and offset are
    // applied to the layout manager in use, and stopScroll halts any fling still running.
    // Otherwise the list starts at the top.
    if (restoreScroll && navigator.scrollStates.containsKey(path)) {
      Dimensions scrollState = navigator.scrollStates.get(path);
      if (settings.listMode) {
        linearLayoutManager.scrollToPositionWithOffset(scrollState.width, scrollState.height);
      } else {
        gridLayoutManager.scrollToPositionWithOffset(scrollState.width, scrollState.height);
      }
      recyclerView.stopScroll();
    } else {
      recyclerView.scrollToPosition(0);
    }

    // The old watcher is stopped before a new one is made; paths PathFormatter.isVirtualPath
    // accepts get no watcher.
    if (directoryWatcher != null) {
      directoryWatcher.stopWatching();
    }

    if (!PathFormatter.isVirtualPath(path)) {
      // FileChangeHandler receives the showThumbs preference as read at this moment.
      directoryWatcher =
          new FileEventObserver(path, new FileChangeHandler(this,
              recyclerView, this.getBooleanPref("showThumbs")));
      directoryWatcher.startWatching();
    }
  }

  public static void showLoadError(MainActivity activity) {
    ToastHelper.showToast(activity, activity.getString(R.string.load_failed));
  }

  @Override public void openFile(File file) {
    super.openFile(file);
    this.closeModeOverlay();
  }

  /**
   * isChecked becomes listMode, where true means list. Only a real change in explorer mode is
   * saved under "view" and rebuilds the adapter and layout manager from explorerAdapter.allItems.
   */
  public void setGridView(boolean isChecked) {
    if (mode == Mode.explorer) {
      if ((settings.listMode != isChecked)) {
        settings.listMode = isChecked;
        settings.preferences.edit().putBoolean("view", isChecked).apply();
        setExplorerList(explorerAdapter.allItems);
      }
    }
  }

  /**
   * Virtual paths skip the existence check. A real path that is gone or is not a directory shows a
   * message and is removed from history; otherwise, in explorer mode, the folder is loaded with
   * the entry's own source and scroll restore on.
   */
  @Override public void onHistoryItemClick(HistoryEntry item) {
    System.out.println("========= history item click "+item.path+" "+(mode == Mode.explorer)+" "+item.type);
    if (this.getCurrentPath().equals(item.path)) return;
    File file = new File(item.path);
    if (!PathFormatter.isVirtualPath(item.path) && (!file.exists() || !file.isDirectory())) {
      showMessageDialog(getString(R.string.title_history),
          getString(R.string.msg_location_not_avail));
      locationHistory.entries.remove(item);
    } else {
      if (mode == Mode.explorer) {
        navigator.saveScrollState(navigator.getScrollState());
        loadPath(item.path, true, item.type);
      }
    }
  }

  /**
   * A favorites pick loads with source UNKNOWN and no scroll restore. A missing folder shows a
   * message, is removed from the store, and the store is saved.
   */
  @Override
  public void onSelected(HistoryItem item) {
    this.closeFilter();
    if (this.getCurrentPath().equals(item.path)) return;
    File file = new File(item.path);
    if (file.exists() && file.isDirectory()) {
      if (mode == Mode.explorer) {
        navigator.saveScrollState(navigator.getScrollState());
        loadPath(item.path, false, FileSource.UNKNOWN);
      }
    } else {
      showMessageDialog(getString(R.string.title_favorites),
          getString(R.string.msg_location_not_avail));
      FavoritesStore store =
          FavoritesStore.getInstance(this.getApplicationContext(), null);
      store.remove(item.path);
      store.startSave();
    }
  }

  /**
   * Other locations map the count to a group: 0 gives navigation, 1 gives the folder or file group
   * depending on the item, and more gives the several-selected group. setGroup runs only on a
   * change, while updateToolbar always runs.
   */
  @Override
  public void onSelectionCountChanged(FileListAdapter adapter, int count) {
    // A virtual CUSTOM location uses only the two category groups, whatever the selection holds.
    if (openMode == FileSource.CUSTOM
        && PathFormatter.isVirtualPath(getCurrentPath())) {
      if (count == 0) {
        toolbarView.setGroup(toolbarView.categoryGroup);
      } else {
        toolbarView.setGroup(toolbarView.categorySelectedGroup);
      }
      updateToolbar();
      return;
    }
    if (count == 0) {
      if (toolbarView.currentGroup
          != toolbarView.navigationGroup) {
        toolbarView.setGroup(toolbarView.navigationGroup);
      }
    } else if (count == 1) {
      // a single folder and a single file use different groups
      ToolbarGroup group;
      // Index 0 exists because count is 1.
      if (adapter.getSelectedItems()[0].isDirectory) {
        group = toolbarView.folderSelectedGroup;
      } else {
        group = toolbarView.fileSelectedGroup;
      }
      if (toolbarView.currentGroup != group) {
        toolbarView.setGroup(group);
      }
    } else {
      if (toolbarView.currentGroup != toolbarView.severalSelectedGroup) {
        toolbarView.setGroup(toolbarView.severalSelectedGroup);
      }
    }
    updateToolbar();
  }

  @Override
  public void onItemSelected(ToolbarAction item) {
    // Dispatches on actionType; most actions hand off to the navigator, fileOperations or the
    // search and filter controllers.
    if (item.actionType == ToolbarAction.MORE) {
      toolbarView.setMenuVisible(true);
    } else if (item.actionType == ToolbarAction.UP_ONE_LEVEL) {
      navigator.navigateUp();
    } else if (item.actionType == ToolbarAction.CUT) {
      navigator.copyOrCutItems(true, null);
    } else if (item.actionType == ToolbarAction.COPY) {
      navigator.copyOrCutItems(false, null);
    } else if (item.actionType == ToolbarAction.DELETE) {
      navigator.showDeleteDialog(null);
    } else if (item.actionType == ToolbarAction.EXIT) {
      this.finish();
    } else if (item.actionType == ToolbarAction.COMPRESS) {
      navigator.showCompressDialog(null);
    } else if (item.actionType == ToolbarAction.EXTRACT) {
      // EXTRACT opens the single selected file through openFile. Without a single selection, a
      // message says it cannot be extracted.
      FileInfo2 selectedItem = this.getSelectedItem();
      if (selectedItem != null) {
        navigator.activity.openFile(new File(selectedItem.path));
      } else {
        this.showMessageRes(R.string.app_name, R.string.msg_cannot_extract);
      }
    } else if (item.actionType == ToolbarAction.NEW_FILE) {
      navigator.activity.fileOperations
          .promptNewFile(navigator.activity.openMode, navigator.activity.getCurrentPath());
    } else if (item.actionType == ToolbarAction.NEW_FOLDER) {
      navigator.activity.fileOperations
          .promptNewFolder(navigator.activity.openMode, navigator.activity.getCurrentPath());
    } else if (item.actionType == ToolbarAction.OPEN_AS) {
      // OPEN_AS passes the texteditor_newstack preference to FileChecks.openFileAs.
      boolean editFileInNewStack = this.getBooleanPref("texteditor_newstack");
      FileInfo2 selectedItem = this.getSelectedItem();
      if (selectedItem != null) {
        FileChecks
            .openFileAs(new File(selectedItem.path), this, true, editFileInNewStack);
      }
    } else if (item.actionType == ToolbarAction.PASTE) {
      // With an empty clipboard, PASTE does nothing.
      if (navigator.clipboard != null) {
        String destination = navigator.activity.getCurrentPath();
        System.out.println("========= copy dest "+destination);
        FileInfo[] sources = navigator.clipboard.files;
        int length = sources.length;
        int index = 0;
        while (index < length) {
          FileItem source = sources[index];
          System.out.println("========= copy source "+source.path);
          // A source equal to the destination skips the walk and falls through to the error below.
          if (!source.path.equalsIgnoreCase(destination)) {
            FileItem fileItem =
                new FileItem(navigator.activity.openMode, destination);

            String sourcePath = source.getBasePath();
            boolean paste;
            // walk up from the destination to see whether it lies inside the source
            while (true) {
              String parentPath = fileItem.getParentPath(navigator.activity);
              // Example: if the source base path is /a/b and the destination /a/b/c has parent
              // /a/b, that parent starts with and equals the source, so paste becomes true and the
              // error is shown. A destination /x has a parent outside /a/b, so the walk ends with
              // paste false.
              if (parentPath == null || !parentPath.startsWith(sourcePath)) {
                paste = false;
                break;
              }
              if (parentPath.equalsIgnoreCase(sourcePath)) {
                paste = true;
                break;
              }
              fileItem = new FileItem(fileItem.getSource(), parentPath);
            }
            // A false result clears this source and moves on to the next one. Reaching the lines
            // below means a destination equal to or inside a source, which clears the clipboard
            // and aborts the whole paste.
            if (!paste) {
              index++;
              continue;
            }
          }
          navigator.activity.showMessageRes(R.string.error,
              R.string.msg_dest_folder_is_sub_of_source);
          navigator.setClipboard(null);
          return;
        }
        // The clipboard array is copied into a list for PasteTask; an operation value of 1 makes
        // it a move instead of a copy. Clearing the clipboard afterwards makes a second PASTE do
        // nothing.
        ArrayList<FileInfo> files =
            new ArrayList<FileInfo>(Arrays.asList(navigator.clipboard.files));
        System.out.println("========= paste "+navigator.clipboard.files);
        boolean move = navigator.clipboard.operation == 1;
        new PasteTask(destination, move, navigator.activity,
            navigator.activity.isRootMode()).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{files});
        navigator.setClipboard(null);
      }
    } else if (item.actionType == ToolbarAction.RENAME) {
      FileInfo2 selectedItem = this.getSelectedItem();
      if (selectedItem != null) {
        // The rename dialog preselects only the name part of the item, and RenameConfirmListener
        // receives the item's FileInfo.
        final FileInfo renamed = selectedItem.toFileInfo();
        navigator.activity.dismissDialog();
        EnterTextDialog editDialog = new EnterTextDialog(navigator.activity, true);
        editDialog.messageText = (navigator.activity.getString(R.string.title_rename));
        editDialog.message = (navigator.activity.getString(R.string.msg_rename));
        editDialog.defaultText = (renamed.getName());
        editDialog.selectionMode = (EnterTextDialog.SelectionMode.select_file_name_only);
        editDialog.positiveText = (navigator.activity.getString(R.string.button_ok));
        editDialog.confirmListener =
            (new RenameConfirmListener(navigator, renamed));
        editDialog.negativeText = (navigator.activity.getString(R.string.button_cancel));
        editDialog.negativeListener = (new HostCancelListener(navigator));
        navigator.activity.setDialog(editDialog);
        editDialog.show();
      }
    } else if (item.actionType == ToolbarAction.SEARCH) {
      navigator.saveScrollState(navigator.getScrollState());
      // The mode must become search before the check below, which throws otherwise. A fresh result
      // list, search adapter and layout manager are then set up, followed by the query dialog.
      navigator.activity.setMode(Mode.search);
      SearchController searchMode = navigator.activity.searchController;
      FileSource fileSource = navigator.activity.openMode;
      if (searchMode.activity.mode != Mode.search) {
        throw new RuntimeException("start search mode invoked in other mode.");
      }
      searchMode.state = SearchController.SearchState.enterText;
      searchMode.updateView();
      searchMode.fileSource = fileSource;
      searchMode.results = new ArrayList<>();
      MainActivity host = searchMode.activity;
      host.searchAdapter = new FileListAdapter(host, searchMode.results);
      if (host.settings.listMode) {
        searchMode.recyclerLayout = new LinearLayoutManager(host);
      } else {
        searchMode.recyclerLayout = new GridLayoutManager(host, host.gridColumns);
      }
      host.fastScroller.setColumns(host.gridColumns, host.settings.listMode);
      host.setListAdapter(host.searchAdapter);
      host.setListLayoutManager(searchMode.recyclerLayout);
      host.searchAdapter.setListeners(searchMode, searchMode);
      host.dismissDialog();
      EnterTextDialog searchDialog = new EnterTextDialog(host, false);
      searchDialog.messageText = host.getString(R.string.search);
      searchDialog.message = host.getString(R.string.msg_enter_search_text);
      searchDialog.positiveText = host.getString(R.string.search);
      searchDialog.negativeText = host.getString(R.string.button_cancel);
      searchDialog.negativeListener = new CancelSearchListener(searchMode);
      searchDialog.confirmListener = new SearchInputListener(searchMode);
      String lastSearchText = SearchController.lastQuery;
      // A non-empty last query is offered again, fully selected, so typing replaces it.
      if (lastSearchText != null && !lastSearchText.isEmpty()) {
        searchDialog.defaultText = SearchController.lastQuery;
        searchDialog.selectionMode = EnterTextDialog.SelectionMode.select_all;
      }
      searchDialog.show();
      host.setDialog(searchDialog);
    } else if (item.actionType == ToolbarAction.SELECT_ALL) {
      FileListAdapter currentAdapter = getCurrentAdapter();
      // The selection map is created on first use, sized to the item count. Every shown item is
      // marked, and the listener receives the map size; already selected items are counted once.
      if (currentAdapter.selectedItems == null) {
        currentAdapter.selectedItems = new HashMap<>(currentAdapter.getItemCount());
      }
      for (FileInfo2 file : currentAdapter.items) {
        currentAdapter.selectedItems.put(file, true);
      }
      currentAdapter.selectionListener.onSelectionCountChanged(currentAdapter, currentAdapter.selectedItems.size());
      currentAdapter.notifyDataSetChanged();
    } else if (item.actionType == ToolbarAction.SHARE) {
      FileInfo2 selectedItem = this.getSelectedItem();
      if (selectedItem != null) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(selectedItem.path));
        FileChecks.shareFiles(files, this);
      }
    } else if (item.actionType == ToolbarAction.PROPERTIES) {
      this.dismissDialog();

      navigator.showProperties(null, (getCurrentPath() == "7"), openMode);
      this.showInterstitial(true, null);
    } else if (item.actionType == ToolbarAction.HOME) {
      this.showHomePage();
    } else if (item.actionType == ToolbarAction.REFRESH) {
      this.reloadList(true);
    } else if (item.actionType == ToolbarAction.SETTINGS) {
      ButtonDialog settingsDialog =
          ((App) this.getApplication()).settings.createSettingsDialog(this);
      settingsDialog.show();
      this.setDialog(settingsDialog);
      this.showInterstitial(true, null);
    } else if (item.actionType == ToolbarAction.HELP) {
      this.showHelpDialog();
      this.showInterstitial(true, null);
    } else if (item.actionType == ToolbarAction.OPEN_LOCATION) {
      FileInfo2 selectedItem = this.getSelectedItem();
      if (selectedItem != null) {
        // currentPath is set to the parent of the selected result before the search is cancelled.
        // The parent is then loaded with the result's own source and no scroll restore, and
        // showLoadedList updates the address bar later.
        currentPath = selectedItem.toFileInfo().getParentPath(this);
        searchController.cancelSearch();
        loadPath(currentPath, false, selectedItem.source);
      }
    } else if (item.actionType == ToolbarAction.SORT) {
      // After sorting, the Runnable reloads only in explorer mode with the list visible. dialog is
      // the inherited field, and show is called on it after setDialog.
      setDialog(settings.createSortDialog(this, new Runnable() {
        @Override
        public void run() {
          closeFilter();
          if (mode == Mode.explorer && recyclerView.getVisibility() == View.VISIBLE) {
            refreshList();
          }
        }
      }));
      dialog.show();
      this.showInterstitial(true, null);
    } else if (item.actionType == ToolbarAction.ADD_FAVORITE) {
      // The store is saved after each change, and the flag flip lets updateToolbar swap the two
      // favorite actions.
      FavoritesStore store = FavoritesStore.getInstance(getApplicationContext(), null);
      store.add(getCurrentPath());
      store.startSave();
      currentFavorite = true;
      updateToolbar();
    } else if (item.actionType == ToolbarAction.REMOVE_FAVORITE) {
      FavoritesStore store = FavoritesStore.getInstance(getApplicationContext(), null);
      store.remove(getCurrentPath());
      store.startSave();
      currentFavorite = false;
      updateToolbar();
    } else if (item.actionType == ToolbarAction.FAVORITES) {
      FavoritesStore store = FavoritesStore.getInstance(getApplicationContext(), null);
      HistoryAdapter favoritesAdapter = new HistoryAdapter(this);
      ArrayList<String> paths = store.favorites;
      ArrayList<HistoryItem> favorites = new ArrayList<>(paths.size());
      for (int i = 0; i < paths.size(); i++) {
        String path = paths.get(i);
        // storages and shortcuts are loaded on demand if the navigator has none yet, since the
        // icon lookup below walks both.
        if (navigator.storages == null || navigator.shortcuts == null) {
          navigator.loadLocations();
        }
        // use the icon of a matching storage or shortcut, if any
        int icon = 0;
        // Storages are searched first, then shortcuts, and the first exact path match supplies the
        // icon. Example: a favorite equal to a storage path takes that storage's icon; an
        // unmatched one gets the folder icon.
        for (ListEntry entry : navigator.storages) {
          if (entry.path.equals(path)) {
            icon = entry.iconResId;
            break;
          }
        }
        if (icon == 0) {
          for (ListEntry entry : navigator.shortcuts) {
            if (entry.path.equals(path)) {
              icon = entry.iconResId;
              break;
            }
          }
        }
        if (icon == 0) {
          icon = R.drawable.icf_folder3_20;
        }
        favorites.add(new HistoryItem(icon, paths.get(i)));
      }
      favoritesAdapter.items = favorites;
      favoritesAdapter.notifyDataSetChanged();
      ButtonDialog favoritesDialog = new ButtonDialog(this, true);
      favoritesDialog.messageText = getString(R.string.title_favorites);
      View contentView = favoritesDialog.getLayoutInflater().inflate(R.layout.history_layout, null);
      ListView listView = (ListView) contentView.findViewById(R.id.list2);
      listView.setAdapter(favoritesAdapter);
      listView.setOnItemClickListener(new HistoryItemClickListener(this, favoritesAdapter, favoritesDialog));
      int minHeight = getResources().getDimensionPixelSize(R.dimen.dialog_history_min_heigh);
      int maxHeight = getResources().getDimensionPixelSize(R.dimen.dialog_history_max_heigh);
      favoritesDialog.contentView = contentView;
      // The content view is given to HeightLimitListener together with the max and min dimensions
      // read above, on its global layout pass.
      contentView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new HeightLimitListener(favoritesDialog, contentView, maxHeight, minHeight));
      favoritesDialog.negativeText = getString(R.string.button_close);
      favoritesDialog.negativeListener = new app.search.ui.DialogCancelListener();
      setDialog(favoritesDialog);
      favoritesDialog.show();
      this.showInterstitial(true, null);
    } else if (item.actionType == ToolbarAction.FILTER) {
      FilterController filter = filterController;
      filter.activity.setMode(Mode.filter);
      App.showKeyboard(filter.filterEdit);
      // The watcher is created once and reused. It is removed while the text is cleared so
      // clearing does not fire it, then added back for typing.
      if (filter.watcher == null) {
        filter.watcher = new FilterTextWatcher(filter);
      }
      filter.filterEdit.removeTextChangedListener(filter.watcher);
      filter.filterEdit.setText(null);
      filter.filterEdit.addTextChangedListener(filter.watcher);
    } else if (item.actionType == ToolbarAction.GRID_VIEW || item.actionType == ToolbarAction.LIST_VIEW) {
      // Any filter is closed first, then the layout flips between list and grid and the flags are
      // refreshed.
      closeFilter();
      setGridView(!settings.listMode);
      updateToolbar();
    }
  }

  /**
   * Each value selects the frame setMode shows: explorer shows the address bar, filter shows the
   * filter frame, and search shows the search frame.
   */
  public enum Mode {
    explorer,
    filter,
    search
  }
}
