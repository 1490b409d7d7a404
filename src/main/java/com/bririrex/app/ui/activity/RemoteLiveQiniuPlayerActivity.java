/*
 * Plays a device's remote live stream in the PLDroid video view and keeps the on-screen controls,
 * toolbars and daily usage counters in step with it. The device comes from the intent extras, and
 * the play URL is resolved on a background task. The player's prepared callback starts the usage
 * timer that onDestroy closes. Device status messages registered with VodService arrive on another
 * thread and are moved to the UI thread before they touch the views. If no device matches, the
 * activity finishes before any view exists, which is why later lifecycle methods check their
 * fields for null.
 */
package com.bririrex.app.ui.activity;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.ui.player.RemoteFrameHorizontalShowView;
import com.bririrex.app.ui.player.RemoteFrameVerticalShowView;
import com.bririrex.app.ui.player.VyRemoteMediaCtrller;
import com.bririrex.app.ui.util.VToast;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 远程(4G)实时预览界面：JACMainFragment 在车机被唤醒后打开(extra_uuid, extra_bssid)。
 * 播放地址先向车机发送 startLive，由 MQTT 的 playUrl 送到 VodService.rtmpUrl；等不到时向服务器查询。
 * 截图、静音、分享由 VyRemoteMediaCtrller 完成，竖屏/横屏工具栏分别由 RemoteFrameVerticalShowView、
 * RemoteFrameHorizontalShowView 显示。
 */
public class RemoteLiveQiniuPlayerActivity extends AbsActionbarActivity {
    private static final String TAG = "RemoteLiveQiniuPlayerActivity";
    public static final String EXTRA_UUID = "extra_uuid";
    public static final String EXTRA_BSSID = "extra_bssid";
    /** 等待 MQTT 送来播放地址的时间 */
    private static final long PLAY_URL_WAIT_TIME = 10 * 1000;
    /**
     * With the 10-second wait this allows up to 50 checks of vodService.rtmpUrl.
     */
    private static final long PLAY_URL_POLL_PERIOD = 200;
    private static final long CAPTURE_THUMB_SHOW_TIME = 5000;

    private Device dev;
    private VodService vodService;
    private PLVideoTextureView videoView;
    private View waitView;
    private ImageView captureThumbIv;
    private VyRemoteMediaCtrller mediaCtrl;
    private RemoteFrameVerticalShowView frameVerticalView;
    private RemoteFrameHorizontalShowView frameHorizontalView;
    private final Handler uiHandler = new Handler();
    /** 本次预览开始播放的时间，0 为尚未播放 */
    private long playStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        vodService = AppLib.getInstance().vodService;
        // The uuid and bssid pair is tried first; the uuid alone is the fallback, so a device with
        // a different bssid is still found.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra(EXTRA_UUID),
                getIntent().getStringExtra(EXTRA_BSSID));
        if (dev == null) {
            dev = AppLib.getInstance().devMgr.getDevByUuid(getIntent().getStringExtra(EXTRA_UUID));
        }
        if (dev == null) {
            VLog.i(TAG, "no device for " + getIntent().getStringExtra(EXTRA_UUID));
            // finish and return come before setContentView, so every view field stays null for the
            // rest of this instance.
            finish();
            return;
        }
        setContentView(R.layout.activity_remote_live_qiniu_player);
        videoView = (PLVideoTextureView) findViewById(R.id.remote_video_view);
        waitView = findViewById(R.id.remote_wait_view);
        captureThumbIv = (ImageView) findViewById(R.id.remote_capture_thumb);
        frameVerticalView = (RemoteFrameVerticalShowView) findViewById(R.id.remote_frame_vertical);
        frameHorizontalView = (RemoteFrameHorizontalShowView) findViewById(R.id.remote_frame_horizontal);

        // mediaCtrl and both toolbars are wired to each other and to dev before onOrientation,
        // which calls into all three.
        mediaCtrl = new VyRemoteMediaCtrller(this, findViewById(R.id.remote_media_ctrl));
        mediaCtrl.setControlDev(dev);
        mediaCtrl.setRemoteFrameVerticalShowView(frameVerticalView);
        frameVerticalView.setDevice(dev);
        frameVerticalView.setVyRemoteMediaCtrller(mediaCtrl);
        frameHorizontalView.setDevice(dev);
        frameHorizontalView.setVyRemoteMediaCtrller(mediaCtrl);
        // Applies the starting orientation once; later changes arrive through
        // onConfigurationChanged.
        onOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // The player shows and hides waitView itself while buffering.
        videoView.setBufferingIndicator(waitView);
        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                VLog.v(TAG, "onPrepared " + preparedTime);
                mediaCtrl.show();
                // This guard counts at most one preview per activity, however often onPrepared
                // fires.
                if (playStartTime == 0) {
                    // 开始播放即计一次远程预览，连同时间保存，JACMainFragment.doRemoteLive 按当天的次数限制
                    playStartTime = System.currentTimeMillis();
                    VodService.remotePriviewLimitNum++;
                    VParams.putParam(VParams.REMOTE_USE_NUM, VodService.remotePriviewLimitNum);
                    VParams.putParam(VParams.REMOTE_LAST_TIME, playStartTime);
                }
            }
        });
        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                VLog.i(TAG, "play error " + errorCode);
                VToast.makeLong(R.string.player_playing_err);
                // Only the wait view is hidden; nothing here stops or retries the player.
                waitView.setVisibility(View.GONE);
                return true;
            }
        });
        findViewById(R.id.remote_player_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaCtrl.isShowing()) {
                    mediaCtrl.hide(true);
                } else {
                    mediaCtrl.show();
                }
            }
        });
        captureThumbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureThumbIv.setVisibility(View.GONE);
            }
        });
        // onDestroy undoes this registration.
        vodService.register(GlobalMsgID.VOD_MIC_STATUS_CHANGE, this);
        startPlay();
    }

    /**
     * 取播放地址后播放：MQTT 已送来的地址直接用；否则请车机开始直播，等 playUrl，等不到时向服务器查询。
     */
    private void startPlay() {
        waitView.setVisibility(View.VISIBLE);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // Runs off the UI thread. A URL that is already set is reused without sending a
                // new start request.
                if (StringUtils.isEmpty(vodService.rtmpUrl)) {
                    // The loop below polls vodService.rtmpUrl, which another thread fills when the
                    // device's play URL arrives.
                    vodService.controlTopvdnLive(dev.vodRelativeDev, false);
                    long end = System.currentTimeMillis() + PLAY_URL_WAIT_TIME;
                    // Example: if the URL arrives 1.3 s after the request, the loop sees it at the
                    // next 200 ms check, at about 1.4 s; if it never arrives, the loop ends after
                    // 10 s.
                    while (StringUtils.isEmpty(vodService.rtmpUrl) && System.currentTimeMillis() < end) {
                        VThreadUtil.sleep(PLAY_URL_POLL_PERIOD);
                    }
                }
                if (!StringUtils.isEmpty(vodService.rtmpUrl)) {
                    return vodService.rtmpUrl;
                }
                // Fallback when no URL arrived in time; an empty result from here is handled in
                // onPostExecute.
                return vodService.queryDevQiniuPlayRtmpUrl(dev.devUuid);
            }

            @Override
            protected void onPostExecute(String url) {
                // The wait can last more than 10 seconds, so the activity may already be gone and
                // its views must not be touched.
                if (isFinishing() || isDestroy()) {
                    return;
                }
                VLog.v(TAG, "play url: " + url);
                if (StringUtils.isEmpty(url)) {
                    waitView.setVisibility(View.GONE);
                    VToast.makeLong(R.string.player_playing_err);
                    return;
                }
                videoView.setVideoPath(url);
                videoView.start();
            }
        });
    }

    /** 远程截图的缩略图(covurl)，5 秒后隐藏 */
    public void showCaptureThumb(String url) {
        captureThumbIv.setVisibility(View.VISIBLE);
        captureThumbIv.setTag(url);
        Glide.with(this).load(url).into(captureThumbIv);
        // Clears any pending hide from an earlier capture, so each new thumbnail gets the full 5
        // seconds. It also clears any other callback on uiHandler, but this class posts no others.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureThumbIv.setVisibility(View.GONE);
            }
        }, CAPTURE_THUMB_SHOW_TIME);
    }

    private void onOrientation(boolean isLandscape) {
        mediaCtrl.onConfigChange(isLandscape);
        frameVerticalView.updateOrientation(isLandscape);
        frameHorizontalView.updateOrientation(isLandscape);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mediaCtrl is null when the activity finished early in onCreate, and onOrientation would
        // then fail.
        if (mediaCtrl != null) {
            onOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean msgArrival(int msgID, Object data) {
        // 车机状态(GPS、流量、MIC)更新，来自 MQTT 线程
        if (msgID == GlobalMsgID.VOD_MIC_STATUS_CHANGE && data == dev) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the activity is destroyed, so the check is
                    // repeated on the UI thread.
                    if (isDestroy()) {
                        return;
                    }
                    frameHorizontalView.updateGpsInfo();
                    frameHorizontalView.refreshNetFlow();
                    frameVerticalView.updateMicStatus(!dev.params.isOpenMIC);
                    mediaCtrl.updateMicStatus(!dev.params.isOpenMIC);
                }
            });
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaCtrl != null) {
            mediaCtrl.onResume();
            frameVerticalView.refeshShareBtn();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending thumbnail hide so it cannot run after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        if (vodService != null) {
            vodService.unRegister(this);
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // playStartTime is nonzero only if playback was prepared, so an activity that never played
        // adds no time. Example: 90 seconds of preview adds 90000 to the saved total.
        if (playStartTime > 0) {
            // 本次预览的时长(毫秒)计入当天的预览时长
            VodService.remotePriviewLimitMaxTime += (int) (System.currentTimeMillis() - playStartTime);
            VParams.putParam(VParams.REMOTE_USE_TIME, VodService.remotePriviewLimitMaxTime);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
