/*
 * An abstract on-screen player controller built on MediaController: it binds the OSD views and
 * drives play/pause, seeking, volume, brightness, the battery and clock display and full-screen
 * fitting. Player events and the controller's own timed commands all go through one WeakHandler.
 * handleMessage updates mpLib's status and the play button, then passes every message to
 * handleAsynMsgExt for subclasses. A self-rescheduling CMD_UPDATE_CURRPOSITION loop refreshes the
 * control bar and auto-hides it after REFRESH_COUNT ticks. A separate CMD_UPDATE_PLAY_TIME loop
 * advances a playback clock that is reported through onPlayTimeChange. The view fields stay null
 * until initControllerView has run, so methods that touch them depend on it running first.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.player.PlayerSpecialOprateInterface;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import org.videolan.libvlc.EventHandler;

/**
 * UI控制层<<abstract>>
 *
 */
public abstract class VMediaController extends MediaController implements View.OnClickListener {
    private static final String TAG = "VMediaController";

    /**
     * Internal handler command codes. They share one switch with the player event codes handled
     * below, so they must stay distinct from those values.
     */
    protected static final int CMD_UPDATE_SEEK_TEXT_DELAY = 1;
    protected static final int CMD_UPDATE_SEEK_TEXT = 2;
    private static final int CMD_CLEAR_CONTROLHINT = 4;
    private static final int CMD_CLEAR_CONTROLHINT_DELAY = 5;
    protected static final int CMD_UPDATE_CURRPOSITION = 3;

    /**
     * Number of control-bar ticks before auto-hide. The bar hides when mRefreshCount exceeds 10,
     * so at REFRESH_DELAY 500 ms that is the 11th tick, about 5.5 s.
     */
    protected static final int REFRESH_COUNT = 10;
    protected static final int PLAY_END = 101;
    /**
     * Result code passed to setResult by exitPlayer before the activity finishes.
     */
    protected static final int USER_EIXT = 102;

    /**
     * Idle tick counter for auto-hide. It is reset to 0 on clicks, seek-bar interaction and
     * showPre, so user activity restarts the hide countdown.
     */
    protected int mRefreshCount = 0;

    protected ImageView snapshotMenu, playButton;
    protected SeekBar playSeekBar;
    protected View playSeekBarLay;
    protected TextView currTextView;
    protected TextView videoTitle;

    private ImageView batteryChangeingImg, batteryLevelImg;
    private TextView batteryLevelText;
    private View batteryTimeLayout;
    public ImageView fullAdaterImg;

    private TextView optInfo;
    private TextView TimeText;

    /**
     * Volume and brightness are handled as percentages in the range 0..100 and converted to
     * platform units only when applied.
     */
    private static final int MAX_VOLUME = 100;
    private static final int MAX_LIGHT = 100;
    private static final int PLAY_STATUS_CHANGED = 0;
    private static final int CMD_UPDATE_PLAY_TIME = 4370;
    /**
     * Last applied brightness and volume percentages, or -1 before the first change. setLightness
     * and setVolume add these to the value they receive.
     */
    private int lightness = -1;
    private int mVolume = -1;
    private int startLightness;
    private int startVolume;
    /**
     * Video width divided by height, captured when playback starts in full-screen phone mode.
     * setFullScreenAdater falls back to 16:9 while it is not positive.
     */
    private float videoScale;
    protected boolean isPlaySeekDrag = false;
    protected VCallBack btnSwitchDevCallback;

    protected String titleStr = "";
    public boolean isPauseManually = false;
    /**
     * Last seek target from a finished drag. updatePlayPostion re-seeks to it; 0 means none is
     * recorded.
     */
    private long playPostion = 0;
    /**
     * Milliseconds between CMD_UPDATE_CURRPOSITION ticks of the control-bar loop.
     */
    protected int REFRESH_DELAY = 500;
    // 实时录像按钮
    protected ImageView recActionMenu;

    /**
     * Heartbeat clock in whole seconds. It is multiplied by 1000 when reported, and
     * Integer.MAX_VALUE marks it as stopped.
     */
    private long playTime = 0;
    /**
     * Start second of the heartbeat clock. Unlike playTime it is not advanced, so reported times
     * are computed from this fixed base.
     */
    private long playBackTime;
    /**
     * Player time in ms that counts as zero for the heartbeat, subtracted from mpLib.getCurTime().
     */
    private long offestPlayTime;
    private int refreshBackCount;
    protected int avDataPort = NetworkContast.avDataPort;
    /**
     * Highest sub-second slot reported so far. 0 means none yet, which also disables the jump
     * filter in updatePlayTime.
     */
    private int curProssIndex = 0;
    /**
     * Slots per second, taken from the device's GPS and G-sensor refresh rates. Each slot is 1000
     * / refreshCount ms.
     */
    private int refreshCount = 1;
    /**
     * Polling interval of the heartbeat loop in ms.
     */
    private int REFRESH_TIME = 30;
    private View backButton;
    //裁剪视频进度条
    protected TimeCropSeekBar timeCropSeekBar;
    protected LinearLayout screenModeLayout;
    protected BottomDialog bottomDlg;
    public boolean isShowTimeCropBar = false;
    public String videoPath;
    public int playType = -1;
    public boolean  isAddSportOverlay;
    protected long thumbTime;
    public SportHandlerMgr sportHandlerMgr;
    protected PlayerFrameLayout playerFrameLayout;



    /**
     * Resets the slot counters and records the base second and offset. It picks the slot rate,
     * emits a type-0 start report, and then schedules the first heartbeat tick.
     */
    private void startHeartbeatTimer(long playTime,long offestPlayTime) {
        curProssIndex = 0;
        this.playTime = playTime;
        this.playBackTime = playTime;
        this.offestPlayTime = offestPlayTime;
        this.refreshBackCount = 0;
        VLog.v(TAG, "startHeartbeatTimer " + this.playTime + " "+ TimeUtils.formatFull(this.playTime * 1000, false));
        Device curDevice = AppLib.getInstance().devMgr.getCurConnectDev();
        // The slot rate is the larger of the GPS and G-sensor refresh times of the device
        // currently operated. No connected device, or a rate of 0, becomes 1 slot per second.
        int refreshTime = curDevice == null ? 0
                : Math.max(curDevice.getCurOprDev().gpsRefreshTime,curDevice.getCurOprDev().gsensorRefreshTime);
        refreshTime = refreshTime == 0 ? 1 : refreshTime;
        // For devices where supportSportType returns 1 no loop is scheduled. The time fields above
        // are still set.
        if(curDevice != null && VerConstant.supportSportType(curDevice.model) == 1){
            VLog.v(TAG, "startHeartbeatTimer is sr data,ruturn");
            return;
        }
        refreshCount = curDevice == null ? 1 : refreshTime;
        // At 1 slot per second, polling every 300 ms is enough. Finer rates poll every 30 ms so
        // that no slot is skipped; for example, at 10 slots per second each slot is 100 ms.
        REFRESH_TIME = refreshCount == 1 ? 300 : 30;

        VLog.v(TAG, "refreshCount:" + refreshCount);
        onPlayTimeChange(0, playTime * 1000);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_PLAY_TIME, REFRESH_TIME);
        }
    }

    /**
     * Called on each heartbeat tick. It maps the player's current time to a slot index and reports
     * each forward slot change as a type-1 time.
     */
    private void updatePlayTime() {
        if(mpLib == null) {
            return;
        }

        long curTime = mpLib.getCurTime() - offestPlayTime;
        // Integer division throughout. Example: refreshCount 10 gives a 100 ms slot, and curTime
        // 2350 gives index 23. With refreshCount 3 the slot is 333 ms.
        int prossIndex = (int) (curTime / (1000 / refreshCount));
        // After the first report, a jump of more than 5 slots is ignored. Because curProssIndex is
        // not updated then, later ticks keep being ignored until the gap closes or
        // startHeartbeatTimer resets the index.
        if(curProssIndex != 0 &&  prossIndex - curProssIndex > 5){
            return;
        }

        // Only forward moves are reported, so pauses and backward seeks produce no callbacks.
        if(prossIndex > curProssIndex) {
            VLog.v(TAG, "onPlayTimeChange:" + prossIndex + " " +curProssIndex + " "+ offestPlayTime + " " +curTime);
            curProssIndex = prossIndex;
            refreshBackCount += 1;
            // Reported ms is the base start plus the slot offset. Example: playBackTime 100, index
            // 23 and a 100 ms slot give 102300.
            onPlayTimeChange(1, playBackTime * 1000  + (prossIndex * (1000 / refreshCount)));
            // After refreshCount reported slots, one more second is counted into playTime, which
            // getPlayTime exposes.
            if(refreshBackCount == refreshCount) {
                playTime += 1;
                refreshBackCount = 0;
            }
        }
    }

    /**
     * Cancels pending heartbeat ticks, marks the clock stopped with Integer.MAX_VALUE and emits a
     * type-2 report. The multiplication by 1000 is done in long, so it does not overflow.
     */
    private void stopHeartbeatTimer() {
        if(uiHandler != null) {
            uiHandler.removeMessages(CMD_UPDATE_PLAY_TIME);
        }
        playTime = Integer.MAX_VALUE;
        onPlayTimeChange(2, playTime * 1000);
    }

    /**
     * Entry point for the heartbeat. A playtime of Integer.MAX_VALUE or more stops the clock; any
     * other value restarts it from that second with the given offset.
     */
    public void setPlaytime(long playtime,long offestPlayTime) {
        this.playTime = playtime;
        this.playBackTime = playtime;
        if(playtime >= Integer.MAX_VALUE) {
            stopHeartbeatTimer();
        }else {
            startHeartbeatTimer(playTime,offestPlayTime);
        }
    }

    /**
     * In preview mode (always, unless a subclass overrides isPreviewMode) this reports
     * Integer.MAX_VALUE, the same value used as the stopped marker.
     */
    public long getPlayTime() {
        if(isPreviewMode()) {
            return Integer.MAX_VALUE;
        }

        return playTime;
    }

	/**
	 * A single handler receives both the libvlc player events, through registPalyerEventHandler,
	 * and the controller's own delayed commands.
	 */
	protected WeakHandler<VMediaController> uiHandler = new WeakHandler<VMediaController>(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(uiHandler == null) {
                return;
            }
            switch (msg.what) {
            // Re-syncs the play button with mpLib's current status.
            case PLAY_STATUS_CHANGED:
                // 播放状态已改变
                updateViewPlayStatus(mpLib.getStatus());
                break;
            // No work happens here. The message still reaches handleAsynMsgExt after the switch.
            case CMD_UPDATE_SEEK_TEXT_DELAY:
                break;
            // arg1 carries the seek progress in ms. arg2 is passed on but does not affect the
            // mm:ss output.
            case CMD_UPDATE_SEEK_TEXT:
                if (currTextView != null) {
                    updateTextViewWithTimeFormat(currTextView, msg.arg1, msg.arg2);
                }
                break;
            case CMD_CLEAR_CONTROLHINT:
                if (optInfo != null) {
                    optInfo.setVisibility(View.INVISIBLE);
                }
                break;
            // Two-step clear: this message schedules CMD_CLEAR_CONTROLHINT to run 3 s later, which
            // hides the hint.
            case CMD_CLEAR_CONTROLHINT_DELAY:
                uiHandler.sendEmptyMessageDelayed(CMD_CLEAR_CONTROLHINT, 3000);
                break;
            // The heartbeat reschedules itself on every tick until stopHeartbeatTimer removes the
            // pending message.
            case CMD_UPDATE_PLAY_TIME:
                updatePlayTime();
                uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_PLAY_TIME, REFRESH_TIME);
                break;
            // Control-bar tick. Removing pending copies first keeps at most one tick queued. If
            // the OSD is no longer showing, the loop ends here because nothing is rescheduled.
            case CMD_UPDATE_CURRPOSITION:
                uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                mRefreshCount++;
                if (isShowing()) {
                    updateViewPlayStatus(mpLib.getStatus());
                    // Auto-hides only when the subclass allows hiding, the idle count has passed
                    // REFRESH_COUNT and no menu or bottom dialog is open. The counter then
                    // restarts.
                    if (isSupportHide() && mRefreshCount > REFRESH_COUNT && !isShowFullScreenMenu()) {
                        VLog.v(TAG, "mRefreshCount hide OSD.");
                        hide(false);
                        mRefreshCount = 0;
                    }

                    // While not playing, the tick reschedules itself directly. While playing,
                    // refreshControlBar reschedules it, and skips that during a seek drag.
                    if (mpLib.getStatus() != PLAYER_STATUS.PLAYER_PLAYING) {
                        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
                    } else {
                        refreshControlBar(true);
                    }
                }
                break;
            case 260:
                // 开始播放
                mpLib.setStatus(PLAYER_STATUS.PLAYER_PLAYING);
                // Shows the pause icon and re-enables the button that playPause disabled. It also
                // restarts the control-bar tick loop.
                playButton.setImageResource(getPlayBtnPauseId());
                refreshControlBar(true);
                playButton.setEnabled(true);

                // In time-crop mode the crop bar is swapped back for the normal seek bar once
                // playback starts.
                if (isShowTimeCropBar && timeCropSeekBar != null && playSeekBarLay != null) {
                    timeCropSeekBar.setVisibility(View.INVISIBLE);
                    playSeekBarLay.setVisibility(View.VISIBLE);
                }
                if (PhoneMgr.IS_FULL_SCREEN && fullAdaterImg != null) {
                    // Aspect ratio as a float. For example, 1920 x 1080 gives about 1.778.
                    videoScale = (float)mpLib.getVideoWidth() / (float) mpLib.getVideoHeight();
                    fullAdaterImg.setVisibility(View.VISIBLE);
                    // The stored flag is the same one toggled by onClick on the full-screen
                    // button. Its saved value is applied here and the icon is chosen to match.
                    boolean isfull = (Boolean) VParams.getParam("app_is_flow_control_first_tagboolean",
                            false);
                    fullAdaterImg.setImageResource(isfull ? R.drawable.full_screen_close : R.drawable.full_screen_open);
                    setFullScreenAdater(isfull);
                }
                break;
            case 261:
                // 暂停
                mpLib.setStatus(PLAYER_STATUS.PLAYER_PAUSE);
                playButton.setImageResource(getPlayBtnPlayId());
                playButton.setEnabled(true);
                break;
            case 262:
                // 停止
                mpLib.setStatus(PLAYER_STATUS.PLAYER_STOP);
                playButton.setImageResource(getPlayBtnPlayId());
                playButton.setEnabled(true);
                break;
            case 275:
                // 不支持播放
                VLog.v(TAG, "case EventHandler.MediaPlayUnsupport:");
                if (mpLib != null) {
                    VLog.v(TAG, "mpLib.getStatus()" + mpLib.getStatus());
                    // Only a player already in PLAYER_END that implements
                    // PlayerSpecialOprateInterface is told that the single file ended. Otherwise
                    // the event is just logged.
                    if (mpLib.getStatus() == PLAYER_STATUS.PLAYER_END) {
                        if (mpLib instanceof PlayerSpecialOprateInterface) {
                        	((PlayerSpecialOprateInterface) mpLib).singleFilePlayEnd();
                        }
                    }
                }
                break;
            // Players implementing PlayerSpecialOprateInterface handle the end themselves.
            // Otherwise the status becomes PLAYER_END, the player is stopped and the activity's
            // playEnd is called, which requires mActivity to be an AbsPlayerActivity or the cast
            // throws ClassCastException.
            case 265:
                // 播放结束
                if (mpLib instanceof PlayerSpecialOprateInterface) {
                	((PlayerSpecialOprateInterface) mpLib).singleFilePlayEnd();
				}else {
					VLog.v(TAG, "EventHandler.MediaPlayerEndReached mpLib.setStatus(PLAYER_STATUS.PLAYER_END);");
					mpLib.setStatus(PLAYER_STATUS.PLAYER_END);
	                playButton.setImageResource(getPlayBtnPlayId());
	                VLog.v(TAG, "play ended ,stop it again.");
					mpLib.stop();
					playButton.setEnabled(true);
					((AbsPlayerActivity) mActivity).playEnd(0, null);
				}
                break;
            case 268:
                // 播放位置变化
                updatePlayerPosChanged();
                break;
            case 266:
                // 播放出错
                mpLib.setStatus(PLAYER_STATUS.PLAYER_ERR);
                playButton.setImageResource(getPlayBtnPlayId());
                playButton.setEnabled(true);
                if (mpLib instanceof PlayerSpecialOprateInterface) {
                	VLog.e(TAG, "EventHandler.MediaPlayerEncounteredError: singleFilePlayEnd");
                	((PlayerSpecialOprateInterface) mpLib).singleFilePlayEnd();
				}
                break;
            default:
                break;
            }
            // Every message, including internal commands and unhandled codes, is also passed to
            // the subclass.
            handleAsynMsgExt(msg);
        }
    };

	public VMediaController(AbsActionbarActivity activity, AbsMediaPlayerLib mpLib, View osdRoot) {
        super(activity, mpLib, osdRoot);
    }

    public void setBtnSwitchDevCallback(VCallBack btnSwitchDevCallback) {
        this.btnSwitchDevCallback = btnSwitchDevCallback;
    }

    /**
     * Adds uiHandler to the libvlc event dispatcher, after which player events arrive in
     * handleMessage. Pair it with removePalyerEventHandler.
     */
    public void registPalyerEventHandler(EventHandler evtHandler) {
        evtHandler.addHandler(uiHandler);
    }

    public void removePalyerEventHandler(EventHandler evtHandler) {
        evtHandler.removeHandler(uiHandler);
    }
    
    /**
     * Drawable ids for the two button states. Subclasses can override them to change icons, and
     * every button update in this class goes through them.
     */
    protected int getPlayBtnPauseId() {
	    return R.drawable.player_sel_pause;
	}
    
    protected int getPlayBtnPlayId() {
	    return R.drawable.player_sel_play;
	}

    /**
     * Views are looked up in mOsdRoot, not in the rootView argument. The layout must contain these
     * ids, because setOnClickListener on a missing view throws NullPointerException.
     */
    @Override
    protected void initControllerView(View rootView) {
        optInfo = (TextView) mOsdRoot.findViewById(R.id.control_hint);
        videoTitle = (TextView) mOsdRoot.findViewById(R.id.player_video_title);
        // The intent's data string, normally a path, becomes the title with any directory part
        // stripped.
        String VideoPath = mActivity.getIntent().getDataString();
        if (!StringUtils.isEmpty(VideoPath)) {
            updateVideoTitle(VideoPath);
        }

        backButton = mOsdRoot.findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        snapshotMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_snapshot);
        snapshotMenu.setOnClickListener(this);

        playSeekBar = (SeekBar) mOsdRoot.findViewById(R.id.timeseek_bar);
        playButton = (ImageView) mOsdRoot.findViewById(R.id.pause);
        playButton.setOnClickListener(this);

        recActionMenu = (ImageView) mOsdRoot.findViewById(R.id.player_menu_rec);
        recActionMenu.setOnClickListener(this);

        // The record button's tag holds its on/off state as a Boolean and starts at false.
        recActionMenu.setTag(false);

        batteryTimeLayout = mOsdRoot.findViewById(R.id.time_battery_layout);
        batteryChangeingImg = (ImageView) mOsdRoot.findViewById(R.id.battery_charging_image);
        batteryLevelImg = (ImageView) mOsdRoot.findViewById(R.id.battery_level_image);
        batteryLevelText = (TextView) mOsdRoot.findViewById(R.id.battery_level_text);
        TimeText = (TextView) mOsdRoot.findViewById(R.id.time_text);
        // Listeners are wired before initControllerViewExt, so subclasses see a fully bound view
        // set.
        initListener();
        initControllerViewExt();
    }

    private void initListener() {
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reacts only to user drags while the OSD is visible. It shows the dragged
                // position as text, restarts the idle count and stops the sport preview.
                if (fromUser && isShowing()) {
                    mRefreshCount = 0;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = CMD_UPDATE_SEEK_TEXT;
                    msg.arg1 = progress;
                    uiHandler.sendMessage(msg);
                    if (sportHandlerMgr != null) {
                        sportHandlerMgr.setStopPreview();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // isPlaySeekDrag stops refreshControlBar from rescheduling ticks during the drag,
                // so the bar cannot auto-hide mid-drag.
                isPlaySeekDrag = true;
                mRefreshCount = 0;
                // Drops queued text updates so the starting position is not overwritten by a stale
                // value.
                uiHandler.removeMessages(CMD_UPDATE_SEEK_TEXT);
                Message msg = uiHandler.obtainMessage();
                msg.what = CMD_UPDATE_SEEK_TEXT;
                msg.arg1 = playSeekBar.getProgress();
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the control-bar tick restarts immediately, the player seeks to the
                // chosen progress and the target is stored in playPostion for updatePlayPostion.
                int curProgress = seekBar.getProgress();
                uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
                mpLib.seekTo(curProgress);
                playPostion = curProgress;
                isPlaySeekDrag = false;
                if (sportHandlerMgr != null) {
                    sportHandlerMgr.reSetPlayProgress();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click counts as activity and restarts the auto-hide countdown.
        mRefreshCount = 0;
        if (v.getId() == R.id.pause) {
            playPause();
        } else if (v.getId() == R.id.title_back || v.getId() == R.id.back_img_btn) {
            // Back leaves landscape by asking the activity to go vertical.
            setLandspaceOrVertical(false);
        } else if (v.getId() == R.id.menu_snapshot || v.getId() == R.id.menu_snapshot_mode_layout) {
            snapshot();
        }else if (v.getId() == R.id.full_srceen_adater_img) {
            // Flips the stored full-screen preference and applies the new layout straight away.
            boolean isfull = (Boolean) VParams.getParam("app_is_flow_control_first_tagboolean",
                    false);
            VParams.putParam("app_is_flow_control_first_tagboolean", !isfull);
            setFullScreenAdater(!isfull);
        }
    }

    /**
     * Toggles playback. The button is disabled until a player event (play, pause, stop or error)
     * or a load failure re-enables it, which blocks double presses.
     */
    public void playPause() {
        if (!allowPlayOrPause()) {
            VToast.makeShort(R.string.play_buffering);
            return;
        }
        playButton.setEnabled(false);
        if (mpLib.getStatus() == PLAYER_STATUS.PLAYER_PLAYING) {
            mpLib.pause();
            isPauseManually = true;
        } else {
            // Pause resumes with play(). Any other status reloads the source through setMediaPath
            // using the current port, videoPath and getPlayback().
            if (mpLib.getStatus() == PLAYER_STATUS.PLAYER_PAUSE) {
                // 点击暂停后继续播放
                mpLib.play();
            } else {
                // 其他状态如出错状态，停止状态，释放锁状态等，需要重新设置数据源
                try {
                    mpLib.setAvDataPort(avDataPort);
                    mpLib.setMediaPath(videoPath, getPlayback());
                } catch (UnsupportPlayerException e) {
                    VLog.e(TAG, e);
                    // A failed load produces no player event, so the button must be re-enabled
                    // here.
                    playButton.setEnabled(true);
                }
            }

            isPauseManually = false;
        }
    }

    /**
     * Playback-mode argument for setMediaPath during reloads. Subclasses can override it.
     */
    public int getPlayback(){
        return 2;
    };

    /**
     * Hook: when it returns false, playPause shows a buffering toast and does nothing else.
     */
    protected boolean allowPlayOrPause() {
        return true;
    }

    protected void changedPlayDecoder() {
    }

    protected void updatePlayPostion() {
        // Re-seeks only if a drag has stored a positive target.
        if (playPostion > 0) {
            mpLib.seekTo(playPostion);
        }
    }

    protected void updatePlayerPosChanged() {
    }

    protected abstract void initControllerViewExt();

    protected abstract void handleAsynMsgExt(Message msg);

    // 根据播放状态更新播放按钮
    protected void updateViewPlayStatus(PLAYER_STATUS playStatus) {
        Log.v(TAG, "playerStatus:" + playStatus);
        if (playStatus == PLAYER_STATUS.PLAYER_IDLE) {
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPlayId());
        } else if (playStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPauseId());
        } else if (playStatus == PLAYER_STATUS.PLAYER_PLAYING) {
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPauseId());
        } else if (playStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPlayId());
        } else if (playStatus == PLAYER_STATUS.PLAYER_END) {
            // 播放完，将播放状态更新为未选状态
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPlayId());
        } else if (playStatus == PLAYER_STATUS.PLAYER_ERR) {
            playButton.setEnabled(true);
            playButton.setImageResource(getPlayBtnPlayId());
        }
    }

    public void snapshot() {
    }

    public void updateRecordMenuStatus(boolean status) {
    }

    protected void updateTextViewWithTimeFormat(TextView view, long ms, int type) {
        // The sign is dropped, and hours are computed but not shown, so minutes wrap. For example,
        // 3725000 ms is 3725 s, or 62 min 5 s, and displays as 02:05.
        long sec = Math.abs(ms) / 1000;
        int leastSec = (int) (sec % 60);
        long minutes = sec / 60;
        int leastMin = (int) (minutes % 60);

        long hours = minutes / 60;

        String format = "%02d:%02d";
        view.setText(String.format(format, leastMin, leastSec));
    }

    /**
     * videoPath is stored before the attempt. playType is updated only when a call succeeds. On
     * UnsupportPlayerException the player is re-initialised once and the call retried; a second
     * failure is only logged.
     */
    public void setMediaPath(String videoPath, int playType) {
        if (mpLib == null) {
            return;
        }
        this.videoPath = videoPath;
        // 设置失败时重新初始化一次后再设置
        try {
            mpLib.setMediaPath(videoPath, playType);
            this.playType = playType;
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
            try {
                mpLib.init();
                mpLib.setMediaPath(videoPath, playType);
                this.playType = playType;
            } catch (UnsupportPlayerException e2) {
                VLog.e(TAG, e2);
            }
        }

    }

    /**
     * Same retry-once flow as above, with an explicit playback mode forwarded to mpLib.
     */
    public void setMediaPath(String videoPath, int playType, int playback){
        if (mpLib == null) {
            return;
        }
        this.videoPath = videoPath;
        // 设置失败时重新初始化一次后再设置
        try {
            mpLib.setMediaPath(videoPath, playType, playback);
            this.playType = playType;
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
            try {
                mpLib.init();
                mpLib.setMediaPath(videoPath, playType, playback);
                this.playType = playType;
            } catch (UnsupportPlayerException e2) {
                VLog.e(TAG, e2);
            }
        }
    }

    // titleStr可以为文件路径或者文件名称
    public void updateVideoTitle(String titleStr) {
        // null clears the title. Otherwise the text after the last '/' is used, so "dir/clip.mp4"
        // shows "clip.mp4" and a bare name is kept as is.
        if (titleStr == null) {
            this.titleStr = "";
        } else {
            int index = titleStr.lastIndexOf('/');
            if (index != -1) {
                this.titleStr = titleStr.substring(index + 1);
            } else {
                this.titleStr = titleStr;
            }
        }
        videoTitle.setText(this.titleStr);
    }

    public void setVisibilityVideoTitle(boolean isVisibility) {
        videoTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void createShareCameraDlg(){
    }

    public void onOprDevSwitch() {
        VLog.v(TAG, "switchDev");
    }

    public void adjustVolume(int sudDelta) {
        // The gesture delta is added to startVolume here, and setVolume then also adds the current
        // mVolume.
        int val = sudDelta + startVolume;
        setVolume(val);
    }
    public int getLightness() {
        // The system brightness in 0..255 is scaled to a percentage, reading 255 when the setting
        // is missing. For example, 128 gives 50.
        int nowLight = android.provider.Settings.System.getInt(mActivity.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        return nowLight * 100 / 255;
    }
    
	/**
	 * Music-stream volume as a percentage, or 0 when the maximum is 0. For example, 7 of 15 gives
	 * 46.
	 */
	public int getCurVolume() {
		AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int val = 0;
		if (maxVolume != 0) {
			val = volume * 100 / maxVolume;
		}
		return val;

	}

    /**
     * Adds mVolume, clamps to 0..100 and, when the value changed, stores it and applies it. The
     * hint is shown in both cases.
     */
    public void setVolume(int val) {
        // 在当前音量基础上叠加
        val += mVolume;
        if (val > MAX_VOLUME) {
            val = MAX_VOLUME;
        }
        if (val < 0) {
            val = 0;
        }

        if (val == mVolume) {
            if (GlobalConfig.isCarVersion()) {
                showControlHintCar(val + "", mActivity.getString(R.string.volume_hint_car));
            } else {
                showControlHint(mActivity.getString(R.string.volume_hint) + val);
            }
        }else {
        	mVolume = val;
        	AudioManager audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        	// Percent to stream index, truncated: with a maximum of 15, 60% gives 9. Flag 0 sets
        	// the volume without showing the system volume UI.
        	int volume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * val) / 100;
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (GlobalConfig.isCarVersion()) {
                showControlHintCar(val + "", mActivity.getString(R.string.volume_hint_car));
            } else {
                showControlHint(mActivity.getString(R.string.volume_hint) + val);
            }        
    	}
    }

    /**
     * Adds the current lightness, clamps to 0..100 and, when the value changed, writes both the
     * system setting and the window brightness. The hint is shown in both cases.
     */
    public void setLightness(int val) {
        // 在当前亮度基础上叠加
        val += lightness;
        if (val > MAX_LIGHT) {
            val = MAX_LIGHT;
        }
        if (val < 0) {
            val = 0;
        }

        if (val == lightness) {
            if (GlobalConfig.isCarVersion()) {
                showControlHintCar(val + "", mActivity.getString(R.string.player_brightness_car));
            } else {
                showControlHint(mActivity.getString(R.string.player_brightness) + val);
            }
        }else {
        	lightness = val;
            // Writing Settings.System needs the WRITE_SETTINGS permission. For example, 40%
            // becomes 102 on the 0..255 scale.
            int valConvert = val * 255 / 100;
        	android.provider.Settings.System.putInt(mActivity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, valConvert);
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            float bl = (float) val / (float) 100;
            // The window attribute is only set for a level in (0, 1]. At 0% the window keeps its
            // previous brightness and only the system setting drops.
            if (bl > 0 && bl <= 1f) {
                lp.screenBrightness = bl;
            }
            mActivity.getWindow().setAttributes(lp);
            if (GlobalConfig.isCarVersion()) {
                showControlHintCar(val + "", mActivity.getString(R.string.player_brightness_car));
            } else {
                showControlHint(mActivity.getString(R.string.player_brightness) + val);
            }
        }

    }
    
    /**
     * Shows the hint, then queues the two-step clear that hides it after about 3 s.
     */
    protected void showControlHint(String text) {
        optInfo.setText(text);
        optInfo.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(CMD_CLEAR_CONTROLHINT_DELAY);
    }

    /**
     * Only text is displayed; subText is not used here.
     */
    protected void showControlHintCar(String text, String subText) {
        optInfo.setText(text);
        optInfo.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(CMD_CLEAR_CONTROLHINT_DELAY);
    }

    /**
     * 刷新播放快捷条
     * 
     * @param reDelayCheck
     */
    protected void refreshControlBar(boolean reDelayCheck) {
        if (isPlaySeekDrag) {
            return;
        }

        // Schedules the next control-bar tick. Nothing happens during a seek drag, or when
        // reDelayCheck is false.
        if (reDelayCheck) {
            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
        }
    }

    @Override
    public void hidePre(boolean animate) {

    }

    @Override
    public void hide(boolean animate) {
        if (uiHandler != null) {
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        }
        super.hide(animate);
    }

    protected void adjustLightness(int sudDelta) {
        // The gesture delta is added to startLightness here, and setLightness then also adds the
        // current lightness.
        int val = sudDelta + startLightness;
        setLightness(val);
    }

    public void setDisplayPatteryTime(boolean display) {
        if (display) {
            batteryTimeLayout.setVisibility(View.VISIBLE);
        } else {
            batteryTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the battery icon from thresholds and the charge state, then updates the percentage
     * text and the clock.
     */
    public void updatePatteryTime() {
        AppLib lib = AppLib.getInstance();
        PhoneMgr phoneMgr = lib.phoneMgr;
        int percent = phoneMgr.statusMgr.getPatteryInfo().getPercent();
        int batteryResId = R.drawable.battery_level_1;

        // Thresholds are strict: 96+ gives level 5, 71-95 level 4, 51-70 level 3, 26-50 level 2,
        // 6-25 level 1 and 0-5 level 0. For example, 60% uses level 3.
        if (percent > 95) {
            batteryResId = R.drawable.battery_level_5;
        } else if (percent > 70) {
            batteryResId = R.drawable.battery_level_4;
        } else if (percent > 50) {
            batteryResId = R.drawable.battery_level_3;
        } else if (percent > 25) {
            batteryResId = R.drawable.battery_level_2;
        } else if (percent > 5){
            batteryResId = R.drawable.battery_level_1;
        } else {
            batteryResId = R.drawable.battery_level_0;
        }

        // While charging, only levels up to 25% switch to charging icons; at 20% charging_1 is
        // shown. Above 25% the normal level icon stays and the charging image is shown alongside
        // it.
        if (phoneMgr.statusMgr.getPatteryInfo().isCharging()) {
            batteryChangeingImg.setVisibility(View.VISIBLE);
            if (percent <= 5) {
                batteryResId = R.drawable.battery_charging_0;
             } else if (percent <= 25) {
                 batteryResId = R.drawable.battery_charging_1;
             }

        } else {
            batteryChangeingImg.setVisibility(View.GONE);
        }

        batteryLevelImg.setImageResource(batteryResId);
        batteryLevelText.setText(percent + "%");
        TimeText.setText(TimeUtils.formatTimeShort(System.currentTimeMillis(), true));
    }

    @Override
    public void showPre() {
        mRefreshCount = 0;
        if (mpLib.getStatus() == PLAYER_STATUS.PLAYER_PLAYING) {
            refreshControlBar(true);
        }
        updatePatteryTime();
    }

    /**
     * Defaults to true, which makes getPlayTime report Integer.MAX_VALUE.
     */
    public boolean isPreviewMode() {
        return true;
    }

    public void updateRecordPlayMenu() {
    }

    public void setPlayerFrameLayout(PlayerFrameLayout playerFrameLayout) {
        this.playerFrameLayout = playerFrameLayout;
    }


	@Override
	public void destroy() {
		super.destroy();
		uiHandler.destroy();
		stopHeartbeatTimer();
	}

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPerformClick(View v, VCallBack menuCallback) {
        // A snapshot request goes through performClick so it runs the same onClick path as a tap.
        // Play/pause is ignored while the sport overlay is active.
        if (v.getId() == R.id.menu_snapshot || v.getId() == R.id.sanpshot_img_btn) {
            snapshotMenu.performClick();
        } else if(v.getId() == R.id.play_pause){
            if(!isAddSportOverlay){
                playPause();
            }
        }
    }

    public void setAvDataPort(int avDataPort) {
        this.avDataPort = avDataPort;
    }

    public void exitPlayer() {
        // When exitOsd returns true the activity finishes at once. Otherwise the callback finishes
        // it later, if the result is true, after hiding the OSD. Both paths set USER_EIXT.
        if (exitOsd(true, new VCallBack() {
            @Override
            public Object callBack(Object result) {
                if ((Boolean) result) {
                    VMediaController.this.hide(true);
                    mActivity.setResult(USER_EIXT);
                    mActivity.finish();
                }
                return null;
            }
        })) {
            mActivity.setResult(USER_EIXT);
            mActivity.finish();
        }
    }

    public void setLandspaceOrVertical(boolean isLandspace) {
        ((AbsPlayerActivity) mActivity).enableAutoGrivate(false, isLandspace);
    }

    // 菜单弹出时不自动隐藏控制栏
    protected boolean isShowFullScreenMenu() {
        // Applies only in time-crop mode. An open menu popup or bottom dialog holds the control
        // bar visible.
        if (!isShowTimeCropBar) {
            return false;
        }
        if (playerFrameLayout != null && playerFrameLayout.frameSurface != null
                && playerFrameLayout.frameSurface.isShowingMenuPop()) {
            if (mRefreshCount > REFRESH_COUNT) {
                // Caps the idle count just past the threshold so it stops growing; the bar then
                // hides on the first tick after the menu closes.
                mRefreshCount = REFRESH_COUNT + 1;
            }
            return true;
        }
        if (bottomDlg != null && bottomDlg.isShowing()) {
            if (mRefreshCount > REFRESH_COUNT) {
                mRefreshCount = REFRESH_COUNT + 1;
            }
            return true;
        }
        return false;
    }

    protected void setFullScreenAdater(boolean isfull) {
        if (playerFrameLayout == null) {
            VLog.i(TAG, "setFullScreenAdater playerFrameLayout==null");
            return;
        }
        // Full mode fills the display with zero margins and enables gestures. Fit mode uses the
        // full height, width = height × ratio, centred horizontally in the space left after the
        // virtual bar, and disables gestures.
        int virtualBarHeight = DisplayUtils.getVirtualBarHeight(mActivity, true);
        DisplayMetrics displaySize = DisplayUtils.getDisplaySize(mActivity);
        videoScale = videoScale > 0 ? videoScale : 1.7777778f;
        VLog.v(TAG, "setFullScreenAdater isfull:" + isfull + " " + videoScale + " " + mpLib.getVideoWidth() + " "
                + mpLib.getVideoHeight());
        if (isfull) {
            fullAdaterImg.setImageResource(R.drawable.full_screen_close);
            playerFrameLayout.frameSurface.gestureEnable = true;
            mpLib.setMargin(0, 0, 0, 0);
            mpLib.setSurfaceParentWidth(displaySize.widthPixels);
            mpLib.setSurfaceParentHeight(displaySize.heightPixels);
            mpLib.updateZoomMode();
        } else {
            fullAdaterImg.setImageResource(R.drawable.full_screen_open);
            playerFrameLayout.frameSurface.gestureEnable = false;
            // 按视频比例居中，左右留边
            int margin = (int) ((displaySize.widthPixels - virtualBarHeight - displaySize.heightPixels * videoScale) / 2);
            mpLib.setMargin(margin, 0, margin, 0);
            mpLib.setSurfaceParentWidth((int) (displaySize.heightPixels * videoScale));
            mpLib.setSurfaceParentHeight(displaySize.heightPixels);
            mpLib.updateZoomMode();
        }
    }

    public void onGpsStatusChange(GpsStateInfo info, boolean available) {
    }

    /**
     * Heartbeat callback: type 0 on start, 1 on each slot advance and 2 on stop, with time in ms.
     * It does nothing here and is for subclasses to override.
     */
    public void onPlayTimeChange(int type, long time) {
    }

    public void stopDeviceVodSate() {
    }

    public void timeLongUser() {
    }

}
