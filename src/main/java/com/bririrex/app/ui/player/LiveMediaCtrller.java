/*
 * Drives the player control bar for a camera device, switching between live view and recorded
 * playback from a time-based seek bar. Seek-bar drags post time-label messages to uiHandler. On
 * release, playbackLiveSwitch runs a background task: PlaybackSwitcher goes live when the progress
 * is at the maximum, or seeks into playback at the dragged date, and then curLiveMode is recorded
 * and liveMgr notified. curLiveMode and isPlaySeekDrag are shared by the drag handlers, the
 * periodic refresh and the player-position callback, so position writes are skipped while a drag
 * or switch is pending. updateStausWhenLive must set mdev before initControllerViewExt runs, and
 * destroy removes the live and network listeners registered along the way.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDlg;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * 实时控制条，另视频图标拖动方式， 直播->回放，回放->直播->盖头切换
 * 
 *
 */
public abstract class LiveMediaCtrller extends VMediaController {
    private final static String TAG = "LiveMediaCtrller";

    /** 默认直播模式 */
    public static final int LIVE_MODE    = 1;
    /** 默认回放模式 */
    public static final int PLAYBACK_MODE    = 2;
    /** 展示模式 */
    public static final int MODE_DISPLAY = 3;
    /** 录像分辨率 */
    public static final int MODE_CAPTURE_SIZE = 4;
    /** 画中画直播参数*/
    public static final int MODE_GRAPHIC_LIVE = 5;
    /** TV模式*/
    public static final int MODE_TV = 6;
    /** NVT的G-Sensor灵敏度 */
    public static final int MODE_NVT_GSENSOR = 7;
    /** 循环录制时间 */
    public static final int MODE_RECORD_INTERVAL_TIME = 8;
    /** 开关录音 */
    public static final int SWITCH_MIC = 9;
    /** 开关移动侦测 */
    public static final int SWITCH_MOTION_DET = 10;
    /** WDR启用 */
    public static final int SWITCH_WDR = 12;
    /** 开关录像 */
    public static final int SWITCH_REC = 13;
    /** 画中画模式 */
    public static final int MODE_PIC_ON_VIDEO   =   14;
    /** 开关日期戳 */
    public static final int SWITCH_DATE_IMPRINT   =   11;
    /** 参数设置：录像分辨率 */
    public static final int PARAMS_RECORD_SIZE = 1;

    /** normal update */
    public static final int UPDATE_TIME_FROM_THUMB = 0;
    /**
     * UPDATE_TIME_FROM_BAR and UPDATE_TIME_FROM_SHOW are uiHandler message codes.
     * UPDATE_TIME_FROM_SHOW carries the time to display in arg1 as epoch seconds, or
     * Integer.MAX_VALUE for live, with 1 in arg2. updatePlaybackPoint posts UPDATE_TIME_FROM_BAR
     * with no arguments.
     */
    public static final int UPDATE_TIME_FROM_BAR = 1;
    public static final int UPDATE_TIME_FROM_SHOW = 2;
    
    /**
     * Message codes that liveListener posts to uiHandler: flag 0 gives the list change, flag 3 the
     * time change and flag 2 the status update, each with the listener's object in msg.obj.
     */
    public  static final int CMD_PLAYBACK_LIST_CHANGED = 15;
    public  static final int CMD_PLAYBACK_TIME_CHANGED = 16;
    public  static final int CMD_PLAYBACK_STATUS_UPDATE = 17;

    /**
     * Codes handled in handleAsynMsgExt; showPost and sendMsgToShowPop post CMD_SHOW_POPUPVIEW
     * with a delay.
     */
    protected static final int CMD_DOWN_CAPTURE = 8194;
    /** 显示PopupView */
    protected static final int CMD_SHOW_POPUPVIEW = 69633;
    /** 显示时间裁切条 */
    protected static final int CMD_SHOW_NOR_POPUPVIEW = 69634;

    /**
     * Device being shown, set by updateStausWhenLive; initControllerViewExt, refreshControlBar,
     * hideOrShow2Kcontrol and the click handlers dereference it directly, so it must be set before
     * they run.
     */
    public  Device mdev;
    protected ImageView devResMenu;
    private TextView resNumText;
    protected ImageView micMenu;
    private ImageView settingMenu;
    /**
     * Debug-only receive-rate display: showPre samples TrafficStats into lastRxBytes and lastTime,
     * writes the formatted rate into curRxpresec, and updateViewPlayStatus copies that text into
     * rxTextview.
     */
    private TextView    rxTextview;
    private long        lastRxBytes = 0;
    private long        lastTime = 0;
    private VTimer      rxTimer;
    private String      curRxpresec = "0KB/S";
    /**
     * LIVE_MODE or PLAYBACK_MODE once known; -1 means unset, in which case refreshControlBar loads
     * it from the device capacity and isPreviewMode treats it as live.
     */
    public  int    curLiveMode = -1;
    public  boolean  isShowFullDate = false;
    protected PopupWindow menuPopWindow;
    protected DeviceParamInfo info;
    protected PlaybackMgr playbackMgr;
    public  long playbackDate = 0;
    /**
     * Player time in milliseconds at which playback progress was last advanced; 0 means no
     * baseline yet, and playProgressUpdate resets it to 0.
     */
    private long lastPlayerChangePos = 0;
    /**
     * Seek-bar progress of the last successful switch, Integer.MAX_VALUE after going live;
     * replayMedia restarts from it.
     */
    protected int lastSetPlayedProgress = 0;

    protected LiveVideoService liveMgr;
    protected PlaybackSwitcher playSwitcher;
    protected DeviceService devMgr;
    protected RelativeLayout titleBar; // 抬头布局
    protected RelativeLayout curTimeLayout; // 当前时间布局(包含时间和直播按钮)
    protected LinearLayout playback2kControl; // 2k控制界面按钮布局
    protected RelativeLayout playback2KCropMenu; // 2k裁切菜单
    protected View leftMenuLayout;
    /**
     * True until the first showPost, which defers the first popup by one second.
     */
    private boolean isFistShowPopWindow = true;
    private PopupWindow seekBarPopWindowInof;
    private PopupWindow seekBarPopWindowImg;
    /**
     * Set by onGpsStatusChange; show() does nothing while it is false, and showPopView uses it
     * with virtualBarHeigh to place the popups.
     */
    protected boolean isLandscape;
    private int virtualBarHeigh;
    private View infoPopView;
    private View imgPopView;
    public TrackService trackMgr;
    
    @Override
    protected void handleAsynMsgExt(Message msg) {
        // CMD_DOWN_CAPTURE expects an RspMsg in msg.obj and is dropped when the activity is hidden
        // or finishing, so no capture dialog opens on a window that is going away.
        switch (msg.what) {
            case CMD_SHOW_POPUPVIEW:
                showPopView();
                break;
            case CMD_SHOW_NOR_POPUPVIEW:
                // Only reveals the crop bar; the play bar layout is left as is, unlike the
                // touch-up path.
                timeCropSeekBar.setVisibility(View.VISIBLE);
                break;
            case CMD_DOWN_CAPTURE:
                if (mActivity.isActivityShow() && !mActivity.isFinishing()) {
                    handlerDownCapture((RspMsg) msg.obj);
                }
                break;
            default:
                break;
        }
    }
    
    public LiveMediaCtrller(AbsActionbarActivity act, AbsMediaPlayerLib mp, View parent) {
        super(act, mp, parent);
        // Only service references are taken here; mdev stays null until updateStausWhenLive sets
        // it.
        liveMgr = AppLib.getInstance().liveMgr;
        devMgr = AppLib.getInstance().devMgr;
    }

    @Override
    protected void initControllerViewExt() {
        // When the current operating device is a post camera, parameters come from mdev itself,
        // otherwise from the operating device; the same device choice recurs in setVFolder,
        // refreshControlBar and the click handlers.
        if (mdev.getCurOprDev().isPostCamDev()) {
            info = mdev.params;
        } else {
            info = mdev.getCurOprDev().params;
        }
        trackMgr = AppLib.getInstance().trackMgr;

        isShowTimeCropBar = true;
        // Registered here and removed again in destroy.
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(netSwitchListener);
        // Starts at the maximum, the position that stands for live.
        playSeekBar.setProgress(playSeekBar.getMax());
        playSeekBar.setPadding(0, 0, 0, 0);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onStopTrackingTouchExt(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onStartTrackingTouchExt(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Only user drags while the bar is visible update the time label, and each such
                // change resets mRefreshCount to 0.
                if (fromUser && isShowing()) {
                    mRefreshCount = 0;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = UPDATE_TIME_FROM_SHOW;
                    // At the maximum, arg1 gets Integer.MAX_VALUE, which
                    // updateTextViewWithTimeFormat shows as the live label. Otherwise the progress
                    // is converted to a date in seconds, falling back to the current time when the
                    // seek bar returns 0, since a time of 0 would be ignored by the label update.
                    if (progress >= playSeekBar.getMax()) {
                        msg.arg1 = Integer.MAX_VALUE;
                    } else {
                        int timeToshow = (int) ((TimeSeekbar) playSeekBar).getCurDateByProgress(progress);
                        msg.arg1 = timeToshow == 0 ? (int) (System.currentTimeMillis() / 1000) : timeToshow;
                    }
                    msg.arg2 = 1;
                    uiHandler.sendMessage(msg);
                }
            }

        });
        // On finger lift the play bar layout is hidden and the crop bar shown; returning false
        // leaves the event to the SeekBar, so its own tracking callbacks still run.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 抬起时显示时间裁切条，隐藏播放进度条
                if (isShowTimeCropBar && timeCropSeekBar != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        timeCropSeekBar.setVisibility(View.VISIBLE);
                        playSeekBarLay.setVisibility(View.INVISIBLE);
                        dismissPopView();
                    }
                }
                return false;
            }
        });
        // The rate text is visible only in debug mode; showPre starts the matching timer under the
        // same flag.
        rxTextview = (TextView)mOsdRoot.findViewById(R.id.rx_text);
        if (GlobalConfig.IS_DEBUG_MODE) {
            rxTextview.setVisibility(View.VISIBLE);
        } else {
            rxTextview.setVisibility(View.GONE);
        }
        currTextView = (TextView) mOsdRoot.findViewById(R.id.time_current);
        curTimeLayout = (RelativeLayout) mOsdRoot.findViewById(R.id.time_current_layout);
        // The playback manager is looked up for the current operating device, not for mdev itself.
        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev.getCurOprDev());
        devResMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_dev_res);
        if (GlobalConfig.isSuporNewAlbum()) {
            devResMenu.setBackgroundResource(0);
            devResMenu.setBackgroundResource(R.drawable.player_sel_dev_res_2new);
        }
        resNumText = (TextView) mOsdRoot.findViewById(R.id.dev_res_num_text);
        devResMenu.setOnClickListener(this);
        playback2kControl= (LinearLayout) mOsdRoot.findViewById(R.id.control_bar_2k_playback_right);
        leftMenuLayout = mOsdRoot.findViewById(R.id.controlbar_left);

        settingMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_player_setting);
        // In the car version the settings icon gets no click listener, so taps on it never reach
        // onClick.
        if (!GlobalConfig.isCarVersion())
            settingMenu.setOnClickListener(this);
        micMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_player_mic);
        micMenu.setOnClickListener(this);
        titleBar = (RelativeLayout) mOsdRoot.findViewById(R.id.title_bar);
        // Loads the device's album folder in the background and stores it as devResMenu's tag,
        // which onClick reads.
        setVFolder();
    }

    private void setVFolder() {
        // The folder lookup runs in doBackground and doPost attaches the result; until then the
        // tag is unset and a tap on devResMenu is ignored by onClick.
        new VTask<Void, VFolder>() {

            @Override
            protected VFolder doBackground(Void param) {
                VFolder myVfolder = AppLib.getInstance().localResMgr.photosModeHandler.getFolderByDevice(mdev.getCurOprDev()
                        .isPostCamDev() ? mdev : mdev.getCurOprDev());
                return myVfolder;
            }

            @Override
            protected void doPost(VFolder result) {
                devResMenu.setTag(result);
            };
        };
    }
   
    /**
     * 开始拖拽
     * 
     * @param seekBar
     */
    public void onStartTrackingTouchExt(SeekBar seekBar) {
        // Marks a drag in progress, which makes updatePlayerPosChanged and refreshControlBar skip
        // their progress writes until playbackLiveSwitch clears the flag. Pending position and
        // label messages are removed so they cannot overwrite the dragged position.
        int mCurSeekPosition = playSeekBar.getProgress();
        isPlaySeekDrag = true;
        mRefreshCount = 0;
        uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        uiHandler.removeMessages(UPDATE_TIME_FROM_SHOW);
        // Shows the date at the drag start at once, with the same zero-to-now fallback as
        // onProgressChanged.
        Message msg = uiHandler.obtainMessage();
        msg.what = UPDATE_TIME_FROM_SHOW;
        int timeToshow = (int) ((TimeSeekbar) playSeekBar).getCurDateByProgress(mCurSeekPosition);
        msg.arg1 = timeToshow == 0 ? (int) (System.currentTimeMillis() / 1000) : timeToshow;
        msg.arg2 = 1;
        uiHandler.sendMessage(msg);
        dismissPopView();
    }
    
    /**
     * 拖拽结束
     * 
     * @param seekBar
     */
    public void onStopTrackingTouchExt(SeekBar seekBar) {
        // The progress on release becomes the switch target; -1 tells playbackLiveSwitch to derive
        // the start time from that progress.
        int mCurTime = seekBar.getProgress();
        updatePlaybackPoint(mCurTime,-1, true);
        if (isShowTimeCropBar && timeCropSeekBar != null) {
            timeCropSeekBar.setVisibility(View.VISIBLE);
            playSeekBarLay.setVisibility(View.INVISIBLE);
            dismissPopView();
        }
        VLog.v(TAG, "onStopTrackingTouchExt");
        // showPopView closes any open popups itself before showing new ones.
        showPopView();
    }

    protected void updatePlaybackPoint(int progress,long time, boolean show) {
        // Restarts the position refresh first. The switch is requested only while the bar is
        // showing and show is true, and the time label update is queued afterwards either way.
        this.uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        this.uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
        if (isShowing() && show) {
            playbackLiveSwitch(progress,time);
        }
        uiHandler.removeMessages(UPDATE_TIME_FROM_BAR);
        uiHandler.sendEmptyMessage(UPDATE_TIME_FROM_BAR);
    }

    public void updateStausWhenLive(Device mdev) {
        // The listener for the previous device is removed first so it stops receiving callbacks; a
        // null device leaves mdev null and keeps the old playSwitcher.
        if(this.mdev != null)
            AppLib.getInstance().liveMgr.unRegisteLiveListener(this.mdev.id);
        this.mdev = mdev;
        if (mdev == null) {
            return;
        }
        // A new PlaybackSwitcher is built for each device, bound to the same player.
        playSwitcher = new PlaybackSwitcher(mpLib, this.mdev);
        AppLib.getInstance().liveMgr.registeLiveListener(mdev.id, liveListener);
    }

    @Override
    protected  void updateViewPlayStatus(AbsMediaPlayerLib.PLAYER_STATUS status) {
        super.updateViewPlayStatus(status);
        // Refreshes the debug rate text with the latest sample from the timer.
        rxTextview.setText(curRxpresec);
    }
    
    @Override
    public void removePalyerEventHandler(EventHandler handler) {
        super.removePalyerEventHandler(handler);
        if (playSwitcher != null) {
            // The switcher's live flag is cleared whenever the event handler is removed.
            playSwitcher.cleanLiveFlag();
        }
    }

    /**
     * 把秒数按格式转换成字符串显示，直播时显示直播文字
     */
    @Override
    protected void updateTextViewWithTimeFormat(TextView view, long time, int updateType) {
        VLog.v(TAG, "updateTextViewWithTimeFormat totalSecond :" + time);
        // A time of 0 leaves the label unchanged. Integer.MAX_VALUE or a value equal to the seek
        // bar maximum shows the live label and pins the bar to its end. Any other value is taken
        // as seconds, made positive and formatted from milliseconds, so 90 becomes 90000 ms.
        if (time == 0) {
            return;
        }
        curTimeLayout.setVisibility(View.VISIBLE);
        if (time == Integer.MAX_VALUE || time == playSeekBar.getMax()) {
            view.setText(mActivity.getResources().getString(R.string.play_mode_live));
            playSeekBar.setProgress(playSeekBar.getMax());
            return;
        }
        view.setText(TimeUtils.formatFull(Math.abs(time) * 1000, false));
    }

    public void updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS status, boolean successed) {
        // The bar moves only when the mode actually changes, to the maximum for live or to the
        // position of status.playtime for playback, so repeated reports of the same mode do not
        // make it jump.
        switch (status) {
            case live:
                if (curLiveMode != LIVE_MODE) {
                    playSeekBar.setProgress(playSeekBar.getMax());
                }
                curLiveMode = LIVE_MODE;
                break;
            case playback:
                if (curLiveMode != PLAYBACK_MODE) {
                    playSeekBar.setProgress(((TimeSeekbar) playSeekBar).getProgressByDate(status.playtime));
                }
                curLiveMode = PLAYBACK_MODE;
                break;
        }
        updateVideoTitle("");
        hideOrShow2Kcontrol();
        // After a successful live report, playbackLiveSwitch gets Integer.MAX_VALUE, which is at
        // least the maximum and so takes the live branch.
        if (successed) {
            if (curLiveMode == LIVE_MODE) {
                this.playbackLiveSwitch(Integer.MAX_VALUE,-1);
			}
		}
        updateRecordPlayMenu();
    }
    
    @Override
    protected void updatePlayerPosChanged() {
        // Skipped during a drag or a pending switch, so the player clock cannot move the thumb
        // under the user.
        if (isPlaySeekDrag) {
            return;
        }
        // Advances the bar by whole seconds of the player clock in milliseconds. The first call
        // only stores the baseline, and a step below 0 or above 30000 ms resets it without moving
        // the bar. Example: baseline 10000 and newpos 12500 give 2500 ms, 2 s, progress plus 2 and
        // a new baseline of 12500. With newpos 10700 the step is 0 s, and the method returns
        // before the baseline moves, so short steps add up over later calls.
        long newpos = mpLib.getCurTime();
        if (curLiveMode == PLAYBACK_MODE) {
            long deltainMs = 0;
            long deltainSec = 0;
            if (lastPlayerChangePos != 0) {
                deltainMs = newpos - lastPlayerChangePos;
                if (deltainMs < 0 || deltainMs > 30000) {// 异常情况
                    lastPlayerChangePos = newpos;
                    return;
                }
                deltainSec = deltainMs / 1000;
            } else {
                lastPlayerChangePos = newpos;
            }
            if (deltainSec <= 0) {
                return;
            }
            lastPlayerChangePos = newpos;
            int progress = (int) (playSeekBar.getProgress() + deltainSec);
            playSeekBar.setProgress(progress);
            // Tracking the advanced position lets replayMedia resume near the current point.
            lastSetPlayedProgress = progress;
        }
    }

    public void playProgressUpdate(long curStartTime) {
        // Jumps the bar to the date of a new playback file and clears the baseline, so the next
        // updatePlayerPosChanged only records the player time instead of adding a step across the
        // jump.
        int pos = ((TimeSeekbar) playSeekBar).getProgressByDate(curStartTime);
        lastPlayerChangePos = 0;
        playSeekBar.setProgress(pos);
    }
    
    /**
     * 刷新播放界面控制条
     * @param navShow
     */
    @Override
    protected void refreshControlBar(boolean navShow){
        // While dragging, only CMD_UPDATE_CURRPOSITION is re-posted, leaving the bar where the
        // user put it.
        if (isPlaySeekDrag) {
            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
            return;
        }
        Device dev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        // An unset mode (-1) is taken from the chosen device's capacity; in live mode the bar is
        // held at its maximum on every refresh.
        if(dev != null && -1 == curLiveMode){
            curLiveMode = dev.capacity.curLiveMode;
        }
        if (curLiveMode == LIVE_MODE) {
            playSeekBar.setProgress(playSeekBar.getMax());
        }
        updateRecordPlayMenu();
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
    }
    
    public boolean turn2LivePlay(){
        // Returns true only when playback was active and a switch to live was requested; the
        // switch itself finishes asynchronously.
        if (curLiveMode == PLAYBACK_MODE) {
            this.playbackLiveSwitch(playSeekBar.getMax(),-1);
            return true;
        }
        return false;
    }

    public void replayMedia(long startTime) {
        // Runs only while the activity is showing. If the last switch went live,
        // lastSetPlayedProgress is Integer.MAX_VALUE and this restarts live rather than playback.
        if (mActivity.isActivityShow()) {
            this.playbackLiveSwitch(lastSetPlayedProgress, startTime);
        }
    }
    
    /**
     * 从seekProgress位置切换为直播或回放
     * 
     * @param seekProgress 拖拽位置，如果是最大值，那么切换为直播
     */
    public void playbackLiveSwitch(final int seekProgress,final long startTime) {
        VLog.v(TAG, "play back or live switch.");
        // doPre disables the bar and converts the progress to a date before the background step.
        // doBackground asks PlaybackSwitcher to change the stream. doPost re-enables the bar,
        // clears isPlaySeekDrag and broadcasts the mode. curLiveMode and lastSetPlayedProgress
        // change only when the switcher succeeds.
        new VTask<Object, Boolean>() {
            int seekBarMax;
            long seekBarPross;

            @Override
            protected void doPre() {
                playSeekBar.setEnabled(false);
                seekBarMax = playSeekBar.getMax();
                // Popups are closed only when heading into playback; a switch to live keeps them
                // open.
                if (seekProgress < seekBarMax) {
                    dismissPopView();
                }
                seekBarPross = ((TimeSeekbar) playSeekBar).getCurDateByProgress(seekProgress);
            }

            @Override
            protected Boolean doBackground(Object param) {
                // Any progress at or above the maximum means live, which is why callers pass
                // getMax() or Integer.MAX_VALUE.
                if (seekProgress >= seekBarMax) {
                    if (playSwitcher.toLive(videoPath)) {
                        lastSetPlayedProgress = Integer.MAX_VALUE;
                        setPlaytime(Integer.MAX_VALUE, 0);
                        curLiveMode = LIVE_MODE;
                    }
                } else {
                    // A startTime of -1 selects the date computed in doPre; when toPlayback
                    // returns null, mode and progress stay as they were.
                    long curStartTime = startTime == -1 ? seekBarPross : startTime;
                    VLog.v(TAG, "switch playback ----seekProgress----:" + seekProgress + ",switch to data:" + curStartTime);
                    PlaybackSwitcher.SearchPlayPoint pos = playSwitcher.toPlayback(curLiveMode, curStartTime);
                    if (pos != null){
                        lastSetPlayedProgress = seekProgress;
                        setPlaytime(curStartTime, pos.offset);
                        curLiveMode = PLAYBACK_MODE;   
                    }
                }
                return true;
            }

            @Override
            protected void doPost(Boolean result) {
                playSeekBar.setEnabled(true);
                if (!result) {
                    VLog.e(TAG, "playSeekBar playbackLiveSwitch falied.");
                } else {
                    updateVideoTitle(titleStr);
                    // The broadcast reads curLiveMode after the background step, so when the
                    // switcher fails the previous mode is announced again.
                    liveMgr
                            .notifyMessage(
                                    GlobalMsgID.LIVE_PLAY_MODE_CHANGED,
                                    curLiveMode == PLAYBACK_MODE ? ILiveStateListener.PLAYBACK_STATUS.playback : ILiveStateListener.PLAYBACK_STATUS.live);
                }
                isPlaySeekDrag = false;
                updateRecordPlayMenu();
                hideOrShow2Kcontrol();
                // Called with no listener and needPlayback false, so thumbnail tasks are left
                // running and only the download part can act.
                stopOtherResourceDownloading(null,false);
            }
        };
    }
    
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener listener,boolean needPlayback) {
        // Acts only in playback mode on the two device models matched by name. Returns false when
        // there is no connected device, when model or mode does not match, or when the operating
        // device has no download manager.
        if(mdev == null || mdev.getCurConnectDev() == null){
            return false;
        }
        DeviceDownloadMgr devDownloadMgr = null;
        // 回放miniONE或mix3时停止其他资源下载
        if((curLiveMode == PLAYBACK_MODE && 
                ("BelteTix miniONE".equals(VerConstant.modeMatchMethod(mdev))
                || "BelteTix mix3".equals(VerConstant.modeMatchMethod(mdev))))
                ){
            VLog.v(TAG, "device is miniOne and now playback, stop other resource download without thumb");
            // Enables super download for the connected device on a separate runnable, so the
            // caller does not wait for it.
            new VRunnable("setSuperDownloadEnable") {
                @Override
                public void vrun() {
                    AppLib.getInstance().devMgr.setSuperDownloadEnable(mdev.getCurConnectDev(), true);
                }
            }.start();
            // With needPlayback, thumbnail downloads stop for the connected device and, for
            // hardware-associated pairs, for the paired device: mdev when operating on the post
            // camera, otherwise mdev's slave device.
            if(needPlayback){
                // 停止缩略图下载
                PlaybackMgr playbackMgr_ = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev.getCurConnectDev());
                if (playbackMgr_ != null) {
                    playbackMgr_.stopDownloadThumbTask();
                }
                // 后盖
                if (mdev.isAssociateByHard()) {
                    playbackMgr_ = mdev.getCurOprDev().isPostCamDev() ? AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev) : AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev.getSlaveDev());
                    if (playbackMgr_ != null) {
                        playbackMgr_.stopDownloadThumbTask();
                    }
                }
            }
            //非盖头模式下，停止所有下载
            if (!mdev.isAssociated()) {
                // Without any association, every download in the shared download manager is
                // stopped.
                AppLib.getInstance().localResMgr.downMgr.stop(null);
            }
            // The operating device's manager gets the caller's listener, while the paired device's
            // manager, if present, gets null.
            devDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev.getCurOprDev());
            if (devDownloadMgr != null) {
                devDownloadMgr.onStartDownLoadLockVideo(listener);
                // 后盖
                if (mdev.isAssociateByHard()) {
                    devDownloadMgr = mdev.getCurOprDev().isPostCamDev() ? AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev) : AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev.getSlaveDev());
                    if (devDownloadMgr != null) {
                        devDownloadMgr.onStartDownLoadLockVideo(null);
                    }
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * 隐藏或显示 2k布局界面
     */
    private void hideOrShow2Kcontrol() {
        // The 2K controls show only in playback on devices supporting both 2K and a small stream;
        // the crop button inside them depends on video-crop support and may be absent.
        if (mdev.getCurOprDev().isSuport2K() && 
                mdev.getCurOprDev().isSuportSmallStream() && 
                curLiveMode == PLAYBACK_MODE) {
            playback2kControl.setVisibility(View.VISIBLE);
            // 显示图裁切按钮
            if (playback2KCropMenu != null) {
                playback2KCropMenu.setVisibility(GlobalConfig.isSupportVideoCrop() ? View.VISIBLE : View.GONE);
            }
        } else {
            playback2kControl.setVisibility(View.GONE);
        }
    }
    
    /**
     * Adapter with no items: getCount returns 0, so list views never request a row from it.
     */
    public static class MenuListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            return null;
        }
    }
    
    
    /**
     * Subclasses open settings for the device chosen the same way as in initControllerViewExt.
     */
    protected abstract void intoSettingViewAction(Device m);

    protected void intoResViewAction(VFolder eidtFolder) {
        // 跳转相册页面
        String name = AppLib.getInstance().localResMgr.getAlbumNameById(eidtFolder.albumId);
        Intent intent = new Intent();
        intent.putExtra("file_list_key", eidtFolder.albumId);
        intent.putExtra("title_key", name);
        if (GlobalConfig.isSuporNewAlbum()) {
            intent.putExtra("is_from_camerasfragment", true);
            intent.setClass(mActivity, AlbumThumbActivity2New.class);
        } else {
            intent.setClass(mActivity, AlbumThumbActivity.class);
        }
        mActivity.startActivity(intent);
    }

    
    /**
     * 进入下载设置view
     * @param m
     */
    protected void intoDownloadViewAction(Device m){
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picture-in-picture button gets only the base class handling.
        if (v.getId() == R.id.menu_pic_on_video) {
            // 画中画按钮不做处理
        } else if (v.getId() == R.id.menu_player_setting) {
            intoSettingViewAction(mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev());
        } else if (v.getId() == R.id.menu_dev_res) {
            // The tag is set by setVFolder or onPerformClick; without a VFolder tag the tap is
            // ignored.
            Object obj = v.getTag();
            if (obj != null && obj instanceof VFolder) {
                VFolder eidtFolder = (VFolder) obj;
                intoResViewAction(eidtFolder);
            }
        }
    }
    
    @Override
    public void updateVideoTitle(String title) {
        super.updateVideoTitle(title);
        // The title is titleStr plus a mode label, with separate strings for the car version. Any
        // mode other than PLAYBACK_MODE, including unset, gets the live label, and the title
        // argument only goes to the base class.
        String addTitleStr = "";
        if (GlobalConfig.isCarVersion()) {
            if (curLiveMode == PLAYBACK_MODE) {
                addTitleStr = mActivity.getResources().getString(R.string.playback);
            } else {
                addTitleStr = mActivity.getResources().getString(R.string.player_live);
            }
        } else {
            if (curLiveMode == PLAYBACK_MODE) {
                addTitleStr = mActivity.getResources().getString(R.string.play_live_video_play_backing);
            } else {
                addTitleStr = mActivity.getResources().getString(R.string.play_live_video_play_live);
            }
        }
        videoTitle.setText(titleStr + " " + addTitleStr);
        if (playerFrameLayout != null && playerFrameLayout.frameVerShow != null){
            playerFrameLayout.frameVerShow.updateVideoTitle(titleStr+" "+addTitleStr);
        }
        // The play button is offered only in playback.
        playButton.setVisibility((curLiveMode==PLAYBACK_MODE)?View.VISIBLE:View.GONE);
    }
    
    @Override
    public void snapshot(){
    }

    @Override
    protected void updatePlayPostion() {
    }


    protected void showDownloadCapture(RspMsg msg) {
        String text = mActivity.getString(R.string.down_capture_progress_ing);
        CaptureProgressDlg downloadProgressDlg = new CaptureProgressDlg(mActivity, 100, text);
        DisplayMetrics dm = DisplayUtils.getDisplaySize(mActivity);
        // The dialog is 70% of the shorter screen side wide and half that tall: a 1080 by 1920
        // screen gives 756 by 378.
        int width = (int) ((dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels) * 0.7);
        downloadProgressDlg.setViewLayoutParams(width, width / 2);
        downloadProgressDlg.setMaxScale(100);
        downloadProgressDlg.isBackCancel = true;
        downloadProgressDlg.downedListener = new CaptureProgressDlg.CaptureDownedListener() {
            @Override
            public void downed(String savedFile) {
                if (mActivity.isActivityShow() && !mActivity.isFinishing()) {
                    ((AbsPlayerActivity)mActivity).showCaptureThumb(savedFile);
                }
            }
        };
        // Download starts only if the activity is visible and not finishing; the file keeps its
        // remote name and is saved under the device's trunk path.
        if (((AbsPlayerActivity) mActivity).isActivityShow() && !mActivity.isFinishing()) {
            RemotePlayCall.getInstance().actionEventCallBack(128, null);
            Device cDev = (Device) msg.device;
            String parentPath = StorageMgr.getTrunkPath(cDev, 0);
            String fileName = FileUtils.getFileName(msg.dataStr);
            String filePath = parentPath + fileName;
            boolean isLock = false;
            downloadProgressDlg.startDownload(msg.dataStr, filePath, isLock, cDev);
        }
    }


    @Override
    public boolean isPreviewMode() {
        // An unset mode counts as preview, as does live.
        return curLiveMode != PLAYBACK_MODE;
    }
    
    @Override
    public void createShareCameraDlg() {

    }
    
    @Override
    public void onPerformClick(View v,VCallBack callBack){
        super.onPerformClick(v,callBack);
        // For devResMenu the folder is looked up synchronously, stored as the tag, and
        // performClick then runs onClick, so the album opens without waiting for setVFolder.
        if (v.getId() == R.id.menu_dev_res) {
            VFolder devFolder = AppLib.getInstance().localResMgr.photosModeHandler.getFolderByDevice(mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev());
            devResMenu.setTag(devFolder);
            devResMenu.performClick();
        }else if(v.getId() == R.id.media_switch_btn){
            // Switches the operating device among the associated devices.
            mdev.getCurOprDev().associatDevSwitchDev();
        }
    }
    
    protected void showPopView() {
    	// Shows two popups over the seek bar, an image and a hint text, at the thumb position. The
    	// views are inflated once and reused, and nothing is shown when the GlobalConfig flag
    	// checked here is set or the controller is hidden.
    	if (GlobalConfig.isCustomJac) return;
        if (infoPopView == null) {
            infoPopView = View.inflate(mActivity, R.layout.video_seekbar_popuview_info_right_layout, null);
        	imgPopView = View.inflate(mActivity, R.layout.video_seekbar_popuview_img, null);
        }
        dismissPopView();
        if (!isShowing()) return;
        int locationImg = 0;
        int infoSeekBarLat = 0;
        int [] location = new int[2];
        int [] locationInfo = new int[2];
        DisplayMetrics dm = DisplayUtils.getDisplaySize(mActivity);
        int infoPopViewHigh =  (int) mActivity.getResources().getDimension(R.dimen.player_live_seekbar_popupview_info_height);
        int seekBarHeigh = (int) mActivity.getResources().getDimension(R.dimen.player_live_seekbar_height);
        int gpsHeigh = (int) mActivity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
        int long_edge = Math.max(dm.widthPixels, dm.heightPixels);
        int short_edge = Math.min(dm.widthPixels, dm.heightPixels);
        if (isLandscape) {
            // 横屏时交换长短边
            long_edge = long_edge + short_edge;
            short_edge = long_edge - short_edge;
            long_edge = long_edge - short_edge;
        }
        // The thumb x is the progress fraction of that span: progress 50 of max 100 over 1920
        // gives 960, and each popup is centred by subtracting half its measured width.
        locationImg = (int) ( (float) playSeekBar.getProgress()/playSeekBar.getMax() * (short_edge));
        infoSeekBarLat = long_edge-seekBarHeigh-imgPopView.getMeasuredHeight();
        // Portrait places the popups at half the long edge minus the GPS layout and seek bar
        // heights.
        if (!isLandscape) infoSeekBarLat = long_edge/2 - gpsHeigh - seekBarHeigh;
        location[0] = locationImg - imgPopView.getMeasuredWidth()/2;
        locationInfo[0] = locationImg - infoPopView.getMeasuredWidth()/2;
        // In playback the span loses one seek-bar height and the result shifts right by that
        // height.
        if (curLiveMode == PLAYBACK_MODE ) {
            int seekbarProgress = (int)((float)playSeekBar.getProgress()/playSeekBar.getMax() * (short_edge-seekBarHeigh) );
            location[0] = seekbarProgress - imgPopView.getMeasuredWidth()/2 + seekBarHeigh;
            locationInfo[0] = seekbarProgress - infoPopView.getMeasuredWidth()/2 + seekBarHeigh;
        }
        // Positions are clamped to 0 near the start. At the right end they stop at the edge minus
        // the virtual bar and 10 px in landscape, or at the screen edge in portrait.
        if (location[0] < imgPopView.getMeasuredWidth()) location[0] = 0;
        if (locationInfo[0] < infoPopView.getMeasuredWidth()/2) locationInfo[0] = 0;
        if (isLandscape) {
            if (location[0] + imgPopView.getMeasuredWidth() > short_edge - virtualBarHeigh) {
                location[0] = short_edge - imgPopView.getMeasuredWidth() - virtualBarHeigh - 10;
            }
            if (locationInfo[0] + infoPopView.getMeasuredWidth() > short_edge - virtualBarHeigh) {
                locationInfo[0] = short_edge - infoPopView.getMeasuredWidth() - virtualBarHeigh - 10;
            }
        } else {
            if (location[0] + imgPopView.getMeasuredWidth() > short_edge) {
                location[0] = short_edge - imgPopView.getMeasuredWidth();
            }
            if (locationInfo[0] + infoPopView.getMeasuredWidth() > short_edge) {
                locationInfo[0] = short_edge - infoPopView.getMeasuredWidth();
            }
        }
        location[1] = infoSeekBarLat;
        if (!isLandscape) location[1] -= virtualBarHeigh/2;
        // The info popup sits one info-popup height above the image popup, and in portrait both
        // are raised by half the virtual bar height.
        locationInfo[1] = location[1] - infoPopViewHigh;
        VLog.v(TAG, "locationImg=" + infoPopViewHigh+" "+locationInfo[0] + " " + locationInfo[1]);
        TextView msgView = (TextView) infoPopView.findViewById(R.id.text_info);
        // Popup creation failures are logged and swallowed; the hint text is still set afterwards.
        try {
        	seekBarPopWindowImg = new PopupView().showActionWindow(mActivity, playSeekBar, imgPopView, location);
        	seekBarPopWindowInof = new PopupView().showActionWindow(mActivity, playSeekBar, infoPopView, locationInfo);
        } catch (Exception e) {
			VLog.e(TAG, e);
		}
        // Playback shows the live-play hint and live shows the back-play hint.
        if (curLiveMode == PLAYBACK_MODE ) {
            msgView.setText(R.string.play_live_seekbar_live_play_hint);
        } else {
            msgView.setText(R.string.play_live_seekbar_back_play_hint);
        }
    }
    
    public void dismissPopView() {
        // Does nothing for popups that were never created or are already closed.
        if (seekBarPopWindowInof != null && seekBarPopWindowInof.isShowing()) {
        	seekBarPopWindowInof.dismiss();
        }
        if (seekBarPopWindowImg != null && seekBarPopWindowImg.isShowing()) {
            seekBarPopWindowImg.dismiss();
        }
    }
    
    @Override
    public void onGpsStatusChange(GpsStateInfo gpsInfo,boolean isLandscape) {
        super.onGpsStatusChange(gpsInfo,isLandscape);
        // Stores landscape state and the navigation bar height for showPopView and show.
        virtualBarHeigh = DisplayUtils.getVirtualBarHeight(mActivity, isLandscape);
        this.isLandscape = isLandscape;
    }
    
    // 播放控制条显示后的处理逻辑
    @Override
    public void showPost() {
        super.showPost();
        // The first show defers the popup by 1000 ms through CMD_SHOW_POPUPVIEW; later shows open
        // it at once.
        if (isFistShowPopWindow) {
            isFistShowPopWindow = false;
            uiHandler.removeMessages(CMD_SHOW_POPUPVIEW);
            uiHandler.sendEmptyMessageDelayed(CMD_SHOW_POPUPVIEW, 1000);
        } else {
            showPopView();
        }
    }
    
    public void sendMsgToShowPop() {
        // Any pending popup request is removed first, so repeated calls give one popup 500 ms
        // after the last call.
        uiHandler.removeMessages(CMD_SHOW_POPUPVIEW);
        uiHandler.sendEmptyMessageDelayed(CMD_SHOW_POPUPVIEW, 500);
    }
    
    // 播放控制条隐藏前的处理逻辑
    @Override
    public void hidePre(boolean anim) {
        super.hidePre(anim);
        // Cancels the rate timer and zeroes its counters, so the next showPre starts a fresh
        // sample.
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
            lastRxBytes = 0;
            lastTime = 0;
        }
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
            menuPopWindow = null;
        }
        // Undoes the touch-up swap: in live mode both bars are first reset to their end, then the
        // crop bar is hidden and the play bar layout comes back.
        if (isShowTimeCropBar && timeCropSeekBar != null) {
            setTimeCropSeekBarMax();
            timeCropSeekBar.setVisibility(View.INVISIBLE);
            playSeekBarLay.setVisibility(View.VISIBLE);
            dismissPopView();
        }
    }
    
    @Override
    public void show() {
        // Portrait never shows the bar; isLandscape stays false until onGpsStatusChange reports
        // landscape.
        if (!this.isLandscape)
            return;
        super.show();
    }

    @Override
    protected boolean allowPlayOrPause() {
        return true;
    }
    
    @Override
    public void showPre () {
        super.showPre();
        // In debug mode, received bytes are sampled every 2000 ms after a 500 ms delay. The rate
        // is the byte delta times 1000 divided by the elapsed ms, so 400000 bytes over 2000 ms
        // gives 200000 bytes per second. A zero or negative period counts as 2000 ms, and the
        // timer cancels itself once the controller is hidden.
        if (GlobalConfig.IS_DEBUG_MODE) {
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastTime = System.currentTimeMillis();
            rxTimer = new VTimer("rx_timer");
            rxTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    long nowRxByte = TrafficStats.getTotalRxBytes();
                    long nowTime = System.currentTimeMillis();
                    if (0 != lastRxBytes) {
                        long period = nowTime - lastTime;
                        if (period <= 0) {
                            period = 2000;
                        }
                        long persec = (nowRxByte - lastRxBytes) * 1000 / period;
                        curRxpresec = FileUtils.showFileSize(persec) + "/S";
                    }
                    lastRxBytes = nowRxByte;
                    lastTime = nowTime;
                    if (!isShowing() && rxTimer != null) {
                        rxTimer.cancel();
                        rxTimer = null;
                    }
                }

            }, 500,2000);
        }
        // Refreshes the mode label each time the bar is about to show.
        updateVideoTitle("");
    }
    
    public  void setTimeCropSeekBarMax() {
        // 播放直播模式的时候， 进度要不停的调整到seekbar 的最大值 , 播放回放的时候， 拖拽到哪就是哪
        if (curLiveMode == LIVE_MODE) {
            if (isShowTimeCropBar) {
                timeCropSeekBar.setProgressMax(isLandscape);
                playSeekBar.setProgress(playSeekBar.getMax());
            }
        }
    }
    
    @Override
    public void destroy() {
        // Stops the player if it is paused or playing, then removes both listeners; the live
        // listener is removed only when a device was set.
        super.destroy();
        stopNetworkPlaying();
        if(mdev != null){
            AppLib.getInstance().liveMgr.unRegisteLiveListener(mdev.id);
        }
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(netSwitchListener);
    }
    
    private void handlerDownCapture(RspMsg msgObject){
        showDownloadCapture(msgObject);
    }
    
     private ILiveStateListener liveListener = new ILiveStateListener(){
         @Override
         public void playbackListUpdate(int flag, Object file) {
             
             VLog.v(TAG,"eventType:"+flag+",obj:"+file);
             // Flag 1 must carry a PlaybackFileInfo and moves the progress directly to its start
             // time. Flags 0, 3 and 2 are forwarded to uiHandler with the object, and any other
             // flag is only logged.
             if (flag == 1) {
                 PlaybackFileInfo playInfo = (PlaybackFileInfo)file;
                 playProgressUpdate(playInfo.startTime);
                 return;
             }
             if (flag == 0) {
                 Message msg = Message.obtain();
                 msg.what = LiveMediaCtrller.CMD_PLAYBACK_LIST_CHANGED;
                 msg.obj = file;
                 uiHandler.sendMessage(msg);
             } else if (flag == 3) {
                 Message msg = Message.obtain();
                 msg.what = LiveMediaCtrller.CMD_PLAYBACK_TIME_CHANGED;
                 msg.obj = file;
                 uiHandler.sendMessage(msg);
             } else if (flag == 2) {
                 Message msg = Message.obtain();
                 msg.what = LiveMediaCtrller.CMD_PLAYBACK_STATUS_UPDATE;
                 msg.obj = file;
                 uiHandler.sendMessage(msg);        
             }
         }

         // Live stream start, end and frame callbacks are not used by this controller.
         @Override
         public void liveVideoStarted(int AVChannel, int devType) {
         }
         @Override
         public void liveVideoEnd(int AVChannel, int devType) {
         }
         @Override
         public void recFrameData(int AVChannel, CacheBitmap cacheBitmap) {
         }
     };
    
     public void stopNetworkPlaying(){
         // Acts only when the player is paused or playing, stopping it and setting the status to
         // PLAYER_STOP.
         if (mpLib != null && (mpLib.isPause() || mpLib.isPlaying())) {
             mpLib.stop();
             mpLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP);
         }
     }
    
     private NetworkSwitchListener netSwitchListener = new NetworkSwitchListener() {
        @Override
        public void onCameraWifiDisconnected(boolean mobileConnected) {
            // Losing the camera Wi-Fi stops playback only when mobile data is connected; the other
            // network events are ignored.
            if (mobileConnected) {
                stopNetworkPlaying();
            }
        }
        
        @Override
        public void onCameraWifiConnected(Device dev) {
           
        }
        
        @Override
        public void onInternetConnected(VNetworkInfo currNetInfo) {
        }
    };
}
