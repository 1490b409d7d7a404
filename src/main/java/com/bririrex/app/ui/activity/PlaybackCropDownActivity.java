/*
 * Downloads one recorded video from a connected camera through the player's proxy while it plays,
 * lets the user stop early to keep only the part already fetched, then replays the saved local
 * copy and offers share, report and delete. initData checks the device and file and calls
 * startDownload. That call pauses the device's other downloads, and playback then starts either
 * straight away or from mStopOtherDownloadListener. The proxy listener records byte counts, and a
 * one-second MSG_UPDATE_DOWN_VIEWS tick on mUiHandler turns them into progress, duration and
 * speed. On completion onFinishDown moves the temp file into the album on a worker thread, and
 * finishDownload switches the screen to playback. mCurrentDownloadStatus is shared by every
 * callback and decides what each one does; destroyResource gives the paused downloads back to the
 * device managers.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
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
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant.STATISTIC_COUNT_INFO;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 回放视频裁剪下载界面
 */
public class PlaybackCropDownActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {

    private static final String TAG = PlaybackCropDownActivity.class.getSimpleName();

    /**
     * Intent extra holding the device file name; initData looks it up in the device's video list
     * and finishes when it is absent.
     */
    public static final String KEY_PLAYBACK_NAME = "key_playback_name";

    /**
     * Intent extra holding the cover image path; a path that doesn't exist on the phone is
     * replaced by an address on the device.
     */
    public static final String KEY_VIDEO_COVER_URL = "key_video_cover_url";

    /**
     * Private message codes for mUiHandler. They are distinct powers of two, separate from the raw
     * player event codes the same handler receives.
     */
    private static final int MSG_CLICKABLE_FINISH_DOWNLOAD = 16;

    private static final int MSG_UPDATE_DOWN_VIEWS = 32;

    private static final int MSG_UPDATE_SEEK_PROGRESS = 64;

    private static final int MSG_DWON_EX_STOP = 128;

    /**
     * Download states held in mCurrentDownloadStatus; PLAYBACK_ERROR makes the next handler
     * message close the screen.
     */
    private static final int PLAYBACK_DOWNLOADING = 2;

    private static final int PLAYBACK_ERROR = 4;

    private static final int PLAYBACK_DOWNLOADED = 8;

    /**
     * Set the first time both stall detectors trip, so MSG_DWON_EX_STOP is sent at most once per
     * screen.
     */
    private boolean isStopDwonExError;

    @IntDef({PLAYBACK_DOWNLOADING, PLAYBACK_ERROR, PLAYBACK_DOWNLOADED})
    private @interface PlaybackDownloadStatus {
    }

    private View mH265SettingView;

    private TextView mTvH265Setting;

    private TextView mBtnDownloadCancel;

    private TextView mTvDownloadTitle;

    private TextView mTvDownCurrentTime;

    private ProgressBar mDownProgressBar;

    private SeekBar mSeekBar;

    private TextView mTvDownTotalTime;

    private ImageView mIvDownloadingLight;

    private TextView mTvDownloadingDuration;

    private TextView mTvDownloadingSpeed;

    private TextView mBtnFinishDownload;

    private TextView mTvDownloadTips;

    private View mDownloadedMenuView;

    private TextView mBtnShareMenu;

    private TextView mBtnReportMenu;

    private TextView mBtnDeleteMenu;

    private PlaySurfaceView mPlaySurfaceView;

    private EventHandler mEventHandler;

    /**
     * Starts as downloading; set to DOWNLOADED by a successful save or by confirming exit, and to
     * ERROR by a proxy error or a failed rename.
     */
    @PlaybackDownloadStatus
    private int mCurrentDownloadStatus = PLAYBACK_DOWNLOADING;

    private Device mDevice;

    private DevFileInfo mDevFileInfo;

    private String mDownloadLocalUrl;

    /**
     * Total length in ms of the remote video as reported by the player; 0 means not yet known, and
     * both the player events and the tick fill it on first use.
     */
    private long mDownloadVideoMaxDuration = 0;

    /**
     * Length in ms of the saved local file, read after the rename; the seek bar works in whole
     * seconds of this value.
     */
    private long mDownloadVideoDuration;

    private WaitingDialog mWaitingDialog;

    private String mPlaybackCoverUrl;

    /**
     * Byte counts from the proxy: bytes received so far (adjusted on some platforms), the value at
     * the previous tick, and the total announced in onStart.
     */
    private long mDownFileLength;

    private long mDownFileLastLength;

    private long mDownFileMaxLength;

    /**
     * Seconds of video covered by the bytes received, derived on every tick; it enables the finish
     * button at 5 and sets the crop length in the saved name.
     */
    private int mDownTimeLength;

    /**
     * Set by the finish button so onFinishDown gives the saved file a crop name; cleared once that
     * name is chosen.
     */
    private boolean mIsStopDownload;

    /**
     * Drives the blinking download light; it toggles between -1 and 0 so the light changes state
     * on every tick.
     */
    private int mDownCount;

    /**
     * True while the user drags the seek bar; refreshPlayProgress stops rescheduling itself until
     * the drag ends.
     */
    private boolean mIsPlaySeekDrag;

    private boolean mIsPause;

    /**
     * Last playback position in ms; onResume restarts playback from it after the screen returns
     * from the background.
     */
    private long mCurrentPlayTime;

    private HttpServer.ProxyDownListener mProxyDownListener;

    /**
     * Counter and flag for the upstream stall check: consecutive ticks at 98 percent or more.
     */
    private int downProssExNum = 0; //数量

    private boolean isDownProssExError = false; //下载异常

    /**
     * Counter and flag for the phone network check: consecutive ticks in which no new bytes
     * arrived.
     */
    private int downWifiExNum = 0; //数量

    private boolean isDownWifiExError = false; //手机wifi异常

    /**
     * Runs on the thread that owns the handler. Besides the private codes it receives player event
     * codes, because initListener registers it with EventHandler.
     */
    private WeakHandler<PlaybackCropDownActivity> mUiHandler = new WeakHandler<PlaybackCropDownActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Any message that arrives after an error closes the screen, so errors raised on
            // worker threads end up handled here.
            if (mCurrentDownloadStatus == PLAYBACK_ERROR) {
                finish();
                return;
            }
            switch (msg.what) {
                // For event 265 the periodic refresh is stopped and, after download, the seek bar
                // and time are pinned to the full saved duration.
                case 265:
                    mUiHandler.removeMessages(MSG_UPDATE_SEEK_PROGRESS);
                    if (mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
                        mSeekBar.setProgress((int) (mDownloadVideoDuration / 1000));
                        mTvDownCurrentTime.setText(getSeekTime(mDownloadVideoDuration));
                    }
                    break;

                case MSG_UPDATE_SEEK_PROGRESS:
                    refreshPlayProgress();
                    break;

                // Events 260 and 274 start the seek refresh once download is done. During download
                // the first event captures the total duration; later ones stop the player when
                // isUnSupportPlayH265 holds, leaving only the download running.
                case 260:
                case 274:
                    if (mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
                        mUiHandler.sendEmptyMessage(MSG_UPDATE_SEEK_PROGRESS);
                    }
                    if (mCurrentDownloadStatus != PLAYBACK_DOWNLOADED) {
                        if (mDownloadVideoMaxDuration == 0) {
                            mDownloadVideoMaxDuration = mPlaySurfaceView.getMediaPlayer().getTotalTime();
                        } else {
                            if(isUnSupportPlayH265()){
                                mPlaySurfaceView.getMediaPlayer().stop();
                            }
                        }
                    }
                    // Only event 274 schedules the cover refresh, 200 ms later through message
                    // 515.
                    if (msg.what == 274) {
                        // 延时刷新封面
                        mUiHandler.sendEmptyMessageDelayed(515, 200);
                    }
                    break;

                case 515:
                    updatePlaybackVideoCover(mPlaybackCoverUrl, false);
                    break;

                case 261:
                    if (mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
                        mUiHandler.removeMessages(MSG_UPDATE_SEEK_PROGRESS);
                    }
                    break;

                case MSG_UPDATE_DOWN_VIEWS:
                    updateDownloadingViews();
                    break;

                case MSG_CLICKABLE_FINISH_DOWNLOAD:
                    mBtnFinishDownload.setEnabled(true);
                    mBtnFinishDownload.setClickable(true);
                    mBtnFinishDownload.setBackgroundResource(R.drawable.playback_finish_download_sel);
                    break;

                case MSG_DWON_EX_STOP:
                    stopDownload();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the device download manager's callbacks after stopOtherResourceDownloading asked it
     * to halt. Only the completion callback acts: it waits 100 ms and then starts playing, and
     * with it downloading, the device file.
     */
    private DeviceDownloadMgr.OnDownLoadStopLitener mStopOtherDownloadListener = new DeviceDownloadMgr.OnDownLoadStopLitener() {

        @Override
        public void onVideoDownLoadStop() {
            VLog.v(TAG, "onVideoDownloadStop");
        }

        @Override
        public void onImageDownLoadStop() {
            VLog.v(TAG, "onImageDownloadStop");
        }

        @Override
        public void onDownLoadStopComplete() {
            VLog.v(TAG, "onDownloadStopComplete");
            VThreadUtil.sleep(100);
            playVideo(getPlayVideoFile(mDevFileInfo.name), mProxyDownListener);
        }
    };

    /**
     * Dragging stops the periodic refresh. Releasing seeks to the bar's position converted from
     * seconds to ms, resumes playback if paused, and restarts the refresh after 500 ms.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            VLog.v(TAG, "onStopTrackingTouch");
            mIsPlaySeekDrag = false;
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(seekBar.getProgress() * 1000);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.play();
                }
                mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_PROGRESS, 500);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            VLog.v(TAG, "onStartTrackingTouch");
            mIsPlaySeekDrag = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window with the action bar hidden; initViews then sizes the player to the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_crop_down);
        getSupportActionBar().hide();
        initViews();
        initListener();
        initData();
        // initData may already have called finish on a missing device or file; the cover is
        // skipped then, because it reads mDevFileInfo.
        if (!isFinishing()) {
            updatePlaybackVideoCover(mPlaybackCoverUrl, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitle();
        // Only a saved download is resumed; while downloading, nothing here restarts playback. The
        // player is first positioned and paused at the saved time, then played from it with the
        // view's current proxy listener.
        if (mIsPause && mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
            VLog.v(TAG, "on Resume current play time = " + mCurrentPlayTime);
            mIsPause = false;
            String playingUrl = mPlaySurfaceView.getPlayingUrl();
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null && !StringUtils.isEmpty(playingUrl)) {
                mediaPlayer.seekToPause(playingUrl, 2, mCurrentPlayTime);
            }
            HttpServer.ProxyDownListener downListener = mPlaySurfaceView.getProxyDownListener();
            playVideo(playingUrl, mCurrentPlayTime, downListener);
            mUiHandler.sendEmptyMessage(MSG_UPDATE_SEEK_PROGRESS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsPause = true;
        VLog.v(TAG, "on Stop save current play time = " + mCurrentPlayTime);
        // Resources are released as soon as a finishing screen stops; onDestroy calls
        // destroyResource again.
        if (isFinishing()) {
            destroyResource();
        }
    }

    @Override
    protected void onDestroy() {
        destroyResource();
        // The receiver was registered in initListener, which onCreate always calls before initData
        // can finish the screen.
        unregisterReceiver(homeReceiver);
        super.onDestroy();
    }

    /**
     * Looks up every view and fixes the player at 16:9 across the shorter screen side.
     */
    private void initViews() {
        mBtnDownloadCancel = (TextView) findViewById(R.id.btn_download_cancel);
        mTvDownloadTitle = (TextView) findViewById(R.id.tv_download_title);
        mH265SettingView = findViewById(R.id.ll_h265_setting);
        mTvH265Setting = (TextView) findViewById(R.id.tv_h265_setting);
        mPlaySurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
        mTvDownCurrentTime = (TextView) findViewById(R.id.tv_down_current_time);
        mDownProgressBar = (ProgressBar) findViewById(R.id.down_progress);
        mSeekBar = (SeekBar) findViewById(R.id.time_seek_bar);
        mTvDownTotalTime = (TextView) findViewById(R.id.tv_down_total_time);
        mIvDownloadingLight = (ImageView) findViewById(R.id.iv_downloading_light);
        mTvDownloadingDuration = (TextView) findViewById(R.id.tv_down_progress);
        mTvDownloadingSpeed = (TextView) findViewById(R.id.tv_down_speed);
        mBtnFinishDownload = (TextView) findViewById(R.id.btn_finish_download);
        mTvDownloadTips = (TextView) findViewById(R.id.tv_finish_down_tips);
        mDownloadedMenuView = findViewById(R.id.ll_downloaded_menu);
        mBtnShareMenu = (TextView) findViewById(R.id.btn_share_menu);
        mBtnReportMenu = (TextView) findViewById(R.id.btn_report_menu);
        mBtnDeleteMenu = (TextView) findViewById(R.id.btn_delete_menu);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Height is 9/16 of the shorter side; for a 1080-pixel side, 1080 * 9 / 16 gives 607 in
        // integer division.
        int max = min * 9 / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlaySurfaceView.getLayoutParams();
        layoutParams.height = max;
        layoutParams.width = min;
        layoutParams.gravity = Gravity.CENTER;
        mPlaySurfaceView.setLayoutParams(layoutParams);
        DisplayUtils.keepScreenOn(this, true);
    }

    /**
     * Checks the device and file and prepares the player; every early return calls finish before
     * startDownload runs.
     */
    private void initData() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        String playback = getIntent().getStringExtra(KEY_PLAYBACK_NAME);
        mPlaybackCoverUrl = getIntent().getStringExtra(KEY_VIDEO_COVER_URL);
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "device uuid = " + uuid + ", bssid = " + bssid);
        // A device that is missing, or found but not connected, closes the screen; the second case
        // first shows a toast with the device name.
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        } else if (!mDevice.isConnected) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), mDevice.getName()));
            finish();
            return;
        }
        mDevFileInfo = getDevFileByName(playback);
        if (mDevFileInfo == null) {
            VLog.v(TAG, "playback file is null");
            finish();
            return;
        }

        // A local file of under 1000 bytes at the device's storage path under the same name is
        // deleted before downloading; the result is only logged.
        File file = new File(StorageMgr.getTrunkPath(mDevice, 1) + playback);
        if (file.exists() && file.length() < 1000) {
            VLog.v(TAG, "the crop video file length small " + file.length() + ", delete file = " + file.delete());
        }

        // When the phone can't play this H.265 file, the wait layout is turned off and the title
        // says the file is being fetched rather than played.
        if (isUnSupportPlayH265()) {
            mPlaySurfaceView.setCacheWaitLayout(false);
            mTvDownloadTitle.setText(getString(R.string.playback_crop_down_title));
        }
        // The finish button stays disabled until updateFinishButtonEnable sees at least 5 seconds
        // downloaded.
        mBtnFinishDownload.setEnabled(false);
        mBtnFinishDownload.setClickable(false);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setPlayLoop(false);
        startDownload();
    }

    /**
     * Registers all listeners. The EventHandler, device state and H.265 setting registrations are
     * undone in destroyResource; the receiver is undone in onDestroy.
     */
    private void initListener() {
        mTvH265Setting.setOnClickListener(this);
        mBtnDownloadCancel.setOnClickListener(this);
        mBtnFinishDownload.setOnClickListener(this);
        mBtnShareMenu.setOnClickListener(this);
        mBtnReportMenu.setOnClickListener(this);
        mBtnDeleteMenu.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mEventHandler = EventHandler.getInstance();
        mEventHandler.addHandler(mUiHandler);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().liveMgr.register(GlobalMsgID.H265_SETTING_CHANGED, this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, intentFilter);
        // Proxy callbacks run on the proxy's thread and only write fields; the UI reads those
        // fields on the next tick.
        mProxyDownListener = new HttpServer.ProxyDownListener() {

            @Override
            public void onStart(String fileName, long fileLent) {
                VLog.v(TAG, "onStart = " + fileLent + " " + fileName);
                mDownFileMaxLength = fileLent;
            }

            @Override
            public void onFinish(String fileName, String fileNameTemp, boolean complete) {
                VLog.v(TAG, "onFinish = " + fileName);
                // Completion is handled only while still downloading, so a save after the user
                // confirmed exit, or after an error, is ignored.
                if (mCurrentDownloadStatus == PLAYBACK_DOWNLOADING) {
                    onFinishDown(fileName, fileNameTemp);
                }
            }

            @Override
            public void onDownloadProgressChanged(String fileName, long progress) {
                // On LiteOs-platform devices the first 5 MiB counts as nothing, and above that 5
                // MiB is subtracted while the total is not yet reached. With a 20 MiB total, 4 MiB
                // reads as 0 and 7 MiB reads as 2 MiB.
                mDownFileLength = progress;
                if ((mDevice != null && VerConstant.isLiteOsPlatform(mDevice))) {
                    if (mDownFileLength <= 5 * 1024 * 1024) {
                        mDownFileLength = 0;
                    }
                    if ((mDownFileLength < mDownFileMaxLength) && mDownFileLength > (5 * 1024 * 1024)) {
                        mDownFileLength = mDownFileLength - 5 * 1024 * 1024;
                    }
                }
                // A count past the announced length is capped at that length.
                if (mDownFileLength > mDownFileMaxLength) {
                    mDownFileLength = mDownFileMaxLength;
                }
            }

            @Override
            public void onDownError(String error) {
                VLog.v(TAG, "onDownError = " + error);
                // Marks the error from the proxy thread; the next mUiHandler message then finishes
                // the screen.
                mCurrentDownloadStatus = PLAYBACK_ERROR;
                VToast.makeLong(R.string.play_live_crop_down_video_error);
            }

            @Override
            public void onCanceled(String fileName) {
            }
        };
    }

    /**
     * Undoes the registrations, destroys the player view and handler, and returns download rights
     * to the device managers; it can run from both onStop and onDestroy.
     */
    private void destroyResource() {
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().liveMgr.unRegister(GlobalMsgID.H265_SETTING_CHANGED, this);
        if (mEventHandler != null) {
            mEventHandler.removeHandler(mUiHandler);
            mEventHandler = null;
        }
        if (mPlaySurfaceView != null) {
            mPlaySurfaceView.destory();
        }
        if (mUiHandler != null) {
            mUiHandler.destroy();
        }
        restoreOtherResourceDownloading();
    }

    /**
     * Returns true only when the current device's download manager was found and given the
     * listener. Playback then starts from that listener; on false the caller starts playback
     * itself.
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener listener, boolean thumb) {
        if (mDevice != null && mDevice.getCurConnectDev() != null) {
            // Super download is switched on in a background runnable, so this call returns before
            // the device has applied it.
            new VRunnable("setSuperDownloadEnable") {
                @Override
                public void vrun() {
                    AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurConnectDev(), true);
                }
            }.start();

            if (thumb) {
                PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
                if (playbackMgr != null) {
                    playbackMgr.stopDownloadThumbTask();
                }

                // For a hard-associated pair the partner is the main device when the current one
                // is the post camera, and otherwise the slave. Its thumbnail task is stopped too.
                if (mDevice.isAssociateByHard()) {
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                    } else {
                        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                    }
                    if (playbackMgr != null) {
                        playbackMgr.stopDownloadThumbTask();
                    }
                }
            }

            // A device that isn't associated also stops the global download manager outright.
            if (!mDevice.isAssociated()) {
                AppLib.getInstance().localResMgr.downMgr.stop(null);
            }

            DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
            if (downloadMgr != null) {
                downloadMgr.onStartDownLoadLockVideo(listener);
                if (mDevice.isAssociateByHard()) {
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                    } else {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                    }
                    if (downloadMgr != null) {
                        // The partner's manager gets a null listener so that only the first
                        // manager's completion starts playback.
                        downloadMgr.onStartDownLoadLockVideo(null);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reverses stopOtherResourceDownloading when the screen goes away; it returns early without a
     * device or a current device.
     */
    private void restoreOtherResourceDownloading() {
        if (mDevice == null || mDevice.getCurOprDev() == null) {
            return;
        }
        new VRunnable("setSuperDownloadEnable") {
            @Override
            public void vrun() {
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurOprDev(), false);
            }
        }.start();
        DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());

        if (downloadMgr != null) {
            // Removing the stop listener keeps a late stop-completion from starting playback after
            // the screen has gone.
            downloadMgr.cancelDownLoadStopLitener();
        }

        // Locked-video downloads resume only for devices with isAutoDown set. A hard-associated
        // partner is resumed the same way; any other device restarts the global download manager,
        // with failures only logged.
        if (mDevice.getCurOprDev().isAutoDown && downloadMgr != null) {
            downloadMgr.onStopDownLoadingLockVideo();
            if (mDevice.isAssociateByHard()) {
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                } else {
                    downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                }
                if (downloadMgr != null) {
                    downloadMgr.onStopDownLoadingLockVideo();
                }
            } else {
                VLog.i(TAG, "deviceDownloadMgr==null restart all");
                try {
                    AppLib.getInstance().localResMgr.downMgr.start(null);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }
        // Thumbnail tasks restart on the current device and, for hard-associated pairs, on the
        // partner chosen as in stopOtherResourceDownloading.
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
        if (playbackMgr != null) {
            playbackMgr.startDownloadThumbTask(mDevice.getCurOprDev());
        }

        if (mDevice.isAssociateByHard()) {
            Device realDev;
            if (mDevice.getCurOprDev().isPostCamDev()) {
                realDev = mDevice;
            } else {
                realDev = mDevice.getSlaveDev();
            }
            playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(realDev);
            if (playbackMgr != null) {
                playbackMgr.startDownloadThumbTask(realDev);
            }
        }
    }

    private String getPlayVideoFile(@NonNull String videoName) {
        return mDevice.getPlayBackFileUrl(videoName);
    }

    private void playVideo(String playUrl, HttpServer.ProxyDownListener downListener) {
        playVideo(playUrl, 0, downListener);
    }

    /**
     * While an H.265 file that this phone can't play is still downloading, the view only fetches
     * the file and can't pause. Every other case plays with pause support from currentTime in ms.
     */
    private void playVideo(String playUrl, long currentTime, HttpServer.ProxyDownListener downListener) {
        if (isUnSupportPlayH265() && mCurrentDownloadStatus == PLAYBACK_DOWNLOADING) {
            mPlaySurfaceView.setSupportPause(false);
            mPlaySurfaceView.downVideo(playUrl, downListener);
        } else {
            mPlaySurfaceView.setSupportPause(true);
            mPlaySurfaceView.playVideo(playUrl, currentTime, downListener);
        }
    }

    /**
     * Returns the first device video whose name matches exactly, or null when the list is null,
     * empty or has no match.
     */
    private DevFileInfo getDevFileByName(@NonNull String name) {
        DevFileInfo result = null;
        List<DevFileInfo> devFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice);
        if (devFileInfos != null && !devFileInfos.isEmpty()) {
            for (DevFileInfo devFile : devFileInfos) {
                if (devFile.name.equals(name)) {
                    result = devFile;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 下载完成
     */
    private void onFinishDown(final String finishFileName, final String tempFileName) {
        // Without the temp file there is nothing to save; the status stays downloading and no
        // error is shown.
        File file = new File(tempFileName);

        if (!file.exists()) {
            return;
        }

        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));

        // File moves and database writes run on a new thread; only the screen switch is posted
        // back through globalHandler.
        new Thread(new VRunnable("onFinishDown---save") {
            @Override
            public void vrun() {
                try {
                    String fileName = FileUtils.getFileName(finishFileName);
                    String targetFileName;
                    // A download stopped with the finish button is saved under a crop name that
                    // carries its length in seconds; a full download keeps the device's file name.
                    if (mIsStopDownload) {
                        targetFileName = getCropVideoTargetName(finishFileName, mDownTimeLength);
                    } else {
                        targetFileName = fileName;
                    }
                    mIsStopDownload = false;

                    VVideo wifiCamVideo = new VVideo(targetFileName, mDevice);
                    File finishFile = new File(wifiCamVideo.localUrl);
                    //文件重命名，完成保存到相册文件夹
                    boolean result = new File(tempFileName).renameTo(finishFile);
                    // A failed rename is retried up to three more times, 200 ms apart, so four
                    // attempts in all.
                    for (int i = 0; !result && i < 3; i++) {
                        VThreadUtil.sleep(200);
                        result = new File(tempFileName).renameTo(finishFile);
                    }

                    if (result) {
                        // Duration is read from the saved file rather than the remote one, because
                        // an early stop leaves a shorter video.
                        mDownloadVideoDuration = VideoOperateService.getVideoDuration(wifiCamVideo.localUrl);
                        wifiCamVideo.isDownFinish = true;
                        wifiCamVideo.duration = mDownloadVideoDuration;
                        mDownloadLocalUrl = wifiCamVideo.localUrl;
                        // Status changes before the database write and the UI post, so a later
                        // proxy onFinish won't save again.
                        mCurrentDownloadStatus = PLAYBACK_DOWNLOADED;
                        //此处更新数据库
                        if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(wifiCamVideo.localUrl) == null) {
                            AppLib.getInstance().localResMgr.videoDao.insert(wifiCamVideo);
                        } else {
                            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(wifiCamVideo);
                        }

                        // 下载完成发通知扫描该文件
                        AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{wifiCamVideo.localUrl});
                        AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);

                        AppLib.getInstance().globalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                                    mWaitingDialog.dismiss();
                                    mWaitingDialog = null;
                                }
                                finishDownload();
                            }
                        });
                        VLog.v(TAG, "download local url = " + mDownloadLocalUrl);

                    } else {
                        VLog.v(TAG, "file copy failed");
                        mCurrentDownloadStatus = PLAYBACK_ERROR;
                        VToast.makeLong(R.string.play_live_crop_down_video_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Records one statistic for the length in seconds in 30-second buckets. 95 falls in the
     * fourth; 0, negatives and anything over 300 keep the first bucket's default.
     */
    private void staticVideoLength(long downTimeLenth) {
        VLog.v(TAG, "staticVideoLength downTimeLenth = " + downTimeLenth);
        STATISTIC_COUNT_INFO downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
        if (downTimeLenth > 0 && downTimeLenth <= 30) {//0~30s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
        } else if (downTimeLenth > 30 && downTimeLenth <= 60) {//30~60s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_2;
        } else if (downTimeLenth > 60 && downTimeLenth <= 90) {//60~90s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_3;
        } else if (downTimeLenth > 90 && downTimeLenth <= 120) {//90~120s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_4;
        } else if (downTimeLenth > 120 && downTimeLenth <= 150) {//120~150s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_5;
        } else if (downTimeLenth > 150 && downTimeLenth <= 180) {//150~180s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_6;
        } else if (downTimeLenth > 180 && downTimeLenth <= 210) {//180~210s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_7;
        } else if (downTimeLenth > 210 && downTimeLenth <= 240) {//210~240s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_8;
        } else if (downTimeLenth > 240 && downTimeLenth <= 270) {//240~270s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_9;
        } else if (downTimeLenth > 270 && downTimeLenth <= 300) {//270~300s
            downDuring = STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_10;
        }
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(downDuring));
    }

    /**
     * 视频裁剪完之后的重命名
     */
    public static String getCropVideoTargetName(String filePath, long downTime) {
        VLog.v(TAG, "getCropVideoTargetName input:" + filePath);

        String videoFileName = FileUtils.getFileName(filePath);
        boolean h265 = false;

        if (SportUtils.isH265VideoFile(videoFileName)) {
            videoFileName = SportUtils.removeH265VideoName(videoFileName);
            h265 = true;
        }

        String trimExtName = FileUtils.getUrlFileName(videoFileName);
        // A trailing underscore part that isn't all digits is dropped, and the part before it must
        // then end in an underscore and digits. For clip_0042_F with downTime 12, F is dropped and
        // 0042 is replaced, giving clip_12 plus the original extension.
        int index = trimExtName.lastIndexOf("_");
        if (index == -1) {
            return FileUtils.getFileName(filePath);
        } else if (!StringUtils.isNumbers(trimExtName.substring(index + 1))) {
            trimExtName = trimExtName.substring(0, index);
        }

        index = trimExtName.lastIndexOf("_");
        if (index == -1) {
            return FileUtils.getFileName(filePath);
        }

        String str = trimExtName.substring(index + 1);
        String realName = trimExtName.substring(0, index);
        if (!StringUtils.isNumbers(str)) {
            return FileUtils.getFileName(filePath);
        }

        if (h265) {
            return realName + "_" + downTime + "_H."
                    + FileUtils.getFileExtension(filePath);
        } else {
            return realName + "_" + downTime + "."
                    + FileUtils.getFileExtension(filePath);
        }
    }

    /**
     * The next tick is scheduled before any work, so the one-second loop keeps going until
     * finishDownload removes it. The byte count is saved last so the speed measures one tick.
     */
    private void updateDownloadingViews() {
        mUiHandler.removeMessages(MSG_UPDATE_DOWN_VIEWS);
        mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWN_VIEWS, 1000);
        updateDownloadingProgress();
        updateDownloadingDuration();
        updateDownloadingSpeed();
        updateDownloadingTime();
        updateDownloadingLight();
        updateFinishButtonEnable();
        mDownFileLastLength = mDownFileLength;
    }

    private void updateDownloadingProgress() {
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        // The secondary bar shows download percent and the main bar shows play percent; 3 MiB of
        // 12 MiB gives 25 on the secondary bar.
        float downPro = (float) mDownFileLength / mDownFileMaxLength;
        long playTime = mediaPlayer.getCurTime();
        long playDuration = mediaPlayer.getTotalTime();
        float playPro = (float) playTime / playDuration;
        int downPercent = (int) (downPro * 100);
        int playPercent = (int) (playPro * 100);
        mDownProgressBar.setSecondaryProgress(downPercent);
        mDownProgressBar.setProgress(playPercent);
        VLog.v(TAG, "download progress = " + downPercent + ", current play progress = " + playPercent);
        handleDownProssExError(downPercent);//下载进度异常
    }

    /**
     * 下载上游异常  (上位机异常)
     */
    private void handleDownProssExError(int downPercent) {
        // Ten ticks in a row at 98 percent or more mark an upstream stall. The download is stopped
        // only when the network check is also flagged; any tick below 98 clears the count.
        if (downPercent >= 98) {
            downProssExNum = downProssExNum + 1;
            if (downProssExNum >= 10) {//下载存在异常，
                downProssExNum = 0;
                isDownProssExError = true;
                if (isDownWifiExError && !isStopDwonExError) {//同时存在异常，退出下载
                    isStopDwonExError = true;
                    mUiHandler.sendEmptyMessage(MSG_DWON_EX_STOP);
                }
            }
        } else {
            isDownProssExError = false;
            downProssExNum = 0;
        }
    }

    /**
     * mDownCount alternates between -1 and 0, so the light is hidden on one tick and shown on the
     * next.
     */
    private void updateDownloadingLight() {
        mDownCount++;
        if (mDownCount >= 1) {
            mIvDownloadingLight.setVisibility(View.INVISIBLE);
            mDownCount = -1;
        } else {
            mIvDownloadingLight.setVisibility(View.VISIBLE);
        }
    }

    private void updateDownloadingDuration() {
        if (mDownloadVideoMaxDuration == 0) {
            mDownloadVideoMaxDuration = mPlaySurfaceView.getMediaPlayer().getTotalTime();
        }
        // Seconds are the fraction of bytes times the total ms over 1000; 5 MiB of 20 MiB of a
        // 120000 ms video gives 30.
        mDownTimeLength = (int) (((float) mDownFileLength / mDownFileMaxLength * mDownloadVideoMaxDuration) / 1000);
        String duration = getString(R.string.playback_download_duration);
        String time = getSeekTime(mDownTimeLength * 1000);
        mTvDownloadingDuration.setText(MessageFormat.format(duration, time));
    }

    private void updateDownloadingSpeed() {
        // Bytes gained since the last tick; with one-second ticks this is shown as bytes per
        // second.
        String sizeStr = FileUtils.showFileSize(mDownFileLength - mDownFileLastLength) + "/S";
        mTvDownloadingSpeed.setText(sizeStr);
        handleDownWifiExError(mDownFileLength - mDownFileLastLength);//手机WiFi异常
    }

    /**
     * 手机WiFi信号较弱情况下
     */
    private void handleDownWifiExError(long progress) {
        // A tick with no byte growth counts toward a network stall, and ten in a row set the flag.
        // The download stops only when the upstream flag is also set; any growth clears the count.
        if (progress <= 0) {
            downWifiExNum = downWifiExNum + 1;
            if (downWifiExNum >= 10) {
                downProssExNum = 0;
                isDownWifiExError = true;
                if (isDownProssExError && !isStopDwonExError) {//同时存在异常，退出下载
                    isStopDwonExError = true;
                    mUiHandler.sendEmptyMessage(MSG_DWON_EX_STOP);
                }
            }
        } else {
            isDownWifiExError = false;
            downWifiExNum = 0;
        }
    }

    private void updateDownloadingTime() {
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        // While an H.265 file this phone can't play is fetching, nothing plays, so the current
        // time stays at zero and the total comes from the stored duration. Otherwise both times
        // come from the player.
        if (isUnSupportPlayH265() && mCurrentDownloadStatus == PLAYBACK_DOWNLOADING) {
            mTvDownCurrentTime.setText(getSeekTime(0));
            if (mediaPlayer != null && mDownloadVideoMaxDuration != 0) {
                mTvDownTotalTime.setText(getSeekTime(mDownloadVideoMaxDuration));
                VLog.v(TAG, "updateDownloadingTime:" + getSeekTime(mediaPlayer.getTotalTime()));
            }
        } else {
            if (mediaPlayer != null) {
                mTvDownCurrentTime.setText(getSeekTime(mediaPlayer.getCurTime()));
                mTvDownTotalTime.setText(getSeekTime(mediaPlayer.getTotalTime()));
            }
        }
    }

    private void updateFinishButtonEnable() {
        // The button is enabled at 5 seconds downloaded. The disabled check ensures the enable
        // message is sent only once.
        if (mDownTimeLength >= 5 && !mBtnFinishDownload.isEnabled() && !mBtnFinishDownload.isClickable()) {
            VLog.v(TAG, "downTimeLength = " + mDownTimeLength + ", button is clickable");
            mUiHandler.sendEmptyMessage(MSG_CLICKABLE_FINISH_DOWNLOAD);
        }
    }

    /**
     * Reads the saved duration lazily from the player, clamps the position to it, and reschedules
     * every 500 ms unless a drag is in progress.
     */
    private void refreshPlayProgress() {
        mUiHandler.removeMessages(MSG_UPDATE_SEEK_PROGRESS);
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mDownloadVideoDuration <= 0) {
            mDownloadVideoDuration = mediaPlayer.getTotalTime();
            mSeekBar.setMax((int) (mDownloadVideoDuration / 1000));
            mTvDownTotalTime.setText(getSeekTime(mDownloadVideoDuration));
        }
        long currentTime = mediaPlayer.getCurTime();
        if (currentTime >= mDownloadVideoDuration) {
            currentTime = mDownloadVideoDuration;
        }
        mCurrentPlayTime = currentTime;
        mSeekBar.setProgress((int) (currentTime / 1000));
        mTvDownCurrentTime.setText(getSeekTime(currentTime));
        if (!mIsPlaySeekDrag) {
            mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_PROGRESS, 500);
        }
    }

    private void initPlayProgress() {
        mSeekBar.setMax((int) (mDownloadVideoDuration / 1000));
        mSeekBar.setProgress(0);
        mTvDownCurrentTime.setText(getSeekTime(0));
        mTvDownTotalTime.setText(getSeekTime(mDownloadVideoDuration));
    }

    /**
     * After download this restores the view's wait layout and pause support and hides the title.
     * The H.265 settings entry is shown only when the device codec value equals 1 and
     * isUnSupportPlayH265 holds.
     */
    private void updateTitle() {
        if (mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
            mPlaySurfaceView.setCacheWaitLayout(true);
            mPlaySurfaceView.setSupportPause(true);
            mTvDownloadTitle.setVisibility(View.GONE);
        }
        if (isUnSupportPlayH265() && mDevice.params.video_codec != 1 && mCurrentDownloadStatus == PLAYBACK_DOWNLOADED) {
            mH265SettingView.setVisibility(View.GONE);
        }else if (isUnSupportPlayH265() && mDevice.params.video_codec == 1 && mCurrentDownloadStatus == PLAYBACK_DOWNLOADED){
            mH265SettingView.setVisibility(View.VISIBLE);
        }
    }

    private void updatePlaybackVideoCover(String coverUrl, boolean isH265UnCache) {
        if (!StringUtils.isEmpty(coverUrl) && (isH265UnCache || !isUnSupportPlayH265() || mCurrentDownloadStatus == PLAYBACK_DOWNLOADED)) {
            File file = new File(coverUrl);
            String path = coverUrl;
            if (!file.exists()) {
                String result = "http://" + mDevice.ipAddrStr;
                String fileName = FileUtils.getFileNameNoEx(mDevFileInfo.name) + "_T.jpg";
                path = result + "/" + fileName;
            }
            mPlaySurfaceView.setPlaybackCover(path, isH265UnCache);
            VLog.v(TAG, "cover path = " + coverUrl + "\nreal path = " + path);
        }
    }

    /**
     * True when the file name marks an H.265 video and the phone's decode mode equals
     * PhoneMgr.SF_DECODE.
     */
    private boolean isUnSupportPlayH265() {
        return SportUtils.isH265VideoFile(mDevFileInfo.name) && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE;
    }

    private void startDownload() {
        // When storage refuses downloads, only a toast is shown: no playback or tick starts and
        // the screen stays open.
        if (!AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload()) {
            VToast.makeShort(R.string.play_live_file_exit_down_storage_doorsill_hint);
            return;
        }
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_START));
        // Playback starts here only when no download manager took the stop listener; otherwise the
        // listener starts it.
        if (!stopOtherResourceDownloading(mStopOtherDownloadListener, true)) {
            playVideo(getPlayVideoFile(mDevFileInfo.name), mProxyDownListener);
        }
        mUiHandler.sendEmptyMessage(MSG_UPDATE_DOWN_VIEWS);
    }

    /**
     * Switches to playback of the saved file: the download tick stops, the seek refresh starts
     * after 1 s, and the cancel button becomes close. The local file plays with no proxy listener.
     */
    private void finishDownload() {
        mUiHandler.removeMessages(MSG_CLICKABLE_FINISH_DOWNLOAD);
        mUiHandler.removeMessages(MSG_UPDATE_DOWN_VIEWS);
        mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_PROGRESS, 1000);
        mIvDownloadingLight.setVisibility(View.GONE);
        mTvDownloadingDuration.setVisibility(View.GONE);
        mTvDownloadingSpeed.setVisibility(View.GONE);
        mBtnFinishDownload.setVisibility(View.GONE);
        mTvDownloadTips.setVisibility(View.GONE);
        mDownProgressBar.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.VISIBLE);
        mDownloadedMenuView.setVisibility(View.VISIBLE);
        initPlayProgress();
        updateTitle();
        mBtnDownloadCancel.setText(getString(R.string.comm_close));
        updatePlaybackVideoCover(mPlaybackCoverUrl, false);
        playVideo(mDownloadLocalUrl, null);
    }

    private void stopDownload() {
        // The waiting dialog is created once and cleared by onFinishDown when the save completes.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.play_live_save_crop_video));
            mWaitingDialog.show(60);
        }
        try {
            //下载到手机统计
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));
            // Tells the player view to end the download at the length reached so far, converted
            // from seconds to ms.
            mPlaySurfaceView.stopDownFile(mDownTimeLength * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats ms as mm:ss from the absolute value, and minutes wrap at 60: 3725000 ms gives 02:05.
     */
    private String getSeekTime(long timeLength) {
        String format = "%02d:%02d";
        timeLength = Math.abs(timeLength) / 1000;
        int sec = (int) (timeLength % 60);
        int miu = (int) (timeLength / 60 % 60);

        return String.format(format, miu, sec);
    }

    @Override
    public void disconnected(Device device) {
        // A disconnect closes the screen only before the download is saved, and only for this
        // device's uuid compared without case.
        if (mCurrentDownloadStatus != PLAYBACK_DOWNLOADED && !isFinishing()) {
            if (mDevice != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
                VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
                finish();
            }
        }
    }

    @Override
    public void connected(Device device) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download_cancel) {
            cancelDownload();
        } else if (v.getId() == R.id.btn_finish_download) {
            // The flag makes onFinishDown use the crop name for what stopDownload saves.
            mIsStopDownload = true;
            stopDownload();
        } else if (v.getId() == R.id.btn_share_menu) {
            sharePlaybackVideo();
        } else if (v.getId() == R.id.btn_report_menu) {
            reportPlaybackVideo();
        } else if (v.getId() == R.id.btn_delete_menu) {
            removePlaybackVideo();
        } else if (v.getId() == R.id.tv_h265_setting) {
            // Opens device settings on the H.265 option for this device; msgArrival records the
            // change when it is reported.
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("key_setting_h265", true);
            intent.putExtra("key_is_from_camera", true);
            intent.putExtra("extra_uuid", mDevice.devUuid);
            intent.putExtra("extra_bssid", mDevice.bssid);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        cancelDownload();
    }

    private void cancelDownload() {
        // Once the file is in the database, closing needs no confirmation; before that a dialog
        // asks first.
        if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mDownloadLocalUrl) != null) {
            finish();
            return;
        }
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this,
                getString(R.string.play_live_file_exit_down));
        confirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Setting DOWNLOADED before finishing makes onFinish skip saving and stops the
                // disconnect and home handlers from acting.
                mCurrentDownloadStatus = PLAYBACK_DOWNLOADED;
                confirmDlg.dismiss();
                finish();
            }
        });
        confirmDlg.isBackCancel = true;
        confirmDlg.show();
    }

    private void exposureAction() {
    }

    private void sharePlaybackVideo() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_SHARE_NUM));
        // Playback stops before sharing; the file URL comes from VVideo.makeFileUrl of the local
        // path.
        mPlaySurfaceView.stop();
        ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VVideo.makeFileUrl(mDownloadLocalUrl)), mDownloadVideoDuration, ShareUtils.SHARE_TYPE_VIDEO);
    }

    private void reportPlaybackVideo() {
        // A video that VVideo.isThumbVideo reports as a thumbnail can't be reported; only a toast
        // is shown.
        if (VVideo.isThumbVideo(mDownloadLocalUrl)){
            VToast.makeLong(R.string.report_select_video_is_smallstream);
        }else {
            mPlaySurfaceView.stop();
            ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean result) {
                    exposureAction();
                }
            });
        }
    }

    private void removePlaybackVideo() {
        final String filePath = mDownloadLocalUrl.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this,
                getString(R.string.delete_video_confirm));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDlg.dismiss();

                mPlaySurfaceView.stop();

                // Share and report are disabled during deletion and enabled again only if deletion
                // fails; success closes the screen.
                mBtnShareMenu.setClickable(false);
                mBtnReportMenu.setClickable(false);
                if (AppLib.getInstance().localResMgr.delteVideoFileByPath(filePath)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, mDevice);
                    finish();
                } else {
                    mBtnShareMenu.setClickable(true);
                    mBtnReportMenu.setClickable(true);
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
            }
        });

        confirmDlg.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Listens for the system broadcast that closes system dialogs. When its reason is the home
     * key, a download in progress closes the screen, and a saved video only stops playing.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null && reason.equals(SYS_HOME_KEY)) {
                    Log.v(TAG, "homeReceiver on down ok");
                    if (mCurrentDownloadStatus != PLAYBACK_DOWNLOADED) {
                        PlaybackCropDownActivity.this.finish();
                    } else {
                        if (mPlaySurfaceView != null) {
                            mPlaySurfaceView.stop();
                            mUiHandler.removeMessages(MSG_UPDATE_SEEK_PROGRESS);
                        }
                    }
                }
            }
        }
    };


    @Override
    public boolean msgArrival(int msgId, Object arg) {
        // Stores the new codec value on the device so that updateTitle shows or hides the H.265
        // entry on the next resume; returns false.
        if (msgId == GlobalMsgID.H265_SETTING_CHANGED) {
            VLog.v(TAG, "receive notify h265 setting = " + arg);
            mDevice.params.video_codec = (Integer) arg;
        }
        return false;
    }
}
