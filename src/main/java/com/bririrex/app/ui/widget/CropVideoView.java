/*
 * Plays one video inside an inflated surface layout, either straight from a local path or HTTP
 * address, or through a local HttpProxyServer that downloads the source while streaming it. A tap
 * on the surface pauses playback and shows an overlay button; the button resumes or restarts
 * playback. playVideo lazily creates a single media player bound to the surface view and registers
 * uiHandler with the shared libvlc EventHandler. It then routes to startProxy or startNoProxy
 * depending on whether a download listener was given. Player events arrive as Messages on
 * uiHandler, which sizes the video, drives the buffering spinner and advances to the next device
 * file. An optional CropVideoDownHanler blocks taps and hides the button until its file is
 * downloaded, and destory undoes the registration, player and proxy.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.player.proxy.HttpServer.HttpServerCallBack;
import com.bririrex.app.sdk.player.proxy.HttpServer.ProxyDownListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.CropVideoDownHanler;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;

import java.io.File;
import java.util.List;

import org.videolan.libvlc.EventHandler;

public class CropVideoView extends FrameLayout implements OnClickListener {
    private static final String TAG       = "CropVideoView";

    public SurfaceView          surfaceView;
    public LinearLayout         surfaceParentLayout;

    private View                palyCacheView;
    public ImageView            playCacheBtn;
    public ProgressBar          playCacheWait;

    /**
     * Cleared by the first playback update message so that updateZoomMode runs once, after the
     * view has been laid out, rather than on every update.
     */
    private boolean             isFistUpdateZoom = true;

    private HttpProxyServer     proxy;
    public AbsMediaPlayerLib    mediaPlayer;
    private EventHandler        eventHandler;
    private String              playingUrl;
    /**
     * Becomes true once the cache reached 100% during playback; after that, a new buffering stall
     * shows the spinner but leaves corpDownLayout enabled.
     */
    public boolean              isBufferFistAble = false;
    private CropVideoDownHanler cropVideoDownHanler;
    private Context context;
    private Device mdev;
    /**
     * Set by a tap on the surface and cleared by the play button, so callers can tell a user pause
     * from one caused by the player.
     */
    private boolean isPauseByUser;

    /**
     * 当前文件代理下载监听
     */
    private ProxyDownListener   proxyDownListener;

    public CropVideoView(Context context) {
        super(context);
        init(context);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View mView = inflate(context, R.layout.crop_video_view_layout, this);

        surfaceParentLayout = (LinearLayout) mView.findViewById(R.id.surface_parent_layout);
        surfaceView = (SurfaceView) mView.findViewById(R.id.surface_view);
        palyCacheView = mView.findViewById(R.id.play_cache_btn_layout);
        playCacheBtn = (ImageView) mView.findViewById(R.id.paly_load_view);
        playCacheWait = (ProgressBar) mView.findViewById(R.id.wait_progress);

        surfaceParentLayout.setOnClickListener(this);
        playCacheBtn.setOnClickListener(this);
    }

    public void setcurrentDev(Device dev){
        this.mdev = dev;
    }

    public void setCropVideoDownHanler(CropVideoDownHanler cropVideoDownHander) {
        this.cropVideoDownHanler = cropVideoDownHander;
    }

    @Override
    public void onClick(View v) {
        // The play button first clears the user-pause flag, then resumes a paused player or
        // otherwise restarts playingUrl from the start without a proxy; if playingUrl is still
        // null, playVideo returns at its empty check.
        if (v.getId() == R.id.paly_load_view) {
            isPauseByUser = false;
            if(cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()) {
                return;
            }
            if(mediaPlayer != null && mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PAUSE){
                mediaPlayer.play();
            } else {
                playVideo(playingUrl, 0, null);
            }
        } else if (v.getId() == R.id.surface_parent_layout) {
            // Taps on the surface are ignored until the download handler reports the file as
            // downloaded; with no handler set, taps always pause.
            if(cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()) {
                return;
            }
            if(mediaPlayer!= null)
                mediaPlayer.pause();
            isPauseByUser = true;

            playCacheBtn.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Restarts the source only when the URL changed or the player is not playing; calling again
     * with the URL already playing just seeks. A negative seekTo skips seeking, so 0 rewinds and
     * -1 keeps the current position.
     */
    public void playVideo(String videoUrl, long seekTo, ProxyDownListener listener) {
        VLog.v(TAG, "playVideo--videoUrl:" + videoUrl + ",seekTo:" + seekTo + ",listener:" + listener);
        if (StringUtils.isEmpty(videoUrl)) {
            VLog.w(TAG, "playVideo url is empty");
            return;
        }
        this.proxyDownListener = listener;

        // The player must exist before isPlaying is called below, and the handler registration is
        // idempotent, so repeated calls add no duplicate listeners.
        initMediaPlayer();
        registePlayerMsgNotifier();
        if (!videoUrl.equals(playingUrl) || !mediaPlayer.isPlaying()) {
            this.playingUrl = videoUrl;
            if (listener != null) {
                startProxy(playingUrl, listener);
            } else {
                startNoProxy(playingUrl);
            }
        }
        if (seekTo >= 0)
            mediaPlayer.seekTo(seekTo);
    }

    /**
     * 非代理模式播放
     */
    private synchronized void startNoProxy(String filePath) {
        // Any path not starting with "http" is treated as a local file. If it is missing, the
        // method returns before stopping the player, so whatever was playing keeps playing.
        String playUrl = filePath;
        boolean islocal = false;
        // media type: 2 = local file, 1 = http source
        int type = 2;
        if(!filePath.startsWith("http")) {
            islocal = true;
            type = 2;
            File localFile = new File(playUrl);
            if(!localFile.exists()) {
                VLog.v(TAG, "localFile don't exist:"+playUrl);
                return;
            }
            playUrl = VVideo.makeFileUrl(localFile.getAbsolutePath());
        } else {
            type = 1;
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.setMediaPath(playUrl, type);
            // Only local files loop. Failures from the player are logged and swallowed, leaving
            // the player stopped.
            mediaPlayer.setLooping(islocal);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }

    }

    /**
     * 通过代理播放
     */
    private synchronized void startProxy(String httpSourceUrl, ProxyDownListener listener) {
        // Only one proxy lives at a time, so the previous one is stopped before a new source is
        // chosen.
        if (null != proxy) {
            proxy.stop();
            proxy = null;
        }

        // Local paths bypass the proxy, and the listener is told at once that the file is
        // finished, with the same path as source and result.
        if(!httpSourceUrl.startsWith("http")) {
            startNoProxy(httpSourceUrl);
            if(listener != null)
                listener.onFinish(httpSourceUrl, httpSourceUrl, true);
            return;
        }

        // Downloaded files are cached under the MD5 hash of the source URL, so a later request for
        // the same URL plays the cached file and reports that path to the listener instead of
        // downloading again.
        String localUrl = StringUtils.md5hash(httpSourceUrl);
        File localFile = new File(StorageMgr.CACHE_VIDEO_FILE+localUrl);
        if(localFile.exists()) {
            startNoProxy(localFile.getAbsolutePath());
            if(listener != null)
                listener.onFinish(httpSourceUrl, localFile.getAbsolutePath(), true);
            return;
        }

        mediaPlayer.stop();
        proxy = new HttpProxyServer(httpSourceUrl, proxyCallback);
        proxy.addProxyDownListener(listener);

        try {
            // The proxy URL is the loopback host and proxy port followed by the whole source URL
            // as the path, so the proxy can recover the source from the request.
            mediaPlayer.setLooping(false);
            // media type 3: played through the local proxy
            mediaPlayer.setMediaPath(
                    String.format("http://127.0.0.1:%s/%s", proxy.getPort(), httpSourceUrl),
                    3);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    private HttpServerCallBack proxyCallback = new HttpServerCallBack() {

        @Override
        public void notifyMessage(String msg) {
        }

        // Both error callbacks post the same message code to uiHandler, and notifyMessage is
        // ignored.
        @Override
        public void onNetError() {
            Message msg = Message.obtain();
            msg.what = 266;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError() {
            Message msg = Message.obtain();
            msg.what = 266;
            uiHandler.sendMessage(msg);
        }

    };

    public void destory() {
        VLog.v(TAG, "destory");
        // The handler is detached first so no player events reach this view while the player is
        // torn down.
        unRegistePlayerMsgNotifier();
        playCacheBtn.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            mediaPlayer.destory();
            mediaPlayer.updateSurfaceView(null);
        }
        proxyDownListener = null;
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }

    }

    /**
     * Unlike destory, this keeps the player instance and the event registration so playVideo can
     * reuse them; it also resets the buffering state for the next file.
     */
    public void stop() {
        if (mediaPlayer != null)
            mediaPlayer.stop();

        if (null != proxy) {
            proxy.stop();
            proxy = null;
        }
        playCacheWait.setVisibility(View.GONE);
        isBufferFistAble = false;
    }

    public void stopDownFile(long taskId) {
        if (null != proxy) {
            VLog.v(TAG, "stopDownFile:" + taskId);
            // Passes the task id to the proxy so the partly downloaded data can be kept, then
            // drops the proxy reference; with no proxy this does nothing.
            proxy.stopAndSave(taskId);
            proxy = null;
        }
    }

    private void initMediaPlayer() {
        // Created once per view and bound to surfaceView; later calls reuse the same instance.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView,
                    VApplication.getContext(), 4, false);
        }
    }

    private void updateZoomMode() {
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        // Uses this view's current size, which is zero before layout; this is why the first call
        // waits for a playback update.
        mediaPlayer.setSurfaceParentWidth(this.getWidth());
        mediaPlayer.setSurfaceParentHeight(this.getHeight());
        VLog.v(TAG, "sufaceLayout width3=" + mediaPlayer.getSurfaceParentWidth() + " height="
                + mediaPlayer.getSurfaceParentHeight());
    }

    protected WeakHandler<CropVideoView> uiHandler = new WeakHandler<CropVideoView>(this) {
        @Override
        public void handleMessage(Message msg) {
            VLog.v(TAG, "handleMessage msg=" + msg.arg1 + " " + msg.arg2 + " " + msg.toString());
            switch (msg.what) {
                case 265:
                    // play the next file of the device list
                    if (msg.obj == null)
                        return;
                    // The bundle's "url" is a file name looked up in the device file list, not a
                    // playable address.
                    if (((Bundle) msg.obj).getString("url") == null)
                        return;
                    String nextUrl = ((Bundle) msg.obj).getString("url");
                    playbackNextFile(nextUrl);
                    break;
                case 259:
                    // playback time / cache notification
                    if (isFistUpdateZoom) {
                        isFistUpdateZoom = false;
                        updateZoomMode();
                    }
                    if (msg.obj == null)
                        return;
                    // A full cache with the spinner showing schedules message 515 after 1500 ms to
                    // hide it, so a brief refill does not make the spinner flicker.
                    if (((Bundle) msg.obj).getInt("cache_value") >= 100) {
                        if (playCacheWait.getVisibility() == View.VISIBLE) {
                            if (cropVideoDownHanler.isInPlayback()) {
                                isBufferFistAble = true;
                            }
                            uiHandler.sendEmptyMessageDelayed(515, 1500);
                        }
                    } else {
                        // 播放缓存不足
                        if (playCacheWait.getVisibility() != View.VISIBLE
                                && cropVideoDownHanler.isInPlayback()) {
                            playCacheWait.setVisibility(View.VISIBLE);
                            // Before the first full buffer, corpDownLayout is disabled while
                            // waiting; message 515 enables it again.
                            if (!isBufferFistAble) {
                                cropVideoDownHanler.corpDownLayout.setEnabled(false);
                            }
                        }
                    }
                    break;
                case 274:
                    updateZoomMode();
                    break;
                case 515:
                    // hide the buffering indicator
                    if (playCacheWait.getVisibility() == View.VISIBLE) {
                        playCacheWait.setVisibility(View.GONE);
                        cropVideoDownHanler.corpDownLayout.setEnabled(true);
                    }
                    break;
                case 260:
                    // The seek bar is refreshed only once the download handler reports its file as
                    // downloaded.
                    if(cropVideoDownHanler != null && cropVideoDownHanler.isFileDowned()){
                        cropVideoDownHanler.updaLocalPlaySeekbar();
                    }
                    break;
            }
        }
    };

    /*
     * ============================================================
     * 播放器消息处理
     * ============================================================
     */
    private void registePlayerMsgNotifier() {
        // A non-null eventHandler marks that uiHandler is registered; unRegistePlayerMsgNotifier
        // nulls it so a later playVideo registers again.
        if (eventHandler == null) {
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(uiHandler);
        }
    }

    private void unRegistePlayerMsgNotifier() {
        if (eventHandler != null) {
            eventHandler.removeHandler(uiHandler);
            eventHandler = null;
        }
    }

    public DevFileInfo playbackNextFile(String nextUrl) {
        DevFileInfo nextFile = null;

        String nextFileName = null;

        List<DevFileInfo> curDevVideoFiles = AppLib.getInstance().liveMgr.getDevVideoFiles(mdev.getCurOprDev());
        // Names match case-insensitively, and the entry after the match is chosen. For the list a,
        // b, c and nextUrl "B", c plays. A match on the last entry, or no match, returns null and
        // starts nothing.
        for (int i = 0; i < curDevVideoFiles.size(); i++) {
            if (curDevVideoFiles.get(i).name.equalsIgnoreCase(nextUrl)) {
                if (i + 1 < curDevVideoFiles.size()) {
                    nextFileName = curDevVideoFiles.get(i + 1).name;
                    nextFile = curDevVideoFiles.get(i + 1);
                    break;
                }
            }
        }

        if (nextFileName != null) {
            try {
                // A failure while building the URL or starting playback returns null even though a
                // next file was found.
                String playBackUrl = mdev.getCurOprDev().getPlayBackFileUrl(nextFileName);
                playVideo(playBackUrl, 0, null);
                cropVideoDownHanler.initSportData(playBackUrl, nextFile.startTime);
                return nextFile;
            } catch (Exception e) {
                VLog.e(TAG, e);
                return null;
            }
        }

        return nextFile;
    }

    public void updateViewPlayStatus(PLAYER_STATUS playerStatus) {
        Log.v(TAG, "playerStatus:" + playerStatus);
        // While the download handler's file is not downloaded, the button stays hidden whatever
        // the player status.
        if(cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()){
            playCacheBtn.setVisibility(View.GONE);
            return;
        }

        // The button shows whenever the player is idle, paused, ended or in error, and hides while
        // prepared or playing; any other status leaves it as it was.
        if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) { // 初始空闲
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            playCacheBtn.setVisibility(View.GONE);
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
            playCacheBtn.setVisibility(View.GONE);
        } else if (playerStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == PLAYER_STATUS.PLAYER_END) {
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == PLAYER_STATUS.PLAYER_ERR) {
            playCacheBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取正在播放的视频地址
     */
    public String getPlayingUrl() {
        return playingUrl;
    }

    public ProxyDownListener getProxyDownListener() {
        return proxyDownListener;
    }


    private void zipVideo() {

    }

    /** @return the proxy */
    public HttpServer getProxy() {
        return proxy;
    }

    public boolean isPauseByUser() {
        return isPauseByUser;
    }

}
