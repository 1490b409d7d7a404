/*
 * Drives the on-screen controls for playing back one video: it binds views from the given root
 * view, passes button taps to three optional listener interfaces, and keeps the seek bar and time
 * labels in step with the media player. Periodic refreshes go through refreshControlBar, which
 * does nothing while the user drags the seek bar; when the drag ends, the parent's refresh runs
 * and the player seeks. Brightness and volume arrive as percentage steps, are clamped to 0–100,
 * applied to the system and shown in a hint label. The context passed in must be an Activity,
 * because setLightness casts it.
 */
package com.bririrex.app.ui.widget.viewflow;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.player.OsdController;
import com.bririrex.app.ui.widget.VVideoView;

/**
 * Description: 播放界面控制器
 */
public class PlayBackOneController extends OsdController implements View.OnClickListener {
    private static final String TAG = "PlayBackOneController";

    private View downloadLayout; // 下载布局
    private View snapLayout;  // 快照布局
    private View snapAndDownLayout;  // 快照和下载布局

    private ImageView mIvLastVideo;
    private ImageView mIvPauseVideo;
    private ImageView mIvNextVideo;
    private TextView mTvCurrentVideoTime;
    private TextView mTvTotalVideoTime;
    private SeekBar mVideoSeekBar;
    private ImageView mIvBack;
    private ImageView mIvMoreMenu;
    private ImageView mIvShareMenu;
    private TextView mTvLightVolumeValue;

    private Context mContext;

    /**
     * Time last shown by refreshControlBar, clamped to the total; it stays 0 until the first
     * refresh.
     */
    private long mCurrentPlayTime;

    private OnOsdControlListener mOnOsdControlListener;

    private OnPlaybackDownloadListener mOnPlaybackDownloadListener;

    private OnMenuClickListener mOnMenuClickListener;

    /**
     * The views are looked up and listeners attached at once, so the root view must already hold
     * every id used in init, or a listener call will fail on null.
     */
    public PlayBackOneController(Context context, AbsMediaPlayerLib mediaPlayer, View rootView) {
        super(mediaPlayer, rootView);
        this.mContext = context;
        init(rootView);
    }

    private void init(View rootView) {
        mIvLastVideo = (ImageView) rootView.findViewById(R.id.iv_last_video);
        mIvPauseVideo = (ImageView) rootView.findViewById(R.id.iv_pause_video);
        mIvNextVideo = (ImageView) rootView.findViewById(R.id.iv_next_video);
        mTvCurrentVideoTime = (TextView) rootView.findViewById(R.id.tv_current_video_time);
        mTvTotalVideoTime = (TextView) rootView.findViewById(R.id.tv_total_video_time);
        mVideoSeekBar = (SeekBar) rootView.findViewById(R.id.time_seek_bar);
        downloadLayout = rootView.findViewById(R.id.down_layout);
        snapLayout = rootView.findViewById(R.id.snap_layout);
        snapAndDownLayout = rootView.findViewById(R.id.snap_down_layout);
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mIvMoreMenu = (ImageView) rootView.findViewById(R.id.iv_more_menu);
        mIvShareMenu = (ImageView) rootView.findViewById(R.id.iv_share_menu);
        mTvLightVolumeValue = (TextView) rootView.findViewById(R.id.tv_light_volume_value);
        initListener();
    }

    /**
     * The combined snapshot-and-download container gets no click listener, only its download and
     * snapshot children, so taps on its own padding do nothing.
     */
    private void initListener() {
        mIvLastVideo.setOnClickListener(this);
        mIvPauseVideo.setOnClickListener(this);
        mIvNextVideo.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        snapLayout.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvMoreMenu.setOnClickListener(this);
        mIvShareMenu.setOnClickListener(this);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves reset the parent's refresh count, and only while the controls
                // are showing; progress set by code is ignored here.
                if (fromUser && isOsdShowing()) {
                    mRefreshCount = 0;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlaySeekDrag = true;
                mRefreshCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is in the same unit as the player's times, because
                // refreshControlBar sets the maximum to the total time and the progress to the
                // current time.
                int seekTime = seekBar.getProgress();
                // 拖动中本类的刷新会直接返回，故调用父类的刷新
                PlayBackOneController.super.refreshControlBar();
                // isPlaySeekDrag is still true at this point, so the refresh above must go through
                // the parent, and the flag is cleared only after seekTo.
                mediaPlayer.seekTo(seekTime);
                isPlaySeekDrag = false;
            }
        });
    }

    @Override
    public void refreshControlBar() {
        // Returning while dragging stops timed refreshes from moving the thumb away from the
        // user's finger.
        if (isPlaySeekDrag || mediaPlayer == null)
            return;
        super.refreshControlBar();
        // The maximum is checked on every refresh, so a total time that is learned late still
        // resizes the bar.
        if (mediaPlayer.getTotalTime() != mVideoSeekBar.getMax()) {
            mVideoSeekBar.setMax((int) mediaPlayer.getTotalTime());
        }
        long curtime = mediaPlayer.getCurTime();
        // When the player reports a time past the end, or playback has ended, the position is
        // pinned to the total. For example, a total of 90000 and a current time of 95000 both show
        // 01:30.
        if (curtime >= mediaPlayer.getTotalTime() || mIsPlayEnd)
            curtime = mediaPlayer.getTotalTime();
        mCurrentPlayTime = curtime;
        mVideoSeekBar.setProgress((int) curtime);
        mTvCurrentVideoTime.setText(getSeekTime(curtime));
        mTvTotalVideoTime.setText(getSeekTime(mediaPlayer.getTotalTime()));
    }

    @Override
    public void onClick(View v) {
        // Each branch does nothing when its listener is unset; the OSD callbacks always get a null
        // video view.
        if (v.getId() == R.id.iv_last_video) { // 上一个视频
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onSwitchLastVideo(v, null);
            }
        } else if (v.getId() == R.id.iv_pause_video) { // 播放/暂停视频
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onPauseVideo(v, null);
            }
        } else if (v.getId() == R.id.iv_next_video) { // 下一个视频
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onSwitchNextVideo(v, null);
            }
        } else if (v.getId() == R.id.down_layout) { // 下载
            if (mOnPlaybackDownloadListener != null) {
                mOnPlaybackDownloadListener.onPlaybackDownload();
            }
        } else if (v.getId() == R.id.iv_back) { // 返回
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onFinishVideo(v, null);
            }
        } else if (v.getId() == R.id.iv_more_menu) { // 更多菜单
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onMoreMenuClick(v);
            }
        } else if (v.getId() == R.id.iv_share_menu) { // 分享菜单
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onShareMenuClick(v);
            }
        } else if (v.getId() == R.id.snap_layout) { // 快照
            if (mOnPlaybackDownloadListener != null) {
                mOnPlaybackDownloadListener.onPlaybackSnap();
            }
        }
    }

    /**
     * 是否支持上一个、下一个播放视频
     */
    public void setLastAndNextBtnSupport(boolean isSupportLast, boolean isSupportNext) {
        // GONE rather than INVISIBLE, so the row closes up around a hidden button.
        mIvLastVideo.setVisibility(isSupportLast ? View.VISIBLE : View.GONE);
        mIvNextVideo.setVisibility(isSupportNext ? View.VISIBLE : View.GONE);
    }

    public void setMenuVisibility(int visibility) {
        mIvMoreMenu.setVisibility(visibility);
        // In this custom app mode the share button stays hidden whatever visibility is asked for;
        // the more-menu button still follows the argument.
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app) { // 此模式下隐藏分享按钮
            mIvShareMenu.setVisibility(View.GONE);
        } else {
            mIvShareMenu.setVisibility(visibility);
        }
    }

    public void setDownloadMenuVisibility(int visibility) {
        snapAndDownLayout.setVisibility(visibility);
    }

    /**
     * The argument is used as a drawable resource id, so callers pass the play or pause icon
     * rather than a flag.
     */
    public void updatePauseButton(int isPlay) {
        mIvPauseVideo.setImageResource(isPlay);
    }

    public long getCurrentPlayTime() {
        return mCurrentPlayTime;
    }

    public long getTotalPlayTime() {
        if (mediaPlayer == null)
            return 0;
        return mediaPlayer.getTotalTime();
    }

    private String getSeekTime(long seekTime) {
        // Milliseconds become whole seconds, with the sign dropped. For example, 125400 gives
        // t=125, s=5, m=2 and "02:05". Minutes are taken modulo 60 and there is no hour field, so
        // 3725000 also gives "02:05".
        long t = Math.abs(seekTime) / 1000;
        int s = (int) (t % 60);
        int m = (int) (t / 60 % 60);

        return String.format("%02d:%02d", m, s);
    }

    @Override
    public void setLightness(int changeLightness) {
        int tempLightness = 0;
        Activity activity = (Activity) mContext;
        // changeLightness is a step added to the current percentage. For example, 95 plus 10 is
        // clamped to 100.
        tempLightness = mLightness + changeLightness;
        if (tempLightness > 100) tempLightness = 100;
        if (tempLightness < 0) tempLightness = 0;

        // At a limit the setting is left alone, but the hint still shows the value.
        if (tempLightness == mLightness) {
            showControlHint(mContext.getString(R.string.player_brightness) + tempLightness);
            return;
        }
        mLightness = tempLightness;

        // 系统亮度
        int gSysBrightness = tempLightness * 255 / 100;
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, gSysBrightness);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // APP亮度设置
        float fBrightness = ((float) tempLightness) / 100;
        // A fraction of 0 is skipped, so at 0 percent the window keeps its previous brightness
        // while the system setting drops to 0.
        if (0 < fBrightness && fBrightness <= 1.0f) {
            lp.screenBrightness = fBrightness;
        }
        activity.getWindow().setAttributes(lp);

        showControlHint(mContext.getString(R.string.player_brightness) + tempLightness);
    }

    @Override
    public void setVolume(int totleVolume) {
        int tempVolume = 0;
        // The argument is a percentage step, despite its name, and is added to the stored volume
        // before clamping.
        tempVolume = mVolume + totleVolume;
        if (tempVolume > 100) tempVolume = 100;
        if (tempVolume < 0) tempVolume = 0;

        if (tempVolume == mVolume) {
            showControlHint(mContext.getString(R.string.volume_hint) + tempVolume);
            return;
        }
        mVolume = tempVolume;
        AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The percentage is mapped onto the music stream's own range. For example, a maximum of 15
        // at 60 percent gives 15*60/100 = 9. The last argument is 0, so no volume flags are
        // passed.
        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume * tempVolume / 100, 0);

        showControlHint(mContext.getString(R.string.volume_hint) + tempVolume);
    }

    private void showControlHint(String hint) {
        mTvLightVolumeValue.setVisibility(View.VISIBLE);
        mTvLightVolumeValue.setText(hint);
        // 通知隐藏亮度/音量提示
        uiHandler.sendEmptyMessage(CMD_CLEAR_CONTROLHINT_DELAY);
    }

    @Override
    public void hideControlHint() {
        mTvLightVolumeValue.setVisibility(View.GONE);
    }

    public void setOnOsdControlListener(OnOsdControlListener onOsdControlListener) {
        this.mOnOsdControlListener = onOsdControlListener;
    }

    public void setOnPlaybackDownloadListener(OnPlaybackDownloadListener onPlaybackDownloadListener) {
        this.mOnPlaybackDownloadListener = onPlaybackDownloadListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * Both video-switching callbacks, the play/pause callback and the back callback are fired from
     * onClick with a null video view.
     */
    public interface OnOsdControlListener {
        void onSwitchLastVideo(View v, VVideoView videoView);

        void onPauseVideo(View v, VVideoView videoView);

        void onSwitchNextVideo(View v, VVideoView videoView);

        void onFinishVideo(View v, VVideoView videoView);
    }

    /**
     * Fired by taps on the download and snapshot areas.
     */
    public interface OnPlaybackDownloadListener {
        void onPlaybackDownload();

        void onPlaybackSnap();
    }

    /**
     * Receives the tapped menu button view.
     */
    public interface OnMenuClickListener {
        void onMoreMenuClick(View v);

        void onShareMenuClick(View v);
    }
}
