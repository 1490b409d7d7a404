/*
 * Presents one player interface over two inner players: a TcpDirectMediaPlayer for live streams
 * and a playback player that starts as an ExoMediaPlayerLib and is replaced by an
 * IjkMediaPlayerLib after a playback error. curIsLive picks which player most calls are forwarded
 * to, while layout, surface and port setters are pushed to both. setMediaPath either applies the
 * path directly or, when the mode or live address changes, runs an AsyncTask that tears down the
 * old player in the background and then re-initialises and applies the path, with a sequence
 * counter dropping stale switches. applyMediaPath turns relative playback paths into device URLs
 * and can route them through a local HttpMediaProxy. Playback end and errors return through
 * listeners that the constructor sets on the playback player.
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

import java.util.List;

import org.videolan.libvlc.EventHandler;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Decoder callbacks from IDecoderListener are passed to the live player only while live mode is
 * active; in playback mode they are dropped.
 */
public class TcpAndExoPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener {

    /**
     * Built with a third argument of true; when leaving live mode it is destroyed if it uses
     * hardware decoding and only stopped otherwise.
     */
    private TcpDirectMediaPlayer livePlayer;
    /**
     * switchToSoftDecode swaps this for a new instance, so a reference taken from getBackPlayer
     * can become a destroyed player.
     */
    private AbsMediaPlayerLib backPlayer;
    /**
     * Created lazily in applyMediaPath and stopped and nulled in destory, so a later proxied path
     * creates a fresh proxy.
     */
    private HttpMediaProxy httpProxy;
    /**
     * Handed to HttpMediaFileCacheMgr only in the same-mode playback branch of setMediaPath, and
     * only when the proxy is enabled.
     */
    private List<? extends VPlayerFile> devVideoFiles;
    /**
     * Chooses the target of forwarded calls; only onPostExecute of the switch task changes it.
     */
    public boolean curIsLive = true;
    public boolean isEnableProxy = false;
    /**
     * A playback URL that already starts with this prefix is not wrapped in the proxy address a
     * second time.
     */
    public String playbackProxyHead = "http://127.0.0.1";
    public String playbackHead = "http";
    
    /**
     * Holds the resolved device URL before any proxy rewrite; singleFilePlayEnd takes the file
     * name from it and fallbackToSoftDecode applies it again.
     */
    private String playbackUrl = "";
    
    /**
     * Once it holds non-blank text, a setMediaPath call whose url != reports as different takes
     * the asynchronous switch branch even without a mode change.
     */
    private String  livePath  ="";
    private String curDevIp = "";
    public TcpDirectMediaPlayer getLivePlayer() {
        return livePlayer;
    }
    public AbsMediaPlayerLib getBackPlayer() {
        return backPlayer;
    }

    /**
     * Both inner players share the caller's surface and context; the playback player forwards
     * completion to singleFilePlayEnd and errors to fallbackToSoftDecode.
     */
    public TcpAndExoPlayerLib(SurfaceView sv, Context context) {
        super(sv, context);
        this.livePlayer = new TcpDirectMediaPlayer(sv, context, true);
        this.backPlayer = new ExoMediaPlayerLib(sv, context);
        backPlayer.setPlayBack(true);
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
                return false;
            }
        });
        // The proxy is started here when isEnableProxy is already true during construction.
        // If the field is set later, the proxy is created when a proxied path is first applied.
        if(isEnableProxy) {
            httpProxy = new HttpMediaProxy();
            httpProxy.init();
            httpProxy.start();
        }
    }
    
    
    @Override
    public void setShowSurfaceViewBottom(boolean show) {
        super.setShowSurfaceViewBottom(show);
        if (livePlayer != null) {
            livePlayer.setShowSurfaceViewBottom(show);
        }

        if (backPlayer != null) {
            backPlayer.setShowSurfaceViewBottom(show);
        }
    }
    /**
     * The flag is set on this wrapper only, after both inner players have already been built by
     * the other constructor.
     */
    public TcpAndExoPlayerLib(SurfaceView sv, Context context, boolean isTryHwDecodeer) {
        this(sv, context);
        this.isTryHwDecodeer = isTryHwDecodeer;
    }
    
    @Override
    public void singleFilePlayEnd() {
        // The bundle carries only the file name that FileUtils.getFileName takes from playbackUrl,
        // not the full URL.
        Bundle bundle = new Bundle();
        String curMediaName = FileUtils.getFileName(playbackUrl);
        bundle.putString("url", curMediaName);
        VLog.v("TcpAndExoPlayerLib", "the url is end ,switch next,cur is:" + curMediaName);
        // 触发 FILE_PLAY_END事件
        EventHandler.getInstance().callback(4098, bundle);
    }

    // 本地回放出错后切换到ijk软解并重新设置回放地址
    private void fallbackToSoftDecode() {
        // 设置固定为软解码
        VPlayerConfig.isPlaybackSoftDecode = true;
        // VPlayerConfig.isPlaybackSoftDecode is set through the class, so the setting is shared
        // beyond this instance; the player is replaced before playbackUrl is applied again so the
        // path reaches the new ijk instance, with type 1 keeping playback mode and autoPlay passed
        // as false.
        switchToSoftDecode(true);
        try {
            setMediaPath(playbackUrl, 1, false);
        } catch (UnsupportPlayerException e) {
            VLog.e("TcpAndExoPlayerLib", e);
        }
    }

    @Override
    public void init() {
        // Only the player for the current mode is initialised; the live player receives encType
        // before its init call.
        if (curIsLive) {
            this.livePlayer.setStreamEncType(encType);
            this.livePlayer.init(); 
        } else {
            this.backPlayer.init();
        }
    }

    // 回放播放器换成ijk
    private void switchToSoftDecode(boolean isSoftDecode) {
        // The isSoftDecode argument is only logged; the replacement is always an
        // IjkMediaPlayerLib.
        VLog.v("TcpAndExoPlayerLib", "playback switch to softdecode?" + isSoftDecode);
        // The old instance is destroyed before it is replaced. The new ijk instance gets the same
        // playback flag and completion listener as set in the constructor; it is already the
        // soft-decode player, so a further error is left to its own handling (event 4097).
        backPlayer.destory();
        backPlayer = new IjkMediaPlayerLib(mSurfaceView, mContext);
        backPlayer.setPlayBack(true);
        ((IjkMediaPlayerLib) backPlayer).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
        // Hiding a SurfaceView releases its surface and showing it again creates a new one, so the
        // freshly initialised player sees the surface being created.
        mSurfaceView.setVisibility(View.GONE);
        init();
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Counter behind the stale check: calls A (seq 1) then B (seq 2) before A's task runs make A's
     * task see 1 != 2 and return, so only B's switch happens; a same-mode call also increments it
     * and so cancels a pending switch.
     */
    private int mediaSeq = 0;

    @Override
    public synchronized int setMediaPath(String url, int type, final boolean autoPlay) throws UnsupportPlayerException {
        // 记录最后一次设置的序号，过期的切换任务直接放弃
        final int seq = ++mediaSeq;
        VLog.v("TcpAndExoPlayerLib", "set media:" + url + ",is live:" + curIsLive + ",playType:" + type);
        // Type 0 means live; any other value means playback.
        final boolean isLive = type == 0 ? true : false;
        if (curIsLive != isLive || (!TextUtils.isEmpty(livePath.trim()) && livePath != url)) {// 切换模式或更换直播地址
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // The background step checks first so a superseded switch does no teardown.
                    if (seq != mediaSeq) {
                        return null;
                    }
                    // curIsLive still holds the old mode here, so this tears down the player being
                    // left; a playback player being left is destroyed later in onPostExecute.
                    if (curIsLive) {
                        if (livePlayer.decoder != null && livePlayer.decoder.isHwDecode()) {// 硬解直接destory，不用stop
                            livePlayer.destory();
                        } else {
                            livePlayer.stop();
                        }
                    } else {
                        if(isEnableProxy) {
                            HttpMediaFileCacheMgr.getInstance().clearCache();
                        }
                    }
                    if (livePlayer.mSurfaceView != null && livePlayer.mSurfaceView.getHolder() != null) {// 断开surface与播放器之间的回调
                        livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.mLocalSurfaceCallback);
                    }
                    if (backPlayer.mSurfaceView != null && backPlayer.mSurfaceView.getHolder() != null) {// 断开surface与播放器之间的回调
                        backPlayer.mSurfaceView.getHolder().removeCallback(backPlayer.mLocalSurfaceCallback);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Checked again because a newer setMediaPath call may have arrived while the
                    // background step ran.
                    if (seq != mediaSeq) {
                        return;
                    }
                    if (!curIsLive) {
                        backPlayer.destory();
                    }
                    // The mode is flipped before init so init prepares the player for the new
                    // mode.
                    curIsLive = isLive;
                    // 先隐藏surface再初始化，之后重新显示
                    if (mSurfaceView != null) {
                        mSurfaceView.setVisibility(View.GONE);
                    }
                    init();
                    if (mSurfaceView != null) {
                        mSurfaceView.setVisibility(View.VISIBLE);
                    }
                    // 直播在线程池中设置媒体地址，回放直接设置
                    if (curIsLive) {
                        // Runs on a pool thread outside the lock of setMediaPath; an
                        // UnsupportPlayerException here is only logged and never reaches the
                        // caller.
                        VThreadPool.start(new VRunnable("set_media") {

                            @Override
                            public void vrun() {
                                try {
                                    applyMediaPath(url, type, autoPlay);
                                } catch (UnsupportPlayerException e) {
                                    VLog.e("TcpAndExoPlayerLib", e);
                                }
                            }
                        });
                    } else {
                        try {
                            applyMediaPath(url, type, autoPlay);
                        } catch (UnsupportPlayerException e) {
                            VLog.e("TcpAndExoPlayerLib", e);
                        }
                    }
                }

            };
            // The switch finishes asynchronously, so setMediaPath returns before the new path has
            // been applied.
            VasyncTaskUtil.asyncTaskExec(task);
        } else {
           
            // The same-mode playback path clears the proxy cache, destroys the playback player and
            // waits 100 ms on the calling thread while holding the lock, then applies the path
            // synchronously.
            if (!curIsLive) {
                if(isEnableProxy) {
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(this.devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                   
                backPlayer.destory();
                VThreadUtil.sleep(100);
            }
            applyMediaPath(url, type, autoPlay);
        }

        // Returns 0 on every path; only the synchronous branch can throw UnsupportPlayerException
        // to the caller.
        return 0;
    }
    
    @Override
    public int setMediaPath(String path, int type) throws UnsupportPlayerException { 
        return setMediaPath(path, type, true);
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> files) {
        this.devVideoFiles = files;
    }

    @Override
    public void setCurDevIp(String ip) {
        this.curDevIp = ip;
    }

    @Override
    public int getVideoVisibleHeight() {
        if (curIsLive) {
            return livePlayer.mVideoVisibleHeight;
        }
        return backPlayer.mVideoVisibleHeight;
    }

    @Override
    public int getVideoVisibleWidth() {
        if (curIsLive) {
            return livePlayer.mVideoVisibleWidth;
        }
        return backPlayer.mVideoVisibleWidth;
    }

    @Override
    public int getVideoHeight() {
        if (curIsLive) {
            return livePlayer.mVideoHeight;
        }
        return backPlayer.mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        if (curIsLive) {
            return livePlayer.mVideoWidth;
        }
        return backPlayer.mVideoWidth;
    }
    
    private void applyMediaPath(String url, int type, Boolean autoPlay) throws UnsupportPlayerException{
        if (curIsLive) { 
            // The live path is stored before playback starts so the next setMediaPath can compare
            // against it.
            livePath = url;
            livePlayer.setMediaPath(url, type);
        } else {
            playbackUrl = url;
            if(!playbackUrl.startsWith(playbackHead)){
                url = "http://"+curDevIp+"/"+url;
                playbackUrl = url;
            }
            // 开启代理时改为通过本地代理地址播放
            if(isEnableProxy&&!url.startsWith(playbackProxyHead)) {
                String filename =  FileUtils.getFileName(url);
                // The proxy is created, initialised and started on first use, since the
                // constructor only starts it if isEnableProxy is set before the constructor body
                // runs.
                if (httpProxy == null) {
                    httpProxy = new HttpMediaProxy();
                    httpProxy.init();
                    httpProxy.start();
                }
                // The device address is refreshed on every proxied path so the proxy targets the
                // current device.
                httpProxy.setCurrentDevIpAdress(curDevIp);
                url = String.format("http://127.0.0.1:%s/%s", httpProxy.getServerPort(), "---"+filename);
            }
            backPlayer.setMediaPath(url, type, autoPlay);
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        if (curIsLive) {
            return livePlayer.getStatus();
        }
        return backPlayer.getStatus();
    }

    @Override
    public void seekTo(long position) {
        if (!curIsLive) {
            backPlayer.seekTo(position);
        } else {
            backPlayer.seekTo(position);
        }
    }

    @Override
    public void play() {
        VLog.v("TcpAndExoPlayerLib", "lib play");
        if (!curIsLive) {
            backPlayer.play();
        } else {
            livePlayer.play();
        }
        // curStatus is set after forwarding without checking the result, while getStatus reports
        // the inner player's status rather than this field.
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("TcpAndExoPlayerLib", "lib pause");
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
        // Both players are destroyed whatever the mode, and the proxy is stopped and nulled so
        // applyMediaPath would create a new one.
        livePlayer.destory();
        backPlayer.destory();
        if(httpProxy!=null) {
            httpProxy.stop();
            httpProxy = null;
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
    public void refresh(String url, int playType) {
        if (curIsLive) {
            livePlayer.refresh(url, playType);
        } else {
            backPlayer.refresh(url, playType);
        }
    }

    @Override
    public boolean isPlaying() {
        if (curIsLive) {
            return livePlayer.isPlaying();
        }
        return backPlayer.isPlaying();
    }

    @Override
    public boolean isPause() {
        if (curIsLive) {
            return livePlayer.isPause();
        }
        return backPlayer.isPause();
    }
    
    @Override
    public boolean snapshot(String snapPath) {
        if (curIsLive) {
            return livePlayer.snapshot(snapPath);
        }
        return backPlayer.snapshot(snapPath);
    }

    @Override
    public long getCurTime() {
        if (curIsLive) {
            return livePlayer.getCurTime();
        }
        return backPlayer.getCurTime();
    }

    @Override
    public void formatChanged(VMediaVideoFormater mediaFormat) {
        if (curIsLive) {
            livePlayer.formatChanged(mediaFormat);
        }
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap frame) {
        if (curIsLive) {
            livePlayer.onDecodeFristFrame(frame);
        }
    }

    @Override
    public void decodeEnd(int currentIndex) {
        if (curIsLive) {
            livePlayer.decodeEnd(currentIndex);
        }
    }

    @Override
    public void setAvDataPort(int tcpDataPort) {
        // Stored on the wrapper and both inner players so either mode sees the same port after a
        // switch.
        this.avDataPort = tcpDataPort;
        if (livePlayer != null) {
            livePlayer.setAvDataPort(tcpDataPort);
        }
        if (backPlayer != null) {
            backPlayer.setAvDataPort(tcpDataPort);
        }
    }

    @Override
    public void setCurAspectRatio(int curAspectRatio) {
        super.setCurAspectRatio(curAspectRatio);
        if (livePlayer != null) {
            livePlayer.setCurAspectRatio(curAspectRatio);
        }
        if (backPlayer != null) {
            backPlayer.setCurAspectRatio(curAspectRatio);
        }

    }

    @Override
    public void setSurfaceParentWidth(int surfaceParentWidth) {
        super.setSurfaceParentWidth(surfaceParentWidth);
        if (livePlayer != null) {
            livePlayer.setSurfaceParentWidth(surfaceParentWidth);
        }
        if (backPlayer != null) {
            backPlayer.setSurfaceParentWidth(surfaceParentWidth);
        }
    }

    @Override
    public void setSurfaceParentHeight(int surfaceParentHeight) {
        super.setSurfaceParentHeight(surfaceParentHeight);
        if (livePlayer != null) {
            livePlayer.setSurfaceParentHeight(surfaceParentHeight);
        }
        if (backPlayer != null) {
            backPlayer.setSurfaceParentHeight(surfaceParentHeight);
        }
    }

    @Override
    public void updateSurfaceView(SurfaceView sv) {
        super.updateSurfaceView(sv);
        if (livePlayer != null) {
            livePlayer.updateSurfaceView(sv);
        }
        if (backPlayer != null) {
            backPlayer.updateSurfaceView(sv);
        }
    }

    @Override
    public int getDecodeRType() {
        // Returns 0 until fallbackToSoftDecode has swapped in the ijk player; instanceof already
        // rules out null.
        if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
            return ((IjkMediaPlayerLib) backPlayer).getDecodeRType();
        }
        return 0;
    }

    @Override
    public void setHwDecodeMode(boolean isHw) {
        if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib) backPlayer).setHwDecodeMode(isHw);
        }
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        // Frame-rate statistics come only from the ijk playback player; live mode and the Exo
        // player report 0.
        if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
            return ((IjkMediaPlayerLib) backPlayer).getVideoOutputFramesPerSecond();
        }
        return 0;
    }

    @Override
    public float getVideoDecodeFramesPerSecond() {
        if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
            return ((IjkMediaPlayerLib) backPlayer).getVideoDecodeFramesPerSecond();
        }
        return 0;
    }

    @Override
    public int getPercent2Start() {
        // Start-buffer percentage and buffer duration apply to the playback player only.
        if (backPlayer != null) {
            return backPlayer.getPercent2Start();
        }
        return 0;
    }

    @Override
    public void setPercent2Start(int per2start) {
        if (backPlayer != null) {
            backPlayer.setPercent2Start(per2start);
        }
    }
    
    @Override
    public void setBufferDuration(int prebuffer) {
        if (backPlayer != null) {
            backPlayer.setBufferDuration(prebuffer);
        }
    }
    

    @Override
    public void setPreViewFrameRate(int frameRate) { 
        // Preview frame rate and bitmap caching settings go to the live player only.
        if (livePlayer != null) {
            livePlayer.setPreViewFrameRate(frameRate);
        }
    }
    
    @Override
    public void setCachaBtimapFrame(int cacheBitmap, int frameinterval) {
        if (livePlayer != null) {
            livePlayer.setCachaBtimapFrame(cacheBitmap, frameinterval);
        }
    }


    @Override
    public long getTotalTime() {
        // Returns 0 in both modes; neither inner player is queried.
        return 0;
    }


    @Override
    public void setSpeedinessPlay(float speed, float threshold) {
        // Playback speed is applied to the playback player only.
        if (backPlayer != null) {
            backPlayer.setSpeedinessPlay(speed, threshold);
        }
        
    }
}
