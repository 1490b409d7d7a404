/*
 * Runs a stepwise update screen for three targets: the phone app, camera firmware and eDog data.
 * It moves through a network check, download, camera connection, upload, reboot wait and success.
 * The field currentRunFlag holds the current step, and doTryAgain starts the work for it. The
 * download and upload listeners forward their callbacks as messages to uiHandler, whose
 * handleMessage advances the flag and calls the next step. updateStepItem redraws the six
 * HolderStepItem rows from the flag, and updateOperating sets isOperating, which blocks retries,
 * exiting and the help rows until a step ends. Start-up runs onCreate, initColor, initUpdateMode,
 * initView and then doTryAgain; onResume retries again for the camera and eDog modes.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.AbsDownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VLoadStatusView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 更新升级页面 包括：app更新 摄像头固件更新 eDog更新.
 * @ClassName: UpdateActivity
 */
public class UpdateActivity extends AbsActionbarActivity implements View.OnClickListener {
    
    /**
     * Intent extra carrying one of the UPDATE_MODE_* values; onCreate falls back to
     * UPDATE_MODE_APP when it is absent.
     */
    public static final String EXTRA_UPDATE_MODE="extra_update_mode";
    private static final String TAG = "UpdateAcitvity";
    /**
     * Run flags 0 to 6 name the steps in the order they run, with RUN_FLAG_FINISH (6) declared
     * further down; doTryAgain, updateStepItem, updateOperating and getCurrentRunFlagDesc all
     * switch on these values.
     */
    private static final int RUN_FLAG_SWITCH_INTERNET=0;
    private static final int RUN_FLAG_DOWNLOAD_FILE=1;
    private static final int RUN_FLAG_CONNECT_CAMERA=2;
    private static final int RUN_FLAG_UPLOAD_TO_CAMERA=3;
    private static final int RUN_FLAG_WAIT_CAMERA_REBOOT=4;
    private static final int RUN_FLAG_UPDATE_SUCCESS=5;
    /**
     * Update modes, chosen by EXTRA_UPDATE_MODE and switched from camera to eDog inside doTryAgain
     * once a firmware update finishes.
     */
    public static final int UPDATE_MODE_APP=0;
    public static final int UPDATE_MODE_CAMERA=1;
    public static final int UPDATE_MODE_EDOG=2;
    private static final int RUN_FLAG_FINISH=6;
    
    /**
     * Seconds to count down while the camera reboots, used when no usable update time is known;
     * startWaitRebootTimer ticks once per second, so 300 means five minutes.
     */
    public static final long DEFUALT_WAITING_TIME=300L;
    
    /**
     * 更新的模式.
     */
    private int updateMode=UPDATE_MODE_APP;
    
    /**
     * Bottom-button styling filled by initColor: the Text fields hold resolved colour values,
     * while the Bg fields hold drawable resource ids for setBackgroundResource.
     */
    private int bottomBtnTextEnableRight;
    private int bottomBtnTextDisable;
    private int bottomBtnBgDisable;
    private int bottomBtnBgEnableBlue;
    private int bottomBtnBgEnableTheme;
    private int bottomBtnTextEnableLeft;
    private int textColorNone;
    /**
     * Resolved colour values that setItemStatus applies to a row's label for statuses 0, 1, 2 and
     * 3.
     */
    private int textColorLoad;
    private int textColorError;
    private int textColorFinish;
    /**
     * Drawable resource ids for a step row's background, normal or error, swapped in
     * setItemStatus.
     */
    private int statusRowBgNormal;
    private int statusRowBgError;
   
    /**
     * Besides holding the animation area, a non-null value tells initView that the views are
     * already bound, so a second initUpdateMode call skips rebinding.
     */
    private View animationLayout;
    
    private TextView manualExitBtn;
    private TextView manualAgainBtn;
    private View manualLayout;
    
    /**
     * One holder per step row, in step order; their view fields stay null until initView binds
     * them, so holder methods must not run before initView.
     */
    private HolderStepItem holderInternet=new HolderStepItem();
    private HolderStepItem holderDownload=new HolderStepItem();
    private HolderStepItem holderConnCamera=new HolderStepItem();
    private HolderStepItem holderUpload=new HolderStepItem();
    private HolderStepItem holderReboot=new HolderStepItem();
    private HolderStepItem holderSuccess=new HolderStepItem();
    
    /**
     * Groups the views of one step row so that updateStepItem can set the whole row's look with
     * one status number.
     */
    private class HolderStepItem{
        View statusRow;
        View errorLayout;
        VLoadStatusView statusView;
        TextView statusText;
        ProgressBar progressBar;
        TextView progressSize;
        /**
         * GONE rather than INVISIBLE, so rows a mode does not use take no space in the list.
         */
        void setVisibility(boolean visible){
            statusRow.setVisibility(visible?View.VISIBLE:View.GONE);
        }
        /**
         * A null or empty string leaves the matching text as it was, which lets progress updates
         * change the bar and size without overwriting the step label; progressBar and progressSize
         * exist only where initView binds them (download has both, upload only the bar).
         */
        void setProgress(int progress,String statusTextStr,String sizeText){
            if(progressBar!=null){
                progressBar.setProgress(progress);
            }
            if(!StringUtils.isEmpty(statusTextStr)){
                statusText.setText(statusTextStr); 
            }
            if(progressSize!=null && !StringUtils.isEmpty(sizeText)){
                progressSize.setText(sizeText);
            }
        }
        // status: 0 not started, 1 working, 2 error, 3 finished
        void setItemStatus(int status){
            // Resets background, error area and progress views first, so the branches below only
            // switch on what their status needs; a status outside 0 to 3 leaves the row in this
            // neutral look with its text colour unchanged.
            statusRow.setBackgroundResource(statusRowBgNormal);
            statusView.setStatus(status);
            errorLayout.setVisibility(View.GONE);
            if(progressBar!=null){
                progressBar.setVisibility(View.INVISIBLE);
            }
            if(progressSize!=null){
                progressSize.setVisibility(View.INVISIBLE);
            }
            
            if(status==0){
                statusText.setTextColor(textColorNone);
            }else if(status==1){
                statusText.setTextColor(textColorLoad);
                if(progressBar!=null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                if(progressSize!=null){
                    progressSize.setVisibility(View.VISIBLE);
                }
            }else if(status==2){
                statusRow.setBackgroundResource(statusRowBgError);
                statusText.setTextColor(textColorError);
                errorLayout.setVisibility(View.VISIBLE);
            }else if(status==3){
                statusText.setTextColor(textColorFinish);
            }
        }
    }
    
    /**
     * Countdown timer created by startWaitRebootTimer; stopWaitRebootTimer cancels it and sets it
     * back to null.
     */
    private VTimer rebootTimer;
    
    /**
     * Message codes for uiHandler: download events use 1 to 5, upload events 0x101 to 0x104, and
     * the reboot countdown 0x204, so one switch in handleMessage can tell them apart.
     */
    final int down_start=1;
    final int down_progress=2;
    final int down_finish=3;
    final int down_error=4;
    final int down_stop=5;
    final int UPLOAD_START=0x101;
    final int UPLOAD_SIZE=0x102;
    final int UPLOAD_DONE=0x103;
    final int UPLOAD_ERR=0x104;
    final int WAIT_REBOOT=0x204;
    
    /**
     * Device being updated, looked up from intent extras in initUpdateMode for the camera and eDog
     * modes; it stays null in app mode, so the camera-side methods depend on a non-app mode.
     */
    private Device currentDevice;
    /**
     * Byte counts for the file now downloading; down_start replaces it for each new file, and
     * down_progress creates it if no down_start was handled.
     */
    private FileLoadInfo downLoadInfo;
    /**
     * Upload byte counts, created in upListener.onStart and read by the UPLOAD_START and
     * UPLOAD_SIZE handlers.
     */
    private FileLoadInfo uploadInfo;
    private UpdateMgr updateMgr;
    /**
     * True from updateOperating(true) until updateOperating(false); while set, doTryAgain returns
     * at once, the exit button shows a toast instead of closing, and the step rows ignore clicks.
     */
    private boolean isOperating=false;
    
    /**
     * Current step; besides driving the UI, doTryAgain uses it to decide where a retry resumes.
     */
    private int currentRunFlag=RUN_FLAG_SWITCH_INTERNET;
    /**
     * In a paired update, the device whose firmware is uploading now; doUpload picks it and
     * doCheckCameraUpload reads it to decide whether another upload follows.
     */
    private Device curUploadDevice;
    /**
     * Devices of a soft-paired set that need the update, filled by initUpdateDevs with the slave
     * device before currentDevice; it stays empty for single-device updates.
     */
    private List<Device> updateDevs=new ArrayList<Device>();
    
    /**
     * Receives the messages posted by listeners and timers and runs the step transitions;
     * onDestroy calls destroy on it.
     */
    private WeakHandler<UpdateActivity> uiHandler=new WeakHandler<UpdateActivity>(this) {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case down_start:
                    VLog.d(TAG,"down_start");
                    // Builds a "(n/total)" counter: total is getNeedDownFiles(true).size(), and n
                    // is total minus getNeedDownFiles(false).size(), plus one; with 3 files in
                    // total and 2 still pending the label reads "(2/3)".
                    String statusLabel=getString(R.string.update_lable_status_download_file);
                    int totalDownCount=updateMgr.getNeedDownFiles(true).size();
                    int currentCount=totalDownCount-updateMgr.getNeedDownFiles(false).size();
                    statusLabel+="("+(currentCount+1)+"/"+totalDownCount+")";
                    // msg.obj carries the boxed long that downListener.onStart received as the
                    // file size.
                    long fileSize=(Long)msg.obj;
                    // The new FileLoadInfo and the size text are built only while
                    // downListener.objTag is set; otherwise this message leaves the row untouched.
                    if(downListener.objTag!=null){
                        downLoadInfo=new FileLoadInfo();
                        downLoadInfo.fileSize=fileSize;
                        String downSizeText=FileUtils.showFileSize(downLoadInfo.loadSize)+"/"+FileUtils.showFileSize(downLoadInfo.fileSize);
                        holderDownload.setProgress(downLoadInfo.getProgress(), statusLabel, downSizeText);
                    }
                    break;
                case down_progress:
                    long loadedSize=(Long)msg.obj;
                    if(downListener.objTag!=null){
                        // When no down_start set up downLoadInfo, the total size is taken from the
                        // UpdateInfo held in objTag, so the progress fraction still has a
                        // denominator.
                        if(downLoadInfo==null){
                            UpdateInfo tmpUpdateInfo=(UpdateInfo)downListener.objTag;
                            downLoadInfo=new FileLoadInfo();
                            downLoadInfo.fileSize=tmpUpdateInfo.fileSize;
                        }
                        downLoadInfo.loadSize=loadedSize;
                        String downSizeText=FileUtils.showFileSize(downLoadInfo.loadSize)+"/"+FileUtils.showFileSize(downLoadInfo.fileSize);
                        holderDownload.setProgress(downLoadInfo.getProgress(), null, downSizeText);
                    }
                    break;
                // Sent for each finished file, but acts only once isAllUpdateFileReady is true.
                // Clearing the listener first stops further callbacks, then app mode goes straight
                // to FINISH and the installer, while the other modes connect to the camera with
                // upload and connection check on.
                case down_finish:
                    VLog.d(TAG,"updateMgr.isAllUpdateFileReady():"+updateMgr.isAllUpdateFileReady());
                    if(updateMgr.isAllUpdateFileReady()){
                        updateMgr.uiUpdateFileDownListener=null;
                        if(updateMode==UPDATE_MODE_APP){
                            currentRunFlag=RUN_FLAG_FINISH;
                            updateSuccess();
                            updateOperating(false);
                            doAppInstall();
                        }else{
                            doConnectCamera(true, true);
                        }
                    }
                    break;
                // Detaching the listener ends this download attempt for the UI;
                // updateOperating(false) then marks the download row as failed and offers retry.
                case down_error:
                    updateMgr.uiUpdateFileDownListener=null;
                    updateOperating(false);
                    break;
                // Start and size updates redraw only the upload bar from uploadInfo; null label
                // and size keep the row text as it is.
                case UPLOAD_START:
                    holderUpload.setProgress(uploadInfo.getProgress(), null, null);
                    break;
                case UPLOAD_SIZE:
                    holderUpload.setProgress(uploadInfo.getProgress(), null, null);
                    break;
                // doCheckCameraUpload is true when no further device waits for firmware; otherwise
                // doConnectCamera(true, false) sets the upload step, and doUpload then moves on to
                // the second device in updateDevs.
                case UPLOAD_DONE:
                    if(doCheckCameraUpload()){
                        if(updateMode==UPDATE_MODE_CAMERA){
                            currentRunFlag=RUN_FLAG_WAIT_CAMERA_REBOOT;
                            // Picks the countdown length: for a single device, its model's
                            // UpdateInfo; for a pair, the UpdateInfo with the largest
                            // bigUpdateTime when a big update is involved, else the largest
                            // smallUpdateTime. For example, pair times of 120 and 180 give 180,
                            // and times that are all 0 leave tmpUpdateInfo null, so the 300-second
                            // default applies.
                            boolean hasBigUpdate=isHasDeviceNeedBigUpdate();
                            UpdateInfo tmpUpdateInfo=null;
                            if(isSingleDevUpdate()){
                                tmpUpdateInfo=updateMgr.updateDao.queryByModel(currentDevice.model);
                            }else{
                                long bigTime=0;
                                long smallTime=0;
                                for(Device tmpDev:updateDevs){
                                    UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(tmpDev.model);
                                    if(hasBigUpdate){
                                        if(updateInfo.bigUpdateTime>bigTime){
                                            tmpUpdateInfo=updateInfo;
                                            bigTime=updateInfo.bigUpdateTime;
                                        }
                                    }else{
                                        if(updateInfo.smallUpdateTime>smallTime){
                                            tmpUpdateInfo=updateInfo;
                                            smallTime=updateInfo.smallUpdateTime;
                                        }
                                    }
                                }
                            }
                            if(tmpUpdateInfo==null){
                                startWaitRebootTimer(DEFUALT_WAITING_TIME);
                            }else{
                                if(hasBigUpdate){
                                    startWaitRebootTimer(tmpUpdateInfo.bigUpdateTime);
                                }else{
                                    startWaitRebootTimer(tmpUpdateInfo.smallUpdateTime);
                                }
                            }
                            // Shows the reboot row as running; isOperating stays true, because the
                            // countdown ends in a reconnect rather than a stop.
                            updateStepItem(false);
                        }else if(updateMode==UPDATE_MODE_EDOG){
                            currentRunFlag=RUN_FLAG_UPDATE_SUCCESS;
                            
                            //升级成功后,更新数据库设备和更新信息列表
                            List<UpdateInfo>  tempUpInfos = new ArrayList<UpdateInfo>();
                            // Iterates over copies of allNeedDownInfos and updateDevs rather than
                            // the lists themselves.
                            if(updateMgr.allNeedDownInfos!=null) {
                                tempUpInfos.addAll(updateMgr.allNeedDownInfos);
                            }
                            
                            // In a paired update, for each UpdateInfo, the first device whose
                            // eDogModel matches the info's model is updated and the inner loop
                            // breaks; in single mode, a match on currentDevice breaks out of the
                            // UpdateInfo loop, so at most one record is written.
                            for(UpdateInfo updateInfo : tempUpInfos) {
                                if(!isSingleDevUpdate()) {
                                    List<Device> tempDevs = new ArrayList<Device>();
                                    if(updateDevs!=null) {
                                        tempDevs.addAll(updateDevs);
                                    }
                                    
                                    for(Device tempDev : tempDevs) {
                                        if(updateInfo.model.equalsIgnoreCase(tempDev.eDogModel)) {
                                            tempDev.eDogVersion = updateInfo.version;
                                            tempDev.eDogStatus = 0; //最新的
                                            AppLib.getInstance().devMgr.devDao.updateByBssid(tempDev);
                                            updateMgr.forceRefreshUpdateInfo();
                                            break;
                                        }
                                    }
                                    
                                }else {
                                    if(updateInfo.model.equalsIgnoreCase(currentDevice.eDogModel)) {
                                        currentDevice.eDogVersion = updateInfo.version;
                                        currentDevice.eDogStatus = 0; //最新的
                                        AppLib.getInstance().devMgr.devDao.updateByBssid(currentDevice);
                                        updateMgr.forceRefreshUpdateInfo();
                                        break;
                                    }
                                }
                            }
                            // With the flag at RUN_FLAG_UPDATE_SUCCESS, updateOperating(false)
                            // marks every row finished and leaves only the exit button.
                            updateOperating(false);
                        }
                    }else{
                        doConnectCamera(true, false);
                    }
                    break;
                // Leaves the upload step as the current one, so updateOperating(false) marks it
                // failed, and a retry reconnects through doConnectCamera(true, true).
                case UPLOAD_ERR:
                    updateOperating(false);
                    break;
                // arg1 is the number of seconds left. Starting from 300, ticks send 299 down to 0;
                // at 0 the phone reconnects to check the new version, and the next tick sends -1,
                // which stops the timer.
                case WAIT_REBOOT:
                    if(msg.arg1<0){
                        stopWaitRebootTimer();
                    }else{
                        if(msg.arg1==0){
                            VLog.d(TAG,"WAIT_REBOOT:msg.arg1:"+msg.arg1);
                            doConnectCamera(false, false);
                        }else{
                            String waitRebootLabel=getString(R.string.update_lable_status_camera_reboot);
                            holderReboot.setProgress(0, waitRebootLabel+"("+msg.arg1+"s)", "");
                        }
                    }
                    break;
            }
        }
    };
    
    /**
     * Bridges download callbacks to uiHandler messages; it is registered as
     * updateMgr.uiUpdateFileDownListener just before a download starts and cleared on finish,
     * error and destroy.
     */
    private AbsDownloadProgressListener downListener=new AbsDownloadProgressListener() {
        
        
        @Override
        public void onStopped(String stoppedFile) {
            
        }
        
        @Override
        public void onStart(long fileSize) {
            uiHandler.sendMessage(uiHandler.obtainMessage(down_start, fileSize));
        }
        
        @Override
        public void onFinish(String downedFile) {
            VLog.v(TAG, "onFinish(String downedFile) "+downedFile);
            uiHandler.sendMessage(uiHandler.obtainMessage(down_finish, downedFile));
        }
        
        @Override
        public void onDownloadSize(long size) {
            uiHandler.sendMessage(uiHandler.obtainMessage(down_progress, size));
        }
        
        @Override
        public void onDownError(TransportException e) {
            uiHandler.sendMessage(uiHandler.obtainMessage(down_error, e));
        }
        
        // Returns false, so a running download is not asked to stop.
        @Override
        public boolean isInterrupt() {
            return false;
        }
    };
    
    /**
     * Bridges upload callbacks to uiHandler, keeping the byte counts in uploadInfo for the handler
     * to draw.
     */
    private UploadProgressListener upListener=new UploadProgressListener() {
        
        @Override
        public void onStart(long size) {
            VLog.d(TAG," onStart："+"fileSize"+size);
            // A single device, or a pair where only one device needs firmware, sizes the bar to
            // this file alone. When the child of a pair starts, the total adds the second device's
            // file size, so one bar spans both uploads; for example, 10 MB plus 30 MB gives 40 MB.
            if(isSingleDevUpdate()||updateDevs.size()==1){
                
                uploadInfo=new FileLoadInfo();
                uploadInfo.fileSize=size;
                
            }else if(!isSingleDevUpdate()&&curUploadDevice.isAssociaChildSelf()){
                uploadInfo=new FileLoadInfo();
                uploadInfo.fileSize=updateMgr.updateDao.queryByModel(updateDevs.get(1).model).fileSize+size;
            }
            
            // When neither branch applies, as for the second device of a pair, the uploadInfo from
            // the previous upload is kept with its combined size; a new one sized to this file is
            // made only if none exists yet.
            if(uploadInfo==null){
                uploadInfo=new FileLoadInfo();
                uploadInfo.fileSize=size;
            }
            uiHandler.sendEmptyMessage(UPLOAD_START);
        }
        
        @Override
        public void onUploadSize(long size) {
            VLog.d(TAG,"upListener onUploadSize："+"size"+size);
            // The reported size replaces loadSize instead of adding to it.
            uploadInfo.loadSize=size;
            uiHandler.sendEmptyMessage(UPLOAD_SIZE);
        }
        
        @Override
        public void onFinish(String uploadFile) {
            VLog.d(TAG,"onFinish："+"uploadFile"+uploadFile);
            uiHandler.sendEmptyMessage(UPLOAD_DONE);
        }
        
        @Override
        public void onUpError(Exception e) {
            // Only a message is sent here; the handler ends the operation and marks the upload row
            // failed.
            uiHandler.sendEmptyMessage(UPLOAD_ERR);
            VLog.e(TAG,"onUpError"+e);
            
        }
        
        @Override
        public boolean isInterrupt() {
            return false;
        }
    };
    
    /**
     * Sets isOnUpdateActivity for as long as this screen lives (onDestroy clears it) and keeps the
     * screen on during the update. initColor must run before initUpdateMode, because the first row
     * redraw there reads the colour fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity_layout);
        updateMgr=AppLib.getInstance().updateMgr;
        updateMgr.isOnUpdateActivity=true;
        DisplayUtils.keepScreenOn(this, true);
        initColor();
        initUpdateMode(getIntent().getIntExtra(EXTRA_UPDATE_MODE, UPDATE_MODE_APP));
    }

    /**
     * Resolves the palette once; the theme button background reuses the error-row drawable, and
     * finished labels reuse the working colour.
     */
    private void initColor() {
        textColorNone=getResources().getColor(R.color.comm_text_color_gray);
        textColorLoad=getResources().getColor(R.color.comm_text_color_black);
        textColorError=getResources().getColor(R.color.comm_layout_bg_white);
        textColorFinish=textColorLoad;
        
        statusRowBgNormal=R.drawable.comm_empty_inexist;
        statusRowBgError=R.drawable.comm_sel_theme_big_btn;
        
        bottomBtnTextEnableLeft=textColorLoad;
        bottomBtnTextEnableRight=textColorError;
        bottomBtnTextDisable=textColorNone;
        bottomBtnBgEnableBlue=R.drawable.comm_blue_btn_back;
        bottomBtnBgEnableTheme=statusRowBgError;
        bottomBtnBgDisable=R.drawable.comm_sel_theme_big_btn_disable;
    }
    
    /**
     * Also called from doTryAgain to switch from camera to eDog mode; currentDevice is looked up
     * only while still null, so the switch keeps the same device. The method ends by calling
     * doTryAgain, which starts the flow for the chosen mode.
     */
    private void initUpdateMode(int newUpMode){
        updateMode=newUpMode;
        if(currentDevice==null&&updateMode!=UPDATE_MODE_APP){
            // Device identity arrives as the "extra_uuid" and "extra_bssid" intent extras.
            String deviceUuid=getIntent().getStringExtra("extra_uuid");
            String bssid = getIntent().getStringExtra("extra_bssid");
            VLog.v(TAG, "device uuid : "+deviceUuid+",bssid:"+bssid);
            currentDevice=AppLib.getInstance().devMgr.getDevByUuidAndBssid(deviceUuid,bssid);
        }
        VLog.v(TAG, "initUpdateMode-- updateMode："+updateMode+" currentDevice："+this.currentDevice);
        
        // Skips steps whose work is done: with every file already downloaded, app mode starts at
        // FINISH and the other modes at camera connection; otherwise the flow begins at the
        // network check.
        if(updateMgr.isAllUpdateFileReady()){
            if(updateMode==UPDATE_MODE_APP){
                currentRunFlag=RUN_FLAG_FINISH;
            }else{
                currentRunFlag=RUN_FLAG_CONNECT_CAMERA;
            }
        }else{
            currentRunFlag=RUN_FLAG_SWITCH_INTERNET;
        }
        VLog.v(TAG, "initUpdateMode-- currentRunFlag："+currentRunFlag);
        updateCustomTitle();
        
        // initView returns early after the first call, so a mode switch keeps the holders bound.
        initView();
        // Hides the success overlay that updateSuccess shows, so a mode switch starts without it.
        findViewById(R.id.update_animation_success_layout).setVisibility(View.GONE);

        // App mode uses only the network and download rows and the cloud-to-phone animation; eDog
        // mode additionally hides the reboot row, because its upload ends without a reboot wait.
        if(updateMode==UPDATE_MODE_APP){
            findViewById(R.id.update_animation_tween_phone_camera).setVisibility(View.GONE);
            findViewById(R.id.update_animation_frame_phone_camera).setVisibility(View.GONE);
            findViewById(R.id.update_animation_camera).setVisibility(View.GONE);
            holderConnCamera.setVisibility(false);
            holderUpload.setVisibility(false);
            holderReboot.setVisibility(false);
            holderSuccess.setVisibility(false);
        }else{
            findViewById(R.id.update_animation_camera).setVisibility(View.GONE);
            if (updateMode == UPDATE_MODE_EDOG){
                holderReboot.setVisibility(false);
            }
        }
        
        // Bottom buttons stay hidden until updateManualBtn is called with show set to true.
        manualLayout.setVisibility(View.GONE);
        doTryAgain();
    }
    
    /**
     * 升级的设备.
     */
    private void initUpdateDevs(){
        // Filled only once per mode; later calls keep the list, and the camera-to-eDog mode
        // switch clears it first.
        if(!updateDevs.isEmpty()){
            return;
        }
        // A list is built only for the parent side of a software pairing; hardware-paired, child
        // or unpaired devices leave it empty and are handled as single updates. The slave is added
        // before currentDevice, so index 0 is the slave whenever both need the update.
        if(currentDevice!=null&&currentDevice.isAssociaParentSelf()&&!currentDevice.isAssociateByHardParent()){
            if(updateMode==UPDATE_MODE_CAMERA){
                if(updateMgr.judgeDeviceNeedUpdate(currentDevice.getSlaveDev())){
                    updateDevs.add(currentDevice.getSlaveDev());
                }
                if(updateMgr.judgeDeviceNeedUpdate(currentDevice)){
                    updateDevs.add(currentDevice);
                }
                
            }else if(updateMode==UPDATE_MODE_EDOG) {
                if(updateMgr.judgeDevcieNeedEdogUp(currentDevice.getSlaveDev())){
                    updateDevs.add(currentDevice.getSlaveDev());
                }
                if(updateMgr.judgeDevcieNeedEdogUp(currentDevice)){
                    updateDevs.add(currentDevice);
                }
            }
        }
    }
    
    /**
     * Sizes the animation area to 70% of the shorter screen side, for example 1080 by 1920 pixels
     * gives 1080*7/10 = 756 pixels of height. It then binds every step row's views and the bottom
     * buttons.
     */
    private void initView() {
        if(animationLayout!=null){
            return;
        }
        
        DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(this);
        int screenLen = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);

        int viewLen = screenLen * 7 / 10;
        animationLayout=findViewById(R.id.update_animation_layout);
        ViewGroup.LayoutParams params = animationLayout.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewLen);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = viewLen;
        }
        animationLayout.setLayoutParams(params);
        
        /* 步骤1：连接网络 */
        holderInternet.statusRow=findViewById(R.id.load_status_internet_row);
        holderInternet.statusView=(VLoadStatusView)findViewById(R.id.load_status_internet_view);
        holderInternet.statusText=(TextView)findViewById(R.id.load_status_conn_internet_text);
        holderInternet.errorLayout=findViewById(R.id.error_layout_conn_internet);
        /* 步骤2：下载文件 */
        holderDownload.statusRow=findViewById(R.id.load_status_downlad_row);
        holderDownload.statusView=(VLoadStatusView)findViewById(R.id.load_status_downlad_view);
        holderDownload.statusText=(TextView)findViewById(R.id.load_status_download_text);
        holderDownload.errorLayout=findViewById(R.id.error_layout_downlad_view);
        holderDownload.progressBar=(ProgressBar)findViewById(R.id.load_status_download_progressBar);
        holderDownload.progressSize=(TextView)findViewById(R.id.load_status_download_progressBar_size);
        /* 步骤3：连接摄像头 */
        holderConnCamera.statusRow=findViewById(R.id.load_status_conn_camera_row);
        holderConnCamera.statusView=(VLoadStatusView)findViewById(R.id.load_status_conn_camera_view);
        holderConnCamera.statusText=(TextView)findViewById(R.id.load_status_conn_camera_text);
        holderConnCamera.errorLayout=findViewById(R.id.error_layout_conn_camera);
        /* 步骤4：上传文件 */
        holderUpload.statusRow=findViewById(R.id.load_status_upload_row);
        holderUpload.statusView=(VLoadStatusView)findViewById(R.id.load_status_upload_view);
        holderUpload.statusText=(TextView)findViewById(R.id.load_status_upload_text);
        holderUpload.errorLayout=findViewById(R.id.error_layout_upload);
        holderUpload.progressBar=(ProgressBar)findViewById(R.id.load_status_upload_progressBar);
        /* 步骤5：等待重启 */
        holderReboot.statusRow=findViewById(R.id.load_status_wait_reboot_row);
        holderReboot.statusView=(VLoadStatusView)findViewById(R.id.load_status_wait_reboot_view);
        holderReboot.statusText=(TextView)findViewById(R.id.load_status_wait_reboot_text);
        holderReboot.errorLayout=findViewById(R.id.error_layout_wait_reboot);
        /* 步骤6：更新成功        */
        holderSuccess.statusRow=findViewById(R.id.load_status_success_row);
        holderSuccess.statusView=(VLoadStatusView)findViewById(R.id.load_status_success_view);
        holderSuccess.statusText=(TextView)findViewById(R.id.load_status_success_text);
        holderSuccess.errorLayout=findViewById(R.id.error_layout_success_reboot);
        
        manualLayout=findViewById(R.id.update_manual_layout);
        manualExitBtn=(TextView)findViewById(R.id.update_exit_btn);
        manualAgainBtn=(TextView)findViewById(R.id.update_again_btn);
        
        manualExitBtn.setOnClickListener(this);
        manualAgainBtn.setOnClickListener(this);
        
        // Five step rows take clicks, which onClick turns into Wi-Fi settings or help pages; the
        // success row takes none.
        findViewById(R.id.load_status_internet_row).setOnClickListener(this);
        findViewById(R.id.load_status_downlad_row).setOnClickListener(this);
        findViewById(R.id.load_status_conn_camera_row).setOnClickListener(this);
        findViewById(R.id.load_status_upload_row).setOnClickListener(this);
        findViewById(R.id.load_status_wait_reboot_row).setOnClickListener(this);
    }
    
    /**
     * 加载动画
     */
    private void updateAnimation(boolean start, boolean animationPhone) {
        ImageView imageCloud = (ImageView) findViewById(R.id.update_animation_cloud);
        ImageView imagePhone = (ImageView) findViewById(R.id.update_animation_phone);
        ImageView imageCamera = (ImageView) findViewById(R.id.update_animation_camera);
        ImageView imageFrameCloudPhone = (ImageView) findViewById(R.id.update_animation_frame_cloud_phone);
        ImageView imageTweenCloudPhone = (ImageView) findViewById(R.id.update_animation_tween_cloud_phone);

        ImageView imageFramePhoneCamera = (ImageView) findViewById(R.id.update_animation_frame_phone_camera);
        ImageView imageTweenPhoneCamera = (ImageView) findViewById(R.id.update_animation_tween_phone_camera);

        // Running frame animations are stopped before their drawables are replaced below.
        Drawable cloudPhoneDrawable = imageFrameCloudPhone.getDrawable();
        if (cloudPhoneDrawable != null && cloudPhoneDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) cloudPhoneDrawable;
            animationDrawable.stop();
        }
        Drawable phoneCameraDrawable = imageFramePhoneCamera.getDrawable();
        if (phoneCameraDrawable != null && phoneCameraDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) phoneCameraDrawable;
            animationDrawable.stop();
        }

        // 状态复原------------
        imageFrameCloudPhone.setImageResource(R.drawable.update_loading_frame_0);
        imageFramePhoneCamera.setImageResource(R.drawable.update_loading_frame_0);

        imageTweenCloudPhone.clearAnimation();
        imageTweenCloudPhone.setVisibility(View.GONE);
        imageTweenPhoneCamera.clearAnimation();
        imageTweenPhoneCamera.setVisibility(View.GONE);

        imageCloud.setImageResource(R.drawable.update_cloud_unwork);
        imagePhone.setImageResource(R.drawable.update_phone_unwork);
        imageCamera.setImageResource(R.drawable.update_camera_unwork);
        // ----------------------

        if (start) {
            AnimationDrawable animationDrawable = null;
            Animation tweenAnimation = AnimationUtils.loadAnimation(this, R.anim.update_loading_tween);
            tweenAnimation.setRepeatCount(Animation.INFINITE);

            // The frame drawable is set before getDrawable is cast and started, because the reset
            // above left a static frame in place.
            if (animationPhone) {
                imageCloud.setImageResource(R.drawable.update_cloud_working);
                imagePhone.setImageResource(R.drawable.update_phone_working);

                imageFrameCloudPhone.setImageResource(R.drawable.update_loading_frame);
                animationDrawable = (AnimationDrawable) imageFrameCloudPhone.getDrawable();
                animationDrawable.start();
            } else {
                imagePhone.setImageResource(R.drawable.update_phone_working);
                imageCamera.setImageResource(R.drawable.update_camera_working);

                imageFramePhoneCamera.setImageResource(R.drawable.update_loading_frame);
                animationDrawable = (AnimationDrawable) imageFramePhoneCamera.getDrawable();
                animationDrawable.start();
            }
        }
    }
    
    /**
     * With isStart true, the buttons are greyed out and the "again" button keeps its current
     * visibility. With false, the flag is cleared, the current row is marked failed and the
     * animation stops; the FINISH and UPDATE_SUCCESS cases ignore the error flag and show every
     * row finished instead.
     */
    private void updateOperating(boolean isStart){
        VLog.v(TAG, "updateOperating-- operating: "+isStart);
        if(isStart){
            isOperating=true;
            boolean showManualBtn=true;
            // Passing show as false keeps the button bar in whatever visibility it had, so a first
            // operation does not reveal it.
            if(manualAgainBtn.getVisibility()!=View.VISIBLE){
                showManualBtn=false;
            }
            updateManualBtn(false, showManualBtn, false);
        }else{
            isOperating=false;
            updateStepItem(true);
            updateAnimation(false, true);
            // FINISH offers a follow-up action: reinstall in app mode, or an eDog update in the
            // other modes, which doTryAgain carries out. UPDATE_SUCCESS offers only exit, and
            // every other step offers a generic retry.
            if(currentRunFlag==RUN_FLAG_FINISH){
                if(updateMode==UPDATE_MODE_APP){
                    manualAgainBtn.setText(R.string.update_btn_again_install);
                }else{
                    manualAgainBtn.setText(R.string.update_btn_again_upload_edog);
                }
                updateManualBtn(true, true, true);
            }else if(currentRunFlag==RUN_FLAG_UPDATE_SUCCESS){
                updateManualBtn(true, false, true);
            }else{
                manualAgainBtn.setText(R.string.update_btn_again_common);
                updateManualBtn(true, true, true);
            }
        }
        
    }
    
    /**
     * Rows before the current step show status 3, the current one 1 or 2 depending on isError, and
     * later ones 0; the heading shows the step name, or "- -" after an error.
     */
    private void updateStepItem(boolean isError){
        VLog.v(TAG, "updateStepItem-- isErrorOccur: "+isError+" currentRunFlag: "+currentRunFlag);
        TextView runFlagText=(TextView)findViewById(R.id.update_run_flag_text);
        if(isError){
            runFlagText.setText("- -");
        }else{
            runFlagText.setText(getCurrentRunFlagDesc());
        }
        switch (currentRunFlag) {
            case RUN_FLAG_SWITCH_INTERNET:
                if(isError){
                    holderInternet.setItemStatus(2);
                }else{
                    holderInternet.setItemStatus(1);
                }
                holderDownload.setItemStatus(0);
                holderConnCamera.setItemStatus(0);
                holderUpload.setItemStatus(0);
                holderReboot.setItemStatus(0);
                holderSuccess.setItemStatus(0);
                break;
            case RUN_FLAG_DOWNLOAD_FILE:
                if(isError){
                    holderDownload.setItemStatus(2);
                }else{
                    holderDownload.setItemStatus(1);
                }
                holderInternet.setItemStatus(3);
                holderConnCamera.setItemStatus(0);
                holderUpload.setItemStatus(0);
                holderReboot.setItemStatus(0);
                holderSuccess.setItemStatus(0);
                break;
            case RUN_FLAG_CONNECT_CAMERA:
                if(isError){
                    holderConnCamera.setItemStatus(2);
                }else{
                    holderConnCamera.setItemStatus(1);
                }
                holderInternet.setItemStatus(3);
                holderDownload.setItemStatus(3);
                holderUpload.setItemStatus(0);
                holderReboot.setItemStatus(0);
                holderSuccess.setItemStatus(0);
                break;
            case RUN_FLAG_UPLOAD_TO_CAMERA:
                if(isError){
                    holderUpload.setItemStatus(2);
                }else{
                    holderUpload.setItemStatus(1);
                }
                holderInternet.setItemStatus(3);
                holderDownload.setItemStatus(3);
                holderConnCamera.setItemStatus(3);
                holderReboot.setItemStatus(0);
                holderSuccess.setItemStatus(0);
                break;
            case RUN_FLAG_WAIT_CAMERA_REBOOT:
                if(isError){
                    holderReboot.setItemStatus(2);
                }else{
                    holderReboot.setItemStatus(1);
                }
                holderInternet.setItemStatus(3);
                holderDownload.setItemStatus(3);
                holderConnCamera.setItemStatus(3);
                holderUpload.setItemStatus(3);
                holderSuccess.setItemStatus(0);
                break;
            case RUN_FLAG_UPDATE_SUCCESS:
            // Both end flags mark every row finished; the isError argument makes no difference
            // here.
            case RUN_FLAG_FINISH:
                holderInternet.setItemStatus(3);
                holderDownload.setItemStatus(3);
                holderConnCamera.setItemStatus(3);
                holderUpload.setItemStatus(3);
                holderReboot.setItemStatus(3);
                holderSuccess.setItemStatus(3);
                break;
        }
    }
    
    /**
     * show only ever turns the bar on; twoBtn toggles the "again" button, and enable picks active
     * or grey colours, with a blue "again" background reserved for the FINISH follow-up action.
     */
    private void updateManualBtn(boolean enable,boolean twoBtn, boolean show) {
        VLog.v(TAG, "updateManualBtn-- enable: "+enable+" isTwoBtn: "+twoBtn +" isForceShow: "+show);
        if(show){
            manualLayout.setVisibility(View.VISIBLE);
        }
        manualAgainBtn.setVisibility(twoBtn?View.VISIBLE:View.GONE);
        if (enable) {
            manualExitBtn.setTextColor(bottomBtnTextEnableLeft);
            manualAgainBtn.setTextColor(bottomBtnTextEnableRight);
            
            if(currentRunFlag==RUN_FLAG_FINISH){
                manualAgainBtn.setBackgroundResource(bottomBtnBgEnableBlue);
            }else{
                manualAgainBtn.setBackgroundResource(bottomBtnBgEnableTheme);
            }
        } else {
            manualExitBtn.setTextColor(bottomBtnTextDisable);
            manualAgainBtn.setBackgroundResource(bottomBtnBgDisable);
            manualAgainBtn.setTextColor(bottomBtnTextDisable);
        }
    }
    
    /**
     * Shows the heading for the mode; an unknown mode leaves it empty.
     */
    private void updateCustomTitle(){
        String titleText="";
        switch (updateMode) {
            case UPDATE_MODE_APP:
                titleText=getString(R.string.update_title_app_text);
                break;
                
            case UPDATE_MODE_CAMERA:
                titleText=getString(R.string.update_title_camera_text);
                break;
                
            case UPDATE_MODE_EDOG:
                titleText=getString(R.string.update_title_edog_text);
                break;
        }
        TextView titleTextView=(TextView)findViewById(R.id.update_title_text);
        titleTextView.setText(titleText);
    }
    
    /**
     * Shows the success overlay, with text for the app and camera modes; eDog mode keeps the text
     * already in the overlay. It then refreshes cached update info and redraws the rows from the
     * current flag.
     */
    private void updateSuccess(){
        VLog.v(TAG, "updateSuccess-- updateMode: "+updateMode);
        View successLayout=findViewById(R.id.update_animation_success_layout);
        successLayout.setVisibility(View.VISIBLE);
        if(updateMode==UPDATE_MODE_APP){
            TextView successTV = (TextView) findViewById(R.id.update_animation_success_text);
            successTV.setText(R.string.update_lable_status_download_ok);
        }else if(updateMode==UPDATE_MODE_CAMERA){
            TextView successTV = (TextView) findViewById(R.id.update_animation_success_text);
            successTV.setText(R.string.update_lable_status_camera_newest);
        }
        updateMgr.forceRefreshUpdateInfo();
        updateStepItem(false);
    }
    
    /**
     * Entry point for first start, onResume and the "again" button; it does nothing while an
     * operation runs. This guard also turns the onResume call right after onCreate into a no-op,
     * because the flow started there has already set isOperating.
     */
    private void doTryAgain(){
        VLog.v(TAG, "doTryAgain-- isOperating: "+isOperating);
        if(isOperating){
            return;
        }
        VLog.v(TAG, "doTryAgain-- currentRunFlag："+currentRunFlag);
        switch (currentRunFlag) {
            // Download steps restart from the network check; the connect and upload steps restart
            // from camera connection, with doUpload choosing which device to send; the reboot step
            // goes back to reconnecting and checking the version.
            case RUN_FLAG_SWITCH_INTERNET:
            case RUN_FLAG_DOWNLOAD_FILE:
                doConnectInternetDownload();
                break;
            case RUN_FLAG_CONNECT_CAMERA:
            case RUN_FLAG_UPLOAD_TO_CAMERA:
                doConnectCamera(true, true);
                break;
            case RUN_FLAG_WAIT_CAMERA_REBOOT:
                doConnectCamera(false, false);
                break;
            // FINISH replays install in app mode. In camera mode it clears the pairing state and
            // reinitialises for eDog, which recurses into doTryAgain with a new run flag.
            // UPDATE_SUCCESS, and FINISH in eDog mode, do nothing.
            case RUN_FLAG_FINISH:
                if(updateMode==UPDATE_MODE_APP){
                    updateSuccess();
                    updateOperating(false);
                    doAppInstall();
                }else if(updateMode==UPDATE_MODE_CAMERA) {
                    /* 摄像头固件升级成功后，开始升级eDog*/
                    updateDevs.clear();
                    curUploadDevice=null;
                    initUpdateMode(UPDATE_MODE_EDOG);
                }
                break;
        }
    }

    /**
     * Label for the current step, shown in the heading and in the exit-refused toast; FINISH gives
     * an empty string.
     */
    private String getCurrentRunFlagDesc(){
        String resultStr="";
        switch (currentRunFlag) {
            case RUN_FLAG_SWITCH_INTERNET:
                resultStr=getString(R.string.update_lable_status_switch_internet);
                break;
            case RUN_FLAG_DOWNLOAD_FILE:
                resultStr=getString(R.string.update_lable_status_download_file);
                break;
            case RUN_FLAG_CONNECT_CAMERA:
                resultStr=getString(R.string.update_lable_status_connect_camera);
                break;
            case RUN_FLAG_UPLOAD_TO_CAMERA:
                resultStr=getString(R.string.update_lable_status_upload_to_camera);
                break;
            case RUN_FLAG_WAIT_CAMERA_REBOOT:
                resultStr=getString(R.string.update_lable_status_wait_camera_reboot);
                break;
            case RUN_FLAG_UPDATE_SUCCESS:
                resultStr=getString(R.string.update_lable_status_camera_newest);
                break;
            case RUN_FLAG_FINISH:
                break;
        }
        return resultStr;
    }
    @Override
    public void onClick(View v) {
        // Closing is refused while a step runs; the toast names the running step.
        if(v.getId()==R.id.update_exit_btn){
            if(isOperating){
                String tipInfo=MessageFormat.format(getString(R.string.update_msg_exit_disable), getCurrentRunFlagDesc());
                VToast.makeShort(tipInfo);
            }else{
                finish();
            }
        }else if(v.getId()==R.id.update_again_btn){
            doTryAgain();
        }else if(v.getId()==R.id.load_status_internet_row){
            if(!isOperating&&currentRunFlag==RUN_FLAG_SWITCH_INTERNET){
                Intent intent=new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            }
        }else if(v.getId()==R.id.load_status_downlad_row){
            if(!isOperating&&currentRunFlag==RUN_FLAG_DOWNLOAD_FILE){
                Intent intent=new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 0);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.load_status_conn_camera_row){
            if(!isOperating&&currentRunFlag==RUN_FLAG_CONNECT_CAMERA){
                Intent intent=new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 1);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.load_status_upload_row){
            if(!isOperating&&currentRunFlag==RUN_FLAG_UPLOAD_TO_CAMERA){
                Intent intent=new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 2);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.load_status_wait_reboot_row){
            if(!isOperating&&currentRunFlag==RUN_FLAG_WAIT_CAMERA_REBOOT){
                Intent intent=new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 3);
                startActivity(intent);
            }
        }
    }
    
    /**
     * Marks the network step as running, then asks netMgr whether a network is available; the
     * Comparable passed in receives that answer in compareTo. If no network is available, a
     * connect task is started, and a successful result, or a pre-connect report with allDone and
     * needSync both true, leads into the download; a failed result marks the network row failed.
     */
    private void doConnectInternetDownload(){
        currentRunFlag=RUN_FLAG_SWITCH_INTERNET;
        updateStepItem(false);
        updateOperating(true);
        netMgr.isNetWorkAvailable(new Comparable<Boolean>() {
            
            @Override
            public int compareTo(Boolean isAvailable) {
                if(isAvailable){
                    doDown(true);
                }else{
                    netMgr.startInternetConnectTask(new NetworkConnectListener() {
                        
                        @Override
                        public void onException(int errorCode) {
                            
                        }
                        
                        @Override
                        public void onConnectResult(boolean success, boolean needRetry) {
                            if(success){
                                doDown(true);
                            }else{
                                updateOperating(false);
                            }
                        }

                        @Override
                        public boolean onPreConn(boolean allDone, boolean needSync) {
                            if(allDone&&needSync){
                                doDown(true);
                            }
                            return allDone&&needSync;
                        }

                        @Override
                        public boolean onConnecting() {
                            return false;
                        }
                    });
                    
                }
                return 0;
            }
            
            // With allowDown true, the download starts at once. With false, a confirm dialog first
            // shows the total size of pending files; confirming runs the same start steps,
            // cancelling ends the operation, and the back key does not dismiss the dialog.
            void doDown(boolean allowDown){
                VLog.d(TAG, "doDown");
                if(allowDown){
                    // The listener is registered before startAsynDownloadAllUpdate, so the first
                    // callbacks already reach this screen; the counter label is built as in the
                    // down_start handler.
                    currentRunFlag=RUN_FLAG_DOWNLOAD_FILE;
                    updateStepItem(false);
                    updateMgr.uiUpdateFileDownListener = downListener;
                    updateMgr.startAsynDownloadAllUpdate();
                    updateAnimation(true, true);
                    String statusLabel=getString(R.string.update_lable_status_download_file);
                    int totalDownCount=updateMgr.getNeedDownFiles(true).size();
                    int currentCount=totalDownCount-updateMgr.getNeedDownFiles(false).size();
                    statusLabel+="("+(currentCount+1)+"/"+totalDownCount+")";
                    holderDownload.setProgress(0, statusLabel, "");
                }else{
                    long totalFileSize = updateMgr.getAllNeedDownFileSize();
                    String confirmMsgInfo = String.format(getString(R.string.about_con_version_hasnew_wifi_notconnect),FileUtils.showFileSize(totalFileSize));
                    final InfoSimpleDlg affirmDlg= DialogUitls.createConfirmDlg(UpdateActivity.this, confirmMsgInfo);
                    affirmDlg.isBackCancel=false;
                    affirmDlg.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            affirmDlg.dismiss();
                            currentRunFlag=RUN_FLAG_DOWNLOAD_FILE;
                            updateStepItem(false);
                            updateMgr.uiUpdateFileDownListener = downListener;
                            updateMgr.startAsynDownloadAllUpdate();
                            updateAnimation(true, true);
                            String statusLabel=getString(R.string.update_lable_status_download_file);
                            int totalDownCount=updateMgr.getNeedDownFiles(true).size();
                            int currentCount=totalDownCount-updateMgr.getNeedDownFiles(false).size();
                            statusLabel+="("+(currentCount+1)+"/"+totalDownCount+")";
                            holderDownload.setProgress(0, statusLabel, "");
                        }
                    });
                    affirmDlg.setCancleCallBack(new VCallBack() {
                        @Override
                        public Object callBack(Object obj) {
                            updateOperating(false);
                            return null;
                        }
                    });
                    affirmDlg.show();
                    
                }
            }
        });
    }
    
    /**
     * isUpload with checkConnDev gives the connect step, isUpload alone gives the upload step, and
     * no upload gives the reboot step. netMgr then joins the phone to the device's network; once
     * ready, the device is logged into if needed, and then either an upload or a version check
     * follows.
     */
    private void doConnectCamera(final boolean isUpload,final boolean checkConnDev){
        updateOperating(true);
        if(isUpload){
            if(checkConnDev){
                currentRunFlag=RUN_FLAG_CONNECT_CAMERA;
            }else{
                currentRunFlag=RUN_FLAG_UPLOAD_TO_CAMERA;
            }
        }else{
            currentRunFlag=RUN_FLAG_WAIT_CAMERA_REBOOT;
            // Marking the device disconnected forces doConnDevice after a reboot, so the version
            // check reads fresh device data.
            currentDevice.isConnected=false;
        }
        
        updateStepItem(false);
        netMgr.startNetworkConnectTask(currentDevice, new NetworkConnectListener() {
            
            @Override
            public void onException(int errorCode) {
                
            }
            
            @Override
            public boolean onPreConn(boolean allDone, boolean needSync) {
                // A pre-connect report with allDone is handled like a successful connect result;
                // returning allDone passes that back to netMgr.
                if(allDone){
                    if(!currentDevice.isConnected){
                        doConnDevice();
                    }else{
                        if(isUpload){
                            doUpload();
                        }else{
                            doCheckVersion();
                        }
                    }
                }
                return allDone;
            }
            
            @Override
            public void onConnectResult(boolean success, boolean needRetry) {
                if(success){
                    if(!currentDevice.isConnected){
                        doConnDevice();
                    }else{
                        if(isUpload){
                            doUpload();
                        }else{
                            doCheckVersion();
                        }
                    }
                }else{
                    updateOperating(false);
                }
            }
            
            // Logs in on a background VRunnable; connectToDev returning 0 means success. It then
            // waits 5 seconds for a single device or 20 seconds for a pair on that thread, and
            // posts the next step back to uiHandler; any other code marks the current step failed.
            void doConnDevice(){
                VLog.d(TAG, "doConnDevice()");
                new VRunnable("devMgr_connectToDev") {
                    int errCode=-1;
                    @Override
                    public void vrun() {
                        errCode = AppLib.getInstance().devMgr.connectToDev(currentDevice, currentDevice.loginLevel,false);
                        VLog.d(TAG, "---errCode---"+errCode +"  currentDevice:"+currentDevice.version+" currentDevice.eDogVersion:"+currentDevice.eDogVersion);
                        if(errCode==0){
                            if(isSingleDevUpdate()){
                                TimeUtils.sleep(5000);
                            }else{
                                TimeUtils.sleep(20000);
                                VLog.d(TAG, "---errCode---"+errCode +"  currentDevice.getSlaveDev():"+currentDevice.getSlaveDev().version+" currentDevice.getSlaveDev().eDogVersion:"+currentDevice.getSlaveDev().eDogVersion);
                            }
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isUpload){
                                        doUpload();
                                    }else{
                                        doCheckVersion();
                                    }
                                }
                            });
                        }else{
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateOperating(false);
                                }
                            });
                        }
                    }
                }.start();
            }
            
            // Uploads only when the device is the associated non-child side or reports that its SD
            // card can install; otherwise the upload row is marked failed. A soft-paired parent
            // with nothing in updateDevs also stops with the row marked failed.
            void doUpload(){
                VLog.d(TAG, "doUpload()");
                currentRunFlag=RUN_FLAG_UPLOAD_TO_CAMERA;
                initUpdateDevs();
                updateStepItem(false);
            
                if((currentDevice.isAssociated() && !currentDevice.isAssociaChildSelf())||currentDevice.isSdCardCanInstall()){
                    if(currentDevice.isAssociaParentSelf()&&updateDevs.size()==0&&!currentDevice.isAssociateByHardParent()){
                        updateOperating(false);
                        return;
                    }
                    // Target choice: a single update uses currentDevice; a pair starts with
                    // updateDevs[0]; after the first of two devices, an upload-only call moves to
                    // updateDevs[1]; in other cases the same device is sent again.
                    if(isSingleDevUpdate()){
                        curUploadDevice=currentDevice;
                    }else if(curUploadDevice==null){
                        curUploadDevice=updateDevs.get(0);
                    }else if(!checkConnDev&&curUploadDevice.isAssociaChildSelf()&&updateDevs.size()==2){
                        curUploadDevice=updateDevs.get(1);
                    }
                    updateAnimation(true, false);
                    updateMgr.uploadDeviceFw(curUploadDevice, upListener);
                }else{
                    updateOperating(false);
                }
            }
            
            // Runs after the reboot wait. A single device, or a parent alone in updateDevs,
            // compares its version with its model's UpdateInfo ignoring case. A child alone is not
            // queried: its expected version is written to its record and counted as a match. Two
            // devices compare the parent and write the child's version.
            void doCheckVersion(){
                VLog.d(TAG, "doCheckVersion");
                boolean versionIsSame=false;
                if(isSingleDevUpdate()){
                    UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(currentDevice.model);
                    if(updateInfo!=null){
                        VLog.d(TAG, "---info---："+updateInfo.version+"   currentDevice.version:"+currentDevice.version);
                        versionIsSame=currentDevice.version.equalsIgnoreCase(updateInfo.version);
                    }
                }else if(updateDevs.size()==1&&updateDevs.get(0).isAssociaParentSelf()){
                    UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(currentDevice.model);
                    if(updateInfo!=null){
                        versionIsSame=currentDevice.version.equalsIgnoreCase(updateInfo.version);
                    }
                }else if(updateDevs.size()==1&&updateDevs.get(0).isAssociaChildSelf()){
                    updateChileDevVersion();
                    versionIsSame=true;
                }else if(updateDevs.size()==2){
                    UpdateInfo info = updateMgr.updateDao.queryByModel(currentDevice.model);
                    if (info != null) {
                        versionIsSame = currentDevice.version.equalsIgnoreCase(info.version);
                    }
                    
                    updateChileDevVersion();
                }
                
                // On a match, a pending eDog update on the device, or on any of the pair, leads to
                // FINISH, which offers the eDog step; otherwise UPDATE_SUCCESS. A mismatch or a
                // missing UpdateInfo marks the reboot row failed.
                if(versionIsSame){
                    boolean hasEDogUpdateAfterUpdate = false;
                    if(isSingleDevUpdate()) {
                        hasEDogUpdateAfterUpdate = updateMgr.isHasEdogNedUpdate(currentDevice);
                    }else {
                        for(Device tempDev : updateDevs) {
                            if(updateMgr.isHasEdogNedUpdate(tempDev)) {
                                hasEDogUpdateAfterUpdate = true;
                            }
                        }
                    }
                    if(hasEDogUpdateAfterUpdate) {
                        currentRunFlag=RUN_FLAG_FINISH;
                    }else {
                        currentRunFlag=RUN_FLAG_UPDATE_SUCCESS;
                    }
                    updateSuccess();
                    updateOperating(false);
                }else{
                    
                    updateOperating(false);
                }
            }

            // Camera mode only: when updateDevs[0] is the child, its stored version is set to the
            // version of its model's UpdateInfo and saved; it is skipped when no UpdateInfo
            // exists.
            void updateChileDevVersion() {
                if(updateMode==UPDATE_MODE_CAMERA){
                    Device childDev=updateDevs.get(0);
                    if(childDev!=null&&childDev.isAssociaChildSelf()){
                        UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(childDev.model);
                        if(updateInfo==null){
                            return;
                        }
                        childDev.version=updateInfo.version;
                        AppLib.getInstance().devMgr.devDao.update(childDev);
                    }
                }
            }

            @Override
            public boolean onConnecting() {
                
                return false;
            }
        });
    }
    
    /**
     * Only a software-paired parent counts as a pair update; unpaired devices, the child side and
     * hardware-paired devices are all updated alone. This matches the condition initUpdateDevs
     * uses.
     */
    private boolean isSingleDevUpdate(){
        if(!currentDevice.isAssociated() || currentDevice.isAssociaChildSelf()){
            return true;
        }
        if(currentDevice.isAssociateByHardParent()){
            return true;
        }
        return false;
    }
    
    private boolean isCurDevNedBigUpdate(){
        return isDevBigUpdate(currentDevice);
    }
    
    /**
     * A big (full) update is needed when the model's UpdateInfo has an empty partVersion or the
     * device version is lower than it; without an UpdateInfo, the answer is false.
     */
    private boolean isDevBigUpdate(Device dev) {
        boolean isBigUpdate=false;
        UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(dev.model);
        if(updateInfo!=null){
            // A missing partVersion, or a device below it, means a full (big) update.
            if(StringUtils.isEmpty(updateInfo.partVersion)||UpdateMgr.isLower(dev.version, updateInfo.partVersion)){
                isBigUpdate=true;
            }
        }
        return isBigUpdate;
    }
    
    private boolean isSalveDevNedBigUpdate(){
        if(currentDevice.isAssociated()){
            Device slaveDev=currentDevice.getSlaveDev();
            UpdateInfo updateInfo=updateMgr.updateDao.queryByModel(slaveDev.model);
            if(StringUtils.isEmpty(updateInfo.partVersion)||UpdateMgr.isLower(slaveDev.version, updateInfo.partVersion)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 升级/下载回来的设置是否有更新大固件.
     * @return 有大固件更新返回true,无大固件更新返回false
     */
    private boolean isHasDeviceNeedBigUpdate() {
        if (updateMode != UPDATE_MODE_CAMERA) {
            return false;
        }
        boolean isBigUpdate = false;
        if (isSingleDevUpdate()) {
            isBigUpdate = isCurDevNedBigUpdate();
        } else {
            for (Device dev : updateDevs) {
                if (isDevBigUpdate(dev)) {
                    isBigUpdate = true;
                    break;
                }
            }
        }
        return isBigUpdate;
    }
    
    private boolean assDoubleDevNedUpdate(){
        if(!currentDevice.isAssociated()){
            return false;
        }
        if (updateMode == UPDATE_MODE_CAMERA) {
            if(currentDevice.isOnLine &&(currentDevice.updateStatus==1)&&
                currentDevice.getSlaveDev().isOnLine&&currentDevice.getSlaveDev().updateStatus==1){
                return true;
            }
        }else if (updateMode == UPDATE_MODE_EDOG) {
            if(currentDevice.isOnLine &&(currentDevice.eDogStatus==1)&&
                    currentDevice.getSlaveDev().isOnLine&&currentDevice.getSlaveDev().eDogStatus==1){
                return true;
            }
        }
        return false;
    }
    
    /**
     * True means no further upload follows: a single update, an upload that just went to the
     * parent (added last to updateDevs), or a child that is the only device in the list.
     */
    private boolean doCheckCameraUpload(){
        if(isSingleDevUpdate()){
            return true;
        }
        if(curUploadDevice.isAssociaParentSelf()){
            return true;
        }else if (curUploadDevice.isAssociaChildSelf() && updateDevs.size()==1) {
            return true;
        }
        return false;
    }
    
    /**
     * Opens the package installer on the downloaded APK through ACTION_VIEW with the
     * package-archive MIME type. It does nothing if there is no app UpdateInfo, no local path, or
     * no file at that path.
     */
    private void doAppInstall() {
    	UpdateInfo appUpdateInfo = updateMgr.getAppUpdateInfo();
    	if (appUpdateInfo == null) {
    		return;
    	}
    	if (StringUtils.isEmpty(appUpdateInfo.localFilePath)) {
    		return;
    	}

    	File fileToInstall = new File(appUpdateInfo.localFilePath);
        if(fileToInstall.exists()){
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the installer in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(fileToInstall), "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    /**
     * Swallows the back key, so leaving goes only through the exit button, which refuses while a
     * step runs.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * In camera and eDog modes, coming back to the screen, for example from Wi-Fi settings or a
     * help page, resumes the current step through doTryAgain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(updateMode!=UPDATE_MODE_APP){
            doTryAgain();
        }
    }
    
    /**
     * Stops the countdown and animation, detaches the download listener so later callbacks do not
     * reach this screen, clears the update-screen flag and releases the handler before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        stopWaitRebootTimer();
        updateAnimation(false, true);
        updateMgr.uiUpdateFileDownListener = null;
        updateMgr.isOnUpdateActivity=false;
        uiHandler.destroy();
        super.onDestroy();
    }

    /**
     * Resets the reboot label to its plain text without the seconds count; when no timer exists,
     * only the label changes.
     */
    private void stopWaitRebootTimer() {
        holderReboot.setProgress(0, getString(R.string.update_lable_status_camera_reboot), "");
        if(rebootTimer!=null){
            rebootTimer.cancel();
            rebootTimer=null;
        }
    }
    
    /**
     * time is in seconds, and zero or negative falls back to DEFUALT_WAITING_TIME. The task first
     * runs after 1 second and then every second, each run decrementing its own counter and sending
     * WAIT_REBOOT with the seconds left, or -1 once the count goes below zero.
     */
    private void startWaitRebootTimer(long time){
        if(time<=0){
            time=DEFUALT_WAITING_TIME;
        }
        final long totalTime=time;
        rebootTimer=new VTimer("wait_camera_reboot_timer");
        rebootTimer.schedule(new TimerTask() {
            long tempSecond=totalTime;
            @Override
            public void run() {
                tempSecond--;
                Message msg=uiHandler.obtainMessage();
                msg.what=WAIT_REBOOT;
                msg.arg1=(int)tempSecond;
                if(tempSecond<0){
                    msg.arg1=-1;
                }
                uiHandler.sendMessage(msg);
            }
        }, 1000, 1000);
        
    }
    /**
     * Answers false to this hook of the base activity, so the base does not take the path it uses
     * when the answer is true.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }
}
