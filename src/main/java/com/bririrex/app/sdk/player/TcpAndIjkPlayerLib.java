/*
 * Wraps two players behind one interface: a TCP direct player for live streams and an ijk-based
 * player for recorded files, with most calls forwarded to whichever one curIsLive selects.
 * setMediaPath treats type 0 as live and anything else as playback. When the mode changes, it
 * tears the old player down on a background task, re-inits on the main thread and starts the new
 * path on a pool thread; switchSeq makes stale switches give up. Playback paths are prefixed with
 * the device IP and can be routed through a local HTTP proxy. A playback error rebuilds the player
 * for soft decoding and replays curFilePath.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.player.proxy.HttpMediaProxy;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 *直播用实时流tcp解码，回放用ijkPlayer解码；
 *
 */
public class TcpAndIjkPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener{
    /**
     * Live player; it also receives the decoder callbacks this class gets as an IDecoderListener,
     * but only while curIsLive is true.
     */
    private TcpDirectMediaPlayer livePlayer;
    /**
     * Playback player; rebuildBackPlayer replaces this reference, so callers of getBackPlayer
     * should not keep the old instance.
     */
    private IjkMediaPlayerLib backPlayer;
    /**
     * Selects the active player for nearly every forwarding method; it changes only in
     * setMediaPath's onPostExecute, after the old player has been torn down.
     */
    public boolean curIsLive = true;
    public boolean isEnableProxy = false;
    private HttpMediaProxy mediaProxy;
    /**
     * Playback paths that already start with this prefix are not rewritten to the proxy again.
     */
    public String playbackProxyHead = "http://127.0.0.1";
    public String playbackHead = "http";

    private List<? extends VPlayerFile> devVideoFiles;
    /**
     * Full URL of the current playback file, before any proxy rewrite; singleFilePlayEnd and
     * fallbackToSoftDecode read it.
     */
    private String curFilePath = "";
    /**
     * Last live path handed to the live player; while it is non-empty it can force the switch
     * branch in setMediaPath.
     */
    private String liveMediaPath = "";
    private String curDevIp="";
    /**
     * Counter bumped by each setMediaPath call; an async switch whose captured seq no longer
     * matches skips its work, so only the latest request finishes.
     */
    private int switchSeq = 0;


    public TcpDirectMediaPlayer getLivePlayer() {
        return livePlayer;
    }

    public IjkMediaPlayerLib getBackPlayer() {
        return backPlayer;
    }

    public TcpAndIjkPlayerLib(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        livePlayer = new TcpDirectMediaPlayer(surfaceView, context, true);
        backPlayer = new IjkMediaPlayerLib(surfaceView, context);
        backPlayer.setPlayBack(true);
        if (backPlayer instanceof IjkMediaPlayerLib) {
            final IjkMediaPlayerLib ijkBacklayer = backPlayer;
            // Completion of a recorded file is reported upward as an event rather than handled
            // here.
            ijkBacklayer.setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    singleFilePlayEnd();
                }
            });
            ijkBacklayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so the player does not also run
                    // its own default error handling.
                    fallbackToSoftDecode();
                    return true;
                }
            });
        }else {
            backPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    singleFilePlayEnd();
                }
            });
            backPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fallbackToSoftDecode();
                    return true;
                }
            });
        }

        // isEnableProxy is still false when the constructor runs, so the proxy is started only if
        // a subclass or initializer sets it earlier; setting the field later starts it on the
        // first proxied playback.
        if (isEnableProxy) {
            mediaProxy = new HttpMediaProxy();
            mediaProxy.init();
            mediaProxy.start();
        }
    }

    @Override
    public void setShowSurfaceViewBottom(boolean isShowSurfaceViewBottom) {
        super.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
        if(livePlayer != null){
            livePlayer.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
        }
        if(backPlayer != null){
            backPlayer.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
        }
    }

    /**
     * Sets isTryHwDecodeer only after the two-argument constructor has built both players.
     */
    public TcpAndIjkPlayerLib(SurfaceView surfaceView, Context context, boolean isTryHwDecodeer) {
        this(surfaceView, context);
        this.isTryHwDecodeer = isTryHwDecodeer;
    }

    @Override
    public void singleFilePlayEnd() {
        // Posts event 4098 with the file name of curFilePath under "url"; if no playback path was
        // set yet, the name comes from an empty string.
        Bundle bundle = new Bundle();
        String cur = FileUtils.getFileName(curFilePath);
        bundle.putString("url", cur);
        VLog.v("TcpAndIjkPlayerLib","the url is end ,switch next,cur is:" + cur);
        EventHandler.getInstance().callback(4098, bundle);
    }

    @Override
    public long getTotalTime(){
        // Always reports 0, whichever player is active.
        return 0;
    }

    /**
     * 播放过程中发生错误时，软解兜底
     */
    private void fallbackToSoftDecode() {
        // Sets the global soft-decode flag before rebuilding, so the new player is created with it
        // already in effect.
        VPlayerConfig.isPlaybackSoftDecode = true;
        rebuildBackPlayer(true);
        try {
            // Replays the failed file as type 1, so it stays in playback mode, with playImmed
            // false.
            setMediaPath(curFilePath, 1, false);
        } catch (UnsupportPlayerException e) {
            VLog.e("TcpAndIjkPlayerLib", e);
        }
    }

    @Override
    public void init() {
        // Only the active player is initialised; the other keeps whatever state it had.
        if (curIsLive) {
            livePlayer.init();
        } else {
            backPlayer.init();
        }
    }

    /**
     * Replaces the playback player with a fresh instance. The new instance is given
     * setPlayBack and the same completion listener that the constructor sets up; it is already
     * the soft-decode player, so a further error is left to its own handling (event 4097).
     */
    private void rebuildBackPlayer(boolean forSoftDecoder){
        VLog.v("TcpAndIjkPlayerLib","playback switch to softdecode?"+forSoftDecoder);
        // The old player is destroyed before the reference is swapped, so its resources are
        // released while it is still reachable.
        backPlayer.destory();
        backPlayer = new IjkMediaPlayerLib(mSurfaceView, mContext);
        backPlayer.setPlayBack(true);
        backPlayer.setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
        //force refresh surface
        mSurfaceView.setVisibility(View.GONE);
        // init runs here with curIsLive false, so it initialises the new playback player.
        init();
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized int setMediaPath(final String path, final int type,final boolean playImmed)
        throws UnsupportPlayerException {
        // Pre-increment gives each call a unique seq. Example: two quick switches get seq 1 and 2;
        // when the first task runs, switchSeq is 2, so it returns at once in both doInBackground
        // and onPostExecute.
        final int seq = ++switchSeq;
        VLog.v("TcpAndIjkPlayerLib","set media:"+path+",is live:"+curIsLive+",playType:"+type);
        final boolean isLive = type==0 ? true:false;
        final boolean isLived = curIsLive;
        // Takes the async path when the mode flips or a live path is recorded that is not the same
        // String object as path. Otherwise it replays in the current mode directly.
        if (isLived != isLive || (!TextUtils.isEmpty(liveMediaPath.trim()) && liveMediaPath != path)) {
            VasyncTaskUtil.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if(seq != switchSeq){
                        return null;
                    }
                    // curIsLive still holds the old mode here, so this branch tears down the
                    // player being left, not the one being entered.
                    if (curIsLive) {
                        // A hardware-decoding live player is fully destroyed; a software one is
                        // only stopped.
                        if (livePlayer.decoder != null && livePlayer.decoder.isHwDecode()) {
                            livePlayer.destory();
                        } else {
                            livePlayer.stop();
                        }
                    } else {
                        // With the proxy on, cached file data from the old playback is dropped.
                        if (isEnableProxy) {
                            HttpMediaFileCacheMgr.getInstance().clearCache();
                        }
                        backPlayer.destory();
                    }
                    // Both players' surface callbacks are detached before init runs on the main
                    // thread.
                    if(livePlayer.mSurfaceView!=null && livePlayer.mSurfaceView.getHolder()!=null)  {
                        livePlayer.mSurfaceView.getHolder()
                                .removeCallback(livePlayer.mLocalSurfaceCallback);
                    }
                    if( backPlayer .mSurfaceView!=null&& backPlayer .mSurfaceView.getHolder()!=null)  {
                        backPlayer .mSurfaceView.getHolder()
                                .removeCallback(backPlayer .mLocalSurfaceCallback);
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(Void result) {
                    if(seq != switchSeq){
                        return;
                    }
                    // The mode flag changes only after teardown finished and only for the latest
                    // request.
                    curIsLive = isLive;
                    if(mSurfaceView != null) {
                        // Hiding and re-showing the surface around init makes the view recreate
                        // its surface for the newly active player.
                        mSurfaceView.setVisibility(View.GONE);
                    }
                    init();
                    if(mSurfaceView != null) {
                        mSurfaceView.setVisibility(View.VISIBLE);
                    }
                    // Playback is started on a pool thread, outside this method's lock, since
                    // setMediaPath has already returned 0 by then.
                    VThreadPool.start(new VRunnable("set_media") {
                        @Override
                        public void vrun() {
                            try {
                                playMediaPath(path, type, playImmed);
                            } catch (UnsupportPlayerException e) {
                                VLog.e("TcpAndIjkPlayerLib",e);
                            }
                        }
                    });
                }
            });
        } else {
            // Same-mode playback still destroys the current playback player and waits 100 ms
            // before loading the new file; a same-mode live request goes straight to
            // playMediaPath.
            if(!curIsLive) {
                if(isEnableProxy){
                    // The proxy cache is given the current device file list and cleared before the
                    // next file is requested.
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                backPlayer.destory();
                VThreadUtil.sleep(100);
            }
            playMediaPath(path, type, playImmed);
        }
        // Always returns 0, even when the real work is still pending on the async task.
        return 0;
    }
    @Override
    public int setMediaPath(String path, int type) throws UnsupportPlayerException{
        // Two-argument form always starts playback at once.
        return setMediaPath(path,type,true);
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles) {
        // Stored reference only; it reaches the proxy cache on a same-mode playback switch.
        this.devVideoFiles = devVideoFiles;
    }

    @Override
    public void setCurDevIp(String ipAddress) {
        // Used when building device URLs in playMediaPath and when pointing the proxy at the
        // device.
        curDevIp = ipAddress;
    }

    @Override
    public int getVideoVisibleHeight() {
        // The four size getters read the active player's fields directly, so they show its last
        // known values.
        if (curIsLive) {
            return livePlayer.mVideoVisibleHeight;
        } else {
            return backPlayer.mVideoVisibleHeight;
        }
    }

    @Override
    public int getVideoVisibleWidth() {
        if (curIsLive) {
            return livePlayer.mVideoVisibleWidth;
        } else {
            return backPlayer.mVideoVisibleWidth;
        }
    }

    @Override
    public int getVideoHeight() {
        if (curIsLive) {
            return livePlayer.mVideoHeight;
        } else {
            return backPlayer.mVideoHeight;
        }
    }

    @Override
    public int getVideoWidth() {
        if (curIsLive) {
            return livePlayer.mVideoWidth;
        } else {
            return backPlayer.mVideoWidth;
        }
    }

    private void playMediaPath(String path, int type,Boolean playImmed) throws UnsupportPlayerException {
        // Live paths go to the live player unchanged; playback paths are normalised first.
        if (curIsLive) {
            liveMediaPath = path;
            livePlayer.setMediaPath(path, type);
        } else {
            curFilePath = path;
            if (!curFilePath.startsWith(playbackHead)) {
                curFilePath = "http://" + curDevIp+"/"+ path;
            }
            String dsaPath = curFilePath;
            // With the proxy on, the device URL stays in curFilePath but the player is given a
            // loopback URL to the proxy instead.
            if (isEnableProxy && !dsaPath.startsWith(playbackProxyHead)) {
                String fName = FileUtils.getFileName(dsaPath);
                // The proxy is started lazily here if the constructor did not create it, or after
                // destory cleared it.
                if (mediaProxy == null) {
                    mediaProxy = new HttpMediaProxy();
                    mediaProxy.init();
                    mediaProxy.start();
                }
                mediaProxy.setCurrentDevIpAdress(curDevIp);
                dsaPath = String.format("http://127.0.0.1:%s/%s", mediaProxy.getServerPort(), "---" + fName);
            }
            backPlayer.setMediaPath(dsaPath, type,playImmed);
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        if (curIsLive) {
            return livePlayer.getStatus();
        } else {
            return backPlayer.getStatus();
        }
    }


    @Override
    public void seekTo( long sec) {
        // Both branches forward the seek to the playback player.
        if (!curIsLive) {
            backPlayer.seekTo( sec);
        }else{
            backPlayer.seekTo( sec);
        }
    }

    @Override
    public void play() {
        VLog.v("TcpAndIjkPlayerLib","lib play");
        if (!curIsLive) {
            backPlayer.play();
        } else {
            livePlayer.play();
        }
        // The wrapper's status is set after forwarding, regardless of what the player did;
        // getStatus ignores it and asks the active player.
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("TcpAndIjkPlayerLib","lib pause");
        if (!curIsLive) {
            backPlayer.pause();
        } else {
            livePlayer.pause();
        }
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (curIsLive) {
            livePlayer.stop();
        } else {
            backPlayer.stop();
        }
        curStatus = PLAYER_STATUS.PLAYER_STOP;
    }

    @Override
    public void destory() {
        // Both players are destroyed whatever the mode, and the proxy is stopped and cleared so a
        // later proxied playback creates a new one.
        livePlayer.destory();
        backPlayer.destory();
        if (mediaProxy != null) {
            mediaProxy.stop();
            mediaProxy = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_END;
    }

    @Override
    public void restart(Context context) {
        if (curIsLive) {
            livePlayer.restart(context);
        } else {
            backPlayer.restart(context);
        }
    }

    @Override
    public void refresh(String path, int type) {
        if (curIsLive) {
            livePlayer.refresh(path, type);
        } else {
            backPlayer.refresh(path, type);
        }
    }

    @Override
    public boolean isPlaying() {
        if (curIsLive) {
            return livePlayer.isPlaying();
        } else {
            return backPlayer.isPlaying();
        }
    }

    @Override
    public boolean isPause() {
        if (curIsLive) {
            return livePlayer.isPause();
        } else {
            return backPlayer.isPause();
        }
    }

    @Override
    public boolean snapshot(String snapshotPathFileName) {
        if (curIsLive) {
            return livePlayer.snapshot(snapshotPathFileName);
        } else {
            return backPlayer.snapshot(snapshotPathFileName);
        }
    }

    @Override
    public long getCurTime() {
        if (curIsLive) {
            return livePlayer.getCurTime();
        } else {
            return backPlayer.getCurTime();
        }
    }

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        // The three decoder callbacks are dropped in playback mode.
        if (curIsLive) {
            livePlayer.formatChanged(format);
        }
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        if (curIsLive) {
            livePlayer.onDecodeFristFrame(bitmap);
        }
    }

    @Override
    public void decodeEnd(int decType) {
        if (curIsLive) {
            livePlayer.decodeEnd(decType);
        }
    }

    @Override
    public void setAvDataPort(int avDataPort) {
        // Shared settings like this are fanned out to both players so the inactive one has them
        // when it becomes active.
        this.avDataPort = avDataPort;
        if (livePlayer != null)
            livePlayer.setAvDataPort(avDataPort);
        if (backPlayer != null)
            backPlayer.setAvDataPort(avDataPort);
    }

    @Override
    public void setCurAspectRatio(int ratio) {
        super.setCurAspectRatio(ratio);
        if (livePlayer != null)
            livePlayer.setCurAspectRatio(ratio);
        if (backPlayer != null)
            backPlayer.setCurAspectRatio(ratio);
    }

    @Override
    public void setSurfaceParentWidth(int width) {
        super.setSurfaceParentWidth(width);
        if (livePlayer != null)
            livePlayer.setSurfaceParentWidth(width);
        if (backPlayer != null)
            backPlayer.setSurfaceParentWidth(width);
    }

    @Override
    public void setSurfaceParentHeight(int height) {
        super.setSurfaceParentHeight(height);
        if (livePlayer != null)
            livePlayer.setSurfaceParentHeight(height);
        if (backPlayer != null)
            backPlayer.setSurfaceParentHeight(height);
    }

    @Override
    public void updateSurfaceView(SurfaceView surfaceView) {
        super.updateSurfaceView(surfaceView);
        if (livePlayer != null)
            livePlayer.updateSurfaceView(surfaceView);
        if (backPlayer != null)
            backPlayer.updateSurfaceView(surfaceView);
    }

    @Override
    public int getDecodeRType() {
        // Decode statistics and hardware-decode mode come only from the playback player; 0 is
        // returned when there is none.
        if(backPlayer!=null && backPlayer instanceof IjkMediaPlayerLib) {
            return backPlayer.getDecodeRType();
        }
        return 0;
    }

    @Override
    public void setHwDecodeMode(boolean isUserHardware){
        if(backPlayer!=null && backPlayer instanceof IjkMediaPlayerLib) {
            backPlayer.setHwDecodeMode(isUserHardware);
        }
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        if(backPlayer!=null && backPlayer instanceof IjkMediaPlayerLib) {
            return backPlayer.getVideoOutputFramesPerSecond();
        }
        return 0;
    }

    @Override
    public float getVideoDecodeFramesPerSecond() {
        if(backPlayer!=null && backPlayer instanceof IjkMediaPlayerLib) {
            return backPlayer.getVideoDecodeFramesPerSecond();
        }
        return 0;
    }

    @Override
    public int getPercent2Start() {
        // Buffer start percentage and buffer duration apply only to the playback player.
        if(backPlayer!=null ) {
            return backPlayer.getPercent2Start();
        }
        return 0;
    }

    @Override
    public void setPercent2Start(int percent2StartPlay) {
        if(backPlayer!=null ) {
            backPlayer.setPercent2Start(percent2StartPlay);
        }
    }

    @Override
    public void setBufferDuration(int bufferDuration) {
        if(backPlayer!=null ) {
            backPlayer.setBufferDuration(bufferDuration);
        }
    }

    /**
     * Logs msg followed by the current call stack, one frame per line as class.method(file:line).
     */
    public static final void printStack(String tag, Object msg) {
        StringBuilder builder = new StringBuilder("msg: " + msg);

        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (null != traceElements) {
            // Starts at index 3, skipping the innermost frames so the output begins at or near
            // printStack's caller.
            for (int i = 3; i < traceElements.length; i++) {
                builder.append("\n");
                builder.append(traceElements[i].getClassName());
                builder.append(".");
                builder.append(traceElements[i].getMethodName());
                builder.append("(" + traceElements[i].getFileName());
                builder.append(":" + traceElements[i].getLineNumber());
                builder.append(")");
            }
        }

        VLog.v(tag, builder.toString());
    }

    @Override
    public void setPreViewFrameRate(int ratio) {
        // Preview frame rate and cached bitmap frames only affect the live player.
        if (livePlayer != null)
            livePlayer.setPreViewFrameRate(ratio);
    }

    @Override
    public void setCachaBtimapFrame(int valueCount, int valueNum) {
        if (livePlayer != null)
            livePlayer.setCachaBtimapFrame(valueCount, valueNum);
    }

    @Override
    public void setSpeedinessPlay(float speed, float pitch) {
        // Speed and pitch only affect the playback player.
        if (backPlayer!= null)
            backPlayer.setSpeedinessPlay(speed,pitch);
    }
}
