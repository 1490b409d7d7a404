/*
 * Full-screen player for one recorded video from a connected camera, with stepping to neighbouring
 * recordings in the device's file list. It plays the local copy when one exists under the device's
 * storage path, and otherwise streams the device's playback URL while a timer shows the phone's
 * receive rate. The OSD controller, surface view, device and network listeners, and the H265
 * warning popup all act on the shared current-file state: mDevFileInfo, mIsFileDownloaded and
 * mDownloadLocalUrl. getPlayVideoFile must run before updateOsdViews, because the menus, title and
 * rate timer depend on the downloaded flag it sets. onStop saves the position and onResume replays
 * from it; listeners registered in initListener are released in destroyResource.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.viewflow.PlayBackController;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public class PlaybackDownFileActivity extends AbsActionbarActivity implements IDeviceStateListener, View.OnClickListener{

    /**
     * Log tag used by every VLog call in this activity.
     */
    private static final String TAG = PlaybackDownFileActivity.class.getSimpleName();

    /**
     * Intent extra holding the device file name to open; it is also passed on to the crop-download
     * screen.
     */
    public static final String KEY_PLAYBACK_NAME = "key_playback_name";
    public static final String KEY_VIDEO_COVER_URL = "key_video_cover_url";

    /**
     * Modes for getDevFileByName: the file with the given name, the entry just before it in the
     * list, or the entry just after it.
     */
    private static final int OPT_CURRENT_FILE = 2; //操作当前文件
    private static final int OPT_NEXT_FILE = 4; //操作下一个文件
    private static final int OPT_LAST_FILE = 8; //操作上一个文件

    public static final String KEY_NEWEST_PLAYBACK_FILE = "key_newest_playback_file";

    /**
     * Set from the intent; when moving to the following list entry it triggers a one-time
     * wait-download-list notification and is then cleared.
     */
    private boolean mIsNewestPlaybackFile;

    private MediaCtrlLineLayouter mOsdControlView;
    private PlayBackController mOsdController;

    /**
     * 播放列表
     */
    private List<DevFileInfo> mDevFileInfos;

    private DevFileInfo mDevFileInfo;

    private Device mDevice;

    private PlaySurfaceView mPlaySurfaceView;

    /**
     * True once onStop ran without finishing; onResume clears it and resumes playback from
     * mCurrentPlayTime.
     */
    private boolean mIsPause;

    /**
     * True after the player's end event reaches mUiHandler; cleared by play, pause and file
     * switches through updatePlayEnd.
     */
    private boolean mIsPlayEnd;

    /**
     * Playback position taken from the OSD controller in onStop and used as the start offset when
     * playback resumes.
     */
    private long mCurrentPlayTime;

    private View mOsdView;

    /**
     * True when the current file exists locally; it decides the title suffix, which menus show,
     * and whether the rate timer runs.
     */
    private boolean mIsFileDownloaded;

    private TextView mTvH265Tag;
    private ImageView mIvH265Warn;

    private PopupWindow mH265PopupWindow;
    private PopupWindow mMoreMenuPopupWindow;

    private EventHandler mEventHandler;

    /**
     * Timer that samples TrafficStats while a file is streamed; it is null whenever no sampling is
     * running.
     */
    private VTimer mRateTimer;

    /**
     * Wall-clock time in milliseconds of the previous rate sample.
     */
    private long mLastTime;

    /**
     * Total received bytes at the previous rate sample.
     */
    private long mLastRate;

    /**
     * Last formatted rate text, written on the timer thread and shown on the UI thread.
     */
    private String mCurrentRete;

    private WaitingDialog mWaitingDialog;

    private boolean isToDownFile;

    private String mPlaybackCoverUrl;

    /**
     * Local path of the current file when it is downloaded; sharing, cropping and deleting all use
     * it.
     */
    private String mDownloadLocalUrl;

    /**
     * Duration read from the local video record, passed along when sharing or cropping.
     */
    private long mDownloadVideoDuration;

    /**
     * Set when the user closes the H265 popup with the warning icon, so showH265WarnPopup no
     * longer opens it; tapping the icon again clears it.
     */
    private boolean isCloseWarn = false;

    /**
     * Receives player events registered with the libvlc EventHandler in initListener; a weak
     * reference keeps the activity collectable while the handler stays registered.
     */
    private WeakHandler<PlaybackDownFileActivity> mUiHandler = new WeakHandler<PlaybackDownFileActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // playback reached the end
                case 265:
                    updatePlayEnd(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the status bar so the video uses the whole screen; the action bar is hidden two
        // steps later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_playback_down_file);

        getSupportActionBar().hide();

        // initViews must come first because initListener attaches listeners to the views and
        // controller it creates. initData then picks the file and sets mIsFileDownloaded, which
        // updateOsdViews reads.
        initViews();
        initListener();
        initData();
        updateOsdViews();

        // A null stop listener with false leaves the thumbnail download tasks running and only
        // pauses the other resource downloads.
        stopOtherResourceDownloading(null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The H265 state is rechecked on every resume, because the codec setting can change in
        // DeviceSettingActivity and arrive through msgArrival.
        updateH265Warn();
        if (mIsPause) {
            mIsPause = false;
            continuePlayVideo();
        }
    }

    /**
     * Resumes the current URL at mCurrentPlayTime. The player seeks first, then the surface view
     * restarts playback from the same offset. If the surface has no player or URL, only the
     * playVideo call runs.
     */
    private void continuePlayVideo() {
        VLog.v(TAG, "continuePlayVideo play time = " + mCurrentPlayTime);
        String playUrl = mPlaySurfaceView.getPlayingUrl();
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer != null && !StringUtils.isEmpty(playUrl)) {
            mediaPlayer.seekToPause(playUrl, 2, mCurrentPlayTime);
        }
        mPlaySurfaceView.playVideo(playUrl, mCurrentPlayTime, null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A finishing activity releases everything here. Otherwise the position is saved so
        // onResume can continue from it.
        if (isFinishing()) {
            destroyResource();
        }else {
            mIsPause = true;
            mCurrentPlayTime = mOsdController.getCurrentPlayTime();
            VLog.v(TAG, "on Stop save current play time = " + mCurrentPlayTime);
        }
    }

    @Override
    protected void onDestroy() {
        // destroyResource can also have run in onStop; the null checks and cleared fields make the
        // timer and event-handler steps no-ops on the second pass.
        destroyResource();
        super.onDestroy();
    }

    private void initViews() {
        mPlaySurfaceView = findViewById(R.id.play_surface_view);
        mIvH265Warn = findViewById(R.id.iv_playback_h265_warn);
        mTvH265Tag = findViewById(R.id.tv_playback_h265);

        mOsdControlView = findViewById(R.id.osd_control_view);

        //控制条
        mOsdView = View.inflate(this, R.layout.playback_file_down_controller_layout, null);
        mOsdControlView.addView(mOsdView);
        mOsdController = new PlayBackController(this, mPlaySurfaceView.getMediaPlayer(), mOsdControlView);
        mOsdControlView.setSimpleMediaCtrl(mOsdController);
        DisplayUtils.keepScreenOn(this, true);
    }

    /**
     * Reads the device identity, file name, cover URL and newest flag from the intent. It finishes
     * when the device, its file list or the named file cannot be found, and otherwise configures
     * the surface view and starts playback.
     */
    private void initData() {
        String deviceUuid = getIntent().getStringExtra("extra_uuid");
        String deviceBssid = getIntent().getStringExtra("extra_bssid");
        String currentFileName = getIntent().getStringExtra(KEY_PLAYBACK_NAME);
        mPlaybackCoverUrl = getIntent().getStringExtra(KEY_VIDEO_COVER_URL);
        mIsNewestPlaybackFile = getIntent().getBooleanExtra(KEY_NEWEST_PLAYBACK_FILE, false);

        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(deviceUuid, deviceBssid);
        VLog.v(TAG, "device uuid = "+deviceUuid +", bssid = "+deviceBssid);
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        mDevFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice);
        if (mDevFileInfos == null || mDevFileInfos.isEmpty()) {
            VLog.v(TAG, "device playback file is empty");
            finish();
            return;
        }
        mDevFileInfo = getDevFileByName(currentFileName, OPT_CURRENT_FILE);
        if (mDevFileInfo == null) {
            VToast.makeLong(getString(R.string.playback_video_empty));
            VLog.v(TAG, "playback file is null");
            finish();
            return;
        }
        mPlaySurfaceView.setPlayCacheBtnBackground(R.drawable.device_sel_play_btn);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setSupportPause(true);
        // Looping is off so the player raises its end event, which drives updatePlayEnd through
        // mUiHandler.
        mPlaySurfaceView.setPlayLoop(false);//设置不循环播放

        playVideo(getPlayVideoFile(mDevFileInfo.name));
    }

    /**
     * Builds the local path as the device's trunk directory plus the file name. If that file
     * exists it returns the path, marks the file downloaded, and loads its duration from the local
     * video table; if no record is found, the previous duration is kept. Otherwise it returns the
     * device's streaming URL for the name.
     */
    private String getPlayVideoFile(String fileName){
        String playUrl = "";
        String localFile = StorageMgr.getTrunkPath(mDevice, 1)+fileName;
        if (new File(localFile).exists()) {
            playUrl = localFile;
            mIsFileDownloaded = true;
            mDownloadLocalUrl = playUrl;
            VVideo videoByFilePath = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mDownloadLocalUrl);
            if (videoByFilePath != null) {
                mDownloadVideoDuration = videoByFilePath.duration;
            }
        }else {
            mIsFileDownloaded = false;
            playUrl = mDevice.getPlayBackFileUrl(fileName);
        }
        return playUrl;
    }

    private void playVideo(String playUrl) {
        mPlaySurfaceView.playVideo(playUrl, 0L, null);
    }

    /**
     * Re-fetches the device file list on every call, so switches see the latest list. For list [a,
     * b, c] with name b: current returns b, next returns a (index 1 - 1), last returns c (index 1
     * + 1). At the list ends, or when the name is absent, it returns null and the callers show an
     * empty-video toast.
     */
    private DevFileInfo getDevFileByName(String name, @FileOptType int optFile) {

        mDevFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice);
        if (mDevFileInfos != null && !mDevFileInfos.isEmpty()) {
            for (int i = 0; i < mDevFileInfos.size(); i++) {
                String fileName = mDevFileInfos.get(i).name;
                if (optFile == OPT_CURRENT_FILE) {
                    if (fileName.equals(name)) {
                        VLog.v(TAG, "playback file name = " + fileName);
                        return mDevFileInfos.get(i);
                    }
                } else if (optFile == OPT_NEXT_FILE) {
                    if (fileName.equals(name)) {
                        int index = i - 1;
                        if (index >= 0) {
                            VLog.v(TAG, "playback file name = " + fileName);
                            return mDevFileInfos.get(index);
                        }
                    }
                } else if (optFile == OPT_LAST_FILE) {
                    if (fileName.equals(name)) {
                        int index = i + 1;
                        if (index < mDevFileInfos.size()) {
                            VLog.v(TAG, "playback file name = " + fileName);
                            return mDevFileInfos.get(index);
                        }
                    }
                }
            }
        }
        return null;
    }

    private void initListener() {

        // Surface taps toggle the OSD; its play and pause callbacks only keep the controller's
        // button icon in step.
        mPlaySurfaceView.setOnPlayClickListener(mPlaySurfaceClickListener);

        mOsdController.setOnOsdControlListener(mOsdControlListener);

        mOsdController.setOnPlaybackDownloadListener(mOsdPlaybackDownListener);

        mOsdController.setOnMenuClickListener(mOsdMenuClickListener);

        mIvH265Warn.setOnClickListener(this);

        //注册抛出的播放回调
        mEventHandler = EventHandler.getInstance();
        mEventHandler.addHandler(mUiHandler);

        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        // H265 setting changes arrive through msgArrival, which updates the device's codec value.
        AppLib.getInstance().liveMgr.register(GlobalMsgID.H265_SETTING_CHANGED, this);

        // When the camera Wi-Fi reconnects, playback resumes from the saved position instead of
        // reloading the file.
        swihListener = new NetworkSwitchListener() {

            @Override
            public void onCameraWifiConnected(Device switchedDev) {
                if (!isFinishing()) {
                    VLog.v(TAG, "onCameraWifiConnected initData");
                    continuePlayVideo();
                }
            }

            @Override
            public void onCameraWifiDisconnected(boolean switchedDev) {
            }

            @Override
            public void onInternetConnected(VNetworkInfo nowNetworkInfo) {
            }
        };
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(swihListener);

        // onCreate runs this before initData, so the device the live listener is for is looked up here.
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        if (mDevice != null) {
            ILiveStateListener liveStateListener = new ILiveStateListener() {

                @Override
                public void recFrameData(int recIdx, CacheBitmap bitmapData) {

                }

                @Override
                public void liveVideoStarted(int recUserId, int curRecState) {

                }

                @Override
                public void liveVideoEnd(int recUserId, int curRecState) {

                }

                // Only operate 0 is handled; it forwards a wait-download-list change for this
                // device to the local resource manager.
                @Override
                public void playbackListUpdate(int operate, Object data) {
                    if (operate == 0) {
                        VLog.v(TAG, "notify playback list refresh");
                        AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
                    }
                }
            };
            // Registered by device id, so destroyResource unregisters it with the same id.
            AppLib.getInstance().liveMgr.registeLiveListener(mDevice.id, liveStateListener);
        }

    }

    /**
     * Releases all registrations made in initListener, stops the rate timer and the surface view's
     * player, and closes both popups. Each step checks for null, so it is tolerant of a partial
     * start.
     */
    private void destroyResource(){
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(swihListener);
        AppLib.getInstance().liveMgr.unRegister(GlobalMsgID.H265_SETTING_CHANGED, this);

        if (mEventHandler != null) {
            mEventHandler.removeHandler(mUiHandler);
            mEventHandler = null;
        }
        if (mRateTimer != null) {
            mRateTimer.cancel();
            mRateTimer = null;
        }
        if (mPlaySurfaceView != null) {
            mPlaySurfaceView.destory();
        }
        if (mOsdController != null) {
            mOsdController.unregisterEventHandler();
        }

        if (mDevice != null) {
            AppLib.getInstance().liveMgr.unRegisteLiveListener(mDevice.id);
        }
        closeH265WarnPopup();
        closeMoreMenuPopup();
    }

    /**
     * Network listener created in initListener and removed in destroyResource.
     */
    private NetworkSwitchListener swihListener;

    /**
     * Refreshes the controller for the current file. The title is the creation time parsed from
     * the file name, plus a downloaded or not-downloaded label. The more menu shows only for local
     * files, the download menu and rate only for streamed ones, and the rate timer follows the
     * same flag.
     */
    private void updateOsdViews() {
        if (mDevFileInfo != null) {
            // The name without its extension is what SportUtils parses for the creation time,
            // which is then formatted as date and time.
            String title = SportUtils.getVideoNameNoExByPath(mDevFileInfo.name);
            long createTime = SportUtils.getVideoCreateTimeByName(title);
            title = TimeUtils.format(createTime, "yyyy-MM-dd HH:mm:ss", true);
            title = MessageFormat.format(getString(R.string.playback_title), title,
                    getString(mIsFileDownloaded?R.string.playback_recycle_video:R.string.playback_not_download));
            mOsdController.updateTitle(title);
        }
        mOsdController.setSupportShowOsd(true);
        mOsdController.setMenuVisibility(mIsFileDownloaded ? View.VISIBLE : View.GONE);
        mOsdController.setDownloadMenuVisibility(mIsFileDownloaded ? View.GONE : View.VISIBLE);
        mOsdController.setRateVisibility(mIsFileDownloaded ? View.GONE : View.VISIBLE);
        mOsdController.refreshControlBar();
        //计算速率
        calculateRate();
    }

    /**
     * Starts or stops rate sampling based on mIsFileDownloaded. A local file cancels the timer. A
     * streamed file starts one only if none is running, so repeated calls after file switches
     * never stack timers.
     */
    private void calculateRate() {
        // 没下载完成，则计算速率
        if (mIsFileDownloaded) {
            if (mRateTimer != null) {
                mRateTimer.cancel();
                mRateTimer = null;
            }
            return;
        }
        if (mRateTimer != null) {
            return;
        }
        // Baseline sample so the first tick, 500 ms later, already has a previous value to compare
        // against.
        mLastRate = TrafficStats.getTotalRxBytes();
        mLastTime = System.currentTimeMillis();
        mRateTimer = new VTimer("rate_timer");

        mRateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long totleRate = TrafficStats.getTotalRxBytes();
                long nowTime = System.currentTimeMillis();
                // Rate is bytes received per second across all interfaces. Example: 4,000,000 more
                // bytes in 2000 ms gives 4,000,000 * 1000 / 2000 = 2,000,000 bytes per second,
                // formatted by FileUtils.showFileSize plus "/S". A zero or negative interval falls
                // back to 2000 ms so the division never uses zero.
                if (mLastRate != 0) {
                    long deltaTime = nowTime - mLastTime;
                    if (deltaTime <= 0) {
                        deltaTime = 2000;
                    }
                    long rate = ((totleRate - mLastRate) * 1000) / deltaTime;
                    mCurrentRete = FileUtils.showFileSize(rate) + "/S";
                }
                mLastRate = totleRate;
                mLastTime = nowTime;
                // The timer task runs off the main thread, so the label update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOsdController.updateRate(mCurrentRete);
                    }
                });
            }
        }, 500, 2000);
    }

    /**
     * 更新H265播放视频的提示
     */
    private void updateH265Warn() {
        // Starts from a clean state: both H265 views are hidden and any popup is closed before the
        // current file is checked.
        mIvH265Warn.setVisibility(View.GONE);
        mTvH265Tag.setVisibility(View.GONE);
        closeH265WarnPopup();
        // Only for software decoding of an H265 file. With device codec 1, the warning icon shows
        // and its popup opens one second later if the activity is still showing; with any other
        // codec, only the H265 tag shows.
        if (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE && SportUtils.isH265VideoFile(mDevFileInfo.name) && mDevice.params.video_codec == 1) {
            mIvH265Warn.setVisibility(View.VISIBLE);
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityShow()) {
                        showH265WarnPopup();
                    }
                }
            }, 1000);
        } else if (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE && SportUtils.isH265VideoFile(mDevFileInfo.name) && mDevice.params.video_codec != 1) {
            mTvH265Tag.setVisibility(View.VISIBLE);
        } else {
            mIvH265Warn.setVisibility(View.GONE);
            mTvH265Tag.setVisibility(View.GONE);
            closeH265WarnPopup();
        }
    }

    /**
     * Surface-level callbacks: a tap toggles the OSD and closes the more menu, and play or pause
     * keep the controller button matching the player.
     */
    private PlaySurfaceView.OnPlayClickListener mPlaySurfaceClickListener = new PlaySurfaceView.OnPlayClickListener() {

        @Override
        public void onSurfaceClick(View refView, PlaySurfaceView view) {
            if (mOsdController.isOsdShowing()) {
                mOsdController.hideOsd();
            } else {
                mOsdController.showOsd();
            }
            closeMoreMenuPopup();
        }

        @Override
        public void onPlayBtnClick(View refView, PlaySurfaceView view) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                } else if (mIsPlayEnd) {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                }else {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
                }
            }

            if (mIsPlayEnd) {
                mIsPlayEnd = false;
                mOsdController.setPlayEnd(false);
                mOsdController.refreshControlBar();
            }
        }

        @Override
        public void onPauseBtnClick(View refView, PlaySurfaceView view) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                } else {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
                }
            }
        }
    };

    private PlayBackController.OnOsdControlListener mOsdControlListener = new PlayBackController.OnOsdControlListener() {

        @Override
        public void onSwitchNextVideo(View refView, VVideoView view) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_NEXT_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }
            mDevFileInfo = devFileInfo;
            mPlaybackCoverUrl = new VVideo(mDevFileInfo.name, mDevice).cacheImgUrl;
            playVideo(getPlayVideoFile(mDevFileInfo.name));
            updateOsdViews();
            updateH265Warn();
            updatePlayEnd(false);
        }

        @Override
        public void onSwitchLastVideo(View refView, VVideoView view) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_LAST_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }

            if (mIsNewestPlaybackFile) {
                mIsNewestPlaybackFile = false;
                AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
            }
            mDevFileInfo = devFileInfo;
            mPlaybackCoverUrl = new VVideo(mDevFileInfo.name, mDevice).cacheImgUrl;
            playVideo(getPlayVideoFile(mDevFileInfo.name));
            updateOsdViews();
            updateH265Warn();
            updatePlayEnd(false);
        }

        @Override
        public void onPauseVideo(View refView, VVideoView view) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
                } else {
                    mediaPlayer.play();
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                }
            }

            if (mIsPlayEnd) {
                updatePlayEnd(false);
            }
        }

        @Override
        public void onFinishVideo(View refView, VVideoView view) {
            finish();
        }
    };

    private PlayBackController.OnPlaybackDownloadListener mOsdPlaybackDownListener = new PlayBackController.OnPlaybackDownloadListener() {

        @Override
        public void onPlaybackDownload() {
            if (mDevFileInfo != null) {
                isToDownFile = true;
                Intent downLoadIntent = new Intent(PlaybackDownFileActivity.this,PlaybackCropDownActivity.class);
                downLoadIntent.putExtra("extra_uuid", mDevice.devUuid);
                downLoadIntent.putExtra("extra_bssid", mDevice.bssid);
                downLoadIntent.putExtra(KEY_VIDEO_COVER_URL, mPlaybackCoverUrl);
                downLoadIntent.putExtra(KEY_PLAYBACK_NAME, mDevFileInfo.name);
                startActivity(downLoadIntent);
                finish();
            }
        }
    };

    private PlayBackController.OnMenuClickListener mOsdMenuClickListener = new PlayBackController.OnMenuClickListener() {

        @Override
        public void onMoreMenuClick(View view) {
            if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
                closeMoreMenuPopup();
            } else {
                showMoreMenuPopup();
            }
        }

        @Override
        public void onShareMenuClick(View view) {
            // Shares the local copy as a file URL with its stored duration; this menu is only
            // visible when the file is downloaded.
            ShareUtils.getInstance().showShare(PlaybackDownFileActivity.this, false, "", Uri.parse(VVideo.makeFileUrl(mDownloadLocalUrl)), mDownloadVideoDuration, ShareUtils.SHARE_TYPE_VIDEO);
        }
    };

    /**
     * True marks the end of playback and shows the play icon. False leaves end mode and shows the
     * pause icon. Both the activity flag and the controller are kept in step.
     */
    private void updatePlayEnd(boolean status){
        if(status) {
            mIsPlayEnd = true;
            mOsdController.setPlayEnd(true);
            mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
        }else{
            mIsPlayEnd = false;
            mOsdController.setPlayEnd(false);
            mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
        }
    }

    private void reportPlaybackVideo() {
    }

    /**
     * Logs an edit-video statistic, then opens the crop screen with single-element path and
     * duration arrays for the local file, marked as coming from playback.
     */
    private void cropPlaybackVideo() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO));

        Intent intent = new Intent(PlaybackDownFileActivity.this, ShareVideoCropActivity.class);
        String[] list = new String[] { mDownloadLocalUrl };
        intent.putExtra("all_res_list", list);
        long[] durations = new long[] { mDownloadVideoDuration };
        intent.putExtra("all_duration_list", durations);
        intent.putExtra("is_from_playback", true);
        startActivity(intent);

    }

    private void removePlaybackVideo() {
        final String path = mDownloadLocalUrl.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.delete_video_confirm));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();

                if (AppLib.getInstance().localResMgr.delteVideoFileByPath(path)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE,
                            mDevice);
                    finish();
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
            }
        });
        confirmDlg.show();
    }

    /**
     * Always closes the previous popup first so only one exists; it stays closed while isCloseWarn
     * is set. The settings link opens DeviceSettingActivity on its H265 option for this device.
     */
    private void showH265WarnPopup() {
        closeH265WarnPopup();
        if (isCloseWarn) {
            return;
        }

        View popupLayout = View.inflate(this, R.layout.view_h265_warn_layout, null);
        popupLayout.setBackgroundResource(R.drawable.bg_h265_pop);
        TextView tv = popupLayout.findViewById(R.id.tv_h265_setting);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeH265WarnPopup();
                Intent it = new Intent(PlaybackDownFileActivity.this, DeviceSettingActivity.class);
                it.putExtra("key_setting_h265", true);
                it.putExtra("key_is_from_camera", true);
                it.putExtra("extra_uuid", mDevice.devUuid);
                it.putExtra("extra_bssid", mDevice.bssid);
                startActivity(it);
            }
        });
        popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The popup and icon are measured before layout so the width is known. The popup is then
        // placed with its right edge at the icon's left edge and its top level with the icon.
        popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mIvH265Warn.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mH265PopupWindow = new PopupWindow(popupLayout, popupLayout.getMeasuredWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);

        int[] loc = new int[2];
        mIvH265Warn.getLocationOnScreen(loc);
        mH265PopupWindow.showAtLocation(mIvH265Warn, Gravity.NO_GRAVITY, loc[0] - mH265PopupWindow.getWidth(), loc[1]);

    }

    /**
     * Builds a fresh more menu under the more button each time it opens. Its filter, report,
     * delete and background rows are all routed to onClick.
     */
    private void showMoreMenuPopup() {
        View popupLayout = View.inflate(this, R.layout.player_local_more_menu_layout, null);
        popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMoreMenuPopupWindow = new PopupWindow(popupLayout, popupLayout.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        mMoreMenuPopupWindow.showAsDropDown(mOsdView.findViewById(R.id.iv_more_menu));
        popupLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent_00));
        popupLayout.findViewById(R.id.more_menu_filter_layout).setOnClickListener(this);
        popupLayout.findViewById(R.id.more_menu_report_layout).setOnClickListener(this);
        popupLayout.findViewById(R.id.more_menu_delete_layout).setOnClickListener(this);
        popupLayout.findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * Dismisses the popup and drops the reference; a popup that is not showing is left untouched.
     */
    private void closeMoreMenuPopup() {
        if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
            mMoreMenuPopupWindow.dismiss();
            mMoreMenuPopupWindow = null;
        }
    }

    private void closeH265WarnPopup() {
        if (mH265PopupWindow != null && mH265PopupWindow.isShowing()) {
            mH265PopupWindow.dismiss();
            mH265PopupWindow = null;
        }
    }

    /**
     * Dispatches the H265 warning icon and the more menu rows. Tapping the icon while its popup
     * shows closes it and blocks reopening; tapping it again clears that block. Each menu row
     * closes the menu before running its action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_playback_h265_warn) {
            if (mH265PopupWindow != null && mH265PopupWindow.isShowing()) {
                isCloseWarn = true;
                closeH265WarnPopup();
            } else {
                isCloseWarn = false;
                showH265WarnPopup();
            }
        } else if (view.getId() == R.id.more_menu_filter_layout) {
            closeMoreMenuPopup();
            cropPlaybackVideo();
        } else if (view.getId() == R.id.more_menu_report_layout) {
            closeMoreMenuPopup();
            reportPlaybackVideo();
        } else if (view.getId() == R.id.more_menu_delete_layout) {
            closeMoreMenuPopup();
            removePlaybackVideo();
        } else if(view.getId() == R.id.root){
            closeMoreMenuPopup();
        }
    }

    private @interface FileOptType {
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Automatic restore of the device's access-point Wi-Fi is requested only for devType 1.
        if (mDevice != null && mDevice.devType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void connected(Device device) {
    }

    /**
     * Only a disconnect of this activity's device, matched by UUID ignoring case, shows a toast
     * and closes the screen.
     */
    @Override
    public void disconnected(Device device) {
        if (isFinishing()) {
            return;
        }

        if (mDevice != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            finish();
        }
    }

    @Override
    public boolean msgArrival(int messageType, Object data) {
        // The payload is taken as the new codec value, which updateH265Warn reads on the next
        // resume.
        if (messageType == GlobalMsgID.H265_SETTING_CHANGED) {
            VLog.v(TAG, "receive notify h265 setting = " + data);
            mDevice.params.video_codec = (Integer) data;
        }
        return false;
    }


    /**
     * Returns true only when the device has a current connection and a download manager exists for
     * the operated device. On a background thread it first enables the device's super download
     * mode. If asked, it stops thumbnail downloads on the connected device and, for
     * hard-associated pairs, on the paired one. It then locks the download managers for video.
     */
    private boolean stopOtherResourceDownloading(final DeviceDownloadMgr.OnDownLoadStopLitener downLoadStopLitener, final boolean isStopThumb) {
        if (mDevice != null && mDevice.getCurConnectDev() != null) {
            new VRunnable("setSuperDownloadEnable") {
                @Override
                public void vrun() {
                    AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurConnectDev(), true);
                }
            }.start();
            if (isStopThumb) {
                PlaybackMgr thumbDownloadPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
                if (null != thumbDownloadPlaybackMgr) {
                    thumbDownloadPlaybackMgr.stopDownloadThumbTask();
                }
                if (mDevice.isAssociateByHard()) {
                    PlaybackMgr slavePlaybackMgr = null;
                    // When the operated device is the post camera, the paired side is mDevice
                    // itself; otherwise it is mDevice's slave device.
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                    } else {
                        slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                    }
                    if (null != slavePlaybackMgr) {
                        slavePlaybackMgr.stopDownloadThumbTask();
                    }
                }
            }
            //主设备下载
            if (!mDevice.isAssociated()) {
                AppLib.getInstance().localResMgr.downMgr.stop(null);
            }
            DeviceDownloadMgr devPicDownLoadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
            if (null != devPicDownLoadMgr) {
                // The caller's stop listener goes only to the primary manager; the paired manager
                // gets null.
                devPicDownLoadMgr.onStartDownLoadLockVideo(downLoadStopLitener);
                if (mDevice.isAssociateByHard()) {
                    DeviceDownloadMgr devSlavePicDownLoadMgr = null;
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        devSlavePicDownLoadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                    } else {
                        devSlavePicDownLoadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                    }
                    if (null != devSlavePicDownLoadMgr) {
                        devSlavePicDownLoadMgr.onStartDownLoadLockVideo(null);
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
