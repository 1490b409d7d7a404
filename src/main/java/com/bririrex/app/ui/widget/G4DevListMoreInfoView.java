/*
 * Shows a panel for one device with five status rows (normal, standby, parking, power-off,
 * offline) and two buttons that move the device between parking mode and standby mode.
 * setDeviceAndActivity stores the device and host activity and draws the panel, and
 * refreshDevStatus redraws it whenever the status changes, including after a matching message
 * arrives in msgArrival. A click runs a logon check, then a network connect task, then a
 * background authority query in checkUserDevAuth; that query's result picks the detail step, the
 * parking-to-standby path or the standby-to-parking path. Both switch paths share waitDlg, which
 * is shown before the remote work and is dismissed and cleared when the work succeeds or fails.
 * The isCheckingUserAuthAndDoSomething flag stops a second authority query from starting while one
 * is still running.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.service.VodMsgCallback;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IMsgObserver so that device-refresh messages delivered to msgArrival can redraw the
 * panel.
 */
public class G4DevListMoreInfoView extends LinearLayout implements View.OnClickListener,IMsgObserver{
    
    private static final String TAG = "G4DevListMoreInfoView";
    
    private LinearLayout allStateLayout;
    private TextView switchStandbyTv,switchParkingTv;
    private ImageView standbyStatusIv,parkingStaIv,offlineStaIv,poweroffTv,norStatusIconIv;
    private RelativeLayout standbyStatusLayout,parkingStaLayout,offineStaLayout,poweroffLayout,norStatusLayout;
    
    private VodService vodService;
    /**
     * Shared by both switch paths. It is created lazily and set back to null after it is
     * dismissed, so the next switch builds a fresh dialog.
     */
    private WaitingDialog waitDlg;
    /**
     * Stays null until setDeviceAndActivity is called, and refreshDevStatus does nothing while it
     * is null. Its workingStatus is read for display and is also overwritten by swtichToSuc after
     * a successful switch.
     */
    private Device dev;
    private Activity mActivity;
    private Context mContext;
    private View rootView;
    /**
     * Set when an authority query starts and cleared only in that query's onPostExecute. Repeat
     * clicks during the query are dropped.
     */
    private boolean isCheckingUserAuthAndDoSomething = false;
    /**
     * The values passed around as switchType. The value 0 also matches the type that swtichToSuc
     * uses to mean the parking-to-standby switch succeeded.
     */
    private static final int      STEP_TO_DEV_DETAIL        = 3,
            STANDBY_SWITCH_TO_PARKMODE = 1,
            PARKMODE_SWITCH_TO_STANDBY = 0;
    
    public G4DevListMoreInfoView(Context context) {
        super(context);
        init(context);
    }
    
    public G4DevListMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public G4DevListMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /** 初始化界面,给按钮设置事件 */
    private void init(Context context){
        mContext = context;
        // The layout is attached to this view, so every findViewById below relies on ids defined
        // in that layout.
        rootView = inflate(context, R.layout.g4_devlist_more_info_layout, this);
        allStateLayout = (LinearLayout)rootView.findViewById(R.id.dev_all_state_layout);
        switchStandbyTv = (TextView)rootView.findViewById(R.id.switch_to_standby_mode);
        switchParkingTv= (TextView)rootView.findViewById(R.id.switch_to_parking_mode);
        norStatusIconIv = (ImageView)rootView.findViewById(R.id.g4_dev_normal_status_icon);
        standbyStatusIv = (ImageView)rootView.findViewById(R.id.g4_dev_standby_status_icon);
        parkingStaIv = (ImageView)rootView.findViewById(R.id.g4_dev_parking_status_icon);
        offlineStaIv = (ImageView)rootView.findViewById(R.id.g4_dev_offline_status_icon);
        poweroffTv = (ImageView)rootView.findViewById(R.id.g4_dev_poweroff_status_icon);
        norStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_normal_status_layout);
        standbyStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_standby_status_layout);
        parkingStaLayout = (RelativeLayout)rootView.findViewById(R.id.g4_dev_parking_status_layout);
        offineStaLayout = (RelativeLayout)rootView.findViewById(R.id.g4_dev_offline_status_layout);
        poweroffLayout = (RelativeLayout)rootView.findViewById(R.id.g4_dev_poweroff_status_layout);
        // The service is fetched once here and reused by the online check and the state queries.
        vodService = AppLib.getInstance().vodService;
        initListener();
    }
    
    /** 设置设备和activity */
    public void setDeviceAndActivity(Device dev, Activity activity){
        this.dev = dev;
        this.mActivity = activity;
        // Draws straight away so the panel matches the new device before any message arrives.
        refreshDevStatus();
    }

    /**
     * 刷新设备状态
     */
    public void refreshDevStatus() {
        VLog.d(TAG,"refreshDevStatus()");
        if (dev != null) {
            VLog.d(TAG,"refreshDevStatus() dev != null");
            // Exactly one of the five status rows ends up visible. For example, workingStatus 3
            // shows only the parking row and hides the other four.
            switch (dev.workingStatus) {
                case 1:// 正常
                    //状态设置
                    offineStaLayout.setVisibility(View.GONE);
                    norStatusLayout.setVisibility(View.VISIBLE);
                    // The icon also depends on whether the device is online over MQTT, so a normal
                    // device that is offline on MQTT shows a different icon.
                    if(dev.vodRelativeDev.isMqttOnline()){
                        norStatusIconIv.setImageResource(R.drawable.device_normal_status_icon);
                    }else{
                        norStatusIconIv.setImageResource(R.drawable.device_normal_no_online_status_icon);
                    }
                    norStatusLayout.requestLayout();
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStaLayout.setVisibility(View.GONE);
                    poweroffLayout.setVisibility(View.GONE);
                    break;
                case 2:// 待机状态
                    //状态设置
                    offineStaLayout.setVisibility(View.GONE);
                    norStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.VISIBLE);
                    standbyStatusLayout.requestLayout();
                    parkingStaLayout.setVisibility(View.GONE);
                    poweroffLayout.setVisibility(View.GONE);
                    break;
                case 3:// 停车模式
                    //状态设置
                    offineStaLayout.setVisibility(View.GONE);
                    norStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStaLayout.setVisibility(View.VISIBLE);
                    if(dev.vodRelativeDev.isMqttOnline()){
                        parkingStaIv.setImageResource(R.drawable.device_parking_mode_status_icon);
                    }else{
                        parkingStaIv.setImageResource(R.drawable.device_parking_mode_not_online_status_icon);
                    }
                    parkingStaLayout.requestLayout();
                    poweroffLayout.setVisibility(View.GONE);
                    break;
                case 4:// 断电模式
                    //状态设置
                    offineStaLayout.setVisibility(View.GONE);
                    norStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStaLayout.setVisibility(View.GONE);
                    poweroffLayout.setVisibility(View.VISIBLE);
                    poweroffLayout.requestLayout();
                    break;
                // Any value outside 1 to 4, such as 0 or 5, falls through to the offline row.
                default://离线
                    //状态设置
                    offineStaLayout.setVisibility(View.VISIBLE);
                    offineStaLayout.requestLayout();
                    norStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStaLayout.setVisibility(View.GONE);
                    poweroffLayout.setVisibility(View.GONE);
                    break;
            }
            //待机状态和停车状态的切换只有兼容的设备才有
            if (VerConstant.isSuportAwaken(dev)) {
                switchStandbyTv.setVisibility(VISIBLE);
                switchParkingTv.setVisibility(VISIBLE);
            }else{
                switchStandbyTv.setVisibility(GONE);
                switchParkingTv.setVisibility(GONE);
            }
        }
    }

    /** 初始化监听 */
    private void initListener() {
        allStateLayout.setOnClickListener(this);
        switchStandbyTv.setOnClickListener(this);
        switchParkingTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // The boolean passed to onLogon is ignored, so each callback runs its step whatever value
        // it receives.
        if (v.getId() == R.id.dev_all_state_layout) {
            ServerUiUtils.checkLogonAndDoSomething(mActivity, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean login) {
                    switchInterNetWorkTodo(STEP_TO_DEV_DETAIL);
                }
            });
        }
        // The standby button starts the parking-to-standby path, and the parking button below
        // starts the reverse path.
        if (v.getId() == R.id.switch_to_standby_mode) {
            ServerUiUtils.checkLogonAndDoSomething(mActivity, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean login) {
                    switchInterNetWorkTodo(PARKMODE_SWITCH_TO_STANDBY);
                }
            });
        }
        if (v.getId() == R.id.switch_to_parking_mode) {
            ServerUiUtils.checkLogonAndDoSomething(mActivity, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean login) {
                    switchInterNetWorkTodo(STANDBY_SWITCH_TO_PARKMODE);
                }
            });
        }
    }
    
    /** 停车模式切待机模式前置操作 */
    private void switchStandbyPreOpt() {
        // 先检查设备和用户连接是否正常
        if (checkUserAndDevOnline()) queryDevStatus(PARKMODE_SWITCH_TO_STANDBY);
    }
    
    /** 启动云服务并检查用户连接是否正常 */
    private boolean checkUserAndDevOnline() {
        // Returns true only when the cloud service is already online. Otherwise it restarts the
        // service on a pool thread and reports failure at once, so the user has to tap again after
        // the restart.
        if (vodService.isCloudOnline()) {
            return true;
        } else {
             VThreadPool.start(new VRunnable("start_cloud_service") {
                 @Override
                 public void vrun() {
                     // The service is stopped before it is started with the stored user's cloud
                     // credentials, so the restart begins from a stopped state.
                     AppLib.getInstance().vodService.stopCloudService();
                     User user = AppLib.getInstance().userMgr.getUser();
                     AppLib.getInstance().vodService
                         .startCloudService(user.cloudName, user.cloudPassword);
                 }
             });
            switchFailed();
            return false;
        }
    }
    
    /**
     * 查询设备状态
     * @param switchType
     */
    private void queryDevStatus(final int switchType) {
        // 查询设备当前的状态
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                // A result of -1 is treated as a failed query. Any other value is not used
                // directly, because the mode check below reads dev.workingStatus instead.
                return vodService.queryRemoteDevLineState(dev.vodRelativeDev, dev.devUuid);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == -1) {// 停车模式查询设备当前的状态失败
                    switchFailed();
                    return;
                }
                // Only the parking-to-standby type continues after a successful query; any other
                // switchType does nothing here. The switch goes ahead only while the device's
                // status is 3, parking mode.
                if (switchType == PARKMODE_SWITCH_TO_STANDBY) {
                    // 如果是停车模式切待机，需要在当前是停车模式才能进行操作
                    if (dev.workingStatus != 3) {
                        VToast.makeLong(R.string.g4_dev_status_changed_not_support_switch);
                        return;
                    } else {
                        switchToStandbyMode();
                    }
                }
            }
        });
    }
    
    /**
     * 停车模式切换到待机模式
     */
    private void switchToStandbyMode(){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                // The dialog is attached to the application's current activity, not to mActivity.
                if (waitDlg == null) {
                    waitDlg = WaitingDialog
                            .createGeneralDialog(VApplication.getApplication().curActivity,
                                                       mContext.getString(R.string.g4_dev_switching_waiting_tip));
                }
                // Dismissing first restarts a dialog that is still showing instead of stacking it;
                // the argument passed to show is 10 here and 80 in the parking path.
                waitDlg.dismiss();
                waitDlg.show(10);
            }

            @Override
            protected Integer doInBackground(Object... params) {
                    // The call returns an immediate code, and the final outcome comes later
                    // through the callback. The timeout argument is 10 * 1000L, which is 10000.
                    // Because the callbacks may run off the UI thread, success and failure both
                    // post to the UI handler.
                    int res = AppLib.getInstance().vodService
                            .startRemoteStandby(dev.vodRelativeDev, new VodMsgCallback() {

                                @Override
                                public void onTimeOut() {
                                    VLog.d(TAG, "----switchToStandbyMode onTimeOut()-----");
                                    switchFailed();
                                }

                                @Override
                                public void onResponse(String msg) {
                                    VLog.v(TAG, "startRemoteStandby onResponse msg = " + msg);
                                    try {
                                        JSONObject object = new JSONObject(msg);
                                        // For example, a message of {"result":"ok"} leads to
                                        // swtichToSuc(0), and {"result":"busy"} leads to
                                        // switchFailed. A message with no result key, or text that
                                        // is not valid JSON, is only logged, and the dialog stays
                                        // open until its own limit ends.
                                        if (!object.isNull("result")) {
                                            if ("ok".equals(object.optString("result"))) {
                                                swtichToSuc(0);
                                            } else {
                                                switchFailed();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        VLog.e(TAG, e.toString());
                                    }
                                }

                                @Override
                                public void onError() {
                                    VLog.d(TAG, "----switchToStandbyMode onError()-----");
                                    switchFailed();
                                }
                            }, 10 * 1000L);

                return res;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A non-zero immediate code counts as failure even though a callback may still
                // arrive later.
                if (result != 0) {
                    switchFailed();
                }
            }
        });
    }
    
    /**
     * 刷新设备状态界面
     * @param type
     */
    private void swtichToSuc(final int type) {
        VLog.d(TAG, "----swtichToSuc()-----");
        // Posted so that the dialog and view changes run on the UI thread, whichever thread
        // delivered the callback.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            
            @Override
            public void run() {//type 0:停车模式转待机模式，1:待机模式转停车模式
                if (waitDlg != null && waitDlg.isShowing()) {
                    waitDlg.dismiss();
                    waitDlg = null;
                }
                // Type 0 sets the local status to 2 (standby) and type 1 sets it to 3 (parking).
                // Any other type only redraws the panel.
                if (type == 0) {
                    dev.workingStatus = 2;
                } else if (type == 1) {
                    dev.workingStatus = 3;
                }
                refreshDevStatus();
            }
        });
    }

    /** 切换失败：关闭等待框并提示 */
    private void switchFailed() {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            
            @Override
            public void run() {
                if (waitDlg != null && waitDlg.isShowing()) {
                    waitDlg.dismiss();
                    waitDlg = null;
                }
                // The same failure message is shown whichever path called this.
                VToast.makeLong(R.string.g4_dev_switch_to_standby_failed);
            }
        });
    }
    
    /**
     * 跳转到设备详情界面或者执行切换操作
     * @param switchType 跳转详情、停车模式转待机模式还是待机模式转停车模式
     */
    private void switchInterNetWorkTodo(final int switchType) {
        // When the device is already connected, onPreConn goes straight on to the authority check
        // and returns true. When it is not connected, a waiting dialog is shown with the argument
        // 5000 and false is returned, and onConnectResult then continues the step on success.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public boolean onPreConn(boolean isConnected, boolean isWifi) {
                if (isConnected) {
                    checkUserDevAuth(switchType);
                } else {
                    VDialog.dismissAll();
                    WaitingDialog
                        .createGeneralDialog(mActivity,
                                mActivity.getString(R.string.comm_con_wait_internet_switch))
                        .show(5000);
                }
                return isConnected;
            }

            @Override
            public void onConnectResult(boolean isSuccess, boolean isWifi) {
                if (!isSuccess) {
                    VDialog.dismissAll();
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                } else {
                    checkUserDevAuth(switchType);
                }
                // Runs after both branches so that any connection dialogs are closed. On failure,
                // the dialogs are closed a second time after the toast.
                VDialog.dismissAll();
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int status) {}
        });
    }

    /**
     * 查询用户设备授权关系
     * @param switchType 跳转类型（详情界面还是切换操作）
     */
    private void checkUserDevAuth(final int switchType) {
        // Drops a repeat call while the flag is set. This matters because both onPreConn and
        // onConnectResult can call this method.
        if (isCheckingUserAuthAndDoSomething) {
            VLog.v(TAG, "isCheckingUserAuthAndDoSomething return.");
            return;
        }
        isCheckingUserAuthAndDoSomething = true;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                // Restarts the cloud service if it is offline before the query runs, using the
                // same stop-then-start order as checkUserAndDevOnline.
                if (!vodService.isCloudOnline()) {// 云服务不在线时重新启动
                    AppLib.getInstance().vodService.stopCloudService();
                    User user = AppLib.getInstance().userMgr.getUser();
                    AppLib.getInstance().vodService.startCloudService(user.cloudName,
                                                                      user.cloudPassword);
                }
                User curUser = AppLib.getInstance().userMgr.getUser();
                // Local data is synced to the server, and then the thread sleeps 10 ms before the
                // authority status is queried for the current user and device.
                AppLib.getInstance().vodService.sysnLocalSaveToServer(false);
                TimeUtils.sleep(10L);
                return AppLib.getInstance().vodService.queryDevAuthorityStatus(curUser,
                                                                               dev.devUuid);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A result of 0 routes to the step chosen by switchType. A result of 629143 opens
                // the authority warning by casting mActivity to MainActivity, so the host must be
                // that activity. Any other value closes the wait dialog and shows a network error.
                if (result == 0) {
                    if (STEP_TO_DEV_DETAIL == switchType) {
                        stepToDevRemoteDetailActivity();
                    } else if (switchType == PARKMODE_SWITCH_TO_STANDBY) {
                        switchStandbyPreOpt();
                    } else if (STANDBY_SWITCH_TO_PARKMODE == switchType) {
                        switchToParkMode();
                    }
                } else if (result == 629143) {
                    ((MainActivity) mActivity).createAuthWarnDlg();
                } else {
                    if (waitDlg != null && waitDlg.isShowing()) waitDlg.dismiss();
                    VToast.makeLong(R.string.svr_network_err);
                }
                // Cleared only after the result has been handled, so a click can start a new query
                // once this one ends.
                isCheckingUserAuthAndDoSomething = false;
            }
        });
    }

    /**
     * 待机模式切换到停车模式
     */
    private void switchToParkMode() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                if (waitDlg == null) {
                    waitDlg = WaitingDialog
                            .createGeneralDialog(mContext,
                                                 mContext.getString(R.string.g4_dev_switching_waiting_tip));
                }
                waitDlg.dismiss();
                waitDlg.show(80);
            }

            @Override
            protected Integer doInBackground(Object... params) {
                // The first query fails the switch when it returns -1. The device's status must
                // then be 2 (standby); otherwise the code returns -2, which closes the dialog
                // without the failure toast.
                int ret = vodService.queryRemoteDevLineState(dev.vodRelativeDev, dev.devUuid);
                if (ret == -1) return -1;
                if (dev.workingStatus != 2) {
                    VToast.makeLong(R.string.g4_dev_status_changed_not_support_switch);
                    return -2;
                }
                // Polls up to 20 times with a 3 s sleep each time, about 60 s in all. For example,
                // if the first query returns 2, the device is woken once with 101; if that returns
                // 0, the code sleeps and sets times to 1, and a second query that returns 3 exits
                // with 0. If 3 never appears, the code returns -1 after the 20th sleep.
                int times = 0;
                while (true) {
                    // 查询设备当前的状态
                    if (3 == dev.workingStatus) break;
                    ret = AppLib.getInstance().vodService.queryRemoteDevLineState(dev.vodRelativeDev,
                                                                                  dev.devUuid);
                    if (ret == 3) break;
                    if (ret == 2 && times == 0) {
                        // 唤醒设备
                        ret = AppLib.getInstance().vodService.wakeUpRemoteDev(dev.simCardParamInfo.simCcid,
                                                                              dev.devUuid,
                                                                              101);
                        // A wake-up call that fails ends the switch at once with -1, without any
                        // further polling.
                        if (ret != 0) return -1;
                    }
                    try {
                        Thread.sleep(1000 * 3);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    times++;
                    if (times == 20) {
                        return -1;
                    }
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A result of -1 shows the failure toast. A result of -2 or 0 only closes the
                // dialog, so after success the local status is not changed here and the panel
                // redraws only on a later refresh, such as one from msgArrival.
                if (result != 0 && result != -2) {
                    switchFailed();
                } else if ((result == -2 || result == 0)) {
                    if (waitDlg != null && waitDlg.isShowing()) {
                        waitDlg.dismiss();
                        waitDlg = null;
                    }
                }
            }
        });
    }
    
    private void stepToDevRemoteDetailActivity(){
    }

    @Override
    public boolean msgArrival(int msgId, final Object arg) {
        // 设备刷新显示消息
        if (msgId == 17825812) {
            Device d = (Device)arg;
            if (dev.equals(d)) {
                // Posted because messages may arrive off the UI thread while refreshDevStatus
                // changes views.
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        refreshDevStatus();
                    }
                });
            }
        }
        return false;
    }
}
