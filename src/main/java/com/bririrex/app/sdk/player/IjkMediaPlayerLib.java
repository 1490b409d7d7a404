/*
 * Drives an IjkMediaPlayer engine behind the AbsMediaPlayerLib interface. It renders into a
 * SurfaceView and reports progress and state through numbered EventHandler callbacks. setMediaPath
 * checks the path and hands preparation to a background VRunnable, where doPrepare creates or
 * resets the engine, applies options, sets the data source and calls prepareAsync. The engine's
 * prepared, size, info, buffering, seek, completion and error listeners then advance the shared
 * curStatus field and decide whether to start or pause. An optional buffer gate, set through
 * setPercent2Start, keeps network playback paused until applyAspectRatio judges that enough is
 * buffered. Stop, error and surface loss all release the engine, so the next setMediaPath builds a
 * new one.
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;
import beltetix.tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.util.HashMap;

import org.videolan.libvlc.EventHandler;

public class IjkMediaPlayerLib extends AbsMediaPlayerLib{
    private static final String TAG = "IjkMediaPlayerLib";
    private IjkMediaPlayer  ijkPlayer;
    protected SurfaceHolder surfaceHolder;
    /**
     * Set by the size listener, even for a zero size. onPrepared starts playback only once this is
     * true, so whichever of the prepared and size events arrives second does the start.
     */
    protected boolean isVideoSizeKnown = false;
    /**
     * Turned on by setPercent2Start with a positive value and never turned off here. When true,
     * startPlayback holds network streams paused and the buffering listener starts them.
     */
    public boolean isStartPlayWithBuffer = false;
    /**
     * Holds the setPercent2Start argument multiplied by 1000, and applyAspectRatio compares it
     * against millisecond positions; 0 disables the gate.
     */
    private int startBufferPercent = 0;
    /**
     * Only meaningful within one applyAspectRatio call, which clears it again before returning.
     */
    private boolean isSeekingAhead = false;
    /**
     * Together with stuckCount, counts how many buffering updates in a row gave the same buffered
     * position. resetStuckCheck zeroes both on each new path, seek, playback end and release.
     */
    private long lastTempPosition = 0;
    private int stuckCount = 0;
    
    public String videoPath = "";
    private IMediaPlayer.OnCompletionListener onCompleteListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private boolean isPausedByUser;
    private VCallBack videoSizeCallback;
    public boolean isSurfaceCreated = false;
    /**
     * Pending seek target in milliseconds, or -1 for none. onPrepared applies it only when it is
     * above zero and then resets it; the buffering-end handler reads it to leave PLAYBACK_END.
     */
    public long seekTo = -1;
    /**
     * Time of the last start request. The size listener uses it to restart an engine that has not
     * begun playing after waitTimeoutMs, and writing 0 turns that check off.
     */
    private long lastPlayStartTime;
    private boolean isMuted;
    /**
     * Passed to the engine as max_cached_duration when positive. It is set via setBufferDuration
     * and applied at the next doPrepare.
     */
    private int bufferDuration;
    /**
     * Kept so onPrepared can apply looping to an engine that did not yet exist when setLooping was
     * called.
     */
    private boolean isLooping;
    /** 如果这个时间内还没有出现绘制开始的状态，就直接触发开始绘制*/
    private static long waitTimeoutMs = 100L;
    
    /**
     * With an external listener, the player is stopped (which also releases it) before the error
     * is forwarded. Otherwise the engine is released, VPlayerConfig.isSupportIJKPlay is cleared to
     * 0 and event 4097 is raised.
     */
    IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
          @Override
          public boolean onError(IMediaPlayer mp, int err, int extra){
            VLog.e(TAG,"player err:" + err+",extra:"+extra);
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            if(onErrorListener != null){
                stop();
                onErrorListener.onError(mp, err, extra);
            }else{
                releasePlayer(true);
                VLog.e(TAG,"player err:" + err+",extra:"+extra);
                VPlayerConfig.isSupportIJKPlay = 0;
                EventHandler.getInstance().callback(4097, null);
            }
            return false;
          }
    };

    /**
     * Runs when prepareAsync finishes. A pending seek above zero is applied first, then looping,
     * then the size callback learns whether a size is already known. Playback only begins here if
     * the size event has already arrived; otherwise the size listener does it. A pause requested
     * before preparation wins and is consumed here.
     */
    IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(IMediaPlayer mp){
            VLog.v(TAG,"player onPrepared"+" seekTo:"+seekTo);
            curStatus = PLAYER_STATUS.PLAYER_PREPARED;
            if(seekTo > 0){
                VLog.v(TAG,"play" + " seekTo:" + seekTo);
                ijkPlayer.seekTo(seekTo);
                seekTo = -1;
            }
            ijkPlayer.setLooping(isLooping);
            VLog.v(TAG,"isCanStart:"+isCanStart()+",isVideoSizeKnown:"+isVideoSizeKnown+",isPauseInitiative:"+isPausedByUser);
            if(videoSizeCallback != null){
                videoSizeCallback.callBack(isVideoSizeKnown);
            }
            if(isCanStart() && isVideoSizeKnown){
                if(isPausedByUser){
                    VLog.v(TAG,"player pause...");
                    ijkPlayer.pause();
                    curStatus = PLAYER_STATUS.PLAYER_PAUSE;
                    isPausedByUser = false;
                    EventHandler.getInstance().callback(261, null);
                }else{
                    VLog.v(TAG,"player start...");
                    // For network paths the engine is started directly before startPlayback, which
                    // may pause it again when the buffer gate is on.
                    if(videoPath.startsWith("http")){
                        ijkPlayer.start();
                    }
                    startPlayback(false);
                    curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                    lastPlayStartTime = System.currentTimeMillis();
                    EventHandler.getInstance().callback(260, null);
                }
            }
          }
    };

    /**
     * When applyAspectRatio allows play, progress is reported as complete and a held-back engine
     * is started, unless the user paused it. When it refuses and the engine is playing, the
     * percent is reported and, with the gate on, the engine is paused until a later update allows
     * it.
     */
    IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
          @Override
          public void onBufferingUpdate(IMediaPlayer mp, int percent){
              boolean isCanPlay = applyAspectRatio(percent);
            if(isCanPlay){
                notifyBufferProgress(100,percent);
                if(isStartPlayWithBuffer && !isPausedByUser && curStatus != PLAYER_STATUS.PLAYER_PAUSE && mp != null && !mp.isPlaying()){
                    VLog.v(TAG,"onBufferingUpdate play start");
                    mp.start();
                }
            }else{
                if(ijkPlayer == null){
                    return;
                }
                if(mp != null && mp.isPlaying()){
                    notifyBufferProgress(percent,percent);
                    if(isStartPlayWithBuffer){
                        mp.pause();
                    }
                }
            }
            Log.v(TAG, "onBufferingUpdate--curPercent:"+percent+" isplay:"+mp.isPlaying()+" isCanPlay:"+isCanPlay);
        }
    };

    /**
     * Records a non-zero size and refreshes the zoom mode; a zero width or height is logged but
     * still marks the size as known. If the player is already prepared, this does the deferred
     * start or pause. If status says playing but the engine is not, and more than waitTimeoutMs
     * has passed, it starts once more and clears lastPlayStartTime so the retry happens once.
     * Example: a start at t=1000 and a size event at t=1150 with the engine idle gives 150 > 100,
     * so it restarts.
     */
    IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int w, int h,int wz, int hz) {
            if(w == 0 || h == 0){
                VLog.e(TAG,"player invalid video width(" + w + ") or height(" + h + ")");
            }else{
                VLog.v(TAG,"player vvideo width(" + w + ") or height(" + h + ")");
                mVideoWidth = w;
                mVideoHeight = h;
                mVideoVisibleWidth = w;
                mVideoVisibleHeight = h;
            }
            isVideoSizeKnown = true;
            updateZoomMode();
            VLog.v(TAG,"isCanStart:"+isCanStart()+",isVideoSizeKnown:"+isVideoSizeKnown+",isPauseInitiative"+isPausedByUser);
            if (isCanStart()) {
                if (curStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                    if (isPausedByUser) {
                        VLog.v(TAG, "player pause...");
                        ijkPlayer.pause();
                        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
                        isPausedByUser = false;
                        EventHandler.getInstance().callback(261, null);
                    } else {
                        startPlayback(false);
                        lastPlayStartTime = System.currentTimeMillis();
                        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(260, null);
                    }
                }else if(curStatus == PLAYER_STATUS.PLAYER_PLAYING && lastPlayStartTime > 0){
                    if (!ijkPlayer.isPlaying() && System.currentTimeMillis() - lastPlayStartTime > waitTimeoutMs){
                        lastPlayStartTime = 0;
                        VLog.v(TAG, "player start when wait too long");
                        startPlayback(false);
                    }
                }
            }
        }
    };
    /**
     * With an external listener, the player is stopped and the listener told. Otherwise a looping
     * engine is restarted through startPlayback(true), which skips the buffer gate, and
     * MediaPlayerEndReached is raised with the current file name under "url".
     */
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            curStatus = PLAYER_STATUS.PLAYER_PLAYBACK_END;
            VLog.v(TAG, "player --onCompletioned--");
            if(onCompleteListener != null){
                stop();
                onCompleteListener.onCompletion(ijkPlayer);
            }else{
                if(ijkPlayer.isLooping()){
                	startPlayback(true);
                    curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                    lastPlayStartTime = System.currentTimeMillis();
                }
                Bundle bundle = new Bundle();
                String cur = FileUtils.getFileName(videoPath);
                bundle.putString("url", cur);
                VLog.v(TAG, "the url is end ,switch next,cur is:" + cur);
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, bundle);
            }
        }
    };
    /**
     * Codes 701 and 702 are logged as buffering start and end and reported as progress 10 and 100.
     * At buffering end, a recorded seek while in PLAYBACK_END moves the status back to playing and
     * raises event 260 with nothing more done. Otherwise an engine that status says is playing,
     * but is not, is restarted. Code 3 is logged as video output and raises event 274.
     */
    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            VLog.v(TAG, "onInfo:what:" + what + ",extra:" + extra);
            if(what == 701){
                VLog.v(TAG, "media buffering start.......");
                notifyBufferProgress(10,-1);
            }else if(what == 702){
            	VLog.i(TAG, "media buffering end.......seekTo:"+seekTo+" curStatus:"+curStatus);
                if(seekTo >= 0 && curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END){
                    curStatus = PLAYER_STATUS.PLAYER_PLAYING;
                    EventHandler.getInstance().callback(260, null);
                    return false;
                }
                if(curStatus == PLAYER_STATUS.PLAYER_PLAYING && !ijkPlayer.isPlaying()){
                	VLog.v(TAG, "on buffering Complete do start");
            	    startPlayback(false);
            	    lastPlayStartTime = System.currentTimeMillis();
                }
                notifyBufferProgress(100,-1);
            }else if(what == 3){
            	 VLog.i(TAG, "media video out.......");
            	 EventHandler.getInstance().callback(274, null);
            }
            return false;
        }
    };
    /**
     * After a seek the engine may be idle while the status still says playing; startPlayback(true)
     * restarts it without the buffer gate.
     */
    private IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            VLog.v(TAG, "onSeekComplete");
            if(curStatus == PLAYER_STATUS.PLAYER_PLAYING && !ijkPlayer.isPlaying()){
            	VLog.v(TAG, "onSeekComplete do start");
        		startPlayback(true);
        		lastPlayStartTime = System.currentTimeMillis();
            }
        }
    };
    
    public IjkMediaPlayerLib(SurfaceView surface,Context context){
        super(surface,context);
    }
    @Override
    public int getPercent2Start() {
        return startBufferPercent;
    }

    @Override
    public void setPercent2Start(int percent) {
        // Scaled by 1000 so it can be compared with millisecond positions. A zero or negative
        // value leaves isStartPlayWithBuffer as it was.
        this.startBufferPercent = percent * 1000;
        if(percent > 0){
            isStartPlayWithBuffer = true;
        }
    }

    public void setVideoSizeCallback(VCallBack callBack){
        this.videoSizeCallback = callBack;
    }
    @Override
    public void init(){
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        isVideoSizeKnown = false;
        isPausedByUser = false;
        if(ijkPlayer!=null){
            mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
            if(isSurfaceReady()){
                VLog.v(TAG, "set display when init.");
            	surfaceHolder = mSurfaceView.getHolder();
		        ijkPlayer.setDisplay(surfaceHolder);
            }
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
    
    /**
     * init must run after the engine is assigned so the display and audio stream are set on it.
     * The listeners are attached before doPrepare calls prepareAsync.
     */
    private void initMediaPlayer(){
    	VLog.v(TAG, "init media player.");
        ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.native_profileBegin("libijkplayer.so");
        ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ijkPlayer.reset();
        init();
        ijkPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
        ijkPlayer.setOnErrorListener(internalErrorListener);
        ijkPlayer.setOnPreparedListener(internalPreparedListener);
        ijkPlayer.setOnBufferingUpdateListener(internalBufferingListener);
        ijkPlayer.setOnCompletionListener(internalCompletionListener);
        ijkPlayer.setOnInfoListener(internalInfoListener);
        ijkPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
    }

    @Override
    public void setHwDecodeMode(boolean isHwDecode){
    	super.setHwDecodeMode(isHwDecode);
    }

    @Override
    public synchronized int setMediaPath(String path,int playType,boolean showProgress) throws UnsupportPlayerException{
    	VLog.v(TAG, "setMediaPath:"+path);
    	resetStuckCheck();
    	if (path == null || TextUtils.isEmpty(path) || path.equalsIgnoreCase("http:///193.168.0.1") || path.equalsIgnoreCase("http://193.168.0.1/193.168.0.1")) {
            VLog.i(TAG, "setMediaPath is invalid:"+path);
            return -1;
        }
    	if(showProgress){
    	    notifyBufferProgress(0,0);
    	}
    	prepareInBackground(path,showProgress);
    	return 0;
    }

    /**
     * Treats the request as a switch when the path differs from the last one or the engine's data
     * source no longer matches it, so repeating the same path on a live engine reuses the source.
     * Exceptions are only logged.
     */
    private void prepareInBackground(String path,boolean showProgress) {
        new VRunnable("do playing") {
            @Override
            public void vrun() {
                try {
                    boolean isSwitchPath = false;
                    if(!path.equals(videoPath)){
                        isSwitchPath = true;
                    }else{
                        if(ijkPlayer != null && !videoPath.equals(ijkPlayer.getDataSource())){
                            isSwitchPath = true;
                        }
                    }
                    doPrepare(path,showProgress,isSwitchPath);
                }catch (Exception e){
                    VLog.e(TAG, e);
                }
            }
        }.start();
    }
    
    /**
     * Synchronized on the same monitor as setMediaPath and the other state-changing calls, so two
     * background prepares cannot interleave on one engine. A new engine always counts as a
     * restart; an existing one is reset only when switching, then re-initialized.
     */
    private  synchronized void doPrepare(String path, boolean showProgress, boolean isSwitchPath){
    	try{
    		 boolean isRestart = isSwitchPath;
             if (ijkPlayer == null) {
                 initMediaPlayer();
                 isRestart = true;
             }else {
            	 if(isSwitchPath){
            	     ijkPlayer.reset();
            	 }
            	 init();
             }

            if(showProgress){
                 notifyBufferProgress(5,0);
            }

            try {
                // The MediaCodec flags in category 4 request hardware decoding, HEVC included.
                if (isHwDecode) {
                    ijkPlayer.setOption(4, "mediacodec-hevc", 1);
                    ijkPlayer.setOption(4, "mediacodec", 1);
                }
                ijkPlayer.setOption(1, "dns_cache_clear", 1);
                ijkPlayer.setOption(4, "reconnect", 5);
                ijkPlayer.setOption(4, "framedrop", 10);
                // A positive bufferDuration caps the cached duration and turns off the unlimited
                // buffer option.
                if(bufferDuration > 0){
                    ijkPlayer.setOption(4, "max_cached_duration",bufferDuration);
                    ijkPlayer.setOption(4, "infbuf", 0);
                    ijkPlayer.setOption(4, "packet-buffering", 1);
                }
                // Mute state and speed are applied on every prepare, so values chosen before this
                // engine existed take effect.
                if(isMuted){
                    ijkPlayer.setVolume(0f,0f);
                }else{
                    ijkPlayer.setVolume(100f,100f);
                }
                setSpeedinessPlay(speed,pitch);
                //更换路径需要重新设置路径
                if (isRestart || !path.equals(videoPath) || !videoPath.equals(ijkPlayer.getDataSource())){
                    VLog.v(TAG, "ijkPlayer.setDataSource");
                    this.videoPath = path;
                    ijkPlayer.setDataSource(path);
                    curStatus = PLAYER_STATUS.PLAYER_INITED;
                    EventHandler.getInstance().callback(276, null);
                }
                ijkPlayer.prepareAsync();
                curStatus = PLAYER_STATUS.PLAYER_PREPARING;
            }catch (IllegalStateException e){
            	 VLog.i(TAG, "reset when IllegalStateException");
                try {
                    ijkPlayer.reset();
                    ijkPlayer.setDataSource(videoPath);
                     curStatus = PLAYER_STATUS.PLAYER_INITED;
                    ijkPlayer.prepareAsync();
                    curStatus = PLAYER_STATUS.PLAYER_PREPARING;
                }catch (IllegalStateException e2){
                	VLog.i(TAG, "reset when IllegalStateException2");
                    curStatus = PLAYER_STATUS.PLAYER_ERR;
                    releasePlayer(true);
                    VPlayerConfig.isSupportIJKPlay = 0;
                    EventHandler.getInstance().callback(4097, null);
                }
            }
            VLog.v(TAG, "PLAYER_PREPARING,next  to start.");
            if(showProgress){
                notifyBufferProgress(10,0);
            }
        } catch (Exception e) {
        	VLog.e(TAG, "doPrepare Exception:"+e);
            curStatus = PLAYER_STATUS.PLAYER_ERR;
            releasePlayer(true);
            VPlayerConfig.isSupportIJKPlay = 0;
            EventHandler.getInstance().callback(4097, null);
        }
   }

    @Override
    public synchronized int setMediaPath(String path, int playType) throws UnsupportPlayerException{
        return setMediaPath(path,playType, true);
    }

    /**
     * Sends event 259. "cache_value" carries the preparation stages 0, 5 and 10, then 100 once
     * play may go on, or the raw percent while gated. "percent" is -1 when the info events have no
     * percentage.
     */
    private void notifyBufferProgress(int bfStatus, int percent) {
        Bundle bundle = new Bundle();
        bundle.putInt("cache_value", bfStatus);
        bundle.putInt("percent", percent);
        EventHandler.getInstance().callback(259, bundle);
    }

    public IjkMediaPlayer getIjkPlayer(){
        return this.ijkPlayer;
    }
    @Override
    public long getTotalTime() {
        // Outside the listed states the engine is absent or unprepared, so 0 is returned instead
        // of querying it.
        if(isCanGetDuration()){
            return ijkPlayer.getDuration();
        }
        VLog.v(TAG, "can't get Duration curStatus:" + curStatus);
        return 0;
    }
    @Override
    public long getCurTime() {
        if(isCanGetPosition()){
            return ijkPlayer.getCurrentPosition();
        }
        VLog.v(TAG, "can't get Position curStatus:" + curStatus);
        return 0;
    }
    @Override
    public void seekTo(long time) {
        if(time < 0){
            VLog.v(TAG,"seek value invalid :"+time);
            return;
        }
        resetStuckCheck();
        if( isCanSeek()){
            VLog.v(TAG, "set seekTo:" + time);
            if (time >= ijkPlayer.getDuration()) {
                VLog.i(TAG, "real to set seekTo 0");
                time = 0;
            }
            // isPlayBack is inherited. Recording the target lets the buffering-end handler leave
            // PLAYBACK_END after a seek.
            if(isPlayBack){
                seekTo = time;
            }
            ijkPlayer.seekTo(time);
        } else {
            seekTo = time;
            VLog.v(TAG, "current is not allowed seekTo:" + seekTo+" "+curStatus);
        }
    }

    @Override
    public void seekToPause(String path, int playType,long seekTime) {
    	VLog.v(TAG, "seekToPause:url="+path+",playType="+playType+",seekTime="+seekTime);
    	seekTo(seekTime);
        if(!isCanSeek()){
            doPrepare(path,false,false);
        }
		pause();
	}
    @Override
    public synchronized void play() {
        VLog.v(TAG, "play");
        isPausedByUser = false;
        if(videoPath == null || TextUtils.isEmpty(videoPath)){
            VLog.v(TAG,"videoPath is invalid when play");
            return;
        }
        if(ijkPlayer == null){
            VLog.v(TAG,"ijkPlayer == null when play");
            return;
        }else if(isCanStart()){
            VLog.v(TAG,"play start");
            startPlayback(true);
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
            lastPlayStartTime = System.currentTimeMillis();
            EventHandler.getInstance().callback(260, null);
        }else{
            prepareInBackground(videoPath,false);
        }
    }
    @Override
    public synchronized void pause() {
    	// Set even when pausing is not possible yet, so a pause asked for during preparation is
    	// honoured once the player is prepared.
    	isPausedByUser = true;
        if(isCanPause()){
            VLog.v(TAG, "pause");
            ijkPlayer.pause();
            curStatus = PLAYER_STATUS.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }
    @Override
    public synchronized void stop() {
    	VLog.v(TAG, "stop,cur status:" + curStatus);
        curStatus = PLAYER_STATUS.PLAYER_STOP;
        isVideoSizeKnown = false;
        isPausedByUser = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        if(ijkPlayer != null){
            ijkPlayer.stop();
        }
        if(surfaceHolder != null){
            surfaceHolder.removeCallback(mLocalSurfaceCallback);
            surfaceHolder = null;
        }
        releasePlayer(true);
    }
    @Override
    public void destory() {
    	VLog.v(TAG, "destory");
        releasePlayer( true);
    }
    
    @Override
    public void restart(Context context) {
    	VLog.v(TAG, "restart");
        if(ijkPlayer != null){
            releasePlayer( true);
        }
        isPausedByUser = false;
    }
    @Override
    public synchronized void refresh(String mPath,int playType) {
    	VLog.v(TAG, "refresh");
        isPausedByUser = false;
        releasePlayer(true);
        try {
			setMediaPath(mPath,playType);
		} catch (UnsupportPlayerException e) {
			 VLog.e(TAG, e);
		}
    }
    @Override
    public boolean isPlaying() {
        if(ijkPlayer != null && ijkPlayer.isPlaying()){
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
        }
        return curStatus == PLAYER_STATUS.PLAYER_PLAYING;
    }
    @Override
    public boolean isPause() {
        return curStatus == PLAYER_STATUS.PLAYER_PAUSE;
    }
    @Override
    public boolean snapshot(String fileName) {
    	VLog.d(TAG, "Snapshot:"+fileName+",VideoWidth:"+getVideoWidth()+",VideoHeight:"+getVideoHeight());
        if(mSurfaceView == null || getVideoWidth() <= 0 ||getVideoHeight() <= 0) {
            return false;
        }
        boolean result = false;
        Bitmap bitmap = null;
        if (getDecodeRType() == 2) {
        	bitmap = getBitmapByHard();
        }else{
        	bitmap = getBitmapBySorf();
        }
        if (bitmap == null) {
        	bitmap = getBitmapByRetriever();
        }
        if (bitmap == null) {
            VLog.v(TAG, "Snapshot get Bitmap faild!");
            return false;
        }
        VLog.d(TAG, "Snapshot return");
        result = VPlayerUtil.saveBitmapToFile(bitmap, fileName);
        return result;
    }

    /**
     * Allocates a bitmap of the video size and asks the engine to fill it with the frame being
     * shown; a false result or an exception gives null.
     */
    public Bitmap getBitmapBySorf() {    	
    	Bitmap bitmap = Bitmap.createBitmap(getVideoWidth(),getVideoHeight(),Bitmap.Config.ARGB_8888);    	
    	if(bitmap == null){
    	   VLog.v(TAG, "Snapshot getBitmapBySorf createBitmap faild!");
    	   return null;
    	}
    	try {
			if(ijkPlayer.getCurrentFrame(bitmap) == false){
			    VLog.v(TAG, "Snapshot getBitmapBySorf getCurrentFrame faild!");
				return null;
			}
		}catch (Exception e){
    		VLog.v(TAG, "Snapshot getBitmapBySorf getCurrentFrame Exception!");
    		return null;
    	}
    	VLog.v(TAG, "Snapshot getBitmapBySorf ");
        return bitmap;
    }
    
    /**
     * Below SDK 10 this gives null. Otherwise it opens the path with the file scheme prefix
     * removed. getFrameAtTime takes microseconds, so the millisecond position is multiplied by
     * 1000: 12 s becomes 12000000. The retriever is released in every case.
     */
    public Bitmap getBitmapByHard() {
    	if(Build.VERSION.SDK_INT < 10){
    		return null;
    	}
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
			if(Build.VERSION.SDK_INT >= 14){
				retriever.setDataSource(videoPath.replace("file://", ""),new HashMap<String, String>());
			}else{
				retriever.setDataSource(videoPath.replace("file://", ""));
			}
            Long timeVale = ijkPlayer.getCurrentPosition() * 1000;
            VLog.v(TAG, "Snapshot getBitmapByHard " + timeVale + " " + videoPath);
            bitmap = retriever.getFrameAtTime(timeVale);
        }catch (IllegalArgumentException ex) {
            VLog.v(TAG, ex.toString());
        }catch (Throwable execption){
            VLog.v(TAG, execption.toString());
        }finally {
			 try {
				 retriever.release();
			} catch (Exception ex) {
				VLog.v(TAG, ex.toString());
			}
        }
        return bitmap;
    }
    public Bitmap getBitmapByRetriever() {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath.replace("file://", ""));
            // Looks one second past the current position, capped at the total time, then converts
            // to microseconds. A current time of 5000 ms on a 60000 ms clip reads the frame at
            // 6000000 µs.
            long time = getCurTime()+1000;
            if(time > getTotalTime()){
            	time = getTotalTime();
            }
            bitmap = retriever.getFrameAtTime(time * 1000);
            VLog.v(TAG, "Snapshot getBitmapByRetriever " + (bitmap != null));
        } catch(Throwable e){
            VLog.e(TAG, "Snapshot getBitmapByRetriever ",e);
        }finally{
        	 if (retriever != null) {
            try { retriever.release(); } catch (java.io.IOException e) { VLog.e(TAG, e); }
        	 }
        }
        return bitmap;
    }
    /**
     * These predicates mirror curStatus and each requires an engine. Duration and position may
     * also be read in PLAYER_STOP, which seeking and starting exclude.
     */
    public boolean isCanSeek() {
        return ijkPlayer!=null&&(curStatus == PLAYER_STATUS.PLAYER_PREPARED || curStatus == PLAYER_STATUS.PLAYER_PLAYING || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END);
   }
    public boolean isCanGetDuration() {
        return ijkPlayer!=null&&(curStatus == PLAYER_STATUS.PLAYER_PREPARED || curStatus == PLAYER_STATUS.PLAYER_PLAYING || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_STOP || curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END);
   }
    public boolean isCanGetPosition() {
        return ijkPlayer!=null&&(curStatus == PLAYER_STATUS.PLAYER_PREPARED || curStatus == PLAYER_STATUS.PLAYER_PLAYING || curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_STOP || curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END);
   }
    public boolean isCanStart() {
        return ijkPlayer!=null&&(curStatus == PLAYER_STATUS.PLAYER_PREPARED||curStatus == PLAYER_STATUS.PLAYER_PAUSE || curStatus == PLAYER_STATUS.PLAYER_PLAYING || curStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END);
   }
    /**
     * Only a playing player can be paused; in any other state the request is only remembered in
     * isPausedByUser.
     */
    public boolean isCanPause() {
        return ijkPlayer!=null&&(curStatus == PLAYER_STATUS.PLAYER_PLAYING);
    }
    /**
     * Looping may be set in any state except idle, end and error; otherwise it is only stored for
     * onPrepared.
     */
    public boolean isCanSetLoop() {
        return ijkPlayer!=null&&(curStatus != PLAYER_STATUS.PLAYER_IDLE && curStatus != PLAYER_STATUS.PLAYER_END&& curStatus != PLAYER_STATUS.PLAYER_ERR);
    }
    
    /**
     * Decides whether enough is buffered to play and returns true whenever the gate is off. The
     * buffered position is duration × percent / 100. Example: with setPercent2Start(5), the
     * threshold is 5000 ms. On a 60000 ms stream at position 0, 5% gives 3000 < 5000, so false;
     * 10% gives 6000, so true.
     */
    private boolean applyAspectRatio(int curPercent) {
        boolean canPlay = true;
        if(startBufferPercent > 0 && ijkPlayer != null ){
            // A duration of 0 means the length is not known yet, so play is held.
            if(ijkPlayer.getDuration() == 0){
                return false;
            }
            long duration = ijkPlayer.getDuration();
            // Clips under one second are treated as finished at once; clips under three seconds
            // play without waiting.
            if(duration < 1000){
                VLog.v(TAG,"isCanPlay duration < 1000,duration:"+duration+" onCompletioned to next");
                handlePlaybackEnd();
                return false;
            }
            if(duration < 3000){
                VLog.v(TAG,"isCanPlay duration < 3000,canPlay:"+duration);
                return true;
            }
            long currentPosition =  ijkPlayer.getCurrentPosition();
            long tempPosition = duration*curPercent/100;
            // The same buffered position on more than 30 updates in a row, while 90% or more is
            // buffered, counts as the end of the stream.
            if(lastTempPosition != tempPosition){
                lastTempPosition = tempPosition;
                stuckCount = 0;
            }else{
            	stuckCount++;
            }
            if(stuckCount > 30 && curPercent >= 90){
            	VLog.v(TAG,"isCanPlay curPercent:"+curPercent+" allowMaxCacheTime:"+stuckCount);
                handlePlaybackEnd();
                return false;
            }
            VLog.v(TAG,"isCanPlay curPercent:"+curPercent+" currentPosition:"+currentPosition
                    +" tempPosition:"+ tempPosition+" duration:"+duration+" cacheTime:"+startBufferPercent);
            // Clips not much longer than the threshold cannot reach it, so smaller fixed amounts
            // suffice: 1500 ms for clips under 4000 ms, else 3000 ms. With a threshold of 5000, a
            // 3500 ms clip plays once 43% is buffered (1505 ms).
            if(duration <= startBufferPercent + 1000){
                if(duration < 4000){
                    if(tempPosition >= 1500){
                        VLog.v(TAG,"isCanPlay tempPosition >= 1500,tempPosition:"+tempPosition);
                        isSeekingAhead = false;
                        return true;
                    }
                }else{
                    if(tempPosition >= 3000){
                        VLog.v(TAG,"isCanPlay tempPosition >= 3000,tempPosition:"+tempPosition);
                        isSeekingAhead = false;
                        return true;
                    }
                }
            }
            // Below the threshold, play is held. When the position has passed both the threshold
            // and the buffered point, the player is treated as having jumped ahead.
            if(tempPosition < startBufferPercent){
                isSeekingAhead = false;
                return false;
            }else if(currentPosition > startBufferPercent
                    && currentPosition >= tempPosition){
                    isSeekingAhead = true;
            }
            // After jumping ahead, play waits until the buffer reaches position plus threshold,
            // unless it is within 2000 ms of the end. Example on 60000 ms: position 20000 with 30%
            // buffered (18000) gives 18000 < 25000, so false.
            if(isSeekingAhead){
                if(startBufferPercent+currentPosition < duration){
                    if(tempPosition < ( currentPosition+startBufferPercent) && tempPosition < duration - 2000){
                        return false;
                    }
                }else if(startBufferPercent+currentPosition > duration && tempPosition < duration - 2000){
                    return false;
                }
                // canPlay is already true at this point; this only clears the flag once 97% is
                // buffered.
                if(curPercent >= 97){
                    isSeekingAhead = false;
                    canPlay = true;
                }

            }
            isSeekingAhead = false;
        }
        return canPlay;
    }

    /**
     * Both branches stop the player, which releases the engine. Then either the external listener
     * is told or MediaPlayerEndReached is raised with the file name.
     */
    private  void handlePlaybackEnd(){
        resetStuckCheck();
        curStatus = PLAYER_STATUS.PLAYER_PLAYBACK_END;
        if(onCompleteListener != null){
        	stop();
            onCompleteListener.onCompletion(ijkPlayer);
        }else{
        	stop();
            Bundle bundle = new Bundle();
            String cur = FileUtils.getFileName(videoPath);
            bundle.putString("url", cur);
            VLog.v(TAG, "the url is end ,switch next,cur is:" + cur);
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, bundle);
        }
    }
    private void resetStuckCheck() {
    	lastTempPosition = 0;
    	stuckCount = 0;
	}
	/**
	 * Marks isSurfaceCreated when the surface exists, is not mid-creation and is valid, which
	 * covers surfaces created before the callback was added.
	 */
	private boolean isSurfaceReady(){
        if(mSurfaceView != null && mSurfaceView.getHolder() != null && !mSurfaceView.getHolder().isCreating()
                && mSurfaceView.getHolder().getSurface().isValid()
          ){
        	isSurfaceCreated = true;
            return true;
        }
        return false;
    }
    
    @SuppressLint("NewApi")
	private synchronized void releasePlayer(boolean isclearsurfaceHolder){
        VLog.v(TAG, "release:"+isclearsurfaceHolder);
        if(surfaceHolder != null){
    	    surfaceHolder.removeCallback(mLocalSurfaceCallback);
    	    surfaceHolder = null;
    	}
       if (ijkPlayer != null) {
    	   try{
    	       ijkPlayer.native_profileEnd();
	           ijkPlayer.release();
		   }catch(Exception e){
		       VLog.e(TAG, e);
		   }
	       ijkPlayer = null;
       }
       curStatus = PLAYER_STATUS.PLAYER_END;
       isVideoSizeKnown = false;
	   isPausedByUser = false;
       mVideoWidth = 0;
       mVideoHeight = 0;
       resetStuckCheck();
    }

    @Override
    public void setLooping(boolean looping){
        if(isCanSetLoop()){
            ijkPlayer.setLooping(looping);
        }
        isLooping = looping;
    }
    public void setOnCompleteListener(IMediaPlayer.OnCompletionListener callback){
        this.onCompleteListener = callback;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener){
        this.onErrorListener = listener;
    }

    @Override
    public void setMute(boolean isMute){
        this.isMuted = isMute;
        if(ijkPlayer != null){
            if(isMuted){
                ijkPlayer.setVolume(0f,0f);
            }else{
                ijkPlayer.setVolume(100f,100f);
            }
        }
    }
    @Override
    public int getDecodeRType(){
        if(ijkPlayer != null){
            return ijkPlayer.getVideoDecoder();
        }
        return 0;
    }

    @Override
    public float getVideoOutputFramesPerSecond(){
        if(ijkPlayer != null){
            return ijkPlayer.getVideoOutputFramesPerSecond();
        }
        return 0;
    }

    @Override
    public float getVideoDecodeFramesPerSecond(){
        if(ijkPlayer != null){
            return ijkPlayer.getVideoDecodeFramesPerSecond();
        }
        return 0;
    }

    @Override
    public void setBufferDuration(int time){
        this.bufferDuration = time;
    }

    /**
     * With isSeek true, a non-network path or the gate off, the engine always starts. Otherwise it
     * starts only for a local loopback URL with no threshold, or when the reported duration is
     * nonzero and under 3. In every other case it is paused so the buffering listener can start
     * it.
     */
    private void startPlayback(boolean isSeek) {
        if(ijkPlayer == null){
            return;
        }
        if(this.isStartPlayWithBuffer && !isSeek && videoPath.startsWith("http")){
            if((startBufferPercent <= 0 && videoPath.startsWith("http://127.0.0.1"))
                    || (ijkPlayer.getDuration()!=0 && ijkPlayer.getDuration() < 3)){
                VLog.v(TAG,"playStart start");
                ijkPlayer.start();
            }else{
                VLog.v(TAG,"playStart pause");
                ijkPlayer.pause();
            }
        }else{
            VLog.v(TAG,"playStart start");
            ijkPlayer.start();
        }

    }
    /**
     * Binds the display when the surface is created. Losing the surface stops and releases the
     * player, so playback must be set up again afterwards.
     */
    protected final SurfaceHolder.Callback mLocalSurfaceCallback = new SurfaceHolder.Callback() {
    	 @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    		VLog.v(TAG,"--surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format);
        }
         
        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
        	 VLog.v(TAG,"--surfaceCreated--,is hold valid:"+surfaceholder.getSurface().isValid());
        	 isSurfaceCreated = true;
        	 surfaceHolder = surfaceholder;
             if(ijkPlayer != null){
            	 VLog.v(TAG, "set display when surfaceCreated.");
                 ijkPlayer.setDisplay(surfaceHolder);
            }
         }
 
         @Override
         public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        	 VLog.v(TAG,"--surfaceDestroyed--");
        	 isSurfaceCreated = false;
        	 stop();
         }
    };
    @Override
    public void setSpeedinessPlay(float speed,float pitch){
        super.setSpeedinessPlay(speed,pitch);
        if(speed > 0 && ijkPlayer != null){
            ijkPlayer.setSpeed(speed);
        }
    }
}
