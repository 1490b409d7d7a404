/*
 * Presents one player that hands calls to one of two inner players: a TcpDirectMediaPlayer for
 * live streams and a NativeMediaPlayerLib for recorded-file playback, chosen by curIsLive.
 * setMediaPath decides whether the mode must change; if so, it tears down the active player on an
 * AsyncTask, flips curIsLive and re-inits on the main thread, then starts the new source from a
 * thread pool. Otherwise it restarts the current player in place. Playback URLs get the device IP
 * prepended and, when isEnableProxy is set, are routed through a local HttpMediaProxy. The
 * requestId counter lets only the newest setMediaPath call complete a switch.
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

public class TcpAndMediaPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener {
    private static final String TAG = "TcpAndMediaPlayerLib";

    /**
     * Selects which inner player receives calls; it starts true, so the first init() prepares the
     * live player.
     */
    public boolean    curIsLive = true;
    public boolean    isEnableProxy = false;
    /**
     * Prefix that marks a playback URL as already pointing at the local proxy, so startPlayback
     * does not rewrite it again.
     */
    public String     playbackProxyHead     = "http://127.0.0.1";
    public String     playbackHead          = "http";

    private TcpDirectMediaPlayer         livePlayer;
    private AbsMediaPlayerLib            playbackPlayer;
    private String                       playbackUrl     = "";
    private String                       livePath        = "";
    private String                       devIp           = "";
    private HttpMediaProxy               mediaProxy;
    private List<? extends VPlayerFile>  playerFiles;
    /**
     * Raised on each setMediaPath call; the async steps compare it against the id they captured so
     * that an older, superseded switch stops early.
     */
    private int requestId;
    /**
     * Kept so switchToSoftDecode can attach the same completion handling to the replacement
     * playback player.
     */
    private MediaPlayer.OnCompletionListener playbackCompleteListener;

    public TcpAndMediaPlayerLib(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        requestId = 0;
        livePlayer = new TcpDirectMediaPlayer(surfaceView, context, true);
        playbackPlayer = new NativeMediaPlayerLib(surfaceView, context);
        playbackPlayer.setOnCompleteListener(playbackCompleteListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                TcpAndMediaPlayerLib.this.singleFilePlayEnd();
            }
        });
        playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error, sets the global soft-decode flag, rebuilds the playback
                // player and reloads playbackUrl as type 1 with hwDecode false. Returning true
                // marks the error as handled, so MediaPlayer does not then call its completion
                // listener.
                VPlayerConfig.isPlaybackSoftDecode = true;
                switchToSoftDecode(true);
                try {
                    setMediaPath(playbackUrl, 1, false);
                } catch (UnsupportPlayerException e) {
                    VLog.e(TAG, e);
                }
                return true;
            }
        });
        // isEnableProxy has a field default of false, so at this point the proxy is only started
        // if that default is changed; setting the field later starts it on the first proxied
        // playback.
        if (isEnableProxy) {
            mediaProxy = new HttpMediaProxy();
            mediaProxy.init();
            mediaProxy.start();
        }
    }

    public TcpAndMediaPlayerLib(SurfaceView surfaceView, Context context, boolean isTryHwDecodeer) {
        this(surfaceView, context);
        this.isTryHwDecodeer = isTryHwDecodeer;
    }

    /*
     * 单个视频播放结束
     */
    public void singleFilePlayEnd() {
        // The bundle carries only the file name of playbackUrl, not the full URL, under the key
        // "url".
        Bundle b = new Bundle();
        String fileName = FileUtils.getFileName(playbackUrl);
        b.putString("url", fileName);
        VLog.v(TAG, "the url is end ,switch next,cur is:" + fileName);
        EventHandler em = EventHandler.getInstance();
        em.callback(4098, b);
    }

    /*
     * 初始化
     */
    public void init() {
        // Only the active inner player is initialised; the other stays idle until a mode switch
        // calls init() again.
        if (curIsLive) livePlayer.init();
        else playbackPlayer.init();
    }

    /*
     * 切换播放器
     */
    private void switchToSoftDecode(boolean isSoftDecode) {
        VLog.v(TAG, "playback switch to softdecode?" + isSoftDecode);
        // Replaces the playback player with a fresh instance. Hiding and reshowing the SurfaceView
        // around init() makes Android destroy and recreate the surface, so the new player gets
        // fresh surface callbacks.
        playbackPlayer.destory();
        playbackPlayer = new NativeMediaPlayerLib(mSurfaceView, mContext);
        playbackPlayer.setOnCompleteListener(playbackCompleteListener);
        mSurfaceView.setVisibility(View.GONE);
        init();
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized int setMediaPath(final String url, final int type, final boolean hwDecode) throws UnsupportPlayerException {
        // Captured before any async work; both the background and post-execute steps check it
        // against the latest requestId.
        final int currentRequestId = ++requestId;
        VLog.v(TAG, "set media:" + url + ",is live:" + curIsLive + ",playType:" + type);
        final boolean liveAfter = type == 0;
        // Takes the asynchronous switch path when type asks for a different mode than curIsLive,
        // or when a live path was set before and url is a different reference from it. Otherwise
        // the current player is restarted in place.
        if (curIsLive != liveAfter || (!TextUtils.isEmpty(livePath.trim()) && livePath != url)) {
            AsyncTask<Object, ?, Void> task = new AsyncTask<Object, Void, Void>() {
                @Override
                protected Void doInBackground(Object... params) {
                    // A newer setMediaPath call has already arrived, so this teardown is skipped
                    // and left to the newer request.
                    if (currentRequestId != requestId) {
                        return null;
                    }
                    if (curIsLive) {
                        // A hardware-decoding live player is fully destroyed, while a software one
                        // is only stopped.
                        if (livePlayer.decoder != null && livePlayer.decoder.isHwDecode()) livePlayer.destory();
                        else livePlayer.stop();
                    } else {
                        if (isEnableProxy) HttpMediaFileCacheMgr.getInstance().clearCache();
                        playbackPlayer.destory();
                    }

                    // Detaches both players' surface callbacks before the surface is recreated in
                    // onPostExecute, so the torn-down player does not react to the new surface.
                    livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.mLocalSurfaceCallback);
                    playbackPlayer.mSurfaceView.getHolder().removeCallback(playbackPlayer.mLocalSurfaceCallback);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // Checked again because another request may have come in while doInBackground
                    // ran.
                    if (currentRequestId != requestId) {
                        return;
                    }
                    // The mode flips only here, on the main thread, after teardown; init() then
                    // prepares the player for the new mode.
                    curIsLive = liveAfter;
                    mSurfaceView.setVisibility(View.GONE);
                    init();
                    mSurfaceView.setVisibility(View.VISIBLE);
                    // Starting the stream runs off the main thread. Failures are only logged,
                    // since setMediaPath has already returned by then.
                    VThreadPool.start(new VRunnable("set_media") {

                        @Override
                        public void vrun() {
                            try {
                                startPlayback(url, type, hwDecode);
                            } catch (UnsupportPlayerException e) {
                                VLog.e(TAG, e);
                            }
                        }
                    });
                }
            };
            VasyncTaskUtil.asyncTaskExec(task);
        } else {
            // Same mode: for playback, the cache manager gets the current file list and a cleared
            // cache when proxying. The old player is then destroyed, followed by a 100 ms pause on
            // the caller's thread before restarting.
            if (!curIsLive) {
                if (isEnableProxy) {
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(playerFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                playbackPlayer.destory();
                VThreadUtil.sleep(100L);
            }
            startPlayback(url, type, hwDecode);
        }
        // Returns 0 in every case, including when the actual start is deferred to the async path.
        return 0;
    }

    @Override
    public int setMediaPath(String url, int type) throws UnsupportPlayerException {
        // The two-argument form asks for hardware decoding.
        return setMediaPath(url, type, true);
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> videoFiles) {
        this.playerFiles = videoFiles;
    }

    @Override
    public void setCurDevIp(String ip) {
        this.devIp = ip;
    }

    @Override
    public int getVideoVisibleHeight() {
        // The size getters read the cached fields of whichever inner player is active.
        if (curIsLive) return livePlayer.mVideoVisibleHeight;
        return playbackPlayer.mVideoVisibleHeight;
    }

    @Override
    public int getVideoVisibleWidth() {
        if (curIsLive) return livePlayer.mVideoVisibleWidth;
        return playbackPlayer.mVideoVisibleWidth;
    }

    @Override
    public int getVideoHeight() {
        if (curIsLive) return livePlayer.mVideoHeight;
        return playbackPlayer.mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        if (curIsLive) return livePlayer.mVideoWidth;
        return playbackPlayer.mVideoWidth;
    }

    /*
     * 开始播放
     */
    private void startPlayback(String url, int type, Boolean hwDecode) throws UnsupportPlayerException {
        if (curIsLive) {
            // Remembered so setMediaPath can tell whether a later live request targets a different
            // path.
            livePath = url;
            livePlayer.setMediaPath(url, type);
        } else {
            //设置播放url，带上设备ip
            playbackUrl = url;
            if (!playbackUrl.startsWith(playbackHead)) {
                url = "http://" + devIp + "/" + url;
                playbackUrl = url;
            }
            if (isEnableProxy && !url.startsWith(playbackProxyHead)) {
                String name = FileUtils.getFileName(url);
                if (mediaProxy == null) {
                    mediaProxy = new HttpMediaProxy();
                    mediaProxy.init();
                    mediaProxy.start();
                }
                mediaProxy.setCurrentDevIpAdress(devIp);
                url = String.format("http://127.0.0.1:%s/%s", mediaProxy.getServerPort(), "---" + name);
            }
            // The Boolean hwDecode is unboxed here, so a null value would throw.
            playbackPlayer.setMediaPath(url, type, hwDecode);
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        if (curIsLive) return livePlayer.getStatus();
        return playbackPlayer.getStatus();
    }

    @Override
    public void seekTo(long msec) {
        if (!curIsLive) {
            playbackPlayer.seekTo(msec);
        } else {
            playbackPlayer.seekTo(msec);
        }
    }

    @Override
    public void play() {
        VLog.v(TAG, "lib play");
        if (!curIsLive) {
            playbackPlayer.play();
        } else livePlayer.play();
        // The wrapper's own status is set after forwarding, whatever the inner player did.
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v(TAG, "lib pause");
        if (!curIsLive) {
            playbackPlayer.pause();
        } else {
            livePlayer.pause();
        }
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (curIsLive) livePlayer.stop();
        else playbackPlayer.stop();
        curStatus = PLAYER_STATUS.PLAYER_STOP;
    }

    @Override
    public void destory() {
        // Both inner players are destroyed regardless of mode. Nulling mediaProxy lets a later
        // proxied playback start a new one.
        livePlayer.destory();
        playbackPlayer.destory();
        if (mediaProxy != null) {
            mediaProxy.stop();
            mediaProxy = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_END;
    }

    @Override
    public void restart(Context context) {
        if (curIsLive) livePlayer.restart(context);
        else playbackPlayer.restart(context);
    }

    @Override
    public void refresh(String url, int mediaType) {
        if (curIsLive) livePlayer.refresh(url, mediaType);
        else playbackPlayer.refresh(url, mediaType);
    }

    @Override
    public boolean isPlaying() {
        if (curIsLive) return livePlayer.isPlaying();
        return playbackPlayer.isPlaying();
    }

    @Override
    public boolean isPause() {
        if (curIsLive) return livePlayer.isPause();
        return playbackPlayer.isPause();
    }

    @Override
    public boolean snapshot(String savePath) {
        if (curIsLive) return livePlayer.snapshot(savePath);
        else return playbackPlayer.snapshot(savePath);
    }

    @Override
    public long getCurTime() {
        if (curIsLive) return livePlayer.getCurTime();
        return playbackPlayer.getCurTime();
    }

    @Override
    public long getTotalTime() {
        return 0;
    }


    /*
     * 格式改变回调
     */
    @Override
    public void formatChanged(VMediaVideoFormater videoFormat) {
        // Decoder callbacks only matter to the live player; in playback mode they are dropped.
        if (curIsLive) livePlayer.formatChanged(videoFormat);
    }

    /*
     * 首帧解码后回调
     */
    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        if (curIsLive) livePlayer.onDecodeFristFrame(bitmap);
    }

    @Override
    public void decodeEnd(int code) {
        if (curIsLive) livePlayer.decodeEnd(code);
    }

    @Override
    public void setAvDataPort(int port) {
        // Stored on the wrapper and pushed to both inner players, so the value holds whichever
        // mode is active.
        avDataPort = port;
        if (livePlayer != null) livePlayer.setAvDataPort(avDataPort);
        if (playbackPlayer != null) playbackPlayer.setAvDataPort(avDataPort);
    }

    @Override
    public void setCurAspectRatio(int ratio) {
        // Layout settings go to the base class and both inner players, so either can size its
        // output after a mode switch.
        super.setCurAspectRatio(ratio);
        if (livePlayer != null) livePlayer.setCurAspectRatio(ratio);
        if (playbackPlayer != null) playbackPlayer.setCurAspectRatio(ratio);
    }

    @Override
    public void setSurfaceParentWidth(int width) {
        super.setSurfaceParentWidth(width);
        if (livePlayer != null) livePlayer.setSurfaceParentWidth(width);
        if (playbackPlayer != null) playbackPlayer.setSurfaceParentWidth(width);
    }

    @Override
    public void setSurfaceParentHeight(int height) {
        super.setSurfaceParentHeight(height);
        if (livePlayer != null) livePlayer.setSurfaceParentHeight(height);
        if (playbackPlayer != null) playbackPlayer.setSurfaceParentHeight(height);
    }

    @Override
    public void setPreViewFrameRate(int value) {
        // Frame rate only applies to the live player; playback ignores it.
        if (livePlayer != null) livePlayer.setPreViewFrameRate(value);
    }
}
