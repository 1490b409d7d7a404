/*
 * A video player widget: it inflates a layout holding a surface, a play/cache button, a buffering
 * spinner, a pause button and a cover image, and drives one AbsMediaPlayerLib created lazily for
 * the view. playVideo and downVideo pick a source: a local file, a cached copy named by the URL's
 * md5 hash, or a local HttpProxyServer that fetches the remote URL while the player reads from
 * 127.0.0.1. Player events come through the shared libvlc EventHandler into uiHandler, which
 * toggles the button and spinner, and proxy errors post to the same handler. playingUrl, seekTime
 * and proxyDownListener are kept so a click on the play button can restart the last video.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;

import java.io.File;

import org.videolan.libvlc.EventHandler;

public class PlaySurfaceView extends FrameLayout implements View.OnClickListener {

    public SurfaceView   surfaceView;
    public LinearLayout  surfaceParentLayout;
    /**
     * Created by initMediaPlayer; later calls to initMediaPlayer return early while this is
     * non-null.
     */
    public AbsMediaPlayerLib  mediaPlayer;
    public ImageView     playCacheBtn;
    public ProgressBar   playCacheWait;
    private OnPlayClickListener onPlayClickListener;
    protected View playBtn;
    private View cacheWaitLayout;
    private VNetworkImageView ivPlaybackCover;

    private Context      context;
    /**
     * Target for a restart from the play button, and compared in playVideo to skip reloading a URL
     * that is already playing.
     */
    private String       playingUrl;
    /**
     * Set only by setPlayVideoParameters; read by the play-button restart and by downVideo.
     */
    private long         seekTime;
    /**
     * Zero until updateZoomMode copies the view's measured size; after that the same size is
     * reused.
     */
    private int          videoWidth, videoHeight;
    private boolean      isFistUpdateZoom = true;//第一次会重新调整一下宽高比例
    /**
     * Set by the pause button and cleared by the play button; a restart after a user pause passes
     * no proxy listener.
     */
    private boolean      isPauseByUser;
    /**
     * When false, pause clicks are ignored and setSupportPause hides the pause button.
     */
    private boolean      isSupportPause = true;
    /**
     * Applied only to local files in startNoProxy; http and proxy playback never loop.
     */
    private boolean isPlayLoop = true;//是否循环播放

    private static final String TAG = "PlaySurfaceView";

    public PlaySurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both findViewById styles reach the same children, because inflate with this as root returns
     * this view.
     */
    private void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.play_surface_video_view_layout, this);
        surfaceParentLayout = view.findViewById(R.id.surface_parent_layout);
        surfaceView = view.findViewById(R.id.surface_view);
        playCacheBtn = view.findViewById(R.id.paly_load_view);
        playCacheWait = view.findViewById(R.id.wait_progress);
        playBtn = this.findViewById(R.id.play_pause);
        ivPlaybackCover = view.findViewById(R.id.iv_playback_cover);
        cacheWaitLayout = this.findViewById(R.id.play_cache_btn_layout);
        surfaceParentLayout.setOnClickListener(this);
        playCacheBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        initMediaPlayer();
    }

    @Override
    public void onClick(View v) {
        // A paused player resumes in place; otherwise playingUrl is reloaded at seekTime, directly
        // if the user paused, else through the proxy with the stored listener.
        if(v.getId() == R.id.paly_load_view){
            if(mediaPlayer != null && mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_PAUSE){
                mediaPlayer.play();
            }else if(isPauseByUser){
                playVideo(playingUrl, seekTime, null);
            }else{
                playVideo(playingUrl, seekTime, proxyDownListener);
            }
            isPauseByUser = false;
            playCacheBtn.setVisibility(View.GONE);
            if(onPlayClickListener != null){
                onPlayClickListener.onPlayBtnClick(v, this);
            }
        } else if(v.getId() == R.id.surface_parent_layout){
            if(onPlayClickListener != null){
                onPlayClickListener.onSurfaceClick(v, this);
            }
        } else if(v.getId() == R.id.play_pause && isSupportPause && !ispalyCache()){//正在缓冲时不支持暂停
            if(mediaPlayer != null){
                mediaPlayer.pause();
            }
            isPauseByUser = true;
            playCacheBtn.setVisibility(View.VISIBLE);
            if(onPlayClickListener != null){
                onPlayClickListener.onPauseBtnClick(v, this);
            }
        }
    }

    /**
     * True while either the play/cache button or the buffering spinner is shown.
     */
    private boolean ispalyCache(){
        if(playCacheBtn.getVisibility() == View.VISIBLE || playCacheWait.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    public void setCacheWaitLayout(boolean show){
        cacheWaitLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 播放视频
     * @param videoUrl 视频路径，网络路径或本地路径
     * @param seekTo 跳转到指定位置
     * @param listener 代理下载监听器
     */
    public void playVideo(String videoUrl, long seekTo, HttpServer.ProxyDownListener listener) {
        VLog.v(TAG, "playVideo--videoUrl:" + videoUrl + ",seekTo:" + seekTo + ",listener:" + listener);
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        proxyDownListener = listener;
        initMediaPlayer();
        registePlayerMsgNotifier();
        // Calling again with the URL that is already playing only seeks; the source is reloaded
        // when the URL differs or the player is not playing.
        if(!videoUrl.equals(this.playingUrl) || !mediaPlayer.isPlaying()){
            this.playingUrl = videoUrl;
            if(proxyDownListener != null){
                startProxy(this.playingUrl, proxyDownListener, true);
            }else{
                startNoProxy(this.playingUrl);
            }
        }
        // Any seek of zero or more is applied after the source is set; a negative value skips
        // seeking.
        if(seekTo >= 0) {
            mediaPlayer.seekTo(seekTo);
        }
    }

    /**
     * Same source selection as playVideo, but the proxy is started with isPlay false so the player
     * is stopped after its source is set, and the seek uses the stored seekTime.
     */
    public void downVideo(String videoUrl,HttpServer.ProxyDownListener listener){
        VLog.v(TAG, "playVideo--videoUrl:" + videoUrl + ",seekTo:" + seekTime + ",listener:" + listener);
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        proxyDownListener = listener;
        initMediaPlayer();
        registePlayerMsgNotifier();
        if(!videoUrl.equals(this.playingUrl) || !mediaPlayer.isPlaying()){
            this.playingUrl = videoUrl;
            if(proxyDownListener != null){
                startProxy(this.playingUrl, proxyDownListener , false);
            }else{
                startNoProxy(this.playingUrl);
            }
        }
        if(seekTime >= 0) {
            mediaPlayer.seekTo(seekTime);
        }
    }

    /**
     * Stores values without starting playback; the play-button handler in onClick uses them later.
     */
    public void setPlayVideoParameters(String playingUrl, long seekTime,HttpServer.ProxyDownListener listener){
        this.proxyDownListener = listener;
        this.playingUrl = playingUrl;
        this.seekTime = seekTime;
    }

    /**
     * An http URL uses type 1; any other string is a local path, played as type 2 through
     * VVideo.makeFileUrl, and a missing file returns before the current playback is stopped. For
     * example "/sdcard/a.mp4" that exists plays as type 2 with looping taken from isPlayLoop.
     */
    private synchronized void startNoProxy(String videoUrl){
        int type = 1;
        boolean isLooping = false;
        if(!videoUrl.startsWith("http")){
            type = 2;
            File curFile = new File(videoUrl);
            if(!curFile.exists()){
                VLog.v(TAG, "localFile don't exist:" + videoUrl);
                return;
            }
            videoUrl = VVideo.makeFileUrl(curFile.getAbsolutePath());
            isLooping = this.isPlayLoop;
        }
        // Player failures are only logged, so callers get no signal that the source was not set.
        try {
            mediaPlayer.stop();
            mediaPlayer.setMediaPath(videoUrl, type);
            mediaPlayer.setLooping(isLooping);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Any earlier proxy is stopped first, so at most one proxy runs. Non-http paths and URLs with
     * a cached file play directly and call the listener's onFinish at once with the played path;
     * only an uncached http URL starts a new proxy.
     */
    private synchronized void startProxy(String videoUrl, HttpServer.ProxyDownListener listener, boolean isPlay) {
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
        if(!videoUrl.startsWith("http")){
            startNoProxy(videoUrl);
            if(listener != null){
                listener.onFinish(videoUrl, videoUrl, true);
            }
            return;
        }
        // The md5 hash of the whole URL is the file name, so the same URL always maps to the same
        // cache file.
        File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(videoUrl));
        if(cacheFile.exists()){
            startNoProxy(cacheFile.getAbsolutePath());
            if(listener != null){
                listener.onFinish(videoUrl, cacheFile.getAbsolutePath(), true);
            }
            return;
        }
        mediaPlayer.stop();
        proxy = new HttpProxyServer(videoUrl, proxyCallback);
        proxy.addProxyDownListener(listener);
        try {
            mediaPlayer.setLooping(false);
            mediaPlayer.setMediaPath(String.format("http://127.0.0.1:%s/%s", proxy.getPort(), videoUrl), 3);
            if (!isPlay) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        VLog.v(TAG, "destory");
        // Removing uiHandler first keeps player events from touching views while the player is
        // torn down.
        unRegistePlayerMsgNotifier();
        playCacheBtn.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            mediaPlayer.destory();
            mediaPlayer.updateSurfaceView(null);
        }
        proxyDownListener = null;
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Unlike destory, the event handler stays registered and playingUrl is kept, so the play
        // button can restart the video.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
        playCacheWait.setVisibility(View.GONE);
    }

    /**
     * 停止下载文件
     */
    public void stopDownFile(long percent){
        // Does nothing when no proxy is running; the percent is passed on to stopAndSave as given.
        if(proxy != null) {
            VLog.v(TAG, "stopDownFile:" + percent);
            proxy.stopAndSave(percent);
            proxy = null;
        }
    }

    public boolean isPauseByUser() {
        return isPauseByUser;
    }

    public AbsMediaPlayerLib getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public interface OnPlayClickListener{
        void onPlayBtnClick(View view, PlaySurfaceView playSurfaceView);
        void onPauseBtnClick(View view, PlaySurfaceView playSurfaceView);
        void onSurfaceClick(View view, PlaySurfaceView playSurfaceView);
    }

    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        // Always built with the application context and this view's surface; hardware decoding is
        // on until setHwDecodeMode changes it.
        mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getApplication().getContext(), 4, false);
        mediaPlayer.setHwDecodeMode(true);

        mediaPlayer.setPercent2Start(5);// 缓存到 xx 播放
        mediaPlayer.setBufferDuration(3000);

        mediaPlayer.setPlayBack(true);
        VLog.v(TAG, " mediaPlayer.getPercent2Start() : " + mediaPlayer.getPercent2Start());
    }

    public void setHwDecodeMode(boolean hwDecodeMode) {
        mediaPlayer.setHwDecodeMode(hwDecodeMode);
    }

    /**
     * Falls back to the view's own size when no size is stored; because that size is then stored,
     * later calls keep it even if the view is resized.
     */
    private void updateZoomMode() {
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        if(videoWidth == 0 || videoHeight == 0){
            videoWidth = getWidth();
            videoHeight = getHeight();
        }
        mediaPlayer.setSurfaceParentWidth(videoWidth);
        mediaPlayer.setSurfaceParentHeight(videoHeight);
        mediaPlayer.updateZoomMode();
        VLog.v(TAG, "sufaceLayout width=" + mediaPlayer.getSurfaceParentWidth() + " height=" + mediaPlayer.getSurfaceParentHeight());
    }

    /**
     * Uses the caller's size without storing it, so a later code 274 message or the first code 259
     * message reapplies the stored size.
     */
    public void setSurfaceViewSize(int width, int height) {
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        mediaPlayer.setSurfaceParentWidth(width);
        mediaPlayer.setSurfaceParentHeight(height);
        mediaPlayer.updateZoomMode();
    }

    // MediaPlayer 消息通知定义
    private EventHandler eventHandler;

    private void registePlayerMsgNotifier() {
        if (eventHandler == null) {
            // getInstance returns a shared instance, so removal in unRegistePlayerMsgNotifier is
            // needed to stop events reaching this view.
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(uiHandler);
        }
    }

    private void unRegistePlayerMsgNotifier() {
        if (null != eventHandler) {
            eventHandler.removeHandler(uiHandler);
            eventHandler = null;
        }
    }

    /**
     * Held weakly through WeakHandler; every case reads or changes the child views directly.
     */
    protected WeakHandler<PlaySurfaceView> uiHandler = new WeakHandler<PlaySurfaceView>(this) {
        @Override
        public void handleMessage(Message msg) {
            VLog.v(TAG, "handleMessage:" + msg.what + "----" + mediaPlayer.getStatus() + " " + msg);
            switch (msg.what) {
                // Codes 260, 261 and 265 all refresh the play button from the player status.
                case 260:
                    updateViewPlayStatus();
                    break;
                case 261:
                    updateViewPlayStatus();
                    break;
                case 265:
                    updateViewPlayStatus();
                    break;
                // Sizes the surface and hides the cover image.
                case 274:
                    updateZoomMode();
                    ivPlaybackCover.setVisibility(View.GONE);
                    break;
                // The first buffering message also sizes the surface. A cache_value of 40 shows
                // the spinner; 100 or more schedules code 515 after 1500 ms to hide it, but only
                // if the spinner is showing.
                case 259:// 缓冲进度
                    if(isFistUpdateZoom){
                        isFistUpdateZoom = false;
                        updateZoomMode();
                    }
                    if (msg.obj != null){
                        Bundle data = (Bundle)msg.obj;
                        int percent = data.getInt("cache_value");
                        if(percent >= 100){
                            if(playCacheWait.getVisibility() == View.VISIBLE){
                                this.sendEmptyMessageDelayed(515, 1500);
                            }
                        }else{
                            if(playCacheWait.getVisibility() != View.VISIBLE){
                                playCacheWait.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                // Posted by proxyCallback on a network or server error; hides the spinner and
                // shows the play button so the user can retry.
                case 266:
                    playCacheWait.setVisibility(View.GONE);
                    playCacheBtn.setVisibility(View.VISIBLE);
                    break;
                // Only sent by this handler's delayed post from the buffering case.
                case 515:
                    if(playCacheWait.getVisibility() == View.VISIBLE) {
                        playCacheWait.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    };



    /**
     * Idle, pause, end, error and playback-end statuses show the play button; prepared and playing
     * hide it; any other status leaves it unchanged.
     */
    public void updateViewPlayStatus() {
        PLAYER_STATUS status = mediaPlayer.getStatus();
        if (PLAYER_STATUS.PLAYER_IDLE == status) {
            if(playCacheBtn.getVisibility() == View.GONE) {
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        } else if (PLAYER_STATUS.PLAYER_PREPARED == status) {
            if(playCacheBtn.getVisibility() == View.VISIBLE) {
                playCacheBtn.setVisibility(View.GONE);
            }
        } else if (PLAYER_STATUS.PLAYER_PLAYING == status) {
            if(playCacheBtn.getVisibility() == View.VISIBLE) {
                playCacheBtn.setVisibility(View.GONE);
            }
        } else if (PLAYER_STATUS.PLAYER_PAUSE == status) {
            if(playCacheBtn.getVisibility() == View.GONE) {
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        } else if (PLAYER_STATUS.PLAYER_END == status) {
            if(playCacheBtn.getVisibility() == View.GONE) {
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        } else if(PLAYER_STATUS.PLAYER_ERR == status){
            if(playCacheBtn.getVisibility() == View.GONE) {
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }else if(PLAYER_STATUS.PLAYER_PLAYBACK_END == status){
            if(playCacheBtn.getVisibility() == View.GONE) {
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    /**
     * Changes the restart target without reloading the player.
     */
    public void updatePlayUrl(String playingUrl){
        this.playingUrl = playingUrl;
    }

    public void setSupportPause(boolean isSupportPause){
        this.isSupportPause = isSupportPause;
        playBtn.setVisibility(isSupportPause ? View.VISIBLE : View.GONE);
    }

    /**
     * The image is loaded only when shown; a code 274 message also hides it once playback sizes
     * the surface.
     */
    public void setPlaybackCover(String coverUrl, boolean show){
        if(show){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context).load(coverUrl).apply(requestOptions).into(ivPlaybackCover);
        }
        ivPlaybackCover.setVisibility(show? View.VISIBLE : View.GONE);
    }

    public void setPlayLoop(boolean playLoop) {
        isPlayLoop = playLoop;
    }

    public void setPlayCacheBtnBackground(int resId){
        playCacheBtn.setBackgroundResource(resId);
    }

    public HttpServer.ProxyDownListener getProxyDownListener() {
        return proxyDownListener;
    }

    private HttpServer.ProxyDownListener proxyDownListener;

    /**
     * Both error callbacks post code 266 to uiHandler; notifyMessage is ignored.
     */
    private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {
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

        @Override
        public void notifyMessage(String msg) {

        }
    };
    /**
     * Set only by startProxy; stop, destory, stopDownFile and the next startProxy stop it and
     * clear it.
     */
    private HttpProxyServer  proxy;

    /**
     * Returns null while no proxy is running.
     */
    public HttpServer getProxy() {
        return proxy;
    }
}
