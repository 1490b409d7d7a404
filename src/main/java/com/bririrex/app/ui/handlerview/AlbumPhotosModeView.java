/*
 * Shows album folders as a two-column grid, where a long press starts a selection mode whose
 * bottom menu deletes the chosen folders. initData fetches the folder list from the photos-mode
 * handler, and FolderAdapter binds each folder to a Holder whose background tasks fill in the
 * album name and cover. Entering selection mode stops the thumbnail utility and opens a support
 * action mode, and leaving it clears the selection and usually restarts that utility. Messages
 * from the local resource manager are posted to the UI handler to reload or redraw the grid.
 * setContainer must run before any long press, because selection mode uses the fragment.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.view.ActionMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumPhotosModeHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * 文件夹视图
 *
 */
public class AlbumPhotosModeView extends AbsHandlerView implements IMsgObserver {

	public static final String TAG = "AlbumPhotosModeView";

	private GridView listView;
	private FolderAdapter folderAdapter;
	private LocalResService resMgr;
	private AlbumPhotosModeHandler resHandler;
	private MainActivity activity;
	private Context context;
	private List<VFolder> folderList;
	private DisplayMetrics dm;
	/**
	 * Height of every grid cell, computed once in initListener and applied on each bind.
	 */
	public int itemHeight = 0;

	private String acitonBarTitleFormat;
	private BottomDialog bottomDlg;
	private ActionMode actionMode;
	/**
	 * Folders ticked in selection mode; as a set, a repeated add changes nothing, and
	 * doSelectAll(false) empties it.
	 */
	private HashSet<VFolder> selectSet;
	private boolean isActionMode = false;
	/**
	 * Decides whether exitActionMode restarts the thumbnail utility; the delete path clears it so
	 * the restart happens only after deletion.
	 */
	private boolean isRedoThumbnail = true;

	private AlbumFragment fragment;
	private View emptyView;
	/**
	 * 列数
	 */
	public static final int NUM_COLUMN = 2;

	public AlbumPhotosModeView(Context context) {
		super(context);
		this.context = context;
		// The context must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) context;
		init();
	}

	public AlbumPhotosModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (MainActivity) context;
		init();
	}

	/**
	 * folderList is created before the adapter is attached, so getCount never reads null; both
	 * registrations are undone in onDestroy.
	 */
	private void init() {
		resMgr = AppLib.getInstance().localResMgr;
		resHandler = resMgr.photosModeHandler;
		folderList = new ArrayList<VFolder>();
		inflate(context, R.layout.album_handler_photo_grid, this);
		listView = (GridView) findViewById(R.id.folder_layout_girdView);
		listView.setNumColumns(NUM_COLUMN);
		folderAdapter = new FolderAdapter();
		listView.setAdapter(folderAdapter);
		listView.setVerticalScrollBarEnabled(false);
		// A transparent selector hides the default press highlight on grid cells.
		listView.setSelector(new ColorDrawable(0));
		initListener();
		acitonBarTitleFormat = context.getString(R.string.comm_title_choice_nums);
		selectSet = new HashSet<VFolder>();
		initBottomMenu();
		resMgr.register(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, this);
		resMgr.register(GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED, this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// Hidden views skip loading; refreshUI calls this again later.
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		List<VFolder> list = resHandler.getFolderList(true);
		// This is an identity check: if the handler returns the same list instance, the grid
		// already shows it.
		if(folderList == list){
			return;
		}
		
		// The empty view is looked up and attached once, on the first load that gets past the
		// checks above.
		if(emptyView == null){
		    emptyView = findViewById(R.id.folder_layout_girdView_emptyview);
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}
		// The grid is told its old data is invalid before the list is swapped, and only then is
		// the new data announced.
		folderAdapter.notifyDataSetInvalidated();
		folderList = list;
		folderAdapter.notifyDataSetChanged();
	}
	
	private void initBottomMenu() {
		View menuView = inflate(getContext(), R.layout.album_folder_bottommenu_layout, null);
		bottomDlg = new BottomDialog((Activity) context, menuView);
		View deteleBtnLay = menuView.findViewById(R.id.root_detele_btn_lay);
		deteleBtnLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, a toast is shown and the confirm dialog never opens.
				if (selectSet.isEmpty()) {
					VToast.makeShort(R.string.album_msg_select_zero);
					return;
				}
				final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(context,
				        context.getString(R.string.album_con_confirm_delete_folder));
				confirmDlg.isBackCancel = true;
				confirmDlg.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps exitActionMode from restarting thumbnails, because the background
						// task restarts them after the files are gone.
						isRedoThumbnail = false;
						// The selection is copied because exitActionMode empties selectSet through
						// doSelectAll(false).
						final HashSet<VFolder> delSet = new HashSet<VFolder>();
						delSet.addAll(selectSet);
						exitActionMode();
						// finish() fires onDestroyActionMode, which runs exitActionMode again;
						// because isRedoThumbnail is false, that repeat only dismisses and clears
						// again.
						if (actionMode != null) {
							actionMode.finish();
						}
						confirmDlg.dismiss();
						// Deletion and the thumbnail restart run on a background VRunnable, off
						// the UI thread.
						new VRunnable("doDeleteFolder") {
							@Override
							public void vrun() {
								doDeleteFolder(delSet);
								AppLib.getInstance().localResMgr.redothumbUtil();
							}
						}.start();
					}
				});
				confirmDlg.show();
			}
		});
	}

	/**
	 * Sets no listeners; it reads display metrics and derives itemHeight.
	 */
	private void initListener() {
		dm = getResources().getDisplayMetrics();
		int cover_padding = activity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_cover_padding);
		int vertical_spacing = activity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_vertical_spacing);
		// The shorter screen side keeps the size independent of orientation. For example, a short
		// side of 1080, spacing 10 and padding 20 give (1080 - 10*1 - 40) / 2 = 515.
		itemHeight = (Math.min(dm.widthPixels, dm.heightPixels) - vertical_spacing * (NUM_COLUMN - 1) - cover_padding* 2) / NUM_COLUMN;
	}

	/**
	 * 删除文件夹
	 * @param delSet
	 */
	private void doDeleteFolder(Collection<VFolder> delSet) {
		// Gathers the files of every selected folder into one list and deletes them with a single
		// resMgr.deleteFiles call. By albumId: -10 takes all existing images, -20 all existing
		// videos, -30 images and videos of type 0, -40 favourites of both kinds, -50 deletes local
		// Resfrag records instead, and any other id queries both DAOs by album.
		List<VBaseFile> delFiles = new ArrayList<VBaseFile>();
		
		for (VFolder folder : delSet) {
			if (folder.albumId == -10) {
				delFiles.addAll(resMgr.imageDao.queryAllExist());
			} else if (folder.albumId == -20) {
				delFiles.addAll(resMgr.videoDao.queryAllExist());
			} else if (folder.albumId == -30) {
				delFiles.addAll(resMgr.imageDao.queryAllExistByType(0));
				delFiles.addAll(resMgr.videoDao.queryAllExistByType(0));
			} else if (folder.albumId == -40) {
				delFiles.addAll(resMgr.imageDao.queryAllExistFave(true));
				delFiles.addAll(resMgr.videoDao.queryAllExistFave(true));
			} else if(folder.albumId == -50){
				    VLog.v(TAG, "doDeleteFolder KEY_ALL_TRACK");
					LocalStoryService localService = LocalStoryService.instance();
					List<Resfrag> list=localService.getLocalResFrags();
					for (Resfrag resfrag : list) {
						localService.doDelete(resfrag);
					}
					
					// The count-change message is sent only when no files have been gathered so
					// far in this loop.
					if(delFiles.isEmpty())
						resMgr.notifyMessage(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, null);
			} else {
				delFiles.addAll(resMgr.imageDao.queryAllByAlbumId(folder.albumId));
				delFiles.addAll(resMgr.videoDao.queryAllByAlbumId(folder.albumId));
			}
			// Zeroes the count on the in-memory folder so it reads 0 before the next reload.
			folder.fileNum = 0;
		}
		
		resMgr.deleteFiles(delFiles);
		VToast.makeShort(R.string.album_msg_all_folder_deleted);
	}

	/**
	 * Selecting all adds every folder of the current list; either way the title count and the
	 * ticks are refreshed.
	 */
	private void doSelectAll(boolean isSelectAll) {
		if (isSelectAll) {
			for (VFolder item : folderList) {
				selectSet.add(item);
			}
		} else {
			selectSet.clear();
		}
		updateActionBarTitle();
		folderAdapter.notifyDataSetChanged();
	}

	/**
	 * The menu_select item toggles between select-all and clear, and its checked state tracks
	 * which one applies next. Any end of the mode, such as back, reaches exitActionMode through
	 * onDestroyActionMode.
	 */
	public class ActionModeCallback implements ActionMode.Callback {
		private static final String TAG = "ActionModeCallback";

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater menuInflater = mode.getMenuInflater();
			menuInflater.inflate(R.menu.comm_select_opt_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean result = false;
			// 全选 / 取消全选
			if (item.getItemId() == R.id.menu_select) {
				if (item.isChecked()) {
					doSelectAll(false);
					item.setChecked(false);
					item.setIcon(R.drawable.comm_img_actionbar_checkall_not_nor);
				} else {
					doSelectAll(true);
					item.setChecked(true);
					item.setIcon(R.drawable.comm_img_actionbar_checkall_nor);
				}
				result = true;
			}
			return result;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			exitActionMode();
		}
	}

	/**
	 * 进入菜单操作
	 */
	private void intoActionMode(View v) {
		// A second long press while selecting is ignored.
		if (isActionMode) {
			return;
		}
		// fragment comes from setContainer; page sliding is blocked until exitActionMode allows it
		// again.
		fragment.setManualAllowSlide(false);
		isActionMode = true;
		bottomDlg.show();
		isRedoThumbnail = true;
		// Thumbnail work pauses during selection and is resumed in exitActionMode while
		// isRedoThumbnail stays true.
		if(AppLib.getInstance().localResMgr.thumbUtil != null){
			AppLib.getInstance().localResMgr.thumbUtil.stop();
		}
		actionMode = activity.startSupportActionMode(new ActionModeCallback());
		// isActionMode is already true, so this click runs the selection branch and the
		// long-pressed folder becomes the first pick.
		v.performClick();
	}

	private void exitActionMode() {
		fragment.setManualAllowSlide(true);
		isActionMode = false;
		bottomDlg.dismiss();
		doSelectAll(false);
		if(isRedoThumbnail){
			AppLib.getInstance().localResMgr.redothumbUtil();
		}
	}

	private void updateActionBarTitle() {
		if (actionMode != null) {
			// Formats the current selection count into the title pattern loaded in init.
			String title = MessageFormat.format(acitonBarTitleFormat, selectSet.size());
			actionMode.setTitle(title);
		}
	}

	/**
	 * 防止重复点击列表项，refreshUI 时重置
	 */
	private boolean clickTag = false;
	/**
	 * In selection mode, a click toggles the folder and its tick directly, with no adapter
	 * refresh. Otherwise it opens AlbumThumbActivity with the albumId and a title, ignoring empty
	 * folders, clicks made before refreshUI resets clickTag, and folder -50.
	 */
	private OnClickListener itemOnclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Holder holder = (Holder) v.getTag();
			if (isActionMode) {
				if (selectSet.contains(holder.folder)) {
					selectSet.remove(holder.folder);
					holder.folderSelectImg.setVisibility(View.GONE);
				} else {
					selectSet.add(holder.folder);
					holder.folderSelectImg.setVisibility(View.VISIBLE);
				}
				updateActionBarTitle();
			} else {
				if (holder.folder.fileNum <= 0) {
					return;
				}
				if (clickTag) {
					return;
				}
				clickTag = true;
				if(holder.folder.albumId != -50){
					Intent intent = new Intent();
					intent.putExtra("file_list_key", holder.folder.albumId);
					String title = "";
					if (holder.folder.albumId == -20) {
						title = activity.getString(R.string.album_lable_folder_all_video);
					} else if (holder.folder.albumId == -10) {
						title = activity.getString(R.string.album_lable_folder_all_image);
					} else if (holder.folder.albumId == -40) {
						title = activity.getString(R.string.album_lable_folder_all_fave);
					} else if (holder.folder.albumId == -30) {
						title = activity.getString(R.string.album_lable_folder_all_warn);
					} else if (holder.folder.albumId > 0) {
						title = resMgr.getAlbumNameById(holder.folder.albumId);
					}
					intent.putExtra("title_key", title);
					intent.setClass(context, AlbumThumbActivity.class);
					context.startActivity(intent);
				}
			}
		}
	};

	/**
	 * 长按进入操作状态
	 */
	private OnLongClickListener itemOnlongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long click, so no extra click follows when the finger
			// lifts.
			intoActionMode(v);
			// Returning true consumes the long click, so no click follows on release.
			return true;
		}
	};

	@Override
	public boolean msgArrival(int what, Object obj) {
		// Both cases post their work to the application's UI handler. Count changes are dropped
		// while the activity is not shown, and returning false leaves the message unconsumed.
		switch (what) {
		case GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE:
			VLog.v(TAG, TAG + " activity.isActivityShow() = " + activity.isActivityShow());
			if (activity.isActivityShow()) {
				VApplication.getApplication().globalUiHanlder.post(new Runnable() {

					@Override
					public void run() {
						initData();
					}
				});
			}
			break;
		case GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED:
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {

				@Override
				public void run() {
					folderAdapter.notifyDataSetChanged();
				}
			});
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Reads folderList directly, so the list must only be replaced through initData, which
	 * notifies the grid.
	 */
	public class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folderList.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (position >= folderList.size() || position < 0) {
				return null;
			}
			return folderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View folderItemView;
			Holder holder;
			// Listeners are attached only when a cell is first inflated; recycled cells reuse
			// their Holder, which the click handlers read back from the tag.
			if (convertView == null) {
				holder = new Holder();
				folderItemView = inflate(context, R.layout.album_griditem_folder_layout, null);
				holder.rootView = folderItemView.findViewById(R.id.root);
				holder.folderCoverImg = (ImageView) folderItemView.findViewById(R.id.folder_cover_img);
				holder.folderWarnImg = (ImageView) folderItemView.findViewById(R.id.warn_tag_img);
				holder.folderSelectImg = (ImageView) folderItemView.findViewById(R.id.select_tag_img);
				holder.nameText = (TextView) folderItemView.findViewById(R.id.folder_name_text);
				holder.numText = (TextView) folderItemView.findViewById(R.id.folder_file_num_text);
				folderItemView.setTag(holder);
				folderItemView.setOnLongClickListener(itemOnlongClickListener);
				folderItemView.setOnClickListener(itemOnclickListener);
			} else {
				folderItemView = convertView;
				holder = (Holder) folderItemView.getTag();
			}

			// Each bind forces the cell height to itemHeight; if the root has no layout params
			// yet, AbsListView params are created.
			ViewGroup.LayoutParams itemViewParam = holder.rootView.getLayoutParams();
			if (itemViewParam == null) {
				itemViewParam = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			}
			itemViewParam.height = itemHeight;
			holder.rootView.setLayoutParams(itemViewParam);

			holder.position = position;
			VFolder item = folderList.get(position);
			holder.folder = item;

			// The tick appears only in selection mode, so stale picks stay hidden after the mode
			// ends.
			if (isActionMode && selectSet.contains(item)) {
				holder.folderSelectImg.setVisibility(View.VISIBLE);
			} else {
				holder.folderSelectImg.setVisibility(View.GONE);
			}

			String title = "";
			// Positive ids load the album name in the background. Other ids get fixed labels, and
			// an unmatched id falls back to the unknown label through setNameText.
			if (item.albumId > 0) {
				holder.nameTask.start(item);
			} else {
				if (item.albumId == -20) {
					title = activity.getString(R.string.album_lable_folder_all_video);
				} else if (item.albumId == -10) {
					title = activity.getString(R.string.album_lable_folder_all_image);
				} else if (item.albumId == -40) {
					title = activity.getString(R.string.album_lable_folder_all_fave);
				} else if (item.albumId == -30) {
					title = activity.getString(R.string.album_lable_folder_all_warn);
				}else if(item.albumId == -50){
					title = activity.getString(R.string.mine_track);
				}
				holder.setNameText(title);
			}

			holder.numText.setText(String.valueOf(item.fileNum));

			// A cover is decoded only for folders with files; empty folders get a placeholder, and
			// folder -50 gets its own image.
			if (item.fileNum > 0) {
				holder.coverTask.start(item);
			} else {
				holder.folderCoverImg.setImageResource(R.drawable.album_folder_null_cover_img);
				if(folderList.get(position).albumId == -50){
					holder.folderCoverImg.setImageResource(R.drawable.album_photo_virtual_track_pic);
				}
			}

			return folderItemView;
		}

	}

	public static class Holder {
		/**
		 * One group name is shared by every Holder's tasks.
		 */
		public static String GruopName = VItemTask.obtainGroupName();
		public View rootView;
		public VFolder folder;
		public ImageView folderCoverImg;
		public ImageView folderWarnImg;
		public ImageView folderSelectImg;
		public TextView nameText, numText;
		public int position;

		public VItemTask<VFolder, String> nameTask = new VItemTask<VFolder, String>(GruopName) {
			@Override
			protected String doBackground(VFolder values) {
				return AppLib.getInstance().localResMgr.getAlbumNameById(folder.albumId);
			}

			@Override
			protected void doPost(String result) {
				setNameText(result);
			};
		};

		public VItemTask<VFolder, Bitmap> coverTask = new VItemTask<VFolder, Bitmap>(GruopName) {
			@Override
			protected Bitmap doBackground(VFolder values) {
				// An OutOfMemoryError or other failure, or a missing cache path, yields null, and
				// doPost then shows a placeholder.
				try {
					if(values.coverFile!= null && !StringUtils.isEmpty(values.coverFile.cacheImgUrl)){
					    return BitmapFactory.decodeFile(values.coverFile.cacheImgUrl);
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
				return null;
			}

			@Override
			protected void doPost(Bitmap result) {
				if (result != null) {
					folderCoverImg.setImageBitmap(result);
				} else {
					if (folder.albumId == -50) 
						folderCoverImg.setImageResource(R.drawable.album_photo_virtual_track_pic);
					else
						folderCoverImg.setImageResource(R.drawable.album_folder_null_cover_img);
				}
			};
		};

		/**
		 * A null or empty name is replaced with the unknown-folder label.
		 */
		public void setNameText(String nameString) {
			if (StringUtils.isEmpty(nameString)) {
				nameString = VApplication.getContext().getString(R.string.album_lable_folder_all_unknown);
			}
			nameText.setText(nameString);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
	}

	@Override
	public void refreshUI() {
		// Clearing clickTag lets folders open again before the reload.
		clickTag = false;
		initData();
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void setContainer(AbsActionbarActivity activity, AbsFragment fragment, Bundle arg2) {
		// The fragment must be an AlbumFragment or the cast throws.
		this.fragment = (AlbumFragment) fragment;
	}
	
	@Override
	public void onDestroy() {
		// Removes this view from every message registered in init.
		resMgr.unRegister(this);
	}

}
