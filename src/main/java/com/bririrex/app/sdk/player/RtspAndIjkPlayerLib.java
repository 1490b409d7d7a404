/*
 * A composite player that owns an RTSP live player and an Ijk-based playback player and sends most
 * calls to whichever one curIsLive selects. setMediaPath decides whether the mode must change. If
 * it must, the active player is torn down in an AsyncTask, the mode flips in onPostExecute, the
 * surface is re-created, and applyMediaPath runs on a pool thread. Otherwise the path is applied
 * on the caller's thread. applyMediaPath turns playback paths into http URLs on curDevIp,
 * optionally routed through a local HttpMediaProxy. Playback completion raises event 4098, and a
 * playback error rebuilds the player for soft decoding and replays currentMediaPath.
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
 * Decoder callbacks from IDecoderListener are passed on only while in live mode; in playback mode
 * they are dropped.
 */
public class RtspAndIjkPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener {
    /**
     * Created once in the constructor and never replaced, unlike playbackPlayerLib.
     */
    private RtspIjkPlayerLib rtspPlayerLib;
    /**
     * reinitPlaybackPlayer replaces this object, so a reference held elsewhere can point at a
     * destroyed player.
     */
    private AbsMediaPlayerLib playbackPlayerLib;
    /**
     * Starts true, so init() before any setMediaPath initialises the RTSP player; it is flipped
     * only in onPostExecute of a mode switch.
     */
    public boolean curIsLive = true;
    /**
     * Handed to HttpMediaFileCacheMgr only in the same-mode playback branch of setMediaPath, and
     * only when the proxy is enabled.
     */
    private List<? extends VPlayerFile> devVideoFiles;
    private HttpMediaProxy mediaProxy;
    public boolean isEnableProxy = false;
    /**
     * A playback path already starting with this prefix is passed on as is and not routed through
     * the proxy again.
     */
    public String playbackProxyHead = "http://127.0.0.1";
    public String playbackHead = "http";
    /**
     * Full http URL of the last playback file; singleFilePlayEnd reports it and switchToSoftDecode
     * replays it.
     */
    private String currentMediaPath = "";
    /**
     * Once non-empty, any later path that is not the same String object forces the asynchronous
     * switch branch, even when the mode stays the same.
     */
    private String liveMediaPath = "";
    private String curDevIp = "";
    /**
     * Raised on every setMediaPath call; async work captures its value and stops if a newer call
     * has raised it since.
     */
    private int mediaPathVersion = 0;

    public RtspAndIjkPlayerLib(SurfaceView surfaceView, Context ctx) {
        super(surfaceView, ctx);
        rtspPlayerLib = new RtspIjkPlayerLib(surfaceView, ctx);
        playbackPlayerLib = new IjkMediaPlayerLib(surfaceView, ctx);
        playbackPlayerLib.setPlayBack(true);
        // The object was just built as IjkMediaPlayerLib, so the Ijk listeners below are the ones
        // installed.
        if (playbackPlayerLib instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib)playbackPlayerLib).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    VLog.v("RtspAndIjkPlayerLib", "player --onCompletioned--");
                    singleFilePlayEnd();
                }
            });
            ((IjkMediaPlayerLib)playbackPlayerLib).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Any Ijk error switches playback to soft decoding; returning true marks the
                    // error as handled.
                    VLog.e("RtspAndIjkPlayerLib", "player err:"+what+",extra:"+extra);
                    switchToSoftDecode();
                    return true;
                }
            });
        }
        else {
            playbackPlayerLib.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    singleFilePlayEnd();
                }
            });

            playbackPlayerLib.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true tells Android MediaPlayer the error is handled, so it will
                    // not also call the completion listener.
                    return true;
                }
            });
        }

        // isEnableProxy is still false at this point, since field initialisers run before the
        // constructor body, so the proxy is only started by this block if that default changes.
        // Setting the flag later leaves the proxy to be started by applyMediaPath on first use.
        if (isEnableProxy) {
            mediaProxy = new HttpMediaProxy();
            mediaProxy.init();
            mediaProxy.start();
        }
    }

    @Override
    public void setShowSurfaceViewBottom(boolean bottom) {
        super.setShowSurfaceViewBottom(bottom);
        if(rtspPlayerLib!=null)
            rtspPlayerLib.setShowSurfaceViewBottom(bottom);
        if(playbackPlayerLib!=null)
            playbackPlayerLib.setShowSurfaceViewBottom(bottom);
    }

    @Override
    public void singleFilePlayEnd(){
        Bundle playBundle = new Bundle();
        String curUrl = FileUtils.getFileName(currentMediaPath);
        playBundle.putString("url", curUrl);
        VLog.v("RtspAndIjkPlayerLib", "the url is end ,switch next,cur is:"+curUrl);
        EventHandler.getInstance().callback(4098,playBundle);
    }

    /**
     * The static VPlayerConfig flag is set before the rebuild. The replay then uses playType 1,
     * which is not 0, so it targets playback and does not start at once.
     */
    private void switchToSoftDecode() {
        VPlayerConfig.isPlaybackSoftDecode = true;
        reinitPlaybackPlayer(true);
        // setMediaPath is synchronized and can sleep for about three seconds here, blocking the
        // thread that delivered the error.
        try {
            setMediaPath(currentMediaPath, 1, false);
        } catch (UnsupportPlayerException e) {
            VLog.e("RtspAndIjkPlayerLib", e);
        }
    }

    @Override
    public void init() {
        // Only the active player is initialised; the other stays as it was.
        if(curIsLive) {
            rtspPlayerLib.init();
        }
        else {
            playbackPlayerLib.init();
        }
    }

    //需要重建播放器
    private void reinitPlaybackPlayer(boolean isSoftDecode) {
        VLog.v("RtspAndIjkPlayerLib", "playback switch to softdecode?"+isSoftDecode);
        // The old player is destroyed before the new one is built on the same SurfaceView.
        playbackPlayerLib.destory();
        playbackPlayerLib = new IjkMediaPlayerLib(mSurfaceView, mContext);
        playbackPlayerLib.setPlayBack(true);
        ((IjkMediaPlayerLib)playbackPlayerLib).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                VLog.v("RtspAndIjkPlayerLib", "player --onCompletioned--");
                singleFilePlayEnd();
            }
        });
        //强制改变已有surface，让他重新创建surface。
        mSurfaceView.setVisibility(View.GONE);
        // init() targets playbackPlayerLib only when curIsLive is false.
        init();
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    //playNow主要用于切换到回放时，有时会立即播放，有时不会
    @Override
    public synchronized int setMediaPath(final String path, final int playType, final boolean playNow) throws UnsupportPlayerException{
        // Captured before any async work so the background and post-execute steps can tell whether
        // they are still the newest request.
        final int version = ++mediaPathVersion;
        VLog.v("RtspAndIjkPlayerLib", "set media:" + path + ",is live:"+curIsLive+",playType:"+playType);
        // playType 0 means live; any other value means playback.
        boolean tryLive = (playType == 0);
        // liveMediaPath != path compares references, so an equal string held in a different object
        // still takes the switch branch.
        if((curIsLive!=tryLive) || (!TextUtils.isEmpty(liveMediaPath.trim()) && liveMediaPath != path)) {
            final boolean targetLive = tryLive;
            // Teardown runs in doInBackground, off the main thread; the mode flip and surface
            // toggle run in onPostExecute, on the main thread.
            VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Object, Void>() {
                @Override
                protected Void doInBackground(Object... params) {
                    // A newer setMediaPath call has superseded this one, so nothing is torn down.
                    if (version != mediaPathVersion) {
                        return null;
                    }
                    //释放播放库资源
                    VLog.v("RtspAndIjkPlayerLib", "player --curIsLive "+curIsLive);
                    // Leaving playback clears the proxy file cache and destroys the playback
                    // player before the mode flips; when live, the RTSP player is destroyed.
                    if (!curIsLive) {
                        // Leaving playback clears the proxy file cache when the proxy is enabled.
                        if(isEnableProxy)
                            HttpMediaFileCacheMgr.getInstance().clearCache();
                        playbackPlayerLib.destory();
                    }
                    else {
                        rtspPlayerLib.destory();
                    }

                    // Both players share the surface holder, so each one's surface callback is
                    // removed.
                    rtspPlayerLib.mSurfaceView.getHolder().removeCallback(rtspPlayerLib.mLocalSurfaceCallback);
                    playbackPlayerLib.mSurfaceView.getHolder().removeCallback(playbackPlayerLib.mLocalSurfaceCallback);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Checked again because another call may have arrived while teardown was
                    // running.
                    if (version != mediaPathVersion) {
                        return;
                    }
                    // The mode flips only after the old player is destroyed, so init() below
                    // builds the new mode's player.
                    curIsLive = targetLive;
                    mSurfaceView.setVisibility(View.GONE);
                    init();
                    mSurfaceView.setVisibility(View.VISIBLE);
                    //播放库重新初始化之后再设置媒体地址
                    VThreadPool.start(new VRunnable("set_media") {
                        @Override
                        public void vrun() {
                            try {
                                applyMediaPath(path, playType, playNow);
                            } catch (UnsupportPlayerException e) {
                                VLog.e("RtspAndIjkPlayerLib", e);
                            }
                        }
                    });
                }
            });
        }
        else {
            // Same-mode branch: runs on the caller's thread while holding this object's lock.
            // Playback sleeps 100 ms after destroy and then 3000 ms, about 3.1 s in all; live
            // sleeps 3 s.
            if (!curIsLive) {
                if (isEnableProxy) {
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                playbackPlayerLib.destory();
                VThreadUtil.sleep(100L);
            }
            VThreadUtil.sleep(3000L);
            applyMediaPath(path,playType,playNow);

        }
        // Always returns 0; exceptions from the async path are only logged.
        return 0;
    }

    @Override
    public int setMediaPath(String path, int stype) throws UnsupportPlayerException {
        // The two-argument form always plays at once.
        return setMediaPath(path,stype,true);
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> value) {
        devVideoFiles = value;
    }

    @Override
    public void setCurDevIp(String ip) {
        curDevIp = ip;
    }

    @Override
    public int getVideoVisibleHeight() {
        // The four dimension getters read the active player's fields directly rather than calling
        // a method.
        return curIsLive?rtspPlayerLib.mVideoVisibleHeight:playbackPlayerLib.mVideoVisibleHeight;
    }

    @Override
    public int getVideoVisibleWidth() {
        return curIsLive?rtspPlayerLib.mVideoVisibleWidth:playbackPlayerLib.mVideoVisibleWidth;
    }

    @Override
    public int getVideoHeight() {
        return curIsLive?rtspPlayerLib.mVideoHeight:playbackPlayerLib.mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return curIsLive?rtspPlayerLib.mVideoWidth:playbackPlayerLib.mVideoWidth;
    }

    private void applyMediaPath(String path, int playType, Boolean playNow) throws UnsupportPlayerException {
        // Live mode records the path for the switch test in setMediaPath; the RTSP player gets no
        // playNow flag.
        if(curIsLive) {
            liveMediaPath = path;
            rtspPlayerLib.setMediaPath(path,playType);
        }
        else {
            //设置代理和http地址
            currentMediaPath = path;
            if(!currentMediaPath.startsWith(playbackHead)) {
                String relativePath = "http://" + curDevIp + "/" + path;
                currentMediaPath = relativePath;
                path = relativePath;
            }

            if(isEnableProxy && !path.startsWith(playbackProxyHead)) {
                // The proxy is started lazily on first proxied use and stays up until destory().
                if (mediaProxy == null) {
                    mediaProxy = new HttpMediaProxy();
                    mediaProxy.init();
                    mediaProxy.start();
                }
                String fileName = FileUtils.getFileName(path);
                mediaProxy.setCurrentDevIpAdress(curDevIp);
                path = String.format("http://127.0.0.1:%s/%s",
                        mediaProxy.getServerPort(), "---" + fileName);
            }

            playbackPlayerLib.setMediaPath(path,playType,playNow);
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        return curIsLive?rtspPlayerLib.getStatus():playbackPlayerLib.getStatus();
    }

    @Override
    public long getTotalTime() {
        // Returns 0 in both modes.
        return 0;
    }

    @Override
    public void seekTo(long position) {
        // Both branches call the playback player, so a seek reaches playbackPlayerLib in either
        // mode.
        if(!curIsLive) {
            playbackPlayerLib.seekTo(position);
        }
        else {
            playbackPlayerLib.seekTo(position);
        }
    }

    @Override
    public void play() {
        VLog.v("RtspAndIjkPlayerLib", "lib play");
        if(!curIsLive){
            playbackPlayerLib.play();
        }
        else
            rtspPlayerLib.play();
        // curStatus is set whatever the inner call did; getStatus reports the inner player's
        // status, not this field.
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("RtspAndIjkPlayerLib", "lib pause");
        if(!curIsLive) {
            playbackPlayerLib.pause();
        }
        else
            rtspPlayerLib.pause();
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if(curIsLive) {
            rtspPlayerLib.stop();
        }
        else {
            playbackPlayerLib.stop();
        }
        curStatus = PLAYER_STATUS.PLAYER_STOP;
    }

    @Override
    public void destory() {
        // Both players are destroyed whichever mode is active. The proxy is stopped and nulled, so
        // a later proxied applyMediaPath would start a new one.
        rtspPlayerLib.destory();
        playbackPlayerLib.destory();
        if(mediaProxy != null) {
            mediaProxy.stop();
            mediaProxy = null;
        }
		curStatus = PLAYER_STATUS.PLAYER_END;
    }

    @Override
    public void restart(Context ctx) {
        // Only the active player is restarted with the given context.
        if(curIsLive)
            rtspPlayerLib.restart(ctx);
        else
            playbackPlayerLib.restart(ctx);
    }

    @Override
    public void refresh(String path, int playType) {
        // refresh goes only to the active player and does not change liveMediaPath or
        // currentMediaPath.
        if(curIsLive)
            rtspPlayerLib.refresh(path,playType);
        else
            playbackPlayerLib.refresh(path,playType);
    }

    @Override
    public boolean isPlaying() {
        return curIsLive?rtspPlayerLib.isPlaying():playbackPlayerLib.isPlaying();
    }

    @Override
    public boolean isPause() {
        return curIsLive?rtspPlayerLib.isPause():playbackPlayerLib.isPause();
    }

    @Override
    public boolean snapshot(String path) {
        return curIsLive?rtspPlayerLib.snapshot(path):playbackPlayerLib.snapshot(path);
    }

    @Override
    public long getCurTime() {
        return curIsLive?rtspPlayerLib.getCurTime():playbackPlayerLib.getCurTime();
    }

    @Override
    public void formatChanged(VMediaVideoFormater formater) {
        // Format changes update RTSP zoom only in live mode.
        if(curIsLive)
            rtspPlayerLib.updateZoomMode();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap cacheBmp) {
        if(curIsLive)
            rtspPlayerLib.onDecodeFristFrame(cacheBmp);
    }

    @Override
    public void decodeEnd(int playResult) {
        if(curIsLive)
            rtspPlayerLib.decodeEnd(playResult);
    }

    @Override
    public void setAvDataPort(int port) {
        // Stored locally and pushed to both players, so the port is already set whichever mode
        // becomes active later.
        avDataPort = port;
        if(rtspPlayerLib != null) {
            rtspPlayerLib.setAvDataPort(port);
        }
        if(playbackPlayerLib != null) {
            playbackPlayerLib.setAvDataPort(port);
        }
    }

	@Override
    public void setCurAspectRatio(int mCurrentAspectRatio) {
        // Layout settings go to both players, so a mode switch keeps the same aspect and parent
        // sizes.
        super.setCurAspectRatio(mCurrentAspectRatio);
        if(rtspPlayerLib != null) {
            rtspPlayerLib.setCurAspectRatio(mCurrentAspectRatio);
        }
        if(playbackPlayerLib != null) {
            playbackPlayerLib.setCurAspectRatio(mCurrentAspectRatio);
        }
    }

    @Override
    public void setSurfaceParentWidth(int w) {
        super.setSurfaceParentWidth(w);
        if(rtspPlayerLib != null)
            rtspPlayerLib.setSurfaceParentWidth(w);
        if(playbackPlayerLib != null)
            playbackPlayerLib.setSurfaceParentWidth(w);
    }

    @Override
    public void setSurfaceParentHeight(int h) {
        super.setSurfaceParentHeight(h);
        if(rtspPlayerLib != null)
            rtspPlayerLib.setSurfaceParentHeight(h);
        if(playbackPlayerLib != null)
            playbackPlayerLib.setSurfaceParentHeight(h);
    }

    /**
     * Both players get the new surface, as well as this object's own base field.
     */
    @Override
    public void updateSurfaceView(SurfaceView reflashSurface) {
        super.updateSurfaceView(reflashSurface);
        if(rtspPlayerLib != null)
            rtspPlayerLib.updateSurfaceView(reflashSurface);
        if(playbackPlayerLib != null)
            playbackPlayerLib.updateSurfaceView(reflashSurface);
    }

    @Override
    public int getDecodeRType() {
        // Decoder queries and settings always go to the playback player, even in live mode; when
        // it is not an IjkMediaPlayerLib they return 0 or do nothing.
        if(playbackPlayerLib !=null && playbackPlayerLib instanceof IjkMediaPlayerLib)
            return ((IjkMediaPlayerLib)playbackPlayerLib).getDecodeRType();
        return 0;
    }

    @Override
    public void setHwDecodeMode(boolean hwEnable) {
        if(playbackPlayerLib !=null && playbackPlayerLib instanceof IjkMediaPlayerLib)
            ((IjkMediaPlayerLib)playbackPlayerLib).setHwDecodeMode(hwEnable);
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        if(playbackPlayerLib !=null && playbackPlayerLib instanceof IjkMediaPlayerLib)
            return ((IjkMediaPlayerLib)playbackPlayerLib).getVideoOutputFramesPerSecond();
        return 0;
    }

    @Override
    public float getVideoDecodeFramesPerSecond() {
        if(playbackPlayerLib !=null && playbackPlayerLib instanceof IjkMediaPlayerLib)
            return ((IjkMediaPlayerLib)playbackPlayerLib).getVideoDecodeFramesPerSecond();
        return 0;
    }

}
