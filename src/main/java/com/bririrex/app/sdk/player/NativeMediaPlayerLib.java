/*
 * Plays a media path through an Android MediaPlayer drawn on the base class's SurfaceView, and
 * reports progress and state changes as numbered EventHandler callbacks. setMediaPath checks
 * non-http paths against a shared capability flag, then builds or resets the player and prepares
 * it asynchronously. Playback starts only after both onPrepared and a video-size report have
 * arrived. curStatus tracks what the player is actually doing, while playerStatus records what the
 * caller last asked for, so the listeners can resume or hold playback on their own. releasePlayer
 * is the shared teardown; it nulls the player, so the next setMediaPath builds a new one.
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;

import org.videolan.libvlc.EventHandler;

import java.util.HashMap;

/**
 * 使用mediaplayer的播放控制
 */
public class NativeMediaPlayerLib extends AbsMediaPlayerLib {

    /**
     * Null from construction until the first setMediaPath, and again after each releasePlayer;
     * every method that touches it checks for null first or runs only in states reached after it
     * exists.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set true by every size report, even one with a zero dimension, and cleared on completion and
     * in releasePlayer; it is one of the two gates for starting playback.
     */
    protected boolean isVideoSizeKnown = false;

    /**
     * True only from onPrepared until the next setMediaPath, completion or release; the other gate
     * for starting playback.
     */
    private boolean videoReadyToPlay = false;

    /**
     * Requested state, set by setMediaPath, play, pause and stop; it is compared against curStatus
     * to decide whether the listeners may start or resume the player.
     */
    private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private VCallBack videoSizeCallback;
    public String videoPath = "";
    public boolean isSurfaceCreated = false;
    /**
     * Pending seek position in milliseconds, stored when seeking is not yet allowed and applied
     * once in onPrepared; 0 doubles as "none", so a pending seek to 0 is never replayed.
     */
    public int seekTo = 0;
    protected SurfaceHolder surfaceHolder;
    /**
     * When set, the internal completion and error listeners stop the player and hand the event to
     * these instead of posting an EventHandler callback.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public void setVideoSizeCallback(VCallBack videoSizeCallback) {
        this.videoSizeCallback = videoSizeCallback;
    }

    public NativeMediaPlayerLib(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
    }

    @Override
    public void init() {
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        // Registers for surface events before any player exists, so a surface created early is
        // remembered in surfaceHolder and isSurfaceCreated.
        mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
    }

    private void initPlayer() {
        VLog.v("NativeMediaPlayerLib", "init media player.");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Added again here because releasePlayer removes this callback from the previous holder.
        mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
        // If the surface is already valid, the display is attached now; otherwise surfaceCreated
        // attaches it when the surface appears.
        if (isSurfaceReady()) {
            VLog.v("NativeMediaPlayerLib", "set display.");
            surfaceHolder = mSurfaceView.getHolder();
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(playbackCompletionListener);
        mediaPlayer.setOnInfoListener(infoListener);

        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;

    }

    @Override
    public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 针对http地址暂时不判断是否能够播放？
     */
    @SuppressLint("DefaultLocale") private boolean isHttpUrl(String path) {
        if (path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://")) {
            return true;
        }
        return false;
    }

    @Override public synchronized int setMediaPath(String path, int type) throws UnsupportPlayerException {
        // Same as the three-argument form with isHw true, so the progress values 0, 5 and 10 are
        // posted along the way.
        return setMediaPath(path, type, true);
    }

    @Override public synchronized int setMediaPath(String path, int type, boolean isHw) throws UnsupportPlayerException {
        // Stored before any check so snapshot can later read frames from the same path.
        videoPath = path;
        if (isHw) {
            applyAspectRatio(0);
        }
        // Only non-http paths consult VPlayerConfig.isSupportNativePlay: -1 runs the thumbnail
        // probe once and caches 1 or 0, and 0 rejects at once. A rejection posts 4097 and returns
        // -1 without touching the player.
        if (!isHttpUrl(path)) {
            if (VPlayerConfig.isSupportNativePlay == -1) {
                if (VPlayerUtil.isVideoThumbnailGet(path)) {
                    VPlayerConfig.isSupportNativePlay = 1;
                } else {
                    VLog.e("NativeMediaPlayerLib", "extract thumbnail failed, not support native play.");
                    VPlayerConfig.isSupportNativePlay = 0;
                    EventHandler.getInstance().callback(4097, null);
                    return -1;
                }
            } else if (VPlayerConfig.isSupportNativePlay == 0) {
                //没有本地播放能力
                EventHandler.getInstance().callback(4097, null);
                return -1;
            }
        }
        VLog.v("NativeMediaPlayerLib", "setMediaPath:" + path + ",type:" + type);
        // The first call builds the player and wires its listeners; later calls reset the existing
        // instance so it can accept a new data source.
        if (null == mediaPlayer) {
            initPlayer();
        } else {
            mediaPlayer.reset();
        }
        if (isHw) {
            applyAspectRatio(5);
        }
        // Cleared before preparing so a late callback from the previous source cannot count as
        // ready for this one.
        videoReadyToPlay = false;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            curStatus = PLAYER_STATUS.PLAYER_PREPARING;
            // Requesting playback here makes the prepared and size listeners start the video
            // automatically, with no call to play needed.
            playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
            VLog.v("NativeMediaPlayerLib", "PLAYER_PREPARING,next  to start.");
            EventHandler.getInstance().callback(276, null);
            if (isHw) {
                applyAspectRatio(10);
            }
        } catch (Exception e) {
            // A failed setDataSource or prepareAsync marks native play as unsupported, so later
            // local paths are rejected without probing; the method still returns 0, and the
            // failure is reported only through callback 4097.
            VLog.e("NativeMediaPlayerLib", e);
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            playerStatus = PLAYER_STATUS.PLAYER_ERR;
            releasePlayer(true);
            VPlayerConfig.isSupportNativePlay = 0;
            EventHandler.getInstance().callback(4097, null);
        }

        return 0;
    }

    /**
     * With an external error listener the player is stopped (which releases it) before the
     * hand-off; without one, the same teardown runs and native play is marked unsupported.
     */
    MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override public boolean onError(MediaPlayer mp, int what, int extra) {
            VLog.e("NativeMediaPlayerLib", "player err:" + what + ",extra:" + extra);
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            playerStatus = PLAYER_STATUS.PLAYER_ERR;
            if (errorListener != null) {
                stop();
                errorListener.onError(mp, what, extra);
            } else {
                releasePlayer(true);
                VLog.e("NativeMediaPlayerLib", "player err:" + what + ",extra:" + extra);
                VPlayerConfig.isSupportNativePlay = 0;
                EventHandler.getInstance().callback(4097, null);
            }
            return false;
        }
    };

    /**
     * 画面显示
     **/
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
            VLog.v("NativeMediaPlayerLib", "player onPrepared:");
            videoReadyToPlay = true;
            curStatus = PLAYER_STATUS.PLAYER_PREPARED;
            // The pending seek is applied before any start, so playback begins at the stored
            // position; for example, seekTo(30000) made while preparing resumes at 30 s.
            if (seekTo != 0) {
                VLog.v("NativeMediaPlayerLib", "seek to:" + seekTo);
                mediaPlayer.seekTo(seekTo);
                seekTo = 0;
            }
            VLog.v("NativeMediaPlayerLib", "onPrepared && isVideoSizeKnown = " + isVideoSizeKnown);
            // Receives whether a size report came before prepare; when false, onVideoSizeChanged
            // is still awaited and will do the start.
            if (videoSizeCallback != null) {
                videoSizeCallback.callBack(isVideoSizeKnown);
            }
            // Playback starts only when both prepare and the first size report have arrived and
            // the caller still wants playback; whichever of onPrepared or onVideoSizeChanged fires
            // second performs the start.
            if (videoReadyToPlay && isVideoSizeKnown && playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                VLog.v("NativeMediaPlayerLib", "player start...");
                mediaPlayer.start();
                curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260, null);
            }
        }
    };
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Buffering only drives play/pause once both readiness flags hold. At 2% or more
            // playback resumes if the caller wants it playing, and below 2% it pauses and reports the percentage, e.g. 1 reports
            // cache_value 1 then pauses.
            if (videoReadyToPlay && isVideoSizeKnown) {

                if (percent >= 2) {
                    // On every update at or above 2%, 100 is posted as the cache value. The player
                    // is restarted only if the caller still wants playback, so a user pause set in
                    // pause() is kept.
                    applyAspectRatio(100);
                    if (mp != null && !mp.isPlaying() && playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                        mp.start();
                    }

                } else {
                    // This buffering pause changes neither curStatus nor playerStatus, so the next
                    // update at 2% or more finds playerStatus still PLAYING and resumes.
                    if (mp != null && mp.isPlaying()) {
                        applyAspectRatio(percent);
                        mp.pause();
                    }

                }

            }

            VLog.v("NativeMediaPlayerLib", "player --onBufferingUpdate--" + percent + " mIsVideoReadyToBePlayed=" + videoReadyToPlay);

        }
    };
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // A zero dimension keeps the previous size but still marks the size as known, so a
            // stream that reports 0x0 is not blocked from starting.
            if (width == 0 || height == 0) {
                Log.e("NativeMediaPlayerLib", "player invalid video width(" + width + ") or height(" + height + ")");
            } else {
                Log.v("NativeMediaPlayerLib", "player vvideo width(" + width + ") or height(" + height + ")");
                mVideoWidth = width;
                mVideoHeight = height;

                mVideoVisibleWidth = width;
                mVideoVisibleHeight = height;
            }
            isVideoSizeKnown = true;
            updateZoomMode();
            // Requiring curStatus PREPARED limits this start to the first time both gates hold;
            // play() and onPrepared cover the other orders.
            if (videoReadyToPlay && isVideoSizeKnown && curStatus == PLAYER_STATUS.PLAYER_PREPARED
                    && playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                mediaPlayer.start();
                VLog.v("NativeMediaPlayerLib", "player start...");
                curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260, null);
                // Leaving the prepared state makes this the single start for this preparation, so a
                // later size change does not restart playback.
            }
        }
    };
    MediaPlayer.OnCompletionListener playbackCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override public void onCompletion(MediaPlayer mp) {
            // Both statuses become END, which canStart accepts, so play() can start the finished
            // media again while the player still exists.
            curStatus = PLAYER_STATUS.PLAYER_END;
            playerStatus = PLAYER_STATUS.PLAYER_END;
            VLog.v("NativeMediaPlayerLib", "player --onCompletioned--");
            // 播放结束后使所有容器恢复起始状态
            isVideoSizeKnown = false;
            videoReadyToPlay = false;
            if (completionListener != null) {
                // stop releases the player before the hand-off, so the external listener receives
                // the field after it has been set to null.
                stop();
                completionListener.onCompletion(mediaPlayer);
            } else {
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, null);
            }
        }
    };
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        // Returns false in every case; only buffering end has an effect, which is to post 100 as
        // the cache value.
        @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
            VLog.i("NativeMediaPlayerLib", "onInfo:what:" + what + ",extra:" + extra);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                VLog.i("NativeMediaPlayerLib", "media buffering start.......");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                applyAspectRatio(100);
                VLog.i("NativeMediaPlayerLib", "media buffering end.......");
            }
            return false;
        }
    };
    protected final SurfaceHolder.Callback mLocalSurfaceCallback = new SurfaceHolder.Callback() {
        @Override public void surfaceDestroyed(SurfaceHolder holder) {
            VLog.v("NativeMediaPlayerLib", "--surfaceDestroyed--");
            isSurfaceCreated = false;
            // Losing the surface releases the whole player and resets the requested state, so a
            // new setMediaPath is needed once a surface exists again.
            releasePlayer(true);
        }

        @Override public void surfaceCreated(SurfaceHolder holder) {
            VLog.v("NativeMediaPlayerLib", "--surfaceCreated--,is hold valid:" + (holder.getSurface().isValid()));
            isSurfaceCreated = true;
            // Kept so releasePlayer can unregister this callback from the same holder, and so the
            // next initPlayer can attach to it.
            surfaceHolder = holder;
            if (null != mediaPlayer) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VLog.v("NativeMediaPlayerLib", "--surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format);
        }
    };

    // 通知缓冲进度
    private void applyAspectRatio(final int cacheValue) {
        // Despite its name, this only posts the given value under the key "cache_value" with event
        // 259. It is used both for the 0, 5 and 10 steps during setup and for buffering
        // percentages up to 100.
        Bundle b = new Bundle();
        b.putInt("cache_value", cacheValue);
        EventHandler.getInstance().callback(259, b);
    }

    @Override public long getTotalTime() {
        // A reported duration of 0 is returned as 9000 ms. When there is no player, or curStatus
        // is not one of the states canGetTime accepts, the result is 0.
        if (canGetTime()) {
            int time = mediaPlayer.getDuration();
            if (time == 0) {
                time = 9000;
            }
            return time;
        }
        return 0;
    }

    @Override public long getCurTime() {
        if (canGetTime()) {
            int time = mediaPlayer.getCurrentPosition();
            return time;
        }
        return 0;
    }

    /**
     * The long is cast to int, so values above Integer.MAX_VALUE wrap around; when seeking is not
     * allowed, the position is kept for onPrepared instead.
     */
    @Override public void seekTo(long millis) {
        if (canSeek()) {
            VLog.v("NativeMediaPlayerLib", "seekTo:" + millis);
            mediaPlayer.seekTo((int) millis);
        } else {
            //暂存下一次跳转位置
            seekTo = (int) millis;
            VLog.v("NativeMediaPlayerLib", "current is not allowed seek:" + curStatus);
        }

    }

    @Override public synchronized void play() {
        // The request is recorded first, so if the player is not ready yet, the prepared or size
        // listener starts it later without another call.
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;

        if (canStart() && videoReadyToPlay && isVideoSizeKnown) {
            mediaPlayer.start();
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
            EventHandler.getInstance().callback(260, null);
        } else {
            VLog.v("NativeMediaPlayerLib", "current is not allowed start:" + curStatus);
        }

    }

    @Override public synchronized void pause() {
        // Recording the pause even when nothing is playing stops a pending automatic start and
        // keeps buffering updates from resuming.
        playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            curStatus = PLAYER_STATUS.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }

    @Override public synchronized void stop() {
        VLog.v("NativeMediaPlayerLib", "stop,cur status:" + curStatus);
        // The statuses are set even when there is no player; canStart excludes STOP because the
        // player is gone after this.
        curStatus = PLAYER_STATUS.PLAYER_STOP;
        playerStatus = PLAYER_STATUS.PLAYER_STOP;
        if (mediaPlayer != null) {
            releasePlayer(true);
        }

    }

    @Override public void destory() {
        VLog.v("NativeMediaPlayerLib", "destory");
        if (mediaPlayer != null) {
            releasePlayer(true);
        }
    }

    @Override public void restart(Context context) {
        // Only releases the player; the context is not used, and playback needs a later
        // setMediaPath.
        VLog.v("NativeMediaPlayerLib", "restart");
        if (mediaPlayer != null) {
            releasePlayer(true);
        }
    }

    @Override public synchronized void refresh(String path, int type) {
        VLog.v("NativeMediaPlayerLib", "refresh");
        // Releasing first leaves mediaPlayer null, so setMediaPath builds a fresh player instead
        // of resetting the old one.
        if (mediaPlayer != null) {
            releasePlayer(true);
        }
        try {
            setMediaPath(path, type);
        } catch (UnsupportPlayerException e) {
            VLog.e("NativeMediaPlayerLib", e);
        }
    }

    private boolean isSurfaceReady() {
        if (null == mSurfaceView || null == mSurfaceView.getHolder()) {
            return false;
        }
        // Returns false while the holder is still creating the surface, leaving the attachment to
        // surfaceCreated. Reporting a valid surface also sets isSurfaceCreated.
        if (mSurfaceView.getHolder().isCreating()) {
            return false;
        } else {
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                isSurfaceCreated = true;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override public boolean isPlaying() {
        // Besides answering, this moves curStatus to PLAYING whenever the player reports playing,
        // including after a resume started by buffering.
        boolean b = (null == mediaPlayer || !mediaPlayer.isPlaying()) ? false : true;
        if (b) {

            VLog.v("NativeMediaPlayerLib", "null != nativePlayer?:" + (null == mediaPlayer ? false : true) + "|nativePlayer" + ".isPlaying()" + "" +
                    ((null == mediaPlayer) ? "xxxx" : mediaPlayer.isPlaying()));
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;


        }
        return b;
    }

    public void resetSurface() {

    }

    @Override public boolean isPause() {
        // Reflects only curStatus, which only pause() sets to PAUSE; a pause made by the buffering
        // listener is not reported here.
        if (curStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            return true;
        }
        return false;
    }

    @Override public boolean snapshot(String filePath) {
        Bitmap bitmap = null;
        boolean res = false;
        VLog.d("NativeMediaPlayerLib", "Snapshot:" + filePath + ",surfaceview:" + mSurfaceView);
        // The frame at the current position is read from the video itself, as the SurfaceView does
        // not hold the video's pixels; nothing is saved until a size has been reported.
        if (mSurfaceView != null && getVideoWidth() > 0 && getVideoHeight() > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath.replace("file://", ""), new HashMap<String, String>());
                // getCurTime is in milliseconds and getFrameAtTime takes microseconds.
                bitmap = retriever.getFrameAtTime(getCurTime() * 1000);
            } catch (RuntimeException e) {
                VLog.e("NativeMediaPlayerLib", e);
            } finally {
                // The retriever is released in every case; its release can throw IOException,
                // which is logged and not rethrown.
                try { retriever.release(); } catch (java.io.IOException e) { VLog.e("NativeMediaPlayerLib", e); }
            }
            if (bitmap != null) {
                VLog.d("NativeMediaPlayerLib", "Snapshot return");
                res = VPlayerUtil.saveBitmapToFile(bitmap, filePath);
            }
        }
        return res;
    }

    private boolean canSeek() {
        // Seeking is allowed in every state that has a prepared player; IDLE, PREPARING and ERR
        // defer the seek to onPrepared.
        return (null != mediaPlayer && (curStatus == PLAYER_STATUS.PLAYER_STOP || curStatus == PLAYER_STATUS.PLAYER_END || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_PREPARED ||

                curStatus == PLAYER_STATUS.PLAYER_PLAYING));
    }

    private boolean canGetTime() {
        // Accepts the same states as canSeek, so time queries return 0 while the player is idle,
        // preparing or in error.
        return (null != mediaPlayer && (curStatus == PLAYER_STATUS.PLAYER_END || curStatus == PLAYER_STATUS.PLAYER_STOP || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_PREPARED ||

                curStatus == PLAYER_STATUS.PLAYER_PLAYING));
    }

    private boolean canStart() {
        // STOP is excluded because stop releases the player, and PLAYING is excluded so play()
        // does not start the player twice.
        return (null != mediaPlayer && (curStatus == PLAYER_STATUS.PLAYER_END || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_PREPARED));
    }

    //释放播放器相关资源
    @SuppressLint("NewApi") private synchronized void releasePlayer(boolean isResetStatus) {
        // Unregisters from the holder, then resets and releases the player, logging any exception
        // so the rest of the cleanup still runs. It also clears both gates and the stored size.
        // Each call in this class passes true, so the requested state is reset every time.
        VLog.v("NativeMediaPlayerLib", "release:" + isResetStatus);
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(mLocalSurfaceCallback);
            surfaceHolder = null;
        }
        if (this.mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                VLog.e("NativeMediaPlayerLib", e);
            }
            mediaPlayer = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        if (isResetStatus) {
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }
        isVideoSizeKnown = false;
        videoReadyToPlay = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

}
