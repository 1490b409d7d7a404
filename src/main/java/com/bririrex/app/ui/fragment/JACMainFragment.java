/*
 * Shows the first registered camera device on a home tab, chooses what its main button does, and
 * starts either a local Wi-Fi connection or a remote live preview. updateDeviceIsConnected loads
 * devs.get(0) into the device field, and updateCarDevOnlineStatus marks it online when its BSSID
 * appears in the nearby Wi-Fi scan. The button label these methods set is later compared in the
 * click handler to pick the action. Manager messages arrive in msgArrival, which refreshes status,
 * opens the remote player on MQTT success or shows a failure dialog. uiHandler rescans Wi-Fi every
 * 30 seconds, and onDestroy unregisters every manager registration made in initData and initView.
 */
package com.bririrex.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.FunctionCons;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.CameraGuideActivityOneImg;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.DlgCallBack;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Acts both as a message observer for the app managers and as the device state listener set as
 * devMgr.firstListener in initView, so its connected and disconnected callbacks start or stop the
 * handshake service.
 */
public class JACMainFragment extends AbsTabFragment implements IMsgObserver, IDeviceStateListener {
    public static final String  TAG          = "JACMainFragment";
    /**
     * Action bar message icon. It is null until onCreateOptionsMenu runs, and updateMsgState and
     * onPrepareOptionsMenu return early while it is null.
     */
    public MenuItem moreMsgItem;
    private View goBuyLayout; //立即购买布局
    private View adBuyLayout;  // 广告购买摄像头图片
    private View adBuyButom;
    /**
     * Counts failed local connection attempts reported with isShowInfor true. Once it reaches
     * maxErrorNum, the next tap on the into-device label opens the setup guide instead of
     * connecting and resets the count to zero.
     */
    private int mConnectErrorNum;
    private static final int maxErrorNum = 2;
    /**
     * Waiting dialog of the current remote preview attempt. Each remotePriview call replaces it,
     * and the MQTT success and failure paths dismiss it.
     */
    private WaittingCancelDlg waitDlg;
    /**
     * Device shown on this tab. When set, it is the first entry of devMgr.getDevs(); deleteDevice
     * and the replacement path in autoConnectDevice set it back to null.
     */
    private Device device;
    /**
     * What-code of the repeating Wi-Fi scan message handled by uiHandler.
     */
    private final int MSG_TYPE_WIFI_SEARCH              = 102;
    /**
     * Limits the mobile-data warning to one showing per fragment instance; showMobileNetAlarmDlg
     * clears it the first time it shows the dialog.
     */
    private boolean isFistMoblieNetAlarm = true;

    private TextView tvJACDeviceConnect;
    private TextView tvJACDeviceName;
    private TextView tvJACDeviceIsNearby;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = initView(inflater);
        initData();
        return v;
    }

    /**
     * Subscribes to Wi-Fi state, nearby-device, MQTT result and alarm-count messages on phoneMgr,
     * to device network changes on devMgr, and to the auto-download setting on configMgr. All of
     * them are handled in msgArrival.
     */
    private void initData() {
        phoneMgr.register(GlobalMsgID.PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST, this);
        phoneMgr.register(GlobalMsgID.WIFI_STATE_OPEN, this);
        phoneMgr.register(GlobalMsgID.WIFI_STATE_CLOSE, this);
        phoneMgr.register(GlobalMsgID.JAV_MQTT_CONNECT_SUCCESS, this);
        phoneMgr.register(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, this);
        phoneMgr.register(GlobalMsgID.UPDATE_ALAM_NUMBER, this);

        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE, this);
        AppLib.getInstance().configMgr.register(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE, this);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }


    /**
     * Loads the first registered device into the device field and shows its name. With no devices,
     * it turns the connect button into the bind-camera entry instead. The label set here and in
     * updateDeviceIsNearbyText is what the click listener in initView compares, so those string
     * resources must stay distinct.
     */
    private void updateDeviceIsConnected() {
        List<Device> list = AppLib.getInstance().devMgr.getDevs();
        VLog.v(TAG, "devs:" + list);
        if (list.size() > 0) {
            device = list.get(0);
            adBuyLayout.setVisibility(View.GONE);
            tvJACDeviceName.setVisibility(View.VISIBLE);
            tvJACDeviceName.setText(device.deviceName);
            // Status is computed only when a device exists; updateCarDevOnlineStatus in turn calls
            // back here when device is null.
            updateCarDevOnlineStatus();
        } else {
            // The purchase advert is shown only in the Custom_ami_app mode.
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
                adBuyLayout.setVisibility(View.VISIBLE);
            }
            tvJACDeviceIsNearby.setVisibility(View.GONE);
            tvJACDeviceName.setVisibility(View.INVISIBLE);
            // This label selects the device-search or guide branch of the connect button's click
            // handler.
            tvJACDeviceConnect.setText(getStrings(R.string.update_lable_status_connect_camera));
        }
    }

    private void updateDeviceIsNearbyText() {
        // Being joined to the camera's Wi-Fi or seeing it nearby gives the into-device label.
        // Otherwise, if remote preview is supported, the remote label and nearby hint appear; if
        // it is not, the label is left as it was.
        if (netMgr.isCameraWifiConnected(device) || device.isOnLine) {
            tvJACDeviceConnect.setText(getStrings(R.string.jac_into_device));
            tvJACDeviceIsNearby.setVisibility(View.GONE);
         } else {
            if (FunctionCons.isSupportRemotePreview) {
                tvJACDeviceConnect.setText(getStrings(R.string.jac_into_remote_device));
                tvJACDeviceIsNearby.setVisibility(View.VISIBLE);
            }
        }
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_jac_device, null);
        // Lets onCreateOptionsMenu add the message icon for this fragment.
        setHasOptionsMenu(true);
        tvJACDeviceConnect = (TextView) view.findViewById(R.id.tv_jac_device_connect);
        tvJACDeviceName = (TextView) view.findViewById(R.id.tv_jac_device_name);
        tvJACDeviceIsNearby = (TextView) view.findViewById(R.id.tv_jac_device_is_nearby);
        goBuyLayout = view.findViewById(R.id.tv_jac_device_is_gobuy);
        adBuyLayout = view.findViewById(R.id.ad_layout);
        adBuyButom = view.findViewById(R.id.start_button);
        TextUtils.setViewTextColor(tvJACDeviceIsNearby, getStrings(R.string.jac_device_is_nearby), getRes().getColor(R.color.color_b58a66), 8, 12);
        // Both purchase views send the same event code 2, with no data, through RemotePlayCall.
        goBuyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RemotePlayCall.getInstance().actionEventCallBack(2,null);
            }
        });
        adBuyButom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RemotePlayCall.getInstance().actionEventCallBack(2,null);
            }
        });
        tvJACDeviceIsNearby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intoDevice();
            }
        });
        // Branches on the button's current label rather than on stored state. Into-device connects
        // locally, remote-device starts remote preview, and connect-camera opens device search or
        // the binding guide.
        tvJACDeviceConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvJACDeviceConnect.getText().equals(getStrings(R.string.jac_into_device))) {
                    // Example with maxErrorNum 2: after two reported failures mConnectErrorNum is
                    // 2, so this tap skips intoDevice, resets the counter and opens the guide. The
                    // following tap tries to connect again.
                    if (mConnectErrorNum < maxErrorNum) {
                       intoDevice();
                    } else {
                        mConnectErrorNum = 0;
                        Intent intent = null;
                        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
                            intent = new Intent(activity, CameraGuideActivityOneImg.class);
                        } else  {
                            intent = new Intent(activity, CameraGuideActivity.class);
                        }
                        startActivity(intent);

                    }
                }
                if (tvJACDeviceConnect.getText().equals(getStrings(R.string.jac_into_remote_device))) {
                    doRemoteLive();
                }
                if (tvJACDeviceConnect.getText().equals(getStrings(R.string.update_lable_status_connect_camera))) {
                    mConnectErrorNum = 0;
                    // A saved, non-empty carnumber_save_tagstring sends the user to device search
                    // instead of the binding guide.
                    if (!StringUtils.isEmpty((String) VParams.getParam("carnumber_save_tagstring", ""))) {
                        Intent intent = new Intent(getActivity(), DeviceSearchActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent;
                    if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
                        intent = new Intent(activity, CameraGuideActivityOneImg.class);
                    } else {
                        intent = new Intent(activity, CameraGuideActivity.class);
                        // Only the non-ami guide receives the guide_isunbind flag.
                        intent.putExtra("guide_isunbind", true);
                    }
                    startActivity(intent);
                }
            }
        });
        // Makes devMgr deliver device state changes to connected and disconnected below; onDestroy
        // clears this listener.
        AppLib.getInstance().devMgr.firstListener = this;
        VLog.v(TAG, "carNumber:" + VodService.carNumber);
        boolean isSupportRemotePreview = FunctionCons.isSupportRemotePreview;
        // Second entry point that always starts remote preview, whatever the main button's label
        // is.
        View remote_priview_tv = view.findViewById(R.id.tv_jac_device_connect2);
        remote_priview_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doRemoteLive();
            }
        });
        // Only in the Custom_suning_app mode does an address stored in
        // AlarmService.auto_connect_device trigger an automatic search and connect;
        // autoConnectDevice ignores an empty value.
        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app)  {
            autoConnectDevice(AlarmService.auto_connect_device);
        }
        return view;
    }

    /**
     * Reads the device field, so a device must be set. A VPN in use blocks the connection and
     * offers VPN settings. Network activation with ConfirmCallBack runs when the camera Wi-Fi is
     * not joined, or when neither the device nor its slave is connected. Otherwise the host
     * activity is told to open the device directly.
     */
    private void intoDevice() {
        if (NetworkMgr.isVpnUsed()) {
            final InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(getContext(), getStrings(R.string.device_connect_vpn_tip));
            dialog.setConfirmBtnText(getStrings(R.string.h265_warn_setting));
            dialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_VPN_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Falls back to the general settings screen when no activity handles the VPN
                    // settings action; the finally block dismisses the dialog whatever the
                    // outcome.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        VLog.e(TAG, e.toString());
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } finally {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else if (!device.isConnected && (device.getSlaveDev() == null || !device.getSlaveDev().isConnected)
                || !netMgr.isCameraWifiConnected(device)) {
            NetworkUtils.doNetworkActivate(activity, device, new ConfirmCallBack(device), false, true);
        } else {
            // A direct entry resets the failure counter. android.R.id.checkbox is passed as the
            // message id to the host activity's onMsg, the same call ConfirmCallBack makes on
            // success.
            mConnectErrorNum = 0;
            ((AbsActionbarActivity) activity).onMsg(android.R.id.checkbox, device);
        }
    }

    /**
     * Receives the result code of the network activation started in intoDevice. Code 0 opens the
     * device and resets the counter; any other code is a failure. Only failures reported with
     * isShowInfor true increase mConnectErrorNum, so silent attempts do not push the user toward
     * the guide.
     */
    private class ConfirmCallBack implements DlgCallBack {
        private boolean alreadyLogon;
        private Device  dev;

        public ConfirmCallBack(Device dev) {
            this.dev = dev;
            alreadyLogon = dev.isConnected;
        }

        @Override
        public boolean numCallBack(Object obj_ret, boolean isShowInfor) {
            // The result object must be an Integer; the code is logged in hex. Exceptions from the
            // handlers are logged, and the method still returns true.
            int rst = (Integer) obj_ret;
            try {
                VLog.v(TAG, "CamerasFragment.ConfirmCallBack.numCallBack " + Integer.toHexString(rst) + " " + isShowInfor);
                if (rst == 0) {
                    mConnectErrorNum = 0;
                    this.onConnNetOk(isShowInfor);
                } else {
                    if (isShowInfor) {
                        mConnectErrorNum++;
                    }
                    this.onConnNetFailed(rst, isShowInfor);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            return true;
        }

        void onConnNetOk(boolean isShowInfor) {
            ((AbsActionbarActivity) activity).onMsg(android.R.id.checkbox, dev);
        }

        boolean onConnNetFailed(int rst, boolean isShowInfor) {
            VLog.v(TAG, "onConnNetFailed:" + rst + " " + isShowInfor);
            if (isShowInfor) {
                VToast.makeLong(R.string.camera_connect_fail);
            }
            return true;
        }

    }

    /**
     * Gates remote preview on a registered device and a per-day quota. When the saved timestamp is
     * not today, the count and total time are reset to 0 and saved; otherwise the saved values are
     * loaded into VodService. If either has reached its VodService limit, a toast explains and the
     * method stops; else doNetWorkAvailable continues the flow.
     */
    private void doRemoteLive() {
        if (AppLib.getInstance().devMgr.getDevs().isEmpty()) {
            VToast.makeLong(R.string.text_no_device);
            return;
        }

        if (!CommonUtil.IsToday((Long) VParams.getParam("remote_last_time_taglong", ((long) 0)))) {
            VodService.remotePriviewLimitNum = 0;
            VodService.remotePriviewLimitMaxTime = 0;
            VParams.putParam("remote_last_time_tagint", VodService.remotePriviewLimitMaxTime);
            VParams.putParam("remote_last_num_tagint", VodService.remotePriviewLimitNum);
        } else {
            VodService.remotePriviewLimitMaxTime = (Integer) VParams.getParam("remote_last_time_tagint", 0);
            VodService.remotePriviewLimitNum = (Integer) VParams.getParam("remote_last_num_tagint", 0);
        }

        VLog.v(TAG, "doRemoteLive Limit:" + VodService.remotePriviewLimitNum+" "+ VodService.remotePriviewLimitMaxTime);
        // Example: with a saved count equal to LIMIT_MAXNUM and a timestamp from today, this check
        // stops the preview. On another day the reset branch sets the count to 0, and preview
        // proceeds. The count is checked before the time.
        if (VodService.remotePriviewLimitNum >= VodService.LIMIT_MAXNUM) {
            VToast.makeLong("您今天的远程预览次数已达上限（20次），长时间预览易导致整车亏电，请明天再试。");
            return;
        } else if (VodService.remotePriviewLimitMaxTime >= VodService.LIMIT_MAXTIME) {
            VToast.makeLong("您今天的远程预览时长已达上限（40分钟），长时间预览易导致整车亏电，请明天再试。");
            return;
        }

        doNetWorkAvailable();
    }

    /**
     * Runs vodService.doRemoteLive on a background thread behind a cancelable waiting dialog.
     * Result -100 or -1 ends the attempt with JAV_MQTT_CONNECT_FAIL, passing -100 on so the
     * failure dialog can pick its text. Any other result keeps the dialog open and waits for the
     * MQTT success message handled in msgArrival.
     */
    private void remotePriview(){
        // Cleared before each attempt so the success handler and the dismiss listener treat this
        // attempt as live; the cancel callback sets it again.
        AppLib.getInstance().vodService.isCancelRemotePrivew = false;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitDlg = new WaittingCancelDlg(activity, getStrings(R.string.remote_camera_link_tip));
                waitDlg.setCancelButtonEnable(true);
                waitDlg.show(20 *9);
            }

            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().vodService.doRemoteLive();
            }

            @Override
            protected void onPostExecute(final Integer rst) {
                VLog.v(TAG, "remotePriview:" + rst);
                super.onPostExecute(rst);
                if (rst.intValue() == -100) {
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                    AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, rst);
                } else if (rst.intValue() == -1) {
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                    AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, null);
                } else {
                    if (waitDlg != null){
                        // If the dialog goes away without a user cancel while the cloud is not
                        // online, the attempt is reported as failed.
                        waitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!AppLib.getInstance().vodService.isCancelRemotePrivew && !AppLib.getInstance().vodService.isCloudOnline()) {
                                    AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, null);
                                }
                            }
                        });
                        // Cancel marks the attempt cancelled first, so a late
                        // JAV_MQTT_CONNECT_SUCCESS is ignored. If the cloud link is up, it also
                        // drops the device's play-URL and awaken topic subscriptions and stops the
                        // camera live stream and the cloud service.
                        waitDlg.setCancelCallBack(new VCallBack() {
                            @Override
                            public Object callBack(Object obj) {
                                AppLib.getInstance().vodService.isCancelRemotePrivew = true;
                                if (device != null && AppLib.getInstance().vodService.isCloudOnline()) {
                                    try {
                                        AppLib.getInstance().vodService.mqttClient.unsubscribe("device/zhibo/playUrl/" + device.devUuid);
                                        AppLib.getInstance().vodService.mqttClient.unsubscribe("device/awaken/" + device.devUuid);
                                    } catch (MqttException e) {
                                        e.printStackTrace();
                                    }
                                    AppLib.getInstance().vodService.controlStopCamLive(device.vodRelativeDev);
                                    AppLib.getInstance().vodService.stopCloudService();
                                }
                                return null;
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Posts to the global UI handler so the dialog is built on the UI thread whichever thread
     * delivered the failure. It closes every open VDialog first, then shows a one-button dialog on
     * the current activity. Code -100 selects the bound-to-another-vehicle text and is passed to
     * setContentView; any other code, including 0, selects the generic failure text.
     */
    private void showRemoteConnetFailDlg(final int code) {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                VDialog.dismissAll();
                String str =code == -100?"途记宝已绑定其他车辆，您无法使用远程功能。请您在途记宝附近，通过WiFi连接途记宝后，会重新绑定途记宝。":"途记宝远程连接失败，请稍后再试";
                final VDialog dlg = new VDialog(VApplication.getApplication().curActivity, "general_single_button_dlg");
                dlg.setContentView(VDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW, code == -100);
                dlg.setText(str);
                dlg.isBackCancel = true;
                dlg.setFirstBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        });
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        switch (msgId) {
            case GlobalMsgID.WIFI_STATE_OPEN:
                // Wi-Fi turning on starts a fresh scan, whose completion refreshes the online
                // status.
                updateWifiList();
                break;
            case GlobalMsgID.PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST:
            case GlobalMsgID.WIFI_STATE_CLOSE:
            case GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE:
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCarDevOnlineStatus();
                    }
                });
                break;
            case GlobalMsgID.UPDATE_ALAM_NUMBER:
                updateMsgState();
                break;
            // Opens the remote player only for a live attempt: a user cancel or an offline
            // vodService stops here. Otherwise it subscribes to the first registered device's
            // play-URL topic. Unless the remote player is already the current activity, it then
            // dismisses the waiting dialog and starts the player with the device's uuid and bssid.
            case GlobalMsgID.JAV_MQTT_CONNECT_SUCCESS:
                if (AppLib.getInstance().vodService.isCancelRemotePrivew) {
                    VLog.i(TAG, "vodService isCancelRemotePrivew ture");
                    return false;
                }

                if (!AppLib.getInstance().vodService.onlineStatus) {
                    VLog.i(TAG, "vodService onlineStatus false");
                    return false;
                }

                try {
                    AppLib.getInstance().vodService.mqttClient.subscribe("device/zhibo/playUrl/" + AppLib.getInstance().devMgr.getDevs().get(0).devUuid);
                } catch (MqttException e) {
                    VLog.e(TAG, e.getMessage());
                }

                if (VApplication.getApplication().curActivity != null && VApplication.getApplication().curActivity instanceof RemoteLiveQiniuPlayerActivity) {
                    VLog.v(TAG, "retryView,un intent");
                } else {
                    VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            if (waitDlg != null) {
                                waitDlg.dismiss();
                            }
                            Intent intent = new Intent(activity, RemoteLiveQiniuPlayerActivity.class);
                            intent.putExtra("extra_uuid", device.devUuid);
                            intent.putExtra("extra_bssid", device.bssid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            case GlobalMsgID.JAV_MQTT_CONNECT_FAIL:
                // A null payload becomes 0, which selects the generic failure text; -100 from
                // remotePriview selects the bound-elsewhere text.
                showRemoteConnetFailDlg(obj != null ? (int) obj : 0);
                break;
            // Copies the new auto-download flag to every registered device. For a device that is
            // its own association parent, it also copies the flag to the first associated device.
            // The payload must be a Boolean.
            case GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE:
                VLog.v(TAG, "GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE");
                if (AppLib.getInstance().devMgr.getDevs() != null && AppLib.getInstance().devMgr.getDevs().size() > 0) {
                    for (Device device : AppLib.getInstance().devMgr.getDevs()) {
                        device.isAutoDown = (Boolean) obj;
                        if (device.isAssociaParentSelf()) {
                            device.associationdevList.get(0).isAutoDown = (Boolean) obj;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Recomputes device.isOnLine from the latest nearby scan: true when the device's bssid or
     * thirdDeviceBssid equals a scanned BSSID, false otherwise. With no device set, it falls back
     * to updateDeviceIsConnected, which loads one and calls back here. Example: a scan entry with
     * the same BSSID as device.bssid gives isOnLine true and the into-device label.
     */
    public void updateCarDevOnlineStatus() {
        List<WifiHandler.VWifi> nearbyWifis = netMgr.wifiHandler.getNearbyWifis();
        if (device == null) {
            updateDeviceIsConnected();
            return;
        }
        device.isOnLine = false;
        // With Wi-Fi off, scan results are ignored, so the device cannot count as nearby.
        if (!netMgr.wifiHandler.isOpenWifi()) {
            nearbyWifis.clear();
        }

        for (WifiHandler.VWifi wifi: nearbyWifis) {
            // && binds tighter than ||, so each of the two addresses is checked on its own, and an
            // empty address never matches.
            if (!StringUtils.isEmpty(device.bssid) && device.bssid.equals(wifi.BSSID) || !StringUtils.isEmpty(device.thirdDeviceBssid) && device.thirdDeviceBssid.equals(wifi.BSSID)) {
                device.isOnLine = true;
                break;
            }
        }
        VLog.v(TAG, "updateStatus isOnLine:" + device.isOnLine+ " isConnected:" + device.isConnected + " " + nearbyWifis);
        updateDeviceIsNearbyText();
    }

    @Override
    public void onResume() {
        // Restarts the 30-second scan loop from now by removing any pending scan message before
        // sending a new one. It then reloads the device, sends event code 256 through
        // RemotePlayCall and starts an immediate scan.
        super.onResume();
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_TYPE_WIFI_SEARCH);
            uiHandler.sendEmptyMessage(MSG_TYPE_WIFI_SEARCH);
        }

        updateDeviceIsConnected();

        DeviceDownloadMgr.isNeedDownCloud = false;

        RemotePlayCall.getInstance().actionEventCallBack(256,null);
        updateWifiList();
    }

    @Override
    public void tabFragmentAppear(boolean isAppear) {
        isShowing = isAppear;
        NetworkUtils.isConnecting = false;
        DeviceService.isCancelConnect = false;
        activity.invalidateOptionsMenu();

        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_TYPE_WIFI_SEARCH);
            uiHandler.sendEmptyMessage(MSG_TYPE_WIFI_SEARCH);
        }

        if (!isAppear) {
            updateWifiList();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_mine_msg, menu);
        moreMsgItem = menu.findItem(R.id.action_mine_msg);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (moreMsgItem == null) {
            return;
        }

        if (isShowing) {
            moreMsgItem.setVisible(true);
        } else {
            moreMsgItem.setVisible(false);
        }

        updateMsgState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        phoneMgr.unRegister(this);
        AppLib.getInstance().configMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().devMgr.firstListener = null;
        if (uiHandler != null) {
            uiHandler.destroy();
        }
    }

    /**
     * After confirmation, removes the shown device. It resets the remote-preview quota and the
     * unread alarm count and saves the zeroed quota. It then disconnects the device, removes it
     * from the in-memory list and from storage by bssid, and refreshes update info. Finally it
     * reloads the UI, which shows the bind-camera state when no device remains.
     */
    public void deleteDevice(){
        if (AppLib.getInstance().devMgr.getDevs().isEmpty()){
            VToast.makeLong(R.string.camera_delete_null);
            return;
        }

        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(activity, getStrings(R.string.setting_con_confirm_delete_device));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
                VodService.remotePriviewLimitNum = 0;
                VodService.remotePriviewLimitMaxTime = 0;
                if (AppLib.getInstance().alarmMgr.msgUnReadNum > 0) {
                    AppLib.getInstance().alarmMgr.msgUnReadNum = 0;
                    updateMsgState();
                }
                VParams.putParam("remote_last_time_tagint", VodService.remotePriviewLimitMaxTime);
                VParams.putParam("remote_last_num_tagint", VodService.remotePriviewLimitNum);
                AppLib.getInstance().devMgr.deviceDisconnected(device);
                AppLib.getInstance().devMgr.getDevs().remove(device);
                AppLib.getInstance().devMgr.devDao.deleteDeviceByBSSID(device.bssid);
                AppLib.getInstance().updateMgr.forceRefreshUpdateInfo();
                device = null;
                updateDeviceIsConnected();
            }
        });
        confirmDlg.show();
    }

    /**
     * Shows the highlighted icon when at least one message is unread. The count comes from
     * alarmMgr, or from AlarmService.alamMessageNumber in the Custom_ami_app mode. Does nothing
     * before the menu exists.
     */
    public void updateMsgState() {
        if (moreMsgItem == null) {
            return;
        }
        long msgUnReadNum = AppLib.getInstance().alarmMgr.msgUnReadNum;
        if (GlobalConfig.appMode ==GlobalConfig.APP_MODE.Custom_ami_app) {
            msgUnReadNum = AlarmService.alamMessageNumber;
        }
        VLog.v(TAG, "msgNum:" + msgUnReadNum);
        moreMsgItem.setIcon(msgUnReadNum > 0 ? getResources().getDrawable(R.drawable.actionbar_msg_pre) : getResources().getDrawable(R.drawable.actionbar_msg_nomal));
    }

    @Override
    public void disconnected(Device device) {
        VLog.v(TAG, "disconnected:" + device);
        if (activity == null) {
            return;
        }
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                Intent shakeHanderserService = new Intent(activity, ShakeHandsService.class);
                activity.stopService(shakeHanderserService);
                ShakeHandsService.setEnable(false);
            }
        });
    }

    @Override
    public void connected(Device device) {
        VLog.v(TAG, "connected:" + device);
        if (activity == null) {
            return;
        }
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                Intent shakeHanderserService = new Intent(activity, ShakeHandsService.class);
                ShakeHandsService.setEnable(true);
                activity.stopService(shakeHanderserService);
                activity.startService(shakeHanderserService);
            }
        });
    }


    /**
     * Each MSG_TYPE_WIFI_SEARCH schedules the next one 30000 ms later before scanning. This forms
     * a loop that runs until onDestroy destroys the handler. Callers remove pending messages
     * before sending one, so only a single loop runs.
     */
    protected WeakHandler<JACMainFragment> uiHandler = new WeakHandler<JACMainFragment>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_WIFI_SEARCH && uiHandler != null) {
                uiHandler.sendEmptyMessageDelayed(MSG_TYPE_WIFI_SEARCH, 30000);
                updateWifiList();
            }
        }
    };

    /**
     * Starts a Wi-Fi scan with the argument 15 * 1000 = 15000 in the background, then refreshes
     * the online status in doPost. If netMgr or its wifiHandler is missing, no scan starts, but
     * the refresh still runs.
     */
    public void updateWifiList() {
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object param) {
                if (netMgr == null || netMgr.wifiHandler == null) {
                    return null;
                }
                netMgr.wifiHandler.startScan(15 * 1000);
                return null;
            }

            @Override
            protected void doPost(Integer result) {
                updateCarDevOnlineStatus();
            }

        };
    }

    /**
     * Checks internet reachability through the Comparable callback. True goes straight to
     * doMobileNetAlarm. False starts an internet connect task, which shows a waiting dialog while
     * the network switches. The flow reaches doMobileNetAlarm only when a connection is reported;
     * otherwise it shows a failure toast.
     */
    private void doNetWorkAvailable() {
        netMgr.isNetWorkAvailable(new Comparable<Boolean>() {
            @Override
            public int compareTo(Boolean isOvseasNet) {
                if (isOvseasNet) {
                    doMobileNetAlarm();
                } else {
                    netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {

                        public boolean onPreConn(boolean connect, boolean isMobileNet) {
                            // Returns the connect flag it was given, after either continuing the
                            // flow or showing the wait dialog.
                            if (connect) {
                                doMobileNetAlarm();
                            } else {
                                VDialog.dismissAll();
                                // 等待网络连接
                                String waitText = getString(R.string.comm_con_wait_internet_switch);
                                WaitingDialog.createGeneralDialog(activity, waitText).show(30);
                            }
                            return connect;
                        }

                        @Override
                        public void onConnectResult(boolean connect, boolean isMobileNet) {
                            VDialog.dismissAll();
                            if (connect) {
                                doMobileNetAlarm();
                            } else {
                                VToast.makeShort(R.string.comm_msg_net_connected_fail);
                            }
                        }


                    });
                }
                return 0;
            }

        });
    }

    /**
     * Goes straight to remotePriview unless the mobile-data warning is shown; in that case the
     * warning's confirm button starts the preview instead.
     */
    private void doMobileNetAlarm() {
        if (!showMobileNetAlarmDlg()) {
            remotePriview();
        }
    }

    /**
     * 是否有必要弹出移动网络告知框
     */
    private boolean showMobileNetAlarmDlg() {
        // Shown at most once per fragment: the flag is cleared before the dialog appears. Even if
        // the user dismisses it with back, later attempts on mobile data start preview directly.
        if (isFistMoblieNetAlarm && netMgr.isMobileNetworkConnected()) {
            isFistMoblieNetAlarm = false;
            final InfoSimpleDlg confirmDlg;
            String str = "您当前正在使用移动网络，请确认是否继续？";
            confirmDlg =DialogUitls.createConfirmDlg(activity, str);
            confirmDlg.isBackCancel = true;
            confirmDlg.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDlg.dismiss();
                    remotePriview();
                }
            });
            confirmDlg.show();
            return true;
        }
        return false;
    }

    /**
     * Returns the scanned network whose BSSID equals mac, or null. On a match, it overwrites the
     * static VParams.AUTO_CONNECT_BSSID and AUTO_CONNECT_PWD keys with mac plus fixed suffixes. If
     * the value stored under the bssid key equals mac, it fills wifiPwd from the password key,
     * defaulting to GlobalConfig.DFT_VY_WIFI_PWD.
     */
    private WifiHandler.VWifi isDeviceOnline(final String mac) {
        List<WifiHandler.VWifi> wifis = netMgr.wifiHandler.getNearbyWifis();
        for (WifiHandler.VWifi wifi : wifis) {
            if (wifi != null && mac.equals(wifi.BSSID)) {
                VParams.AUTO_CONNECT_BSSID = mac+VParams.TEMP_BSSID;
                VParams.AUTO_CONNECT_PWD = mac+VParams.TEMP_PWD;
                if (mac.equals(VParams.getParam(VParams.AUTO_CONNECT_BSSID, ""))) {
                    wifi.wifiPwd = (String) VParams.getParam(VParams.AUTO_CONNECT_PWD, GlobalConfig.DFT_VY_WIFI_PWD);
                    VLog.v(TAG, "isDeviceOnline:" + wifi.wifiPwd);
                }
                return wifi;
            }
        }
        return null;
    }

    /**
     * Searches for the device with the given mac behind a cancelable dialog. No match shows a
     * not-found toast. With no registered device, the found one is added. A registered device with
     * another bssid is deleted and replaced, and the same device is entered through intoDevice.
     */
    private void autoConnectDevice(final String mac) {
        if (StringUtils.isEmpty(mac)) {
            return;
        }

        String waittingText = getContext().getString(R.string.device_con_devcice_searching);
        final WaittingCancelDlg waitCancelDlg = new WaittingCancelDlg(getContext(), waittingText);
        waitCancelDlg.setCancelButtonEnable(true);
        waitCancelDlg.show(20);

        new VTask<Object, WifiHandler.VWifi>() {
            @Override
            protected WifiHandler.VWifi doBackground(Object param) {
                WifiHandler.VWifi rst = null;
                // i steps 0, 2, ..., 18, giving at most ten checks two seconds apart. rst is
                // tested at the top of each pass, so a match ends the loop after one more 2-second
                // sleep; the worst case is 20 seconds.
                for (int i = 0; i < 20; i += 2) {
                    if (rst != null) {
                        break;
                    }
                    rst = isDeviceOnline(mac);
                    VThreadUtil.sleep(1000 * 2);
                }
                return rst;
            }

            @Override
            protected void doPost(WifiHandler.VWifi result) {
                // Results that arrive after the fragment is hidden or the search is cancelled are
                // dropped.
                if (!isVisible() || waitCancelDlg.isCancel()) {
                    return;
                }

                if (result == null) {
                    waitCancelDlg.dismiss();
                    VToast.makeLong(getContext().getString(R.string.camera_no_found_tip_text));
                    return;
                }
                List<Device> devs =AppLib.getInstance().devMgr.getDevs();
                if (devs.isEmpty()) {
                    AddDevice(result);
                } else if(! devs.get(0).bssid.equals(result.BSSID)) {
                    VodService.remotePriviewLimitNum = 0;
                    VodService.remotePriviewLimitMaxTime = 0;
                    if (AppLib.getInstance().alarmMgr.msgUnReadNum > 0) {
                        AppLib.getInstance().alarmMgr.msgUnReadNum = 0;
                        updateMsgState();
                    }
                    VParams.putParam("remote_last_time_tagint", VodService.remotePriviewLimitMaxTime);
                    VParams.putParam("remote_last_num_tagint", VodService.remotePriviewLimitNum);
                    AppLib.getInstance().devMgr.deviceDisconnected(device);
                    AppLib.getInstance().devMgr.getDevs().remove(device);
                    AppLib.getInstance().devMgr.devDao.deleteDeviceByBSSID(device.bssid);
                    AppLib.getInstance().updateMgr.forceRefreshUpdateInfo();
                    device = null;
                    updateDeviceIsConnected();
                    AddDevice(result);
                } else {
                    intoDevice();
                }
            }
        };
    }

    /**
     * Joins the found camera network and registers the device on a background thread. It polls
     * every 300 ms for up to 20000 ms until the camera Wi-Fi is usable at the default address. On
     * timeout, the current Wi-Fi state picks the failure code. It then searches the network for
     * the device, takes the first result, copies the network's bssid, ssid and password into it,
     * and connects. The result is dev.uCode.
     */
    private void AddDevice(final WifiHandler.VWifi vWifi) {
        AsyncTask<Object, Void, Integer> addDeviceTask = new AsyncTask<Object, Void, Integer>() {

            Device          dev;
            WaittingCancelDlg connDlg;

            protected void onPreExecute() {
                connDlg = new WaittingCancelDlg(getContext(), getString(R.string.device_con_network_init));
                connDlg.show(35);
            }

            protected Integer doInBackground(Object... params) {
                try {
                    phoneMgr.setTempDeviceWifiInfo(vWifi.BSSID, vWifi.SSID);
                    netMgr.wifiHandler.connectToWifi(vWifi.SSID, vWifi.wifiPwd, 3);
                    boolean success = false;
                    String ip_addr = NetworkContast.VYOU_DFT_IPADDR;
                    long start_time = System.currentTimeMillis();
                    // Example: if isCameraWifiOk first returns true on the fourth poll, the wait
                    // ends after about 900 ms of sleep.
                    while (System.currentTimeMillis() - start_time < 20000) {
                        if (connDlg.isCancel()) {
                            return 65801;
                        }

                        if (netMgr.wifiHandler.isCameraWifiOk(vWifi.SSID, 0, ip_addr)) {
                            VLog.v(TAG, "connect to ap " + vWifi.SSID + " success.");
                            success = true;
                            break;
                        }
                        TimeUtils.sleep(300);
                    }

                    // Cancel checks between steps return 65801, and any exception returns 131585;
                    // onPostExecute shows nothing after a cancel.
                    if (connDlg.isCancel()) {
                        return 65801;
                    }

                    if (!success) {
                        NetworkInfo.DetailedState ds = netMgr.getCurrentWifiState();
                        if (ds == NetworkInfo.DetailedState.AUTHENTICATING) {
                            return 65793;
                        } else if (ds == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                            return 65795;
                        } else {
                            // A timeout while neither authenticating nor obtaining an address is
                            // split by whether the network is still nearby.
                            if (!netMgr.wifiHandler.isNearby(vWifi.SSID)) {
                                return 65797;
                            } else {
                                return 65796;
                            }
                        }
                    }

                    TimeUtils.sleep(300);
                    connDlg.updateContentText(getString(R.string.device_con_connect_device));
                    List<Device> devs = netMgr.searchDevice(false, vWifi);
                    if (connDlg.isCancel()) {
                        return 65801;
                    }
                    if (devs.isEmpty()) {
                        return 65797;
                    }

                    // From here the steps replace the connected device, so cancelling is disabled.
                    connDlg.setCancelButtonEnable(false);
                    dev = devs.get(0);
                    // The previously connected device is disconnected before the new one is
                    // connected.
                    AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
                    dev.bssid = vWifi.BSSID;
                    dev.macAddr = vWifi.BSSID;
                    dev.wifiPwd = vWifi.wifiPwd;
                    dev.ssid = vWifi.SSID;
                    IOVWifiUtils.getThirdPartyWifi(dev, true);
                    AppLib.getInstance().devMgr.connectToDevWhenAdd(dev);
                    return dev.uCode;
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return 131585;
                }
            }

            @Override
            protected void onPostExecute(final Integer rstCode) {
                VLog.v(TAG, "rstCode: " + rstCode + "   isCancel: " + connDlg.isCancel());
                // Results are shown only when the user did not cancel and the fragment is still
                // visible. Code 0 opens the live player for the device's current connection and
                // refreshes update info; any other code shows a failure toast.
                if (!connDlg.isCancel() && isVisible()) {
                    connDlg.dismiss();
                    if (rstCode == 0) {
                        VToast.makeLong(R.string.device_add_success);
                        Intent intent = new Intent(getContext(), LivePlayerActivity.class);
                        intent.putExtra("extra_uuid",
                                dev.getCurConnectDev().devUuid);
                        intent.putExtra("extra_bssid",
                                dev.getCurConnectDev().bssid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("is_from_device_search",
                                true);
                        startActivity(intent);

                        AppLib.getInstance().updateMgr.asynUpdateAllUpdateVerInfo(false);
                        finish();
                    } else {
                        VToast.makeLong(getString(R.string.device_conncet_failed));
                    }
                }
            }
        };

        SystemUtils.asyncTaskExec(addDeviceTask);
    }

}
