package com.bririrex.app.ui.networkvideo;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.widget.VVideoView;

import org.videolan.libvlc.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the videos of the module's screens. Every screen reports its creation and destruction,
 * so that what a destroyed screen played is let go.
 * One player serves every VVideoView a screen registers (registerVideoView); it plays one
 * VideoOperateBean at a time (getCurOperate) and turns the player's events into the bean's UI
 * states and the screen's OnVideoOperateListener calls.
 */
public class VideoOperateMgr {
    private static final String TAG = "VideoOperateMgr";
    private static VideoOperateMgr instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    /** Player events (org.videolan.libvlc.EventHandler) */
    private static final int EVENT_BUFFERING = 259;
    private static final int EVENT_PLAYING = 260;
    private static final int EVENT_PAUSED = 261;
    private static final int EVENT_END = 265;
    private static final int EVENT_ERROR = 266;
    private static final int EVENT_UNSUPPORT = 4097;
    /** Checks the playing position against the bean's allowed play time (seekPlay's end). */
    private static final int CMD_CHECK_PLAY_POSITION = 4068;
    private static final long CHECK_PLAY_POSITION_DELAY = 100;

    /**
     * Keyed by screen. onActivityDestroy removes a screen's entries so its listener and beans are
     * not kept.
     */
    public final Map<Activity, OnVideoOperateListener> listenerMap = new HashMap<Activity, OnVideoOperateListener>();
    private final Map<Activity, List<VideoOperateBean>> beanMap = new HashMap<Activity, List<VideoOperateBean>>();
    /**
     * Keyed by video URL, so any view playing that URL finds the same music. Entries outlive the
     * screens.
     */
    private final Map<String, AudioMixInfo> audioMixMap = new HashMap<String, AudioMixInfo>();
    private AbsMediaPlayerLib mediaPlayer;
    private VideoOperateBean curOperate;
    /** The bean onPause(Activity) paused, played again by onResume(Activity). */
    private VideoOperateBean pausedByActivity;

    /**
     * A video and the music played beside it in place of its own sound, as chosen on the share
     * screen; a full-screen player of the same video plays the music too.
     */
    public static class AudioMixInfo {
        public final String video;
        public final String audio;

        public AudioMixInfo(String video, String audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    private final WeakHandler<VideoOperateMgr> uiHandler = new WeakHandler<VideoOperateMgr>(this, Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // curOperate is read once. Events that arrive after a stop (curOperate null) are
            // dropped.
            VideoOperateBean bean = curOperate;
            if (bean == null) {
                return;
            }
            switch (msg.what) {
            case EVENT_BUFFERING:
                bean.onCache(msg.getData().getInt("cache_value", 100));
                break;
            case EVENT_PLAYING:
                bean.onPlay();
                // The position check restarts on each play event, so only one chain of checks
                // runs.
                removeMessages(CMD_CHECK_PLAY_POSITION);
                sendEmptyMessage(CMD_CHECK_PLAY_POSITION);
                break;
            case EVENT_PAUSED:
                bean.onPause();
                break;
            case EVENT_END:
            case EVENT_ERROR:
            case EVENT_UNSUPPORT:
                stop(bean);
                break;
            case CMD_CHECK_PLAY_POSITION:
                removeMessages(CMD_CHECK_PLAY_POSITION);
                // The chain ends while the player is not playing, and the next EVENT_PLAYING
                // starts it again.
                if (mediaPlayer == null || mediaPlayer.getStatus() != PLAYER_STATUS.PLAYER_PLAYING) {
                    break;
                }
                if (bean.isAllowStopNow(mediaPlayer.getCurTime())) {
                    stop(bean);
                } else {
                    // The check runs every 100 ms, so a video stops at most about 100 ms past its
                    // end time.
                    sendEmptyMessageDelayed(CMD_CHECK_PLAY_POSITION, CHECK_PLAY_POSITION_DELAY);
                }
                break;
            }
        }
    };

    /** Made by SplashActivity's start thread or the first screen; the handler runs on the main thread either way. */
    private VideoOperateMgr() {
        EventHandler.getInstance().addHandler(uiHandler);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new VideoOperateMgr();
        }
    }

    public static VideoOperateMgr getInstance() {
        init();
        return instance;
    }

    public synchronized void onActivityCreate(Activity activity) {
        activities.add(activity);
    }

    public synchronized void onActivityDestroy(Activity activity) {
        activities.remove(activity);
        List<VideoOperateBean> beans = beanMap.remove(activity);
        // The player stops only if this screen's beans hold the one playing. Another screen's
        // video goes on.
        if (beans != null && beans.contains(curOperate)) {
            stopPlayer();
            curOperate = null;
        }
        if (pausedByActivity != null && pausedByActivity.activity == activity) {
            pausedByActivity = null;
        }
        listenerMap.remove(activity);
    }

    public AbsMediaPlayerLib getMediaPlayer() {
        return mediaPlayer;
    }

    public WeakHandler<VideoOperateMgr> getUiHandler() {
        return uiHandler;
    }

    public VideoOperateBean getCurOperate() {
        return curOperate;
    }

    /**
     * Binds the view to a bean of this screen (once per view); the player is made on the first
     * view, on its surface.
     */
    public synchronized VideoOperateBean registerVideoView(Activity activity, VVideoView videoView) {
        // An already bound view returns its bean, so a second call makes no second bean or player.
        VideoOperateBean bean = getBean(videoView);
        if (bean != null) {
            return bean;
        }
        // One player serves all screens. It is made once on the first view's surface and moved to
        // other surfaces in play().
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(videoView.surfaceView, activity.getApplicationContext(),
                    MediaPlayerFactory.MP_TYPE_IJK, false);
            mediaPlayer.init();
        }
        bean = new VideoOperateBean(this, activity, videoView);
        List<VideoOperateBean> beans = beanMap.get(activity);
        if (beans == null) {
            beans = new ArrayList<VideoOperateBean>();
            beanMap.put(activity, beans);
        }
        beans.add(bean);
        return bean;
    }

    public synchronized void registerVideoOperateListener(Activity activity, OnVideoOperateListener listener) {
        listenerMap.put(activity, listener);
    }

    private synchronized VideoOperateBean getBean(VVideoView videoView) {
        for (List<VideoOperateBean> beans : beanMap.values()) {
            for (VideoOperateBean bean : beans) {
                if (bean.videoView == videoView) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Gives the view's bean a new video (url, duration, quality, cover); a video it was playing
     * is stopped first.
     */
    public void reInitVideoView(VVideoView videoView, String videoUrl, int videoQuality, boolean isVideoCompress,
            long duration, String coverPath, String strAverageColor, int coverWidth, int coverHeight) {
        VideoOperateBean bean = getBean(videoView);
        if (bean == null) {
            VLog.w(TAG, "reInitVideoView: view not registered");
            return;
        }
        // Only a playing bean is stopped. The bean's sport path is kept, and only the video data
        // changes.
        if (bean == curOperate) {
            stop(bean);
        }
        bean.reInitVideoView(videoUrl, bean.resourceSportPath, duration, videoQuality, isVideoCompress, coverPath,
                strAverageColor, coverWidth, coverHeight);
    }

    /**
     * Plays the view's video from startTime (ms) and stops it at endTime (ms; -1: to its end).
     */
    public void seekPlay(VVideoView videoView, String videoUrl, long startTime, long endTime) {
        VideoOperateBean bean = getBean(videoView);
        if (bean == null) {
            VLog.w(TAG, "seekPlay: view not registered");
            return;
        }
        if (StringUtils.isEmpty(bean.videoUrl)) {
            bean.videoUrl = videoUrl;
        }
        // This stops the player without bean.onStop(), so replaying the same bean goes straight
        // into play() without a stop state in between.
        if (bean == curOperate) {
            stopPlayer();
            curOperate = null;
        }
        bean.allowPlayDurationTime = endTime;
        play(bean, startTime);
    }

    /**
     * Plays the bean's video (a paused one goes on where it stood); any other video playing is
     * stopped. position: where to start in ms, -1 from the start.
     */
    public synchronized void play(VideoOperateBean bean, long position) {
        // A paused current bean resumes where it stood and ignores position. Its music resumes
        // too.
        if (curOperate == bean && mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PAUSE) {
            mediaPlayer.play();
            if (bean.audioUrl != null) {
                playAudio(bean.audioUrl, true);
            }
            return;
        }
        if (curOperate != null) {
            stop(curOperate);
        }
        curOperate = bean;
        pausedByActivity = null;
        // The shared player moves its output to this bean's surface before the media is set.
        mediaPlayer.init(bean.videoView.surfaceView);
        bean.videoView.setSurfaceViewEnable(true);
        bean.viewOut();
        bean.onCache(0);
        try {
            int playType = StringUtils.isNetworkUrl(bean.videoUrl) ? AbsMediaPlayerLib.play_type_network
                    : AbsMediaPlayerLib.play_type_localfile;
            mediaPlayer.setMediaPath(bean.videoUrl, playType, bean.isVideoCompress);
        } catch (Exception e) {
            VLog.e(TAG, e);
            stop(bean);
            return;
        }
        mediaPlayer.setMute(bean.mute || bean.audioUrl != null);
        // Only positions above 0 seek, so 0 and -1 both start at the beginning.
        if (position > 0) {
            mediaPlayer.seekTo(position);
        }
        mediaPlayer.play();
        // A null audioUrl also stops any music and drops the stored mix for this URL.
        playAudio(bean.audioUrl, true);
    }

    public synchronized void pause(VideoOperateBean bean) {
        if (bean != curOperate) {
            return;
        }
        mediaPlayer.pause();
        AudioPlayer.getInstance().pause();
        bean.onPause();
    }

    public synchronized void stop(VideoOperateBean bean) {
        // onStop always reaches the bean, even one that was not playing. Only the current bean
        // stops the player.
        if (bean == curOperate) {
            stopPlayer();
            curOperate = null;
        }
        bean.onStop();
    }

    private void stopPlayer() {
        uiHandler.removeMessages(CMD_CHECK_PLAY_POSITION);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        AudioPlayer.getInstance().stop();
    }

    /**
     * Stops the view's video at once (e.g. while its file is cut or read by another decoder);
     * releaseDecoder also lets the player's decoder go.
     */
    public void forceStopVideoPlay(VVideoView videoView, boolean releaseDecoder) {
        VideoOperateBean bean = getBean(videoView);
        if (bean == null) {
            return;
        }
        stop(bean);
        // mediaPlayer is kept after destory(). The next play() calls init(surface) on it again.
        if (releaseDecoder && mediaPlayer != null) {
            mediaPlayer.destory();
        }
    }

    /**
     * Plays the music beside the current video in place of its sound (null: its own sound
     * again), and keeps the pair for getAudioMixInfo.
     */
    public synchronized void playAudio(String audioUrl, boolean isLoop) {
        VideoOperateBean bean = curOperate;
        if (bean != null && bean.videoUrl != null) {
            if (audioUrl == null) {
                audioMixMap.remove(bean.videoUrl);
            } else {
                audioMixMap.put(bean.videoUrl, new AudioMixInfo(bean.videoUrl, audioUrl));
            }
            mediaPlayer.setMute(bean.mute || audioUrl != null);
        }
        if (audioUrl == null) {
            AudioPlayer.getInstance().stop();
        } else {
            AudioPlayer.getInstance().play(audioUrl, isLoop);
        }
    }

    public AudioMixInfo getAudioMixInfo(String videoUrl) {
        return audioMixMap.get(videoUrl);
    }

    public synchronized void mute(VideoOperateBean bean) {
        if (bean == curOperate) {
            mediaPlayer.setMute(bean.mute || bean.audioUrl != null);
        }
    }

    /** The screen goes to the background: its playing video is paused. */
    public synchronized void onPause(Activity activity) {
        VideoOperateBean bean = curOperate;
        // Only a playing video of this screen is paused and remembered. A video the user paused
        // stays paused on resume.
        if (bean != null && bean.activity == activity && mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PLAYING) {
            pause(bean);
            pausedByActivity = bean;
        }
    }

    /** The screen comes back: what onPause paused plays on. */
    public synchronized void onResume(Activity activity) {
        VideoOperateBean bean = pausedByActivity;
        if (bean != null && bean.activity == activity) {
            pausedByActivity = null;
            // If the player is still paused on this bean, play() resumes where it stood. Otherwise
            // -1 starts the video from the beginning.
            play(bean, -1L);
        }
    }
}
