/*
 * Plays one recorded video from a connected camera device, either streamed from the device's
 * playback URL or read from a local copy that was already downloaded. From the player screen the
 * user can step to neighbouring recordings, snapshot a frame, download the current file, and
 * share, crop or delete the local copy. onCreate wires views, then listeners, then data, and then
 * pauses the app's other downloads for the device; onDestroy restores them. Player surface
 * callbacks, OSD controller callbacks and download callbacks all update shared state
 * (mDevFileInfo, playbackVideoPath, mIsFileDownloaded, mDownloadLocalUrl, mIsPlayEnd), which
 * updateOsdViews and updatePlayEnd turn into button icons and menu visibility.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.viewflow.PlayBackOneController;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * 远程播放只下载一个文件视频页面
 * 
 */
public class PlaybackDownOneFileActivity extends AbsActionbarActivity implements IDeviceStateListener, View.OnClickListener {
    private static final String TAG = "PlaybackDownOneFileActivity";
    /**
     * Hard-coded false, so the frame-rate logging timer in onCreate is never created and
     * checkTimer stays null unless this is changed.
     */
    private boolean DEBUG = false;

    private @interface FileOptType {}

    /** 打开远程文件 */
    private static final int OPT_CURRENT_FILE = 1 << 1;
    /** 播放下一个文件 */
    private static final int OPT_NEXT_FILE = 1 << 2;
    /** 播放上一个文件 */
    private static final int OPT_LAST_FILE = 1 << 3;

    /**
     * Private message code posted to mUiHandler to hide the snapshot thumbnail; because the same
     * handler also receives EventHandler codes, this value must not equal any code that
     * EventHandler delivers, or the switch would confuse the two.
     */
    private static final int CMD_CAPTURE_GONE = 200;

    /**
     * Intent extra holding the device file name to open; initData looks it up with
     * OPT_CURRENT_FILE and finishes the activity if no file in the device list has that exact
     * name.
     */
    public static final String KEY_PLAYBACK_NAME = "key_playback_name";
    /** 是否是最新的回放文件 */
    public static final String KEY_NEWEST_PLAYBACK_FILE = "key_newest_playback_file";

    private PlaySurfaceView mPlaySurfaceView;
    private MediaCtrlLineLayouter mOsdControlView;
    private View mOsdView;
    private PlayBackOneController mOsdController;
    private Device mDevice;
    private DevFileInfo mDevFileInfo;
    /**
     * Refreshed from liveMgr on every getDevFileByName call, so stepping to neighbours always uses
     * the device's latest list order.
     */
    private List<DevFileInfo> mDevFileInfos;
    private PopupWindow mMoreMenuPopupWindow;
    /**
     * Duration comes from the local video DAO record and is only updated when such a record
     * exists; mCurrentPlayTime is the position saved in onStop and replayed by continuePlayVideo.
     */
    private long mDownloadVideoDuration, mCurrentPlayTime;
    /**
     * mIsFileDownloaded decides whether the OSD shows the share/more menu (local copy) or the
     * download button (remote stream); mIsNewestPlaybackFile is cleared the first time the user
     * steps back to an older file.
     */
    private boolean mIsPlayEnd, mIsPause, mIsFileDownloaded, mIsNewestPlaybackFile;
    /**
     * Local path of the downloaded copy, set by getPlayVideoFile only when the file exists; share,
     * crop and delete use it and are reachable only while the menu is visible, that is, while
     * mIsFileDownloaded is true.
     */
    private String mDownloadLocalUrl;
    private DownloadMgr mDownloadMgr;
    private FileDownloadListener mFileDownloadListener;
    /**
     * Either the local file path or the device's remote URL for the current file, whichever
     * getPlayVideoFile chose last; download and cancelDownload take the file name from it.
     */
    private String playbackVideoPath;
    private FileOperateProgressDialog mProgressDialog;
    private EventHandler mEventHandler;
    private ImageView snapshotImgShow;
    /**
     * Kept as a field so destroyResource can unregister the same instance that initListener
     * registered.
     */
    private NetworkSwitchListener swihListener;

    /**
     * handler 事件回调
     */
    private WeakHandler<PlaybackDownOneFileActivity> mUiHandler = new WeakHandler<PlaybackDownOneFileActivity>(this) {

        // Runs on the handler's thread; it receives player events because initListener adds this
        // handler to the EventHandler singleton, and it also receives the delayed CMD_CAPTURE_GONE
        // posted by showCaptureThumb.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The player reached the end of the file, so the pause button switches to the play
                // icon and the controller is told playback ended.
                case EventHandler.MediaPlayerEndReached:
                    updatePlayEnd(true);
                    break;

                // Clears the bitmap as well as hiding the view so the thumbnail's image is
                // released, not only made invisible.
                case CMD_CAPTURE_GONE:
                    if (snapshotImgShow != null) {
                        snapshotImgShow.setImageBitmap(null);
                        snapshotImgShow.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Handles taps on the player surface; the play and pause handlers here only sync the OSD
     * pause-button icon with the player state, while the surface view itself performs the play or
     * pause.
     */
    private PlaySurfaceView.OnPlayClickListener mPlaySurfaceClickListener = new PlaySurfaceView.OnPlayClickListener() {

        // A tap toggles the OSD and always closes the more-menu popup, so the popup never stays
        // open over a hidden OSD.
        @Override
        public void onSurfaceClick(View v, PlaySurfaceView surfaceView) {
            if (mOsdController.isOsdShowing()) {
                mOsdController.hideOsd();
            } else {
                mOsdController.showOsd();
            }
            closeMoreMenuPopup();
        }

        @Override
        public void onPlayBtnClick(View v, PlaySurfaceView surfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                } else {
                    // After end of file the player is not playing, but a play tap restarts it, so
                    // the pause icon is shown instead of the play icon.
                    if(mIsPlayEnd){
                        mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
                    }else {
                        mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
                    }
                }
            }
            // Clears the end-of-play state directly instead of calling updatePlayEnd, so the icon
            // chosen above is not overwritten; refreshControlBar then redraws the bar.
            if (mIsPlayEnd) {
                mIsPlayEnd = false;
                mOsdController.setPlayEnd(false);
                mOsdController.refreshControlBar();
            }
        }

        // Returns without touching the icon when no player exists yet; otherwise it mirrors the
        // current playing state.
        @Override
        public void onPauseBtnClick(View v, PlaySurfaceView surfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
            } else {
                mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
            }
        }
    };

    private PlayBackOneController.OnOsdControlListener mOsdControlListener = new PlayBackOneController.OnOsdControlListener() {

        // Toggles the player itself (pause when playing, play otherwise) and sets the matching
        // icon; any end-of-play state is then reset, which also leaves the pause icon showing.
        @Override
        public void onPauseVideo(View v, VVideoView video) {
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
        public void onFinishVideo(View v, VVideoView video) {
            finish();
        }

        // The "last" file is the entry after the current one in the device list (see
        // getDevFileByName); at the end of the list a toast reports that no video is available and
        // nothing changes.
        @Override
        public void onSwitchLastVideo(View v, VVideoView video) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            // Looks the neighbour up by the current name, not by a stored index, so it still works
            // after the list has been refreshed.
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_LAST_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }
            // The first step back from a file opened as the newest one notifies the resource
            // manager once with RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE and then clears the flag, so
            // later steps send nothing.
            if (mIsNewestPlaybackFile) {
                mIsNewestPlaybackFile = false;
                AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
            }
            mDevFileInfo = devFileInfo;
            playVideo(getPlayVideoFile(mDevFileInfo.name));
            updateOsdViews();
            updatePlayEnd(false);
        }

        // The "next" file is the entry before the current one in the device list; at index 0 a
        // toast is shown and playback is unchanged.
        @Override
        public void onSwitchNextVideo(View v, VVideoView video) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            // Example: with the list [a, b, c] and b playing, the next file is a and the last file
            // is c.
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_NEXT_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }
            mDevFileInfo = devFileInfo;
            playVideo(getPlayVideoFile(mDevFileInfo.name));
            updateOsdViews();
            updatePlayEnd(false);
        }
    };

    /**
     * Both actions hide the OSD first so the progress dialog or the snapshot thumbnail is not
     * covered by controls.
     */
    private PlayBackOneController.OnPlaybackDownloadListener mOsdPlaybackDownListener = new PlayBackOneController.OnPlaybackDownloadListener() {
               @Override
        public void onPlaybackDownload() {
            VLog.v(TAG, "onPlaybackDownload");
            mOsdController.hideOsd();
            download();

        }

        @Override
        public void onPlaybackSnap() {
            VLog.v(TAG, "onPlaybackSnap");
            mOsdController.hideOsd();
            snapshot();
        }
    };

    private PlayBackOneController.OnMenuClickListener mOsdMenuClickListener = new PlayBackOneController.OnMenuClickListener() {

        @Override
        public void onShareMenuClick(View v) {
            // The video is shared as a file URI built from the local copy, together with the
            // duration read from the DAO; this button is only visible when the file is already
            // downloaded.
            ShareUtils.getInstance().showShare(PlaybackDownOneFileActivity.this, false, "", Uri.parse(VVideo.makeFileUrl(mDownloadLocalUrl)), mDownloadVideoDuration, ShareUtils.SHARE_TYPE_VIDEO);
        }

        // Acts as a toggle: a second tap while the popup is showing closes it instead of creating
        // another one.
        @Override
        public void onMoreMenuClick(View v) {
            if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
                closeMoreMenuPopup();
            } else {
                showMoreMenuPopup();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window with the action bar hidden, so the video surface and its own OSD take
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_down_onefile);
        getSupportActionBar().hide();
        // Order matters: initListener uses views created in initViews, and updateOsdViews needs
        // mIsFileDownloaded, which initData sets through getPlayVideoFile.
        initViews();
        initListener();
        initData();
        updateOsdViews();
        // Called with no listener and without stopping thumbnail downloads; onDestroy undoes this
        // with restoreOtherResourceDownloading.
        stopOtherResourceDownloading(null, false);
        // Debug-only timer that logs decoded and displayed frames per second, starting after one
        // second and repeating every second.
        if (DEBUG) {
            checkTimer = new VTimer("check_frame");
            checkTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mPlaySurfaceView == null || mPlaySurfaceView.getMediaPlayer() == null) {
                        return;
                    }
                    float output = mPlaySurfaceView.getMediaPlayer().getVideoOutputFramesPerSecond();
                    float decode = mPlaySurfaceView.getMediaPlayer().getVideoDecodeFramesPerSecond();
                    VLog.i(TAG, "statistics: fpsDecode=" + decode + " fpsOutput=" + output);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Resumes only after an onStop that was not part of finishing; onStop set mIsPause and saved
     * the position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsPause) {
            mIsPause = false;
            continuePlayVideo();
        }
    }

    /**
     * The background step sleeps 200 ms; the post step seeks the same URL to the saved position
     * and restarts it from there. It also runs when the camera Wi-Fi reconnects.
     */
    private void continuePlayVideo() {
        new VTask<Object, Object>() {

            @Override
            protected Object doBackground(Object obj) {
                VThreadUtil.sleep(200);
                return null;
            }

            @Override
            protected void doPost(Object result) {
                VLog.v(TAG, "continuePlayVideo play time = " + mCurrentPlayTime);
                String playingUrl = mPlaySurfaceView.getPlayingUrl();
                AbsMediaPlayerLib player = mPlaySurfaceView.getMediaPlayer();
                if (player != null) {
                    if (!StringUtils.isEmpty(playingUrl)) {
                        // seekToPause is only called when a URL is playing; playVideo below runs
                        // either way, with the URL possibly empty.
                        player.seekToPause(playingUrl, 2, mCurrentPlayTime);
                    }
                }
                updatePlaybackVideoCover(true);
                mPlaySurfaceView.playVideo(playingUrl, mCurrentPlayTime, null);
            }
        };
    }

    /**
     * A finishing activity releases everything here rather than waiting for onDestroy; otherwise
     * the current position is saved for onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.isFinishing()) {
            destroyResource();
        } else {
            mIsPause = true;
            // Read from the OSD controller, which tracks the playback position shown on the
            // control bar.
            mCurrentPlayTime = mOsdController.getCurrentPlayTime();
            VLog.v(TAG, "on Stop save current play time = " + mCurrentPlayTime);
        }
    }

    @Override
    protected void onDestroy() {
        // destroyResource also runs in onStop when finishing, so it can be reached twice and
        // relies on the null checks and unregister calls inside it.
        destroyResource();
        super.onDestroy();
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
            VLog.v(TAG, "cancel check timer.");
        }
        // Runs after the player is destroyed so the other downloads for the device resume only
        // once this screen no longer streams.
        restoreOtherResourceDownloading();
    }

    /**
     * Builds the OSD from a separate layout added into the control container; the controller is
     * created with the surface's current media player and starts hidden.
     */
    private void initViews() {
        mPlaySurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
        mOsdControlView = (MediaCtrlLineLayouter) findViewById(R.id.osd_control_view);
        snapshotImgShow = (ImageView) findViewById(R.id.sanpshot_img_show);

        mOsdView = View.inflate(this, R.layout.playback_onefile_down_controller_layout, null);
        mOsdControlView.addView(mOsdView);
        mOsdController = new PlayBackOneController(this, mPlaySurfaceView.getMediaPlayer(), mOsdControlView);
        mOsdControlView.setSimpleMediaCtrl(mOsdController);
        mOsdController.hideOsd();
        // Keeps the screen on while this activity plays.
        DisplayUtils.keepScreenOn(this, true);
    }

    /**
     * Reads the device and file name from the intent; the activity finishes if the device is
     * unknown, its video list is null or empty, or the name is not in the list.
     */
    private void initData() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        String playbackName = getIntent().getStringExtra(KEY_PLAYBACK_NAME);
        mIsNewestPlaybackFile = getIntent().getBooleanExtra(KEY_NEWEST_PLAYBACK_FILE, false);
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "device uuid = " + uuid + ", bssid = " + bssid);
        // After finish() the remaining onCreate steps still run, so later code checks mDevice for
        // null where it may be absent.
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
        mDevFileInfo = getDevFileByName(playbackName, OPT_CURRENT_FILE);
        if (mDevFileInfo == null) {
            VToast.makeLong(getString(R.string.playback_video_empty));
            VLog.v(TAG, "playback file is null");
            finish();
            return;
        }
        mPlaySurfaceView.setPlayCacheBtnBackground(R.drawable.device_sel_play_btn);
        // Hardware decoding, pause support and no looping are set before the first playVideo so
        // they apply to that playback.
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setSupportPause(true);
        mPlaySurfaceView.setPlayLoop(false);
        playVideo(getPlayVideoFile(mDevFileInfo.name));
    }

    /**
     * Picks the source for a file name and updates the shared state as a side effect: if the trunk
     * path plus the name exists locally, the local file is played and marked downloaded; otherwise
     * the device's playback URL is used and mIsFileDownloaded is cleared.
     */
    private String getPlayVideoFile(String name) {
        final String filePath = StorageMgr.getTrunkPath(mDevice, 1);
        playbackVideoPath = filePath + name;
        File file = new File(playbackVideoPath);
        if (file.exists()) {
            mIsFileDownloaded = true;
            mDownloadLocalUrl = playbackVideoPath;
            // The duration is taken from the DAO record when one exists; without a record the
            // previous value of mDownloadVideoDuration remains.
            VVideo vVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mDownloadLocalUrl);
            if (vVideo != null) {
                mDownloadVideoDuration = vVideo.duration;
            }
        } else {
            mIsFileDownloaded = false;
            // mDownloadLocalUrl is left as it was in this branch; it is only used through menus
            // that updateOsdViews hides when mIsFileDownloaded is false.
            playbackVideoPath = mDevice.getPlayBackFileUrl(name);
        }
        return playbackVideoPath;
    }

    /**
     * Always starts from position 0, then sets the device-hosted cover image for the current
     * mDevFileInfo.
     */
    private void playVideo(String path) {
        mPlaySurfaceView.playVideo(path, 0, null);
        updatePlaybackVideoCover(true);
    }

    /**
     * Linear scan for the first entry whose name equals the given name; for OPT_CURRENT_FILE it
     * returns that entry, for OPT_NEXT_FILE the entry at i - 1, and for OPT_LAST_FILE the entry at
     * i + 1. It returns null on an empty list, an unmatched name or a neighbour beyond either end.
     */
    private DevFileInfo getDevFileByName(String name, int optType) {
        // Re-fetched on each call, so the field always reflects the latest device list.
        mDevFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice);
        if (mDevFileInfos == null || mDevFileInfos.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mDevFileInfos.size(); i++) {
            String str = mDevFileInfos.get(i).name;
            // The OPT_* values are distinct bits but are only compared by equality here, so
            // combining them would match no branch and the method would return null.
            if (optType == OPT_CURRENT_FILE) {
                if (str.equals(name)) {
                    VLog.v(TAG, "playback file name = " + str);
                    return mDevFileInfos.get(i);
                }
            } else if (optType == OPT_NEXT_FILE) {
                if (str.equals(name)) {
                    // A match at index 0 has no next entry, so the loop keeps scanning and returns
                    // null unless the same name appears again later.
                    int nextIndex = i - 1;
                    if (nextIndex >= 0) {
                        VLog.v(TAG, "playback file name = " + str);
                        return mDevFileInfos.get(nextIndex);
                    }
                }
            } else if (optType == OPT_LAST_FILE) {
                if (str.equals(name)) {
                    int lastIndex = i + 1;
                    if (lastIndex < mDevFileInfos.size()) {
                        VLog.v(TAG, "playback file name = " + str);
                        return mDevFileInfos.get(lastIndex);
                    }
                }
            }
        }
        // Reached when the name is absent or the requested neighbour is beyond the ends of the
        // list; callers treat null as "no video" and show a toast or finish.
        return null;
    }

    /** 更新回放视频文件的封面信息 */
    private void updatePlaybackVideoCover(boolean isShow) {
        // The cover depends on the current file, so with no file set, or when showing is not
        // requested, nothing is changed.
        if (!isShow || mDevFileInfo == null) {
            return;
        }
        String path = "http://" + mDevice.ipAddrStr + "/" + FileUtils.getFileNameNoEx(mDevFileInfo.name) + "_T.jpg";
        mPlaySurfaceView.setPlaybackCover(path, isShow);
        VLog.v(TAG, "cover path = " + path);
    }

    private void initListener() {
        // Assigned here and used unconditionally by destroyResource and the download helpers, so
        // this method must run before any of them.
        mDownloadMgr = AppLib.getInstance().localResMgr.downMgr;
        mPlaySurfaceView.setOnPlayClickListener(mPlaySurfaceClickListener);
        mOsdController.setOnOsdControlListener(mOsdControlListener);
        mOsdController.setOnPlaybackDownloadListener(mOsdPlaybackDownListener);
        mOsdController.setOnMenuClickListener(mOsdMenuClickListener);
        mEventHandler = EventHandler.getInstance();
        // Registers the weak UI handler with the player event singleton so end-of-play events
        // reach handleMessage; destroyResource removes it.
        mEventHandler.addHandler(mUiHandler);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        snapshotImgShow.setOnClickListener(this);
        swihListener = new NetworkSwitchListener() {
            @Override
            public void onCameraWifiConnected(Device dev) {
                // Ignores reconnects while finishing; otherwise playback resumes from
                // mCurrentPlayTime through continuePlayVideo.
                if (!PlaybackDownOneFileActivity.this.isFinishing()) {
                    VLog.v(TAG, "onCameraWifiConnected initData");
                    continuePlayVideo();
                }
            }

            @Override
            public void onInternetConnected(VNetworkInfo networkInfo) {

            }

            @Override
            public void onCameraWifiDisconnected(boolean connectInternet) {

            }
        };
        // Network listener unregistration happens in destroyResource with the same swihListener
        // instance.
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(swihListener);

        // 监听文件列表更新，通知重新刷新
        if (mDevice != null) {
            // Only playbackListUpdate does anything: when the list refresh succeeds (errCode 0),
            // the resource manager is notified with RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE so views
            // that list files can refresh.
            ILiveStateListener listener = new ILiveStateListener() {
                @Override
                public void liveVideoStarted(int liveType, int action) {
                }

                @Override
                public void liveVideoEnd(int index, int reason) {
                }

                @Override
                public void recFrameData(int index, CacheBitmap frame) {

                }

                @Override
                public void playbackListUpdate(int errCode, Object value) {
                    if (errCode == 0) {
                        VLog.v(TAG, "notify playback list refresh");
                        AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
                    }
                }
            };
            AppLib.getInstance().liveMgr.registeLiveListener(mDevice.id, listener);
        }

        // Download callbacks drive the progress dialog; each one returns early for files whose
        // isLockFile() is true, so those downloads never touch this screen's dialog.
        mFileDownloadListener = new FileDownloadListener() {
            @Override
            public void onDownloadSizeChanged(FileLoadInfo loadInfo) {
                // Progress is passed through updateDownloadVideoDialog, which posts to the app's
                // UI handler rather than changing the dialog here.
                if (loadInfo.isLockFile() )
                    return;
                updateDownloadVideoDialog(loadInfo.getProgress());
            }

            @Override
            public void onDownError(FileLoadInfo loadInfo) {
                if (loadInfo.isLockFile() )
                    return;
                // On error the dialog is closed through a post to the UI handler, and a toast
                // names the failed file.
                dismissDialog();
                VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(loadInfo.localPath)));
            }

            @Override
            public void onCanceled(FileLoadInfo loadInfo) {
                if (loadInfo.isLockFile() )
                    return;
                VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(loadInfo.localPath)));
            }

            @Override
            public void onFinish(FileLoadInfo loadInfo) {
                if (loadInfo.isLockFile() )
                    return;
                // finishDownload updates the DAO record and then switches playback to the local
                // copy.
                finishDownload(loadInfo);
            }

            @Override
            public void onStart(FileLoadInfo loadInfo) {

            }
        };
        // Registered on the shared download manager, so it receives callbacks for every download
        // that manager runs, not only the one started here.
        mDownloadMgr.registerListener(mFileDownloadListener);
    }

    /**
     * Releases everything registered in initListener and initViews; mDownloadMgr must be set by
     * then, because it is used without a null check.
     */
    private void destroyResource() {
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(swihListener);
        if (mEventHandler != null) {
            mEventHandler.removeHandler(mUiHandler);
            mEventHandler = null;
        }
        if (mUiHandler != null) {
            // Drops pending messages, including a delayed CMD_CAPTURE_GONE, so none arrive after
            // teardown.
            mUiHandler.removeCallbacksAndMessages(null);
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
        mDownloadMgr.unRegisterListener(mFileDownloadListener);
        closeMoreMenuPopup();
    }

    /**
     * The menu (share, more) and the download button are mutually exclusive: a downloaded file
     * shows the menu, and a remote stream shows the download button.
     */
    private void updateOsdViews() {
        mOsdController.setSupportShowOsd(true);
        mOsdController.setMenuVisibility(mIsFileDownloaded ? View.VISIBLE : View.GONE);
        mOsdController.setDownloadMenuVisibility(!mIsFileDownloaded ? View.VISIBLE : View.GONE);
        mOsdController.refreshControlBar();
    }

    /**
     * Keeps mIsPlayEnd, the controller's play-end flag and the pause-button icon in step: end
     * shows the play icon, anything else shows the pause icon.
     */
    private void updatePlayEnd(boolean isPlayEnd) {
        if (isPlayEnd) {
            mIsPlayEnd = true;
            mOsdController.setPlayEnd(true);
            mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
        } else {
            mIsPlayEnd = false;
            mOsdController.setPlayEnd(false);
            mOsdController.updatePauseButton(R.drawable.player_sel_slide_pause);
        }
    }

    /**
     * Creates a new popup on each call, anchored below the more-menu icon in the OSD; the toggle
     * in onMoreMenuClick prevents stacking two.
     */
    private void showMoreMenuPopup() {
        View contentView = View.inflate(this, R.layout.player_local_more_menu_layout, null);
        // Measured with unspecified constraints so the popup width is the content's natural width,
        // while the height fills the parent.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMoreMenuPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        mMoreMenuPopupWindow.showAsDropDown(mOsdView.findViewById(R.id.iv_more_menu));
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent_00));
        contentView.findViewById(R.id.more_menu_filter_layout).setOnClickListener(this);
        contentView.findViewById(R.id.more_menu_report_layout).setOnClickListener(this);
        contentView.findViewById(R.id.more_menu_delete_layout).setOnClickListener(this);
        // The root layout also routes to onClick, where a tap outside the menu items just closes
        // the popup.
        contentView.findViewById(R.id.root).setOnClickListener(this);
        // The report item is always hidden; reportPlaybackVideo has no body.
        contentView.findViewById(R.id.more_menu_report_layout).setVisibility(View.GONE);
        // In one specific app mode the filter (crop) item is hidden as well.
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app) {
            contentView.findViewById(R.id.more_menu_filter_layout).setVisibility(View.GONE);
        }
    }

    private void closeMoreMenuPopup() {
        if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
            mMoreMenuPopupWindow.dismiss();
            // Nulled after dismiss so the next showMoreMenuPopup builds a fresh window.
            mMoreMenuPopupWindow = null;
        }
    }

    /**
     * Dispatches clicks from the popup items and the snapshot thumbnail by view id; every popup
     * action closes the popup first.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_menu_filter_layout) {
            closeMoreMenuPopup();
            cropPlaybackVideo();
        } else if (view.getId() == R.id.more_menu_report_layout) {
            closeMoreMenuPopup();
            reportPlaybackVideo();
        } else if (view.getId() == R.id.more_menu_delete_layout) {
            closeMoreMenuPopup();
            removePlaybackVideo();
        } else if (view.getId() == R.id.root) {
            closeMoreMenuPopup();
        } else if (view.getId() == R.id.sanpshot_img_show) {
            // The thumbnail's tag holds the local path set by showCaptureThumb, which is passed as
            // a one-element image array starting at position 0.
            String localPath = (String) view.getTag();
            Intent it = new Intent(this, ImagePagerActivity.class);
            it.putExtra("imgs_extr", new String[]{localPath});
            it.putExtra("img_pos", 0);
            startActivity(it);
        }
    }

    private void reportPlaybackVideo() {
    }

    /** 裁剪远程视频 */
    private void cropPlaybackVideo() {
        // Passes the local copy and its duration as one-element arrays and flags that the request
        // comes from playback.
        Intent it = new Intent(this, ShareVideoCropActivity.class);
        it.putExtra("all_res_list", new String[]{mDownloadLocalUrl});
        it.putExtra("all_duration_list", new long[]{mDownloadVideoDuration});
        it.putExtra("is_from_playback", true);
        startActivity(it);
    }

    /** 删除远程视频 */
    private void removePlaybackVideo() {
        final String url = mDownloadLocalUrl.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.delete_video_confirm));
        // A back press also cancels the confirmation dialog.
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
                // On success the resource manager is notified and the activity finishes, because
                // the file it was showing is gone; on failure the user only sees a toast.
                if (AppLib.getInstance().localResMgr.delteVideoFileByPath(url)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
                    finish();
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
            }
        });
        confirmDlg.show();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // True only when a device is present and its devType is 1.
        return mDevice != null && mDevice.devType == 1 ? true : false;
    }

    @Override
    public void connected(Device dev) {

    }

    /**
     * 当前设备断开连接时退出页面
     */
    @Override
    public void disconnected(Device dev) {
        // Ignores disconnects during finishing; otherwise the screen closes only when the
        // disconnected device's UUID matches this one, compared case-insensitively.
        if (this.isFinishing())
            return;
        if (mDevice != null && dev.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), dev.getName()));
            finish();
        }
    }

    /**
     * Only assigned when DEBUG is true; onDestroy cancels it if present.
     */
    private VTimer checkTimer;

    /**
     * 释放其他资源的下载：缓存、自动下载、下载缩略图，增加等待下载监听器
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener litener, boolean isStopDownloadThumb) {
        // Returns false and does nothing if there is no device or no currently connected device;
        // it returns true only when a per-device download manager was found and told to start the
        // lock-video download.
        if (mDevice == null || mDevice.getCurConnectDev() == null) {
            return false;
        }
        // 开启 super download
        new VRunnable("setSuperDownloadEnable") {
            @Override
            public void vrun() {
                // Enabling super download is done on a background VRunnable so the device call
                // does not block onCreate.
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurConnectDev(), true);
            }
        }.start();

        // 停止下载缩略图线程
        if (isStopDownloadThumb) {
            // Thumbnail downloads are stopped for the connected device and, for hard-associated
            // pairs, for the other device of the pair; the post-camera check picks which one that
            // is.
            PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
            if (playbackMgr != null) {
                playbackMgr.stopDownloadThumbTask();
            }
            if (mDevice.isAssociateByHard()) {
                PlaybackMgr slavePlaybackMgr;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                } else {
                    slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                }
                if (slavePlaybackMgr != null) {
                    slavePlaybackMgr.stopDownloadThumbTask();
                }
            }
        }

        // 停止自动下载
        if (!mDevice.isAssociated()) {
            // Only unassociated devices stop the whole download manager; associated ones rely on
            // the per-device calls below.
            AppLib.getInstance().localResMgr.downMgr.stop(null);
        }

        // 停止当前设备的自动下载
        DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (deviceDownloadMgr != null) {
            // The listener, which is null in the shown call, goes to the primary device; the
            // paired device's manager is given null.
            deviceDownloadMgr.onStartDownLoadLockVideo(litener);
            if (mDevice.isAssociateByHard()) {
                DeviceDownloadMgr slaveDeviceDownloadMgr;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                } else {
                    slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                }
                if (slaveDeviceDownloadMgr != null) {
                    slaveDeviceDownloadMgr.onStartDownLoadLockVideo(null);
                }
            }
            // true means the per-device download manager existed, whether or not a paired manager
            // was also found.
            return true;
        }
        return false;

    }

    /**
     * 恢复其他资源的下载：缓存、自动下载、下载缩略图
     */
    private void restoreOtherResourceDownloading() {
        // Does nothing if there is no operating device or it is no longer connected, since
        // re-enabling downloads would need a live connection.
        if (mDevice == null || mDevice.getCurOprDev() == null) {
            return;
        }
        if (!mDevice.getCurOprDev().isConnected) {
            VLog.v(TAG, "!dev.isConnected return.");
            return;
        }

        // 关闭 super download
        new VRunnable("setSuperDownloadEnable:" + TAG) {
            @Override
            public void vrun() {
                // Mirrors the start in stopOtherResourceDownloading but targets getCurOprDev(),
                // turning super download off on a background thread.
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurOprDev(), false);
            }
        }.start();

        // 只唤起当前设备的下载
        DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        // The stop listener is cancelled whether or not auto-download is on.
        if (deviceDownloadMgr != null) {
            deviceDownloadMgr.cancelDownLoadStopLitener();
        }
        // Downloads are only resumed for devices with auto-download enabled.
        if (mDevice.getCurOprDev().isAutoDown) {
            if (deviceDownloadMgr != null) {
                deviceDownloadMgr.onStopDownLoadingLockVideo();
                // Hard-associated pairs resume both per-device managers; other devices restart the
                // whole download manager instead.
                if (mDevice.isAssociateByHard()) {
                    DeviceDownloadMgr slaveDeviceDownloadMgr;
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                    } else {
                        slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                    }
                    if (slaveDeviceDownloadMgr != null) {
                        slaveDeviceDownloadMgr.onStopDownLoadingLockVideo();
                    }
                } else {
                    VLog.i(TAG, "deviceDownloadMgr==null restart all");
                    // 恢复自动下载
                    try {
                        // A failure to restart is logged and does not stop the thumbnail restart
                        // below.
                        AppLib.getInstance().localResMgr.downMgr.start(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
        }
        // 恢复缩略图下载
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
        // Thumbnail downloads restart for the operating device and, for hard-associated pairs, for
        // the paired device chosen by the same post-camera check used when stopping.
        if (playbackMgr != null) {
            playbackMgr.startDownloadThumbTask(mDevice.getCurOprDev());
        }
        if (mDevice.isAssociateByHard()) {
            PlaybackMgr slavePlaybackMgr;
            Device dev;
            if (mDevice.getCurOprDev().isPostCamDev()) {
                slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                dev = mDevice;
            } else {
                slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                dev = mDevice.getSlaveDev();
            }
            if (slavePlaybackMgr != null) {
                slavePlaybackMgr.startDownloadThumbTask(dev);
            }
        }
    }

    private void exposureAction() {
    }

    /**
     * Blocks a second snapshot while one is in flight; snapshot sets it and onPostExecute clears
     * it.
     */
    private boolean isSapshot = false;

    /**
     * Shows a square thumbnail (capture_thumb_width on both sides) of the saved snapshot, stores
     * the path in the view tag for onClick, and schedules CMD_CAPTURE_GONE to hide it after 5000
     * ms.
     */
    public void showCaptureThumb(String local) {
        snapshotImgShow.setVisibility(View.VISIBLE);
        snapshotImgShow.setTag(local);
        snapshotImgShow.setImageBitmap(ImgUtils.getImageThumbnail(local, getResources().getDimensionPixelSize(R.dimen.capture_thumb_width),
                getResources().getDimensionPixelSize(R.dimen.capture_thumb_width)));

        if (mUiHandler != null) {
            mUiHandler.sendEmptyMessageDelayed(CMD_CAPTURE_GONE, 5000);
        }

    }

    /**
     * Captures the current player frame to a JPEG in the trunk path of the operating device,
     * registers it with the resource manager, and shows a thumbnail; a second request while one
     * runs only shows a toast.
     */
    private void snapshot() {
        if (isSapshot) {
            VToast.makeLong("截图中，请稍后...");
            return;
        }
        isSapshot = true;

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String localFile = "";
            // Device and prefix are chosen once when the task is built: a post-camera operating
            // device saves under mDevice with prefix B_, otherwise under the operating device with
            // prefix A_.
            Device capdev = mDevice.getCurOprDev().isPostCamDev() ? mDevice : mDevice.getCurOprDev();
            String preName = mDevice.getCurOprDev().isPostCamDev() ? "B_" : "A_";

            @Override
            protected void onPreExecute() {
                // The file name is the prefix plus a yyyyMMddHHmmss timestamp plus .jpg, built on
                // the UI thread before the background step runs.
                localFile = StorageMgr.getTrunkPath(capdev, 0) + preName
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            }

            @Override
            protected Integer doInBackground(Object... params) {
                // Runs off the UI thread; success needs both a true return from the player and the
                // file actually existing on disk.
                boolean rst = mPlaySurfaceView.getMediaPlayer().snapshot(localFile);

                File downedFile = new File(localFile);
                VLog.v(TAG, "snapshot:rst=" + rst + "," + localFile + ",downedFile.exists()" + downedFile.exists());
                if (!rst || !downedFile.exists()) {
                    return -1;
                }
                // 保存抓拍文件
                AppLib.getInstance().localResMgr.saveDownFile(downedFile, false, capdev);
                // -1 for failure and 0 for success; onPostExecute compares only with 0.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Cleared in both outcomes so a failed capture never blocks later snapshots.
                isSapshot = false;
                if (result != 0) {
                    VToast.makeLong(R.string.snap_plabck_fail);
                } else {
                    showCaptureThumb(localFile);
                }
            }
        });
    }

    /**
     * Stops playback, clears any end-of-play state, shows the progress dialog, and queues a single
     * file on the shared download manager; progress and completion come back through
     * mFileDownloadListener.
     */
    private void download() {
        VLog.v(TAG, "download:" + playbackVideoPath);

        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        // 停止当前的播放
        if (mediaPlayer != null) {
            // Stopping the stream before downloading releases the player's use of the same remote
            // file.
            mediaPlayer.stop();
            mOsdController.updatePauseButton(R.drawable.player_sel_slide_play);
        }
        if (mIsPlayEnd) {
            updatePlayEnd(false);
        }
        showDownloadVideoDialog();
        List<VBaseFile> files = new ArrayList<VBaseFile>(1);
        // The file name comes from playbackVideoPath, which is the remote URL here because the
        // download button is only shown for files that are not downloaded.
        VVideo file = new VVideo(FileUtils.getFileName(playbackVideoPath), mDevice);
        file.isCheck = true;
        // type 3 and isCropOneFileDown are set for this single-file download; finishDownload later
        // sets the stored record's type to 4.
        file.type = 3;
        file.isCropOneFileDown = true;//只下载一个文件
        VLog.v(TAG, "video = " + file);
        files.add(file);
        mDownloadMgr.download(files);
    }

    /** 显示下载文件的进度提示框 */
    private void showDownloadVideoDialog() {
        // A new dialog is created on each download; its close button and the back key both call
        // cancelDownload.
        mProgressDialog = new FileOperateProgressDialog(this);
        mProgressDialog.setCloseVisible(true);
        // Progress is a percentage from 0 to 100; the title shows the same number, starting at 0.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressTitle(MessageFormat.format(getString(R.string.operate_file_percent), 0));
        mProgressDialog.setProgressDes(MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_download)));
        mProgressDialog.setCloseCallback(new VCallBack() {
            @Override
            public Object callBack(Object obj) {
                cancelDownload();
                return null;
            }
        });
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelDownload();
                }
                // Returns false so the key event is not consumed and the dialog's own back
                // handling still runs after the cancel.
                return false;
            }
        });
        mProgressDialog.show();
    }

    /** 更新下载文件的进度值 */
    private void updateDownloadVideoDialog(final int progress) {
        // Posted to the application's UI handler so the dialog is always updated on that handler's
        // thread, whatever thread delivers the callback.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the post executes, so progress that arrives after a cancel
                // or dismiss is dropped; for example, progress 42 sets the bar to 42 and the title
                // to the 42 percent string.
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    return;
                }
                mProgressDialog.setProgress(progress, MessageFormat.format(getString(R.string.operate_file_percent), progress));
            }
        });
    }

    /**
     * Marks the stored video record with type 4 and then, on the UI handler, switches playback to
     * the downloaded file either after the finished dialog closes or at once when no dialog is
     * showing.
     */
    private void finishDownload(final FileLoadInfo loadInfo) {
        // The DAO is updated before the UI post, so the record already shows the new type when
        // playback switches to the local copy.
        VVideo vVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(loadInfo.localPath);
        if (vVideo != null) {
            vVideo.type = 4;
            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(vVideo);
        }

        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                VLog.v(TAG, "finishDownload");
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    // The dialog shows its finished state and dismisses itself after a timeout;
                    // the switch to local playback waits for that dismiss.
                    mProgressDialog.changeViewsWhenFinish(getString(R.string.dialog_download_finish_des));
                    mProgressDialog.dismissTimeOut();
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // getPlayVideoFile now finds the file under the trunk path if it was
                            // saved there, so mIsFileDownloaded becomes true and updateOsdViews
                            // swaps the download button for the menu.
                            playVideo(getPlayVideoFile(FileUtils.getFileName(loadInfo.localPath)));
                            updateOsdViews();
                            updatePlayEnd(false);
                            mProgressDialog = null;
                        }
                    });
                } else {
                    // With no dialog showing (for example after it was closed), playback switches
                    // immediately.
                    playVideo(getPlayVideoFile(FileUtils.getFileName(loadInfo.localPath)));
                    updateOsdViews();
                    updatePlayEnd(false);
                }
            }
        });
    }

    /**
     * Posted to the UI handler like the other dialog updates; the field is nulled so later
     * progress posts find no dialog.
     */
    private void dismissDialog() {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Identifies the pending download by file name, marked as checked as in download, and asks the
     * shared download manager to cancel it.
     */
    private void cancelDownload() {
        List<VBaseFile> files = new ArrayList<VBaseFile>(1);
        VVideo file = new VVideo(FileUtils.getFileName(playbackVideoPath), mDevice);
        file.isCheck = true;
        files.add(file);
        mDownloadMgr.canel(files);
        // mProgressDialog is not nulled here, but updateDownloadVideoDialog also checks isShowing,
        // so later progress is still ignored.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
