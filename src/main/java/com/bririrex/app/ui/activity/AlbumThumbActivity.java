/*
 * Shows an album's local photos and videos as a vertical list of days, each day drawn as a
 * four-column grid of thumbnails, and lets the user open, download, share, favourite, filter or
 * delete them. initData queries the resource manager's image and video DAOs on background VTasks,
 * groups the results into dayListMap through sortListByDay, and hands the map to DayListAdapter.
 * DayListAdapter draws one row per day key, and each row's FileThumbAdapter draws the cells for
 * that day's list. A long press starts an action mode; its selection lives in selectSet and the
 * bottom menu acts on it. Download callbacks are posted to uiHandler, which updates the progress
 * of every cached cell Holder whose file path matches.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Also an IMsgObserver: onCreate registers it for the all-video-thumbnails-created message, and
 * onDestroy unregisters it through resMgr.
 */
public class AlbumThumbActivity extends AbsActionbarActivity implements IMsgObserver {
    public static final String TAG = "AlbumThumbActivity";
    /**
     * Request code passed to startActivityForResult when the image pager is opened from
     * startImagePagerActivity.
     */
    public static final int FULL_IMG_REQUEST_CODE = 0;
    /**
     * Column count for each day grid. resetGridViewLayoutParameters divides a day's file count by
     * it to get that grid's row count.
     */
    public static final int NUM_COLUMN = 4;
    public static final String FILE_LIST_KEY = "file_list_key";
    public static final String TITLE_KEY = "title_key";
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
    public static final String FROM_WHICH_ACTIVITY = "from_which_activity";
    public static final String IS_FROM_CAMERASFRAGMENT = "is_from_camerasfragment";
    /**
     * Evaluates to 4 * 10 = 40. This is the limit passed to each top-size query in the preview
     * load that initData(true) builds.
     */
    public static final int PRE_LOAD_FILE_SIZE = 4 * (1 + 9);

    private DisplayMetrics dm;
    // 单张图片在grid中的宽度
    private int fileItemWidth;
    /**
     * Set equal to fileItemWidth so every cell is square. The cover image, the progress overlay
     * and the grid height calculation all use it.
     */
    private int fileItemHeight;
    /**
     * Message codes for uiHandler. The four download codes come from downloadListener;
     * LIST_DATA_CHANGE triggers a full reload through initData(false).
     */
    public final int DOWN_PROGRESS = 1;
    public final int DOWN_CANCEL = 2;
    public final int DOWN_ERROR = 3;
    public final int DOWN_FINISH = 4;
    public final int LIST_DATA_CHANGE = 5;

    /**
     * Group name handed to every Holder's item tasks. onDestroy destroys the whole group by this
     * name.
     */
    private String itemTaskGroupName = VItemTask.obtainGroupName();
    // 传入的文件列表KEY
    private int mfileListKey = -1000;
    /**
     * Album id of the slave device. onCreate sets it only when the screen comes from the cameras
     * fragment for an associated parent device; otherwise it stays -1000. Each load checks
     * VAlbum.isContain before querying with it.
     */
    private int mAssociateDevFileListKey = -1000;
    private Device mDev;
    /**
     * True from intoActionMode until exitActionMode. While it is set, taps toggle selection
     * instead of opening files, and horizontal slides do not close the screen.
     */
    private boolean isActionMode = false;
    private boolean isFirstInitData = true;
	private boolean isDeleteMode = false;
    private boolean isFromCamerasFragment = false;
    /**
     * Read from KEY_DELETE_MODE_TYPE and used only when isDeleteMode is set. 0 loads images; any
     * other value loads videos.
     */
    private int deleteTypeMode;
    /**
     * Stops a second tap from opening another viewer or toggling another download before the first
     * is handled. onResume and onStop clear it.
     */
    private boolean clickTag = false;

    private String title = "";
    private String fromWhere;
    private Context context;
    private LocalResService resMgr;
    private DownloadMgr downMgr;

    private int spacing;
    private int dayItemWidth;
    private int dayItemPadingButtom;
    /**
     * Maps each day label from getFileDate to that day's files. Each DayHolder's fileList is this
     * same list object, so removing files from the map also changes what the grids show.
     */
    private HashMap<String, List<VBaseFile>> dayListMap;
    /**
     * Files picked in action mode. The bottom menu actions, the selection marks drawn in
     * updateItemView and the count in the action mode title all read it.
     */
    private HashSet<VBaseFile> selectSet;
    private List<VBaseFile> fileList;

    private ListView ablumListView;
    private DayListAdapter dayListAdapter;
    private BottomDialog bottomDlg;
    private View bottomMenu;
    private ActionMode actionMode;
    /**
     * MessageFormat pattern that updateActionBarTitle fills with the selection count.
     */
    private String acitonBarTitleFormat;
    private Date curren;
    /**
     * Computed once in iniGlobalVariables from the creation Date and never recomputed while the
     * activity lives. getFileDate compares every file's createTime against it.
     */
    private long todayTime;
    private VDialog confirmDlg;

    private FileDownloadListener downloadListener;
    /**
     * Reset at the start of each initData call and set by a background query whenever it adds at
     * least one image. displayMenu reads it to decide whether the filter button shows.
     */
    private boolean isHasImg = false;
    /**
     * Runs download and reload messages on the handler's thread, so holder views and toasts are
     * touched only there. An exception in any case is logged and not rethrown.
     */
    public WeakHandler<AlbumThumbActivity> uiHandler = new WeakHandler<AlbumThumbActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DOWN_PROGRESS:
                        onDownProgress((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_CANCEL:
                        onDownCancel((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_ERROR:
                        onDownError((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_FINISH:
                        onDownFinish((FileLoadInfo) msg.obj);
                        break;
                    case LIST_DATA_CHANGE:
                        // A list-change message reloads the full list, not the 40-item preview.
                        initData(false);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_thumb_preview_layout);
        // Must run first: it sets resMgr, downMgr, the collections and the cell sizes that the
        // rest of onCreate and the adapters use.
        iniGlobalVariables();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, mfileListKey stays -1000, and the album-id branch of the loads
            // queries with that value.
            mfileListKey = bundle.getInt(FILE_LIST_KEY);
            // Only the presence of the delete-mode key matters; its value is never read.
            isDeleteMode = bundle.containsKey(KEY_DELETE_MODE_ID);
            deleteTypeMode = bundle.getInt(KEY_DELETE_MODE_TYPE, 0);
            isFromCamerasFragment = bundle.getBoolean(IS_FROM_CAMERASFRAGMENT,false);
        }
        // mDev may be null. In that case the options menu is not inflated, download toggling is
        // skipped, and tapping an undownloaded cell does nothing.
        mDev = resMgr.getDeviceByAlbumId(mfileListKey);
        title = getIntent().getStringExtra(TITLE_KEY);
        // For an associated parent device opened from the cameras fragment, the slave device's
        // album is merged into this screen and the title is replaced by the album tab text.
        if (isFromCamerasFragment && mDev != null && mDev.isAssociated() && mDev.isAssociaParentSelf()) {
            Device aDev = mDev.getSlaveDev();
            if (aDev != null){
                mAssociateDevFileListKey = VAlbum.getIdByDevice(aDev);
            }
            title = getResources().getString(R.string.device_list_album_tab_text);
        }

        getSupportActionBar().setTitle(title);
        fromWhere = getIntent().getStringExtra(FROM_WHICH_ACTIVITY);
        acitonBarTitleFormat = getString(R.string.comm_title_choice_nums);

        ablumListView = (ListView) findViewById(R.id.alumb_days_list);
        dayListAdapter = new DayListAdapter();
        ablumListView.setAdapter(dayListAdapter);
        ablumListView.setVerticalScrollBarEnabled(false);
        confirmDlg = DialogUitls.createConfirmDlg(this,getString(R.string.album_con_confirm_delete_file));
        confirmDlg.isBackCancel = true;

        // true asks for the preview load. The full list then comes from onResume, or in delete
        // mode from the second task inside initData.
        initData(true);
        initBottomMenu();
        // The listener is only built here. onResume registers it and onStop unregisters it, so the
        // registration follows visibility.
        initDownloadListener();
        resMgr.register(GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED, this);
    }

    private void iniGlobalVariables() {
        dm = getResources().getDisplayMetrics();
        context = this;
        setGestureEnable(true);
        resMgr = AppLib.getInstance().localResMgr;
        downMgr = resMgr.downMgr;
        dayListMap = new HashMap<>();
        fileList = new ArrayList<>();
        selectSet = new HashSet<>();
        curren = new Date();
        // getFileDate labels files created after this instant, or with no positive time, as today.
        todayTime = TimeUtils.weeHours(curren, 0).getTime();

        int dayMarginLeft = getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);
        int dayMarginRight = getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);
        spacing = getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);
        // Uses the shorter screen side, so a day row has the same width in portrait and landscape.
        dayItemWidth = (Math.min(dm.widthPixels, dm.heightPixels) - dayMarginLeft - dayMarginRight) ;
        dayItemPadingButtom = getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);

        // Four cells with three gaps between them, after the left and right margins. For example,
        // a 1080-pixel short side with all three dimensions at 12 pixels gives (1080 - 36 - 12 -
        // 12) / 4 = 255 pixels per cell; integer division drops any remainder.
        fileItemWidth = (Math.min(dm.widthPixels, dm.heightPixels) - spacing * 3 - dayMarginLeft - dayMarginRight) / 4;
        fileItemHeight = fileItemWidth ;
    }

    /**
     * With isFromActive true, builds the preview load, where each query is capped at
     * PRE_LOAD_FILE_SIZE. With false, builds only the full load; if the full load comes back
     * empty, the screen closes.
     */
    private void initData(boolean isFromActive) {
        isHasImg = false;
            if (isFromActive){
                new VTask<Object, HashMap<String, List<VBaseFile>>>() {
                    @Override
                    protected HashMap<String, List<VBaseFile>> doBackground(Object param) {
                        HashMap<String, List<VBaseFile>> map = new HashMap<String, List<VBaseFile>>();
                        List<VBaseFile> list = new ArrayList<VBaseFile>();
                        // Delete mode ignores the album key and shows only images or only videos,
                        // chosen by deleteTypeMode.
                        if (isDeleteMode) {
                            if (deleteTypeMode == 0) {
                                list.addAll(resMgr.imageDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE));
                            } else {
                                list.addAll(resMgr.videoDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE));
                            }
                        } else {
                            List<VImage> imgList = null;
                            // The negative keys select virtual sets: -10 images only, -20 videos
                            // only, -30 images and videos queried by type 0, -40 favourites. Any
                            // other key is treated as an album id.
                            if (mfileListKey == -10) {
                                imgList = resMgr.imageDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE);
                                if (null != imgList && imgList.size() > 0) {
                                    list.addAll(imgList);
                                    isHasImg = true;
                                }
                            } else if (mfileListKey == -20) {
                                list.addAll(resMgr.videoDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE));
                            } else if (mfileListKey == -30) {
                                imgList = resMgr.imageDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE);
                                if (null != imgList && imgList.size() > 0) {
                                    list.addAll(imgList);
                                    isHasImg = true;
                                }
                                list.addAll(resMgr.videoDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE));
                            } else if (mfileListKey == -40) {
                                imgList = resMgr.imageDao.queryTopSizeExistFave(true, PRE_LOAD_FILE_SIZE);
                                if (null != imgList && imgList.size() > 0) {
                                    list.addAll(imgList);
                                    isHasImg = true;
                                }
                                list.addAll(resMgr.videoDao.queryTopSizeExistFave(true, PRE_LOAD_FILE_SIZE));
                            } else {
                                imgList = resMgr.imageDao.queryTopSizeByAlbumId(mfileListKey,PRE_LOAD_FILE_SIZE);
                                if (null != imgList && imgList.size() > 0) {
                                    list.addAll(imgList);
                                    isHasImg = true;
                                }
                                // The slave album is added only when onCreate set its id and
                                // VAlbum.isContain accepts it, so an ordinary album shows just its
                                // own files.
                                if (isFromCamerasFragment && VAlbum.isContain(mAssociateDevFileListKey, true)){
                                    VLog.v(TAG,"imageDao.queryTopSizeByAlbumId associateDev");
                                    imgList = resMgr.imageDao.queryTopSizeByAlbumId(mAssociateDevFileListKey,PRE_LOAD_FILE_SIZE);
                                    if (null != imgList && imgList.size() > 0) {
                                        list.addAll(imgList);
                                        isHasImg = true;
                                    }
                                }
                                list.addAll(resMgr.videoDao.queryTopSizeByAlbumId(mfileListKey,PRE_LOAD_FILE_SIZE));
                                if (isFromCamerasFragment && VAlbum.isContain(mAssociateDevFileListKey, true)){
                                    VLog.v(TAG,"videoDao.queryTopSizeByAlbumId associateDev");
                                    list.addAll(resMgr.videoDao.queryTopSizeByAlbumId(mAssociateDevFileListKey,PRE_LOAD_FILE_SIZE));
                                }
                            }
                        }
                        // Each query may return up to 40 files, so the preview can hold more than
                        // 40 when images and videos, or two albums, are merged.
                        sortListByDay(list, map);
                        return map;
                    }

                    @Override
                    protected void doPost(HashMap<String, List<VBaseFile>> map) {
                        // The adapter is invalidated before dayListMap is replaced. updateData
                        // then rebuilds the sorted key list from the new map.
                        dayListAdapter.notifyDataSetInvalidated();
                        dayListMap.clear();
                        dayListMap.putAll(map);
                        dayListAdapter.updateData();
                    }
                };
                // 非删除模式下完整列表由 onResume 加载
                if (!isDeleteMode)return;
            }
            // Same branching as the preview, but without the size cap. A non-preview call comes
            // straight here. In delete mode onResume does not call initData, so the preview call
            // reaches this point as well.
            new VTask<Object, HashMap<String, List<VBaseFile>>>() {
                @Override
                protected HashMap<String, List<VBaseFile>> doBackground(Object param) {
                    HashMap<String, List<VBaseFile>> map = new HashMap<String, List<VBaseFile>>();
                    List<VBaseFile> list = new ArrayList<VBaseFile>();
                    if (isDeleteMode) {
                        if (deleteTypeMode == 0) {
                            list.addAll(resMgr.imageDao.queryAllExist());
                        } else {
                            list.addAll(resMgr.videoDao.queryAllExist());
                        }
                    } else {
                        List<VImage> imgList = null;
                        if (mfileListKey == -10) {
                            imgList = resMgr.imageDao.queryAllExist();
                            if (null != imgList && imgList.size() > 0) {
                                list.addAll(imgList);
                                isHasImg = true;
                            }
                        } else if (mfileListKey == -20) {
                            list.addAll(resMgr.videoDao.queryAllExist());
                        } else if (mfileListKey == -30) {
                            imgList = resMgr.imageDao.queryAllExistByType(0);
                            if (null != imgList && imgList.size() > 0) {
                                list.addAll(imgList);
                                isHasImg = true;
                            }
                            list.addAll(resMgr.videoDao.queryAllExistByType(0));
                        } else if (mfileListKey == -40) {
                            imgList = resMgr.imageDao.queryAllExistFave(true);
                            if (null != imgList && imgList.size() > 0) {
                                list.addAll(imgList);
                                isHasImg = true;
                            }
                            list.addAll(resMgr.videoDao.queryAllExistFave(true));
                        } else {
                            imgList = resMgr.imageDao.queryAllByAlbumId(mfileListKey);
                            if (null != imgList && imgList.size()>0) {
                                list.addAll(imgList);
                                isHasImg = true;
                            }
                            if (isFromCamerasFragment && VAlbum.isContain(mAssociateDevFileListKey, true)){
                                VLog.v(TAG,"imageDao.queryAllByAlbumId associateDev");
                                imgList = resMgr.imageDao.queryAllByAlbumId(mAssociateDevFileListKey);
                                if (null != imgList && imgList.size()>0) {
                                    list.addAll(imgList);
                                    isHasImg = true;
                                }
                            }
                            list.addAll(resMgr.videoDao.queryAllByAlbumId(mfileListKey));
                            if (isFromCamerasFragment && VAlbum.isContain(mAssociateDevFileListKey, true)){
                                VLog.v(TAG,"videoDao.queryAllByAlbumId associateDev");
                                list.addAll(resMgr.videoDao.queryAllByAlbumId(mAssociateDevFileListKey));
                            }
                        }
                    }
                    sortListByDay(list, map);
                    return map;
                }

                @Override
                protected void doPost(HashMap<String, List<VBaseFile>> map) {
                    // An empty full result means nothing is left to show, so the screen closes
                    // instead of showing an empty list. The preview task never closes the screen.
                    if (null == map || map.isEmpty()) {
                        finish();
                    } else {
                        dayListAdapter.notifyDataSetInvalidated();
                        dayListMap.clear();
                        dayListMap.putAll(map);
                        dayListAdapter.updateData();
                    }
                    // Called after every full load, because isHasImg may have changed and the
                    // filter button depends on it.
                    displayMenu();
                }
            };
    }

    private void initBottomMenu() {
        View.OnClickListener clickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every bottom action needs at least one selected file; with an empty selection
                // the click only shows a toast.
                if (selectSet.isEmpty()) {
                    VToast.makeShort(R.string.album_msg_select_zero);
                    return;
                }
                if (v.getId() == R.id.file_share_btn_lay) {
                    doShare();
                }else if (v.getId() == R.id.file_fave_btn_lay) {
                    doFave();
                }
                // Share and fave are chained with else-if, while delete and filter are separate
                // ifs. The four view ids differ, so one click still runs one action.
                if (v.getId() == R.id.file_delete_btn_lay) {
                    doDelete();
                }
                if (v.getId() == R.id.file_filter_btn_lay) {
                    doFilter();
                }
            }
        };
        bottomMenu = View.inflate(this, R.layout.album_file_bottom_layout, null);
        bottomMenu.findViewById(R.id.file_share_btn_lay).setOnClickListener(clickLisnter);
        bottomMenu.findViewById(R.id.file_fave_btn_lay).setOnClickListener(clickLisnter);
        bottomMenu.findViewById(R.id.file_delete_btn_lay).setOnClickListener(clickLisnter);
        bottomMenu.findViewById(R.id.file_filter_btn_lay).setOnClickListener(clickLisnter);
        bottomDlg = new BottomDialog(this, bottomMenu);
        ImageView faveTagImg = (ImageView) bottomMenu.findViewById(R.id.file_fave_btn_img);
        // For the favourites key the fave button shows the saved icon, matching doFave, which
        // removes favourites in that case.
        if (mfileListKey == -40) {
            faveTagImg.setImageResource(R.drawable.mine_collect_save_img);
        } else {
            faveTagImg.setImageResource(R.drawable.mine_collect_img);
        }
        displayMenu();
    }

    private void displayMenu() {
        // Returns while bottomMenu is still null. That is the case when a load finishes before
        // initBottomMenu has inflated the menu.
        if (bottomMenu == null)return;
        //默认要显示的
        bottomMenu.findViewById(R.id.file_share_btn_lay).setVisibility(View.VISIBLE);
        bottomMenu.findViewById(R.id.file_fave_btn_lay).setVisibility(View.VISIBLE);
        bottomMenu.findViewById(R.id.file_delete_btn_lay).setVisibility(View.VISIBLE);
        // Delete mode offers only the delete button. Otherwise share and fave always show, and
        // filter shows conditionally.
        if (isDeleteMode) {
            bottomMenu.findViewById(R.id.file_share_btn_lay).setVisibility(View.GONE);
            bottomMenu.findViewById(R.id.file_fave_btn_lay).setVisibility(View.GONE);
            bottomMenu.findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
        }else {
            // The filter button needs at least one image from the last load and image beautify
            // support from LanguageSupportChecker.
            boolean supportImgBeatufy = isHasImg && LanguageSupportChecker.isSupportImageBeautify(null);
            bottomMenu.findViewById(R.id.file_filter_btn_lay).setVisibility(supportImgBeatufy?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The download toggle is inflated only for a known device whose caller is not
        // RemoteLivePlayerActivity. onPrepareOptionsMenu repeats the same test before it looks up
        // the item.
        if (mDev != null && (fromWhere == null || (fromWhere != null)
                && (!"RemoteLivePlayerActivity".equalsIgnoreCase(fromWhere)))) {
            getMenuInflater().inflate(R.menu.album_select_opt_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 在初始化OprionMenu时调用
        if (mDev != null && (fromWhere == null || (fromWhere != null)
                && (!"RemoteLivePlayerActivity".equalsIgnoreCase(fromWhere)))) {
            MenuItem item = menu.findItem(R.id.menu_download);
            // The icon shows stop while auto download is on and download while it is off, so it
            // names the action the next tap performs.
            if (mDev.isAutoDown) {
                item.setIcon(R.drawable.nav_stop_nor);

            } else {
                item.setIcon(R.drawable.nav_download_nor);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            if (mDev != null) {
                // The flag and the icon change before the connection check, so they change even
                // when the device is offline and only a toast follows.
                mDev.isAutoDown = !mDev.isAutoDown;
                VLog.v(TAG, mDev.ssid + ", set isAutoDown: " + mDev.isAutoDown);
                Device childDev = null;
                // For an associated parent, the first associated device's flag is also flipped.
                // Each flag flips on its own, so they stay different if they started different.
                if (mDev.isAssociaParentSelf()) {
                    childDev = mDev.associationdevList.get(0);
                    childDev.isAutoDown = !childDev.isAutoDown;
                }
                if (mDev.isAutoDown) {
                    item.setIcon(R.drawable.nav_stop_nor);
                } else if (!mDev.isAutoDown) {
                    item.setIcon(R.drawable.nav_download_nor);
                }
                if (mDev.isConnected) {
                    VLog.d(TAG, "after set mDev.isAutoDown:" + mDev.isAutoDown);
                    if (mDev.isAutoDown) {
                        downMgr.start(mDev);
                        // Starting auto download also brings up the camera's network through
                        // NetworkUtils when it is not connected yet.
                        if (!netMgr.isCameraWifiConnected(mDev)) {
                            NetworkUtils.doNetworkActivate(this, mDev, null, true);
                        }
                    } else {
                        downMgr.stop(mDev);
                    }

                    if (null != childDev) {
                        if (childDev.isConnected) {
                            VLog.d(TAG, "after set childDev.isAutoDown:" + childDev.isAutoDown);
                            if (childDev.isAutoDown) {
                                downMgr.start(childDev);
                            } else {
                                downMgr.stop(childDev);
                            }
                        }
                    }
                    // Redraws the rows so every bound cell re-reads its queue state in
                    // updateDownFileProgress.
                    dayListAdapter.notifyDataSetChanged();
                } else {
                    VToast.makeShort(R.string.comm_msg_device_connect);
                }
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the cover and duration tasks of every Holder created with this group name.
        VItemTask.destroyTaskGroup(itemTaskGroupName);
        resMgr.unRegister(this);
        uiHandler.destroy();
        if (downMgr != null) {
            downMgr.unRegisterListener(downloadListener);
        }
    }

    private void startImagePagerActivity(VBaseFile file) {
        if (!file.isVideoFile()) {
            // Images are collected across all days in displayed order, so the pager can swipe
            // across days. Videos are limited to the tapped file's day.
            List<VBaseFile> filelist = dayListAdapter.getAllBaseFile();
            List<VBaseFile> imgList = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < filelist.size(); i++) {
                if (!filelist.get(i).isVideoFile()) {
                    urls.add(filelist.get(i).localUrl);
                    imgList.add(filelist.get(i));
                }
            }
            // pos stays 0 when the tapped file is not among the images.
            int pos = 0;
            for (int i = 0; i < imgList.size(); i++) {
                // For example, displayed files [img1, vid1, img2] and a tap on img2 give urls
                // [img1, img2] and pos 1.
                if (file.equals(imgList.get(i))) {
                    pos = i;
                    break;
                }
            }
            String[] imgUrls = new String[urls.size()];
            urls.toArray(imgUrls);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", imgUrls);
            intent.putExtra("img_pos", pos);
            startActivityForResult(intent, FULL_IMG_REQUEST_CODE);
        } else {
            // The key is recomputed from the file with the same getFileDate call that
            // sortListByDay used, so it finds the file's own day.
            String key = getFileDate(file);
            if (dayListMap.containsKey(key)) {
                List<VBaseFile> videolist = new ArrayList<>();
                for (VBaseFile dayFile : dayListMap.get(key)) {
                    if (dayFile.isVideoFile()) {
                        videolist.add(dayFile);
                    }
                }
                ArrayList<String> urls = new ArrayList<>();
                int postion = sortVedioListAndGetPosstion(videolist,urls,file.localUrl);
                String[] in = new String[urls.size()];
                urls.toArray(in);
                Intent intent = new Intent(this, LocalPlayerActivity.class);
                intent.putExtra("extra", in);
                intent.putExtra("position",postion);
                startActivity(intent);
            }else{
                // If the day key is not in the map, only the tapped video is passed to the player,
                // at position 0.
                String[] in = new String[1];
                in[0] = file.localUrl;
                Intent intent = new Intent(this, LocalPlayerActivity.class);
                intent.putExtra("extra", in);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        }
    }

    private String getFileDate(VBaseFile file){
        // A null file maps to an empty key.
        if (file == null) return "";
        String key;
        // A non-positive createTime counts as today, so files without a valid time collect under
        // the today label.
        if (file.createTime > todayTime || file.createTime <= 0) {
            key = getString(R.string.date_today);
        } else {
            // The zero-padded year, month and day pattern keeps string order the same as date
            // order; dayComp relies on this.
            key = TimeUtils.format(file.createTime,"yyyy年MM月dd日",true);
        }
        return key;
    }

    /**
     * This sorts the given video list in place, oldest first, and fills urls in that order. It
     * returns the index of localUrl, or 0 when that url is not present. Null entries compare as
     * equal, which leaves them unsorted.
     */
    private int sortVedioListAndGetPosstion(List<VBaseFile> videolist, ArrayList<String> urls,String localUrl){
        // Collections.sort is stable, so videos with equal createTime keep their relative order
        // from the day list.
        Collections.sort(videolist, new Comparator<VBaseFile>() {

            @Override
            public int compare(VBaseFile file1, VBaseFile file2) {
                if (null == file1 || null == file2) {
                    return 0;
                }
                if (file1.createTime < file2.createTime) {
                    return -1;
                } else if (file1.createTime > file2.createTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        int position = 0;
        urls.clear();
        for (int i = 0; i < videolist.size(); i++) {
            // If localUrl occurs more than once, the last match gives the position.
            if (videolist.get(i).localUrl.equals(localUrl))
                position = i;
            urls.add(videolist.get(i).localUrl);
        }
        return position;
    }

    private View.OnLongClickListener itemOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Enters action mode and selects the pressed cell. Returning true consumes the long
            // press, so the plain click listener does not also fire.
            intoActionMode(v);
            return true;
        }
    };

    /**
     * true adds every entry of fileList to selectSet; false empties it. Either way the title count
     * and all grids are refreshed.
     */
    private void doSelectAll(boolean isAll) {
        if (isAll) {
            for (VBaseFile file : fileList) {
                selectSet.add(file);
            }
        } else {
            selectSet.clear();
        }
        updateActionBarTitle();
        dayListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }

    @Override
    protected void onStop() {
        // Cleared before returning from a viewer, so the next tap on a cell is accepted.
        clickTag = false;
        super.onStop();
        if (downMgr != null) {
            downMgr.unRegisterListener(downloadListener);
        }
    }

    @Override
    protected void onResume() {
        clickTag = false;
        super.onResume();
        // Paired with the unregister calls in onStop and onDestroy, so progress callbacks reach
        // the cells only while the screen is visible.
        downMgr.registerListener(downloadListener);
        // Delete mode enters action mode 20 ms after resume on the global UI handler, without a
        // pressed view, so nothing is preselected. Other modes reload the full list on every
        // resume, so the grids match the current database contents on return.
        if(isDeleteMode){
            //进入被删除模式
            VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    intoActionMode(null);
                    dayListAdapter.notifyDataSetChanged();
                }
            },20);
        }else {
            initData(false);
        }
    }

    private View.OnClickListener itemOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Holder set in FileThumbAdapter.getView; its file is the item most
            // recently bound to this cell.
            Holder holder = (Holder) v.getTag();
            if (isActionMode) {
                if (selectSet.contains(holder.file)) {
                    selectSet.remove(holder.file);
                    holder.fileSelectImg.setVisibility(View.GONE);
                } else {
                    selectSet.add(holder.file);
                    holder.fileSelectImg.setVisibility(View.VISIBLE);
                }
                updateActionBarTitle();
            } else {
                // Blocks repeated taps until onResume or onStop runs, or until the download branch
                // below clears the flag.
                if (clickTag) {
                    return;
                }
                clickTag = true;
                // Downloaded files open in a viewer. Files not yet downloaded toggle their
                // download when a device is known and connected.
                if (holder.file.isDownFinish) {
                    startImagePagerActivity(holder.file);
                } else {
                    if (mDev != null) {
                        if (mDev.isConnected) {
                            // isCheck marks a file as queued, and flipping it chooses between
                            // download and cancel. The progress view then shows 0 for queued and
                            // -1 for not queued.
                            holder.file.isCheck = !holder.file.isCheck;
                            ArrayList<VBaseFile> list = new ArrayList<>();
                            list.add(holder.file);
                            if (holder.file.isCheck) {
                                downMgr.download(list);
                                holder.progress.setProgress(0);
                                if (!netMgr.isCameraWifiConnected(mDev)) {
                                    NetworkUtils.doNetworkActivate(getContext(), mDev, null, true);
                                }
                            } else {
                                downMgr.canel(list);
                                holder.progress.setProgress(-1);
                            }
                        } else {
                            VToast.makeShort(R.string.comm_msg_device_connect);
                        }
                        clickTag = false;
                    }
                }
            }
        }
    };

    private void intoActionMode(View v) {
        // Ignores re-entry, so a long press during selection does not restart the mode.
        if (isActionMode) return;
        isActionMode = true;
        bottomDlg.show();
        // Clears any leftover selection before the new mode starts.
        doSelectAll(false);
        // Stops the shared thumbnail utility while selection is active, if one exists.
        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
        actionMode = startSupportActionMode(new ActionModeCallback());
        if (v != null) {
            // Clicking the pressed view runs itemOnclickListener with isActionMode already true,
            // so the long-pressed file becomes the first selection.
            v.performClick();
        }
    }

    private void exitActionMode(boolean cancel) {
        // cancel is false when called from onDestroyActionMode; the mode is already ending there,
        // so it is not finished a second time.
        if (actionMode != null && cancel) {
            actionMode.finish();
        }
        isActionMode = false;
        bottomDlg.dismiss();
        selectSet.clear();
        dayListAdapter.notifyDataSetChanged();
    }

    private void doShare() {
        ArrayList<Uri> imgUrls = new ArrayList<>();
        ArrayList<Uri> videoUrls = new ArrayList<>();
        ArrayList<Long> durations = new ArrayList<>();
        ArrayList<VBaseFile> selectList = new ArrayList<>(selectSet.size());
        selectList.addAll(selectSet);
        // Sorted by VBaseFile's natural order, so the shared files follow a fixed order rather
        // than HashSet order.
        Collections.sort(selectList);

        boolean bSupportIncompleteFile = false;
        for (VBaseFile file : selectList) {
            // Files not fully downloaded are skipped and only recorded, for the toast below.
            if (!file.isDownFinish) {
                bSupportIncompleteFile = true;
                continue;
            }
            if (file.isVideoFile()) {
                videoUrls.add(Uri.parse(VVideo.makeFileUrl(file.localUrl)));
                // The duration is read from the VVideo object, which the Holder's duration task
                // may already have corrected.
                durations.add(((VVideo) file).duration);
            } else {
                imgUrls.add(Uri.parse(VImage.makeImgLoaderUrl(file.localUrl)));
            }
        }

        //得出图片和视频都存在的结果
        boolean bExistImg = false;
        boolean bExistVideo = false;

        // duration[i] lines up with videoUrls[i], because both were added in the same loop
        // iteration.
        long[] duration = new long[durations.size()];
        for (int i = 0;i<durations.size();i++) {
           duration[i] = durations.get(i);
        }

        if (!imgUrls.isEmpty()) {
            if (imgUrls.size() == 1) {
                ShareUtils.getInstance().showShare(this, false, "", imgUrls.get(0), ShareUtils.SHARE_TYPE_IMG);
            } else {
                ShareUtils.getInstance().showShares(this, false, "", imgUrls, ShareUtils.SHARE_TYPE_IMG);
            }
            bExistImg = true;
        }

        if (!videoUrls.isEmpty()) {
            // Images and videos are not shared together. When images were shared, selected videos
            // only produce a toast.
            if(bExistImg){
                VToast.makeShort(R.string.album_msg_not_support_share_img_video);
                bExistVideo = true;
            }else {
                bExistVideo = true;
                // With several videos, a toast appears and only the first video, with its
                // duration, is shared.
                if (videoUrls.size() == 1) {
                    ShareUtils.getInstance().showShare(this, false, "", videoUrls.get(0), duration[0], ShareUtils.SHARE_TYPE_VIDEO);
                } else {
                    VToast.makeLong(R.string.share_video_only_one_video_support);
                    ShareUtils.getInstance().showShare(this, false, "", videoUrls.get(0), duration[0], ShareUtils.SHARE_TYPE_VIDEO);
                }
            }
        }

        // Action mode stays open only when nothing was shared and some selected file was
        // incomplete; in every other case it ends.
        if (bSupportIncompleteFile && !bExistImg && !bExistVideo) {
            VToast.makeShort(R.string.album_msg_not_support_share_incomplete_file);
        } else {
            exitActionMode(true);
        }
    }

    private void doFilter() {
        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<VBaseFile> selectList = new ArrayList<>(selectSet.size());
        selectList.addAll(selectSet);
        Collections.sort(selectList);

        boolean bSupportIncompleteFile = false;
        for (VBaseFile file : selectList) {
            if (!file.isDownFinish) {
                bSupportIncompleteFile = true;
                continue;
            }
            if (!file.isVideoFile()) {
                // Only downloaded images are candidates; videos are ignored.
                imgUrls.add(file.localUrl);
            }
        }

        boolean bExistImg = false;
        if (!imgUrls.isEmpty()) {
            bExistImg = true;
            // Only the first image, in sorted order, goes to ImgFilterActivity; with more than one
            // image a toast says so.
            if (imgUrls.size() > 1) {
                VToast.makeShort(R.string.album_msg_not_support_share_multi_file);
            }
            Intent intent = new Intent(this, ImgFilterActivity.class);
            intent.putExtra("img_url", imgUrls.get(0));
            startActivity(intent);
        }

        // With no image, the toast depends on whether an incomplete file was the reason. Action
        // mode ends only after the filter screen was started.
        if (!bExistImg && bSupportIncompleteFile) {
            VToast.makeShort(R.string.album_msg_not_support_filter_incomplete_file);
        } else if (!bExistImg) {
            VToast.makeShort(R.string.album_msg_not_support_filter_no);
        } else {
            exitActionMode(true);
        }
    }

    private void doFave() {
        // Outside the favourites key, the whole selection is passed to doFaveFiles with true.
        // Because of the break, the incomplete-file toast shows at most once.
        if (mfileListKey != -40) {
            for (VBaseFile file : selectSet) {
                if (!file.isDownFinish) {
                    VToast.makeShort(R.string.album_msg_not_support_fave_incomplete_file);
                    break;
                }
            }
            resMgr.doFaveFiles(selectSet, true);
        } else {
            // Inside favourites, unfavouriting removes the files from this view. The day map is
            // pruned, and the screen closes when no day is left.
            dayListAdapter.notifyDataSetInvalidated();
            for (VBaseFile file : selectSet) {
                file.isFave = false;
            }
            removeFromDays(selectSet);
            resMgr.doFaveFiles(selectSet, false);
            selectSet.clear();
            if (dayListMap.isEmpty()) {
                finish();
            } else {
                dayListAdapter.updateData();
            }
        }
        exitActionMode(true);
    }

    private void doDelete() {
        // Deletion runs only on confirm. The confirm handler deletes first, then dismisses the
        // dialog and ends action mode.
        final InfoSimpleDlg affirmDlg = DialogUitls.createConfirmDlg(this,
                getString(R.string.album_con_confirm_delete_file));
        affirmDlg.isBackCancel = true;
        affirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doDeleteFiles();
                affirmDlg.dismiss();
                exitActionMode(true);
            }
        });
        affirmDlg.show();
    }

    private void doDeleteFiles() {
        // Invalidated first, because removeFromDays changes the lists that the grids read.
        dayListAdapter.notifyDataSetInvalidated();
        removeFromDays(selectSet);
        // The files are removed from the view lists before resMgr deletes them. selectSet is
        // cleared only after both steps have used it.
        resMgr.deleteFiles(selectSet);
        selectSet.clear();
        VToast.makeShort(R.string.album_msg_all_file_deleted);
        if (dayListMap.isEmpty()) {
            finish();
        } else {
            dayListAdapter.updateData();
        }
    }

    private void removeFromDays(Collection<VBaseFile> files) {
        // An explicit iterator lets empty days be removed from the map during the loop without a
        // ConcurrentModificationException.
        Iterator<List<VBaseFile>> it = dayListMap.values().iterator();
        while (it.hasNext()) {
            List<VBaseFile> day = it.next();
            // removeAll matches through VBaseFile's equals. Because the lists are shared with
            // DayHolders, the grids lose the files as well.
            day.removeAll(files);
            if (day.isEmpty()) {
                it.remove();
            }
        }
    }

    private void updateActionBarTitle() {
        if (actionMode == null) return;
        // Substitutes the current selection size for the pattern's placeholder, for example 3 with
        // three files selected.
        actionMode.setTitle(MessageFormat.format(acitonBarTitleFormat, selectSet.size()));
    }

    private void initDownloadListener() {
        downloadListener = new FileDownloadListener() {

            // Start events are ignored; a cell's progress first changes on the first size update.
            @Override
            public void onStart(FileLoadInfo info) {
            }

            @Override
            public void onFinish(FileLoadInfo info) {
                // Each callback only posts its info to uiHandler, so view updates happen on the
                // handler's thread.
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_FINISH, info));
            }

            @Override
            public void onDownloadSizeChanged(FileLoadInfo info) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_PROGRESS, info));
            }

            @Override
            public void onDownError(FileLoadInfo info) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_ERROR, info));
            }

            @Override
            public void onCanceled(FileLoadInfo info) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_CANCEL, info));
            }

        };
    }

    private void onDownProgress(FileLoadInfo info) {
        // No progress is shown for lock files.
        if (info.isLockFile()) {
            return;
        }
        // Every cached Holder is scanned, because any recycled cell might currently show the file;
        // cells are matched by equal path.
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.progress.setProgress(info.getProgress());
            }
        }
    }

    private void onDownFinish(FileLoadInfo info) {
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                // Clears the queued flag and marks the file finished, so a later tap opens it
                // instead of toggling its download.
                holder.file.isCheck = false;
                holder.file.isDownFinish = true;
                holder.progress.setProgress(100);
            }
        }
    }

    /** 下载被取消了 */
    private void onDownCancel(FileLoadInfo info) {
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.file.isCheck = false;
                // -1 is the not-queued state that updateDownFileProgress also uses.
                holder.progress.setProgress(-1);
            }
        }
        // The toast names the file by the name part of its local path.
        VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_cancel_down_success),
                FileUtils.getFileName(info.localPath)));
    }

    /** 下载错误 */
    private void onDownError(FileLoadInfo info) {
        // An error resets matching cells to not queued but leaves isCheck as it was. The next bind
        // refreshes isCheck from downMgr.
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.progress.setProgress(-1);
            }
        }
        VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_fiel_down_error),
                FileUtils.getFileName(info.localPath)));
    }

    @Override
    public boolean msgArrival(int msgCode, Object arg) {
        // When all video thumbnails exist, the rows are redrawn on the global UI handler so their
        // covers are decoded again.
        if (msgCode == GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED) {
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    dayListAdapter.notifyDataSetChanged();
                }
            });
        }
        return false;
    }

    @Override
    public boolean onHorizentalSlide(boolean slideLeft, int slideDispl) {
        // Slides are ignored during selection. A left slide closes the screen, and only that case
        // returns true.
        if (isActionMode) {
            return false;
        }
        if (slideLeft) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Groups the files by their getFileDate key, creating a list the first time a key appears,
     * then sorts each day with VBaseFile's natural order. For example, files from today and from
     * two earlier days give three keys.
     */
    private void sortListByDay(List<VBaseFile> list, HashMap<String, List<VBaseFile>> map) {
        for (VBaseFile file : list) {
            String key = getFileDate(file);
            List<VBaseFile> targetList;
            if (map.containsKey(key)) {
                targetList = map.get(key);
            } else {
                targetList = new ArrayList<>();
                map.put(key, targetList);
            }
            targetList.add(file);
        }
        for (List<VBaseFile> item : map.values()) {
            Collections.sort(item);
        }
    }

    /**
     * One list row per day key; each row owns a grid and a FileThumbAdapter for that day.
     */
    private class DayListAdapter extends BaseAdapter {
        List<String> dayList;
        /**
         * Keeps every DayHolder ever created, so notifyHolderDataChange, remove and
         * getAllCacheView also reach rows that are scrolled off or recycled.
         */
        Set<DayHolder> dayHolderSet;
        public DayListAdapter() {
            dayList = new ArrayList<>();
            dayHolderSet = new HashSet<>();
        }

        /**
         * Orders the today label first, then the other keys in descending string order, which is
         * newest first. For example, a key for the 9th of a month sorts before the 3rd of the same
         * month.
         */
        Comparator<String> dayComp = new Comparator<String>() {
            String todayText = getString(R.string.date_today);
            public int compare(String arg0, String arg1) {
                if (arg0.equals(arg1)) {
                    return 0;
                }
                if (arg0.equals(todayText)) {
                    return -1;
                }
                if (arg1.equals(todayText)) {
                    return 1;
                }
                return arg1.compareTo(arg0);
            }
        };

        /**
         * Rebuilds the sorted key list from dayListMap. Call it after any change to the map's
         * keys, because getCount and getItem read only dayList.
         */
        public void updateData() {
            dayList.clear();
            dayList.addAll(dayListMap.keySet());
            Collections.sort(dayList, dayComp);
            notifyDataSetChanged();
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dayList.size();
        }

        @Override
        public String getItem(int position) {
            return dayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the hash of the day label.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new DayHolder();
                // A holder is added only when a row is inflated, so each row is tracked once.
                dayHolderSet.add(holder);
                view = View.inflate(AlbumThumbActivity.this, R.layout.album_day_files_list_item, null);
                holder.dateTv = (TextView) view.findViewById(R.id.date_tv);
                holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
                holder.fileAdapter = new FileThumbAdapter(holder);
                holder.gridView.setNumColumns(NUM_COLUMN);
                holder.gridView.setAdapter(holder.fileAdapter);
                holder.gridView.setVerticalScrollBarEnabled(false);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DayHolder) view.getTag();
            }
            holder.date = getItem(position);
            holder.dateTv.setText(holder.date);
            // The grid adapter is invalidated before its list reference is swapped, then the grid
            // is resized and refreshed for the new day.
            holder.fileAdapter.notifyDataSetInvalidated();
            // The holder points at the map's list itself, not at a copy.
            holder.fileList = dayListMap.get(holder.date);
            resetGridViewLayoutParameters(holder);
            holder.fileAdapter.notifyDataSetChanged();
            return view;
        }

        /**
         * Refreshes every day grid without rebuilding the day list; add uses it when a file joins
         * an existing day.
         */
        public void notifyHolderDataChange() {
            for (DayHolder holder : dayHolderSet) {
                holder.fileAdapter.notifyDataSetChanged();
            }
        }

        public void notifyHolderInvalidated() {
            for (DayHolder holder : dayHolderSet) {
                holder.fileAdapter.notifyDataSetInvalidated();
            }
        }

        /**
         * Removes the files from every tracked row's list and drops emptied days from dayListMap.
         * Returns true when at least one day became empty, and false for a null argument.
         */
        public boolean remove(Collection<VBaseFile> list) {
            if (list == null) return false;
            boolean isHasEmpty = false;
            for (DayHolder holder : dayHolderSet) {
                holder.fileList.removeAll(list);
                if (holder.fileList.isEmpty()) {
                    dayListMap.remove(holder.date);
                    isHasEmpty = true;
                }
            }
            return isHasEmpty;
        }

        /**
         * Runs on the global UI handler and puts the file at the top of its day rather than in
         * sorted position. A new day triggers a full notify; an existing day refreshes only the
         * grids.
         */
        public void add(final VBaseFile file) {
            if (file == null) {
                return;
            }
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    String key = getFileDate(file);
                    boolean isNewDay = false;
                    List<VBaseFile> targetList;
                    targetList = dayListMap.get(key);
                    if (targetList == null) {
                        targetList = new ArrayList<VBaseFile>();
                        dayListMap.put(key,targetList);
                        isNewDay = true;
                    }
                    targetList.add(0, file);
                    if (isNewDay) {
                        dayListAdapter.notifyDataSetChanged();
                    } else {
                        dayListAdapter.notifyHolderDataChange();
                    }
                }
            });
        }

        private void resetGridViewLayoutParameters(DayHolder holder) {
            // Rounds the row count up. For example, 9 files give 9 / 4 = 2, plus 1 for the
            // remainder, so 3 rows.
            int lines = holder.fileList.size() / NUM_COLUMN;
            if (holder.fileList.size() % NUM_COLUMN > 0) {
                lines += 1;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
            layoutParams.width = dayItemWidth;
            // Three rows give three cell heights, two gaps and the bottom padding. An empty list
            // gives 0 rows and a height of the padding minus one spacing, which is 0 here because
            // both come from the same dimension.
            layoutParams.height = lines * fileItemHeight + (lines - 1) * spacing + dayItemPadingButtom;
            holder.gridView.setLayoutParams(layoutParams);
        }

        /**
         * Concatenates the days in displayed order and skips keys missing from the map. Any
         * exception is logged, and the list built so far is returned.
         */
        public List<VBaseFile> getAllBaseFile() {
            List<VBaseFile> filelist = new ArrayList<>();
            try{
                for (String str : dayList) {
                    List<VBaseFile> dayList = dayListMap.get(str);
                    if (dayList != null) {
                        filelist.addAll(dayList);
                    }
                }
            }catch (Exception e){
                VLog.e(TAG,e);
            }
            return filelist;
        }

        /**
         * Collects every Holder created by every day grid; the download handlers then pick cells
         * by path.
         */
        public List<Holder> getAllCacheView() {
            List<Holder> allViews = new ArrayList<>();
            for (DayHolder holder : dayHolderSet) {
                allViews.addAll(holder.fileAdapter.cacheViews);
            }
            return allViews;
        }
    }

  public class ActionModeCallback implements ActionMode.Callback {
        private static final String TAG = "ActionModeCallback";

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework that the menu was not updated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_select:
                    break;
                default:
                    break;
            }
            // No menu item is handled here; returning false leaves every click unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // In delete mode, ending selection closes the screen. Otherwise the selection state is
            // reset without finishing the mode again.
            if(isDeleteMode) {
                finish();//退出当前页面
            }else{
                exitActionMode(false);
            }
        }
    }

    private class FileThumbAdapter extends BaseAdapter {
        private DayHolder dayHolder;
        /**
         * Every Holder this adapter inflates is kept, so download progress can find cells that are
         * currently bound.
         */
        private HashSet<Holder> cacheViews = new HashSet<>();

        public FileThumbAdapter(DayHolder dayHolder) {
            this.dayHolder = dayHolder;
        }

        @Override
        public int getCount() {
            // A null or empty list shows zero cells.
            if(dayHolder.fileList == null || dayHolder.fileList.isEmpty()){
                return 0;
            }
            return dayHolder.fileList.size();
        }

        @Override
        public VBaseFile getItem(int position) {
            return dayHolder.fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the file's own id field.
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view = null;
            if (convertView != null) {
                view = convertView;
                holder = (Holder) view.getTag();
            } else {
                holder = new Holder(itemTaskGroupName);
                cacheViews.add(holder);
                view = View.inflate(AlbumThumbActivity.this, R.layout.album_griditem_file_layout, null);
                holder.fileCoverImg = (ImageView) view.findViewById(R.id.file_cover_img);
                holder.fileFaveImg = (ImageView) view.findViewById(R.id.fave_tag_img);
                holder.fileSelectImg = (ImageView) view.findViewById(R.id.select_tag_img);
                holder.indVideoImg = (ImageView) view.findViewById(R.id.video_tag_img);
                holder.videoDurationTv = (TextView) view.findViewById(R.id.video_durationg_txt);
                holder.progress = (SimpleDownProgress) view.findViewById(R.id.down_progress);
                view.setOnLongClickListener(itemOnLongClickListener);
                view.setOnClickListener(itemOnclickListener);
                view.setTag(holder);
            }
            // Cell heights are reapplied on every bind, so recycled views keep the square size.
            initViewHeight(holder);
            VBaseFile file = getItem(position);
            holder.position = position;
            holder.file = file;
            holder.fileCoverImg.setTag(position);
            updateDownFileProgress(holder,file);
            updateItemView(holder,file);
            // Cover loading starts on every bind; the decoded bitmap is set in the task's doPost.
            holder.fileCoverTask.start(file);
            if (file.isVideoFile()) {
                holder.indVideoImg.setVisibility(View.VISIBLE);
                holder.videoDurationTv.setVisibility(View.VISIBLE);
                // Only videos show the video badge and start a duration task; images hide both
                // views.
                holder.videoDurationTask.start((VVideo) file);
            } else {
                holder.indVideoImg.setVisibility(View.GONE);
                holder.videoDurationTv.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * The fave badge follows file.isFave, and the selection mark follows membership in
         * selectSet, so rebinding always shows the current selection.
         */
        private void updateItemView(Holder holder, VBaseFile file) {
            if (file.isFave) {
                holder.fileFaveImg.setVisibility(View.VISIBLE);
            } else {
                holder.fileFaveImg.setVisibility(View.GONE);
            }
            if (selectSet.contains(file)) {
                holder.fileSelectImg.setVisibility(View.VISIBLE);
            } else {
                holder.fileSelectImg.setVisibility(View.GONE);
            }
        }

        /**
         * Progress values used throughout: 100 means finished, 0 to 100 means queued or running,
         * and -1 means not queued.
         */
        private void updateDownFileProgress(Holder holder, VBaseFile file) {
            if (file.isDownFinish) {
                holder.progress.setProgress(100);
            } else {
                // isCheck is refreshed from the download manager on every bind, so it follows
                // downMgr rather than earlier taps.
                file.isCheck = downMgr.isOnDownList(file);
                if (file.isCheck) {
                    FileLoadInfo info = downMgr.getFileLoadInfo(file);
                    if (info != null) {
                        holder.progress.setProgress(info.getProgress());
                    } else {
                        // A queued file with no load info yet shows 0.
                        holder.progress.setProgress(0);
                    }
                } else {
                    holder.progress.setProgress(-1);
                }
            }
        }

        /**
         * Applies the square cell height to both the cover and the progress overlay that sits over
         * it.
         */
        private void initViewHeight(Holder holder) {
            ViewGroup.LayoutParams layoutParams = holder.fileCoverImg.getLayoutParams();
            layoutParams.height = fileItemHeight;
            holder.fileCoverImg.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams progressParams = holder.progress.getLayoutParams();
            progressParams.height = fileItemHeight;
            holder.progress.setLayoutParams(progressParams);
        }
    }

    /**
     * Views and data for one day row. fileList starts empty and is replaced by the map's list in
     * getView.
     */
    public static class DayHolder {
        public TextView dateTv;
        public NoScrollGridView gridView;
        public FileThumbAdapter fileAdapter;
        private List<VBaseFile> fileList;
        private String date;

        public DayHolder() {
            fileList = new ArrayList<>();
        }
    }

    /**
     * Views for one grid cell, the file bound to it, and two background tasks that fill the cover
     * image and the duration text.
     */
    public static class Holder {
        public int position;
        public VBaseFile file;
        public VItemTask<VVideo, String> videoDurationTask;
        public VItemTask<VBaseFile, Bitmap> fileCoverTask;
        public View albumLay;
        public ImageView fileCoverImg;
        public ImageView fileFaveImg;
        public ImageView fileSelectImg;
        public ImageView indVideoImg;
        public TextView moreLay;
        public TextView videoDurationTv;

        public SimpleDownProgress progress;

        String taskGroupName;
        /**
         * Builds both tasks once per cell; each later bind restarts them with the new file.
         */
        public Holder(String groupName) {
            videoDurationTask = new VItemTask<VVideo, String>(taskGroupName) {
                @Override
                protected String doBackground(VVideo arg) {
                    // -1 marks a failed lookup; only a positive result replaces the stored
                    // duration.
                    long duration = -1;
                    try {
                        duration = VideoOperateService.getVideoDuration(arg.localUrl);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    if (duration > 0) { // 修正视频时长
                        // The measured duration is written back into arg.duration, so doShare
                        // later sends the corrected value.
                        arg.duration = duration;
                        return TimeUtils.generateTimeMinSec(duration);
                    }
                    return arg.getShowDuration(); // 当前对象的时长
                }

                @Override
                protected void doPost(String result) {
                    videoDurationTv.setText(result);
                }
            };
            fileCoverTask = new VItemTask<VBaseFile, Bitmap>(taskGroupName) {

                @Override
                protected Bitmap doBackground(VBaseFile file) {
                    try {
                        // A null file or a file without a local path yields no bitmap.
                        if (file == null || file.localUrl == null) return null;
                        // cacheImgUrl is refreshed before decoding, and the file at that path is
                        // what gets decoded.
                        file.updateCacheImgUrl();
                        return BitmapFactory.decodeFile(file.cacheImgUrl);
                    } catch (OutOfMemoryError e) {
                        // An out-of-memory error is caught: a collection is requested, null is
                        // returned, and the cell is left without a cover.
                        System.gc();
                        VLog.e(TAG, "OutOfMemoryError");
                    }catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    return null;
                }

                @Override
                protected void doPost(Bitmap result) {
                    // A decoded bitmap replaces whatever the recycled cell showed before.
                    if (result != null) {
                        fileCoverImg.setImageBitmap(result);
                    } else {
                        // A null result clears the cover, so a recycled cell does not keep the
                        // previous file's image.
                        try {
                            fileCoverImg.setImageDrawable(null);
                        } catch (Exception e) {
                            VLog.e(TAG,e);
                        }
                    }
                }
            };
            taskGroupName = groupName;
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
