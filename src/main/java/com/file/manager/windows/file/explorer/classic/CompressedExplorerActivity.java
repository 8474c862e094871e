/*
 * Shows the contents of an archive file as a browsable folder list and opens or extracts its
 * entries. The archive comes from the "path" intent extra, and ArchiveFactory builds the reader.
 * openPath starts an asynchronous listing whose callback fills entries and calls refreshList,
 * which rebinds the adapter and calls updatePath to set currentPath and the address bar. Opening a
 * file or extracting a selection sets pendingAction (and pendingEntry) and then calls extract. The
 * "extractCompleted" broadcast, received only between onStart and onStop, reads those fields to
 * decide whether to open the extracted file or show a message.
 */
package com.file.manager.windows.file.explorer.classic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TextJoiner;
import app.explorer.actions.BaseExplorerActivity;
import app.search.ui.CompressedListAdapter;
import app.fileops.core.FileInfo;
import app.fileops.core.PasteTask;
import app.explorer.data.files.ResultCallback;
import app.fileops.core.FileChecks;
import app.explorer.fileops.core.ListResult;
import app.explorer.fileops.core.ArchiveEntry;
import app.explorer.fileops.core.archive.ArchiveFactory;
import app.explorer.fileops.core.archive.ArchiveReader;
import app.explorer.fileops.core.archive.ArchiveTask;
import app.fileops.messages.ToastHelper;
import app.toolbar.ToolbarAction;
import app.toolbar.ToolbarView;

import com.file.manager.windows.file.explorer.classic.core.App;
import com.file.manager.windows.file.explorer.classic.graphics.fastscroller.FastScroller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览压缩文件内容的活动
 */
public class CompressedExplorerActivity extends BaseExplorerActivity
  implements CompressedListAdapter.ItemClickListener, ToolbarView.ItemSelectedListener, CompressedListAdapter.SelectionCountListener
{
  //#region fields
  public HorizontalScrollView addressScroll;
  public TextView addressText;
  public EditText filterText;
  public RecyclerView recyclerView;
  public FastScroller fastScroller;
  public Button actionButton;
  public ViewGroup addressFrame;
  public ViewGroup filterFrame;
  public ViewGroup searchFrame;

  public CompressedListAdapter adapter;
  public LinearLayoutManager layoutManager;

  /**
   * The archive being browsed, built from the path of the intent's "path" URI; its name is also
   * the first segment shown in the address bar.
   */
  public File compressedFile;
  /** The archive root, empty, until the first listing arrives. */
  public String currentPath = "";
  /**
   * Cache folder that single entries are extracted into for opening; chosen in onCreate so that it
   * did not exist yet, and handed to a PasteTask in onDestroy.
   */
  public String tempPath;

  /** 当前目录的列表请求 */
  public ArchiveTask loadTask;

  /**
   * Tells extractReceiver what to do when an extraction finishes; set just before each extract
   * call.
   */
  public enum ExtractState
  {
    /** 打开项目 */
    open,
    /** 显示消息 */
    showMsg,
    nothing,
  }

  public ArchiveReader extractor;

  // 跟踪待打开的提取条目。
  public String pendingEntry;

  /**
   * Starts as nothing, so a completion broadcast that arrives before any extraction request is
   * ignored.
   */
  public ExtractState pendingAction = ExtractState.nothing;

  /**
   * The current folder's listing, replaced as a whole by each successful load and shared with the
   * adapter through refreshList.
   */
  public ArrayList<ArchiveEntry> entries = new ArrayList<>();
  public Runnable scrollRunnable;
  //#endregion

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);

    addressScroll = (HorizontalScrollView)findViewById(R.id.addressScroll);
    addressText = (TextView)findViewById(R.id.addressText);
    (((App)getApplication()).fontSet).applyPrimaryStyle(addressText);
    filterText = (EditText)findViewById(R.id.filterEditText);
    (((App)getApplication()).fontSet).applyPrimaryStyle(filterText);
    actionButton = (Button)findViewById(R.id.actionButton);
    (((App)getApplication()).fontSet).applyPrimaryStyle(actionButton);
    TextView filterLabel = (TextView)findViewById(R.id.filterLabel);
    (((App)getApplication()).fontSet).applyPrimaryStyle(filterLabel);

    addressFrame = (ViewGroup)findViewById(R.id.addressFrame);
    filterFrame = (ViewGroup)findViewById(R.id.filterFrame);
    filterFrame.setVisibility(View.GONE);
    addressFrame.setVisibility(View.VISIBLE);

    searchFrame = (ViewGroup)findViewById(R.id.searchFrame);
    recyclerView = (RecyclerView)findViewById(R.id.list);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    fastScroller = (FastScroller)findViewById(R.id.fastscroll);
    fastScroller.setColumns(1, true);

    loadingLayout = findViewById(R.id.bottomBar);
    loadingText = (TextView)loadingLayout.findViewById(R.id.bottomText);
    (((App)getApplication()).fontSet).applyPrimaryStyle(loadingText);

    searchFrame.setVisibility(View.GONE);
    filterFrame.setVisibility(View.GONE);
    addressFrame.setVisibility(View.VISIBLE);

    // toolbar
    LinearLayout toolbar = (LinearLayout)findViewById(R.id.toolbar);
    ViewGroup totalView = (ViewGroup)findViewById(R.id.totalView);
    toolbarView = new ToolbarView(this, toolbar, totalView, this);
    toolbarView.setGroup(toolbarView.archiveGroup);

    String path = getIntent().getStringExtra("path");
    compressedFile = new File(Uri.parse(path).getPath());
    extractor = ArchiveFactory.create(this, compressedFile);
    // 选择一个尚不存在的临时文件夹路径。
    String folderName = compressedFile.getName();
    // For "photos.zip" the index is 6 and the folder becomes "photos"; a name like ".hidden" gives
    // index 0 and is kept whole, because stripping it would leave an empty name.
    int extension = folderName.lastIndexOf(".");
    if (extension > 0)
      folderName = folderName.substring(0, extension);
    String folderPath = getExternalCacheDir().getPath() + ArchiveFactory.SEPARATOR + folderName;
    String name = folderPath;
    // Keeps deriving indexed names until one does not exist, so the extraction never lands in an
    // existing folder.
    while (new File(name).exists())
    {
      name = TextJoiner.withIndex(name, 1);
    }
    tempPath = name;

    addressText.setText(compressedFile.getName());

    String relativePath = "";
    if (savedInstanceState != null)
    {
      // Restores the folder saved by onSaveInstanceState under the same key; without a saved state
      // the listing starts at the archive root "".
      String string = savedInstanceState.getString("relatie_path");
      if (string != null)
        relativePath = string;
    }
    openPath(relativePath);
  }

  /**
   * 在此删除临时文件夹。
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Wraps the temp folder in a one-element list, as the PasteTask execute call takes a list of
    // FileInfo.
    ArrayList<FileInfo> mFiles = new ArrayList<>(1);
    mFiles.add(new FileInfo(tempPath));
    PasteTask delete = new PasteTask(this, null);
    delete.execute(mFiles);
  }

  @Override
  public void onSaveInstanceState(Bundle state)
  {
    super.onSaveInstanceState(state);
    state.putString("relatie_path", currentPath);
  }

  public BroadcastReceiver extractReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Ignores broadcasts while the activity is not started; the receiver is also only registered
      // between onStart and onStop.
      if (!isStarted())
        return;
      if (pendingAction == ExtractState.nothing)
        return;

      // Bulk extraction goes to the archive's folder rather than tempPath, so only a message is
      // shown and the intent extras are not read.
      if (pendingAction == ExtractState.showMsg)
      {
        showMessageRes(R.string.extract, R.string.msg_extract_completed);
        return;
      }

      String path = intent.getStringExtra("compressed");
      String extractionPath = intent.getStringExtra("extractionPath");
      String[] entries = intent.getStringArrayExtra("entries");
      if (entries.length <= 0)
        return;
      // 只处理等待打开的条目。
      if (pendingEntry == null || !pendingEntry.equalsIgnoreCase(entries[0]))
        return;

      System.out.println(TextJoiner
              .start("========= compressed explorer ==== ").append(pendingEntry)
              .append(" =========== ").append(extractionPath).append(" ======= ").append(path)
              .append(" ======= ").append(entries[0]));

      // For extractionPath "/cache/photos" and entry "dir/a.jpg" this gives "/cache/photos" +
      // separator + "dir/a.jpg".
      String extractedPath = extractionPath + ArchiveFactory.SEPARATOR + entries[0];
      File file = new File(extractedPath);
      // The file is opened only if its canonical path lies inside the external cache folder.
      if (!isInsideCacheDir(file))
        return;
      FileChecks.openFile(file, CompressedExplorerActivity.this, false, false, preferences);
    }
  };

  private boolean isInsideCacheDir(File file)
  {
    try
    {
      String base = getExternalCacheDir().getCanonicalPath();
      String target = file.getCanonicalPath();
      // Appending the separator makes "/x/cache/a.txt" match base "/x/cache" while a sibling such
      // as "/x/cacheB/a.txt" does not; the base folder itself also fails.
      return target.startsWith(base + File.separator);
    }
    catch (IOException e)
    {
      // Any failure to resolve a canonical path counts as outside, so nothing is opened.
      return false;
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Registered here and unregistered in onStop, so each start and stop pair stays balanced.
    registerReceiver(extractReceiver, new IntentFilter("extractCompleted"));
  }

  @Override
  public void onStop()
  {
    super.onStop();
    unregisterReceiver(extractReceiver);
  }

  /**
   * 通知列表加载请求失败。
   *
   * @param activity 活动实例，请求提出
   */
  public static void notifyLoadFailed(CompressedExplorerActivity activity)
  {
    activity.showUnsupportedError();
  }

  /**
   * 导航到上一级文件夹；在根目录时关闭活动。
   *
   * @return 始终为 true
   */
  public boolean navigateUp()
  {
    // At the archive root, the empty currentPath, going up closes the activity.
    if (currentPath.length() == 0)
    {
      finish();
      return true;
    }
    File currentFile = new File(currentPath);
    // For "a/b" the parent is "a"; for "a" it is null, which openPath turns into "" (the root).
    String newPath = currentFile.getParent();
    openPath(newPath);
    return true;
  }

  /**
   * 列出压缩文件中的路径。
   *
   * @param path  相对于档案根目录的原始路径
   */
  public void openPath(String path)
  {
    // Normalises the path: null becomes the root "", and "/docs/" becomes "docs", so the paths the
    // callback stores always have this form.
    if (path == null)
      path = "";
    // 去掉开头的“/”。
    if (path.startsWith("/"))
      path = path.substring(1);
    // 去掉结尾的“/”。
    if (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);

    if (extractor != null)
    {
      // Cancels the previous listing so that only the latest request is running.
      if (loadTask != null)
        loadTask.cancel(true);
      // Shows the loading bar, which refreshList hides again once the listing is shown.
      showLoadingDelayed();
      loadTask = extractor.list(path, false, new ResultCallback()
      {
        @Override
        public void onResult(Object result)
        {
          ListResult listResult = (ListResult)result;
          if (listResult.error == null)
          {
            CompressedExplorerActivity.this.entries = listResult.items;
            refreshList(requestedPath);
          }
          else
            notifyLoadFailed(CompressedExplorerActivity.this);
        }

        // The path is handed in through init because the local path variable is reassigned above,
        // so the anonymous class cannot capture it directly.
        private String requestedPath;

        ResultCallback init(String requestedPath)
        {
          this.requestedPath = requestedPath;
          return this;
        }
      }.init(path));
      loadTask.execute();
    }
    else
      showUnsupportedError();
  }

  /**
   * 在加载列表后，使用新内容更新界面。
   *
   * @param path 当前路径
   */
  public void refreshList(String path)
  {
    // The first listing creates and wires the adapter. Later listings reuse it, swap its items and
    // clear the selection, reporting a count of 0 to the listener.
    if (adapter == null)
    {
      adapter = new CompressedListAdapter(this, entries);
      recyclerView.setAdapter(adapter);
      adapter.itemClickListener = this;
      adapter.selectionListener = this;
    }
    else
    {
      adapter.items = entries;
      adapter.notifyDataSetChanged();
      adapter.selectedItems = null;
      adapter.selectionListener.onSelectionCountChanged(adapter, 0);
      recyclerView.invalidate();
    }

    // The fast scroller is re-attached and refreshed after every load so it matches the new item
    // count.
    fastScroller.setRecyclerView(recyclerView);
    fastScroller.refresh();

    updatePath(path);

    hideLoading();
    // Stops any fling and jumps to the top so a new folder never opens scrolled partway down.
    recyclerView.stopScroll();
    recyclerView.scrollToPosition(0);
  }

  /**
   * 更新当前路径的用户界面文本。
   *
   * @param path 新路径
   */
  public void updatePath(String path)
  {
    // The only place currentPath is set; it changes only when a listing succeeds, not when
    // openPath is called.
    currentPath = path;
    System.out.println("========= compressed explorer path: " + currentPath);

    // 将路径与存档名称组合（存档的逻辑根）。
    if ((path != null) && (path.length() > 0))
      addressText.setText(compressedFile.getName() + ArchiveFactory.SEPARATOR + path);
    else
      addressText.setText(compressedFile.getName());

    // 将地址滚动到最右边。
    if (scrollRunnable == null)
      scrollRunnable = new Runnable()
      {
        @Override
        public void run()
        {
          addressScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
      };
    // Scrolls once when the text view next runs its message queue and again after 100 ms, in case
    // the text is not yet laid out on the first pass.
    addressText.post(scrollRunnable);
    addressScroll.postDelayed(scrollRunnable, 100);
  }

  @Override
  public void onBackPressed()
  {
    // The first back press clears a non-empty selection; only a back press with no selection moves
    // up a folder or, at the root, closes the activity.
    boolean isSelection = (adapter != null) && (adapter.selectedItems != null) && (adapter.selectedItems.size() > 0);
    if (isSelection)
    {
      adapter.selectedItems = null;
      adapter.selectionListener.onSelectionCountChanged(adapter, 0);
      adapter.notifyDataSetChanged();
    }
    else
      navigateUp();
  }

  /**
   * 提示压缩文件不受支持或已损坏，并关闭活动。
   */
  public final void showUnsupportedError()
  {
    // Closes the activity after the toast, so a listing that fails or a missing reader always ends
    // browsing.
    ToastHelper.showToast(this, getString(R.string.archive_unsupported_or_corrupt, compressedFile.getAbsolutePath()));
    finish();
  }

  public void retryOpen()
  {
    openFile(compressedFile);
  }

  /**
   * 提取当前压缩文件的所有选定项。
   */
  public void extractAll()
  {
    ArchiveEntry[] itemArray = adapter.getSelectedItems();
    if ((itemArray == null) || (itemArray.length == 0))
      return;
    // Collects the entry names of the selection, which are the paths passed to extract.
    String[] paths = new String[itemArray.length];

    for (int i = 0; i < itemArray.length; i++)
      paths[i] = itemArray[i].name;

    // Set to showMsg so the completion broadcast shows a message instead of opening a file.
    pendingAction = ExtractState.showMsg;
    extractor.extract(compressedFile.getParent(), paths);
  }

  public void openEntry(ArchiveEntry item)
  {
    // A folder is listed instead of extracted, and pendingEntry is cleared so that a late
    // broadcast for an earlier file does not open it.
    if (item.directory)
    {
      openPath(item.name);
      pendingEntry = null;
    }
    else
    {
      ToastHelper.showToast(this, getString(R.string.please_wait));

      pendingEntry = item.name;
      pendingAction = ExtractState.open;

      // Extracts into the temp folder, which onDestroy deletes. The receiver builds the file path
      // from the extractionPath extra.
      extractor.extract(tempPath, new String[]{item.name});
    }
  }

  //#region ItemClickListener implementation
  @Override
  public void onItemClick(View source, int position)
  {
    ArchiveEntry item = adapter.items.get(position);
    openEntry(item);
  }
  //#endregion

  //#region SelectionCountListener implementation
  @Override
  public void onSelectionCountChanged(CompressedListAdapter source, int count)
  {
  }
  //#endregion

  //#region ToolbarView.ItemSelectedListener implementation
  @Override
  public void onItemSelected(ToolbarAction action)
  {
    if (action.actionType == ToolbarAction.MORE)
    {
      toolbarView.setMenuVisible(true);
    }
    else if (action.actionType == ToolbarAction.UP_ONE_LEVEL)
    {
      navigateUp();
    }
    else if (action.actionType == ToolbarAction.EXIT)
      finish();
    else if (action.actionType == ToolbarAction.EXTRACT)
    {
      // With nothing selected, Extract calls retryOpen; otherwise it extracts the selection next
      // to the archive.
      ArchiveEntry[] selectedItems = adapter.getSelectedItems();
      if ((selectedItems == null) || (selectedItems.length == 0))
      {
        retryOpen();
      }
      else
        extractAll();
    }
    else if (action.actionType == ToolbarAction.SELECT_ALL)
    {
      // The selection map is created on demand, sized to the item count, and then every item of
      // the current listing is marked selected.
      if (adapter.selectedItems == null)
        adapter.selectedItems = new HashMap<>(adapter.getItemCount());
      for (ArchiveEntry fileItem : adapter.items)
      {
        adapter.selectedItems.put(fileItem, true);
      }
      adapter.selectionListener.onSelectionCountChanged(adapter, adapter.selectedItems.size());

      adapter.notifyDataSetChanged();
    }
    else if (action.actionType == ToolbarAction.HELP)
      showHelpDialog();
  }
  //#endregion
}
