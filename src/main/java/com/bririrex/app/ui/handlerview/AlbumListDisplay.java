/*
 * Shows album files in a grid of thumbnails grouped under date headers, and lets the user select
 * them to share, filter, delete or download them in a batch. The files can be local images and
 * videos, device playback recordings, event captures or cloud images; the mode flags read by
 * init(Intent) pick which. init sets up managers and views, then initData runs InitLoadDataTask
 * for a capped first page and, 200 ms later, LoadDataTask for the full list. Both tasks query in
 * the background, group the files with doSection and swap the result into fileList on the UI
 * thread. DownloadMgr callbacks are posted to uiHandler and matched to cached Holders by local
 * path.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PlaybackDownOneFileActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;

import java.io.File;
import java.lang.ref.WeakReference;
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
import java.util.Map;

/**
 * Registers with localResMgr as an IMsgObserver for RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE in
 * initDownloadListener and unregisters in onDestroy. One of the init methods must run before
 * anything else, because every list, manager and view field stays null until then.
 */
public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    public static final String TAG               = "AlbumListDisplay";
    /**
     * Extra keys read by init(Intent). For KEY_DELETE_MODE_ID only the key's presence counts; its
     * value is never read.
     */
    public static final String FILE_LIST_KEY     = "file_list_key";
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
    public static final String IS_SPECIAL_CONFIG_CAM = "is_special_config_cam";
    public static final String IS_FROM_CAMERASFRAGMENT = "is_from_camerasfragment";
    public static final String IS_FROM_EVENT = "is_from_event";
    public static final String IS_SNAPSHOT_EVENT = "is_snapshot_event";
    public static final String IS_URGENT_EVENT = "is_urgent_event";
    public static final String IS_FROM_LOCAL_ALBUM = "is_from_local_album";
    public static final String IS_FROM_CLOUD_ALBUM = "is_from_cloud_album";
    /**
     * Row cap for each query in InitLoadDataTask and for its playback fetch. LoadDataTask then
     * replaces that partial list with uncapped queries.
     */
    public final static int PRE_LOAD_FILE_SIZE            = 40;

    private Context context;
    private boolean isDeleteMode = false;
    private int deleteTypeMode;
    private boolean isSelectMode = false;
    private boolean isSpecialConfigCam = false;
    private boolean isFromCamerasFragment = false;
    private boolean isFromEvent = false;
    private boolean isSnapshotEvent = false;
    private boolean isUrgentEvent = false;
    private boolean isFromLocalAlbum = false;
    private boolean isFromCloudImg = false;
    protected IFileSelectTypeListener selectTypeListener;
    /**
     * Album id of an associated slave device. It stays -1000 unless init finds mDev associated as
     * its own parent with a slave, and the load tasks use it only when VAlbum.isContain accepts
     * it.
     */
    private int associateDevFileListKey = -1000;
    /**
     * Selects the query in the load tasks. The values -10, -20 and -30 pick fixed image, video and
     * type-0 queries; any other value is treated as an album id.
     */
    private int fileListKey            = -1000;
    /**
     * Per-kind counters kept beside selectSet. Clicks and selectAll change them, and
     * updateSelectNum resets both to zero whenever selectSet is empty.
     */
    private int imageSelectNum = 0;
    private int videoSelectNum = 0;

    private LocalResService resMgr;
    protected NetworkMgr netMgr;
    /**
     * Files that finished downloading while this view is alive, keyed by file type. LoadDataTask
     * merges them into event lists, getDownloadedList reads keys 0 and 1, and deletion removes
     * entries from them.
     */
    protected SparseArray<List<VBaseFile>> tempDownloadedImageMap;
    protected SparseArray<List<VBaseFile>> tempDownloadedVideoMap;

    public static final int FULL_IMG_REQUEST_CODE = 0;
    private boolean isDestroy = false;
    
    private View remindTitle;

    /**
     * Group name shared by every holder item task, so onDestroy can destroy them all together.
     */
    private String itemTaskGroupName = VItemTask.obtainGroupName();
    /**
     * Receives download progress and list-change messages on the UI thread. It acts only in event
     * mode; in other modes the messages are dropped. Any exception from a handler is logged and
     * not rethrown.
     */
    public WeakHandler<AlbumListDisplay> uiHandler = new WeakHandler<AlbumListDisplay>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (isFromEvent) {
                try {
                    switch (msg.what) {
                    case LIST_DATA_CHANGE:
                        initData(false);
                        break;
                    case DOWN_PROGRESS:
                        onDownProgress((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_FINISH:
                        onDownFinish((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_CANCEL:
                        onDownCancel((FileLoadInfo) msg.obj);
                        break;
                    case DOWN_ERROR:
                        onDownError((FileLoadInfo) msg.obj);
                        break;

                    default:
                        break;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }
    };

    /**
     * Names whose device file name carried the S_ prefix, keyed by the stripped name. Cover lookup
     * and the playback download screen use it to put the prefix back.
     */
    private Map<String, Boolean> compressFileMap = new HashMap<String, Boolean>();
    /**
     * Download button states set by updateDownMenu and read by downFile. Only DOWN_ALL and
     * DOWN_PART start a download; the other two cancel.
     */
    private final static int DOWN_ALL                     = 0;
    private final static int DOWN_STOP_ALL                = 1;
    private final static int DOWN_PART                    = 2;
    private final static int DOWN_STOP_PART               = 3;
    /**
     * Message codes for uiHandler. Their values overlap the button states above, but the two sets
     * are used in separate places and never compared with each other.
     */
    private final static int DOWN_PROGRESS              = 1;
    private final static int DOWN_CANCEL                  = 2;
    private final static int DOWN_ERROR                   = 3;
    private final static int DOWN_FINISH                  = 4;
    private final static int LIST_DATA_CHANGE           = 5;

    private StickyGridHeadersGridView albumGridView;
    private TextView emptyView;
    private TextView btnIntoAlbum;
    private View bottomMenuLayout;

    private List<VBaseFile> fileList ;
    private HashSet<VBaseFile> selectSet;

    private ThumbListAdapter dayListAdapter;
    private InitLoadDataTask initTask;
    private LoadDataTask loadTask;

    private View bottomMenu;
    private BottomDialog bottomDlg;

    /**
     * Both dimensions are one third of the screen width, so each row holds three square cells.
     */
    private int fileItemWidth;
    private int fileItemHeight;
    /**
     * Computed once in iniGlobalVariables. getFileDate compares createTime against this value, so
     * it keeps the day that was current at init.
     */
    private long todayTime;
    private String acitonBarTitleFormat;

    /**
     * Manual batch state. isManualDownload is true from start() until reset(). tempUnDownFileList
     * holds the files still pending, and tempUnDownFileSize holds the batch size when it began;
     * the dialog's done count is derived from the two.
     */
    private int downFileBtnState;
    private boolean isManualDownload;
    private List<VBaseFile>        tempUnDownFileList;
    private int             tempUnDownFileSize;
    private FileDownloadListener downloadListener;
    private DownloadMgr            downMgr;
    private FileOperateProgressDialog progressDialog;
    private Device mDev;
    /**
     * Copied from mDev in init. WaitingCancelDownloadTask pauses auto download only when this is
     * true, and restartAutoDownload turns it back on.
     */
    private boolean            isAutoDown;
    private String bssid;
    private String uuid;
    private NetworkSwitchListener swihListener;
    /**
     * Counts cancel callbacks while auto download is paused for a manual batch. cancelDownloadSize
     * is set to fileList's size, and both counters reset to zero once currentCancelDownloadSize
     * reaches it.
     */
    private int                    cancelDownloadSize;
    private int                    currentCancelDownloadSize;
    /**
     * Thumbnail folder taken from the device playback manager by getDevPlaybackFiles.
     * getNewFolderFilePath returns null until this is set.
     */
    private String PLAYBACK_THUMB_FOLDER;
    /**
     * sectionMap maps yyyy/MM/dd keys to header section ids and is rebuilt by each doSection.
     * hasSRMap records local URLs of videos already found to have track data, so their badge shows
     * before the background check runs.
     */
    private HashMap<String, Integer> sectionMap = new HashMap<String, Integer>();
    private HashMap<String, Boolean> hasSRMap = new HashMap<String, Boolean>();

    /**
     * Each constructor inflates the same content layout into this view; all data fields are filled
     * later by init.
     */
    public AlbumListDisplay(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    public AlbumListDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);

    }

    public AlbumListDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    @Override
    public void refreshUI() {
        initData(false);
    }

    /**
     * Posts to the application's global UI handler, so it can be called from any thread.
     */
    public void updateListAdapter() {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            public void run() {
                dayListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Marks the view destroyed so a late InitLoadDataTask result is dropped. It then stops the
        // holder tasks and uiHandler and detaches the download, resource and network listeners set
        // up in init; downMgr and swihListener are null-checked.
        isDestroy = true;
        VItemTask.destroyTaskGroup(itemTaskGroupName);
        uiHandler.destroy();
        if (downMgr != null) {
            downMgr.unRegisterListener(downloadListener);
        }
        AppLib.getInstance().localResMgr.unRegister(this);
        if (swihListener != null) {
            netMgr.unRegisterNetworkSwitchListener(swihListener);
        }
    }

    /**
     * Order matters: iniGlobalVariables must run first because resMgr is used on the next line. If
     * the album id maps to no device, the device is looked up by the uuid and bssid extras
     * instead.
     */
    public void init(int fileType) {
        VLog.v(TAG, "AlbumListDisplay init fileType=" + fileType);
        fileListKey = fileType;

        iniGlobalVariables();
        mDev = resMgr.getDeviceByAlbumId(fileType);
        if (mDev == null) {
            VLog.v(TAG, "getDeviceByAlbumId mDev = null");
            mDev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        }
        if (mDev != null) {
            isAutoDown = mDev.isAutoDown;
        }
        VLog.v(TAG, "init mDev = " + mDev);
        // In special-config or event mode, an associated device whose parent is itself contributes
        // its slave's album, which the load tasks query alongside mDev's album.
        if ((isSpecialConfigCam || isFromEvent) && mDev != null && mDev.isAssociated()) {
            if (mDev.isAssociaParentSelf()) {
                Device slaveDev = mDev.getSlaveDev();
                if (slaveDev != null) {
                    associateDevFileListKey = VAlbum.getIdByDevice(slaveDev);
                }
            }
        }

        emptyView = (TextView) findViewById(R.id.folder_layout_girdView_emptyview);
        remindTitle = findViewById(R.id.ll_remind_title);
        btnIntoAlbum = (TextView) findViewById(R.id.btn_into_album);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
        albumGridView = (StickyGridHeadersGridView) findViewById(R.id.gridview);
        dayListAdapter = new ThumbListAdapter();
        albumGridView.setAdapter(dayListAdapter);
        acitonBarTitleFormat = context.getString(R.string.comm_title_choice_nums);
        btnIntoAlbum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the main screen on top of the back stack with the album flag. Snapshot events add
        // index 1 and urgent events index 2; if both flags are set, urgent wins because it is
        // written last.
        btnIntoAlbum.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jac_is_show_album", 1);
                if (isSnapshotEvent)
                {
                    intent.putExtra("jac_show_album_index", 1);
                }
                if (isUrgentEvent)
                {
                    intent.putExtra("jac_show_album_index", 2);
                }
                context.startActivity(intent);
            }
        });
        initData(true);
        initBottomMenu();
        initDownloadListener();
        // Only event mode watches the camera Wi-Fi. Losing it while a progress dialog is open
        // closes the dialog and shows a failure toast.
        if (isFromEvent) {
            swihListener = new NetworkSwitchListener() {

                @Override
                public void onInternetConnected(VNetworkInfo networkInfo) {}

                @Override
                public void onCameraWifiDisconnected(boolean isWifiContected) {
                    runOnUi(new Runnable() {

                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                VToast.makeLong("网络异常，文件下载失败！");
                            }
                        }
                    });

                }

                @Override
                public void onCameraWifiConnected(Device device) {
                }
            };
            netMgr.registerNetworkSwitchListener(swihListener);
        }
    }

    /**
     * Reads the mode flags from the extras and then delegates to init(int). With no extras,
     * fileListKey stays -1000 and every flag stays false, so the generic album-id query runs. A
     * null intent returns before any setup.
     */
    public void init(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            fileListKey = extras.getInt(FILE_LIST_KEY);
            // Delete mode depends only on the key being present. deleteTypeMode 0 lists images;
            // any other value lists videos.
            isDeleteMode = extras.containsKey(KEY_DELETE_MODE_ID);
            deleteTypeMode = extras.getInt(KEY_DELETE_MODE_TYPE,0);
            isSpecialConfigCam = extras.getBoolean(IS_SPECIAL_CONFIG_CAM, false);
            isFromCamerasFragment = extras.getBoolean(IS_FROM_CAMERASFRAGMENT, false);
            isFromEvent = extras.getBoolean(IS_FROM_EVENT, false);
            isSnapshotEvent = extras.getBoolean(IS_SNAPSHOT_EVENT, false);
            isUrgentEvent = extras.getBoolean(IS_URGENT_EVENT, false);
            isFromLocalAlbum = extras.getBoolean(IS_FROM_LOCAL_ALBUM, false);
            isFromCloudImg = extras.getBoolean(IS_FROM_CLOUD_ALBUM, false);
            uuid = extras.getString("extra_uuid");
            bssid = extras.getString("extra_bssid");
            VLog.v(TAG, "getintent:" + isDeleteMode + " " + isSpecialConfigCam + " " + isFromCamerasFragment + " " + isFromEvent + " " + isSnapshotEvent
                    + " " + isFromLocalAlbum + " " + isFromCloudImg);
        }
        init(fileListKey);
    }

    /**
     * Creates fresh collections on each call, so running init again drops earlier selections and
     * download state.
     */
    private void iniGlobalVariables() {
        resMgr = AppLib.getInstance().localResMgr;
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
        downMgr = resMgr.downMgr;
        fileList = new ArrayList<>();
        selectSet = new HashSet<>();
        tempUnDownFileList = new ArrayList<>();
        tempDownloadedImageMap = new SparseArray<>();
        tempDownloadedVideoMap = new SparseArray<>();
        todayTime = TimeUtils.weeHours(new Date(), 0).getTime();
        // For example, a screen 1080 px wide gives 360 x 360 px cells.
        fileItemWidth = getResources().getDisplayMetrics().widthPixels / 3;
        fileItemHeight = getResources().getDisplayMetrics().widthPixels / 3;

    }

    /**
     * Shows or hides the reminder title and anchors the grid below it. The layout rule is added
     * whatever visibility is passed.
     */
    public void setRemindTitleVisibility(int visibility) {
    	remindTitle.setVisibility(visibility);
    	 RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) albumGridView.getLayoutParams();
         if (para != null) {
        	 para.addRule(RelativeLayout.BELOW,R.id.ll_remind_title);
        	 albumGridView.setLayoutParams(para);
         }
    }
    public void notifyUpdateThumb() {
        VLog.v(TAG, "notifyUpdateThumb dayListAdapter = " + dayListAdapter);
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Static so the background tasks can pass the display in explicitly. For an empty list it
     * picks the empty text by key first, then by the snapshot, urgent and special flags, keeping
     * the current text if none match. It then shows the empty view, hides the grid and returns
     * true. A non-empty list changes nothing and returns false.
     */
    private static boolean refreshImptyVisibility(List<VBaseFile> sublist, final AlbumListDisplay albumDisplay) {
        if (sublist.isEmpty()) {
            if (albumDisplay.fileListKey == -10) {
                albumDisplay.emptyView.setText("暂无照片");
            } else if (albumDisplay.fileListKey == -20) {
                albumDisplay.emptyView.setText("暂无视频");
            } else if (albumDisplay.fileListKey == -30) {
                albumDisplay.emptyView.setText("暂无碰撞事件");
            } else if (albumDisplay.isSnapshotEvent) {
                albumDisplay.emptyView.setText("暂无抓拍事件");
            }else if(albumDisplay.isUrgentEvent){
                albumDisplay.emptyView.setText("暂无碰撞事件");
            } else if (albumDisplay.isSpecialConfigCam) {
                albumDisplay.emptyView.setText("暂无回放视频");
            }
            albumDisplay.emptyView.setVisibility(View.VISIBLE);
            albumDisplay.albumGridView.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds VVideo entries from the device's recorded files, walking the sorted list from its
     * end. size limits how many are scanned: 100 files with size 40 give startIndex 60 and indices
     * 99 down to 60, while size 0 scans all. As a side effect it captures the thumbnail folder
     * that getNewFolderFilePath needs.
     */
    private  Collection<? extends VBaseFile> getDevPlaybackFiles(Device dev, int size) {
        List<DevFileInfo> fileList = new ArrayList<DevFileInfo>();
        fileList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(dev));
        Collections.sort(fileList);
        List<VBaseFile> playbackList = new ArrayList<VBaseFile>();
        PlaybackMgr devPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
        if (devPlaybackMgr != null) {
            PLAYBACK_THUMB_FOLDER = devPlaybackMgr.PLAYBACK_THUMB_FOLDER;
        }
        if (fileList.isEmpty()) {
            return playbackList;
        }
        int startIndex = 0;
        if (size > 0) {
            startIndex = fileList.size() > size ? fileList.size() - size : 0;
        }

        for (int i = fileList.size() - 1; i >= startIndex; i--) {
            DevFileInfo fileInfo = fileList.get(i);
            // Duration is the recorded span divided by the compression ratio. Entries whose
            // duration comes out zero or negative are skipped.
            long duration = (long) ((fileInfo.endTime - fileInfo.startTime) / fileInfo.compressRaito);
            if (duration <= 0) {
                continue;
            }
            List<VBaseFile> tmplist = new ArrayList<VBaseFile>();
            VVideo currentPlayBack = null;
            // Names containing S are split on S_. Only an exact two-part split yields a video:
            // S_abc gives abc, which is also recorded in compressFileMap. A name with S but no S_
            // produces no entry.
            if (fileInfo.name.contains("S")) {
            	String[] videoStrings = fileInfo.name.split("S_");
            	if (videoStrings.length>0) {
            		if (videoStrings.length == 2) {
						currentPlayBack = new VVideo(videoStrings[1], dev);
						compressFileMap.put(videoStrings[1], true);
					}
				}
			}else {
				currentPlayBack = new VVideo(fileInfo.name, dev);
			}
            if (currentPlayBack != null) {
                currentPlayBack.startTime = fileInfo.startTime;
                currentPlayBack.endTime = fileInfo.endTime;
                // The cover path is built from the full device name, prefix included, while the
                // VVideo keeps the stripped name.
                currentPlayBack.cacheImgUrl = getNewFolderFilePath(fileInfo.name, false);
                // The entry counts as downloaded when a file of the full device name already
                // exists in the device's local trunk folder.
                String videoPath = StorageMgr.getTrunkPath(dev, 1) + fileInfo.name;
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    currentPlayBack.isDownFinish = true;
                }
                if (duration > 0) {
                    currentPlayBack.duration = duration * 1000;
                }
                tmplist.add(currentPlayBack);
                playbackList.addAll(tmplist);
            }
        }
        return playbackList;
    }

    /**
     * Returns folder + key + "/" + key + ".jpg", where key comes from
     * SportUtils.getVideoNameByName. For example, key v1 gives folder v1/v1.jpg under the
     * thumbnail folder. With createVdatk true, the key folder is created first.
     */
    private String getNewFolderFilePath(String name, boolean createVdatk) {
        if (PLAYBACK_THUMB_FOLDER == null)
            return null;
        String foldName = SportUtils.getVideoNameByName(name);
        String newName = PLAYBACK_THUMB_FOLDER + foldName;
        if (createVdatk) {
            FileUtils.createIfNoExists(newName);
        }
        newName = newName + "/" + foldName + ".jpg";
        return newName;

    }

    /**
     * With isInit, the quick first page loads at once and the full list follows 200 ms later on
     * uiHandler. Otherwise only the full reload runs, and in cloud mode even that is skipped, so
     * change messages never re-query the cloud.
     */
    public void initData(boolean isInit) {
    	if (isInit) {
            startFirstLoadData();
            uiHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    startLoadMoreData();
                }
            }, 200);
        } else {
			if (isFromCloudImg) {
				return;
			} else {
				startLoadMoreData();
			}
        }
    }

    /**
     * Each task object is created once and restarted on every later call.
     */
    private void startFirstLoadData() {
        if (initTask == null) {
            initTask = new InitLoadDataTask(this);
        }
        initTask.startVTask();
    }
    private void startLoadMoreData() {
        if (loadTask == null) {
            loadTask = new LoadDataTask(this);
        }
        loadTask.startVTask();
    }

    // Sets each file's date header and section id, then sorts the list by date
    private synchronized void doSection(List<VBaseFile> mlist) {
        // Synchronized because both load tasks call it from background threads and share
        // sectionMap. Section ids follow the order in which date keys first appear: keys D1, D2,
        // D1 give sections 1, 2, 1.
        sectionMap.clear();
        int section = 1;
        for (VBaseFile file : mlist) {
            // datetime uses the user's date format for display, while the grouping key uses the
            // fixed yyyy/MM/dd format.
            file.datetime = getFileDate(file);
            String dateKey = getFileDate4HashMap(file);
            if (!sectionMap.containsKey(dateKey)) {
                file.section = section;
                sectionMap.put(dateKey, section);
                section++;
            } else {
                file.section = sectionMap.get(dateKey);
            }
        }
        // Sorts on the datetime strings in descending string order. Collections.sort is stable, so
        // files with equal strings keep their query order.
        Collections.sort(mlist, new DayComparator());
    }

    /**
     * The full, uncapped reload. Branch order decides the source: delete mode wins over cloud,
     * cloud over event, event over special playback, then the fixed keys, and finally the album-id
     * query.
     */
    private static class LoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {

        LoadDataTask(AlbumListDisplay albumDisplay) {
            super(albumDisplay);
        }

        @Override
        protected List<VBaseFile> doWeakBackground(Object param) {
            AlbumListDisplay albumDisplay = weakContext.get();
            List<? extends VBaseFile> sublist;
            List<VBaseFile> mlist = new ArrayList<VBaseFile>();
            if (albumDisplay.isDeleteMode) {
            	if (albumDisplay.deleteTypeMode == 0) {
            		 sublist = albumDisplay.resMgr.imageDao.queryAllExist();
                     mlist.addAll(sublist);
            	}else {
            		sublist = albumDisplay.resMgr.videoDao.queryAllExist();
                    mlist.addAll(sublist);
            	}
            } else if (albumDisplay.isFromCloudImg) {
            	mlist.addAll(AppLib.getInstance().vodService.getCloudImgs(albumDisplay.mDev,
						(albumDisplay.isUrgentEvent ? 7 : 22), 1, 3000));
            } else if (albumDisplay.isFromEvent) {
                if (albumDisplay.isSnapshotEvent) {
                    int[] types = new int[] { 1, 7 };
                    // Files downloaded in this session come first, read from the entry for the
                    // first type code of the pair, before the database rows.
                    List<VBaseFile> imageList = albumDisplay.tempDownloadedImageMap.get(types[0]);
                    if (null != imageList && !imageList.isEmpty()) {
                        mlist.addAll(imageList);
                    }
                    VLog.v(TAG, "000 queryImageByAlbumIdAndType mlist.size = "+mlist.size());
                    sublist = albumDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(albumDisplay.fileListKey, types);
                    mlist.addAll(sublist);
                    // Rows from the associated slave album are added only when VAlbum.isContain
                    // accepts associateDevFileListKey, which stays -1000 when no slave was found.
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(albumDisplay.associateDevFileListKey, types);
                        mlist.addAll(sublist);
                    }
                    
                    VLog.v(TAG, "111 queryImageByAlbumIdAndType mlist.size = "+mlist.size());
                    List<VBaseFile> videoList = albumDisplay.tempDownloadedVideoMap.get(types[0]);
                    if (null != videoList && !videoList.isEmpty()) {
                        mlist.addAll(videoList);
                    }
                    VLog.v(TAG, "222 queryImageByAlbumIdAndType mlist.size = "+mlist.size());
                    sublist = albumDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(albumDisplay.fileListKey, types);
                    mlist.addAll(sublist);
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(albumDisplay.associateDevFileListKey, types);
                        mlist.addAll(sublist);
                    }
                }
                // This is not an else branch: with both the snapshot and urgent flags set, both
                // groups of type codes are gathered into one list.
                if (albumDisplay.isUrgentEvent) {
                    int[] types = new int[] { 0, 8 };
                    List<VBaseFile> imageList = albumDisplay.tempDownloadedImageMap.get(types[0]);
                    if (null != imageList && !imageList.isEmpty()) {
                        mlist.addAll(imageList);
                    }
                    sublist = albumDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(albumDisplay.fileListKey, types);
                    mlist.addAll(sublist);
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(albumDisplay.associateDevFileListKey, types);
                        mlist.addAll(sublist);
                    }
                    List<VBaseFile> videoList = albumDisplay.tempDownloadedVideoMap.get(types[0]);
                    if (null != videoList && !videoList.isEmpty()) {
                        mlist.addAll(videoList);
                    }
                    sublist = albumDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(albumDisplay.fileListKey, types);
                    mlist.addAll(sublist);
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(albumDisplay.associateDevFileListKey, types);
                        mlist.addAll(sublist);
                    }
                }
            } else if (albumDisplay.isSpecialConfigCam) {
                // Size 0 makes getDevPlaybackFiles return every recorded playback file.
                mlist.addAll(albumDisplay.getDevPlaybackFiles(albumDisplay.mDev, 0));
            } else if (albumDisplay.fileListKey == -10) {
                sublist = albumDisplay.resMgr.imageDao.queryAllExistExcludeType(new int[] { 0 });
                mlist.addAll(sublist);
            } else if (albumDisplay.fileListKey == -20) {
                sublist = albumDisplay.resMgr.videoDao.queryAllExistExcludeType(new int[]{ 0 });
                mlist.addAll(sublist);
            } else  if (albumDisplay.fileListKey == -30) {
                sublist = albumDisplay.resMgr.imageDao.queryAllExistByType(0);
                mlist.addAll(sublist);
                sublist = albumDisplay.resMgr.videoDao.queryAllExistByType(0);
                mlist.addAll(sublist);
            } else {
                sublist = albumDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(albumDisplay.fileListKey);
                mlist.addAll(sublist);
                if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "imageDao.queryAllByAlbumId associateDev");
                    sublist = albumDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(albumDisplay.associateDevFileListKey);
                    mlist.addAll(sublist);
                }
                sublist = albumDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(albumDisplay.fileListKey);
                mlist.addAll(sublist);
                if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "videoDao.queryAllByAlbumId associateDev");
                    sublist = albumDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(albumDisplay.associateDevFileListKey);
                    mlist.addAll(sublist);
                }
            }
            albumDisplay.doSection(mlist);
            return mlist;
        }

        /**
         * Swaps in the new list on the UI thread. Calling notifyDataSetInvalidated before the swap
         * makes the grid drop views bound to the old list, and the adapter's notifyDataSetChanged
         * then reruns the empty check.
         */
        @Override
        protected void doWeakPost(List<VBaseFile> mlist) {
            VLog.v(TAG, "LoadDataTask mList size=" + mlist.size());
            AlbumListDisplay albumDisplay = weakContext.get();
            // On an empty result, fileList keeps its previous content and only the empty view is
            // shown.
            if (refreshImptyVisibility(mlist, albumDisplay)) {
                return;
            }
            albumDisplay.emptyView.setVisibility(View.GONE);
            albumDisplay.albumGridView.setVisibility(View.VISIBLE);
            albumDisplay.dayListAdapter.notifyDataSetInvalidated();
            albumDisplay.fileList = mlist;
            albumDisplay.dayListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * First quick load with the same branch order as LoadDataTask, but each query is capped at
     * PRE_LOAD_FILE_SIZE. With a slave album the list can hold up to four caps of rows, and
     * session downloads from the temp maps are not merged here.
     */
    private static class InitLoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {

        InitLoadDataTask(AlbumListDisplay albumDisplay) {
            super(albumDisplay);
        }

        @Override
        protected List<VBaseFile> doWeakBackground(Object param) { 
            AlbumListDisplay albumDisplay = weakContext.get();
            List<? extends VBaseFile> sublist;
            List<VBaseFile> mlist = new ArrayList<VBaseFile>();
            if (albumDisplay.isDeleteMode) {
            	if (albumDisplay.deleteTypeMode == 0) {
            		sublist = albumDisplay.resMgr.imageDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE);
                    mlist.addAll(sublist);
            	}else {
            		sublist = albumDisplay.resMgr.videoDao.queryTopSizeExist(PRE_LOAD_FILE_SIZE);
                    mlist.addAll(sublist);
            	}
            } else if (albumDisplay.isFromCloudImg) {
				// Cloud images are requested with a count of 100 here and 3000 in the full load.
				mlist.addAll(AppLib.getInstance().vodService.getCloudImgs(
						albumDisplay.mDev, (albumDisplay.isUrgentEvent ? 7 : 22), 1, 100));
            } else if (albumDisplay.isFromEvent) {
                if (albumDisplay.isSnapshotEvent) {
                    int[] types = new int[] { 1, 7 };
                    sublist = albumDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE, types);
                    mlist.addAll(sublist);
                    VLog.v(TAG, "111 queryTopSizeByAlbumIdAndType mlist.size = "+mlist.size());
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, types);
                        mlist.addAll(sublist);
                    }
                    sublist = albumDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE, types);
                    mlist.addAll(sublist);
                    VLog.v(TAG, "222 queryTopSizeByAlbumIdAndType mlist.size = "+mlist.size());
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, types);
                        mlist.addAll(sublist);
                    }
                }
                if (albumDisplay.isUrgentEvent) {
                    int[] types = new int[] { 0, 8 };
                    sublist = albumDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE, types);
                    mlist.addAll(sublist);
                    VLog.v(TAG, "333 queryTopSizeByAlbumIdAndType mlist.size = "+mlist.size());
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, types);
                        mlist.addAll(sublist);
                    }
                    sublist = albumDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE, types);
                    mlist.addAll(sublist);
                    VLog.v(TAG, "444 queryTopSizeByAlbumIdAndType mlist.size = "+mlist.size());
                    if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                        sublist = albumDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, types);
                        mlist.addAll(sublist);
                    }
                }
            } else if (albumDisplay.isSpecialConfigCam) {
                // Asks the live manager to query the device's playback list before reading the
                // files it holds. Only the last PRE_LOAD_FILE_SIZE entries of the sorted list are
                // taken.
                AppLib.getInstance().liveMgr.queryPlaybackList(albumDisplay.mDev);
                mlist.addAll(albumDisplay.getDevPlaybackFiles(albumDisplay.mDev, PRE_LOAD_FILE_SIZE));
            } else if (albumDisplay.fileListKey == -10) {
                sublist = albumDisplay.resMgr.imageDao.queryTopSizeExistExcludeType(PRE_LOAD_FILE_SIZE, new int[] { 0 });
                mlist.addAll(sublist);
            } else if (albumDisplay.fileListKey == -20) {
                sublist = albumDisplay.resMgr.videoDao.queryTopSizeExistExcludeType(PRE_LOAD_FILE_SIZE, new int[]{ 0 });
                mlist.addAll(sublist);
            } else  if (albumDisplay.fileListKey == -30) {
                sublist = albumDisplay.resMgr.imageDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE);
                mlist.addAll(sublist);
                sublist = albumDisplay.resMgr.videoDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE);
                mlist.addAll(sublist);
            } else {
                sublist = albumDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE);
                mlist.addAll(sublist);
                if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "imageDao.queryTopSizeByAlbumId associateDev");
                    sublist = albumDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE);
                    mlist.addAll(sublist);
                }
                sublist = albumDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(albumDisplay.fileListKey, PRE_LOAD_FILE_SIZE);
                mlist.addAll(sublist);
                if (VAlbum.isContain(albumDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "videoDao.queryTopSizeByAlbumId associateDev");
                    sublist = albumDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(albumDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE);
                    mlist.addAll(sublist);
                }
            }
            albumDisplay.doSection(mlist);
            return mlist;
        }

        @Override
        protected void doWeakPost(List<VBaseFile> mlist) {
            VLog.v(TAG, "init mList size=" + mlist.size());
            AlbumListDisplay albumDisplay = weakContext.get();
            // Drops the result if the display was garbage-collected or onDestroy already ran.
            if (albumDisplay == null || albumDisplay.isDestroy) {
                return;
            }
            if (mlist.isEmpty()) {
                albumDisplay.emptyView.setVisibility(View.VISIBLE);
                albumDisplay.albumGridView.setVisibility(View.GONE);
            } else {
                albumDisplay.emptyView.setVisibility(View.GONE);
                albumDisplay.albumGridView.setVisibility(View.VISIBLE);
                albumDisplay.dayListAdapter.notifyDataSetInvalidated();
                albumDisplay.fileList = mlist;
                albumDisplay.dayListAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reads fileList directly, so fileList must be replaced only on the UI thread and followed by
     * a notify. Headers come from the section and datetime fields that doSection sets on each
     * file.
     */
    private class ThumbListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        /** 缓存view */
        private HashSet<Holder> cacheViews = new HashSet<>();
        private int dp25;
        private int dp15;
        private int itemHeight;


        /**
         * Margins for the time label in initViewHeight, converted from dp to pixels once.
         */
        public ThumbListAdapter() {
            dp25 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        }

		/**
		 * Files that share a date key share a section id, and so share one sticky header.
		 */
		@Override
		public long getHeaderId(int position) {
			return fileList.get(position).section;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = View.inflate(context, R.layout.album_day_list_view_head_layout, null);
                holder.dayTextView = (TextView) convertView.findViewById(R.id.date_tv);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
           holder.dayTextView.setText(fileList.get(position).datetime);
			return convertView;
		}
        /**
         * Also reruns the empty check on every refresh, so a list emptied by deletion switches to
         * the empty view.
         */
        @Override
        public void notifyDataSetChanged() {
            VLog.v(TAG, "dayList notifyDataSetChanged size = " + fileList.size());
            super.notifyDataSetChanged();
            refreshImptyVisibility(fileList, AlbumListDisplay.this);
        }
        
        
        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public VBaseFile getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).id;
        }

        /**
         * A holder is created once per recycled view, wiring the shared click listeners and
         * storing itself as the view's tag. Every call then rebinds it to the file at this
         * position and restarts its item tasks with that file.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder(itemTaskGroupName);
                cacheViews.add(holder);
                convertView = View.inflate(context, R.layout.album_grid_list_item, null);

                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ivFileItemDownload = convertView.findViewById(R.id.iv_file_item_download);
                holder.itemImageLayout = (RelativeLayout) convertView.findViewById(R.id.item_image_layout);
                holder.fileCoverImg = (ImageView) convertView.findViewById(R.id.file_cover_img);
                holder.downProgress = (SimpleDownProgress)convertView.findViewById(R.id.down_progress);
                holder.selectedMask = convertView.findViewById(R.id.file_selected_mask);
                holder.fileSelectImg = (ImageView) convertView.findViewById(R.id.select_tag_img_new);
                holder.videoDurationTv = (TextView) convertView.findViewById(R.id.video_durationg_txt);
                holder.fileSrCover = (ImageView) convertView.findViewById(R.id.file_sr_cover);
                holder.indVideoImg = (ImageView) convertView.findViewById(R.id.video_tag_img);

                initViewHeight(convertView, holder);

                convertView.setOnLongClickListener(itemOnLongClickListener);
                convertView.setOnClickListener(itemOnclickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            VBaseFile file = getItem(position);
            holder.position = position;
            holder.file = file;
            // In special playback mode, cells never show the selection tag or download progress.
            if (isSpecialConfigCam) {
                holder.fileSelectImg.setVisibility(View.GONE);
                holder.downProgress.setVisibility(View.GONE);
            } else {
                updateDownFileProgress(holder, file);
            }           
            // The time label is derived from the time SportUtils reads out of the file name, not
            // from createTime.
            long timeMillis = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(file.name));
            holder.tvTime.setText(getStringTimeSlot(timeMillis));
            updateItemView(holder, file);
			holder.fileCoverTask.start(file);
            if (file.isVideoFile()) {
            	// Track badges are checked outside special mode, on the cameras page, or for event
            	// lists. Coming from the cameras page, only downloaded files are checked. The
            	// overlay cover shows for names starting with f_sport_.
            	if (isFromCamerasFragment || !isSpecialConfigCam || isSpecialConfigCam && (isSnapshotEvent || isUrgentEvent)) {

            		if (!isFromCamerasFragment) {
            			holder.fileGpsTrackTask.start((VVideo) file);

            			holder.fileSrCover.setVisibility(file.name.startsWith("f_sport_")? View.VISIBLE
            					: View.GONE);
					}else {
						if (file.isDownFinish) {
                			holder.fileGpsTrackTask.start((VVideo) file);
                			holder.fileSrCover.setVisibility(file.name.startsWith("f_sport_")? View.VISIBLE
                					: View.GONE);
            			} else {
                            holder.indVideoImg.setVisibility(View.GONE);
                        }
					}
                } else {
                    holder.indVideoImg.setVisibility(View.GONE);
                }
                holder.videoDurationTv.setVisibility(View.VISIBLE);
                holder.videoDurationTask.start((VVideo) file);
            } else {
                holder.videoDurationTv.setVisibility(View.GONE);
                holder.indVideoImg.setVisibility(View.GONE);
                holder.fileSrCover.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * In select mode the tag shows selected or unselected, and the mask is shown only outside
         * event mode. Otherwise the tag is hidden, and in special mode the download icon follows
         * isDownFinish. Event mode sets the icon from isDownFinish last, overriding the earlier
         * choice.
         */
        private void updateItemView(Holder holder, VBaseFile file) {
            if (isSelectMode) {
                holder.fileSelectImg.setVisibility(View.VISIBLE);
                if (selectSet.contains(file)) {
                    holder.fileSelectImg.setBackgroundResource(R.drawable.ic_file_selected);
                    if (!isFromEvent) {
                        holder.selectedMask.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.fileSelectImg.setBackgroundResource(R.drawable.ic_file_unselected);
                    holder.selectedMask.setVisibility(View.GONE);
                }
            } else {
                if (isSpecialConfigCam && holder.file.isDownFinish) {
                    holder.ivFileItemDownload.setVisibility(View.VISIBLE);
                } else if (isSpecialConfigCam) {
                    holder.ivFileItemDownload.setVisibility(View.GONE);
                }
                holder.fileSelectImg.setVisibility(View.GONE);
            }
            if (isFromEvent) {
                if (file.isDownFinish) {
                    holder.ivFileItemDownload.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFileItemDownload.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Progress values: 100 means downloaded, 0 to 100 is the manager's progress for a queued
         * file (0 with no info), and -1 means not on the download list. It also refreshes
         * file.isCheck from the manager, which the menu counters read.
         */
        private void updateDownFileProgress(Holder holder, VBaseFile file) {
            if(file.isDownFinish){
                holder.downProgress.setProgress(100);
            }else{
                file.isCheck = downMgr.isOnDownList(file);
                if (file.isCheck) {
                    FileLoadInfo info = downMgr.getFileLoadInfo(file);
                    if (info != null) {
                        holder.downProgress.setProgress(info.getProgress());
                    } else {
                        holder.downProgress.setProgress(0);
                    }
                } else {
                    holder.downProgress.setProgress(-1);
                }
            }
        }

        /**
         * Forces the image area to the square cell size, then measures one inflated item once to
         * learn its natural height. The time label's top margin moves up by the difference, plus
         * 25 dp. For example, itemHeight 400, cell 360 and dp25 75 give -40 + 75 = 35 px.
         */
        private void initViewHeight(View convertView, Holder holder) {
            ViewGroup.LayoutParams itemImageLayoutParams = holder.itemImageLayout.getLayoutParams();
            itemImageLayoutParams.width = fileItemWidth;
            itemImageLayoutParams.height = fileItemHeight;
            holder.itemImageLayout.setLayoutParams(itemImageLayoutParams);
            
            ViewGroup.LayoutParams imagelayoutParams = holder.fileCoverImg.getLayoutParams();
            imagelayoutParams.width = fileItemWidth;
            imagelayoutParams.height = fileItemHeight;
            holder.fileCoverImg.setLayoutParams(imagelayoutParams);

            if (holder.tvTime != null) {
                if (itemHeight == 0) {
                    convertView.measure(0, 0);
                    itemHeight = convertView.getMeasuredHeight();
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvTime.getLayoutParams();
                layoutParams.topMargin = -(itemHeight - fileItemHeight) + dp25;
                layoutParams.bottomMargin = dp15;
                holder.tvTime.setLayoutParams(layoutParams);
            }
        }
        /**
         * Returns a copy, so callbacks can iterate while getView adds new holders.
         */
        private List<Holder> getAllCacheView() {
            List<Holder> list = new ArrayList<>();
            list.addAll(cacheViews);
            return list;
        }
    }

    /**
     * Holds one grid cell's views and its current file and position. Its three item tasks belong
     * to the holder's task group and write their results back into these views.
     */
    public class Holder {
    	String taskGroupName;
        VBaseFile file;
        int position;
        RelativeLayout itemImageLayout;
        ImageView fileCoverImg;
        public ImageView fileSrCover;
        public ImageView indVideoImg;
        /** 视频时长 */
        TextView videoDurationTv;
        TextView tvTime;
        SimpleDownProgress downProgress;
        ImageView fileSelectImg;
        View selectedMask;
        View ivFileItemDownload;
        
        public Holder(String groupTag) {
        	taskGroupName = groupTag;
		}
        /**
         * Reads the real duration from the local file. On an error or a non-positive value, the
         * stored duration is kept, and the text shown comes from getShowDuration either way.
         */
        private VItemTask<VVideo, String> videoDurationTask = new VItemTask<VVideo, String>(taskGroupName) {
            @Override
            protected String doBackground(VVideo video) {
                long duration;
                try {
                    duration = VideoOperateService.getVideoDuration(video.localUrl);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    duration = -1;
                }
                if (duration > 0) {
                    video.duration = duration;
                }
                return video.getShowDuration();
            }

            @Override
            protected void doPost(String result) {
                videoDurationTv.setText(result);
            }
        };
        private VItemTask<VBaseFile, String> fileCoverTask = new VItemTask<VBaseFile, String>(taskGroupName) {
            // Picks a cover path in the background. Cloud mode uses the cached image if it exists,
            // else an image's attachImgUrl. Special mode uses cacheImgUrl, or rebuilds the
            // thumbnail path with the S_ prefix restored. Other modes refresh cacheImgUrl and use
            // it if the file exists. A null file or localUrl yields null.
            @Override
            protected String doBackground(VBaseFile file) {
                String loadurl = null;
                if (file == null || file.localUrl == null) {
                    return loadurl;
                }
                if (isFromCloudImg) {
                	if (new File(file.cacheImgUrl).exists()) {
                        loadurl = file.cacheImgUrl;
                    }else {
                    	 if( file instanceof VImage) {
                    		 loadurl = ((VImage)file).attachImgUrl;
                    	 }
					}
				}else if (isSpecialConfigCam) {
                    if (new File(file.cacheImgUrl).exists()) {
                        loadurl = file.cacheImgUrl;
                    } else {
                    	String playBackName = file.name;
                    	// compressFileMap is keyed by the stripped name, so finding an entry means
                    	// the device-side name had the S_ prefix.
                    	if (compressFileMap.get(file.name) != null) {
                    		playBackName = "S_" + file.name;
                    	}
                        String newurl = getNewFolderFilePath(playBackName, false);
                        if (newurl != null && new File(newurl).exists()) {
                            // Stores the found path on the file, so later binds succeed at the
                            // first exists check.
                            file.cacheImgUrl = newurl;
                            loadurl = file.cacheImgUrl;
                        }
                    }
                } else {
                    file.updateCacheImgUrl();
                    if (new File(file.cacheImgUrl).exists()) {
                        loadurl = file.cacheImgUrl;
                    }
                }

                return loadurl;
            }

            // Loads the path with Glide unless the host activity is finishing. A null result
            // clears the image, so a recycled cell does not keep the previous cover.
            @Override
            protected void doPost(String result) {
                if (result != null) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                	RequestOptions options = new RequestOptions();
        			options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        			Glide.with(context).load(result).apply(options).into(fileCoverImg);
                } else {
                    try {
                        VLog.v(TAG, "fileCoverImg is null");
                        fileCoverImg.setImageDrawable(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
            
        };
        /**
         * doPre shows the badge at once when hasSRMap already records track data and hides it
         * otherwise. doBackground then runs the real check, which treats a non-negative
         * SportHandHelper result as track data.
         */
        private VItemTask<VVideo, VVideo> fileGpsTrackTask = new VItemTask<VVideo, VVideo>(taskGroupName) {
            @Override
            protected void doPre(VVideo video) {
                if (video != null) {
                    if (hasSRMap.containsKey(video.localUrl) && hasSRMap.get(video.localUrl)) {
                        indVideoImg.setVisibility(View.VISIBLE);
                        video.isHasTrack = true;
                    } else {
                        indVideoImg.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected VVideo doBackground(VVideo video) {
                if (video == null) {
                    return null;
                }
                // Only positive results are cached in hasSRMap, so videos without track data are
                // checked again on every bind.
                if (!hasSRMap.containsKey(video.localUrl) || !hasSRMap.get(video.localUrl)) {
                    video.isHasTrack = (SportHandHelper.isHasLoclSportData(video) >= 0);
                } else {
                    video.isHasTrack = true;
                }
                return video;
            }

            @Override
            protected void doPost(VVideo result) {
                if (null == result) {
                    indVideoImg.setVisibility(View.INVISIBLE);
                    return;
                }
                if (result.isHasTrack) {
                    hasSRMap.put(result.localUrl, true);
                }
                indVideoImg.setVisibility(result.isHasTrack ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }


    private static class HeaderViewHolder {
        TextView dayTextView;
    }

    /**
     * A long press enters select mode, and intoSelectMode selects the pressed item through
     * performClick. In special playback mode the long press is ignored and returns false.
     */
    private OnLongClickListener itemOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isSpecialConfigCam) {
                return false;
            }
            intoSelectMode(v);
            return true;
        }
    };

    private OnClickListener itemOnclickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();
            // In select mode a click toggles the file in selectSet and adjusts the matching image
            // or video counter; updateSelectNum then refreshes the menus and listeners.
            if (isSelectMode) {
                if (selectSet.contains(holder.file)) {
                    selectSet.remove(holder.file);
                    holder.fileSelectImg.setBackgroundResource(R.drawable.ic_file_unselected);
                    holder.selectedMask.setVisibility(View.GONE);
                    if (holder.file.isVideoFile()) {
                        videoSelectNum -- ;
                    }else {
                        imageSelectNum --;
                    }
                } else {
                    selectSet.add(holder.file);
                    holder.fileSelectImg.setBackgroundResource(R.drawable.ic_file_selected);
                    if (!isFromEvent) {
                        holder.selectedMask.setVisibility(View.VISIBLE);
                    }
                    if (holder.file.isVideoFile()) {
                    	videoSelectNum ++;
                    }else {
                        imageSelectNum ++;
                    }
                }
                updateSelectNum();
            } else {
                // Outside select mode, a downloaded file opens the viewer; an undownloaded one
                // leads to a download action chosen by mode and connection.
                if (holder.file.isDownFinish) {
                        startImagePagerActivity(holder.file);
                } else {
                	if (mDev == null) {
						return;
					} else {
						// Cloud mode falls through to the toggle below. Special mode with a
						// connected device opens the single-file playback download screen instead
						// and returns.
						if (isFromCloudImg)
							;
						else if (isSpecialConfigCam && mDev.isConnected) {
							startPlaybackFileDownActivity(holder.file, holder.position);
							return;
						}
					}
                    // By operator precedence this reads (event and connected) or cloud. Each click
                    // flips isCheck: a checked file is queued and shown at 0, an unchecked one is
                    // cancelled and shown at -1. For device files, a network activation is
                    // requested if the camera Wi-Fi is not connected.
                    if (isFromEvent && mDev.isConnected || isFromCloudImg) {
                        holder.file.isCheck = !holder.file.isCheck;
                        List<VBaseFile> mlist = new ArrayList<VBaseFile>();
                        mlist.add(holder.file);
                        if (holder.file.isCheck) {
                            downMgr.download(mlist);
                            holder.downProgress.setProgress(0);
                            if (!isFromCloudImg) {
                            	if (!netMgr.isCameraWifiConnected(mDev)) {
                            		NetworkUtils.doNetworkActivate(getContext(), mDev, null, true);
                            	}
							}
                        } else {
                            downMgr.canel(mlist);
                            holder.downProgress.setProgress(-1);
                        }
                    } else {
                        VToast.makeShort(R.string.comm_msg_device_connect);
                    }
                }
            }
        }
    };
    
    /**
     * Builds the bottom action menu and the BottomDialog that holds it, with one listener serving
     * every button. Apart from the two download buttons, each action needs at least one selected
     * file.
     */
    private void initBottomMenu() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSet.isEmpty()
                        && !(v.getId() == R.id.file_down_btn_lay_txt || v.getId() == R.id.file_down_btn_lay)) {
                    VToast.makeShort(R.string.album_msg_select_zero);
                    return;
                }

                if (v.getId() == R.id.file_share_btn_lay) {
                    // Share allows at most one video unless fileListKey is -10; otherwise the tap
                    // is silently ignored.
                    if (fileListKey != -10 && videoSelectNum > 1) {
                    	return;
                    }
                    // A user barred from posting gets a toast, including the lock time when one is
                    // known, and select mode ends without sharing.
                    if (AppLib.getInstance().userMgr.isBannedToPost()) {
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip),
                                    AppLib.getInstance().userMgr.getLockTime()));
                        } else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        exitSelectMode();
                        return;
                    }
                    doShare();
                }

                // Download works with an empty selection, in which case downFile takes the whole
                // list.
                if (v.getId() == R.id.file_down_btn_lay || v.getId() == R.id.file_down_btn_lay_txt) {
                    downFile();
                }

                if (v.getId() == R.id.file_delete_btn_lay || v.getId() == R.id.file_delete_btn_lay_txt) {
                    doDelete();
                }

                if (v.getId() == R.id.file_filter_btn_lay) {
                    doFilter();
                }
                if (v.getId() == R.id.video_filter_btn_lay) {
                	if (fileListKey != -10 && videoSelectNum > 1) {
                        return;
                    }
                    doVideoFilter();
                }
            }
        };
        bottomMenu = inflate(context, R.layout.album_file_bottom_layout_2new, null);
        bottomMenu.findViewById(R.id.file_share_btn_lay).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.file_down_btn_lay).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.file_delete_btn_lay).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.file_filter_btn_lay).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.file_delete_btn_lay_txt).setOnClickListener(onClickListener);
        bottomMenu.findViewById(R.id.video_filter_btn_lay).setOnClickListener(onClickListener);

        // Event mode shows the download and delete buttons, and delete mode hides filter and
        // share. Normal mode hides share for one GlobalConfig app mode and shows the filter only
        // for key -10.
        if (isFromEvent) {
            bottomMenu.findViewById(R.id.download_btn_line).setVisibility(VISIBLE);
            bottomMenu.findViewById(R.id.file_down_btn_lay).setVisibility(VISIBLE);
            bottomMenu.findViewById(R.id.file_delete_btn_lay).setVisibility(VISIBLE);
        } else {
            if (isDeleteMode) {
                bottomMenu.findViewById(R.id.file_filter_btn_lay).setVisibility(GONE);
                bottomMenu.findViewById(R.id.file_filter_btn_line).setVisibility(GONE);
                bottomMenu.findViewById(R.id.file_share_btn_lay).setVisibility(GONE);
                bottomMenu.findViewById(R.id.file_share_line).setVisibility(GONE);
                bottomMenu.findViewById(R.id.file_delete_btn_lay).setVisibility(VISIBLE);
            } else {
				if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app) {
					bottomMenu.findViewById(R.id.file_share_btn_lay).setVisibility(GONE);
					bottomMenu.findViewById(R.id.file_share_line).setVisibility(GONE);
				} else {
					bottomMenu.findViewById(R.id.file_share_btn_lay).setVisibility(VISIBLE);
					bottomMenu.findViewById(R.id.file_share_line).setVisibility(VISIBLE);
				}
                bottomMenu.findViewById(R.id.file_delete_btn_lay).setVisibility(VISIBLE);
                if (fileListKey != -10) {
                    bottomMenu.findViewById(R.id.file_filter_btn_lay).setVisibility(GONE);
                    bottomMenu.findViewById(R.id.file_filter_btn_line).setVisibility(GONE);
                } else {
                    bottomMenu.findViewById(R.id.file_filter_btn_lay).setVisibility(VISIBLE);
                    bottomMenu.findViewById(R.id.file_filter_btn_line).setVisibility(VISIBLE);
                }
            }
        }
        // init needs a Context that is an Activity: this cast, like those in onPause and
        // intoSelectMode, throws otherwise.
        bottomDlg = new BottomDialog((Activity) context, bottomMenu);
        int heigh = DisplayUtils.getVirtualBarHeight(AppLib.getInstance().appContext, false);
        bottomDlg.setVirtualBarHeigh(heigh);
    }
    
    /**
     * Greys or enables menu icons from the selection counters. In event mode only the download and
     * delete icons change, depending on whether anything is selected. Elsewhere, more than one
     * selected video greys share and filter; the -10 and non -10 branches do the same.
     */
    private void updateOperateMenu() {
        if (bottomMenu == null || isSpecialConfigCam) {
            return;
        }
        if (isFromEvent) {
            if (videoSelectNum < 1 && imageSelectNum < 1) {
            	View ivFileDownIcon = bottomMenu.findViewById(R.id.iv_file_down_icon);
            	ivFileDownIcon.setBackgroundResource(R.drawable.file_down_unclick_img);
            	View ivFileDeleteIcon = bottomMenu.findViewById(R.id.iv_file_delete_icon);
            	ivFileDeleteIcon.setBackgroundResource(R.drawable.ic_file_delete_nor);
            }else {
            	View ivFileDownIcon = bottomMenu.findViewById(R.id.iv_file_down_icon);
            	ivFileDownIcon.setBackgroundResource(R.drawable.file_down_click_img);
            	View ivFileDeleteIcon = bottomMenu.findViewById(R.id.iv_file_delete_icon);
            	ivFileDeleteIcon.setBackgroundResource(R.drawable.ic_file_delete_sel);
            }
			return;
		}else if (fileListKey == -10 && videoSelectNum > 1) {
        	((ImageView) bottomMenu.findViewById(R.id.file_share_img)).setImageResource(R.drawable.mine_unshare_img);
            ((TextView) bottomMenu.findViewById(R.id.file_share_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
            ((ImageView) bottomMenu.findViewById(R.id.file_filter_img)).setImageResource(R.drawable.menu_video_filter_unable);
            ((TextView) bottomMenu.findViewById(R.id.file_filter_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
        }else if (fileListKey != -10 && videoSelectNum > 1) {
        	((ImageView) bottomMenu.findViewById(R.id.file_share_img)).setImageResource(R.drawable.mine_unshare_img);
            ((TextView) bottomMenu.findViewById(R.id.file_share_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
            ((ImageView) bottomMenu.findViewById(R.id.file_filter_img)).setImageResource(R.drawable.menu_video_filter_unable);
            ((TextView) bottomMenu.findViewById(R.id.file_filter_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
        } else {
            ((ImageView) bottomMenu.findViewById(R.id.file_share_img)).setImageResource(R.drawable.mine_share_img);
            ((TextView) bottomMenu.findViewById(R.id.file_share_text)).setTextColor(getResources().getColor(R.color.gray_80));
            ((ImageView) bottomMenu.findViewById(R.id.file_filter_img)).setImageResource(R.drawable.menu_video_filter_able);
            ((TextView) bottomMenu.findViewById(R.id.file_filter_text)).setTextColor(getResources().getColor(R.color.gray_80));
        }
    }

    /**
     * Sets the download button text and downFileBtnState only in select mode with both the special
     * and event flags set. downFile reads that state, so in other modes the field keeps its last
     * value, starting at DOWN_ALL (0).
     */
    private void updateDownMenu() {
        if (bottomMenu == null  || mDev == null) {
            return;
        }
        if (isSelectMode() && isSpecialConfigCam && isFromEvent) {
            // With no remote files, or nothing left undownloaded, the button shows the un_down_all
            // text and is made unclickable.
            if (getRemoteFileNum() == 0 || getAllUnDownFinishList().size() == 0 ) {
                ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
                bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setClickable(false);
                return ;
            } else {
                bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setVisibility(VISIBLE);
                ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setTextColor(getResources().getColor(R.color.black_2f));
                bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setClickable(true);
            }
            VLog.v(TAG, "updateDownMenu " + " isSelectDowning=" + isSelectDowning() + " UnDownFinish=" + getAllUnDownFinishList().size() + " Downloading="
                    + getDownloadingSize()+ " AllFileDownloading=" + getAllfileDownloadingSize()+" isNeedDown="+isNeedDown());
            // With nothing selected, the button offers stop-all if every file, or every
            // undownloaded file, is already queued; otherwise it offers download-all.
            if (selectSet.size() == 0) {
                if (getAllfileDownloadingSize() == getAllUnDownFinishList().size() || getAllfileDownloadingSize() == fileList.size()) {
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                    downFileBtnState = DOWN_STOP_ALL;
                } else {
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_all);
                    downFileBtnState = DOWN_ALL;
                }
                return;
            }
            // With undownloaded files selected: all selected queued but fewer than all pending
            // gives stop-part; all pending queued gives stop-all; a pending subset not all queued
            // gives download-part; otherwise download-all.
            if(isNeedDown()){
                if(isSelectDowning() && getDownloadingSize()< getAllUnDownFinishList().size()) {
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_cancel);
                    downFileBtnState = DOWN_STOP_PART;
                }else if(getDownloadingSize()== fileList.size() || getDownloadingSize()== getAllUnDownFinishList().size() ){
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                    downFileBtnState = DOWN_STOP_ALL;
                }else if(!isSelectDowning() && getSelectUnDownFinishList().size()< getAllUnDownFinishList().size()){
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down);
                    downFileBtnState = DOWN_PART;
                }else{
                    ((TextView) bottomMenu.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_all);
                    downFileBtnState = DOWN_ALL;
                }
            }
        }
    }

    /**
     * Keeps the layout's space while selecting (INVISIBLE) and gives it up otherwise (GONE).
     */
    private void updateBottomMenuLayoutVisible() {
        if (isSelectMode()) {
            bottomMenuLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Outside cloud mode, requires remote files and a connected device, where either member of an
     * associated pair will do; on failure it leaves select mode. An empty selection is then filled
     * with the whole list.
     */
    private void downFile() {
        if (!isFromCloudImg && getRemoteFileNum() == 0) {
            exitSelectMode();
            return;
        }
        Device slaveDev = mDev.getSlaveDev();
		if (!isFromCloudImg && (slaveDev != null)) {
            if (slaveDev.isConnected == false && mDev.isConnected == false) {
                VToast.makeShort(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        } else {
            if (!isFromCloudImg && mDev.isConnected == false) {
                VToast.makeShort(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        }
        if (selectSet.size() == 0) {
            for (VBaseFile f : fileList) {
                selectSet.add(f);
            }
        }
        // Cloud mode queues only the selected files not yet downloaded. Device mode copies the
        // whole selection and leaves it to WaitingCancelDownloadTask to drop files already
        // downloaded.
        if (isFromCloudImg) {
			for (VBaseFile f : selectSet) {
				if (f.isDownFinish == false) {
					tempUnDownFileList.add(f);
				}
			}
			if (tempUnDownFileList.isEmpty()) {
				exitSelectMode();
				VToast.makeLong("已选择的图片已下载");
				return;
			}
		} else {
			tempUnDownFileList = new ArrayList<VBaseFile>(selectSet.size());
			tempUnDownFileList.addAll(selectSet);
		}
        // DOWN_ALL or DOWN_PART starts a manual batch; any other state cancels the chosen files.
        // Select mode ends either way, which clears selectSet but not tempUnDownFileList.
        if (downFileBtnState == DOWN_ALL || downFileBtnState == DOWN_PART) {
            SystemUtils.asyncTaskExec(new WaitingCancelDownloadTask(this));
        } else {
            isManualDownload = false;
            downMgr.canel(tempUnDownFileList);
        }
        exitSelectMode();

    }
    /**
     * Collects session downloads stored under type keys 1 and 0 in both temp maps; entries under
     * other type keys are not included.
     */
    private List<VBaseFile> getDownloadedList() {
        List<VBaseFile> downloadedList = new ArrayList<VBaseFile>();
        List<VBaseFile> tmpImageList = tempDownloadedImageMap.get(1);
        List<VBaseFile> tmpImageList2 = tempDownloadedImageMap.get(0);
        List<VBaseFile> tmpVideoList = tempDownloadedVideoMap.get(1);
        List<VBaseFile> tmpVideoList2 = tempDownloadedVideoMap.get(0);
        if (tmpImageList != null && !tmpImageList.isEmpty()) {
            downloadedList.addAll(tmpImageList);
        }
        if (tmpImageList2 != null && !tmpImageList2.isEmpty()) {
            downloadedList.addAll(tmpImageList2);
        }
        if (tmpVideoList != null && !tmpVideoList.isEmpty()) {
            downloadedList.addAll(tmpVideoList);
        }
        if (tmpVideoList2 != null && !tmpVideoList2.isEmpty()) {
            downloadedList.addAll(tmpVideoList2);
        }
        VLog.v(TAG, "downloaded list size = " + downloadedList.size());
        return downloadedList;
    }

    /**
     * Only downloaded files are passed on. Videos go to the local player in createTime order, with
     * the index recomputed after sorting. Images go to the pager in list order, started for result
     * with FULL_IMG_REQUEST_CODE. If the file's own kind has no downloaded entries, nothing opens.
     */
    private void startImagePagerActivity(VBaseFile file) {
        List<String> imgLoaders = new ArrayList<String>();
        List<VBaseFile> videoFileList = new ArrayList<>();
        List<String> images = new ArrayList<String>();
        int index = 0;
        for (VBaseFile fileTmp : fileList) {
            if (fileTmp.isDownFinish) {
                if (fileTmp.isVideoFile()) {
                    imgLoaders.add(fileTmp.localUrl);
                    if (fileTmp.equals(file)) {
                        index = imgLoaders.size() - 1;
                    }
                    videoFileList.add(fileTmp);
                } else {
                    images.add(fileTmp.localUrl);
                    if (fileTmp.equals(file)) {
                        index = images.size() - 1;
                    }
                }
            }
        }
        if (file.isVideoFile()) {
            index = sortVideoListAndGetPosition(videoFileList, imgLoaders, file.localUrl);
            if (imgLoaders.isEmpty()) {
                return;
            }
            String[] videos = imgLoaders.toArray(new String[imgLoaders.size()]);
            Intent intent = new Intent(context, LocalPlayerActivity.class);
            intent.putExtra("extra", videos);
            intent.putExtra("position", index);
            context.startActivity(intent);
        } else {
            if (images.isEmpty()) {
                return;
            }
            String[] imgs = images.toArray(new String[images.size()]);
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", imgs);
            intent.putExtra("img_pos", index);
            intent.putExtra("is_from_cloud_album", isFromCloudImg);
            ((Activity) context).startActivityForResult(intent, FULL_IMG_REQUEST_CODE);
        }
    }

    /**
     * Passes the device identity, the cover path and the device-side name, with the S_ prefix
     * restored, to the single-file download screen. Position 0 sets the key_newest_playback_file
     * flag.
     */
    private void startPlaybackFileDownActivity(VBaseFile file, int position) {
        Intent intent = new Intent(context, PlaybackDownOneFileActivity.class);
        intent.putExtra("extra_uuid", mDev.devUuid);
        intent.putExtra("extra_bssid", mDev.bssid);
        intent.putExtra("key_video_cover_url", file.cacheImgUrl);
        String playBackName = file.name;
        if (compressFileMap.get(file.name) != null) {
        	playBackName = "S_" +file.name;
		}
        intent.putExtra("key_playback_name", playBackName);
        intent.putExtra("key_newest_playback_file", position == 0 ? true : false);
        context.startActivity(intent);
        VLog.v(TAG, "playback file name = " + file.name + ", position = " + position);
    }

    private String getStringTimeSlot(long time) {
        return TimeUtils.format(time,"HH:mm:ss", true);
    }
    
    /**
     * Takes the part of the user's full time format before the first space, falling back to
     * yyyy/MM/dd if that part is empty.
     */
    private String getFileDate(VBaseFile file) {
		String timeFormat = VTimeFormat.getUserFull();
		String[] array = timeFormat.split(" ");
		if (array.length > 0) {
			timeFormat = array[0];
		}
		if (StringUtils.isEmpty(timeFormat)) {
			timeFormat = "yyyy/MM/dd";
		}
		return getFileDate(file, timeFormat);
	}
    
    private String getFileDate(VBaseFile file,String timeFormat) {
        String noDate = "";
        if (file == null) {
            return noDate;
        }
		// Files created at or before todayTime with a positive time get a formatted date. Later
		// files, and any with a time of zero or below, get the today label.
		if (file.createTime <= todayTime && file.createTime > 0) {
			return TimeUtils.format(file.createTime, timeFormat, true);
		} else {
			return context.getString(R.string.date_today);
		}
	}
	private String getFileDate4HashMap(VBaseFile file) {
		String timeFormat = "yyyy/MM/dd";
		return getFileDate(file, timeFormat);
	}

    /**
     * Sorts videos by createTime ascending, rebuilds imgLoaders in that order and returns the
     * index of orgLocalUrl, or 0 if it is absent. For example, times 30, 10, 20 with the target at
     * 30 become 10, 20, 30 and the method returns 2.
     */
    private int sortVideoListAndGetPosition(List<VBaseFile> videoFileList, List<String> imgLoaders, String orgLocalUrl) {
        Collections.sort(videoFileList, new Comparator<VBaseFile>() {
            @Override
            public int compare(VBaseFile v1, VBaseFile v2) {
                if (v1 == null || v2 == null) {
                    return 0;
                }
                if (v1.createTime < v2.createTime) {
                    return -1;
                } else if (v1.createTime > v2.createTime) {
                    return 1;
                } else {
                    return 0;
                }

            }
        });
        int position = 0;
        imgLoaders.clear();
        for (int i = 0; i < videoFileList.size(); i++) {
            if (videoFileList.get(i).localUrl.equals(orgLocalUrl)) {
                position = i;
            }
            imgLoaders.add(videoFileList.get(i).localUrl);
        }
        return position;
    }

    /**
     * Orders by the datetime strings in reverse natural order; if either side or its datetime is
     * null, the two compare as equal.
     */
    private class DayComparator implements Comparator<VBaseFile> {
		    @Override
		    public int compare(VBaseFile v1, VBaseFile v2) {
		        if (v1 != null && v2 != null && v2.datetime != null && v1.datetime != null) {
		            return v2.datetime.compareTo(v1.datetime);
		        }
		        return 0;
		    }

		}
    /**
     * Adds every file but counts only the newly added ones by kind, so the counters stay
     * consistent with earlier picks. It returns early when the set is already as large as the
     * list.
     */
    public void selectAll() {
        if (selectSet.size() == fileList.size()) {
            return;
        }
        for (VBaseFile f : fileList) {
            if (!selectSet.add(f)) {
                continue;
            }
            if (f.isVideoFile()) {
            	videoSelectNum ++ ;
            }else {
                imageSelectNum ++ ;
            }
        }
        updateSelectNum();
        dayListAdapter.notifyDataSetChanged();
        if (isFromEvent && isSelectMode()) {
            updateDownMenu();
        }
    }

    /**
     * Clearing the set and calling updateSelectNum also zeroes both counters, because
     * updateSelectNum resets them when the set is empty.
     */
    public void selectCancel() {
        if (selectSet.size() == 0) {
            return;
        }
        selectSet.clear();
        updateSelectNum();
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Central refresh after any selection change. It resets the counters on an empty set, updates
     * the menus, and reports to selectListener the count, the mode and whether every file is
     * selected (false for an empty list). The type listener is called only in select mode.
     */
    private void updateSelectNum() {
        int selectNum = selectSet.size();
        imageSelectNum = selectNum == 0 ? 0 :imageSelectNum;
        videoSelectNum = selectNum == 0 ? 0 : videoSelectNum;
        if (!isDeleteMode) {
            updateOperateMenu();
        }

        updateDownMenu();
        updateBottomMenuLayoutVisible();
        if (selectListener != null) {
            selectListener.selectNumCallBack(selectNum, isSelectMode, selectNum == fileList.size() && fileList.size() != 0);
        }
        if (isSelectMode()) {
            if (null != selectTypeListener)
                selectTypeListener.selectFileType(selectNum, imageSelectNum,videoSelectNum);
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        // When the host activity is finishing, this calls localResMgr.redothumbUtil, the same call
        // exitSelectMode makes.
        if (((Activity) context).isFinishing()) {
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }

    /**
     * Sets the flag before the simulated click on v, so the click selects that item instead of
     * opening it. It also stops thumbnail work, shows the bottom dialog and notifies the activity
     * through onMsg.
     */
    public void intoSelectMode(View v) {
        if (isSelectMode) {
            return;
        }
        isSelectMode = true;
        if (resMgr != null && resMgr.thumbUtil != null) {
            resMgr.thumbUtil.stop();
        }
        bottomDlg.show();
        updateSelectNum();
        ((AbsActionbarActivity) context).onMsg(16908802, true);
        if (v != null) {
            v.performClick();// select the long-pressed item
        }
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses intoSelectMode: clears the selection, hides the dialog, resumes thumbnail work with
     * redothumbUtil and notifies the activity. It does nothing outside select mode.
     */
    public void exitSelectMode() {
        if (!isSelectMode) {
            return;
        }
        isSelectMode = false;
        selectSet.clear();
        bottomDlg.dismiss();
        resMgr.redothumbUtil();
        updateSelectNum();
        ((AbsActionbarActivity) context).onMsg(16908802, false);
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Shares only downloaded files, sorted by VBaseFile's natural order. Photos are shared singly
     * or as a group. If photos were shared, videos are refused with a toast; otherwise only the
     * first video is shared, with a toast when more were selected.
     */
    private void doShare() {

        ArrayList<Uri> sharePhotos = new ArrayList<Uri>();
        List<Uri> shareVideos = new ArrayList<Uri>();
        List<Long> shareVideosDuration = new ArrayList<Long>();

        List<VBaseFile> temList = new ArrayList<>(selectSet.size());
        temList.addAll(selectSet);
        Collections.sort(temList);
        for (VBaseFile file : temList) {
            if (file.isDownFinish) {
                if (file.isVideoFile()) {
                    shareVideos.add(Uri.parse(VVideo.makeFileUrl(file.localUrl)));
                    shareVideosDuration.add(((VVideo)file).duration);
                } else {
                    sharePhotos.add(Uri.parse(VImage.makeImgLoaderUrl(file.localUrl)));
                }
            }
        }
        long[] duration = new long[shareVideosDuration.size()];
        for (int i = 0; i < shareVideosDuration.size(); i++) {
            duration[i] = shareVideosDuration.get(i);
        }
        // Set to true once photos are present, which makes the video branch below refuse to share.
        boolean sharePhotoIsNull = false;
        if (!sharePhotos.isEmpty()) {
            sharePhotoIsNull = true;
            if (sharePhotos.size() == 1) {
                ShareUtils.getInstance().showShare(context, false, "", sharePhotos.get(0), ShareUtils.SHARE_TYPE_IMG);
            } else {
                ShareUtils.getInstance().showShares(context, false, "", sharePhotos, ShareUtils.SHARE_TYPE_IMG);
            }
        }
        if (!shareVideos.isEmpty()) {
            if (sharePhotoIsNull) {
                VToast.makeShort(R.string.album_msg_not_support_share_img_video);
            } else if (shareVideos.size() == 1) {
                ShareUtils.getInstance().showShare(context, false, "", shareVideos.get(0), duration[0], ShareUtils.SHARE_TYPE_VIDEO);
            } else {
				VToast.makeLong(R.string.share_video_only_one_video_support);
                ShareUtils.getInstance().showShare(context, false, "", shareVideos.get(0), duration[0],ShareUtils.SHARE_TYPE_VIDEO);
            }
        }
        exitSelectMode();
    }

    /**
     * Sends the first downloaded image to the filter screen, with a toast if more than one
     * qualified. With none, the toast says whether undownloaded files were the cause, and select
     * mode stays on.
     */
    private void doFilter() {
        boolean unDownException = false;
        List<String> shareFile = new ArrayList<String>();
        List<VBaseFile> temList = new ArrayList<VBaseFile>(selectSet.size());
        temList.addAll(selectSet);
        Collections.sort(temList);
        for (VBaseFile file : temList) {
            if (file.isDownFinish) {
                if (file.isVideoFile()) {
                } else {
                    shareFile.add(file.localUrl);
                }
            } else {
                unDownException = true;
            }
        }
        if (!shareFile.isEmpty()) {
            if (shareFile.size() > 1) {
                VToast.makeShort(R.string.album_msg_not_support_share_multi_file);
            }
            Intent intent = new Intent(context, ImgFilterActivity.class);
            intent.putExtra("img_url", shareFile.get(0));
            context.startActivity(intent);
        }

        if (shareFile.isEmpty()) {
            if (unDownException) {
                VToast.makeShort(R.string.album_msg_not_support_filter_incomplete_file);
            } else {
                VToast.makeShort(R.string.album_msg_not_support_filter_no);
            }
        } else {
            exitSelectMode();
        }
    }
    /**
     * Asks for confirmation; only the confirm button starts doDeleteFiles.
     */
    private void doDelete() {
    	InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(context,context.getString(R.string.album_con_confirm_delete_file));
		dialog.isBackCancel = true;
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doDeleteFiles();
			}
		});
		dialog.show();
	}
   
    private void doVideoFilter() {
        List<String> shareFile = new ArrayList<String>();
        List<Long> shareVideosDuration = new ArrayList<Long>();
        List<VBaseFile> temList = new ArrayList<VBaseFile>(selectSet.size());
        temList.addAll(selectSet);
        Collections.sort(temList);
        for (VBaseFile file : temList) {
            if (file.isDownFinish && file.isVideoFile()) {
                shareFile.add(VVideo.makeFileUrl(file.localUrl).replace("file://",""));
                shareVideosDuration.add(((VVideo)file).duration);
            }
        }

        long[] duration = new long[shareVideosDuration.size()];
        for (int i = 0; i < shareVideosDuration.size(); i++) {
            duration[i] = shareVideosDuration.get(i);
        }
        String[] file = new String[shareFile.size()];
        for (int i = 0; i < shareFile.size(); i++) {
            file[i] = shareFile.get(i);
        }
        Intent intent = new Intent(context, ShareVideoCropActivity.class);
        intent.putExtra("all_res_list", file);
        intent.putExtra("all_duration_list", duration);
        context.startActivity(intent);
        exitSelectMode();
    }
    
    private void doDeleteFiles() {

        new VTask<Void, Integer>() {
            HashSet<VBaseFile> files;
            // doPre copies selectSet into files and shows the progress dialog. In the background,
            // cloud mode deletes images by id, mapping a non-zero service result to -1; otherwise
            // local files are deleted with per-file progress updates.
            @Override
            protected void doPre() {
		        showOperateFileDialog(MessageFormat.format(getString(
				 R.string.dialog_operate_file_des),
				 getString(R.string.dialog_operate_file_delete)));
                files = new HashSet<>();
                files.addAll(selectSet);
            }

            @Override
            protected Integer doBackground(Void param) {
            	// 云端相册删除
            	if (isFromCloudImg) {
            		List<Integer> ids = new ArrayList<Integer>();
            		for (VBaseFile f : selectSet) {
            			Integer id = f.id;
            			ids.add(id);
            		}
            		int ret = AppLib.getInstance().vodService.deleteCloudImgs(ids);
            		if (ret != 0) {
            			return -1;
            		}else {
            			return 0;
            		}
            	}else{
            		resMgr.deleteFiles(files, new VCallBack() {
                        @Override
                        public Object callBack(Object value) {
                            int downSize = (int)value;
                            // Percent of files deleted so far; for example, 3 of 4 gives 75.
                            int process = (int) (1.0f * downSize / files.size() * 100);
                            updateOperateFileDialog(process, downSize, files.size());
                            return 0;
                        }
                    });
                    return 0;
            	}
            }

            @Override
            protected void doPost(Integer result) {
            	// On failure, the dialog closes and select mode ends while the list keeps the
            	// files. On success, the files are removed from the temp maps and fileList.
            	dayListAdapter.notifyDataSetInvalidated();
                if (result != 0) {  
                	if (progressDialog != null) {
                		progressDialog.dismiss();
					}
                    VToast.makeShort("删除文件失败,请检查网络是否已连接!");
                	exitSelectMode();
                    return;
                }
                // Temp lists are keyed by file type, so each deleted file is searched for only in
                // the lists under its own type.
                for(VBaseFile vfile : selectSet){
                	List<VBaseFile> imageList = tempDownloadedImageMap.get(vfile.type);
                	if (imageList != null && !imageList.isEmpty()) {
                		for (Iterator<VBaseFile> iterator = imageList.iterator(); iterator.hasNext();) {
                			if (iterator.next().equals(vfile)) {
                				iterator.remove();
							}
                		}
                		tempDownloadedImageMap.put(vfile.type, imageList);
					}
                	List<VBaseFile> videoList = tempDownloadedVideoMap.get(vfile.type);
                	if (videoList != null && !videoList.isEmpty()) {
                		for (Iterator<VBaseFile> iterator = videoList.iterator(); iterator.hasNext();) {
                			if (iterator.next().equals(vfile)) {
                				iterator.remove();
							}
                		}
                		tempDownloadedVideoMap.put(vfile.type, videoList);
					}
                }
                // removeAll edits fileList in place. exitSelectMode then calls
                // notifyDataSetChanged, which redraws the grid and reruns the empty check.
                fileList.removeAll(selectSet);
                dismissOperateFileDialog(true,getString(
    					R.string.dialog_delete_finish_des));
                exitSelectMode();
            }

        };
    }

    /**
     * 以下为文件下载
     */
    private void initDownloadListener() {
        // Forwards each DownloadMgr callback except onStart to uiHandler as a message, so the
        // handlers below run on the UI thread. It also registers for wait-download changes, which
        // trigger a reload.
        downloadListener = new FileDownloadListener() {
            @Override
            public void onStart(FileLoadInfo info) {
            }

            @Override
            public void onDownloadSizeChanged(FileLoadInfo info) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_PROGRESS, info));
            }

            @Override
            public void onFinish(FileLoadInfo info) {
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_FINISH, info));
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
        downMgr.registerListener(downloadListener);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, this);
    }

    /**
     * A wait-download change reloads the full list, which initData skips in cloud mode. Every
     * message returns false.
     */
    @Override
    public boolean msgArrival(int what, Object arg) {
        switch (what) {
        case GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE:
            initData(false);
            break;
        }
        return false;
    }

    /**
     * Skips lock files and updates each cached holder whose file matches info.localPath. During a
     * manual batch, the dialog shows that file's progress and the done count: batch size 5 with 2
     * still pending shows 3.
     */
    private void onDownProgress(FileLoadInfo info) {
        if (info.isLockFile()) {
            return;
        }
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                if (isManualDownload) {
                    updateOperateFileDialog(info.getProgress(), tempUnDownFileSize - tempUnDownFileList.size(), tempUnDownFileSize);
                }
                holder.downProgress.setProgress(info.getProgress());
            }
        }
    }

    /**
     * For the matching holder, a lock file ends the whole scan. In a manual batch the file leaves
     * tempUnDownFileList, and the batch finishes when the list empties. The file is then marked
     * done and recorded once per name under its type in a temp map.
     */
    private void onDownFinish(FileLoadInfo info) {
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
            	if (info.isLockFile()) {
                    return;
                }
                if (isManualDownload) {
                    VLog.v(TAG, "tempUnDownFileList size = " + tempUnDownFileList.size());
                    tempUnDownFileList.remove(holder.file);
                    VLog.v(TAG, "remove after tempUnDownFileList size = " + tempUnDownFileList.size());
                    if (tempUnDownFileList.isEmpty()) {
                        finishDownload();
                    } else {
                        updateOperateFileDialog(0, tempUnDownFileSize - tempUnDownFileList.size(), tempUnDownFileSize);
                    }
                }
                holder.downProgress.setProgress(100);
                holder.file.isCheck = false;
                holder.file.isDownFinish = true;
                if (holder.file.isVideoFile()) {
                    boolean isContain = false;
                    List<VBaseFile> videoList = tempDownloadedVideoMap.get(holder.file.type);
                    if (videoList == null) {
                        videoList = new ArrayList<VBaseFile>();
                    }
                    for (VBaseFile video : videoList) {
                        if (video.name.equals(holder.file.name)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        videoList.add(holder.file);
                        tempDownloadedVideoMap.put(holder.file.type, videoList);
                    }
                }else{
                    boolean isContain = false;
                    List<VBaseFile> imageList = tempDownloadedImageMap.get(holder.file.type);
                    if (imageList == null) {
                        imageList = new ArrayList<VBaseFile>();
                    }
                    for (VBaseFile image : imageList) {
                        if (image.name.equals(holder.file.name)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        imageList.add(holder.file);
                        tempDownloadedImageMap.put(holder.file.type, imageList);
                    }
                }
                // This broadcast comes back through msgArrival and reloads the list, so the
                // session download appears in event lists.
                AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, null);
            }
        }
    }

    /**
     * While a manual batch pauses auto download, the counter advances once for each cached holder
     * scanned, and both counters reset when it reaches cancelDownloadSize. Matching holders go
     * back to -1 and are unchecked.
     */
    private void onDownCancel(FileLoadInfo info) {
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (mDev != null && isManualDownload && cancelDownloadSize != 0) {
                if (isAutoDown) {
                    currentCancelDownloadSize++;
                    if (currentCancelDownloadSize >= cancelDownloadSize) {
                        currentCancelDownloadSize = 0;
                        cancelDownloadSize = 0;
                    }
                    VLog.v(TAG, "currentCancelDownloadSize = " + currentCancelDownloadSize + ", cancelDownloadSize = " + cancelDownloadSize);
                }
            }
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.downProgress.setProgress(-1);
                holder.file.isCheck = false;
                VLog.v(TAG, "download cancel");
            }
        }
        // start() sets this flag to true and reset() sets it back to false, so cancel and error
        // toasts stay silent while a manual batch runs.
        Boolean isShowToast = ((Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false));
        if(!isShowToast){
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(info.localPath)));
        }
    }

    /**
     * A failed file counts as finished for batch accounting, so a batch that hits errors still
     * completes; its holder's progress goes back to -1.
     */
    private void onDownError(FileLoadInfo info) {
        for (Holder holder : dayListAdapter.getAllCacheView()) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                if (isManualDownload) {
                    tempUnDownFileList.remove(holder.file);
                    if (tempUnDownFileList.isEmpty()) {
                        finishDownload();
                    } else {
                        updateOperateFileDialog(0, tempUnDownFileSize - tempUnDownFileList.size(), tempUnDownFileSize);
                    }
                }
                holder.downProgress.setProgress(-1);
            }
        }
        Boolean isShowToast = ((Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false));
        if(!isShowToast){
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(info.localPath)));
        }
    }

    /**
     * Does nothing in cloud mode. Otherwise it turns super download off. If no batch remains and
     * auto download was on, it re-enables auto download on all devices and, one second later,
     * queues every listed file missing from the session's downloaded list.
     */
    private void restartAutoDownload() {
    	if (isFromCloudImg) {
			return;
		}
        VThreadPool.start(new SuperDownloadRunnable("super_download", mDev, false));
        if (tempUnDownFileList.isEmpty() && !isManualDownload) {
            if (isAutoDown) {
                updateAutoDown(true);
                VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
                    public void run() {
                        List<VBaseFile> downList = new ArrayList<VBaseFile>(fileList.size());
                        downList.addAll(fileList);
                        downList.removeAll(getDownloadedList());
                        if (!downList.isEmpty()) {
                            VLog.v(TAG, "restart auto download, downList = " + downList);
                            downMgr.download(downList);
                        }
                    }
                }, 1 * 1000);
            }
        }
    }

    /**
     * Called from the dialog's close callback and the back key. It cancels the pending batch
     * files, clears the batch state and restarts auto download.
     */
    private void cancelDownload() {
        downMgr.canel(tempUnDownFileList);
        reset();
        restartAutoDownload();
    }

    /**
     * reset clears the batch first, because restartAutoDownload resumes auto download only when no
     * batch is pending and isManualDownload is false.
     */
    private void finishDownload() {
        reset();
        restartAutoDownload();
        dismissOperateFileDialog(true,getString(
				R.string.dialog_download_finish_des));
    }

    /**
     * Applies the flag to every known device and, for a device that is parent of its own
     * association, to its first associated device as well.
     */
    private void updateAutoDown(boolean isAutoDown) {
        DeviceService devService = AppLib.getInstance().devMgr;
        if (devService.getDevs() != null && devService.getDevs().size() > 0) {
            for (Device dev : devService.getDevs()) {
                dev.isAutoDown = isAutoDown;
                if (dev.isAssociaParentSelf()) {
                    dev.associationdevList.get(0).isAutoDown = isAutoDown;
                }
            }
        }
    }

    /**
     * Begins a manual batch: zeroes the cancel counters and silences cancel and error toasts until
     * reset.
     */
    private void start() {
        isManualDownload = true;
        cancelDownloadSize = 0;
        currentCancelDownloadSize = 0;
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    private void reset() {
        tempUnDownFileSize = 0;
        cancelDownloadSize = 0;
        currentCancelDownloadSize = 0;
        isManualDownload = false;
        tempUnDownFileList.clear();
        VParams.putParam("non_toast_cancel_download_tagboolean", false);
    }

    /**
     * Creates a new progress dialog, used for both delete and download. Its close callback and the
     * back key both call cancelDownload.
     */
    private void showOperateFileDialog(String progressDes) {
        progressDialog = new FileOperateProgressDialog(context);
        progressDialog.isBackCancel = true;
        progressDialog.setMax(100);
        progressDialog.setProgressDes(progressDes);
        progressDialog.setCloseCallback(new com.bririrex.app.sdk.utils.VCallBack() {

            @Override
            public Object callBack(Object value) {
                cancelDownload();
                return null;
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelDownload();
                }
                // Returning false leaves the key to the dialog's normal handling.
                return false;
            }
        });
        progressDialog.show();
    }

    /**
     * Posts to the UI thread because the delete progress callback calls it from a background
     * thread. It is ignored once the dialog is gone.
     */
    private void updateOperateFileDialog(final int process, final int downSize, final int totalSize) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(process,
                            MessageFormat.format(getString(R.string.dialog_file_download_batch_title), downSize, totalSize));
                }
            }
        });
    }

    /**
     * With a finish tip, the dialog switches to its finished view and closes itself after a
     * timeout; otherwise it closes at once. The field is cleared in both cases, so later updates
     * are ignored.
     */
    private void dismissOperateFileDialog(final boolean isShowFinishTip, final String tipDes) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (isShowFinishTip) {
                        progressDialog.changeViewsWhenFinish(tipDes);
                        progressDialog.dismissTimeOut();
                    } else {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Runs on VThreadPool to switch super download on or off through devMgr for the device's
     * current connection; the result is only logged.
     */
    private static final class SuperDownloadRunnable extends VRunnable {
        Device  device;
        boolean isEnabled;

        SuperDownloadRunnable(String cmd, Device device, boolean isEnabled) {
            super(cmd);
            this.device = device;
            this.isEnabled = isEnabled;
        }

        @Override
        public void vrun() {
            boolean success = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), isEnabled);
            VLog.v(TAG, "isOpenSuperDownload = " + isEnabled + ", result = " + success);
        }
    }

    public void setOnFileSelectListener(IFileSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the selected count, whether select mode is on, and whether every file is selected.
     */
    public interface IFileSelectListener {
        public void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isSelectAll);
    }
    
    public void setOnFileSelectTypeListener(IFileSelectTypeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }

    public interface IFileSelectTypeListener {
        public void selectFileType(int selectNum, int selectImageNum,int selectVideoNum);
    }
    
    protected IFileSelectListener selectListener;

    public boolean isEmpty() {
        return fileList.isEmpty();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * true enters select mode with no item pre-selected; false leaves it.
     */
    public void selectMode(boolean isCanSelect) {
        if (isCanSelect) {
            intoSelectMode(null);
        } else {
            exitSelectMode();
        }
    }

    /**
     * Undownloaded files in the whole list; updateDownMenu compares the queued counts against its
     * size.
     */
    private List<VBaseFile> getAllUnDownFinishList() {
        List<VBaseFile> mlist = new ArrayList<>();
        for (VBaseFile file : fileList) {
            if (file.isDownFinish == false) {
                mlist.add(file);
            }
        }
        return mlist;
    }

    private List<VBaseFile> getSelectUnDownFinishList() {
        List<VBaseFile> mlist = new ArrayList<>();
        for (VBaseFile file : selectSet) {
            if (file.isDownFinish == false) {
                mlist.add(file);
            }
        }
        return mlist;
    }

    /**
     * Selected files currently on the download list (isCheck).
     */
    private int getDownloadingSize() {
        int count = 0;
        for (VBaseFile file : selectSet) {
            if (file.isCheck) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when every selected file is queued; an empty selection also returns true.
     */
    private boolean isSelectDowning() {
        for (VBaseFile file : selectSet) {
            if (!file.isCheck) {
                return false;
            }
        }
        return true;
    }
    
    private int getAllfileDownloadingSize() {
        int count = 0;
        for (VBaseFile file : fileList) {
            if (file.isCheck) {
                count++;
            }
        }
        return count;
    }
    /**
     * True if any selected file is not yet downloaded; updateDownMenu picks a button state only in
     * that case.
     */
    private boolean isNeedDown(){
        for (VBaseFile file : selectSet) {
            if (file.isDownFinish == false) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Remote file count of mDev plus its slave, if any. With no device it returns 0, and outside
     * cloud mode downFile then leaves select mode.
     */
    private int getRemoteFileNum() {
        if(mDev == null){
            return 0;
        }
        Device slaveDev = mDev.getSlaveDev();
        if (slaveDev != null) {
            return mDev.remoteFileNum + slaveDev.remoteFileNum;
        }
        return mDev.remoteFileNum;
    }
    /**
     * Runs a manual batch in three steps. First, on the UI thread, it shows the dialog and starts
     * the batch state. Then it waits 500 ms in the background. Finally, back on the UI thread, it
     * queues the files that remain.
     */
    private static class WaitingCancelDownloadTask extends AsyncTask<Object, Void, Void> {
        private AlbumListDisplay myActivity;
        WaitingCancelDownloadTask(AlbumListDisplay display) {
            super();
            WeakReference<AlbumListDisplay> reference = new WeakReference<>(display);
            this.myActivity = reference.get();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myActivity.showOperateFileDialog(MessageFormat.format(myActivity.getString(R.string.dialog_operate_file_des),
                    myActivity.getString(R.string.dialog_operate_file_download)));
            myActivity.start();
            // Local albums, or a missing device, skip the auto-download pause. Otherwise auto
            // download is switched off on all devices and the device's current downloads are
            // stopped.
            if (myActivity.isFromLocalAlbum == true || myActivity.mDev == null) {
                return;
            }
            if (myActivity.isAutoDown) {
                myActivity.updateAutoDown(false);
                myActivity.cancelDownloadSize = myActivity.fileList.size();
                myActivity.downMgr.stop(myActivity.mDev);
            }
        }

        @Override
        protected Void  doInBackground(Object... params) {
            VThreadUtil.sleep(500);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Drops the files already downloaded this session. If none remain, the batch finishes
            // and the dialog closes without a tip.
            myActivity.tempUnDownFileList.removeAll(myActivity.getDownloadedList());
            if (myActivity.tempUnDownFileList == null || myActivity.tempUnDownFileList.isEmpty()) {
                VLog.v(TAG, "all file is downloaded, close operate dialog");
                myActivity.finishDownload();
                myActivity.dismissOperateFileDialog(false,"");
                return;
            }
            // Records the batch size that later progress updates subtract from, and enables super
            // download for device files before queueing.
            myActivity.tempUnDownFileSize = myActivity.tempUnDownFileList.size();
            myActivity.updateOperateFileDialog(0, 0, myActivity.tempUnDownFileList.size());
            if(!myActivity.isFromCloudImg){
            	 VThreadPool.start(new SuperDownloadRunnable("super_download", myActivity.mDev, true));
            }
            VLog.v(TAG, "tempUnDownFileList:" + myActivity.tempUnDownFileList.size());
            myActivity.downMgr.download(myActivity.tempUnDownFileList);
            // After queueing, configMgr observers receive MSG_WAIT_THUMDOWN with false.
            AppLib.getInstance().configMgr.notifyMessage(GlobalMsgID.MSG_WAIT_THUMDOWN, false);
        }
    }

}
