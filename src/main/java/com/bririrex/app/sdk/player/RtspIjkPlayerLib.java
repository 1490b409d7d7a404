/*
 * Plays a network stream, with options tuned for low-latency RTSP over UDP, through an
 * IjkMediaPlayer onto a SurfaceView, and reports progress and state changes as EventHandler
 * callbacks. setMediaPath hands the path to startPlaying, which runs doPrepare on a VRunnable
 * thread; doPrepare creates or resets the player, applies options, sets the data source and calls
 * prepareAsync. Playback then starts from onPrepared or onVideoSizeChanged, whichever runs second,
 * because starting needs both a prepared status and a known video size. The curStatus,
 * pauseRequested and isVideoSizeKnown fields are shared between the player listeners and play,
 * pause and stop. Errors and completion reload the same path through refresh, which releases the
 * player first.
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;
import beltetix.tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.videolan.libvlc.EventHandler;

public class RtspIjkPlayerLib extends AbsMediaPlayerLib implements IDecoderListener {

    private static final String TAG = "RtspIjkPlayerLib";

    /**
     * Used only by the size-change retry: if curStatus says playing but the player is not, and
     * more than this many milliseconds have passed since the last start, start is called again.
     */
    private static long maxStartWaitMs = 100;//最大开始等待时间

    private IjkMediaPlayer ijkPlayer;
    /**
     * Static, so one setting governs every instance; when true the buffering listener pauses below
     * bufferReadyPercent and resumes at or above it, and when false buffering only reports
     * progress.
     */
    public static boolean isStartPlayWithBuffer = false;//是否缓存成功后真正开始播放

    protected SurfaceHolder surfaceHolder;
    /**
     * Set in onVideoSizeChanged even when the reported dimensions are zero; cleared by init, stop
     * and releasePlayer, so each new prepare waits for a fresh size callback.
     */
    protected boolean isVideoSizeKnown = false;//视频宽高是否已知

    /**
     * Buffering threshold in percent: an update of 1 counts as not ready, and an update of 2 or
     * more is reported as 100.
     */
    private int bufferReadyPercent = 2;

    /**
     * Only onDecodeFristFrame sets this and nothing in this class clears it, so event 0 fires at
     * most once per instance.
     */
    private boolean isFirstFrameReceived = false;

    //当前正在播放视频路径
    public String videoPath = "";
    public boolean isSurfaceCreated = false;

    /**
     * Callers store a position here before preparing; onPrepared applies any value above 0 and
     * resets it to -1, so 0 and -1 both mean no seek.
     */
    public long seekTo = -1;//seek记录

    /**
     * Set by pause() even when nothing is playing yet, so the prepare and size listeners pause
     * instead of starting; those listeners, play, init, stop, refresh, restart and releasePlayer
     * clear it.
     */
    private boolean pauseRequested;
    private IMediaPlayer.OnErrorListener userErrorListener;
    /**
     * Wall-clock time in milliseconds of the last start call; 0 turns off the size-change retry
     * until the next start sets it again.
     */
    private long playStartTime;

    /**
     * With a user listener the player is stopped (and thereby released) before the listener runs;
     * without one the same path is reloaded, so a broken stream reconnects on its own.
     */
    IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            VLog.e(TAG, "player err:" + what + ",extra:" + extra);
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            if (userErrorListener != null) {
                stop(); // 交给用户处理
                userErrorListener.onError(mp, what, extra);
            } else {
                refresh(videoPath, 0);
            }
            return false;
        }
    };

    /**
     * Starts or pauses only when the video size already arrived; otherwise the status stays
     * PREPARED and onVideoSizeChanged finishes the job.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            VLog.v(TAG, "player onPrepared seekTo:" + seekTo);
            curStatus = PLAYER_STATUS.PLAYER_PREPARED;
            // The pending seek is applied before start so playback does not begin at the old
            // position.
            if (seekTo > 0) {
                VLog.v(TAG, "play seekTo:" + seekTo);
                ijkPlayer.seekTo(seekTo);
                seekTo = -1;
            }
            VLog.v(TAG, "isCanStart:" + canStart() + ",isVideoSizeKnown:" + isVideoSizeKnown + ",isPauseInitiative:" + pauseRequested);
            // curStatus was just set to PREPARED, so canStart here in effect only checks that
            // ijkPlayer still exists; the real gate is the video size.
            if (canStart() && isVideoSizeKnown) {
                if (pauseRequested) {
                    VLog.v(TAG, "player pause...");
                    ijkPlayer.pause();
                    curStatus = PLAYER_STATUS.PLAYER_PAUSE;
                    pauseRequested = false;
                    EventHandler.getInstance().callback(261, null);
                } else {
                    VLog.v(TAG, "player start...");
                    ijkPlayer.start();
                    curStatus  = PLAYER_STATUS.PLAYER_PLAYING;
                    playStartTime = System.currentTimeMillis();
                    EventHandler.getInstance().callback(260, null);
                }
            }
        }
    };

    /**
     * Reports buffering as cache_value progress and, when isStartPlayWithBuffer is set, holds
     * playback until the buffer reaches the threshold.
     */
    IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int precent) {
            if (precent >= bufferReadyPercent) {
                // Any update at or above the threshold is reported as 100, not the real percent.
                applyAspectRatio(100);
                // Resumes only if no pause was requested and the status is not PAUSE, so buffering
                // never overrides a user pause.
                if (isStartPlayWithBuffer && !pauseRequested && curStatus != PLAYER_STATUS.PLAYER_PAUSE
                        && (mp != null && !mp.isPlaying())) {
                    mp.start();
                }
            } else {
                // Below the threshold progress is reported only while playing; paused or idle
                // updates are ignored.
                if (mp != null && mp.isPlaying()) {
                    applyAspectRatio(precent);
                    if (isStartPlayWithBuffer) {
                        mp.pause();
                    }

                }
            }
            VLog.v(TAG, "player --onBufferingUpdate--" + precent +" isplay:"+mp.isPlaying()+ " "+ isStartPlayWithBuffer);
        }

    };

    /**
     * Records the size and, when onPrepared already ran without a size, performs the deferred
     * start or pause.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // On a zero dimension the previous size is kept, but the size still counts as known so
            // the start is not blocked forever.
            if (width == 0 || height == 0) {
                VLog.e(TAG, "player invalid video width(" + width + ") or height(" + height + ")");
            } else {
                VLog.v(TAG, "player vvideo width(" + width + ") or height(" + height + ")");
                mVideoWidth = width;
                mVideoHeight = height;
                mVideoVisibleWidth = width;
                mVideoVisibleHeight = height;
            }
            // updateZoomMode runs after the fields are set so the layout uses the new size.
            isVideoSizeKnown = true;
            updateZoomMode();
            VLog.v(TAG, "isCanStart:" + canStart() + ",isVideoSizeKnown:" + isVideoSizeKnown + ",isPauseInitiative" + pauseRequested);
            if (canStart()) {
                if (curStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                    if (pauseRequested) {
                        VLog.v(TAG, "player pause...");
                        ijkPlayer.pause();
                        curStatus  = PLAYER_STATUS.PLAYER_PAUSE;
                        pauseRequested = false;
                        EventHandler.getInstance().callback(261, null);
                    } else {
                        VLog.v(TAG, "player start...");
                        ijkPlayer.start();
                        playStartTime = System.currentTimeMillis();
                        curStatus  = PLAYER_STATUS.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(260, null);
                    }
                } else if (curStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                    if (playStartTime > 0 && !ijkPlayer.isPlaying()
                            && System.currentTimeMillis() - playStartTime > maxStartWaitMs) {
                        playStartTime = 0;
                        VLog.v(TAG, "player start when wait too long");
                        ijkPlayer.start();
                    }
                }
            }
        }
    };

    /**
     * Marks the stream as ended, then reloads the same path through refresh, so a finished stream
     * starts over.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            curStatus = PLAYER_STATUS.PLAYER_PLAYBACK_END;
            VLog.v(TAG, "player --onCompletioned--");
            refresh(videoPath, 0);
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            VLog.i(TAG, "onInfo:what:" + what + ",extra:" + extra);
            // onInfo returns false in every branch.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                VLog.i(TAG, "media buffering start.......");
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // After buffering ends, a player that curStatus calls playing but is not actually
                // playing, as after a buffering pause, is started again and the retry clock is
                // reset.
                applyAspectRatio(100);
                VLog.i(TAG, "media buffering end.......");
                if (curStatus == PLAYER_STATUS.PLAYER_PLAYING && !ijkPlayer.isPlaying()) {
                    VLog.v(TAG, "on buffering Complete do start");
                    ijkPlayer.start();
                    playStartTime = System.currentTimeMillis();
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                VLog.i(TAG, "media video out.......");
                // Posted when the first video frame is rendered.
                EventHandler.getInstance().callback(274, null);
            }
            return false;
        }
    };

    /**
     * After a seek, the current path is loaded again through setMediaPath; with the same path and
     * data source doPrepare skips reset and setDataSource and only prepares again.
     */
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            VLog.v(TAG, "onSeekComplete");
            try {
                VLog.v(TAG, "player --onCompletioned--loop:" + ijkPlayer.isLooping());
                setMediaPath(videoPath, 0);
            } catch (UnsupportPlayerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Attaches the display when the surface appears and stops the player when it goes away.
     */
    protected final SurfaceHolder.Callback mLocalSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            VLog.v(TAG, "--surfaceCreated--" + ",is hold valid:"
                   + surfaceHolder.getSurface().isValid());
            isSurfaceCreated = true;
            RtspIjkPlayerLib.this.surfaceHolder = surfaceHolder;
            if (ijkPlayer != null) {
                VLog.v(TAG, "set display when surfaceCreated.");
                // When the player does not exist yet, init attaches the display later once the
                // surface is valid.
                ijkPlayer.setDisplay(RtspIjkPlayerLib.this.surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VLog.v(TAG, "--surfaceDestroyed--");
            isSurfaceCreated = false;
            // stop releases the player, and play() returns early while ijkPlayer is null, so after
            // the surface comes back setMediaPath or refresh must be called.
            stop();
        }

    };

    public RtspIjkPlayerLib(SurfaceView surfaceView, Context mContext) {
        super(surfaceView, mContext);
    }

    /**
     * Runs on every prepare; it only resets the flags when there is no player, since the callback,
     * display and audio stream all need ijkPlayer.
     */
    @Override
    public void init() {
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        isVideoSizeKnown = false;
        pauseRequested = false;
        if (null != ijkPlayer) {
            mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
            if (isSurfaceReady()) {
                VLog.v(TAG, "set display when init.");
                surfaceHolder = mSurfaceView.getHolder();
                ijkPlayer.setDisplay(surfaceHolder);
            }
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Builds a new player, begins native profiling (ended in releasePlayer) and registers every
     * listener; exceptions are only logged.
     */
    private void initMediaPlayer() {
        VLog.v(TAG, "init media player.");
        try {
            ijkPlayer  = new IjkMediaPlayer();
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkPlayer.reset();
            // init must follow the assignment of ijkPlayer, because it skips all player setup
            // while the field is null.
            init();
            ijkPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            ijkPlayer.setOnErrorListener(internalErrorListener);
            ijkPlayer.setOnPreparedListener(preparedListener);
            ijkPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            ijkPlayer.setOnCompletionListener(completionListener);
            ijkPlayer.setOnInfoListener(infoListener);
            ijkPlayer.setOnSeekCompleteListener(seekCompleteListener);
        } catch (Exception e) {
            VLog.e(TAG, "initMediaplayer:" + e.toString());
        }
    }


    /**
     * 是否开启硬解
     * @param hwMode
     */
    @Override
    public void setHwDecodeMode(boolean hwMode) {
        super.setHwDecodeMode(hwMode);
    }

    /**
     * Returns -1 for a null or empty path and 0 otherwise; 0 only means preparation was scheduled
     * on a background thread, not that it worked.
     */
    @Override
    public synchronized int setMediaPath(String path, int mediaType, boolean isFirst) throws UnsupportPlayerException {
        VLog.v(TAG, "setMediaPath:" + path);
        if (path == null || TextUtils.isEmpty(path)) {
            VLog.i(TAG, "setMediaPath is valid:" + path);
            return -1;
        }
        if (isFirst) {
            // A first load reports cache progress 0 before the 5 and 10 that doPrepare posts.
            applyAspectRatio(0);
        }
        startPlaying(path, isFirst);
        return 0;
    }

    /**
     * The comparison runs on the worker thread; for example, with videoPath still at its initial
     * empty value any real path counts as a new target.
     */
    private void startPlaying(final String path, final boolean isNeedUpdateCache) {
        new VRunnable("do playing") {

            @Override
            public void vrun() {
                try {
                    boolean isDifferentTarget = !path.equals(videoPath);
                    if (!isDifferentTarget) {
                        // Even with the same path the target counts as new when the player's data
                        // source differs from videoPath, which forces a reset.
                        isDifferentTarget = ijkPlayer!= null && !videoPath.equals(ijkPlayer.getDataSource());
                    }
                    doPrepare(path, isNeedUpdateCache, isDifferentTarget);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }.start();
    }

    /**
     * Synchronized with play, pause, stop and refresh, so those calls wait while a prepare is
     * being set up.
     */
    private synchronized void doPrepare(String path, boolean isNeedUpdateCache, boolean isDifferentTarget) {
        try {
            boolean isReSet = false;
            if (null == ijkPlayer) {
                initMediaPlayer();
                isReSet = true;
            } else {
                if (isDifferentTarget) {
                    ijkPlayer.reset();
                    isReSet = true;
                }
                init();
            }
            if (isNeedUpdateCache) {
                applyAspectRatio(5);
            }
            try {
                setIjkOptions();
                // Audio is muted on every prepare; nothing in this class raises the volume again.
                ijkPlayer.setVolume(0.0f, 0.0f);
                // The data source is set only after a reset or when the path or the player's
                // source changed, because a player that already holds a source cannot take another
                // without a reset.
                if (isReSet || !path.equals(videoPath) || !videoPath.equals(ijkPlayer.getDataSource())) {
                    VLog.v(TAG, "ijkPlayer.setDataSource");
                    videoPath = path;
                    ijkPlayer.setDataSource(path);
                    curStatus  = PLAYER_STATUS.PLAYER_INITED;
                }
                ijkPlayer.prepareAsync();
                curStatus  = PLAYER_STATUS.PLAYER_PREPARING;
            } catch (IllegalStateException e) {
                VLog.i(TAG, "reset when IllegalStateException:" + e.toString());
                ijkPlayer.reset();
                ijkPlayer.setDataSource(videoPath);
                curStatus  = PLAYER_STATUS.PLAYER_INITED;
                ijkPlayer.prepareAsync();
                curStatus  = PLAYER_STATUS.PLAYER_PREPARING;
            }
            VLog.v(TAG, "PLAYER_PREPARING,next  to start.");
            if (isNeedUpdateCache) {
                applyAspectRatio(10);
            }
        } catch (Exception e) {
            VLog.e(TAG, "doPrepare:" + e.toString());
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            releasePlayer(true);
            VPlayerConfig.isSupportIJKPlay = 0;
            EventHandler.getInstance().callback(4097, null);
        }

    }

    /**
     * Must run before prepareAsync, since ijk options only apply to the next prepare; hardware
     * decoding follows isHwDecode and the remaining options keep buffering and probing small for
     * low latency.
     */
    private void setIjkOptions() {
        VLog.v(TAG, "set ijk setOption:");
        if (isHwDecode) {
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        } else {
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);// 最小加载帧数
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 30);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
 
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzedmaxduration", 100);
        // RTSP is forced to UDP transport.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "udp");
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
    }

    /**
     * Always passes isFirst as true, so refresh and seek completion also report cache progress 0.
     */
    @Override
    public synchronized int setMediaPath(String path, int mediaType) throws UnsupportPlayerException {
        return setMediaPath(path, mediaType, true);
    }

    /**
     * Posts the given percent under the key cache_value as event 259; callers pass 0, 5, 10, a
     * buffering percent or 100.
     */
    private void applyAspectRatio(int precent) {
        Bundle b = new Bundle();
        b.putInt("cache_value", precent);
        EventHandler.getInstance().callback(259, b);
    }

    /**
     * Clears any pending pause, then starts at once if the player is prepared, or else prepares
     * videoPath again without the 5 and 10 progress steps.
     */
    @Override
    public synchronized void play() {
        VLog.v(TAG, "play");
        pauseRequested = false;
        if (null == videoPath || TextUtils.isEmpty(videoPath)) {
            VLog.v(TAG, "videoPath is invalid when play");
            return;
        }
        if (null == ijkPlayer) {
            VLog.v(TAG, "ijkPlayer == null when play");
            return;
        }
        if (canStart()) {
            VLog.v(TAG, "play start");
            ijkPlayer.start();
            curStatus  = PLAYER_STATUS.PLAYER_PLAYING;
            playStartTime = System.currentTimeMillis();
            EventHandler.getInstance().callback(260, null);
        } else {
            startPlaying(videoPath, false);
        }
    }

    /**
     * The request is recorded before the status check so a pause issued during preparation takes
     * effect once the player is ready.
     */
    @Override
    public synchronized void pause() {
        pauseRequested = true;
        if (isStatusPlaying()) {
            VLog.v(TAG, "pause");
            ijkPlayer.pause();
            curStatus  = PLAYER_STATUS.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }

    /**
     * stop also releases the player, and releasePlayer sets the status to END, so STOP is only
     * seen briefly.
     */
    @Override
    public synchronized void stop() {
        VLog.v(TAG, "stop,cur status:" + curStatus);
        curStatus = PLAYER_STATUS.PLAYER_STOP;
        isVideoSizeKnown = false;
        pauseRequested = false;
        mVideoWidth =0;
        mVideoHeight=0;
       if (null != ijkPlayer) {
            ijkPlayer.stop();
        }
        if (null != surfaceHolder) {
            surfaceHolder.removeCallback(mLocalSurfaceCallback);
            surfaceHolder = null;
        }
        releasePlayer(true);
    }

    /**
     * Releases without calling ijkPlayer.stop first.
     */
    @Override
    public void destory() {
        VLog.v(TAG, "destory");
        releasePlayer(true);
    }

    /**
     * The context argument is not used; only the player is released and the pause request cleared.
     */
    @Override
    public void restart(Context mContext) {
        VLog.v(TAG, "restart");
        if (null != ijkPlayer) {
            releasePlayer(true);
        }
        pauseRequested = false;
    }

    /**
     * Discards the player and loads the path from scratch, so any reload runs the full prepare
     * path.
     */
    @Override
    public synchronized void refresh(String path, int mediaType) {
        VLog.v(TAG, "refresh;" + path);
        pauseRequested = false;
        releasePlayer(true);
        try {
            setMediaPath(path, mediaType);
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Sets curStatus to PLAYING when the native player is playing but never lowers it, so the
     * result can stay true after the player stops on its own.
     */
    @Override
    public boolean isPlaying() {
        if (ijkPlayer != null && ijkPlayer.isPlaying()) {
            VLog.v(TAG, "isPlaying");
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
        }
        if (curStatus != PLAYER_STATUS.PLAYER_PLAYING) {
            return false;
        }
        return true;
    }

    @Override
    public long getCurTime() {
        return 0;
    }

    @Override
    public void seekTo(final long time) {
    }

    @Override
    public long getTotalTime() {
        return 0;
    }

    /**
     * Depends only on curStatus, not on the native player.
     */
    @Override
    public boolean isPause() {
        if (curStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean snapshot(String filePath) {
        VLog.d(TAG, "Snapshot:" + filePath + ",surfaceview:" + mSurfaceView
               + ",VideoWidth:" + getVideoWidth() + ",VideoHeight:" + getVideoHeight());
        return false;
    }

    /**可否播放*/
    private boolean canStart() {
        // The player can be started only from these states, all reached after a successful
        // prepare.
        return (ijkPlayer != null && (curStatus == PLAYER_STATUS.PLAYER_PREPARED
                                      || curStatus == PLAYER_STATUS.PLAYER_PAUSE
                                      || curStatus == PLAYER_STATUS.PLAYER_PLAYING
                                      || curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END));
    }

    /**正在播放状态*/
    private boolean isStatusPlaying() {
        return ijkPlayer != null &&  curStatus == PLAYER_STATUS.PLAYER_PLAYING;
    }

    /**
     * Returns false while the holder is still creating; a valid surface also sets isSurfaceCreated
     * as a side effect.
     */
    private boolean  isSurfaceReady() {
        if (null == mSurfaceView || mSurfaceView.getHolder() == null) {
            return false;
        }
        if (mSurfaceView.getHolder().isCreating()) {
            return false;
        }
        if (mSurfaceView.getHolder().getSurface().isValid()) {
            isSurfaceCreated = true;
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private synchronized void releasePlayer(boolean isPrepare) {
        VLog.v(TAG, "release:" + isPrepare);
        if (null != surfaceHolder) {
            surfaceHolder.removeCallback(mLocalSurfaceCallback);
            surfaceHolder = null;
        }
        if (null !=  ijkPlayer) {
            try {
                IjkMediaPlayer.native_profileEnd();
                ijkPlayer.release();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            ijkPlayer = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_END;
        isVideoSizeKnown = false;
        pauseRequested = false;
        mVideoWidth =0;
        mVideoHeight=0;
    }

    /**
     * A non-null listener replaces automatic reconnect with stop-and-forward; passing null brings
     * back the refresh on error.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        userErrorListener = onErrorListener;
    }

    /**
     * Each getter returns 0 when no player exists.
     */
    @Override
    public int getDecodeRType(){
        return ijkPlayer != null ? ijkPlayer.getVideoDecoder() : 0;
    }
    @Override
    public float getVideoOutputFramesPerSecond(){
        return ijkPlayer != null ? ijkPlayer.getVideoOutputFramesPerSecond() : 0f;
    }
    @Override
    public float getVideoDecodeFramesPerSecond(){
        return ijkPlayer != null ? ijkPlayer.getVideoDecodeFramesPerSecond() : 0f;
    }

    /**
     * Example: a 1920x1080 frame keeps the width of 1920, while 1080 % 16 = 8 pads the height to
     * 1088; the visible size keeps the real values.
     */
    @Override
    public void formatChanged(VMediaVideoFormater formater) {
        mVideoVisibleHeight = formater.height;
        mVideoVisibleWidth = formater.width;
        // fix video size when the height and width are not multiples of 16
        mVideoWidth = mVideoVisibleWidth
                    + ((mVideoVisibleWidth % 16 == 0) ? 0 : (16 - (mVideoVisibleWidth % 16)));
        mVideoHeight = mVideoVisibleHeight
                     + ((mVideoVisibleHeight % 16 == 0) ? 0 : (16 - (mVideoVisibleHeight % 16)));
        // The pixel aspect ratio is forced to 1:1.
        mSarNum = 1;
        mSarDen = 1;
        updateZoomMode();
    }

    /**
     * Only the first call sets the status to PLAYING and posts event 0; later frames are ignored.
     */
    @Override
    public void onDecodeFristFrame(CacheBitmap cachePicture) {
        if (!isFirstFrameReceived) {
            isFirstFrameReceived = true;
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
            VLog.v(TAG, "the tcp first frame is come.");
            EventHandler.getInstance().callback(0, null);
        }
    }

    @Override
    public void decodeEnd(int errType) {
        // An errType of 0 is ignored; any other value posts MediaPlayerEncounteredError with
        // isOutFromRtspIJK set so receivers can tell where it came from.
        if(errType!=0){
            Bundle b = new Bundle();
            b.putBoolean("isOutFromRtspIJK", true);
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, b);
        }
    }
}
