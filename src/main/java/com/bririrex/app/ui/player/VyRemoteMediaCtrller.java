/*
 * Controls an overlay of buttons shown over remote video playback: mic, share, snapshot,
 * resolution, back and stop-share. All six buttons route to one onClick that dispatches by view
 * id. Device actions go through VodService on background AsyncTasks, and their results update
 * icons or show toasts in onPostExecute. show(timeout) makes rootView visible and schedules a
 * fade-out message that the handler turns into hide(false). setControlDev must run before onResume
 * or any device button, because those paths read vodDevice, and the mic toggle also needs
 * setRemoteFrameVerticalShowView.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.VodMsgCallback;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.ShareCameraDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放控制器
 * 
 */
public class VyRemoteMediaCtrller implements View.OnClickListener {
    private String             TAG                  = "VyRemoteMediaCtrller";

    private ImageView          micIv;                                         // 静音
    private ImageView          shareIv;                                       // 分享
    private ImageView          snapshotIv;                                    // 截图
    private ImageView          settingIv;                                     // 视频分辨设置
    private ImageView          backButton;                                    // 返回按钮
    private ImageView          unShareIv;
    private ShareCameraDialog  shareDlg;

    /**
     * Mirrors the device mic state and changes only through updateMicStatus; the mic click sends
     * micOpen when this is true and micClose otherwise.
     */
    private boolean            isMute               = false;                  // 是否静音
    private Context            context;
    private View               rootView;
    private VodService         vodService;

    /**
     * Taken from dev.vodRelativeDev in setControlDev and used by every VodService call here; it
     * stays null until then.
     */
    private VodDevice          vodDevice;
    private Device             dev;
    private RemoteFrameVerticalShowView frameVerticalView;
    /**
     * Snapshot clicks within this many milliseconds of the last accepted one, boundary included,
     * are dropped.
     */
    private static final int   CAPTURE_DURTION      = 1000;                   // 两次截图的最小间隔
    /**
     * Starts at 0, so the first snapshot click always passes the interval check.
     */
    private long               lastCaptureTime;                               // 上次截图操作时间
    /**
     * Visible only in landscape; onConfigChange sets it.
     */
    public LinearLayout        controlBar;
    /**
     * Delay in milliseconds that show() passes to show(int) before the overlay hides itself.
     */
    private static final int   sDefaultTimeout      = 5000;
    private static final int   HANDLER_FADE_OUT     = 1;
    public int                 mRefreshCount;
    /**
     * Set by show(int) and cleared by hide; isShowing reports it.
     */
    private boolean            mShowing             = false;

    /**
     * Handles only HANDLER_FADE_OUT, which calls hide(false); other message codes fall through
     * with no effect.
     */
    private WeakHandler<VyRemoteMediaCtrller> mHandler             = new WeakHandler<VyRemoteMediaCtrller>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FADE_OUT:
                    hide(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Passed on to startDownRemotePic for full-quality snapshots; it stays null unless
     * setDownPicListener is called.
     */
    private DownloadProgressListener listener;

    public VyRemoteMediaCtrller(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // The overlay starts hidden and first appears when show is called.
        rootView.setVisibility(View.GONE);
        // initView must run before initControlBar, because the listeners attach to views found
        // there. initView also calls onConfigChange(false), so rootView must already have a
        // LinearLayout parent.
        initP();
        initView();
        initControlBar();
    }

    private void initP() {
        vodService = AppLib.getInstance().vodService;
    }

    private void initView() {
        micIv = (ImageView) rootView.findViewById(R.id.menu_player_mic);
        shareIv = (ImageView) rootView.findViewById(R.id.menu_share);
        snapshotIv = (ImageView) rootView.findViewById(R.id.menu_snapshot);
        settingIv = (ImageView) rootView.findViewById(R.id.menu_dev_res);
        unShareIv = (ImageView) rootView.findViewById(R.id.stop_share_btn);
        backButton = (ImageView) rootView.findViewById(R.id.title_back);
        controlBar = (LinearLayout) rootView.findViewById(R.id.control_bar_lay);
        onConfigChange(false);
    }

    public void setDownPicListener(DownloadProgressListener listener) {
        this.listener = listener;
    }
    
    /**
     * dev must be non-null; its vodRelativeDev becomes the target of the mic, share, snapshot and
     * stop-share actions.
     */
    public void setControlDev(Device dev) {
        this.dev = dev;
        vodDevice = dev.vodRelativeDev;
    }

    public void setRemoteFrameVerticalShowView(RemoteFrameVerticalShowView frameVerticalView) {
        this.frameVerticalView = frameVerticalView;
    }
    
    public void refeshShareBtn() {
        // Queries the shared URL off the UI thread, then picks the icon on the UI thread from
        // vodDevice's flags. Public takes precedence over shared; if neither flag is set, the
        // normal icon is shown.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... arg0) {
                return AppLib.getInstance().vodService.querySharedUrl(vodDevice) == 0;
            }

            @Override
            protected void onPostExecute(Boolean bool) {
                if (vodDevice.isPublic) {
                    shareIv.setImageResource(R.drawable.player_sel_share_stranger);
                } else if (vodDevice.isShared) {
                    shareIv.setImageResource(R.drawable.player_sel_share_friends);
                } else {
                    shareIv.setImageResource(R.drawable.player_sel_share_nor);
                }
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initControlBar() {
        // Every button reports to this controller's onClick; the settingIv branch there does
        // nothing.
        micIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        snapshotIv.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unShareIv.setOnClickListener(this);

    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * 横竖屏切换时设置UI的大小
     */
    public void onConfigChange(boolean isLandscape) {
        VLog.d(TAG, "onConfigChange isLandscape:" + isLandscape);
        // The height change goes to rootView's parent, not rootView itself. Landscape fills the
        // parent, and portrait sets its height to 0 so the overlay takes no space.
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) rootView.getParent()).getLayoutParams();
        if (isLandscape) {
            controlBar.setVisibility(View.VISIBLE);
            // The stop-share button is hidden in both orientations.
            unShareIv.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            controlBar.setVisibility(View.GONE);
            unShareIv.setVisibility(View.GONE);
            context.getResources().getDisplayMetrics();
            layoutParams.height = 0;
        }
        ((LinearLayout) rootView.getParent()).setLayoutParams(layoutParams);
    }

    /**
     * 显示MediaController
     */
    public void show(int timeout) {
        showPre();
        mShowing = true;
        rootView.setVisibility(View.VISIBLE);

        // A timeout of 0 keeps the overlay up until hide is called. Any other value cancels a
        // pending fade-out first, so repeated shows restart the countdown: show() at 0 ms and
        // again at 3000 ms hides at 8000 ms.
        if (timeout != 0) {
            mHandler.removeMessages(HANDLER_FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_FADE_OUT), timeout);
        }
        // showPre and showPost are empty hooks that wrap the visibility change.
        showPost();
    }

    /**
     * 显示UI前的接口
     */
    public void showPre() {
    }

    /**
     * 显示UI后的接口
     */
    public void showPost() {
    }

    /**
     * 隐藏UI前的接口
     */
    public void hidePre(boolean immediately) {
    }

    /**
     * 是否支持隐藏
     */
    public boolean isSupportHide() {
        return true;
    }

    /**
     * 隐藏UI
     */
    public void hide(boolean immediately) {
        // A pending fade-out message is not removed here; show(int) clears it on the next timed
        // show.
        hidePre(immediately);
        // 隐藏UI
        rootView.setVisibility(View.GONE);

        mShowing = false;
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        return mShowing;
    }

    public void updateMicStatus(boolean isMicMute) {
        VLog.v(TAG, "isMute = " + isMute + ", isMicMute = " + isMicMute);
        // Returning early when the state is unchanged skips a redundant icon reset. For example,
        // isMute false with isMicMute true sets isMute to true and shows the mic-off icon.
        if (isMute == isMicMute) {
            return;
        }
        isMute = isMicMute;
        if (isMute) {
            micIv.setImageResource(R.drawable.player_sel_mic_off);
        } else {
            micIv.setImageResource(R.drawable.player_sel_mic_on);
        }
    }

    public void onResume() {
        // Re-reads the share state each time the host resumes, so setControlDev must have run
        // first.
        refeshShareBtn();
    }

    private void intoShareView(Device datas) {
        // An open share dialog is dismissed before a new one is built; each click creates a fresh
        // ShareCameraDialog for dev.
        if (shareDlg != null && shareDlg.isShowing()) {
            shareDlg.dismiss();
            shareDlg = null;
        }
        shareDlg = new ShareCameraDialog(context, datas);
        shareDlg.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // Back acts only when the host is RemoteLiveQiniuPlayerActivity; for any other context
            // this branch does nothing.
            if (context instanceof RemoteLiveQiniuPlayerActivity) {
                ((RemoteLiveQiniuPlayerActivity) context).enableAutoGrivate(false, false);
            }
        } else if (v.getId() == R.id.menu_player_mic) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

                @Override
                protected Integer doInBackground(Object... params) {
                    // The command inverts the current state: muted sends micOpen and unmuted sends
                    // micClose.
                    return vodService.remoteControl(vodDevice, isMute ? "micOpen" : "micClose");
                }

                @Override
                protected void onPostExecute(Integer result) {
                    // A 0 result flips both the vertical view and this controller to !isMute.
                    // Because isMute is read after the call returns, both get the same new state.
                    if (result == 0) {
                        frameVerticalView.updateMicStatus(!isMute);
                        updateMicStatus(!isMute);
                    } else {
                        VToast.makeLong(R.string.comm_msg_set_failed);
                    }
                }
            });
        } else if (v.getId() == R.id.menu_share) {
            intoShareView(dev);
        } else if (v.getId() == R.id.menu_snapshot) {
            VLog.v(TAG, "R.id.menu_snapshot");
            // Example: with lastCaptureTime at 10000, a click at 11000 gives 1000 <= 1000 and is
            // dropped, while a click at 11001 goes through.
            if (System.currentTimeMillis() - lastCaptureTime <= CAPTURE_DURTION) {
                VLog.v(TAG, "capture too frequence, return.");
                return;
            }
            lastCaptureTime = System.currentTimeMillis();
            // The attempt is counted before the capture starts; success is counted only on the
            // thumbnail path below.
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_TAKE_PICTURE));
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... arg0) {
                    // Waits up to 20000 ms for the device reply. Timeout and error each show the
                    // failure toast from the callback.
                    return vodService.startRemoteCapture(vodDevice, new VodMsgCallback() {

                        @Override
                        public void onTimeOut() {
                            VToast.makeLong(R.string.snapshot_failed);
                            VLog.i(TAG, "startRemoteCapture onTimeOut");
                        }

                        @Override
                        public void onResponse(final String msg) {
                            VLog.v(TAG, "startRemoteCapture onResponse msg = " + msg);
                            ((AbsActionbarActivity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(msg);
                                        String url = json.optString("url");
                                        String covUrl = json.optString("covurl");
                                        // A full-quality url takes priority and is downloaded to
                                        // local storage. Only when it is empty is covurl shown as
                                        // a thumbnail and success recorded; with neither, the
                                        // reply is just logged.
                                        if (!StringUtils.isEmpty(url)) {
                                            downQuaPic(url);
                                        } else if (!StringUtils.isEmpty(covUrl)) {
                                            showRemoteCaputrImgThumb(covUrl);
                                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_TAKE_PICTURE_SUCCESS));
                                        } else {
                                            VLog.v(TAG, "StringUtils.isEmpty(url)");
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON is only logged, and no
                                        // toast is shown.
                                        VLog.e(TAG, e.toString());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            VToast.makeLong(R.string.snapshot_failed);
                            VLog.i(TAG, "startRemoteCapture onError");
                        }
                    }, 20000L);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    // A nonzero code means the capture request did not start; failures after it
                    // starts are reported through the callback instead.
                    if (result != 0) {
                        VToast.makeLong(R.string.snapshot_failed);
                    }
                }
            });
        } else if (v.getId() == R.id.menu_dev_res) {
            // 切换分辨率功能已屏蔽
        } else if (v.getId() == R.id.stop_share_btn) {
            // Asks for confirmation only while the device reports sharing; otherwise a not-shared
            // toast is shown.
            if(vodDevice.isSharing()){
                unshared();
            } else {
                VToast.makeLong(R.string.vod_not_shared_text);
            }
        }
    }
    
    private void showRemoteCaputrImgThumb(String url) {
        // The thumbnail is shown only while the player activity is visible and not finishing, so a
        // late reply after leaving the screen is ignored.
        if (context instanceof RemoteLiveQiniuPlayerActivity && ((RemoteLiveQiniuPlayerActivity) context).isActivityShow()
                && !((RemoteLiveQiniuPlayerActivity) context).isFinishing()) {
            ((RemoteLiveQiniuPlayerActivity) context).showCaptureThumb(url);
        }
    }
    
    private void unshared() {
        final InfoSimpleDlg unsharedDlg = DialogUitls.createConfirmDlg(context, context.getString(R.string.vod_stop_shared_confirm_text));
        // Confirming dismisses the dialog before the background stop request starts.
        unsharedDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unsharedDlg.dismiss();
                stopShare2others();
            }
        });
        unsharedDlg.isBackCancel = true;
        unsharedDlg.show();
    }
    
    private void stopShare2others() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                return vodService.controlTopvdnLive(vodDevice, true);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A 0 result from the service means sharing stopped; any other code shows the
                // failure toast.
                if (result == 0) {
                    VToast.makeLong(R.string.vod_stop_shared_succeed_text);
                } else {
                    VToast.makeLong(R.string.vod_stop_shared_failed_text);
                }
            }
        });
    }

    private void downQuaPic(final String url) {
        // Files go under the trunk path for dev at index 0, named A_ plus a 14-digit
        // second-resolution timestamp and .jpg.
        final String saveFilePath = StorageMgr.getTrunkPath(dev, 0) + "A_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // The download runs on the shared thread pool rather than an AsyncTask; progress is
        // reported only through listener.
        VThreadPool.start(new VRunnable("live_map_init_thread") {
            @Override
            public void vrun() {
                vodService.startDownRemotePic(url, saveFilePath, listener);
            }
        });
    }

    /**
     * 执行点击操作
     * 
     * @param view
     * @param data
     */
    public void onPerformClick(View view, Object data) {
        // Forwards a click from another view with a matching id to this overlay's button, so the
        // same onClick path runs, including the snapshot interval check. The back button has no
        // mapping here.
        if (view.getId() == R.id.menu_player_mic) {
            micIv.performClick();
        } else if (view.getId() == R.id.menu_share) {
            shareIv.performClick();
        } else if (view.getId() == R.id.menu_snapshot) {
            snapshotIv.performClick();
        } else if (view.getId() == R.id.menu_dev_res) {
            settingIv.performClick();
        } else if (view.getId() == R.id.stop_share_btn) {
            unShareIv.performClick();
        }
    }
}
