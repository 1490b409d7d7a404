/*
 * Plays a list of local video files passed in the launching intent and lets the user step through
 * that list, with extra handling for a sport data overlay, a first-run guide and an H.265 decode
 * warning. initMpLib reads the path list and starting index and builds the player (mLib). initOsd
 * inflates the controls, wraps them in a LocalMediaCtrller (mediaCtrl) and starts sport data
 * analysis for the current path. Much of the code shares mLib, mediaCtrl, strVideoPath and curPos
 * and casts mediaCtrl to LocalMediaCtrller. A home-key broadcast receiver and a registration for
 * the edit-finished message are set up in onCreate and removed in onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.NativeMediaPlayerLib;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.LocalMediaCtrller;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;

public class LocalPlayerActivity extends AbsPlayerActivity implements View.OnClickListener {

    private static final String TAG = "LocalPlayerActivity";

    /**
     * Position saved by onPause, only when the player was playing; -1 means nothing was saved.
     * onResume seeks to it after reloading the path, and it is not reset to -1 afterwards.
     */
    private long lastPos  = -1;
    private String[] allVideoPaths;

    /**
     * Counts consecutive false results from videoSizeCallback; it is reset on a true result or
     * once it reaches 3.
     */
    private int retryTime;

    private SportHandlerMgr sportHandlerMgr;

    /**
     * Set by homeReceiver when home is pressed while a sport overlay is being added; read and
     * cleared in onResume.
     */
    private boolean isNeedRecoverSoprt;

    private int curPos = -1;

    /**
     * True when the "from_page" extra is anything other than "AlbumThumbActivity"; a missing extra
     * counts as coming from the album.
     */
    private boolean isFromFave = false;

    /**
     * Polled by the thread in fistStopMlib; the guide's dismiss listener clears it, which ends the
     * pause loop.
     */
    private boolean isNeeShowGaide = true;
    /**
     * A false result reloads the path after 300 ms. Tracing three failures in a row: retryTime
     * goes 1 (retry), 2 (retry), 3 (reset to 0, no retry), so each run of failures gets two
     * retries.
     */
    private VCallBack videoSizeCallback = new VCallBack() {

        @Override
        public Object callBack(Object obj) {
            if ((Boolean) obj) {
                VLog.v(TAG,"videoSizeCallback obj = true");
                retryTime = 0;
            } else {
                retryTime++;
                VLog.v(TAG,"videoSizeCallback obj = false retryTime = "+retryTime);
                if (retryTime >= 3) {
                    retryTime = 0;
                    return null;
                }

                uiHandler.postDelayed(retryRunnable, 300);
            }
            return null;
        }

    };

    /**
     * Reloads the current path into the controller, using the same mode argument 2 that onResume
     * and unSupportLocalPlay pass.
     */
    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            if (mediaCtrl != null) {
                mediaCtrl.setMediaPath(strVideoPath, 2);
            }
        }
    };

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey". It always
     * marks the controller as having seen a home press, and if a sport overlay is being added it
     * also stops the overlay, destroys the sport manager and finishes the activity.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String r = intent.getStringExtra(SYS_KEY);
                if (r != null && r.equals(SYS_HOME_KEY)) {
                    Log.v("LocalPlayerActivity","homeReceiver on down ok");
                    ((LocalMediaCtrller)mediaCtrl).isHomeOnclick = true;
                    if (AppLib.getInstance().videoMgr != null) {
                        if (mediaCtrl.isAddSportOverlay) {
                            isNeedRecoverSoprt = true;
                            mediaCtrl.isAddSportOverlay = false;
                            AppLib.getInstance().videoMgr.stopAddOverlayBitmap();
                            if (sportHandlerMgr != null) {
                                sportHandlerMgr.onDestry();
                            }
                            LocalPlayerActivity.this.finish();
                        }
                    }
                }
            }
        }
    };

    private Device mDevice;
    /**
     * Holds the warning popup only while it is shown; closeH265WarnPopup sets it back to null.
     */
    private PopupWindow h265WarnPopupWindow;
    private ImageView ivH265Warn;
    /**
     * Set when the user closes the warning through its icon; showH265WarnPopup returns early while
     * it is true.
     */
    private boolean isCloseWarn=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed before super.onCreate so the flag is already set when initOsd reads it.
        // getExtras() must not be null, so the launching intent has to carry extras.
        isFromFave = !getIntent().getExtras().getString("from_page", "AlbumThumbActivity").equals("AlbumThumbActivity");
        super.onCreate(savedInstanceState);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(homeReceiver, homeFilter);
        // EDITE_VIDEO_FINISH makes msgArrival finish this activity; onDestroy removes the
        // registration.
        AppLib.getInstance().videoMgr.register(GlobalMsgID.EDITE_VIDEO_FINISH,this);
        mDevice=AppLib.getInstance().devMgr.getLastLoginDev();
    }

    /**
     * Runs at most once for the whole app, because the global flag is cleared before the guide is
     * built.
     */
    private void doShowGuide() {
        if (GlobalConfig.isShowSportGuide) {
            GlobalConfig.isShowSportGuide = false;
            // Starts the pausing thread before the guide appears so playback stays paused while
            // the guide covers the screen.
            fistStopMlib();
            int statusBarHeight = DisplayUtils.getVirtualBarHeight(AppLib.getInstance().appContext,true);
            new ShowcaseCoordinator.Builder(this, R.layout.guide_localplayer_sport)
                .addShowcase(srAddBtn, R.id.indicator_add_btn,R.id.view_move)
                .setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
                    @Override
                    public void onDismiss() {
                        isNeeShowGaide = false;
                    }
                }).build(statusBarHeight);
        }
    }

    /**
     * Background thread: waits 800 ms, then pauses the player each time it is found playing,
     * checking every 50 ms until the guide is dismissed. After that it calls play even if it never
     * paused anything.
     */
    private void fistStopMlib() {
        (new Thread(new VRunnable("fistStopMlib") {
            @Override
            public void vrun() {
                VThreadUtil.sleep(800);
                while (isNeeShowGaide) {
                    if (mLib != null && mLib.isPlaying()) {
                        mLib.pause();
                    }
                    VThreadUtil.sleep(50);
                }
                if (mLib != null) {
                    mLib.play();
                }
            }
        })).start();
    }

    @Override
    protected void onStart() {
        // Thumbnail work is stopped while the player is in front; onPause restarts it through
        // redothumbUtil when the activity is finishing.
        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
        super.onStart();
    }

    @Override
    protected void initMpLib() {
        Intent intent = getIntent();
        allVideoPaths = intent.getStringArrayExtra("extra");
        curPos = intent.getIntExtra("position", 0);
        if (null != intent.getStringExtra("schema")) {
            strVideoPath = allVideoPaths[curPos];
        } else {
            strVideoPath = "file://" + allVideoPaths[curPos];
        }
        mLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, this, 4, false);
        mLib.init();
        mLib.setHwDecodeMode(true);
        // Both player types report video size through the same callback, so a retry can be started
        // by either one.
        if (mLib instanceof NativeMediaPlayerLib) {
            ((NativeMediaPlayerLib)mLib).setVideoSizeCallback(videoSizeCallback);
        }
        if (mLib instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib)mLib).setVideoSizeCallback(videoSizeCallback);
        }
        mLib.setShowSurfaceViewBottom(true);
    }

    @Override
    protected void initOsd() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
        // Cleared first so the control area never holds two OSD layouts.
        mediaCtrlView.removeAllViews();
        View osdLay = null;
        try {
            osdLay = inflater.inflate(R.layout.player_frag_local_osd, null);
        } catch (OutOfMemoryError e) {
            System.gc();
            osdLay = inflater.inflate(R.layout.player_frag_local_osd, null);
        }catch(Exception e) {
            VLog.e(TAG, e);
        }
        if (osdLay == null) {
            finish();
            return;
        }
        mediaCtrlView.addView(osdLay);
        // Every later cast of mediaCtrl to LocalMediaCtrller depends on this assignment.
        mediaCtrl = new LocalMediaCtrller(LocalPlayerActivity.this,mLib,mediaCtrlView);
        ((LocalMediaCtrller)mediaCtrl).updateByFromView(isFromFave);
        mediaCtrl.init();
        mediaCtrl.updateVideoTitle(strVideoPath);
        ((MediaCtrlLineLayouter)mediaCtrlView).setMediaCtrl(mediaCtrl);
        ((LocalMediaCtrller)mediaCtrl).playCacheBtn=ivPlayPause;
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setOnClickListener(this);
        // Must run after mediaCtrl and strVideoPath are set, since it hands the controller to the
        // sport views and analyses the current path.
        initWaterMgr(((LocalMediaCtrller)mediaCtrl));

        //H.265 warning button
        ivH265Warn = (ImageView)((LocalMediaCtrller)mediaCtrl).mOsdRoot.findViewById(R.id.iv_h265_warn);
        ivH265Warn.setOnClickListener(this);
    }

    /**
     * Replaces a player that cannot play the file. The old one is destroyed first, then a new one
     * is built with the same factory arguments and given to the controller, and the current path
     * is reloaded. Without a controller, mLib stays null.
     */
    @Override
    protected  void  unSupportLocalPlay() {
        //先停止，并做释放
        if(mLib != null) {
            mLib.destory();
            mLib = null;
        }
        VLog.v(TAG, "native is not support , switch to custom play.");
        if(mediaCtrl != null) {
            if(GlobalConfig.IS_DEV_MODE)
                VToast.makeLong("此机器不支持回放硬解，需定位！！！");
            mLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, this, 4, false);
            mLib.init();
            mediaCtrl.updateMediaPlayerLib(mLib);
            mediaCtrl.setMediaPath(strVideoPath, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaCtrl != null) {
            // VTask's no-argument constructor starts the task at once: after 200 ms the path is
            // set again, and lastPos is sought when an earlier pause saved one.
            new VTask<Object, Object>() {
                @Override
                protected Object doBackground(Object data) {
                    VThreadUtil.sleep(200);
                    return null;
                }

                @Override
                protected void doPost(Object data) {
                    mediaCtrl.setMediaPath(strVideoPath, 2);
                    if (-1 != lastPos) {
                        mLib.seekTo(lastPos);
                    }
                }
            };

        }
        // After a home press that interrupted an overlay, the controller's overlay is cancelled.
        // Both flags are then cleared so a later resume does not repeat this.
        if(((LocalMediaCtrller)mediaCtrl).isHomeOnclick) {
            if (isNeedRecoverSoprt) {
                mediaCtrl.isAddSportOverlay = false;
                ((LocalMediaCtrller)mediaCtrl).overalyCancle();
            }
        }
        ((LocalMediaCtrller)mediaCtrl).isHomeOnclick = false;
        isNeedRecoverSoprt=false;
        if(((LocalMediaCtrller)mediaCtrl).isSROpen){
            if(sportHandlerView!=null){
                sportHandlerView.setVisibility(View.VISIBLE);
            }
        }
        updateH265Warn();
    }

    /**
     * Does nothing unless the file is H.265 and the phone's decode mode is SF_DECODE. A connected
     * device with video_codec other than 1 gets the text tag and no icon. A connected device with
     * codec 1 gets the icon and controls but no tag. No connected device also gets the icon and
     * controls. Every other case hides the icon and closes the popup.
     */
    private void updateH265Warn(){
        if (strVideoPath==null||StringUtils.isEmpty(strVideoPath)){
            return;
        }

        boolean isH265 = SportUtils.isH265VideoFile(strVideoPath);

        if (mDevice!=null&&mDevice.isConnected&&mDevice.params.video_codec!=1&&isH265&&PhoneMgr.supportHardDecode==PhoneMgr.SF_DECODE){
            VLog.v(TAG,"device connect, show h265 tag");
            frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            ivH265Warn.setVisibility(View.GONE);
            return;
        }

        if (mDevice!=null&&mDevice.isConnected&&mDevice.params.video_codec==1&&isH265&&PhoneMgr.supportHardDecode==PhoneMgr.SF_DECODE){
            VLog.v(TAG,"device connect, show h265 pop");
            frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            mediaCtrl.show();
            ivH265Warn.setVisibility(View.VISIBLE);
            return;
        }
        if (isH265&&PhoneMgr.supportHardDecode==PhoneMgr.SF_DECODE){
            VLog.v(TAG,"device disconnect, show h265 pop");
            mediaCtrl.show();
            ivH265Warn.setVisibility(View.VISIBLE);
        }else{
            ivH265Warn.setVisibility(View.GONE);
            closeH265WarnPopup();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player saves its position, so a video paused by the user resumes from
        // where the player already is.
        if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            lastPos = mLib.getCurTime();
            mLib.pause();
        }
        // Thumbnail work stopped in onStart is started again only when leaving for good.
        if (isFinishing()) {
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }

    public int getVideoNum() {
        return allVideoPaths.length;
    }

    /**
     * Wraps to the first entry: with three paths, curPos 2 becomes 3 and then 0. The prefix rule
     * matches initMpLib. strVideoPath is not updated here.
     */
    public String getNextVideoPath() {
        curPos++;
        if (curPos >= allVideoPaths.length) {
            curPos = 0;
        }
        return (null != getIntent().getStringExtra("schema") ? "" : "file://") + allVideoPaths[curPos];
    }

    /**
     * Wraps to the last entry: curPos 0 becomes -1 and then length - 1.
     */
    public String getPreVideoPath() {
        curPos--;
        if (curPos < 0) {
            curPos = allVideoPaths.length - 1;
        }
        return (null != getIntent().getStringExtra("schema") ? "" : "file://") + allVideoPaths[curPos];
    }

    @Override
    public void onDestroy() {
        // Pending retries are removed first so none runs against a torn-down controller.
        uiHandler.removeCallbacks(retryRunnable);
        closeH265WarnPopup();
        super.onDestroy();
        // Only these two player types are stopped and cleared here.
        if (mLib != null && (mLib instanceof NativeMediaPlayerLib || mLib instanceof IjkMediaPlayerLib)) {
            mLib.stop();
            mLib = null;
        }
        if (sportHandlerMgr != null) {
            sportHandlerMgr.onDestry();
        }
        unregisterReceiver(homeReceiver);
        AppLib.getInstance().videoMgr.unRegister(this);
    }

    /**
     * Inflates the two sport view stubs, sizes both views to the full display and wires them to
     * the controller and a new SportHandlerMgr. The analysis result decides whether the sport
     * controls and the guide appear.
     */
    private void initWaterMgr(final LocalMediaCtrller mediaCtrller) {
        ((ViewStub)findViewById(R.id.sport_view_lay_stub)).inflate();
        sportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_lay);
        ((ViewStub)findViewById(R.id.sport_view_water_lay)).inflate();
        sportHandlerWaterView = (SportHandlerView) findViewById(R.id.sport_view_water_lay_id);
        DisplayMetrics dm =DisplayUtils.getDisplaySize(getContext());
        int width =dm.widthPixels,hight =dm.heightPixels;
        sportHandlerWaterView.setViewWidthAndHight(width, hight);
        sportHandlerWaterView.setFixationView(true);
        sportHandlerView.setViewWidthAndHight(width, hight);
        sportHandlerView.setFixationView(true);
        mediaCtrller.setSportViews(sportHandlerView, srAddBtn, overlayProgress,sportTipView,mediaCtrlView);
        sportHandlerMgr =new SportHandlerMgr(sportHandlerView,sportHandlerWaterView,mLib);
        mediaCtrller.setSportHandlerMgr(sportHandlerMgr);
        sportHandlerMgr.startAnlyData(strVideoPath.replace("file://", ""), null,0,new VCallBack() {
            @Override
            public Object callBack(Object param) {
                // On a true result the sport view is enabled, the add button is shown and the
                // one-time guide may run. The value returned to the manager is the controller's
                // isSROpen flag.
                if((Boolean)param){
                    mediaCtrller.setSupportSportView(true);
                    srAddBtn.setVisibility(View.VISIBLE);
                    doShowGuide();
                }
                return mediaCtrller.isSROpen;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return false so the system still changes the volume. Back switches
        // orientation and then falls through. Every key other than volume returns true, so back
        // never reaches the default finish handling here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            case KeyEvent.KEYCODE_BACK:
                mediaCtrl.setLandspaceOrVertical(true);
            default:
                break;
        }
        return true;
    }

    /**
     * Always returns false, even after it finishes the activity for EDITE_VIDEO_FINISH.
     */
    @Override
    public boolean msgArrival(int msgID,Object msgObj){
        super.msgArrival(msgID,msgObj);
        if(msgID==GlobalMsgID.EDITE_VIDEO_FINISH){
            finish();
        }
        return false;
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() { return  false; }

    /**
     * Closes any open popup first, so at most one is shown at a time.
     */
    public void showH265WarnPopup(){
        closeH265WarnPopup();
        if (isCloseWarn){
            return;
        }
        View view = View.inflate(this,R.layout.view_h265_warn_layout,null);
        view.setBackgroundResource(R.drawable.bg_h265_pop);
        TextView tvSetting = (TextView) view.findViewById(R.id.tv_h265_setting);
        tvSetting.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                closeH265WarnPopup();
                // Opens device settings for the H.265 option only while the last logged-in device
                // is connected; otherwise a toast asks the user to connect.
                if (mDevice!=null&&mDevice.isConnected){
                    Intent intent=new Intent(LocalPlayerActivity.this,DeviceSettingActivity.class);
                    intent.putExtra("key_setting_h265", true);
                    intent.putExtra("key_is_from_camera", true);
                    intent.putExtra("extra_uuid",mDevice.devUuid);
                    intent.putExtra("extra_bssid",mDevice.bssid);
                    startActivity(intent);
                }else{
                    VToast.makeShort(getString(R.string.device_con_connect_deviceWifi));
                }

            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) uses an UNSPECIFIED spec, which gives the natural width used for the
        // popup.
        view.measure(0, 0);
        ivH265Warn.measure(0, 0);
        h265WarnPopupWindow = new PopupWindow(view,view.getMeasuredWidth(),RelativeLayout.LayoutParams.WRAP_CONTENT);
        h265WarnPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        h265WarnPopupWindow.update();
        h265WarnPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        int[] parentLocation = new int[2];
        ivH265Warn.getLocationOnScreen(parentLocation);
        // Puts the popup's right edge at the icon's left edge, with its top level with the icon:
        // an icon at x=900 and a popup 600 wide give a left position of 300.
        h265WarnPopupWindow.showAtLocation(ivH265Warn, Gravity.NO_GRAVITY,parentLocation[0] - h265WarnPopupWindow.getWidth(), parentLocation[1]);
    }

    public void closeH265WarnPopup(){
        // A popup that exists but is not showing is left as is.
        if(h265WarnPopupWindow!=null&&h265WarnPopupWindow.isShowing()){
            h265WarnPopupWindow.dismiss();
            h265WarnPopupWindow=null;
        }
    }

    @Override
    public void onClick(View v) {
        // The icon toggles the popup. Closing it this way sets isCloseWarn, and tapping the icon
        // again clears the flag and shows the popup.
        if(v.getId()==R.id.iv_h265_warn){
            if (h265WarnPopupWindow!=null&&h265WarnPopupWindow.isShowing()){
                isCloseWarn=true;
                closeH265WarnPopup();
            }else{
                isCloseWarn=false;
                showH265WarnPopup();
            }
        } else if(v.getId()==R.id.play_pause){
            // The click is handled by the controller first, and the centre play icon is then shown
            // only when the player has ended up paused.
            mediaCtrl.onPerformClick(v,null);
            if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
                ivPlayPause.setVisibility(View.GONE);
            } else if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
                ivPlayPause.setVisibility(View.VISIBLE);
            } else {
                ivPlayPause.setVisibility(View.GONE);
            }
        }
    }

}
