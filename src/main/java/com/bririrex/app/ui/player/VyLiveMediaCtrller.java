/*
 * Drives the on-screen controls of a device player for both live view and recorded playback:
 * menus, a time seek bar, an optional time-crop bar and a cover-flow strip of playback thumbnails.
 * Recording lists reach the seek bar through setTimeData, thumbnails reach the strip through
 * updateThumb, and choosing a point on either ends in updatePlaybackPoint. initRemoteData loads
 * device parameters into `info` in the background, and menu taps write them back through
 * asynMenuAction, which changes the local values and icons only after the device accepts.
 * isThumbShow is the state most methods share: it freezes progress updates, swaps the layouts and
 * changes how exitOsd behaves. initControllerViewExt binds the views and registers the listeners
 * that everything else relies on, and destroy removes those registrations.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.PlaybackVideoListActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.WindowUtils;
import com.bririrex.app.ui.widget.MSimpleListAdapter;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.CoverFlowImageAdapter;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.ShareCameraDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 播放控制器
 */
public class VyLiveMediaCtrller extends LiveMediaCtrller implements PlaybackMgr.UpdateThumbListener, IMsgObserver {
    /**
     * Sets the thumbnail aspect ratio used by updateThumbImgSize, which derives the height from
     * the width. A 240 px wide thumbnail gets 240*96/160 = 144 px of height.
     */
    public final static int                 DFT_THUMB_WIDTH              = 160;
    public final static int                 DFT_THUMB_HEIGHT             = 96;
    public static final int                 THUMB_BAR_OFFSET             = 20;
    private final static String             TAG                          = "VyLiveMediaCtrller";
    /**
     * Holds the recording list last passed to setTimeData. Null or empty disables the seek bar and
     * clears isPlaybackHasThumbData, both in setTimeData and again in updateViewPlayStatus.
     */
    private List<PlaybackFileInfo>            dataHolders;
    //当前需要预览列表时，显示的startTime
    private long                            startTime                    = 0;
    //当前需要预览列表时，显示的所有录像文件时间
    private long                            allTime                      = 0;
    /**
     * Warning icon that sits beside the video. showH265WarnPopup opens the popup to the left of
     * this icon, and onClick toggles the popup when the icon is tapped.
     */
    private ImageView                       ivH265Warn;
    private PopupWindow                     h265WarnPopupWindow;
    private ImageView                       videoCropBtn;

    /**
     * Injected through setFrameVerShowView. initRemoteData's onPostExecute and the thumb_close
     * branch of onClick call it, so it must be set before a parameter query can finish.
     */
    private FrameVerticalShowView           frameVerShowView;
    public VyLiveMediaCtrller(AbsActionbarActivity context, AbsMediaPlayerLib mediaPlayerLib,
            View root) {
        super(context, mediaPlayerLib, root);
    }

    @Override
    protected void initControllerViewExt() {
        super.initControllerViewExt();
        // Every lookup in this method reads from mOsdRoot, which must already be inflated when the
        // method runs; a missing id here leaves a null view that later click handlers would
        // dereference.
        videoCropBtn = (ImageView) mOsdRoot.findViewById(R.id.video_crop_btn);
        // 时间裁剪
        timeCropSeekBar = (TimeCropSeekBar) mOsdRoot.findViewById(R.id.crop_seekbar_lay);
        // The crop listener is attached only when the feature flag is set and the view exists.
        // Every later use of timeCropSeekBar repeats this same double check.
        if(isShowTimeCropBar&&timeCropSeekBar!=null)
            initTimeCropBarlistener();
        videoCropBtn.setOnClickListener(this);

        // 根节点
        osdContentLayout = mOsdRoot.findViewById(R.id.content_area_layout);
        ctrlBarLay = mOsdRoot.findViewById(R.id.control_bar_lay);
        ctrlMenuRight = mOsdRoot.findViewById(R.id.ctrl_menu_right);
        ctrlMenuRightJac = mOsdRoot.findViewById(R.id.ctrl_menu_right_jac);
        playSeekBarLay = mOsdRoot.findViewById(R.id.paly_seekbar_lay);
        verLine = mOsdRoot.findViewById(R.id.center_vertical_line);
        // 快速定位
        playbackFlowOuter = mOsdRoot.findViewById(R.id.playback_flow_out);
        playbackFlowClose = (ImageView) mOsdRoot.findViewById(R.id.thumb_close);
        playbackFlowClose.setOnClickListener(this);
        playbackFlow = (CoverFlow) mOsdRoot.findViewById(R.id.playback_flow);
        playbackFlowAdapter = new CoverFlowImageAdapter(mActivity);
        playbackFlowAdapter.setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
        // Must run after the adapter is created above, because updateThumbImgSize skips the size
        // update while playbackFlowAdapter is null.
        updateThumbImgSize();
        playbackFlow.setAdapter(playbackFlowAdapter);
        // 添加回放的监听者
        playbackMgr.registerUpdateThumbListener(this,true);
        // Both messages arrive in msgArrival. destroy unregisters from liveMgr and devMgr.
        AppLib.getInstance().liveMgr.register(GlobalMsgID.DEVICE_NEW_CAPTURE_COMING,this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE,this);
        playbackFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the item that is already selected starts playback; taps on any
                // other item are ignored here. Playback then runs from curThumbInfo, which the
                // selection listener below keeps up to date.
                if(position>=0&&position==playbackFlow.getSelectedItemPosition()){
                    thumbPlayAction();
                    hide(true);
                    if(isShowTimeCropBar&&timeCropSeekBar!=null){
                        timeCropSeekBar.dismissCtrlPopupWindow();
                    }
                }
            }
        });
        playbackFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every interaction with the strip sets mRefreshCount back to 0: selection,
                // nothing-selected, scrolling and taps on the outer area.
                mRefreshCount = 0;
                Object item = playbackFlow.getSelectedItem();
                // Selections made while the strip is hidden (for example, the reselection posted
                // by updateThumb) do not change curThumbInfo and do not post a time update.
                if (item != null && isThumbShow) {
                    curThumbInfo = (PlaybackMgr.ThumbInfo) item;
                    // 发送回放的消息
                    Message msg = uiHandler.obtainMessage();
                    msg.what = CMD_UPDATE_SEEK_TEXT;
                    // The last position holds the live entry that updateThumb appends, so it sends
                    // Integer.MAX_VALUE, the value the time text treats as live. Other items send
                    // the thumb time converted from ms to seconds: a time of 90,000 ms becomes
                    // arg1 = 90.
                    if (position >= playbackFlow.getCount() - 1) {
                        msg.arg1 = Integer.MAX_VALUE;
                    } else {
                        msg.arg1 = (int) (curThumbInfo.time / 1000);
                    }
                    msg.arg2 = 0;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mRefreshCount = 0;
            }

        });
        playbackFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down, the crop-bar popup and the pop view close. On touch-up, the crop
                // bar replaces the play seek bar. Returning false leaves the gesture itself to the
                // CoverFlow.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(isShowTimeCropBar&&timeCropSeekBar!=null) {
                        timeCropSeekBar.dismissCtrlPopupWindow();
                    }
                    dismissPopView();
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    if(isShowTimeCropBar&&timeCropSeekBar!=null) {
                        timeCropSeekBar.setVisibility(View.VISIBLE);
                        playSeekBarLay.setVisibility(View.INVISIBLE);
                        dismissPopView();
                    }
                }
                return false;
            }
        });
        // This is a public field on CoverFlow, not a setter, so assigning it replaces any earlier
        // listener.
        playbackFlow.scrollListener = new CoverFlow.OnScrollListener() {
            @Override
            public void onScrolled() {
                mRefreshCount = 0;
            }
        };
        playbackFlowOuter.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mRefreshCount = 0;
            }
        });
        // 播放器右侧菜单
        videoOnPicMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_pic_on_video);
        videoOnPicMenu.setOnClickListener(this);
        displayModeMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_display_mode);
        displayModeMenu.setOnClickListener(this);
        videoLiveSizeMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_videoquality);
        videoLiveSizeMenu.setOnClickListener(this);
        videoCropMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_player_crop_btn);
        videoCropMenu.setOnClickListener(this);
        downFileMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_down_file);
        downFileMenu.setOnClickListener(this);
        // 2k回放菜单
        playback2KCropMenu = (RelativeLayout) mOsdRoot.findViewById(R.id.menu_palyback_2k_crop_btn);
        playback2KCropMenu.setOnClickListener(this);
        playback2KVideoQualitMenu = (LinearLayout) mOsdRoot.findViewById(R.id.menu_palyback_2k_select_qualitvideo);
        playback2KVideoQualitMenu.setOnClickListener(this);
        playback2KVideoQualitTv = (TextView) mOsdRoot.findViewById(R.id.menu_palyback_qualitvideo_tv);
        refersh2KQualitTv();
        stopShareDev = (ImageView) mOsdRoot.findViewById(R.id.stop_share_btn);
        stopShareDev.setOnClickListener(this);
        shareCameraMenu = (ImageView) mOsdRoot.findViewById(R.id.menu_share_camera);
        shareCameraMenu.setOnClickListener(this);
        shareLine = (ImageView) mOsdRoot.findViewById(R.id.share_line);
        ((TimeSeekbar) playSeekBar).setAllowTouchListener(new TimeSeekbar.AllowTouchListener() {

            @Override
            public boolean isAllowTouch() {
                // The same device choice recurs throughout the class. When the current operating
                // device is a post camera, the main device mdev supplies the state and
                // capabilities; otherwise the operating device itself does.
                Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
                if (oprdev.resStatis.isSDcardFormating) {
                    VToast.makeShort(R.string.storage_con_dev_sdcard_format_disallow);
                    return false;
                }
                return true;
            }
        });
        
        // initDisplay reads the menu views bound above, and initRemoteData starts a background
        // query whose result later updates those same views.
        initDisplay();
        //初始化远程数据
        initRemoteData();
        // 竖屏布局高度
        int resourceId= mActivity.getResources().getIdentifier("status_bar_height","dimen","android");
        statusBarHeight=mActivity.getResources().getDimensionPixelSize(resourceId);
        gpsLayoutHight= (int) mActivity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
        titleBarHeight= (int) mActivity.getResources().getDimension(R.dimen.player_live_vertical_title_height);
        ivH265Warn = (ImageView) mOsdRoot.findViewById(R.id.iv_h265_warn);
        ivH265Warn.setOnClickListener(this);
        mOsdRoot.findViewById(R.id.menu_snapshot_mode_layout).setOnClickListener(this);
        mOsdRoot.findViewById(R.id.menu_recode_mode_layout).setOnClickListener(this);
        recodeImg = (ImageView) mOsdRoot.findViewById(R.id.menu_recode_mode);
        mOsdRoot.findViewById(R.id.back_img_btn).setOnClickListener(this);
        // recodeImg is bound just above, and showRecodeState needs it. The icon starts from the
        // cached mic value until initRemoteData refreshes it.
        showRecodeState(info.isOpenMIC);
    }

    @Override
    public void timeLongUser() {
        super.timeLongUser();
        // After the base handling, reloads the recording list of the current operating device into
        // the seek bar and crop bar.
        setTimeData(AppLib.getInstance().liveMgr.getDevPlaybackList(mdev.getCurOprDev()));
    }

    private void refersh2KQualitTv(){
        // The label follows info.isSmallStreamPlaying. It is refreshed at setup, from the 2K
        // quality popup, and after an operating-device change in msgArrival.
        if(info.isSmallStreamPlaying){
            playback2KVideoQualitTv.setText(R.string.palyer_2k_palyback_qualit_of_nd);
        }else {
            playback2KVideoQualitTv.setText(R.string.palyer_2k_palyback_qualit_of_hd);
        }
    }
    
    @Override
    public void onOprDevSwitch() {
        VLog.v(TAG, "switchDev");
        if (mdev == null) {
            return;
        }
        // 切换回放管理器
        playbackMgr.unRegisterUpdateThumbListener(this);
        playbackMgr=AppLib.getInstance().liveMgr.getDevPlaybackMgr(
                mdev.getCurOprDev());
        // `info` points at the parameter block of whichever device owns the state, following the
        // post-camera rule. Later menu icons and actions read this block.
        if (mdev.getCurOprDev().isPostCamDev()) {
            info = mdev.params;
        }else{
            info = mdev.getCurOprDev().params;
        }
        // 记录当前进度对应的时间
        long currPosition=((TimeSeekbar) playSeekBar).getCurDateByProgress(lastSetPlayedProgress);

        setTimeData(AppLib.getInstance().liveMgr.getDevPlaybackList(
                mdev.getCurOprDev()));
        VLog.v(TAG, "before update lastSetPlayedProgress = "+lastSetPlayedProgress+", time = "+currPosition);
        // The progress is remapped to the nearest one on the new timeline, so the bar stays at
        // about the same wall-clock time even when the new device has no recording at exactly that
        // moment.
        lastSetPlayedProgress=((TimeSeekbar)playSeekBar).getNearbyProgressByDate(currPosition);
        playSeekBar.setProgress(lastSetPlayedProgress);
        VLog.v(TAG,"after update lastSetPlayedProgress = "+lastSetPlayedProgress+", "+ TimeUtils.formatFull(currPosition*1000, false));

        playbackMgr=AppLib.getInstance().liveMgr.getDevPlaybackMgr(
                mdev.getCurOprDev());
        // Registers with the new device's manager. Together with the unregister above, this keeps
        // exactly one registration of this controller.
        playbackMgr.registerUpdateThumbListener(this,true);
        initRemoteData();
        if (btnSwitchDevCallback !=  null) {
            btnSwitchDevCallback.callBack(curLiveMode);
        }
        // Closes the strip, any full-screen menu and the bottom dialog. If none of them was open,
        // it hides the controls.
        exitOsd(true, null);
    }
    
    private void initDisplay() {
        // In one app mode, the event, quality and display-mode menus are hidden outright. The
        // display-mode menu is also hidden for sport-type 1 models and on full-screen phones.
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
            videoOnPicMenu.setVisibility(View.GONE);
            videoLiveSizeMenu.setVisibility(View.GONE);
            displayModeMenu.setVisibility(View.GONE);
        }
        if (VerConstant.supportSportType(mdev.model) == 1 || PhoneMgr.IS_FULL_SCREEN) {
            displayModeMenu.setVisibility(View.GONE);
        }
        setDisplayModeMenu();
    }

    private void setDisplayModeMenu() {
        // On full-screen phones a non-zero display mode is pushed back to 0 on the device through
        // asynMenuAction command 3. The local value and icon change only when the device accepts.
        if (PhoneMgr.IS_FULL_SCREEN) {
            if (info.displayMode == 0) {
                return;
            }else {
                asynMenuAction(3, 0, null);
            }
        }
    }
    //判断是否显示投屏按钮
    public void initStopShareBtn() {
        if(mdev.vodRelativeDev.isSharing()){
            stopShareDev.setVisibility(View.GONE);
        }else {
            stopShareDev.setVisibility(View.GONE);
        }
    }
    private void initShareBtn() {
        if (mdev.isSupportCloudConnect()) {
            shareCameraMenu.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
        }else{
            shareCameraMenu.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新投屏按钮的图片
     */
    public void refreshShareBtn() {
        // The background query's result code is not read. Once it finishes, the icon is chosen
        // from vodRelativeDev.isPublic first and then from isShared; if neither is set, the
        // neutral icon is used.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... arg0) {
                int rst= AppLib.getInstance().vodService.querySharedUrl(mdev.vodRelativeDev);
                return rst==0;
            }

            @Override
            protected void onPostExecute(Boolean rst) {
                if (mdev.vodRelativeDev.isPublic) {
                    //所有人
                    shareCameraMenu.setImageResource(R.drawable.player_sel_share_stranger);
                } else {
                    if (mdev.vodRelativeDev.isShared) {
                        shareCameraMenu.setImageResource(R.drawable.player_sel_share_friends);
                    } else {
                        shareCameraMenu.setImageResource(R.drawable.player_sel_share_nor);
                    }
                }
            }
        });
    }
        
    @Override
    protected void handleAsynMsgExt(Message msg) {
        super.handleAsynMsgExt(msg);
        switch (msg.what) {
            case 15:
                if(msg.obj!=null) {
                    // A new list is built so that later changes to the sender's list do not alter
                    // dataHolders. The copy is shallow, so the file objects themselves are still
                    // shared.
                    List<PlaybackFileInfo> holders = new ArrayList<>();
                    holders.addAll((List<PlaybackFileInfo>)msg.obj);
                    setTimeData(holders);
                }else{
                    setTimeData(null);
                }
                break;
            case 4098:
                if(msg.obj==null){
                    break;
                }
                Bundle bundle = (Bundle)msg.obj;
                // The next file after the one at this URL is looked up. When there is none,
                // playback turns to live and the time is marked as live; otherwise the time jumps
                // to the next file's start and listeners are told which status now applies.
                DevFileInfo fileInfo=playSwitcher.playbackNextFile(bundle.getString("url"));
                if(fileInfo==null){
                    turn2LivePlay();
                    setPlaytime(Integer.MAX_VALUE, 0);
                }else{
                    setPlaytime(fileInfo.startTime, 0);
                    // A curLiveMode of 2 maps to the playback status and any other mode maps to
                    // live.
                    liveMgr.notifyMessage(
                            GlobalMsgID.PLAYBACK_NEXT_OR_LIVEPLAY,
                            curLiveMode == 2 ? ILiveStateListener.PLAYBACK_STATUS.playback
                                    : ILiveStateListener.PLAYBACK_STATUS.live);
                }
                break;
            case 16:
                if(msg.obj==null){
                    break;
                }
                try{
                    // obj must be a String holding a long. A parse or cast failure is logged and
                    // the seek is dropped.
                    long seekTimeLong = Long.parseLong((String)msg.obj);
                    replayMedia(seekTimeLong);
                }catch (Exception e){
                    VLog.e(TAG,e);
                }
                break;
            case 17:
                if(msg.obj!=null) {
                    if(mdev!=null)
                        VLog.v(TAG, "CMD_PLAYBACK_STATUS_UPDATE mdev = " + mdev.toString());
                    else
                        VLog.v(TAG,"CMD_PLAYBACK_STATUS_UPDATE mdev == null ");
                    if(((ILiveStateListener.PLAYBACK_STATUS)msg.obj).dev!=null)
                        VLog.v(TAG, "CMD_PLAYBACK_STATUS_UPDATE ((PLAYBACK_STATUS) msg.obj).dev = " + ((ILiveStateListener.PLAYBACK_STATUS) msg.obj).dev);
                    else
                        VLog.v(TAG, "CMD_PLAYBACK_STATUS_UPDATE ((PLAYBACK_STATUS) msg.obj).dev == null ");
                    // The status is applied only when it belongs to the current operating device,
                    // or when mdev is hard-associated. Any other status is logged and ignored.
                    if(mdev!=null&&(mdev.getCurOprDev().equals(((ILiveStateListener.PLAYBACK_STATUS) msg.obj).dev)||
                            mdev.isAssociateByHard())) {
                        updatePlaybackStatus((ILiveStateListener.PLAYBACK_STATUS) msg.obj, true);
                    }else{
                        VLog.v(TAG,"mdev == null || !mdev.getCurOprDev().equals(((PLAYBACK_STATUS) msg.obj).dev)");
                    }
                }
                break;
        }
    }

    @Override
    protected int getPlayBtnPauseId() {
        return R.drawable.player_sel_slide_pause;
    }

    @Override
    protected int getPlayBtnPlayId() {
        return R.drawable.player_sel_slide_play;
    }

    
    private void initRemoteData(){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            // The device is chosen when the task object is built on the caller's thread, so the
            // icons follow the device that was current at that moment even if the user switches
            // during the query.
            Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
            @Override
            protected Integer doInBackground(Object... voids) {
                RspMsg rsp = null;
                String[] params = new String[]{
                        "wdr_enable",
                        "image_quality",
                        "mic_switch",
                        "event_before_time",
                        "event_after_time",
                        "display_mode",
                        "video_download_mode",
                        "tar_download_mode",
                        "video_codec",
                        "record_resolution"
                };
                // Asks for ten parameters in one request. unpackRspMsgParams writes them into
                // `info` on the background thread, and only when faultNo is 0. Otherwise `info`
                // keeps its old values and the icons are left untouched.
                rsp = devMgr.generalQueryParams(oprdev, params);
                if (rsp.faultNo == 0) {
                    unpackRspMsgParams(rsp);
                }
                return rsp.faultNo;
            }

            @Override
            protected void onPostExecute(Integer rsp) {
                if(rsp == 0){
                    micMenu.setImageResource(info.isOpenMIC ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
                    frameVerShowView.showRecodeState(info.isOpenMIC);
                    // 事件前后拍状态
                    boolean isOnBeforeOrAfterEvent = (info.eventBefore == info.eventAfter && info.eventBefore == 0) ? false
                            : true;
                    videoOnPicMenu.setImageResource(isOnBeforeOrAfterEvent ? R.drawable.player_videoandpic_btn_pre
                            : R.drawable.player_videoandpic_btn_nor);
                    if(info.displayMode == 0 ){
                        //铺满
                        displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
                    }else{
                        displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_24_10);
                    }
                    if(mdev.getCurOprDev().isPostCamDev()){
                        displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
                    }
                    // Quality icon: the default is fhd. A device that supports quality queries
                    // maps graphicQC through setQualityViewSelect; a 2K-plus device maps 0, 1, 2
                    // to 2k-plus, 2k, fhd. The 2K/1296P block below runs after either branch. For
                    // example, a 2K device with graphicQC 1 ends on fhd. A device with neither
                    // support gets hd for 1, sd for 2, and keeps the earlier pick for 0.
                    int videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                    //视频质量对应图标
                    if(mdev.getCurOprDev().params.support_query_quality){
                        int slectIcon = setQualityViewSelect(mdev.getCurOprDev(),
                                info.graphicQC);
                        if(slectIcon != 0){
                            videoQualityIcon = slectIcon;
                        }
                    }else if(mdev.getCurOprDev().isSuport2KPlus()){
                        videoQualityIcon = R.drawable.player_sel_videoquality_2k_plus;
                        if(info.graphicQC == 1){
                            videoQualityIcon = R.drawable.player_sel_videoquality_2k;
                        }else if(info.graphicQC == 2){
                            videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                        }
                    }
                    if(oprdev.isSuport2K()||oprdev.isSuport1296P()){
                        videoQualityIcon=oprdev.isSuport2K()?R.drawable.player_sel_videoquality_2k:R.drawable.player_sel_videoquality_1296p;
                        if(info.graphicQC == 1){
                            videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                        }else if(info.graphicQC == 2){
                            videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                        }
                    }else{
                        if(info.graphicQC == 1){
                            videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                        }else if(info.graphicQC == 2){
                            videoQualityIcon = R.drawable.player_sel_videoquality_sd;
                        }
                    }
                    // A post-camera operating device always shows the hd icon, whatever the steps
                    // above chose.
                    if(mdev.getCurOprDev().isPostCamDev()){
                        videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                    }
                    videoLiveSizeMenu.setImageResource(videoQualityIcon);
                }
            }
        });
    }
    
    private void unpackRspMsgParams(RspMsg rsp){
        JSONObject jObj = null;
        // The rsp must be a JsonRspMsg. Missing integer keys read as 0 through optInt.
        jObj = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg) rsp).jsonRstData);
        info.eventBefore = jObj
                .optInt("event_before_time");
        info.eventAfter = jObj.optInt("event_after_time");
        // String values map to ints through parallel tables. image_quality high/middle/low becomes
        // 0/1/2, and asynMenuAction uses the same table in reverse when saving. video_codec h265
        // becomes 1, the value the H265 warning in onClick tests.
        info.graphicQC = JsonUtils
                .turnString2Int(jObj, "image_quality",
                        new String[]{"high", "middle", "low"}, new int[]{0, 1, 2});
        info.wdrSwitch = JsonUtils.turn2Boolean(jObj,
                "wdr_enable", "on");
        info.isOpenMIC = JsonUtils.turn2Boolean(jObj,
                "mic_switch", "on");
        info.displayMode = jObj.optInt("display_mode");
        info.video_download_mode = JsonUtils.turnString2Int(jObj
                , "video_download_mode"
                , new String[]{"na", "single", "cut"}
                , new int[]{0, 1, 2});
        info.tar_download_mode = JsonUtils.turnString2Int(jObj
                , "tar_download_mode"
                , new String[]{"na", "single", "tgz", "privateformat"}
                , new int[]{0, 1, 2, 3});
        info.video_codec = JsonUtils.turnString2Int(jObj
                , "video_codec"
                , new String[]{"na", "h265", "h264"}
                , new int[]{0, 1, 2});
        // The recording resolution string goes to setQueryQuality, which fills the per-resolution
        // values that setQualityViewSelect compares against.
        String videoQualityStr = jObj.optString("record_resolution");
        info.setQueryQuality(videoQualityStr);
    }

    @Override
    public void onStartTrackingTouchExt(SeekBar seekBar) {
        super.onStartTrackingTouchExt(seekBar);
        // Starting a drag hides the H265 warning and its popup, then opens the thumbnail strip
        // with no seek and no toast.
        mOsdRoot.findViewById(R.id.iv_h265_warn).setVisibility(View.GONE);
        closeH265WarnPopup();
        showThumbPlayback(true,false, false);
    }
    
    @Override
    public void onStopTrackingTouchExt(SeekBar seekBar) {
        // The seek bar progress becomes the playback point. The flag passed is false when the
        // device supports thumbnails and the strip has items, and true otherwise. -1L leaves the
        // date out, as showThumbPlayback also does.
        int thumbIdx = seekBar.getProgress();
        Log.v(TAG, "seek bar end...................." + thumbIdx);
        Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        boolean isReplay = oprdev.capacity.isSupportThumb && playbackFlow.getCount() > 0;
        if (isReplay) {
            updatePlaybackPoint(thumbIdx, -1L, false);
        }else {
            updatePlaybackPoint(thumbIdx, -1L, true);
        }
    }

    /**
     * Plays from the selected thumbnail. playbackDate holds the seconds last written by
     * updateTextViewWithTimeFormat. The live entry maps to the bar's maximum. A playback date maps
     * to its progress: 0 or less falls back to the current progress, and a value at the maximum
     * drops by one (1000 becomes 999) so it stays a playback point rather than the live end.
     */
    private void thumbPlayAction() {
        if (curThumbInfo != null && playbackFlow.getCount() > 0) {
            long timeDiff = Math.abs(curThumbInfo.time / 1000 - playbackDate);
            //更新拖动条的显示时间
            int progress = playSeekBar.getMax();//直播是最大值
            if (!curThumbInfo.isLive) {
                //回放，按当前回放时间更新拖动条
                progress=((TimeSeekbar)playSeekBar).getProgressByDate(playbackDate);
                if(progress<=0)
                    progress=playSeekBar.getProgress();
                if (progress >= playSeekBar.getMax())
                    progress--;
            }
            updatePlaybackPoint(progress, playbackDate, true);
            showThumbPlayback(false, false, false);
        } else {
            // With no chosen thumbnail or an empty strip, the current bar position is used
            // unchanged.
            updatePlaybackPoint(playSeekBar.getProgress(), playbackDate, true);
        }
        // Cleared in every path so that a later hidePre does not replay the same thumbnail.
        curThumbInfo = null;
    }
    
    /**
     * Width is divided by 5 in portrait (using the shorter screen side) and by 8 in landscape
     * (using the longer side). On a 1080x2340 screen, portrait gives 216x129 (216*96/160 = 129.6,
     * truncated) and landscape gives 292x175.
     */
    public void updateThumbImgSize() {
        DisplayMetrics dm = DisplayUtils.getDisplaySize(mActivity);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int or = mActivity.getResources().getConfiguration().orientation;
        int divisor = 5;
        // 横屏
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            divisor = 8;
            width = width < height ? height : width;
        } else {
            width = width > height ? height : width;
        }
        int desWidth = width / divisor;
        int desHeight = desWidth * DFT_THUMB_HEIGHT / DFT_THUMB_WIDTH;
        if (playbackFlowAdapter != null) {
            VLog.v(TAG, "updateThumbImgSize,width:" + desWidth + ",desHeight:" + desHeight);
            playbackFlowAdapter.updateImgSize(desWidth, desHeight);
        }
    }
    
    @Override
    protected void updateTextViewWithTimeFormat(TextView view, long totalSecond, int syncProgress) {
        VLog.v(TAG, "updateTextViewWithTimeFormat totalSecond :" + totalSecond);
        // A value of 0 is ignored entirely and leaves the text, playbackDate and the views
        // unchanged.
        if (totalSecond == 0) {
            return;
        }
        curTimeLayout.setVisibility(View.VISIBLE);
        playbackDate = totalSecond;
        // Live is recognised either by Integer.MAX_VALUE or by a value equal to the bar's maximum.
        // In that case the strip selects its last (live) item and the bar goes to full.
        if (totalSecond == Integer.MAX_VALUE || totalSecond == playSeekBar.getMax()) {
            view.setText(mActivity.getResources().getString(R.string.play_mode_live));
            playbackFlow.setSelection(playbackFlow.getCount() - 1);
            playSeekBar.setProgress(playSeekBar.getMax());
            if(isShowTimeCropBar&&timeCropSeekBar!=null) {
                timeCropSeekBar.setProgressMax(isLandscape);
            }
        } else {
            // With the crop bar enabled, it follows the selected thumbnail's time, converted from
            // ms to seconds and kept in thumbTime.
            if(isShowTimeCropBar&&timeCropSeekBar!=null){
                Object item = playbackFlow.getSelectedItem();
                if(item!=null) {
                    PlaybackMgr.ThumbInfo info = (PlaybackMgr.ThumbInfo) item;
                    thumbTime = info.time/1000;
                    timeCropSeekBar.setProgressByTime(thumbTime);
                }
            }
            totalSecond = Math.abs(totalSecond);
            
            // For these devices the text shows position against the total length. Position is
            // progress times the bar's date precision, clamped to allTime-1: with allTime 600, a
            // position of 600 s shows as 599 s against 600 s. With no total, the text is emptied.
            if (VerConstant.isNeDev(mdev.getCurOprDev())) {
                if (allTime > 0) {
                    long currDate=playSeekBar.getProgress()*((TimeSeekbar)playSeekBar).getDatePrec();
                    String timeString = TimeUtils.generateTime((currDate>=allTime?allTime-1:currDate) * 1000)
                            + "/" + TimeUtils.generateTime(allTime * 1000);
                    view.setText(timeString);
                } else {
                    view.setText("");
                }
            }else {
                view.setText(TimeUtils.formatFull(totalSecond*1000,false));
            }
            // A syncProgress of 1 moves the strip to the thumbnail for this time. This is skipped
            // while the manager downloads everything or the strip is empty. An index of
            // Integer.MAX_VALUE means the time is past the last recording, so the method re-enters
            // itself as live.
            if (syncProgress == 1) {
            	Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
                // 处理回放
                if(AppLib.getInstance().liveMgr.getDevPlaybackMgr(oprdev).isAllDownloading||playbackFlow.getCount() <= 0){
                    
                }else{
                    // 计算对应的时间下标位置
                    int currPostion = playbackFlow.getSelectedItemPosition();
                    int idx = playbackMgr.getIndexByTime(totalSecond*1000);
                    VLog.v(TAG,"set thumb form bar pos is :"+idx);
                    if(idx==Integer.MAX_VALUE){
                        updateTextViewWithTimeFormat(view, Integer.MAX_VALUE, syncProgress);
                    }else{
                        playbackFlow.setSelection(idx);
                    }
                }
            } else if (syncProgress == 0) {
                int pos = ((TimeSeekbar) playSeekBar).getProgressByDate(totalSecond);
                if(pos!=-1)
                    playSeekBar.setProgress(pos);
                else
                    VLog.v(TAG,"syncProgress == -1, not setProgress.");
            }
        }
    }

    /**更新显示进度*/
    private void updateProgressShowInfo(long hour, int format){
        // `hour` is in seconds, like the other time values here, and `format` is the bar progress
        // to apply. An index of Integer.MAX_VALUE replaces the time text with the live label and
        // moves both widgets to their live end.
        currTextView.setText(TimeUtils.formatFull(hour*1000,false));
        //显示时间同时同步播放时间
        int playIndex=playbackMgr.getIndexByTime(hour*1000);
        if(playIndex==Integer.MAX_VALUE){
            currTextView.setText(mActivity.getResources().getString(R.string.play_mode_live));
            playbackFlow.setSelection(playbackFlow.getCount() - 1);
            playSeekBar.setProgress(playSeekBar.getMax());
        }else{
            playbackFlow.setSelection(playIndex);
            playSeekBar.setProgress(format);
        }
    }
    
    private void handlePlaybackData(List<PlaybackFileInfo> fileInfos){
        // Called from setTimeData after dataHolders is assigned, so dataHolders and fileInfos are
        // the same list. startTime comes from the first file and allTime sums every duration: 60,
        // 120 and 30 give 210. An empty or null list resets both to 0.
        if (dataHolders == null || dataHolders.size() == 0) {
            startTime = 0;
            allTime=0;
            return;
        }
        allTime = 0;
        startTime = dataHolders.get(0).startTime;
        for (PlaybackFileInfo holder : fileInfos) {
            allTime += holder.duration;
        }
    }
    
    public void setTimeData(List<PlaybackFileInfo> fileInfos) {
        this.dataHolders = fileInfos;
        
        // The summary is computed before the playSeekBar null return, so allTime stays current
        // even before the bar exists.
        if (VerConstant.isNeDev(mdev.getCurOprDev())) {
            handlePlaybackData(fileInfos);
        }
        if(playSeekBar == null)
            return;
        // The seek bar receives the list in both branches, including null or empty. Only the
        // enabled state and the thumb-data flag differ.
        if (dataHolders == null || dataHolders.size() == 0) {
            playSeekBar.setEnabled(false);
            isPlaybackHasThumbData = false;
            ((TimeSeekbar)playSeekBar).setDataSource(dataHolders);
        } else {
            ((TimeSeekbar)playSeekBar).setDataSource(dataHolders);
            playSeekBar.setEnabled(true);
            isPlaybackHasThumbData = true;
        }
        // The crop bar takes the same list but ignores null, then the crop enable state is
        // refreshed.
        initTimeCropBar(fileInfos);
        updateVideoCropEnable(false);

    }
    
    @Override
    protected void updatePlayerPosChanged() {
        // 缩略图显示时不更新
        if (isThumbShow) {
            return;
        }
        super.updatePlayerPosChanged();
    }
    
    @Override
    public void playProgressUpdate(long pos) {
    	// 缩略图显示时不更新
    	if (isThumbShow) {
    		return;
    	}
    	super.playProgressUpdate(pos);
    }

    @Override
    protected void refreshControlBar(boolean updateThumb) {
        // 不更新时间条
        if (isThumbShow) {
            // The refresh loop keeps running by reposting itself after REFRESH_DELAY, without
            // moving the bar, until the strip closes.
            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
            return;
        }
        // Outside a user drag, each refresh advances the bar by one step, capped at the maximum:
        // with max 1000, progress 999 becomes 1000 and then stays at 1000.
        if(!isPlaySeekDrag) {
            int progress = playSeekBar.getProgress() + 1;
            if (progress > playSeekBar.getMax()) {
                progress = playSeekBar.getMax();
            }
            playSeekBar.setProgress(progress);
        }
        super.refreshControlBar(updateThumb);
    }
    
    @Override
    protected void updateViewPlayStatus(AbsMediaPlayerLib.PLAYER_STATUS playStatus) {
        super.updateViewPlayStatus(playStatus);
        // Re-derives the seek bar's enabled state and the thumb-data flag from dataHolders after
        // each player status change.
        if (dataHolders == null || dataHolders.size() == 0) {
            playSeekBar.setEnabled(false);
            isPlaybackHasThumbData = false;
        } else {
            playSeekBar.setEnabled(true);
            isPlaybackHasThumbData = true;
        }
        updateVideoCropEnable(false);

        super.updateViewPlayStatus(playStatus);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the click is dispatched by view id. Some ids are compared
        // against bound views, so those views must be bound before any click arrives.
        super.onClick(v);
        if (v.getId() == R.id.player_menu_rec) {
            // 录像操作
            doRecordOperate();
        }
        else if(v.getId()==R.id.thumb_close){
            // 退出fling控制
            if (!exitOsd(true, null)) {
                // The warning needs the device's video_codec to be 1 (h265 in unpackRspMsgParams'
                // table) and the phone decode mode to be SF_DECODE. Orientation 1 is portrait,
                // where the vertical frame view shows it; otherwise the icon and popup are used.
                if ((curLiveMode == 2 && mdev.params.video_codec == 1
                        && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE&&isPlaybackH265Video())
                        || (mdev.params.video_codec == 1
                                    && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE)) {
                    if (mActivity.getResources().getConfiguration().orientation == 1) {
                        frameVerShowView.showH265Warn();
                    } else {
                        ivH265Warn.setVisibility(View.VISIBLE);
                        showH265WarnPopup();
                    }
                }
            }
        }else if(v.getId()==R.id.stop_share_btn) {
            stopDeviceVodSate();
        }else if (v.getId() == R.id.menu_share_camera) {
            createShareCameraDlg();
        }else if(v.getId()==downFileMenu.getId()){
            // With single-file download, the playback video list opens for this camera. Otherwise
            // the bottom download dialog is built on first use and shown.
            if(isOneFileDown()){
                Intent intent = new Intent(mActivity, PlaybackVideoListActivity.class);
                int cameraId = VAlbum.getIdByDevice(mdev);
                intent.putExtra("extra_uuid", mdev.devUuid);
                intent.putExtra("extra_bssid",mdev.bssid);
                intent.putExtra("file_list_key",cameraId);
                intent.putExtra("is_special_config_cam",true);
                intent.putExtra("is_from_camerasfragment",true);
                mActivity.startActivity(intent);
            }else {
                initButtomMenu();
                if (bottomDlg != null) {
                    bottomDlg.show();
                }
            }
        }else if (v.getId() == displayModeMenu.getId()) {
            if(mdev.getCurOprDev().isPostCamDev())
                return;
            // In this build, the default_user binding is refreshed in the background first. The
            // menu opens only when this phone is bound; otherwise a toast tells the user whether
            // the device has no main user or another main user. The quality and mic menus below
            // follow the same pattern.
            if(GlobalConfig.isVolvoVersion()){
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... arg0) {
                        return updateDefaultUser();
                    }
                    @Override
                    protected void onPostExecute(Integer rst) {
                        if(!mdev.isBinded() && !mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_no_main_user_tip_text);
                        }else if(!mdev.isBinded() && mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_not_main_user_tip_text);
                        }else{
                            showDisplayModeFullScreen();
                        }
                    }
                });
            }else {
                showDisplayModeFullScreen();
            }
        } else if(v.getId()==videoLiveSizeMenu.getId()){
            if(mdev.getCurOprDev().isPostCamDev())
                return;
            // For two models matched by name, switching quality is refused during playback
            // (curLiveMode 2).
            if(curLiveMode== 2 && ("BelteTix miniONE".equals(VerConstant.modeMatchMethod(mdev)) || "BelteTix mix3".equals(VerConstant.modeMatchMethod(mdev)))){
                VToast.makeShort(mActivity.getString(R.string.in_playback_unsupport_switch));
                return;
            }
            if(GlobalConfig.isVolvoVersion()){
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... arg0) {
                        return updateDefaultUser();
                    }
                    @Override
                    protected void onPostExecute(Integer rst) {
                        if(!mdev.isBinded() && !mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_no_main_user_tip_text);
                        }else if(!mdev.isBinded() && mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_not_main_user_tip_text);
                        }else{
                            showGraphicViewFullScreen();
                        }
                    }
                });
            }else {
                showGraphicViewFullScreen();
            }
        } else if (v.getId() == R.id.menu_palyback_2k_select_qualitvideo) {
            String[] items = mActivity.getResources().getStringArray(R.array.video_qualit_for_playback);
            final MSimpleListAdapter adapter = new MSimpleListAdapter(mActivity, items,
                    R.layout.player_sub_menu_line, info.isSmallStreamPlaying ? 1 : 0);
            View popContent = View.inflate(mActivity, R.layout.menu_2k_videoqualit_select, null);
            final ListView listView = (ListView) popContent.findViewById(R.id.select_item_view);
            listView.setAdapter(adapter);
            menuPopWindow = new PopupView().showActionWindow(mActivity, playback2KVideoQualitMenu,
                    popContent, 0, 10);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Choosing the option already in use does nothing. Any other choice flips the
                    // flag, updates the label and asks the host to replay. This assumes the host
                    // activity is a LivePlayerActivity.
                    if (info.isSmallStreamPlaying && position == 1 || !info.isSmallStreamPlaying && position == 0) {
                        return;
                    }
                    adapter.setCheckedItem(position);
                    if (position == 1) {
                        info.isSmallStreamPlaying = true;
                        playback2KVideoQualitTv.setText(R.string.palyer_2k_palyback_qualit_of_nd);
                    } else {
                        info.isSmallStreamPlaying = false;
                        playback2KVideoQualitTv.setText(R.string.palyer_2k_palyback_qualit_of_hd);
                    }
                    ((LivePlayerActivity) mActivity).isSwitchResolution = true;
                    ((LivePlayerActivity) mActivity).playDeviceByMediaCtrller(mdev.getCurOprDev());
                    menuPopWindow.dismiss();
                }
            });
        }else if (v.getId() == videoOnPicMenu.getId()) {
            GeneralParam param = new GeneralParam();
            // Toggles event capture: when both times are 0, both are set to 5; otherwise both are
            // set to 0. asynMenuAction command 14 saves the change, and its onPostExecute applies
            // the same toggle locally once the device accepts.
            if(info.eventBefore == 0 && info.eventAfter == 0){
                param.intParam.put("event_before_time", 5);
                param.intParam.put("event_after_time", 5);
            }else{
                param.intParam.put("event_before_time", 0);
                param.intParam.put("event_after_time", 0);
            }
            asynMenuAction(14, 0, param);
        }else if (v.getId() == R.id.menu_player_mic) {
            if(GlobalConfig.isVolvoVersion()){
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... arg0) {
                        return updateDefaultUser();
                    }
                    @Override
                    protected void onPostExecute(Integer rst) {
                        if(!mdev.isBinded() && !mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_no_main_user_tip_text);
                        }else if(!mdev.isBinded() && mdev.isOtherBinded()){
                            VToast.makeLong(R.string.device_setting_not_main_user_tip_text);
                        }else{
                            GeneralParam param = new GeneralParam();
                            param.strParam.put("mic_switch", info.isOpenMIC ? "off" : "on");
                            asynMenuAction(9, 0, param);
                        }
                    }
                });
            }else {
                GeneralParam param = new GeneralParam();
                param.strParam.put("mic_switch", info.isOpenMIC ? "off" : "on");
                asynMenuAction(9, 0, param);
            }
        }else if(v.getId()==R.id.iv_h265_warn){
            // Tapping the icon toggles the popup. isCloseWarn remembers a tap that closed it, so
            // showH265WarnPopup stays silent until the icon is tapped again.
            if(h265WarnPopupWindow!=null&&h265WarnPopupWindow.isShowing()) {
                isCloseWarn = true;
                closeH265WarnPopup();
            }else{
                isCloseWarn=false;
                showH265WarnPopup();
            }
        }
        else if(v.getId()==R.id.menu_player_crop_btn||v.getId()==videoCropBtn.getId()||v.getId()==playback2KCropMenu.getId()){
            // Cropping needs thumbnail data. The crop screen starts at the seek bar's current
            // date, and SINGLE_TOP reuses an existing crop screen that is already on top.
            if(isPlaybackHasThumbData) {
                hide(true);
                Intent intent = new Intent(mActivity, VideoCropActivity.class);
                
                intent.putExtra("extra_uuid", mdev.devUuid);
                intent.putExtra("extra_bssid", mdev.bssid);
                intent.putExtra("VideoCropActivity_time_thumb_initial",((TimeSeekbar)playSeekBar).getCurDate());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivity.startActivity(intent);
            }else{
                // The toast appears only for a known-empty list; a null list shows nothing.
                if(dataHolders!=null&&dataHolders.isEmpty()){
                    VToast.makeLong(R.string.camera_no_playback_files_tip);
                }
            }
        }
        else if(v.getId()==R.id.menu_recode_mode_layout) {
            setSwitchMic();
        }
    };
    
    /**显示回放模式*/
    private void showDisplayMode() {
        // Lists the display modes with the current mode checked. Choosing the current mode does
        // nothing; any other choice saves the list position as display_mode through command 3.
        final MSimpleListAdapter adapter = new MSimpleListAdapter(mActivity,
                R.array.display_modes, R.layout.player_sub_menu_line,
                info.displayMode);
        ListView listView = (ListView) View.inflate(mActivity, R.layout.comm_listview_layout, null);
        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.comm_dark_black_bg);
        menuPopWindow = new PopupView().showActionWindow(mActivity,
        		displayModeMenu, listView, 1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id) {
            	if(position == info.displayMode){
            		return;
            	}
                adapter.setCheckedItem(position);
                asynMenuAction(3, position, null);
            }
        });
    }

    /**显示质量对比度*/
    private void showGraphicView() {
    	String[] gquralitys = mActivity.getResources().getStringArray(R.array.graphic_level_hd);
    	// The level list depends on resolution support: a 2K table, a 1296P table, or the HD
    	// default. The list position is sent as graphicQC through command 5, where 0, 1, 2 become
    	// high, middle, low.
    	Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        if(oprdev.isSuport2K()){
        	gquralitys = mActivity.getResources().getStringArray(R.array.graphic_level_2k);
        }else if(oprdev.isSuport1296P()){
        	gquralitys = mActivity.getResources().getStringArray(R.array.graphic_level_1296p);
        }
        final MSimpleListAdapter qclevelAdapter = new MSimpleListAdapter(mActivity,
        		gquralitys, R.layout.player_sub_menu_line,
                info.graphicQC);
        ListView gqView = (ListView) View.inflate(mActivity, R.layout.comm_listview_layout, null);
        gqView.setAdapter(qclevelAdapter);
        gqView.setBackgroundResource(R.drawable.comm_dark_black_bg);
        menuPopWindow = new PopupView().showActionWindow(mActivity,
        		videoLiveSizeMenu, gqView, 1);
        gqView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(position == info.graphicQC){
            		return;
            	}
            	qclevelAdapter.setCheckedItem(position);
            	asynMenuAction(5, position, null);
            }
        });
    }

    private void showGraphicViewFullScreen(){
        // Hides the OSD menu and hands the current quality value to the surface frame, which shows
        // its own selector.
        setOsdMenuVisibile(false);
        if(playerFrameLayout!=null&&playerFrameLayout.frameVerShow!=null){
            playerFrameLayout.frameSurface.showGraphicView(info.graphicQC);
        }
    }
    private void showDisplayModeFullScreen(){
        // Same as the quality selector, but the surface frame shows the display-mode selector with
        // the current mode.
        setOsdMenuVisibile(false);
        if(playerFrameLayout!=null&&playerFrameLayout.frameVerShow!=null){
            playerFrameLayout.frameSurface.showDisplayMode(info.displayMode);
        }
    }

    /**
     * Runs on a background thread. A disconnected device returns 0 without a query. One retry
     * follows a failed query. A changed default_user, read as " " when the key is missing, is
     * stored in bindedPhoneFlag and broadcast. Callers decide from isBinded/isOtherBinded and do
     * not read the return value.
     */
    private Integer updateDefaultUser(){
        if(!mdev.isConnected){
            return 0;
        }
        String[] methodKeys = new String[]{"default_user"};
        RspMsg rstMsg = devMgr.generalQueryParams(mdev, methodKeys);
        if (rstMsg.faultNo != 0) {
            rstMsg = devMgr.generalQueryParams(mdev,
                    methodKeys);
        }
        if (rstMsg.faultNo == 0) {
            JSONObject json = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg)rstMsg).jsonRstData);
            String binded_vsapp_d = json.optString("default_user", " ");
            if(!binded_vsapp_d.equals(mdev.bindedPhoneFlag)){
                mdev.bindedPhoneFlag = binded_vsapp_d;
                devMgr.notifyMessage(GlobalMsgID.DEVICE_BINDED_PHONE_CHANGE,
                        mdev);
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void showPre() {
    	// Outside preview mode, playbackDate and the bar are synced to the player's time before
    	// the base shows the controls, so the first text reflects the real position.
    	if(!isPreviewMode()){
    		playbackDate=getPlayTime();
            ((TimeSeekbar)playSeekBar).setProgressByDate(playbackDate);
    	}
    	super.showPre();
        // The controls always open with the strip closed, then every menu icon is refreshed from
        // `info`.
        showThumbPlayback(false,false, false);

        micMenu.setImageResource(info.isOpenMIC ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
        // 事件前后拍状态
        boolean isOnBeforeOrAfterEvent = (info.eventBefore == info.eventAfter && info.eventBefore == 0) ? false
                : true;
        videoOnPicMenu.setImageResource(isOnBeforeOrAfterEvent ? R.drawable.player_videoandpic_btn_pre
                : R.drawable.player_videoandpic_btn_nor);
        if(info.displayMode == 0 ){
            //铺满
            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
        }else{
            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_24_10);
        }
        if(mdev.getCurOprDev().isPostCamDev()){
            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
        }
        // Same icon choice as in initRemoteData, except that the 2K/1296P mapping here applies
        // only to devices without query support and without 2K-plus support.
        int videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
        Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        //视频质量对应图标
        if(oprdev.params.support_query_quality){
            int slectIcon = setQualityViewSelect(oprdev,
                    info.graphicQC);
            if(slectIcon != 0){
                videoQualityIcon = slectIcon;
            }
        }else if(oprdev.isSuport2KPlus()){
            videoQualityIcon = R.drawable.player_sel_videoquality_2k_plus;
            if(info.graphicQC == 1){
                videoQualityIcon = R.drawable.player_sel_videoquality_2k;
            }else if(info.graphicQC == 2){
                videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
            }
        }else {
            if(oprdev.isSuport2K()||oprdev.isSuport1296P()){
                videoQualityIcon=oprdev.isSuport2K()?R.drawable.player_sel_videoquality_2k:R.drawable.player_sel_videoquality_1296p;
                if(info.graphicQC == 1){
                    videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                }else if(info.graphicQC == 2){
                    videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                }
            }else{
                if(info.graphicQC == 1){
                    videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                }else if(info.graphicQC == 2){
                    videoQualityIcon = R.drawable.player_sel_videoquality_sd;
                }
            }
        }
        if(mdev.getCurOprDev().isPostCamDev()){
            videoQualityIcon = R.drawable.player_sel_videoquality_hd;
        }
        videoLiveSizeMenu.setImageResource(videoQualityIcon);
        if(playerFrameLayout != null){
            playerFrameLayout.updateFrameOsdShow(true);
        }
    }

    
    /**
     * 显示快捷回放
     */
    public void showThumbPlayback(boolean show, boolean isSeekTo, boolean pm) {
        // Close path: runs when show is false or there is no thumbnail data. pm asks for a toast
        // about missing files. The crop bar is reset and hidden behind the play seek bar, and the
        // chosen thumbnail is cleared.
        if (!show || !isPlaybackHasThumbData) {
            if(pm) {
                VToast.makeLong(R.string.camera_no_playback_files_tip);
            }
            refreshThumbShow(false, false);
            if(isShowTimeCropBar&&timeCropSeekBar!=null){
                setTimeCropSeekBarMax();
                timeCropSeekBar.setVisibility(View.INVISIBLE);
                playSeekBarLay.setVisibility(View.VISIBLE);
            }
            curThumbInfo= null;
            return;
        }
        Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        // Devices without thumbnail support never open the strip. Opening is also skipped when the
        // strip is already shown.
        if (!oprdev.capacity.isSupportThumb) {
            return;
        }
        if(!isThumbShow) {
            if (playbackFlow.getCount() <= 0) {
                // With an empty strip, only the time layout appears, because refreshThumbShow is
                // told the action came from the user while show is false.
                refreshThumbShow(false, true);
            } else {
                refreshThumbShow(true, true);
                // A progress of 0 is taken as unset and replaced by the bar's current progress
                // before the playback point is updated.
                if(lastSetPlayedProgress==0)
                    lastSetPlayedProgress=playSeekBar.getProgress();
                updatePlaybackPoint(lastSetPlayedProgress, -1L, false);
                //判断下载
                if( isSeekTo && !AppLib.getInstance().liveMgr.getDevPlaybackMgr(oprdev).isAllDownloading )
                    updateProgressShowInfo(
                            (int) ((TimeSeekbar)playSeekBar)
									.getCurDateByProgress(lastSetPlayedProgress == Integer.MAX_VALUE ? playSeekBar.getMax()
											: lastSetPlayedProgress),
                            lastSetPlayedProgress);
            }
        }
    }
    
    @Override
    public void hidePre(boolean skipAnim) {
        super.hidePre(skipAnim);
        // An animated hide while the strip shows a chosen thumbnail, with the activity visible,
        // plays that thumbnail before the strip closes.
        if (curThumbInfo != null && !skipAnim && mActivity.isActivityShow() && isThumbShow) {
            thumbPlayAction();
        }
        refreshThumbShow(false, false);
        curThumbInfo = null;
        if(playerFrameLayout != null){
            playerFrameLayout.updateFrameOsdShow(false);
        }
        if(isShowTimeCropBar&&timeCropSeekBar!=null) {
            timeCropSeekBar.dismissCtrlPopupWindow();
        }
    }

    @Override
    public void updateThumb(List<PlaybackMgr.ThumbInfo> infos) {
        // Builds the strip's items from the manager's list and applies them through uiHandler
        // posts.
        VLog.v(TAG, "updateThumb: " + infos.size()+"play seekbar max:"+playSeekBar.getMax());
        final PlaybackMgr.ThumbInfo[] imgs;
        int size = infos.size();
        if (infos.size() > 0) {
            // The array has one extra slot, so toArray writes a null after the list items. That
            // slot is then replaced by a live entry with time Integer.MAX_VALUE: 3 thumbnails give
            // 4 items, with live at index 3.
            imgs = infos.toArray(new PlaybackMgr.ThumbInfo[size + 1]);
            PlaybackMgr.ThumbInfo lastInfo = new PlaybackMgr.ThumbInfo("/assets/live_thumb.png", Integer.MAX_VALUE);
            lastInfo.isLive = true;
            imgs[size] = lastInfo;
            isPlaybackHasThumbData = true;
        } else {
            imgs = new PlaybackMgr.ThumbInfo[0];
            isPlaybackHasThumbData = false;
        }
        updateVideoCropEnable(false);
        
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The previous selection is read before the adapter swaps its images. The nested
                // post then restores a position for the same time once the update is processed.
                // With no previous selection, the last (live) item is selected.
                Object item=playbackFlow.getSelectedItem();
                playbackFlowAdapter.updateImges(imgs);
                //如果之前已经选择了1个，则定位去该位置
                if(item!=null&&uiHandler!=null){
                    final Object fitem=item;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int newPos=playbackFlowAdapter.getPositionByTime(((PlaybackMgr.ThumbInfo)fitem).time);
                            playbackFlow.setSelection(newPos, false);
                        }
                    });
                    
                }else
                    playbackFlow.setSelection(imgs.length - 1, false);
            }
        });
    }
    
    public void asynMenuAction(final int cmd, final int param, final GeneralParam genParam) {
        // Image-quality changes pass a frequency check first; when it fails, a toast is posted and
        // nothing is sent. For devices that cannot switch quality, the switch time is recorded so
        // the next check can enforce the gap.
        if(cmd == 5){
            if(!VerConstant.isAllowSwitchImageQualityNow(mdev)){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VToast.makeLong(R.string.not_switch_frequency);
                    }
                });
                return;
            }
            if(VerConstant.isUnSupportSwitchImageQuality(mdev)) {                
                VerConstant.setLastSwitchImageQuality(System.currentTimeMillis());
            }
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                int res = 0;
                // Commands: 3 saves display_mode from param, 5 saves image_quality (param 1
                // becomes "middle"), and 9 and 14 save the caller's GeneralParam unchanged. Any
                // other command sends nothing and reports success.
                switch (cmd) {
                    case 3:
                        GeneralParam genPatam = new GeneralParam();
                        genPatam.intParam.put("display_mode", param);
                        res = devMgr.generalSaveParams(mdev.getCurOprDev(), genPatam).faultNo;
                        break;
                    case 5:
                        GeneralParam genparms = new GeneralParam();
                        String strQcLevel = JsonUtils.turnInt2String(param,
                                new int[]{0, 1, 2}, new String[]{"high", "middle", "low"});
                        genparms.strParam.put("image_quality", strQcLevel);
                        res = devMgr.generalSaveParams(mdev.getCurOprDev(), genparms).faultNo;
                        break;
                    case 9:
                        res = devMgr.generalSaveParams(mdev.getCurOprDev(), genParam).faultNo;
                        break;
                    case 14:
                        res = devMgr.generalSaveParams(mdev.getCurOprDev(), genParam).faultNo;
                        break;
                } 
                // A successful quality save also tells liveMgr the new level, still on the
                // background thread.
                if(res == 0){
                    if(cmd == 5){
                        AppLib.getInstance().liveMgr.notifyResRatioChanged(param);
                    }
                }

                return res;
            }

            @Override
            protected void onPostExecute(Integer rst) {
                // Any menu popup is closed once the request completes, whether it succeeded or
                // failed.
                if(menuPopWindow !=null){
                    menuPopWindow.dismiss();
                    menuPopWindow =null;
                }
                int msgId = -1;
                DeviceParamInfo oprParamInfo = null;
                if (mdev.getCurOprDev().isPostCamDev()) {
                    oprParamInfo = mdev.params;
                } else {
                    oprParamInfo = mdev.getCurOprDev().params;
                }
                // Local parameters and icons change only after the device accepts the change. The
                // param block is chosen by the post-camera rule so it matches what the icons read.
                if (rst == 0) {
                    if (cmd == 3) {
                        oprParamInfo.displayMode = param;
                        if(oprParamInfo.displayMode == 0 ){
                            //铺满
                            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
                        }else{
                            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_24_10);
                        }
                        if(mdev.getCurOprDev().isPostCamDev()){
                            displayModeMenu.setImageResource(R.drawable.player_sel_displaymode_16_9);
                        }
                    }else if (cmd == 5) {
                        oprParamInfo.graphicQC = param;
                        int videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                        //视频质量对应图标
                        if(mdev.getCurOprDev().params.support_query_quality){
                            int slectIcon = setQualityViewSelect(mdev.getCurOprDev(),
                                    oprParamInfo.graphicQC);
                            if(slectIcon != 0){
                                videoQualityIcon = slectIcon;
                            }
                        }else if(mdev.getCurOprDev().isSuport2KPlus()||(mdev.getCurOprDev().isPostCamDev()&&mdev.isSuport2KPlus())){
                            videoQualityIcon = R.drawable.player_sel_videoquality_2k_plus;
                            if(oprParamInfo.graphicQC == 1){
                                videoQualityIcon = R.drawable.player_sel_videoquality_2k;
                            }else if(oprParamInfo.graphicQC == 2){
                                videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                            }
                        }else {
                            if(mdev.getCurOprDev().isSuport2K()||mdev.getCurOprDev().isSuport1296P()||(mdev.getCurOprDev().isPostCamDev()&&mdev.isSuport2K())){
                                videoQualityIcon=mdev.getCurOprDev().isSuport2K()?R.drawable.player_sel_videoquality_2k:R.drawable.player_sel_videoquality_1296p;
                                if(oprParamInfo.graphicQC == 1){
                                    videoQualityIcon = R.drawable.player_sel_videoquality_fhd;
                                }else if(oprParamInfo.graphicQC == 2){
                                    videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                                }
                            }else{
                                if(oprParamInfo.graphicQC == 1){
                                    videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                                }else if(oprParamInfo.graphicQC == 2){
                                    videoQualityIcon = R.drawable.player_sel_videoquality_sd;
                                }
                            }
                        }
                        if(mdev.getCurOprDev().isPostCamDev()){
                            videoQualityIcon = R.drawable.player_sel_videoquality_hd;
                        }
                        videoLiveSizeMenu.setImageResource(videoQualityIcon);
                    }else if(cmd == 14){
                        // The local toggle is decided by eventBefore alone: 0 becomes 5/5 and any
                        // other value becomes 0/0. The toast text follows the new state.
                        if (oprParamInfo.eventBefore == 0){
                            oprParamInfo.eventAfter = 5;
                            oprParamInfo.eventBefore = 5;
                        }else {
                            oprParamInfo.eventAfter = 0;
                            oprParamInfo.eventBefore = 0;
                        }
                        videoOnPicMenu.setImageResource(oprParamInfo.eventBefore != 0 ? R.drawable.player_videoandpic_btn_pre
                                : R.drawable.player_videoandpic_btn_nor);
                        msgId = oprParamInfo.eventBefore != 0 ? R.string.comm_msg_set_videoandimg_success
                                : R.string.comm_msg_set_videoandimg_unset_success;
                    }else if(cmd == 9){
                        // The mic flag is flipped rather than set, so it stays correct only if it
                        // matched the device before the request.
                        oprParamInfo.isOpenMIC = !oprParamInfo.isOpenMIC;
                        micMenu.setImageResource(oprParamInfo.isOpenMIC ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
                    }
                } else {
                    msgId = R.string.comm_msg_set_failed;
                }
                if (msgId != -1) {
                    VToast.makeShort(msgId);
                }
            }
        });
    }
    
    @Override
    protected void intoSettingViewAction(Device dev) {
		// A null device is ignored. Otherwise the settings screen opens for that device's uuid and
		// bssid.
		if (dev == null)
			return;
        Intent intent = new Intent(mActivity,
                DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", dev.devUuid);
        intent.putExtra("extra_bssid", dev.bssid);
        mActivity.startActivity(intent);
    }
    
    @Override
    public void createShareCameraDlg() {
        // The connected device decides whether the share-with-friends cover is shown: it appears
        // only when the device exists and is not data-directional.
        Device dev = devMgr.getCurConnectDev();
        final ShareCameraDialog dialog = new ShareCameraDialog(mActivity, dev);
        if (dev != null && !dev.isDataDirectional()) {
            dialog.setCoverShareFrdsVisibiliby(true);
        }else{
            dialog.setCoverShareFrdsVisibiliby(false);
        }
        dialog.show();
    }
    
    private int setQualityViewSelect(Device device, int graphicQC){
        // Compares graphicQC, as a decimal string, with the second element of each resolution
        // entry, from highest to lowest; the first match wins. 0 means no match, and callers then
        // keep their default icon.
        if (("" + graphicQC).equals(device.params.P_1600[1])) {
            return R.drawable.player_sel_videoquality_2k_plus;
        } else if(("" + graphicQC).equals(device.params.P_1440[1])){
            return R.drawable.player_sel_videoquality_2k;
        } else if(("" + graphicQC).equals(device.params.P_1296[1])){
            return R.drawable.player_sel_videoquality_1296p;
        } else if(("" + graphicQC).equals(device.params.P_1080[1])){
            return R.drawable.player_sel_videoquality_fhd;
        } else if(("" + graphicQC).equals(device.params.P_720[1])){
            return R.drawable.player_sel_videoquality_hd;
        } else if (("" + graphicQC).equals(device.params.P_480[1])){
            return R.drawable.player_sel_videoquality_sd;
        }
        return 0;
    }
    
    @Override
    public void onPerformClick(View v, VCallBack callback) {
        // Clicks performed from outside are forwarded to the real menu views, so they go through
        // onClick's checks.
        super.onPerformClick(v, callback);
        if (v.getId() == R.id.menu_share_camera) {
            shareCameraMenu.performClick();
        }
        else if (v.getId() == R.id.menu_down_new||v.getId()==R.id.circle_video_layout) {
            downFileMenu.performClick();
        }
    }
    
    /**
     * 停止投屏
     */
    @Override
    public void stopDeviceVodSate() {
        Device dev = devMgr.getCurConnectDev();
        // The control call runs on the caller's thread. Success shows a toast; a failure is
        // silent.
        int rst= AppLib.getInstance().vodService.controlTopvdnLive(dev.vodRelativeDev,true);
        //停止投屏
        if(rst==0){
            VToast.makeShort(R.string.device_share_camera_stop_success);
        }
    }

    
    @Override
    public void snapshot() {
        
        // Capture is refused with a toast for devices that fail the V3 check, and when no SD card
        // is available.
        if(VerConstant.isLowerDdpCamV3(mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev())){
            VToast.makeShort(R.string.down_capture_ddp_need_v3);
            return;
        }
        
        if (!CommonUtil.sdCardIsAvailable()) {
            VToast.makeLong(R.string.no_sdcard_des);
            return;
        }
        //打点
        AppLib.getInstance().fcMgr.updateData("appPicture");
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String localFile = "";
            Device capdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
            // The file name is "A_" or "B_" (B for a post camera) followed by a yyyyMMddHHmmss
            // timestamp and ".jpg". It is built in onPreExecute on the UI thread, under the
            // capture device's storage path.
            String preName = mdev.getCurOprDev().isPostCamDev() ? "B_" : "A_";

            @Override
            protected void onPreExecute() {
                localFile = StorageMgr.getTrunkPath(capdev, 0) + preName + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            }

            @Override
            protected Integer doInBackground(Object... arg0) {
                // In live mode (curLiveMode 1) the device takes the picture, and its callback
                // forwards the result as CMD_DOWN_CAPTURE. In other modes the player writes the
                // current frame to localFile. Success requires both a true result and an existing
                // file, which is then registered with the local resources.
                if(curLiveMode == 1){
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE));
                    return AppLib.getInstance().liveMgr.captureImg(mdev.getCurOprDev(), new VCallBack() {
                        @Override
                        public Object callBack(Object obj) {
                            Message msg = Message.obtain();
                            msg.what = CMD_DOWN_CAPTURE;
                            msg.obj = obj;
                            uiHandler.sendMessage(msg);
                            return obj;
                        }
                    }).faultNo;
                }else {
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT));
                    boolean rst = mpLib.snapshot(localFile);
                    File downedFile = new File(localFile);
                    VLog.v(TAG,"snapshot:rst="+rst+","+localFile+",downedFile.exists()"+downedFile.exists());
                    if (rst && downedFile.exists()) {
                        AppLib.getInstance().localResMgr.saveDownFile(downedFile, false, capdev);
                        return 0;
                    }
                    return -1;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                // The captured thumbnail is shown only for local snapshots outside live mode, and
                // only while the activity is visible and not finishing.
                if(result != 0 ){
                    VToast.makeLong(R.string.snapshot_failed);
                }else if(curLiveMode != 1){
                        if(mActivity.isActivityShow()&&!mActivity.isFinishing())
                            ((AbsPlayerActivity) mActivity).showCaptureThumb(localFile);
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS));
                }else{
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS));
                }

            }
        });
    }
    
    // 切换缩略图列表与控制区的显示
    public void refreshThumbShow(final boolean show, final boolean isUser) {
        // With the custom build flag set, the strip is never toggled and the layout is left
        // untouched.
        if (GlobalConfig.isCustomJac) {
            return;
        }
        Device oprdev = mdev.getCurOprDev();
        // The time layout shows only for user-triggered calls while the SD card is not formatting.
        if(isUser && !oprdev.resStatis.isSDcardFormating){
            curTimeLayout.setVisibility(View.VISIBLE);
        }else{
            curTimeLayout.setVisibility(View.GONE);
        }
        final boolean isFormat = oprdev.resStatis.isSDcardFormating;
        // Formatting the SD card forces the strip closed. The strip and the normal OSD content
        // replace each other, and isThumbShow records which one is visible.
        if(show && !isFormat) {
            isThumbShow = true;
            osdContentLayout.setVisibility(View.GONE);
            playbackFlowOuter.setVisibility(View.VISIBLE);
        } else {
            isThumbShow = false;
            osdContentLayout.setVisibility(View.VISIBLE);
            playbackFlowOuter.setVisibility(View.GONE);
        }
        if(playerFrameLayout != null && playerFrameLayout.frameVerShow != null){
            playerFrameLayout.frameVerShow.updateTitleBarShow(!isThumbShow);
        }
        if (!GlobalConfig.isCustomJac) {
            // The right-side menu is visible only in landscape with the strip closed.
            // onGpsStatusChange applies the same rule.
            ctrlMenuRight.setVisibility(!isThumbShow && isLandscape ? View.VISIBLE : View.GONE);
        }
        updateOsdRootLayout();
    };
    
    
    @Override
    public void updateRecordMenuStatus(boolean isRec) {
        super.updateRecordMenuStatus(isRec);
        // Switches the record button between its stop and record icons.
        recActionMenu.setImageResource(isRec ? R.drawable.player_sel_rec_stop
                : R.drawable.player_sel_rec);
    }
    
    @Override
    public void updateRecordPlayMenu() {
        super.updateRecordPlayMenu();
        Device dev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
        //设置录影菜单按钮
        if(playerFrameLayout != null){
            playerFrameLayout.setCurOprDevice(dev);
            playerFrameLayout.updateFrameOsdShow(isShowing());
        }
        
        // Devices with a record switch show the record button instead of the play button in live
        // mode (curLiveMode 1), and the reverse in other modes.
        if (FeatureSupportChecker.isSuporRecordSwitch(dev)) {
            playButton.setVisibility(curLiveMode == 1?View.GONE:View.VISIBLE);
            recActionMenu.setVisibility(curLiveMode != 1?View.GONE:View.VISIBLE);
        }
    }
    
    /**
     * 执行录像操作
     */
    private void doRecordOperate() {
        // 由于是双向切换，所以取反
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>(){
            Device oprdev = mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev();
            @Override
            protected void onPreExecute() {
                // 立刻反应
                updateRecordMenuStatus(oprdev.recordInfo.isStarted ? false : true);
            }
            @Override
            protected Integer doInBackground(Object... args) {
                return liveMgr.recordOperate(oprdev,
                        oprdev.recordInfo.isStarted ? 0 : 1).faultNo;
            }
            @Override
            protected void onPostExecute(Integer rsp) {
                updateRecordMenuStatus(oprdev.recordInfo.isStarted ? true : false);
            }
        });
    }
    
    @Override
    public void destroy() {
        super.destroy();
        // Undoes every registration made in initControllerViewExt, and for the thumbnail listener,
        // the one made by the last device switch.
        playbackMgr.unRegisterUpdateThumbListener(this);
        AppLib.getInstance().liveMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegister(this);
    }
    
    @Override
    public boolean msgArrival(int what, Object arg) {
        // Returns true without handling when the activity is finishing or the handler is gone;
        // handled messages return false.
        if (mActivity.isFinishing() || uiHandler == null) {
            return true;
        }
        switch (what) {
            case GlobalMsgID.DEVICE_NEW_CAPTURE_COMING :
                Message msg = Message.obtain();
                msg.what=CMD_DOWN_CAPTURE;
                msg.obj= arg;
                uiHandler.sendMessage(msg);
                break;
            case GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE:
                // On an operating-device change, `info` is repointed by the post-camera rule. The
                // 2K label refresh is posted to the handler's thread.
                if (mdev.getCurOprDev().isPostCamDev()) {
                    info = mdev.params;
                } else {
                    info = mdev.getCurOprDev().params;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refersh2KQualitTv();
                    }
                });
                break;
            
        }
        return false;
    }
    @Override
    public void onPlayTimeChange(int playPos, long curPos) {
        super.onPlayTimeChange(playPos, curPos);
        // Forwards the current position to the activity, using android.R.attr.label as the message
        // id.
        mActivity.onMsg(android.R.attr.label, curPos);
    }

    @Override
    public void onGpsStatusChange(GpsStateInfo gpsInfo, boolean isLand) {
        super.onGpsStatusChange(gpsInfo, isLand);
        // Stores the orientation that the other methods read. Then the thumbnails are resized for
        // the new screen shape and each menu's landscape-only visibility is applied.
        this.isLandscape = isLand;
        updateThumbImgSize();
        updateVideoCropEnable(true);

        videoOnPicMenu.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        if(VerConstant.supportSportType(mdev.model)==1||PhoneMgr.IS_FULL_SCREEN) {
            displayModeMenu.setVisibility(View.GONE);
        }else{
            displayModeMenu.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }

        videoLiveSizeMenu.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        // The 2K playback control appears only for 2K devices with a small stream during playback
        // (curLiveMode 2). In landscape, that same case hides the left menu.
        playback2kControl.setVisibility(
                (mdev.getCurOprDev().isSuport2K()
                        && mdev.getCurOprDev().isSuportSmallStream()
                        && curLiveMode == 2)
                        ? View.VISIBLE
                        : View.GONE);
        if(mdev.getCurConnectDev().isSuport2K()&&mdev.getCurOprDev().isSuportSmallStream()&&curLiveMode == 2&&isLandscape) {
            leftMenuLayout.setVisibility(View.GONE);
        }
        playback2kControl.setBackgroundColor(isLandscape
                ? mActivity.getResources().getColor(
                        R.color.comm_transparent_aa) : 0);
        if(isLandscape){
            // On full-screen phones in landscape with a non-zero display mode, the surface parent
            // is sized 16:9 from the screen height: a height of 1080 gives a width of 1080*16/9 =
            // 1920.
            if(PhoneMgr.IS_FULL_SCREEN&&info.displayMode != 0){
                DisplayMetrics metrics = DisplayUtils.getDisplaySize(AppLib.getInstance().appContext);
                int screenHeight = metrics.heightPixels;
                int screenWidthe = (int) screenHeight*16/9;
                mpLib.setSurfaceParentWidth(screenWidthe);
                mpLib.setSurfaceParentHeight(screenHeight);
            }
        }else if(menuPopWindow != null){
            menuPopWindow.dismiss();
            menuPopWindow = null;
        }
        updateOsdRootLayout();
        if (!GlobalConfig.isCustomJac) {
            ctrlMenuRight.setVisibility(!isThumbShow && isLandscape ? View.VISIBLE : View.GONE);
        }
        ctrlMenuRightJac.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        ctrlBarLay.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curTimeLayout.getLayoutParams();
        // The time layout's top margin uses the landscape dimension in landscape and the
        // GPS-layout height in portrait.
        params.topMargin = isLandscape ? (int) mActivity.getResources().getDimension(R.dimen.player_live_time_landspace_height)
                : (int) mActivity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
        curTimeLayout.setLayoutParams(params);
    }


    /**
     * Landscape fills the parent. In portrait, the OSD covers half of the long screen side minus
     * the status bar and GPS layout; with the strip closed it is also reduced by the title bar and
     * pushed down by it. For 2340 px, 63 px, 120 px and 150 px: (2340-63)/2-120 = 1018 with the
     * strip open, and 868 with a 150 top margin without it.
     */
    public void updateOsdRootLayout(){
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mOsdRoot.getLayoutParams();
        if(isLandscape) {
            params.height=FrameLayout.LayoutParams.MATCH_PARENT;
            params.topMargin=0;
        }else if(isThumbShow){
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            params.height=(Math.max(displayMetrics.widthPixels,displayMetrics.heightPixels)-statusBarHeight)/2-gpsLayoutHight;
            params.topMargin=0;
        }else{
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            params.height=(Math.max(displayMetrics.widthPixels,displayMetrics.heightPixels)-statusBarHeight)/2-gpsLayoutHight-titleBarHeight;
            params.topMargin=titleBarHeight;
        }
        mOsdRoot.setLayoutParams(params);
        if (!GlobalConfig.isCustomJac) {
            // The title bar shows only in landscape with the strip closed. The back button follows
            // orientation alone.
            titleBar.setVisibility(isLandscape && !isThumbShow ? View.VISIBLE:View.GONE);
        }
        mOsdRoot.findViewById(R.id.back_img_btn).setVisibility(isLandscape ? View.VISIBLE : View.GONE);

    }
    
    private void updateVideoCropEnable(boolean initPop) {
        if (initPop) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public boolean exitOsd(boolean animation, VCallBack callBack) {
        if (bottomDlg != null && bottomDlg.isShowing()) {
            bottomDlg.dismiss();
        }
        // Returns true only when no layer was closed, and only then hides the controls. Closing
        // the strip restores the bar to lastSetPlayedProgress and reschedules the pop view.
        boolean rst = true;
        if (isThumbShow) {
            // While the user is touching the crop bar or seek bar, nothing closes and the method
            // returns at once; callBack is not invoked in that case.
            if (isShowTimeCropBar && (timeCropSeekBar != null && timeCropSeekBar.isOnTouch ||
                    ((TimeSeekbar) playSeekBar).isOnTouch)) {
                return false;
            }else {
                showThumbPlayback(false, false, false);
                playSeekBar.setProgress(lastSetPlayedProgress);
                sendMsgToShowPop();
            }
            rst = false;
        }
        if (isShowFullScreenMenu()) {
            dimissFulllScreenMenu();
            rst = false;
        }
        if (bottomDlg != null && bottomDlg.isShowing()) {
            bottomDlg.dismiss();
            rst = false;
        }
        if (rst && isShowing()) {
            hide(animation);
        }
        // callBack always receives false, whichever layer was closed.
        if (callBack != null) {
            callBack.callBack(false);
        }
        return rst;
    }

    @Override
    public boolean isSupportHide() {
        // While WindowUtils reports a window shown, the controls refuse to hide.
        if(WindowUtils.isShown){
            return false;
        }
        return super.isSupportHide();
    }

    /** 下载选项的dlg*/
    private void initButtomMenu() {
        // The dialog is built only once and reused on later calls.
        if (bottomDlg != null) {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.down_img_layout){
                    // The image option loads the device's album folder into the button's tag when
                    // the tag is empty or its folder has no files, then triggers the resource
                    // button.
                    if(devResMenu.getTag()==null||devResMenu.getTag()!=null&&((VFolder)devResMenu.getTag()).fileNum==0){
                        VFolder vFolder = AppLib.getInstance().localResMgr.photosModeHandler.getFolderByDevice(mdev.getCurOprDev());
                        devResMenu.setTag(vFolder);
                    }
                    devResMenu.performClick();
                    bottomDlg.dismiss();
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_PHONE));
                }else if(v.getId()==R.id.down_video_layout){
                    // The video option reuses the crop button, so it goes through the same
                    // thumbnail-data check as a direct crop tap.
                    videoCropBtn.performClick();
                    bottomDlg.dismiss();
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO));
                }else if(v.getId()==R.id.cancel_dlg_layout||v.getId()==R.id.buttom_layout){
                    bottomDlg.dismiss();
                }
            }
        };
        View contentView = View.inflate(mActivity, R.layout.player_buttom_dlg_menu_layout, null);
        contentView.findViewById(R.id.down_img_layout).setOnClickListener(listener);
        contentView.findViewById(R.id.down_video_layout).setOnClickListener(listener);
        contentView.findViewById(R.id.cancel_dlg_layout).setOnClickListener(listener);
        contentView.findViewById(R.id.buttom_layout).setOnClickListener(listener);
        bottomDlg = new BottomDialog(mActivity,contentView,true);
        bottomDlg.setOutsideTouchDismiss(true);
    }


    /**裁剪条相关初始化数据*/
    private void initTimeCropBar(List<PlaybackFileInfo> data){
        //时间裁剪
        if(!isShowTimeCropBar||timeCropSeekBar==null||data==null)
            return;
        // Unlike the play seek bar, the crop bar ignores a null list and keeps its previous data.
        timeCropSeekBar.setDataSource(data);
    }
    /**裁剪条相关监听*/
    private void initTimeCropBarlistener(){
        timeCropSeekBar.setOnRangeSeekListener(new TimeCropSeekBar.OnRangeSeekListener() {
            @Override
            public void onSeekTimeChanged(TimeCropSeekBar seekerView, long newStartTime, long newEndTime, boolean rightSelected) {
                //右边拖动条改变时,同步缩略图
                if(rightSelected&&newStartTime!=-1)
                    playbackFlow.setSelection(playbackMgr.getIndexByTime(newStartTime));
            }
            @Override
            public void onSeekProgessChanged(TimeCropSeekBar seekerView, int progess, int totalTime, boolean rightSelected) {

            }

            @Override
            public void onStartTrackingSeek(TimeCropSeekBar seekerView, long startTime, long endTime) {

            }

            @Override
            public void onStopTrackingSeek(TimeCropSeekBar seekerView, long currentTime, long end) {

            }
        });
        timeCropSeekBar.setOnSeekListener(new TimeCropSeekBar.OnSeekListener() {
            @Override
            public void onTotalSeek(TimeCropSeekBar timeSeekbar, int progress, boolean rightSelected) {
                // getCurrentTime returns seconds, so ×1000 converts to the ms that getIndexByTime
                // expects.
                if(rightSelected)
                    playbackFlow.setSelection(playbackMgr.getIndexByTime(timeSeekbar.getCurrentTime(progress)*1000));
            }

            @Override
            public void onStartTrackingSeek(TimeCropSeekBar timeSeekbar) {

            }

            @Override
            public void onStopTrackingSeek(TimeCropSeekBar timeSeekbar) {
            }
        });
    }

    protected void dimissFulllScreenMenu() {
        // Asks the surface frame to close its selector popup, when the frame exists.
        if(playerFrameLayout != null && playerFrameLayout.frameSurface != null){
            playerFrameLayout.frameSurface.dismissMenuPop();
        }
    }

    @Override
    public void sendMsgToShowPop(){
        if(isThumbShow){
            // While the strip is open, pending CMD_SHOW_POPUPVIEW is cancelled and
            // CMD_SHOW_NOR_POPUPVIEW is sent again after 500 ms, and the pop view closes now.
            uiHandler.removeMessages(CMD_SHOW_POPUPVIEW);
            uiHandler.removeMessages(CMD_SHOW_NOR_POPUPVIEW);
            uiHandler.sendEmptyMessageDelayed(CMD_SHOW_NOR_POPUPVIEW, 500);
            dismissPopView();
        } else {
            // With the strip closed, the base scheduling applies unchanged.
            super.sendMsgToShowPop();
        }
    }
    public void setFrameVerShowView(FrameVerticalShowView frameVerShowView){
        // Must be called before initRemoteData completes or the H265 warning is shown in portrait,
        // since both use this view.
        this.frameVerShowView=frameVerShowView;
    }

    /**tip支持消除弹窗*/
    private boolean isCloseWarn = false;

    /**显示265弹窗提示*/
    public void showH265WarnPopup() {
        // Any earlier popup is closed first, so at most one is open.
        closeH265WarnPopup();
        if (isCloseWarn) return;
        View contentView = View.inflate(mActivity, R.layout.view_h265_warn_layout, null);
        contentView.setBackgroundResource(R.drawable.bg_h265_pop);
        TextView tvSetting = (TextView) contentView.findViewById(R.id.tv_h265_setting);
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeH265WarnPopup();
                Intent intent = new Intent(mActivity, DeviceSettingActivity.class);
                intent.putExtra("key_setting_h265", true);
                intent.putExtra("key_is_from_camera", true);
                intent.putExtra("extra_uuid", mdev.devUuid);
                intent.putExtra("extra_bssid", mdev.bssid);
                mActivity.startActivity(intent);
            }
        });
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) uses unspecified specs, so the content reports its natural width, which
        // then sizes the popup.
        contentView.measure(0, 0);
        ivH265Warn.measure(0, 0);
        h265WarnPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        h265WarnPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        h265WarnPopupWindow.update();
        h265WarnPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        int[] location = new int[2];
        ivH265Warn.getLocationOnScreen(location);
        VLog.v(TAG, "left = " + location[0] + ", top = " + location[1]);
        // The popup's right edge is placed at the icon's left edge: with the icon at x = 900 and a
        // popup 400 wide, the popup starts at 500.
        h265WarnPopupWindow.showAtLocation(ivH265Warn, Gravity.NO_GRAVITY, location[0] - h265WarnPopupWindow.getWidth(), location[1]);
    }

    public void closeH265WarnPopup() {
        // The field is cleared only after dismissing a showing popup.
        if (h265WarnPopupWindow != null && h265WarnPopupWindow.isShowing()) {
            h265WarnPopupWindow.dismiss();
            h265WarnPopupWindow = null;
        }
    }

    /**
     * Decided from the current playback file's URL; with no switcher, the answer is false.
     */
    public boolean isPlaybackH265Video(){
        if(playSwitcher == null){
            return false;
        }
        VLog.v(TAG, "playback url = " + playSwitcher.getCurPlaybackFileUrl());
        return SportUtils.isH265VideoFile(playSwitcher.getCurPlaybackFileUrl());
    }

    public boolean isOneFileDown(){
        // The custom build flag always uses single-file download. Otherwise it needs
        // video_download_mode 1 ("single" in unpackRspMsgParams' table) and devApiType 0.
        if(GlobalConfig.isCustomJac) {
            return true;
        }
        int videoDownMode = mdev.params.video_download_mode;//VIDEO_DOWN_SINGLE = 1
        if(videoDownMode == 1 && mdev.devApiType == 0){
            return true;
        }else{
            return false;
        }
    }
    private void setSwitchMic(){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // The request reads info.isOpenMIC on the background thread and is sent to mdev.
                // On success, the flipped value is stored in the param block chosen by the
                // post-camera rule, and the horizontal icon is updated.
                GeneralParam param = new GeneralParam();
                param.strParam.put("mic_switch", info.isOpenMIC ? "off":"on");
                return AppLib.getInstance().devMgr.generalSaveParams(mdev, param).faultNo;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                DeviceParamInfo paramInfo = null;
                if (mdev.getCurOprDev().isPostCamDev()) {
                    paramInfo = mdev.params;
                } else {
                    paramInfo = mdev.getCurOprDev().params;
                }
                if(integer == 0) {
                    paramInfo.isOpenMIC = !paramInfo.isOpenMIC;
                    VToast.makeShort(paramInfo.isOpenMIC?R.string.recode_state_open:R.string.recode_state_close);
                    showRecodeState(paramInfo.isOpenMIC);
                }else {
                    VToast.makeShort(R.string.comm_msg_set_failed);
                }
            }
        });
    }
    private ImageView recodeImg;
    /**录音状态*/
    public void showRecodeState(boolean isOpen){
        // Shows the open or closed recording-state icon.
        recodeImg.setImageResource(isOpen?R.drawable.recode_hor_state_open:R.drawable.recode_hor_state_close);
    }
    /************************************************cover flow************************************************/
    // 缩略图和时间
    private View                            osdContentLayout;
    private View                            ctrlBarLay;
    private View                            ctrlMenuRight;
    private View                            ctrlMenuRightJac;
    // 右侧菜单
    private ImageView                       videoOnPicMenu;
    private ImageView                       displayModeMenu;
    private ImageView                       videoLiveSizeMenu;
    protected ImageView                     videoCropMenu;
    protected ImageView                     downFileMenu;
    private ImageView                       shareCameraMenu;
    private LinearLayout                    playback2KVideoQualitMenu;
    private TextView                        playback2KVideoQualitTv;
    
    private View                            playbackFlowOuter;
    private ImageView                       playbackFlowClose;
    private CoverFlow                       playbackFlow;
    private CoverFlowImageAdapter           playbackFlowAdapter;
    private View                            verLine;
    private ImageView                       stopShareDev;
    private ImageView                       shareLine;
    // cover flow
    private PlaybackMgr.ThumbInfo           curThumbInfo                 = null;                          // 当前点击的缩略图信息
    /**
     * Set only by refreshThumbShow. It freezes progress updates, changes exitOsd and
     * sendMsgToShowPop, and selects the portrait layout height.
     */
    private boolean                         isThumbShow                  = false;                         // 缩略图是否在显示
    /**
     * Set from the recording list in setTimeData and updateViewPlayStatus, and from thumbnail
     * arrival in updateThumb. It gates cropping and opening the strip.
     */
    private boolean                         isPlaybackHasThumbData       = false;                         //回放是否有缩略图数据
    /**
     * Read once at setup; updateOsdRootLayout subtracts these when sizing the portrait OSD.
     */
    private int                             statusBarHeight;
    private int                             gpsLayoutHight;
    private int                             titleBarHeight;

}
