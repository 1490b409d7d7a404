package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsLiveCacheTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.TcpAndIjkPlayerLib;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.player.LiveMediaCtrller;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.VyLiveMediaCtrller;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.WindowUtils;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @className: LivePlayerActivity
 * @description: 实时视频播放界面
 */
public class LivePlayerActivity extends AbsPlayerActivity implements IMsgObserver {
    private final static String TAG = "LivePlayerActivity";
    /** 预览等待超时 */
    private final static long PLAYBACK_BUFFER_WAIT_TIME = 40 * 1000;

    /**
     * Raw offset of the default time zone in milliseconds, taken once when the class loads and
     * excluding daylight saving. onMsg subtracts it from playback positions; in a zone at UTC+8 it
     * is 28800000.
     */
    public static final long TIMEZONE_OFFSET = TimeZone.getDefault().getRawOffset();
    /**
     * Intent extra key read in showSettingH265Dialog. The H.265 prompt appears only when the
     * launching intent set this extra to true.
     */
    public static final String IS_FROM_DEVICE_SEARCH = "is_from_device_search";


    /**
     * Device resolved from the intent in initMpLib. Most methods use it without a null check, so
     * code that runs after a failed lookup depends on the isFinish guard that finish sets.
     */
    public Device dev;
    /**
     * Track service taken from AppLib. onMsg and reInitPreviewMapTrack look up tracks and GPS
     * points in it by time.
     */
    public TrackService trackMgr = AppLib.getInstance().trackMgr;
    // 网络变化监听
    private NetworkSwitchListener swihListener;

    /**
     * Transport flags read from the operating device. isUseTcp makes the stream path the device's
     * IP address instead of its RTSP URL. A change in either flag during a device switch forces
     * the player to be rebuilt.
     */
    boolean isUseTcp = false, isSupportMp4;
    /**
     * True while OnResumePlayVTask or PlayerVTask is preparing the stream. playDevice and onResume
     * test it under resumePlayingLock and return at once when it is set.
     */
    private boolean isPreparePlaying = false;
    /**
     * Monitor that makes the check-and-set of isPreparePlaying atomic, so the resume path and the
     * device-switch path cannot both start a restart task.
     */
    private Object resumePlayingLock = new Object();
    // 是否切换了分辨率
    public boolean isSwitchResolution = false;
    // 是否切换了设备
    private boolean isSwitchDevice = false;
    private boolean isGuideViewShow = false;

    // 播放等待超时
    private VTimer waitTimer;
    // 分享时间计时
    private VTimer shareTimeCountTimer;
    /**
     * Period of the share timer in milliseconds. Each tick also adds exactly this amount to the
     * share duration.
     */
    public final int SHARE_TIME_PERIOD = 1000;
    private OnResumePlayVTask onResumePlayVTask;
    private PlayerVTask playerVTask;
    // 当前轨迹
    private GpsTrack playTrack;
    /**
     * GPS state shown while a recorded span plays back. It starts at 3, the same value
     * updateGpsStatus assigns when a track file name does not match its pattern. Changes to 0, 1
     * or 2 are pushed to the frame view only when the state actually differs.
     */
    private GpsStateInfo playSpanGpsStatus = new GpsStateInfo(3);
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * One-shot flags, so statisticOperation records at most one preview event and one playback
     * event until onPause resets them.
     */
    private boolean isNeed2StatisticPreview = true, isNeed2StatisticPlayback = true;
    public ActionBar actionBar = null;
    private InfoSimpleDlg mH265SettingDialog;
    /**
     * Update checker created in the H.265 prompt task. Its dialog and its isClickConfirm flag
     * decide whether the prompt waits or is suppressed; onStop clears that flag.
     */
    private UpdateCheckHandler mUpdateCheckHandler;
    private ImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.jac_player_title_live));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();
        setTitleCenter(actionBar,getString(R.string.jac_player_title_live));


        // isFinish is set by finish, which initMpLib calls when the device cannot be resolved.
        // Returning here keeps the code below from dereferencing a null dev.
        if (isFinish) {
            return;
        }
        if(GlobalConfig.isCarVersion()){
            hideStatusBar();
        }

        // The player uses playerWaitView as its cache view, so buffering feedback and the wait
        // page share one view.
        mLib.setCacheView(playerWaitView);
        mLib.setCurAspectRatio(2);
        onInit();
        // Device listener that is replaced on every creation and cleared in onDestroy. It closes
        // the page only when the disconnected device has the same uuid as dev, compared
        // case-insensitively. Disconnects that happen during a device rename are ignored.
        AppLib.getInstance().devMgr.thirdListener = new IDeviceStateListener() {
            @Override
            public void disconnected(Device _dev) {
                if (isFinish) {
                    return;
                }
                if (AppLib.getInstance().devMgr.isChangingDevName) {
                    return;
                }
                if (dev != null && _dev.devUuid.equalsIgnoreCase(dev.devUuid)) {
                    if (mLib != null) {
                        mLib.stop();
                        VToast.makeLong(MessageFormat.format(LivePlayerActivity.this.getString(R.string.device_msg_disconncet), _dev.getName()));
                        finish();
                    }
                }
            }

            @Override
            public void connected(Device dev) {

            }
        };
        // Without a connected operating device there is nothing to stream, so the page closes
        // before the network listener is created.
        if (dev.getCurOprDev() == null || !dev.getCurOprDev().isConnected) {
            finish();
            return;
        }
        // The recording indicator is lit only when the device reports record status support and
        // its record info says recording has started.
        setRecordStatusEnable(FeatureSupportChecker.isSupportRecordStatus(dev) && dev.getCurOprDev().recordInfo.isStarted);

        // Registered in onResume and removed in onPause and onDestroy. Losing camera Wi-Fi clears
        // the child player view. Reconnecting restarts playback of the reconnected device's
        // operating device and lets the child view show again.
        swihListener = new NetworkSwitchListener() {
            @Override
            public void onCameraWifiDisconnected(boolean isFromBackground) {
                upDateChildMediaPlayDev(true);
            }

            @Override
            public void onCameraWifiConnected(Device dev) {
                playDevice(dev.getCurOprDev());
                upDateChildMediaPlayDev(false);
            }

            @Override
            public void onInternetConnected(VNetworkInfo networkInfo) {

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting_menu) {
            Intent intent = new Intent(getContext(), DeviceSettingActivity.class);
            // Passes uuid and bssid under the same extra keys that initMpLib reads, so the
            // settings page resolves the same device.
            intent.putExtra("extra_uuid", dev.devUuid);
            intent.putExtra("extra_bssid", dev.bssid);
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onInit() {
        reInitPreviewMapTrack();
        // Subscribes this activity to the device, share, resource, alarm, live and track messages
        // that msgArrival switches on. release and onDestroy unsubscribe it. MSG_UPDATE_CAM is
        // registered with an extra argument of 100, passed as given.
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_POWEROFF_MSG, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_LOGON_FAILED, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_RECORD_STATUS_CHANGE, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_BATTARY_EXHAUSTED, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SHARE_STATE_CHANGE, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_SHARE_NETFLOE_CHANG, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_BUTTON_BATTERY_CHANGE, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.MSG_UPDATE_CAM, 100, this);
        AppLib.getInstance().vodService.register(GlobalMsgID.DEVICE_SHARE_USER_CHANGE, this);
        AppLib.getInstance().vodService.register(GlobalMsgID.APP_SHARE_STATE_CHANGE, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_IMG_DOWNLOADED, this);
        AppLib.getInstance().alarmMgr.register(GlobalMsgID.SD_DEVICE_IS_OK, this);
        AppLib.getInstance().liveMgr.register(GlobalMsgID.LIVE_PLAY_MODE_CHANGED, this);
        AppLib.getInstance().liveMgr.register(GlobalMsgID.PLAYBACK_NEXT_OR_LIVEPLAY, this);
        AppLib.getInstance().liveMgr.register(GlobalMsgID.H265_SETTING_CHANGED, this);

        trackMgr.register(GlobalMsgID.TRACK_SELF_CHANGE, this);
        trackMgr.register(GlobalMsgID.TRACK_LIVE_CACHE_ADD_GPRMC, this);
        trackMgr.register(GlobalMsgID.TRACK_LIVE_CACHE_UPDATE, this);
        trackMgr.register(GlobalMsgID.GPS_LOCATION_CHANGE, this);
        trackMgr.register(GlobalMsgID.GPS_STATE_CHANGE, this);
        trackMgr.register(GlobalMsgID.TRACK_POINT_DATA_GENERATE, this);
        if (mediaCtrl != null) {
            mediaCtrl.timeLongUser();
        }
        // Seeds the SD card and battery indicators; later changes arrive through SD_DEVICE_IS_OK
        // and DEVICE_BUTTON_BATTERY_CHANGE.
        frameSurfaceView.updateSdCardStatus(dev);
        frameSurfaceView.updateBattery(dev);
    }

    @Override
    protected void asynMsgExt(Message msg) {
        // Player messages that arrive after finish are dropped, because the views they touch may
        // already be released.
        if (isFinish) {
            return;
        }
        switch (msg.what) {
            case CMD_VIDEO_OUT:
                statisticOperation();
                break;
            case CMD_HIDE_WAIT:
                showWaitPage(false, "");
                break;
            // Both codes are treated as the player having started, and they feed the one-shot
            // statistics.
            case 274:
            case 260:
                VLog.v(TAG, "start___player:  " + msg.what);
                statisticOperation();
                break;
            case 259: //开始缓冲
                // Buffering is tracked only while the controller's curLiveMode is 2. A cache_value
                // of 100 or more schedules message 515 to hide the wait view 1.5 s later. A lower
                // value cancels that pending hide and shows the buffering text. For example, 100
                // followed by 40 within 1500 ms keeps the view up. Without a bundle, the buffering
                // text is shown directly.
                if (((LiveMediaCtrller) mediaCtrl).curLiveMode == 2) {
                    if (msg.obj != null) {
                        Bundle data = (Bundle) msg.obj;
                        int percent = data.getInt("cache_value");
                        if (percent >= 100) {
                            if (playerWaitView.getVisibility() == View.VISIBLE) {
                                uiHandler.sendEmptyMessageDelayed(515, 1500);
                            }
                        } else {
                            uiHandler.removeMessages(515);
                            if (playerWaitView.getVisibility() != View.VISIBLE) {
                                showWaitPage(true, getString(R.string.play_buffering));
                            }
                        }
                    } else {
                        showWaitPage(true, getString(R.string.play_buffering));
                    }
                    isBuffering = true;
                }
                break;
            case 515:
                // Delayed hide posted by the buffering case. isBuffering is cleared even if the
                // view was already hidden.
                if (playerWaitView.getVisibility() == View.VISIBLE) {
                    showWaitPage(false, "");
                }
                isBuffering = false;
                break;
            default:
                break;
        }
    }

    private void statisticOperation() {
        // Records the first start in preview mode and the first start in the other mode
        // separately. Each flag is cleared before its event is sent, so repeated start messages
        // add nothing until resetStatisticFlag runs.
        if (mediaCtrl != null) {
            if (mediaCtrl.isPreviewMode()) {
                if (isNeed2StatisticPreview) {
                    isNeed2StatisticPreview = false;
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW));
                }
            } else {
                if (isNeed2StatisticPlayback) {
                    isNeed2StatisticPlayback = false;
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK));
                }
            }
        }
    }

    private void resetStatisticFlag() {
        isNeed2StatisticPreview = true;
        isNeed2StatisticPlayback = true;
    }

    /**
     * 根据MediaCtrller的需要播放的Dev，重新进行视频流播放
     */
    public void playDeviceByMediaCtrller(Device dev) {
        playDevice(dev);
    }

    /**
     * Restarts the live stream for the given device, with the whole decision made under
     * resumePlayingLock. It returns while a restart is preparing or no player exists. Otherwise it
     * acts only if the player is idle or ended, or a device or resolution switch was flagged;
     * those flags are consumed here. In curLiveMode 1 it sets isPreparePlaying and starts
     * PlayerVTask, which clears the flag when it posts to a live activity. In other modes the
     * controller replays with the argument -1.
     */
    private void playDevice(Device dev) {
        if (isFinish) {
            return;
        }
        synchronized (resumePlayingLock) {
            if (isPreparePlaying) {
                VLog.v(TAG, "isResumePlaying:" + isPreparePlaying);
                return;
            }
            if (mLib == null) {
                VLog.v(TAG, "mLib == null");
                return;
            }

            if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE
                    || mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END
                    || isSwitchDevice || isSwitchResolution) {
                VLog.v(TAG, "network resume play to live.");
                isSwitchDevice = false;
                isSwitchResolution = false;
                if (((LiveMediaCtrller) mediaCtrl).curLiveMode == 1) {
                    isPreparePlaying = true;
                    playerVTask = new PlayerVTask(this, dev);
                    playerVTask.startVTask();
                } else {
                    ((LiveMediaCtrller) mediaCtrl).replayMedia(-1);
                }
            }
        }
    }

    /**
     * Resolves dev from the intent extras and builds the player. A failed lookup or a disconnected
     * device finishes the page. The resolved device becomes the current connected device only when
     * none is set yet. Frame mode 2 is used when GPS is supported, otherwise 1. The factory is
     * asked for player type 7, with TcpAndIjkPlayerLib as the fallback when it returns null.
     * Hardware decoding is switched on last.
     */
    @Override
    protected void initMpLib() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");

        VLog.v(TAG, "device uuid : " + uuid + ",bssid:" + bssid);
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        if (dev != null && dev.isConnected) {
            if (AppLib.getInstance().devMgr.getCurConnectDev() == null) {
                AppLib.getInstance().devMgr.setCurConnectDev(dev);
            }
            upDateChildMediaPlayDev(false);
            if (FeatureSupportChecker.isSuporGps(dev)) {
                playerFrameLay.setFrameMode(2);
            } else {
                playerFrameLay.setFrameMode(1);
            }
            if (dev.devApiType == 1)
                frameSurfaceView.gestureEnable = false;
            isUseTcp = dev.getCurOprDev().isLiveTcp();
            isSupportMp4 = dev.getCurOprDev().isSupportMp4();
            VLog.v(TAG, "---device version :" + dev.version + ",dev api type:" + dev.devApiType + "isUseTcp:" + isUseTcp + ",support mp4:" + isSupportMp4);
            if (isUseTcp) {
                strVideoPath = dev.getCurOprDev().ipAddrStr;
            } else {
                strVideoPath = dev.getCurOprDev().getRtspUrl();
            }
            mLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, this, 7, true);
            if (mLib == null) {
                mLib = new TcpAndIjkPlayerLib(mSurfaceView, this, true);
            }
            mLib.setShowSurfaceViewBottom(true);
            // Takes effect only on the one model that isMini3 matches. It must come after mLib is
            // created, because it calls into the player.
            setPercent2Start(10);
            mLib.init();
            mLib.setAvDataPort(dev.getCurOprDev().avDataPort);

            mLib.setHwDecodeMode(true);
        } else {
            VLog.i(TAG, "initMpLib faild device uuid : " + uuid + ",bssid:" + bssid + " " + dev);
            finish();
        }
    }

    private void setPercent2Start(int percent) {
        if (isMini3()) {
            mLib.setPercent2Start(percent);
        }
    }

    /**
     * Compares the model string derived from dev; dev must be non-null here.
     */
    private boolean isMini3() {
        return VerConstant.modeMatchMethod(dev).equals("BelteTix Mini3");
    }

    /**
     * Rebuilds the controller overlay inside control_surface_view. Only devices with API type 0
     * inflate the overlay and create a VyLiveMediaCtrller; for other devices mediaCtrl keeps its
     * previous value, and the casts below assume it is a LiveMediaCtrller. The wait view is made
     * visible until buffering or a start message hides it.
     */
    @Override
    protected void initOsd() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
        mediaCtrlView.removeAllViews();
        if (dev == null || isFinish)
            return;
        if (dev.devApiType == 0) {
            View playerControl = inflater.inflate(R.layout.player_live_osd_vy, null);
            mediaCtrlView.addView(playerControl);
            cropView = (ImageView) mediaCtrlView.findViewById(R.id.menu_player_crop_btn);
            mediaCtrl = new VyLiveMediaCtrller(this, mLib, mediaCtrlView);
            ((VyLiveMediaCtrller)mediaCtrl).setFrameVerShowView(frameVerShow);
        }
        ((LiveMediaCtrller) mediaCtrl).updateStausWhenLive(dev);
        mediaCtrl.init();
        ((MediaCtrlLineLayouter) mediaCtrlView).setMediaCtrl(mediaCtrl);
        ((MediaCtrlLineLayouter) mediaCtrlView).setmFrameSurfaceView(frameSurfaceView, frameVerShow, frameHorShow);
        playerWaitView.setVisibility(View.VISIBLE);


        // Called by the controller when the user switches camera; param is the mode as an Integer.
        // The callback re-reads the transport flags from the new operating device and computes
        // libChanged. For example, TCP true before and false now gives 1, while unchanged flags
        // give 0. Mode 1 lets the child player show; other modes clear it. isSwitchDevice makes
        // playDevice restart even when the player is not idle.
        mediaCtrl.setBtnSwitchDevCallback(new VCallBack() {
            @Override
            public Object callBack(Object param) {
                if (dev != null) {
                    VLog.d(TAG, "setBtnSwitchDevCallback:dev:" + dev.model);
                    int mode = (Integer) param;
                    isSwitchDevice = true;
                    boolean lastIsUseTcp = isUseTcp;
                    boolean lastIsSuportMp4 = isSupportMp4;
                    isUseTcp = dev.getCurOprDev().isLiveTcp();
                    isSupportMp4 = dev.getCurOprDev().isSupportMp4();
                    int libChanged = (lastIsUseTcp == isUseTcp && lastIsSuportMp4 == isSupportMp4) ? 0 : 1;
                    if (isUseTcp) {
                        strVideoPath = dev.getCurOprDev().ipAddrStr;
                    } else {
                        strVideoPath = dev.getCurOprDev().getRtspUrl();
                    }
                    if (mode == 1) {
                        upDateChildMediaPlayDev(false);
                    } else {
                        upDateChildMediaPlayDev(true);
                    }
                    if (libChanged != 0) {
                        // The old player is released as in release(), and the new one is handed to
                        // the controller and its playback switcher. Here the factory is asked with
                        // type 6 and there is no TCP/IJK fallback as in initMpLib.
                        mLib.stop();
                        mLib.destory();
                        mLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, LivePlayerActivity.this, 6, true);
                        mLib.init();
                        mLib.setAvDataPort(dev.getCurOprDev().avDataPort);

                        setPercent2Start(10);
                        mLib.setHwDecodeMode(true);
                        mediaCtrl.updateMediaPlayerLib(mLib);
                        ((LiveMediaCtrller) mediaCtrl).updateStausWhenLive(dev);
                    }
                    playDevice(dev.getCurOprDev());
                }
                return null;
            }
        });
    }

    /**
     * Showing the wait page restarts the 40 s wait timer, and hiding it cancels the timer.
     */
    private void showWaitPage(boolean isShow, String content) {
        if (isShow) {
            startWaitTimmer();
            playerWaitText.setText(content);
            playerWaitView.setVisibility(View.VISIBLE);
        } else {
            playerWaitText.setText(content);
            playerWaitView.setVisibility(View.GONE);
            stopWaitViewTimer();
        }
    }

    private void startWaitTimmer() {
        // Any earlier timer is cancelled first, so at most one timeout is pending. VTimerTask
        // holds the activity only weakly.
        stopWaitViewTimer();
        waitTimer = new VTimer("wait_show_timer");
        waitTimer.schedule(new VTimerTask(this), PLAYBACK_BUFFER_WAIT_TIME);
    }

    public void stopWaitViewTimer() {
        VLog.v(TAG, "stop wait Timer.");
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Only a non-null device whose devType is 1 asks for its AP Wi-Fi to be restored.
        return dev != null && (dev.devType == 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the stream and shows the loading text with the wait timer cancelled, so the page
        // cannot time out while paused; onResume starts a new timer if the view is still visible.
        // Resetting the statistic flags lets the next start count again.
        if (!isFinish) {
            mLib.stop();
            stopWaitViewTimer();
            playerWaitText.setText(getString(R.string.comm_loading));
            playerWaitView.setVisibility(View.VISIBLE);
        }
        netMgr.unRegisterNetworkSwitchListener(swihListener);
        resetStatisticFlag();
    }

    private void startShareTimeCounter() {
        stopShaTimeCountTimer();
        shareTimeCountTimer = new VTimer("share_time_counter");
        // Repeating timer with no initial delay and a 1000 ms period. Each tick adds 1000 ms to
        // the share duration of the current connected device's vod-relative device, then posts a
        // refresh of both time displays to the application UI handler instead of touching views in
        // the timer callback.
        shareTimeCountTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLib.getInstance().devMgr.getCurConnectDev().vodRelativeDev.shareInfo.shareDurationAdd(SHARE_TIME_PERIOD);
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        frameHorShow.refreshVodTime();
                        frameSurfaceView.refreshVodTime();
                    }
                });
            }
        }, 0, SHARE_TIME_PERIOD);

    }

    private void stopShaTimeCountTimer() {
        if (shareTimeCountTimer != null) {
            shareTimeCountTimer.cancel();
            shareTimeCountTimer = null;
        }
    }

    @Override
    public void onResume() {
        if (!isFinish) {
            netMgr.registerNetworkSwitchListener(swihListener);
        }
        super.onResume();
        // Restart logic runs only for a connected device on a page that is not finishing. When the
        // phone is on this camera's Wi-Fi and the player is idle or ended, OnResumePlayVTask is
        // started under the lock. If a restart is already preparing, the rest of onResume is
        // skipped. A paused player simply resumes.
        if (!isFinish && dev.isConnected) {
            boolean isCurContectDev = netMgr.isCameraWifiConnected(dev);
            VLog.v(TAG, "dev.bssid:" + dev.bssid + ",isConnectedByBSSID(dev.bssid):" + isCurContectDev + ",play status:" + (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE || mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END));
            if (isCurContectDev && (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE
                    || mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END)) {
                synchronized (resumePlayingLock) {
                    if (isPreparePlaying) {
                        VLog.v(TAG, "isResumePlaying:" + isPreparePlaying);
                        return;
                    }
                    isPreparePlaying = true;
                    onResumePlayVTask = new OnResumePlayVTask(this);
                    onResumePlayVTask.startVTask();
                }
            } else if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
                mLib.play();
            }
            netMgr.registerNetworkSwitchListener(swihListener);
            // The share user list and the share time counter run only while dev is sharing and
            // supports remote video; otherwise the list is hidden.
            if (dev.vodRelativeDev.isSharing() && dev.isSupportRemoteVedio() && frameMapView != null) {
                frameMapView.setShareUserListVisibility(true);
                startShareTimeCounter();
            } else if (frameMapView != null) {
                frameMapView.setShareUserListVisibility(false);
                stopWaitViewTimer();
            }
            // A wait view left visible by onPause gets a fresh 40 s timeout here.
            if (playerWaitView.getVisibility() == View.VISIBLE) {
                startWaitTimmer();
            }
            if (frameMapView != null) {
                frameMapView.setmActivity(LivePlayerActivity.this);
            }
            // If the handshake service is not running, it is enabled, then stopped and started so
            // that it begins from a fresh start.
            if (!ShakeHandsService.isALive) {
                VLog.i(TAG, "the mailbox is not alive,restart it.");
                Intent serviceIntent = new Intent(this, ShakeHandsService.class);
                ShakeHandsService.setEnable(true);
                stopService(serviceIntent);
                startService(serviceIntent);
            }
            //更改横竖屏切换显示状态
            if(!frameSurfaceView.isLandscape){
                showGuideLivePlayerPortActivity();
                actionBar.show();
            }else{
                actionBar.hide();
            }

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideStatusBar();
            }
            AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.LIVE_PLAY_SHOW_COLLECTDRIVEDATA_DLG, this);
            // 切到前台,提示设置为H.265显示dialog
            showSettingH265Dialog();
            ((VyLiveMediaCtrller) mediaCtrl).curLiveMode = 1;
            // curLiveMode was just set to 1, so both H.265 checks below take their non-playback
            // branches and the playback H.265 tag is hidden.
            updateH265Warn();
            updatePlaybackH265();
        } else {
            VLog.v(TAG, "onResume dev.isConnected:" + dev.isConnected);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hands the controller a play time of 2147483647 with a second value of 0 when the page
        // stops.
        mediaCtrl.setPlaytime(2147483647L, 0L);
        // Clearing the confirm flag lets the H.265 prompt be considered again on the next resume.
        if (mUpdateCheckHandler != null) {
            mUpdateCheckHandler.isClickConfirm = false;
        }
    }

    /**
     * Decides whether the end of a stream closes the page. With no device, or an API type other
     * than 0, the page closes only when interruptMainTh is non-zero. For API type 0 without
     * association, it always closes. For an associated device, the ended stream's playingurl and
     * playingport are compared with dev's own address and port. A match closes the page.
     * Otherwise, if the operating device is not dev, associatDevSwitchDev is called and the page
     * stays open. Missing data compares an empty url and port 0.
     */
    @Override
    public void playEnd(int interruptMainTh, Bundle data) {
        if (dev == null || dev.devApiType != 0) {
            if (interruptMainTh != 0) {
                super.playEnd(interruptMainTh, data);
                this.finish();
            }
            return;
        }
        if (!dev.isAssociated()) {
            super.playEnd(interruptMainTh, data);
            this.finish();
        } else {
            String playingUrl = "";
            int playingPort = 0;
            if (data != null) {
                playingUrl = data.getString("playingurl", "");
                playingPort = data.getInt("playingport", 0);
            }
            VLog.v(TAG, "playingIp=" + playingUrl + ",playingPort=" + playingPort);
            if (playingUrl.equals(dev.ipAddrStr) && playingPort == dev.avDataPort) {
                super.playEnd(interruptMainTh, data);
                this.finish();
            } else {
                if (!dev.getCurOprDev().equals(dev)) {
                    dev.associatDevSwitchDev();
                }
            }
        }
    }

    /**
     * Called from finish after isFinish is set. It clears the child player view and drops the
     * device, resource, track and alarm subscriptions. The live, vod and network listeners are
     * removed only in onDestroy.
     */
    @Override
    public void release() {
        super.release();
        stopWaitViewTimer();
        upDateChildMediaPlayDev(true);
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().localResMgr.unRegister(GlobalMsgID.RESOURCE_IMG_DOWNLOADED, this);
        AppLib.getInstance().trackMgr.unRegister(this);
        AppLib.getInstance().alarmMgr.unRegister(this);
    }

    /**
     * Every message is re-posted to uiHandler and handled there, and false is returned at once.
     * msgData is cast according to the message: a Device for power-off, a Boolean for record
     * status, a GpsStateInfo, a GpsRmcInfo, a file path String, a PLAYBACK_STATUS, or an Integer
     * codec.
     */
    @Override
    public boolean msgArrival(final int globalMsgID, final Object msgData) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (globalMsgID) {
                    case GlobalMsgID.DEVICE_POWEROFF_MSG:
                        // 设备断开提示
                        VToast.makeLong(MessageFormat.format(LivePlayerActivity.this.getString(R.string.device_msg_disconncet),
                                ((Device) msgData).getName()));
                        // Power-off of a post camera device still shows the toast, but the page
                        // stays open.
                        if (((Device) msgData).isPostCamDev()) {
                            VLog.v(TAG, "PostCamDev don't finish");
                            return;
                        }
                        finish();
                        break;
                    case GlobalMsgID.DEVICE_LOGON_FAILED:
                        finish();
                        break;
                    case GlobalMsgID.DEVICE_SHARE_STATE_CHANGE:
                        // Sharing that starts shows and refreshes the share list and starts the
                        // counter; sharing that stops hides the list and stops the counter. The
                        // stop-share button is re-initialised in both cases.
                        if (dev.vodRelativeDev.isSharing() && dev.isSupportRemoteVedio() && frameMapView != null) {
                            frameMapView.setShareUserListVisibility(true);
                            frameMapView.refreshShareData();
                            startShareTimeCounter();
                        } else if (frameMapView != null) {
                            frameMapView.setShareUserListVisibility(false);
                            stopShaTimeCountTimer();
                        }
                        ((VyLiveMediaCtrller) mediaCtrl).initStopShareBtn();
                        break;
                    case GlobalMsgID.DEVICE_SHARE_USER_CHANGE:
                        if (frameMapView == null) {
                            return;
                        }
                        frameMapView.refreshShareData();
                        break;
                    case GlobalMsgID.DEVICE_RECORD_STATUS_CHANGE:
                        // Null record data counts as not recording.
                        setRecordStatusEnable((FeatureSupportChecker.isSupportRecordStatus(dev)) && (msgData != null && (Boolean) msgData));
                        break;
                    case GlobalMsgID.DEVICE_BUTTON_BATTERY_CHANGE:
                        if (frameSurfaceView != null)
                            frameSurfaceView.updateBattery(dev);
                        break;
                    case GlobalMsgID.SD_DEVICE_IS_OK:
                        if (frameSurfaceView != null)
                            frameSurfaceView.updateSdCardStatus(dev);
                        break;
                    case GlobalMsgID.MSG_UPDATE_CAM:
                        finish();
                        break;
                    case GlobalMsgID.DEVICE_BATTARY_EXHAUSTED:
                        mStatusView.showFatalInfo(true, getString(R.string.dev_battery_exhausted));
                        break;

                    case GlobalMsgID.GPS_STATE_CHANGE:
                        // GPS state changes only matter in preview mode. The frame mode is
                        // re-chosen from GPS support before the new state is drawn.
                        if (mediaCtrl == null || !mediaCtrl.isPreviewMode()) {
                            return;
                        }
                        if (FeatureSupportChecker.isSuporGps(dev)) {
                            playerFrameLay.setFrameMode(2);
                        } else {
                            playerFrameLay.setFrameMode(1);
                        }
                        VLog.v(TAG, "GlobalMsgID.GPS_STATE_CHANGE updateFrameView ");
                        playerFrameLay.updateFrameView(msgData == null ? null : (GpsStateInfo) msgData);
                        break;
                    case GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE:
                        mediaCtrl.onOprDevSwitch();
                        break;
                    case GlobalMsgID.TRACK_LIVE_CACHE_ADD_GPRMC:
                        if (frameMapView == null) {
                            return;
                        }
                        final GpsLiveCacheTrack _track = (GpsLiveCacheTrack) msgData;
                        break;
                    case GlobalMsgID.TRACK_LIVE_CACHE_UPDATE:
                        updateOverlayLiveCache();
                        break;
                    case GlobalMsgID.TRACK_SELF_CHANGE:
                        if (frameMapView == null) {
                            return;
                        }
                        // While a track is being played, only a change to that same track
                        // refreshes the three views. With no track chosen in preview mode, the
                        // preview track is reloaded.
                        if (playTrack != null) {
                            if (playTrack.equals(msgData)) {
                                frameHorShow.updateTrack(playTrack);
                                frameMapView.refreshGpsTrack(playTrack);
                                frameSurfaceView.updateGpsTrack(playTrack);
                            }
                        } else {
                            if (mediaCtrl.isPreviewMode()) {
                                reInitPreviewMapTrack();
                            }
                        }
                        break;
                    case GlobalMsgID.TRACK_POINT_DATA_GENERATE:
                        if (frameMapView == null) {
                            return;
                        }
                        break;
                    case GlobalMsgID.RESOURCE_IMG_DOWNLOADED:
                        final String path = (String) msgData;
                        showCaptureThumb(path);
                        break;
                    case GlobalMsgID.GPS_LOCATION_CHANGE:
                        // Location updates without a controller or without data are dropped;
                        // otherwise they reach the views only in preview mode with a map present.
                        if (mediaCtrl == null || msgData == null) {
                            return;
                        }
                        // 预览模式更新位置
                        if (mediaCtrl.isPreviewMode() && frameMapView != null) {
                            final GpsRmcInfo rmcInfo = (GpsRmcInfo) msgData;
                            frameHorShow.updateLocation(rmcInfo);
                            if (frameMapView != null) {
                                frameMapView.updateLocation(rmcInfo);
                            }
                            frameSurfaceView.updateGpsRmcInfo(rmcInfo);
                        }
                        break;
                    case GlobalMsgID.LIVE_PLAY_MODE_CHANGED:
                    case GlobalMsgID.PLAYBACK_NEXT_OR_LIVEPLAY:
                        ILiveStateListener.PLAYBACK_STATUS status = (ILiveStateListener.PLAYBACK_STATUS) msgData;
                        // PLAYBACK_STATUS.playback clears the child player view; any other status
                        // lets upDateChildMediaPlayDev show it again.
                        upDateChildMediaPlayDev(status == ILiveStateListener.PLAYBACK_STATUS.playback);
                        // 更新h.265的提示ui
                        updateH265Warn();
                        // 更新Playback界面中当前播放的文件视频格式
                        updatePlaybackH265();
                        break;
                    case GlobalMsgID.H265_SETTING_CHANGED:
                        VLog.v(TAG, "receive notify h265 setting = " + String.valueOf(msgData));
                        // Only the stored codec value changes here; the H.265 warning views are
                        // not refreshed by this message.
                        dev.params.video_codec = (Integer) msgData;
                        break;
                    default:
                        break;
                }
            }
        });
        return false;
    }

    /**
     * Chooses what the small child player shows. true always clears it. false shows the other
     * camera of an associated pair: the slave when dev itself is being operated, and dev
     * otherwise. It is cleared when dev is disconnected, not associated, or unable to switch.
     */
    public void upDateChildMediaPlayDev(boolean isVisible) {
        if (isVisible) {
            frameSurfaceView.updateChildMediaPlayer(null);
            return;
        }
        if (dev == null)
            return;
        if (!dev.isConnected || !dev.isAssociated() || !dev.isSupportSwitch()) {
            frameSurfaceView.updateChildMediaPlayer(null);
            return;
        }

        Device activeDev = dev;
        if (dev.getCurOprDev().equals(dev)) {
            activeDev = dev.getSlaveDev();
        }
        frameSurfaceView.updateChildMediaPlayer(activeDev);
    }

    /**
     * Handles messages with id android.R.attr.label, where argv is a Long time in milliseconds. A
     * time whose seconds are below Integer.MAX_VALUE is a playback time and is shifted by
     * TIMEZONE_OFFSET. Integer.MAX_VALUE * 1000 = 2147483647000 gives 2147483647 seconds, which is
     * not below the limit, so it stays unshifted and counts as preview; reInitPreviewMapTrack uses
     * the same value. The track is looked up again only when none is set or the time falls outside
     * start to start plus duration.
     */
    @Override
    public void onMsg(int msgId, Object argv) {
        if (msgId == android.R.attr.label) {
            long pos = (Long) argv;
            if (pos / 1000 < Integer.MAX_VALUE) {
                pos -= TIMEZONE_OFFSET;
            }
            if (playTrack == null) {
                playTrack = trackMgr.findTrackByTime(pos);
                updateOverlay(playTrack);
            } else {
                if (pos < playTrack.start || playTrack.start + playTrack.duration < pos) {
                    playTrack = trackMgr.findTrackByTime(pos);
                    updateOverlay(playTrack);
                }
            }
            final GpsRmcInfo info = trackMgr.findPointByTime(pos);
            VLog.v(TAG, "GpsRmcInfo " + pos + " " + TimeUtils.formatFull(pos, true) + info);
            final boolean isPreview = (pos / 1000 >= Integer.MAX_VALUE);
            final long mPlayTime = isPreview ? System.currentTimeMillis() : pos;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatus(isPreview, playTrack);
                    // A known GPS point updates the location on all three views. Without one, a
                    // playback time (not preview) only moves the play time shown.
                    if (info != null && frameMapView != null) {

                        frameHorShow.updateLocation(info);
                        if (frameMapView != null) {
                            frameMapView.updateLocation(info);
                        }
                        frameSurfaceView.updateGpsRmcInfo(info);
                    } else {
                        if (!isPreview) {
                            if (frameMapView != null) {
                                frameHorShow.setPlayTime(mPlayTime);
                                if (frameMapView != null) {
                                    frameMapView.setPlayTime(mPlayTime);
                                }
                                frameSurfaceView.setPlayTime(mPlayTime);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * In preview, the tracker's live GPS state is shown. In playback, a missing track or one with
     * alreadyTime of 0 or less sets state 0. Otherwise the file name must match GPS_, 14 digits, 1
     * to 8 digits, and an optional pair of numbers, with the last number read into satellite. For
     * GPS_11111111111111_60_4_3.txt that value is 3, which gives state 2. A value below 2, or a
     * name without the pair, gives state 1. A name that does not match sets state 3.
     */
    private void updateGpsStatus(boolean isPreview, final GpsTrack track) {
        if (isPreview) {
            playerFrameLay.updateFrameView(trackMgr.gpsStateInfo, true);
        } else {
            if (track == null || track.alreadyTime <= 0) {
                if (playSpanGpsStatus.state != 0) {
                    playSpanGpsStatus.state = 0;
                    playerFrameLay.updateFrameView(playSpanGpsStatus, true);
                }
            } else {
                Matcher m = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt").matcher(track.trackFileName);
                if (!m.matches()) {
                    playSpanGpsStatus.state = 3;
                } else {
                    String satellite = m.group(5);

                    if (StringUtils.isEmpty(satellite) || Integer.parseInt(satellite) < 2) {
                        if (playSpanGpsStatus.state != 1) {
                            playSpanGpsStatus.state = 1;
                            playerFrameLay.updateFrameView(playSpanGpsStatus, true);
                        }
                    } else {
                        if (playSpanGpsStatus.state != 2) {
                            playSpanGpsStatus.state = 2;
                            playerFrameLay.updateFrameView(playSpanGpsStatus, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works only when a map view exists. It pushes the live GPS state, then loads the track at
     * time Integer.MAX_VALUE * 1000 (the time onMsg treats as preview) into playTrack and into the
     * map and surface views. The overlay updates then run on a separate VRunnable thread.
     */
    private void reInitPreviewMapTrack() {
        if (frameMapView == null) {
            return;
        }

        playerFrameLay.updateFrameView(trackMgr.gpsStateInfo, true);

        playTrack = trackMgr.findTrackByTime(Integer.MAX_VALUE * 1000l);
        frameMapView.updateLocation(trackMgr.getCurrLastLocation());
        frameMapView.refreshGpsTrack(playTrack);
        frameSurfaceView.updateGpsTrack(playTrack);
        new VRunnable("live_map_init_thread") {
            @Override
            public void vrun() {
                updateOverlayLiveCache();
                updateOverlay(playTrack);
            }
        }.start();
    }

    public void setRecordStatusEnable(boolean enable) {
        mStatusView.showRecStaus(enable);
        mediaCtrl.updateRecordMenuStatus(enable);
    }


    @Override
    public void finish() {
        isFinish = true;
        release();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopShaTimeCountTimer();
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().trackMgr.unRegister(this);
        AppLib.getInstance().devMgr.thirdListener = null;
        netMgr.unRegisterNetworkSwitchListener(swihListener);
        AppLib.getInstance().liveMgr.unRegister(this);
        AppLib.getInstance().vodService.unRegister(this);
        closeH265SettingDialog();
        restoreOtherResourceDownloading();
    }

    /**
     * @return void
     * @Title: restoreOtherResourceDownloading
     * @Description: 预览结束时恢复视频文件的下载
     */
    private void restoreOtherResourceDownloading() {
        if (dev == null || dev.getCurOprDev() == null)
            return;

        // Only two model strings get their downloads restored; every other device returns here.
        if (!"BelteTix miniONE".equals(VerConstant.modeMatchMethod(dev))
                && !"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev))) {
            return;
        }

        //设备断开连接后,不恢复下载
        if (!dev.isConnected) {
            VLog.v(TAG, "!dev.isConnected return.");
            return;
        }

        VLog.v(TAG, "device is miniOne, restore other resource download");
        // The super-download switch is turned off on a background thread, and the download steps
        // below do not wait for it.
        new VRunnable("setSuperDownloadEnable") {
            @Override
            public void vrun() {
                AppLib.getInstance().devMgr.setSuperDownloadEnable(dev.getCurOprDev(), false);
            }
        }.start();

        DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(dev.getCurOprDev());
        if (deviceDownloadMgr != null) {
            deviceDownloadMgr.cancelDownLoadStopLitener();
        }
        // 恢复自动下载任务
        if (dev.getCurOprDev().isAutoDown && deviceDownloadMgr != null) {
            // With auto-download on and a download manager present, lock-video downloading resumes
            // for this device and, for a hardware-associated pair, for its linked device as well.
            // Without hardware association, the download service is started with a null argument
            // instead, and failures are only logged.
            deviceDownloadMgr.onStopDownLoadingLockVideo();
            if (dev.isAssociateByHard()) {
                DeviceDownloadMgr linkDeviceDownloadMgr;
                // slaveDev略带歧义，此处指该设备如果为slaveDev则取mainDev的下载器，mainDev则取slaveDev的下载器
                if (dev.getCurOprDev().isPostCamDev()) {
                    linkDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(dev);
                } else {
                    linkDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(dev.getSlaveDev());
                }
                if (linkDeviceDownloadMgr != null) {
                    linkDeviceDownloadMgr.onStopDownLoadingLockVideo();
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
        // Thumbnail download tasks restart for the operating device, and for a hardware-associated
        // pair also for the linked device, chosen the same way as above.
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev.getCurOprDev());
        if (playbackMgr != null) {
            playbackMgr.startDownloadThumbTask(dev.getCurOprDev());
        }
        if (dev.isAssociateByHard()) {
            PlaybackMgr linkPlaybackMgr;
            Device linkDev;
            // slaveDev略带歧义，此处指该设备如果为slaveDev则取mainDev，mainDev则取slaveDev
            if (dev.getCurOprDev().isPostCamDev()) {
                linkPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
                linkDev = dev;
            } else {
                linkPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev.getSlaveDev());
                linkDev = dev.getSlaveDev();
            }
            if (linkPlaybackMgr != null) {
                linkPlaybackMgr.startDownloadThumbTask(linkDev);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the microphone state in both the vertical frame and the controller, reapplies
        // the current locale, and redraws the H.265 warning and tag for the new orientation.
        // Outside the car version, landscape hides the status bar and portrait shows it.
        super.onConfigurationChanged(newConfig);
        frameVerShow.showRecodeState(dev.getCurOprDev().params.isOpenMIC);
        ((VyLiveMediaCtrller) mediaCtrl).showRecodeState(dev.getCurOprDev().params.isOpenMIC);
        AppLib.getInstance().configMgr.setCurLocal(AppLib.getInstance().configMgr.getCurLocale());
        int newScreenOrientation = newConfig.orientation;
        //更新h.265的提示ui
        updateH265Warn();
        // 更新Playback界面中当前播放的文件视频格式
        updatePlaybackH265();
        if(!GlobalConfig.isCarVersion()){
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                hideStatusBar();
            }else{
                showStatusBar();
            }
        }
    }

    private void doShowGuideLivePlayerLand() {
        if (cropView != null && !(boolean) VParams.getParam("land_liveplayeractivity_tagboolean", false)) {
            try {
                VParams.putParam("land_liveplayeractivity_tagboolean", true);
                getMediaCtrl().show();
                WindowUtils.isShown = true;
                enableAutoGrivate(false, true);
                new ShowcaseCoordinator.Builder(LivePlayerActivity.this, R.layout.guide_liveplayer_crop_layout).addShowcase(
                        cropView, R.id.iv_guide_icons_cut, R.id.llyt_cut)
                        .setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
                            @Override
                            public void onDismiss() {
                                enableAutoGrivate(true, false);
                                WindowUtils.isShown = false;
                            }
                        }).build();
            } catch (Throwable throwable) {
                enableAutoGrivate(true, false);
                WindowUtils.isShown = false;
            }
        }
    }

    /**
     * @return void
     * @Title: showSettingH265Dialog
     * @Description: 设备支持H.265格式时,提示用户设置窗口
     */
    private void showSettingH265Dialog() {
        // The dialog field is cleared only by closeH265SettingDialog when the dialog is still
        // showing, so once the prompt has been built it is not built again while the field is set.
        if (mH265SettingDialog != null) {
            return;
        }
        // Runs in three steps. doPre creates the update checker. doBackground polls every 500 ms
        // while the update dialog is showing and the wait view is not gone. doPost shows the
        // prompt only if the activity is shown, the phone's decode support equals HD_DECODE, the
        // codec is neither 0 nor 1 (1 being the value openH265 stores for H.265), the update
        // dialog was not confirmed, and the intent came from device search.
        new VTask<Void, Boolean>() {

            @Override
            protected void doPre() {
                //check update info
                if (mUpdateCheckHandler == null)
                    mUpdateCheckHandler = new UpdateCheckHandler(VApplication.getContext(), null);
            }

            @Override
            protected Boolean doBackground(Void param) {
                // 等待更新提示窗口消失
                while (mUpdateCheckHandler.updateInfo != null
                        && mUpdateCheckHandler.updateInfo.isShowing()
                        && playerWaitView.getVisibility() != View.GONE) {
                    VThreadUtil.sleep(500);
                }
                return true;
            }

            @Override
            protected void doPost(Boolean result) {
                if (!isActivityShow()
                        || PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE
                        || dev.params.video_codec == 0
                        || dev.params.video_codec == 1
                        || mUpdateCheckHandler.isClickConfirm
                        || !getIntent().getBooleanExtra(IS_FROM_DEVICE_SEARCH, false))
                    return;
                mH265SettingDialog = new InfoSimpleDlg(LivePlayerActivity.this, getString(R.string.h265_dialog_content),
                        2);
                mH265SettingDialog.setCancelBtnText(getString(R.string.h265_dialog_cancel_text));
                mH265SettingDialog.setConfirmBtnText(getString(R.string.h265_dialog_confirm_text));
                mH265SettingDialog.setCallback(new InfoSimpleDlg.Callback() {
                    @Override
                    public void onCancel() {
                        mH265SettingDialog.dismiss();
                    }
                });
                mH265SettingDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mH265SettingDialog.dismiss();
                        // The switch frequency is checked before anything is sent. For devices
                        // where isUnSupportSwitchH265 holds, the switch time is recorded before
                        // openH265 runs.
                        if (!VerConstant.isAllowSwitchH265Now(dev)) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    VToast.makeLong(R.string.not_switch_frequency);
                                }
                            });
                            return;
                        }
                        if (VerConstant.isUnSupportSwitchH265(dev)) {
                            VerConstant.setLastSwitchH265(System.currentTimeMillis());
                        }
                        openH265();
                    }
                });
                mH265SettingDialog.show();
            }

        };

    }

    /**
     * Saves video_codec=h265 on the device in the background. A faultNo of 0 stores codec value 1
     * locally and refreshes the warning; any other value shows the failure toast and leaves the
     * local codec unchanged.
     */
    private void openH265() {
        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void param) {
                GeneralParam generalParam = new GeneralParam();
                generalParam.strParam.put("video_codec", "h265");
                return AppLib.getInstance().devMgr.generalSaveParams(dev, generalParam).faultNo;
            }

            @Override
            protected void doPost(Integer result) {
                if (result == 0) {
                    dev.params.video_codec = 1;
                    updateH265Warn();
                } else {
                    VToast.makeShort(getString(R.string.comm_msg_set_failed));
                }
            }
        };
    }

    /**
     * @return void
     * @Title: closeH265SettingDialog
     * @Description: 关闭H.265权限设置窗口
     */
    private void closeH265SettingDialog() {
        if (mH265SettingDialog != null && mH265SettingDialog.isShowing()) {
            mH265SettingDialog.dismiss();
            mH265SettingDialog = null;
        }
    }


    /**
     * @return void
     * @Title: updateH265Warn
     * @Description: 更新H.265提示
     */
    private void updateH265Warn() {
        // In portrait, the warning lives in the vertical frame, and the landscape icon and popup
        // are hidden. In landscape, the controller is shown with its warning icon.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isShowH265Warn()) {
                frameVerShow.showH265Warn();
            } else {
                frameVerShow.hideH265Warn();
            }
            mediaCtrl.mOsdRoot.findViewById(R.id.iv_h265_warn).setVisibility(View.GONE);
            ((VyLiveMediaCtrller) mediaCtrl).closeH265WarnPopup();
        } else {
            if (isShowH265Warn()) {
                mediaCtrl.show();
                mediaCtrl.mOsdRoot.findViewById(R.id.iv_h265_warn).setVisibility(View.VISIBLE);
                // The popup is posted, so it runs on a later pass of the UI queue; it is skipped
                // if the activity is no longer shown by then.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityShow())
                            return;
                        ((VyLiveMediaCtrller) mediaCtrl).showH265WarnPopup();
                    }
                });
            } else {
                mediaCtrl.mOsdRoot.findViewById(R.id.iv_h265_warn).setVisibility(View.GONE);
                ((VyLiveMediaCtrller) mediaCtrl).closeH265WarnPopup();
            }
        }
    }

    /**
     * @return void
     * @Title: updatePlaybackH265
     * @Description: 显示是否为H.265视频
     */
    private void updatePlaybackH265() {
        // Sets the H.265 tag only in the frame that matches the current orientation; the other
        // frame's tag is left as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isShowH265Tag()) {
                frameVerShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            } else {
                frameVerShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        } else {
            if (isShowH265Tag()) {
                frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            } else {
                frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return boolean
     * @Title: isShowH265Warn
     * @Description: 是否显示H.265编码提示(设备开启H.265且手机为软解码, 回放模式下还需当前视频为H.265)
     */
    private boolean isShowH265Warn() {
        VLog.v(TAG, "dev.param.video_codec = " + dev.params.video_codec + ", supportHardDecode = "
                + PhoneMgr.supportHardDecode);
        if (((VyLiveMediaCtrller) mediaCtrl).curLiveMode == 2) {
            return (dev.params.video_codec == 1)
                    && (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE)
                    && ((VyLiveMediaCtrller) mediaCtrl).isPlaybackH265Video();
        }
        return (dev.params.video_codec == 1) && (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE);
    }

    /**
     * @return boolean
     * @Title: isShowH265Tag
     * @Description: 回放模式下设备未开启H.265、手机为软解码且当前视频为H.265时显示"H.265"字样
     */
    private boolean isShowH265Tag() {
        VLog.v(TAG, "tag dev.param.video_codec = " + dev.params.video_codec + ", supportHardDecode = "
                + PhoneMgr.supportHardDecode);
        return ((VyLiveMediaCtrller) mediaCtrl).curLiveMode == 2
                && (dev.params.video_codec != 1)
                && (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE)
                && ((VyLiveMediaCtrller) mediaCtrl).isPlaybackH265Video();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void showGuideLivePlayerPortActivity(){
    }

    private void updateOverlay(GpsTrack track) {
        if (track == null) {
            return;
        }
    }

    private void updateOverlayLiveCache() {
    }


    /**
     * Wait-timeout task. It holds the activity weakly, so a pending timer does not keep the
     * activity reachable. When it fires, it posts to the UI handler, where the page shows a
     * network-busy toast and finishes, but only if the wait view is still visible.
     */
    static class VTimerTask extends TimerTask {
        private WeakReference<Context> weakReference;

        public VTimerTask(Context context) {
            weakReference = new WeakReference<Context>(context);
        }


        @Override
        public void run() {
            final LivePlayerActivity activity = (LivePlayerActivity) weakReference.get();
            if (activity != null) {
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.playerWaitView.getVisibility() == View.VISIBLE) {
                            VToast.makeShort(R.string.device_update_network_busy);
                            activity.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Restart task started by onResume. In the background, an operating device of API type 1 has
     * its record status queried and its time synced, and its play mode switched to 1. Other
     * devices request the live switch and retry once after 500 ms. The task holds the activity
     * weakly and returns false once the activity is gone or finishing.
     */
    static class OnResumePlayVTask extends WeakVTask<LivePlayerActivity, Object, Boolean> {

        public OnResumePlayVTask(LivePlayerActivity t) {
            super(t);
        }

        @Override
        protected Boolean doWeakBackground(Object param) {
            LivePlayerActivity context = weakContext.get();
            if (context != null && !context.isFinish) {
                Device dev = context.dev;
                if (dev.getCurOprDev().devApiType == 1) {
                    AppLib.getInstance().devMgr.queryRecordStatus(dev.getCurOprDev());
                    AppLib.getInstance().devMgr.synDateTime2Device(dev.getCurOprDev());
                    return AppLib.getInstance().liveMgr.playModeSwitch(dev.getCurOprDev(), 1);
                } else {
                    boolean result = AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev.getCurOprDev(), 1, "");
                    if (!result) {
                        TimeUtils.sleep(500);
                        result = AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev.getCurOprDev(), 1, "");
                    }
                    return result;
                }
            }
            return false;
        }

        /**
         * Clears isPreparePlaying and refreshes the child player whenever the activity still
         * exists, even if it is finishing. On success, the stream path is re-derived from the
         * current operating device before the player is re-initialised and pointed at it. On
         * failure, the page shows an error and closes.
         */
        @Override
        protected void doWeakPost(Boolean result) {
            LivePlayerActivity context = weakContext.get();
            if (context == null) {
                return;
            }
            if (context.isFinish || context.isFinishing() || context.isDestroy()) {
                context.isPreparePlaying = false;
                context.upDateChildMediaPlayDev(false);
                return;
            }
            if (result) {
                if (context.mediaCtrl != null && context.mLib != null) {
                    context.isUseTcp = context.dev.getCurOprDev().isLiveTcp();
                    if (context.isUseTcp) {
                        context.strVideoPath = context.dev.getCurOprDev().ipAddrStr;
                    } else {
                        context.strVideoPath = context.dev.getCurOprDev().getRtspUrl();
                    }
                    context.mLib.init();
                    context.mLib.setAvDataPort(context.dev.getCurOprDev().avDataPort);
                    context.mediaCtrl.setMediaPath(context.strVideoPath, 0);
                    ((LiveMediaCtrller) context.mediaCtrl).updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS.live, false);
                }
            } else {
                VToast.makeShort(R.string.player_playing_err);
                context.finish();
            }
            context.isPreparePlaying = false;
            context.upDateChildMediaPlayDev(false);
        }
    }

    /**
     * Restart task started by playDevice for a given device. It chooses its branch by the
     * activity's dev API type but acts on the passed device. It keeps the stream path already held
     * in strVideoPath. Its post step returns without touching isPreparePlaying when the activity
     * is gone or finishing.
     */
    static class PlayerVTask extends WeakVTask<LivePlayerActivity, Object, Boolean> {

        private Device dev;

        public PlayerVTask(LivePlayerActivity t, Device dev) {
            super(t);
            this.dev = dev;
        }

        @Override
        protected Boolean doWeakBackground(Object param) {
            LivePlayerActivity context = weakContext.get();
            if (context != null && !context.isFinish) {
                if (context.dev.devApiType == 1) {
                    AppLib.getInstance().devMgr.queryRecordStatus(dev);
                    AppLib.getInstance().devMgr.synDateTime2Device(dev);
                    return AppLib.getInstance().liveMgr.playModeSwitch(dev, 1);
                } else {
                    boolean result = AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev.getCurOprDev(), 1, "");
                    if (!result) {
                        TimeUtils.sleep(500);
                        result = AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev.getCurOprDev(), 1, "");
                    }
                    return result;
                }
            }
            return false;
        }

        @Override
        protected void doWeakPost(Boolean result) {
            LivePlayerActivity context = weakContext.get();
            if (context == null || context.isFinish || context.isFinishing() || context.isDestroy()) {
                return;
            }
            if (result) {
                if (context.mediaCtrl != null) {
                    context.mLib.init();
                    context.mLib.setAvDataPort(dev.getCurOprDev().avDataPort);
                    context.mediaCtrl.setMediaPath(context.strVideoPath, 0);
                    ((LiveMediaCtrller) context.mediaCtrl).updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS.live, false);
                }
            } else {
                VToast.makeShort(R.string.player_playing_err);
                context.finish();
            }
            context.isPreparePlaying = false;
        }
    }
}
