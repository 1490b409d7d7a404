/*
 * Drives the update prompt for the app and its devices. It keeps a "new version" badge matching
 * the update manager's pending list, runs an online version check when the user asks for one, and
 * offers an update dialog when a device connects or reports a change. Results arrive as messages
 * from the update and device managers and are posted through uiHandler before any view is touched.
 * Confirming the dialog leads through findLastNearByDevice, which picks a nearby device with a
 * pending update, to the update screen, sometimes by way of an SD-card warning screen. Everything
 * registered in init is released again in onDestroy.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.UpdateActivity;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class UpdateCheckHandler extends AbsHandler implements android.view.View.OnClickListener, IMsgObserver, IDeviceStateListener, IDeviceUpdateListener {
    private static final String TAG = "UpdateCheckHandler";
    /**
     * Set to true when the user presses the confirm button of the update dialog; nothing in this
     * class resets it.
     */
    public  boolean             isClickConfirm;
    private View                newestImg;
    private DeviceService       devMgr;
    private UpdateMgr           updateMgr;
    /**
     * Marks a version check that the user started. Only while this is true does the
     * UPDATE_CHECK_STATE_FINISH handler close the waiting dialog and show a toast or the "newest"
     * dialog, so checks run by other code stay silent.
     */
    private boolean             isUserOpt = false;
    /**
     * Follows onResume and onPause; checkDevUpdate shows no dialog while the page is hidden.
     */
    private boolean             isViewPageShow = false;
    /**
     * Stays true only for instances built without a root view; only those instances prompt from
     * checkDevUpdate.
     */
    private boolean             isCheckOnBg    = true;
    /**
     * Static, so once one instance sets it, later instances skip the appNeedUpdate check in init.
     */
    private static boolean      isAreadyForceShowOnBg;
    /**
     * Passed to WaitingDialog.show for the waiting dialog of a user-started version check.
     */
    private static final int    DLG_SHOW_TIME = 180;
    /**
     * Kept so that showConfirmUpdateDlg can return early while a previous dialog is still showing,
     * which avoids stacked dialogs.
     */
    public InfoSimpleDlg        updateInfo;
    /**
     * Bound to this handler through WeakHandler; message callbacks post their view work here, and
     * onDestroy destroys it.
     */
    private WeakHandler<UpdateCheckHandler> uiHandler = new WeakHandler<UpdateCheckHandler>(this){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        };
    };

    public UpdateCheckHandler(Context context, View view) {
        super(context, view);
        init();
    }

    private void init() {
        // The managers must be fetched before initListener registers with them.
        devMgr = AppLib.getInstance().devMgr;
        updateMgr = AppLib.getInstance().updateMgr;
        if(rootView != null){
            // A handler with a visible entry acts as a clickable row, so it does not prompt from
            // background device events.
            isCheckOnBg = false;
            rootView.setOnClickListener(this);
            newestImg = findViewById(R.id.personal_ver_new);
            // The badge shows whenever allNeedDownInfos has at least one entry.
            if (newestImg != null)
                newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Runs at most once per process, and only if the configuration allows the update dialog.
        if(!isAreadyForceShowOnBg&&GlobalConfig.isSupportUpdateShowDlg()) {
            if(updateMgr.appNeedUpdate()){
                isAreadyForceShowOnBg = true;
            }
        }
        initListener();
    }

    private void initListener() {
        // secondListener is cleared and all these registrations are undone in onDestroy, so every
        // call made here has a matching release there.
        devMgr.secondListener = this;
        devMgr.registerDeviceUpdateListener(this);
        updateMgr.register(GlobalMsgID.UPDATE_STATE_CHANGE, this);
        updateMgr.register(GlobalMsgID.UPDATE_CHECK_STATE_FINISH, this);
        updateMgr.register(GlobalMsgID.UPDATE_CONNECT_INTERNET_CHECK_FINISH, this);
        devMgr.register(GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE, this);
    }

    /**
     * A forced-update tip applies in three cases. The first is an unassociated device that itself
     * needs a forced update that isOnlyDevNedUpdate accepts. The second is an associated parent
     * where either it or its slave qualifies. The third is an associated child that qualifies
     * itself. A null device matches none of them and gives false.
     */
    private boolean isDeviceNedForUpdateTip(Device lastNearByDev) {
        if(lastNearByDev!=null && !lastNearByDev.isAssociated()&&
                lastNearByDev.isNeedForceUpdate()&&
                updateMgr.isOnlyDevNedUpdate(lastNearByDev)){
            return true;
        } else if(lastNearByDev!=null && lastNearByDev.isAssociaParentSelf()&&
                ((lastNearByDev.isNeedForceUpdate() && updateMgr.isOnlyDevNedUpdate(lastNearByDev))
                        ||(lastNearByDev.getSlaveDev().isNeedForceUpdate()&&updateMgr.isOnlyDevNedUpdate(lastNearByDev.getSlaveDev())))) {
            return true;
        } else if(lastNearByDev!=null && lastNearByDev.isAssociaChildSelf()&&
                lastNearByDev.isNeedForceUpdate() &&updateMgr.isOnlyDevNedUpdate(lastNearByDev)){
            return true;
        }
        return false;
    }

    /**
     * 显示提示升级对话框
     * 
     * @param delay
     */
    public void showConfirmUpdateDlg(int delay, Device device) {
        VLog.v(TAG, "showConfirmUpdateDlg");
        String msg = null;
        // A null or empty message means there is nothing to offer, and no dialog is created.
        msg = updateMgr.getUpdateShowInfo(getString(R.string.about_update_no_des), device);
        if (!StringUtils.isEmpty(msg) ){
            // An open dialog is kept as it is instead of being replaced.
            if(updateInfo!=null && updateInfo.isShowing()){
                return;
            }
            updateInfo = new InfoSimpleDlg(context, msg, 1);
            updateInfo.setTileText(getString(R.string.about_update_info));
            updateInfo.setConfirmBtnText(getString(R.string.about_goto_update));
            updateInfo.setCancelBtnText(getString(R.string.about_after_update));
            // In the forced case the cancel button is hidden and back cannot dismiss, so the user
            // must go on to update. The hint names the device model and version.
            if (isDeviceNedForUpdateTip(device)) {
                // Used in the hint only when neither the device nor its slave yields update info.
                String updatever = "v3.1.5.1";
                UpdateInfo devUpdateInfo = null;
                if(device!=null&&device.isNeedForceUpdate()&&updateMgr.isOnlyDevNedUpdate(device)){
                    devUpdateInfo = updateMgr.getDevUpdateInfo(device);
                }
                // If both checks match, the slave's update info replaces the device's, so the hint
                // shows the slave version.
                if(device!=null&&device.isAssociaParentSelf() &&
                        device.getSlaveDev().isNeedForceUpdate()&&
                        updateMgr.isOnlyDevNedUpdate(device.getSlaveDev())){
                    devUpdateInfo = updateMgr.getDevUpdateInfo(device.getSlaveDev());
                }
                if (devUpdateInfo != null) {
                    updatever = devUpdateInfo.version;
                }
                updateInfo.setCancelVisible(false);
                updateInfo.isBackCancel = false;
                updateInfo.setHintText(getString(R.string.about_update_force_update_info, device.model+" "+updatever));
            }
            TextView msgTextView = updateInfo.getMsgTextView();
            msgTextView.setGravity(Gravity.CENTER_VERTICAL);
            msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.font_size_14));
            // The confirm listener hands the dialog itself to doGotoActivity, which dismisses it
            // on each path except a declined SD-card warning under a forced update.
            updateInfo.setConfirmListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    isClickConfirm = true;
                    VLog.d(TAG," showConfirmUpdateDlg updateMgr.isAllUpdateFileReady()" + updateMgr.isAllUpdateFileReady());
                    doGotoActivity(updateInfo);
                }
            });
            // Any positive delay uses show(20); zero or a negative value, as passed by onClick and
            // checkDevUpdate, uses plain show().
            if(delay > 0){
                updateInfo.show(20);
            } else{
                updateInfo.show();
            }
        }
    }

    @Override
    public void onResume() {
        // This flag and the one in onPause gate checkDevUpdate.
        isViewPageShow = true;
    }

    @Override
    public void onPause() {
        isViewPageShow = false;
    }

    @Override
    public void onDestroy() {
        // This undoes initListener; uiHandler is destroyed last so that posts made during
        // unregistration do not run.
        devMgr.secondListener = null;
        updateMgr.unRegister(this);
        devMgr.unRegister(this);
        devMgr.unRegisterDeviceStateListener(this);
        devMgr.unRegisterDeviceUpdateListener(this);
        uiHandler.destroy();
    }

    @Override
    public void onClick(View view) {
        // With nothing pending, the click starts an online check. Otherwise it shows the dialog
        // with a null device, which never takes the forced branch.
        VLog.d(TAG, "version check onclick "+"updateMgr.allNeedDownInfos:"+updateMgr.allNeedDownInfos.toString());
        if (updateMgr.allNeedDownInfos.isEmpty())
            doVersionCheck();
        else
            showConfirmUpdateDlg(-1, null);
    }

    /**
     * 检查版本信息
     */
    public void doVersionCheck() {
        // Two paths start the check. If the network can be enabled at once, onPreConn starts it.
        // If a connection must be made first, onConnectResult starts it after success. The outcome
        // returns as UPDATE_CHECK_STATE_FINISH, where isUserOpt decides whether the user sees a
        // result.
        netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public boolean onPreConn(boolean toEnable, boolean requestEnable) {
                String waitingMsg = getString(R.string.about_con_version_check);
                // The waiting dialog text depends on the path: "checking version" when the check
                // starts now, or "waiting for internet switch" otherwise. The return value passes
                // toEnable back to the connect task.
                if (toEnable) {
                    isUserOpt = true;
                    updateMgr.asynUpdateAllUpdateVerInfo(true);
                } else
                    waitingMsg = getString(R.string.comm_con_wait_internet_switch);
                // Other dialogs are closed first so the waiting dialog is the only one left.
                VDialog.dismissAll();
                WaitingDialog waitingDialog = WaitingDialog.createGeneralDialog(context, waitingMsg);
                waitingDialog.show(DLG_SHOW_TIME);
                return toEnable;
            }

            @Override
            public void onConnectResult(boolean suc, boolean retry) {
                // On failure the waiting dialog closes here, because no finish message will arrive
                // to close it.
                if (!suc) {
                    WaitingDialog.dismissGeneralDialog();
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                } else {
                    isUserOpt = true;
                    updateMgr.asynUpdateAllUpdateVerInfo(true);
                    WaitingDialog.updateGeneralDialogText(getString(R.string.about_con_version_check));
                }
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int errCode) {
            }
        });
    }

    /**
     * A device counts as nearby when its bssid equals the BSSID of a wifi in the current scan
     * list. An empty bssid never matches.
     */
    private boolean judgeDevNearBy(final Device lastnearbydev){
        List<WifiHandler.VWifi> scans = netMgr.wifiHandler.getNearbyWifis();
        for (WifiHandler.VWifi scan: scans) {
            if (!StringUtils.isEmpty(lastnearbydev.bssid) && lastnearbydev.bssid.equals(scan.BSSID)){
                return true;
            }
        }
        return false;
    }

    /**
     * 转到设备升级界面
     */
    private void doGotoActivity(final InfoSimpleDlg dlg) {
        // With no nearby device that has a pending update, the dialog closes with a toast and
        // nothing is launched.
        final Device lastnearbydev = findLastNearByDevice();
        if(lastnearbydev==null){
            dlg.dismiss();
            VToast.makeShort(R.string.device_title_nearby_nofound_device);
            return;
        }
        // isUpdateEDog decides the update mode passed to UpdateActivity. It is true when the
        // device itself does not need an update. For an associated parent it becomes false if the
        // parent or associationdevList.get(0) needs one, and for an associated child if the child
        // needs one.
        boolean isUpdateEDog = !updateMgr.isDeviceNeedUpdate(lastnearbydev);
        if(lastnearbydev.isAssociated()){
            isUpdateEDog = !updateMgr.isDeviceNeedUpdate(lastnearbydev);
            if(lastnearbydev.isAssociaParentSelf()
                    &&(updateMgr.judgeDeviceNeedUpdate(lastnearbydev)||updateMgr.judgeDeviceNeedUpdate(lastnearbydev.associationdevList.get(0)))){
                isUpdateEDog = false;
            }
            if(lastnearbydev.isAssociaChildSelf()&&updateMgr.judgeDeviceNeedUpdate(lastnearbydev)){
                isUpdateEDog = false;
            }
        }
        VLog.d(TAG , "----isUpdateEDog---:"+isUpdateEDog);
        final Intent intent = new Intent(VApplication.getApplication().curActivity, UpdateActivity.class);
        intent.putExtra("extra_uuid", lastnearbydev.devUuid);
        intent.putExtra("extra_bssid", lastnearbydev.bssid);
        // Mode 2 is launched straight away. Mode 1 may first need the SD-card warning screen.
        if (isUpdateEDog) {
            intent.putExtra("extra_update_mode", 2);
            dlg.dismiss();
            context.startActivity(intent);
        } else {
            intent.putExtra("extra_update_mode", 1);
            if (DevVerConst.isUpdateFormatSDCard(lastnearbydev)) {
                // Computed here because the callback needs it after this method has returned.
                final boolean isDeviceNedForUpdateTip = isDeviceNedForUpdateTip(lastnearbydev);
                // The static callback is assigned before the warning screen starts. If the user
                // accepts, the dialog closes and the update starts. If the user declines, the
                // dialog closes only when no forced tip applies, so a forced dialog stays open.
                UpdateWarnActivity.userChooseCallBack = new VCallBack() {
                    @Override
                    public Object callBack(Object data) {
                        boolean ok = (Boolean) data;
                        if (ok) {
                            dlg.dismiss();
                            context.startActivity(intent);
                        } else if (!isDeviceNedForUpdateTip){
                            dlg.dismiss();
                        }
                        return null;
                    }
                };
                Intent intentsd = new Intent(VApplication.getApplication().curActivity, UpdateWarnActivity.class);
                intentsd.putExtra("action_warn_type", 1);
                context.startActivity(intentsd);
            } else {
                dlg.dismiss();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Example: devices A and B are both nearby with pending updates, and only B has isLastLogin.
     * Both are collected, A is taken first, then the second loop switches to B.
     */
    private Device  findLastNearByDevice(){
        final List<Device> lastnearbydevs  = new ArrayList<>();
        final List<Device> localdevs = new ArrayList<>();
        Device lastnearbydev;
        // The loops run over copies of the device list and the pending list, not over the
        // managers' lists themselves.
        localdevs.addAll(AppLib.getInstance().devMgr.getDevs());
        List<UpdateInfo> allNeedDownInfos = new ArrayList<>();
        allNeedDownInfos.addAll(updateMgr.allNeedDownInfos) ;
        boolean isneednav = false;
        for (Device dev : localdevs) {
            for (UpdateInfo info : allNeedDownInfos) {
                // In Custom_DOD mode an update matches on updateSourceUrl; in other modes it
                // matches on the device model or the eDog model, ignoring case.
                if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
                    isneednav = info.model.equalsIgnoreCase(dev.updateSourceUrl);
                } else {
                    isneednav = info.model.equalsIgnoreCase(dev.model) || info.model.equalsIgnoreCase(dev.eDogModel);
                }
                // A device qualifies if its firmware or eDog version is lower than the update
                // version, or if eDogStatus equals 1.
                if(isneednav&& (UpdateMgr.isLower(dev.version, info.version)||UpdateMgr.isLower(dev.eDogVersion, info.version)||
                        (dev.eDogStatus == 1))){
                    // A child that is not itself nearby is replaced by its parent before the
                    // nearby test.
                    if(dev.isAssociaChildSelf() && !judgeDevNearBy(dev)){
                        dev = dev.getParentDev();
                    }
                    if (judgeDevNearBy(dev)){
                        lastnearbydevs.add(dev);
                    }
                    // The loop stops at the first matching update info, whether or not the device
                    // was found nearby.
                    break;
                }
            }
        }
        if(lastnearbydevs.isEmpty()){
            return null;
        } else{
            lastnearbydev = lastnearbydevs.get(0);
        }
        for (Device dev : lastnearbydevs) {
            if(dev.isLastLogin){  //优先选择上次连的设备
                lastnearbydev = dev;
                VLog.d(TAG , "lastDev dev:"+dev.toString());
                break;
            }
        }
        return lastnearbydev;
    }
    /**
     * 判断是否设备服务需要升级
     */
    private boolean judgeDeviceEdogUpgrade(Device curconn) {
        VLog.d(TAG , " dev.eDogModel :"+curconn.eDogModel+"dev:"+curconn.toString()+" dev.eDogModel" + curconn.eDogModel);
        VLog.d(TAG , " updateMgr.allNeedDownInfos :"+updateMgr.allNeedDownInfos.toString());
        // Gives true if any pending update has exactly the device's eDogModel (case-sensitive) and
        // a version higher than its eDogVersion.
        boolean ret = false;
        for (UpdateInfo info : updateMgr.allNeedDownInfos) {
            if (info.model.equals(curconn.eDogModel)) {
                if (UpdateMgr.isLower(curconn.eDogVersion, info.version))
                    ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean msgArrival(int msgId, final Object arg) {
        // Each case posts its view work through uiHandler; the method always returns false.
        switch (msgId) {
            case GlobalMsgID.UPDATE_STATE_CHANGE:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
                break;
            case GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE:
                final Device d = (Device) arg;
                if (isCheckOnBg) {//启动检查版本
                    if (d.eDogStatus == 1 ){
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                break;
            case GlobalMsgID.UPDATE_CHECK_STATE_FINISH:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty() ? View.GONE : View.VISIBLE);

                        // Only a user-started check goes further: it closes the waiting dialog,
                        // then shows a network-error toast on false, or the "newest version"
                        // dialog when nothing is pending.
                        if (!isUserOpt)
                        	return;
                        isUserOpt = false;
                        WaitingDialog.dismissGeneralDialog();
                        if (!(Boolean) arg) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        if (updateMgr.allNeedDownInfos.size() <= 0) {
                            VDialog.dismissAll();
                            VDialog vdialog = VDialog.getDialog("general_single_button_dlg");
                            // The single-button dialog is looked up by its key and reused, so
                            // repeated checks show at most one copy.
                            if (vdialog == null) {
                                final VDialog dlg = new VDialog(context, "general_single_button_dlg");
                                dlg.setContentView(VDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
                                dlg.setText(getString(R.string.about_con_version_newest));
                                dlg.setFirstBtnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg.dismiss();
                                    }
                                });
                                dlg.show();
                            } else if (!vdialog.isShowing()) {
                                vdialog.show();
                            }
                        }
                        
                    }
                });
                break;
            case GlobalMsgID.UPDATE_CONNECT_INTERNET_CHECK_FINISH:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty() ? View.GONE : View.VISIBLE);
                        // Refreshes the badge, then shows a network-error toast if the check
                        // failed; on success with updates pending it calls isAllUpdateFileReady.
                        if (!(Boolean) arg) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        if (updateMgr.allNeedDownInfos.size() > 0) {
                            updateMgr.isAllUpdateFileReady();
                        }
                    }
                });
                break;
            default:
                    break;
        }
        return false;
    }

    private void checkDevUpdate(final Device device){
        VLog.d(TAG, "UpdateCheckHandler connected:isViewPageShow:"+isViewPageShow+" isCheckOnBg:"+isCheckOnBg);
        // The prompt needs all three: the page shown, this instance in background mode, and no
        // update activity open.
        if (!isViewPageShow || !isCheckOnBg || updateMgr.isOnUpdateActivity)
            return;

        // A false result is only logged and does not stop the prompt.
        if (!updateMgr.isAllUpdateFileReady()) {
            VLog.d(TAG, "UpdateCheckHandler connected updateMgr.isAllUpdateFileReady():false");
        }
        // Returns when nothing relevant needs updating: the device itself if unassociated or a
        // child, or either the parent or its slave if it is a parent. A device that matches none
        // of the three checks goes on to the dialog.
        if (!device.isAssociated() && !updateMgr.isDevNedUpdate(device)) {
            VLog.d(TAG, "UpdateCheckHandler connected !device.isAssociated():");
            return;
        } else if (device.isAssociaParentSelf()&&!updateMgr.isDevNedUpdate(device) &&
                !updateMgr.isDevNedUpdate(device.getSlaveDev()) ){
            VLog.d(TAG, "UpdateCheckHandler device.isAssociaParentSelf():");
            return;
        }else if (device.isAssociaChildSelf() && !updateMgr.isDevNedUpdate(device)) {
            VLog.d(TAG, "UpdateCheckHandler connected device.isAssociaChildSelf():");
            return;
        }

        // The dialog is built on uiHandler because this method runs from device callbacks.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showConfirmUpdateDlg(-1, device);
            }
        });
    }
    @Override
    public void refreshUI() {
    }

    @Override
    public void connected(final Device device) {
        VLog.d(TAG, "connected device");
        // Device connection and device update notices both take the same gated path through
        // checkDevUpdate.
        checkDevUpdate(device);
    }

    @Override
    public void disconnected(final Device device) {
    }

    @Override
    public void checkDeviceUpdate(Device change) {
        VLog.d(TAG, "checkDeviceUpdates");
        checkDevUpdate(change);
    }

    /**
     * False when no dialog has been created yet.
     */
    public boolean isShowUpdateDlg(){
         if(updateInfo!=null){
             return updateInfo.isShowing();
         }
         return false;
    }
}
