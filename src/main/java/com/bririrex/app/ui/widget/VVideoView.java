/*
 * A video player widget built on a frame layout. It inflates a layout holding the video surface, a
 * cover image, a loading or play indicator, and a control overlay with play/pause, a seek bar and
 * a sport-data toggle. User taps go to the VideoOperateBean set through setOperateBean, which also
 * supplies the media player. uiHandler runs a self-rescheduling tick every REFRESH_DELAY ms while
 * the overlay is visible, and hides the overlay after REFRESH_COUNT ticks without interaction. The
 * play button can go through a SportHandlerMgr, which prepares sport data before playback is
 * started on the global handler, and onDestry releases both.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.networkvideo.VideoOperateBean;

public class VVideoView extends FrameLayout implements View.OnClickListener {
    private final static String TAG = "VVideoView";

    private Context             context;
    private View                root;
    private VideoOperateBean    operateBean;
    // osd更新消息
    private static final int    HANDLER_FADE_OUT            = 1;
    /**
     * Tick message for the overlay refresh loop; showOsd posts it, and each tick posts the next
     * one only while the overlay stays visible.
     */
    private static final int    CMD_UPDATE_CURRPOSITION     = 2;
    private AbsMediaPlayerLib   mediaPlayer;
    public LinearLayout         surfaceParentLayout;
    public SurfaceView          surfaceView;
    private View                surfaceCover;
    /**
     * True while surfaceView is attached to surfaceParentLayout, so setSurfaceViewEnable never
     * adds or removes it twice.
     */
    private boolean             isSurfaceOk                 = true;
    public RelativeLayout       videoInfoLayout;
    public VNetworkImageView    coverImg;
    public TextView             timeText;
    public ImageView            fullBtn;
    private boolean             isSupportPause              = true;
    private boolean             isSupportFullPlay           = true;
    private boolean             isSupportStopResetCover     = true;
    private boolean             isSupportCacheProgress      = false;

    // 清晰度
    private TextView            resolutionTv;
    //跳帧画质
    private TextView           compressTv;
    // 视频控制条
    private View                seebarLayout;
    private SeekBar             seekBar;
    /**
     * Milliseconds between overlay ticks.
     */
    protected int               REFRESH_DELAY               = 500;
    /**
     * Ticks before the overlay auto-hides: the first tick runs at once and the 11th pushes the
     * count past 10, so with 500 ms the overlay hides about 5 s after the last interaction.
     */
    protected static final int  REFRESH_COUNT               = 10;
    protected int mRefreshCount  = 0;
    /**
     * While true, refreshControlBar neither moves the seek bar nor reschedules, so the tick loop
     * pauses until the drag ends.
     */
    protected boolean           isPlaySeekDrag              = false;
    private CircleLoadPlayView  playCacheBtn;
    private TextView            hdVideoPlayTipTv;
    // 播放中的缓冲进度UI
    private View                palyCacheView;
    private ProgressBar         playCacheWait;
    private ImageView           pauseImg;
    private ImageView           sportView;
    /**
     * Last preview state returned by sportHandlerMgr.previewSwitchShow; it is also returned
     * synchronously to the sport callback in initSportMgr.
     */
    private boolean             isSROpen                    = true;


    public interface OnPlayClickListener {
        public void onPlayBtnClick(View v, VVideoView playView);

        public void onSurfaceClick(View v, VVideoView playView);

        public void onFullBtnClick(View v, VVideoView playView);
    }

    public VVideoView(Context context) {
        super(context);
        init(context);
    }

    public VVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All views are looked up before the setters run, because the setters change their visibility;
     * the defaults are then applied and updatePlayCacheView(true, -1) starts the widget with the
     * play button shown and the overlay hidden.
     */
    private void init(Context context) {
        this.context = context;
        root = View.inflate(context, R.layout.widget_video_view_layout, this);
        surfaceParentLayout = (LinearLayout) findViewById(R.id.surface_parent_layout);
        resolutionTv = (TextView) findViewById(R.id.resolution_text);
        compressTv= (TextView) findViewById(R.id.compress_text);
        hdVideoPlayTipTv = (TextView) findViewById(R.id.hdvideo_tip);
        videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceCover = findViewById(R.id.surface_cover_view);
        coverImg = (VNetworkImageView) findViewById(R.id.cover_img);
        timeText = (TextView) findViewById(R.id.time_text);
        fullBtn = (ImageView) findViewById(R.id.full_btn);
        palyCacheView = findViewById(R.id.play_cache_btn_layout);
        playCacheBtn = (CircleLoadPlayView) findViewById(R.id.paly_load_view);
        playCacheWait = (ProgressBar) findViewById(R.id.wait_progress);
        seebarLayout = findViewById(R.id.controlbar_bottom);
        seekBar = (SeekBar) findViewById(R.id.timeseek_bar);
        pauseImg = (ImageView) findViewById(R.id.pause);
        sportView = (ImageView) findViewById(R.id.sport_data_switch);

        surfaceParentLayout.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        playCacheBtn.setOnClickListener(this);

        surfaceView.setBackgroundResource(R.drawable.comm_empty_inexist);
        setSupportPause(isSupportPause);
        setSupportFullPlay(isSupportFullPlay);
        setSupportStopResetCover(isSupportStopResetCover);
        setSupportCacheProgress(isSupportCacheProgress);
        updatePlayCacheView(true, -1);
        initListener();
    }
    
    private SportHandlerView sportHandlerView;
    private int sportW;
    private int sportH;
    /**
     * Inflates the ViewStub only on first use, because afterwards the stub is gone from the
     * hierarchy. A size stored earlier by setSportViewLayout is applied only when both dimensions
     * are non-zero.
     */
    private  void initeSportView() {
        if (sportHandlerView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.widget_sport_handle_view_id);
            viewStub.inflate();
            sportHandlerView = (SportHandlerView) findViewById(
                    R.id.sport_view_water_lay_id);
            if(sportH != 0 && sportW != 0) {
                LayoutParams layoutParams = (LayoutParams) sportHandlerView
                        .getLayoutParams();
                layoutParams.height = sportH;
                layoutParams.width = sportW;
                sportHandlerView.setLayoutParams(layoutParams);
                sportHandlerView.setFixationView(true);
            }
        }
    }

    /**
     * param must be non-null. The current stop-reset-cover flag is pushed into it, and the media
     * player is taken only when operateMgr is set; otherwise the previous mediaPlayer is kept.
     */
    public void setOperateBean(VideoOperateBean param) {
        operateBean = param;
        operateBean.isSupportStopResetCover = isSupportStopResetCover;
        if (operateBean.operateMgr != null) {
            mediaPlayer = operateBean.operateMgr.getMediaPlayer();
        }
    }

    public void setSupportPause(boolean isSupportPause) {
        this.isSupportPause = isSupportPause;
    }

    public void setSupportFullPlay(boolean isSupportFullPlay) {
        this.isSupportFullPlay = isSupportFullPlay;
        findViewById(R.id.full_btn).setVisibility(
                this.isSupportFullPlay ? View.VISIBLE : View.GONE);
    }

    public void setSupportStopResetCover(boolean isSupportStopResetCover) {
        this.isSupportStopResetCover = isSupportStopResetCover;
        if (operateBean != null) {
            operateBean.isSupportStopResetCover = this.isSupportStopResetCover;
        }
    }

    /**
     * Chooses between the circular progress button and the indeterminate spinner as the loading
     * indicator.
     */
    public void setSupportCacheProgress(boolean isSupportCacheProgress) {
        this.isSupportCacheProgress = isSupportCacheProgress;
        if (this.isSupportCacheProgress) {
            playCacheBtn.setVisibility(View.VISIBLE);
            playCacheWait.setVisibility(View.GONE);
        } else {
            playCacheBtn.setVisibility(View.GONE);
            playCacheWait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaching the SurfaceView and re-adding it at index 0 keeps it below its siblings, and the
     * cover is shown whenever the surface is detached.
     */
    public void setSurfaceViewEnable(boolean enable) {
        synchronized (surfaceView) {
            if (enable) {
                if (!isSurfaceOk) {
                    surfaceParentLayout.addView(surfaceView, 0);
                    isSurfaceOk = true;
                }
            } else {
                if (isSurfaceOk) {
                    surfaceParentLayout.removeView(surfaceView);
                    isSurfaceOk = false;
                }
            }
            surfaceCover.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    public void setHdVideoPlayTipVisiable(boolean visiable) {
        if(visiable) {
            hdVideoPlayTipTv.setVisibility(View.INVISIBLE);
        }else {
            hdVideoPlayTipTv.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setCompressTvTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            compressTv.setVisibility(View.INVISIBLE);
            compressTv.setText(title);
        } else {
            compressTv.setVisibility(View.INVISIBLE);
        }
    }


    public void setResolutionTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            resolutionTv.setVisibility(View.INVISIBLE);
            resolutionTv.setText(title);
        } else {
            resolutionTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A value of -1 means idle: the circular button is reset and shown as a play button, and the
     * overlay is hidden. Any other value is passed to the button as load progress, and
     * isSupportCacheProgress picks which indicator is visible. visiable false hides the whole
     * layer.
     */
    public void updatePlayCacheView(boolean visiable, int cacheProgressValue) {
        VLog.v(TAG, "updatePlayCacheView:" + visiable + " " + cacheProgressValue);
        if (visiable) {
            palyCacheView.setVisibility(View.VISIBLE);
            if (cacheProgressValue == -1) {
                playCacheBtn.setResume();
                playCacheBtn.setVisibility(View.VISIBLE);
                playCacheWait.setVisibility(View.GONE);
                // 隐藏osd
                hideOsd();
            } else {
                playCacheBtn.setLoadProgress(cacheProgressValue);
                if (isSupportCacheProgress) {
                    playCacheBtn.setVisibility(View.VISIBLE);
                    playCacheWait.setVisibility(View.GONE);
                } else {
                    playCacheBtn.setVisibility(View.GONE);
                    playCacheWait.setVisibility(View.VISIBLE);
                }
            }
        } else {
            palyCacheView.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the video inside this view's size while keeping its aspect ratio. Example: a 1000x500
     * view (ratio 2.0) and 1280x720 video (ratio about 1.78) take the first branch, giving a width
     * of 500*1.78, about 888, and a height of 500. The early return on zero height avoids dividing
     * by zero before layout.
     */
    public void setSurfaceParams(int videoWidth, int videoHeight) {
        int surfaceWidth = this.getWidth();
        int surfaceHeight = this.getHeight();

        if (surfaceHeight == 0 || videoHeight == 0) {
            return;
        }

        float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight;

        android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (surfaceRatio > videoRatio) {
            // surface更大
            lp.width = (int) ((float) surfaceHeight * videoRatio);
            lp.height = surfaceHeight;
        } else if (surfaceRatio < videoRatio) {
            // video更大
            lp.width = surfaceWidth;
            lp.height = (int) ((float) surfaceWidth / videoRatio);
        } else {
            // 一样
            lp.width = surfaceWidth;
            lp.height = surfaceHeight;
        }
        surfaceView.setLayoutParams(lp);
    }

    public void setCoverImage(int imgResId) {
        coverImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), imgResId));
    }

    @Override
    public void onClick(View view) {
        // Any click resets the auto-hide counter, so interaction keeps the overlay up.
        mRefreshCount = 0;
        //停止之后再点击，不做响应
        if (operateBean == null) {
            return;
        }
        if (view.getId() == R.id.surface_parent_layout) {
            // Surface taps are ignored while the play or loading layer is showing.
            if (palyCacheView.getVisibility() == View.VISIBLE
                    || palyCacheView
                    .getVisibility() == View.VISIBLE) {
                return;
            }
            // Without an overlay, a surface tap is forwarded only when pausing is allowed; with an
            // overlay, the tap just toggles it.
            if (!isSupportShowOsd) {
                if (isSupportPause) {
                    operateBean.onSurfaceClick(view, this);
                }
            }else {
                if (isOsdShowing()) {
                    hideOsd();
                } else {
                    showOsd();
                }
            }
        } else if (view.getId() == R.id.full_btn) {
            // The sport flag is pushed into the bean just before the fullscreen request.
            operateBean.isVideoNeedSport(isSupportSport);
            operateBean.onFullBtnClick(view, this);
        } else if (view.getId() == R.id.paly_load_view) {
            // Acts only when the spinner is hidden, that is, when the circular play button is what
            // the user tapped.
            if (playCacheWait.getVisibility() != View.VISIBLE) {
                initSportMgr(view);
            }
        } else if (view.getId() == R.id.pause) {
            // Requires mediaPlayer from setOperateBean; statuses other than playing or paused are
            // ignored.
            if (mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PLAYING) {
                mediaPlayer.pause();
            } else if (mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PAUSE) {
                mediaPlayer.play();
            }
        } else if (view.getId() == R.id.sport_data_switch) {
            if (sportHandlerMgr != null) {
                isSROpen = sportHandlerMgr.previewSwitchShow();
                sportView
                        .setImageResource(isSROpen ? R.drawable.btn_player_sr_review_open
                                : R.drawable.btn_player_sr_review_close);
            }
        }
    }

    /**
     * Requires sportHandlerMgr, which is created only by initSportMgr.
     */
    public void previewSwitchShow() {
        sportHandlerMgr.previewSwitchShow();
    }

    public void setvideoInfoLayoutVisiable(boolean visiable) {

        videoInfoLayout.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clearing pending ticks ends the refresh loop along with the overlay.
     */
    public void hideOsd() {
        View osdView = findViewById(R.id.control_osd);
        osdView.setVisibility(View.GONE);
        if (uiHandler != null) {
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        }
    }

    /**
     * Posts an immediate tick to start the loop. Calling it while the loop is already running
     * stays harmless, because each tick first removes queued duplicates.
     */
    public void showOsd() {
        View osdView = findViewById(R.id.control_osd);
        osdView.setVisibility(View.VISIBLE);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
        }
    }

    public boolean isOsdShowing() {
        View osdView = findViewById(R.id.control_osd);
        return osdView.getVisibility() == View.VISIBLE;
    }
    /**
     * The next tick is queued before the bar is updated. The seek bar max follows the player's
     * total time, and the current time is clamped to it, for example a total of 60000 and a
     * current time of 60200 give a progress of 60000.
     */
    protected  void refreshControlBar() {

        if (this.isPlaySeekDrag == true) {
            return;
        }
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);

        if (mediaPlayer.getTotalTime() != seekBar.getMax()) {
            seekBar.setMax((int) mediaPlayer.getTotalTime());
        }
        long width = mediaPlayer.getCurTime();
        if (width > mediaPlayer.getTotalTime()) {
            width = mediaPlayer.getTotalTime();
        }

        seekBar.setProgress((int) width);
    }

    public void setIsSupportSeekBar(boolean state) {

        seebarLayout.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    public void setIsSuportSportView(boolean state) {
        sportView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private  void initListener() {
        pauseImg.setOnClickListener(this);
        sportView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int dur = seekBar.getProgress();
                // Remove-then-send restarts the loop at once without leaving a second queued tick.
                uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
                mediaPlayer.seekTo(dur);
                isPlaySeekDrag = false;
                if (sportHandlerMgr != null) {
                    sportHandlerMgr.reSetPlayProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the drag flag stops refreshControlBar from overwriting the thumb while
                // the user drags.
                isPlaySeekDrag = true;
                mRefreshCount = 0;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags while the overlay is visible keep it alive and stop the sport
                // preview.
                if (fromUser && isOsdShowing()) {
                    mRefreshCount = 0;
                    if (sportHandlerMgr != null) {
                        sportHandlerMgr.setStopPreview();
                    }
                }
            }
        });
    }

    /**
     * 控制UI显示的播放逻辑 {@link PLAYER_STATUS}
     *
     * @param playerStatus
     */
    public  void updateViewPlayStatus(PLAYER_STATUS playerStatus) {
        // The icon shows the next action: pause while prepared or playing, play in idle, paused,
        // ended or error. Any other status leaves the icon unchanged.
        Log.v(TAG, "playerStatus:" + playerStatus);
        if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            pauseImg.setEnabled(true);//可以点击
            pauseImg.setImageResource(getPlayBtnPlayId());
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            pauseImg.setEnabled(true);
            pauseImg.setImageResource(getPlayBtnPauseId());
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
            pauseImg.setEnabled(true);
            pauseImg.setImageResource(getPlayBtnPauseId());
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            pauseImg.setEnabled(true);
            pauseImg.setImageResource(getPlayBtnPlayId());
        } else if (playerStatus == PLAYER_STATUS.PLAYER_END) {
            pauseImg.setEnabled(true);
            pauseImg.setImageResource(getPlayBtnPlayId());
        } else if (playerStatus == PLAYER_STATUS.PLAYER_ERR) {
            pauseImg.setEnabled(true);
            pauseImg.setImageResource(getPlayBtnPlayId());
        }
    }

    /* 获取播放按钮暂停图样ID */
    protected int getPlayBtnPauseId() {
        return R.drawable.player_sel_pause;
    }

    /* 获取播放按钮播放图样ID */
    protected int getPlayBtnPlayId() {
        return R.drawable.player_sel_play;
    }

    /**
     * Stores the size for a later lazy inflation and applies it at once if the sport view already
     * exists.
     */
    public void setSportViewLayout(int width, int height) {
        sportW = width;
        sportH = height;
        
        if (sportHandlerView != null) {
            LayoutParams layoutParams = (LayoutParams) sportHandlerView
                    .getLayoutParams();
            layoutParams.height = sportH;
            layoutParams.width = sportW;
            sportHandlerView.setLayoutParams(layoutParams);
            sportHandlerView.setFixationView(true);
        }
    }

    public boolean              isSharePreview;

    protected SportHandlerMgr sportHandlerMgr;
    /**
     * The sport path needs sport support, overlay support and a non-empty resourceSportPath, and
     * operateBean with its operateMgr must be set. The manager is created once and reused, and
     * isSharePreview is re-applied on each call.
     */
    private void initSportMgr(final View view) {
        if (isSupportSport && isSupportShowOsd && !StringUtils.isEmpty(operateBean.resourceSportPath)) {
            initeSportView();
            if (sportHandlerMgr == null) {
                sportHandlerMgr = new SportHandlerMgr(sportHandlerView, null, operateBean.operateMgr.getMediaPlayer());
            }
            sportHandlerMgr.setPreviewView(isSharePreview);
            sportHandlerMgr.startPlaySportVideo(operateBean.videoUrl, operateBean.resourceSportPath, operateBean.duration, new VCallBack() {

                @Override
                public Object callBack(final Object o) {
                    // The callback's Boolean argument decides whether the sport toggle is shown.
                    // Playback is started through the global handler, while isSROpen is returned
                    // straight to the manager.
                    AppLib.getInstance().globalHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            operateBean.onPlayBtnClick(view, VVideoView.this);
                            if ((Boolean)o) {
                                sportView.setVisibility(View.VISIBLE);
                            }else {
                                sportView.setVisibility(View.GONE);
                            }
                        }
                    });
                    return isSROpen;
                }
            });
        }else {
            // Without sport data, the sport views are hidden and playback is requested directly.
            if (sportHandlerView != null) {
                sportHandlerView.setVisibility(View.GONE);
            }
            sportView.setVisibility(View.GONE);
            operateBean.onPlayBtnClick(view, VVideoView.this);
        }
    }

    private boolean isSupportSport = true;
    /**
     * Also forwarded to the bean if one is already set; onClick forwards it again before
     * fullscreen.
     */
    public void setSupportSport(boolean state) {
        isSupportSport = state;
        if (operateBean != null) {
            operateBean.isVideoNeedSport(isSupportSport);
        }
    }


    public boolean isSupportShowOsd = true;
    public void setSupportShowOsd(boolean state) {
        isSupportShowOsd = state;
    }

    private WeakHandler<VVideoView> uiHandler = new WeakHandler<VVideoView>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_FADE_OUT:
                hideOsd();
                break;
            case CMD_UPDATE_CURRPOSITION:
                // Removing queued ticks first keeps at most one tick pending. If the overlay is
                // hidden, nothing is rescheduled and the loop ends.
                uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                mRefreshCount++;
                if (isOsdShowing()) {
                    updateViewPlayStatus(mediaPlayer.getStatus());
                    if (mRefreshCount > REFRESH_COUNT) {
                        VLog.v(TAG, "mRefreshCount hide OSD.");
                        hideOsd();
                        mRefreshCount = 0;
                    }
                    // When not playing, only the status icon needs polling. While playing,
                    // refreshControlBar moves the seek bar and reschedules.
                    if (mediaPlayer != null && mediaPlayer.getStatus() != PLAYER_STATUS.PLAYER_PLAYING) {
                        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
                    } else {
                        refreshControlBar();
                    }
                }
                break;
            }
        }
    };
    
    /**
     * The sport manager clears its data before being destroyed, and is nulled so that later clicks
     * skip it.
     */
    public void onDestry() {
        if (sportHandlerMgr != null) {
            sportHandlerMgr.clearData(0L);
            sportHandlerMgr.onDestry();
            sportHandlerMgr = null;
        }
        uiHandler.destroy();
    }
}
