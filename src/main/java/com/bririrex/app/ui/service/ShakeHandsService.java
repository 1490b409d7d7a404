/*
 * Keeps the link to the currently connected device alive by polling it with a mail command every
 * three seconds, and manages quick TCP channels for that device and its associated devices.
 * onCreate sets up the channels, starts polling for devApiType 0 and registers for phone, network
 * and device messages. Certain fault codes, three failures in a row or a lost connection call
 * shakeHandsInterrupt, which marks the device disconnected, stops timers and channels and stops
 * the service. Network events flip the static polling switch and channel state through setEnable.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.QuickMsgHandler;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.VToast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 握手联系的服务，主要用于保活，定时发送信息
 */
public class ShakeHandsService extends Service implements NetworkSwitchListener, IMsgObserver{
    private static final String TAG = "ShakeHandsService";
    /**联系间隔*/
    private static final int MAIL_CHECK_FRE = 3000;
    /**快速通道*/
    private static HashMap<Device, TcpTransport> quickTransports = new HashMap<Device, TcpTransport>();
    private static boolean shakeHandSwitch;
    private Timer mailBoxMsgTimer, ipcBtTimer;
    private Device dev;
    /**
     * Consecutive failures per associated device, reset to 0 on a success or when the device is
     * dropped.
     */
    private HashMap<Device,Integer> aDevErrnums = new HashMap<Device, Integer>();
    private boolean isUpdatingQuickTransports = false;
    /**
     * Consecutive failures of the main device; any success resets it to 0.
     */
    private int errNum = 0;
    /**
     * Milliseconds of polling counted 3000 per tick; after 100 ticks it reaches 300000 and
     * triggers a file and track refresh.
     */
    private long connDuration = 0;
    public static boolean isDisconnect = false;
    public static volatile boolean isALive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.v(TAG, "ShakeHandsService onCreate");
        // If the app is not initialised or no device is connected, nothing is set up and the
        // service sits idle.
        if(VApplication.getApplication().isInited){
            if(AppLib.getInstance().devMgr.getCurConnectDev() != null) {
                dev = AppLib.getInstance().devMgr.getCurConnectDev();
                updateQuickTransports(dev);
                // Only devApiType 0 polls; other devices get channels and listeners but no mail
                // timer.
                if (dev.devApiType == 0) {
                    startMailMsgTimer();
                }
                AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_AP_DEVICE_WIFI_CONN_FAILED, this);
                AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_AP_DEVICE_WIFI_CONN_SUCCESS, this);
                AppLib.getInstance().phoneMgr.register(GlobalMsgID.CAMERA_WIFI_CONNECTED, this);
                AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
                AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, this);
            }
        }
    }

    /**
     * Brings the channel map in line with curdev: adds channels for it and, unless the association
     * is hard, its associated devices, then stops and removes channels of any other device.
     */
    private void updateQuickTransports(Device curdev) {
        isUpdatingQuickTransports = true;
        initDeviceQuickTransport(curdev);
        for(Device dev : curdev.associationdevList){
            // A hard association breaks out on the first element, so associated devices get no
            // channel.
            if (curdev.associationType == Device.ASSOCIATION_TYPE_HARD) break;
            initDeviceQuickTransport(dev);
        }
        // Removals are collected first because removing from the key set while iterating it would
        // throw ConcurrentModificationException.
        List<Device> needDelDevs = new LinkedList<Device>();
        for(Device dev : quickTransports.keySet()){
            if(!dev.equals(curdev) && !curdev.associationdevList.contains(dev)){
                needDelDevs.add(dev);
            }
        }
        for(Device device : needDelDevs){
            if(!quickTransports.containsKey(device)){
                return;
            }
            if(quickTransports.get(device).isRunning()){
                quickTransports.get(device).stop(true);
            }
            quickTransports.remove(device);
        }
        isUpdatingQuickTransports = false;
    }

    /**
     * 按设备是否支持快速传输，创建或移除其快速通道
     */
    private void initDeviceQuickTransport(Device device){
        // Only connected devices that support quick transport keep a channel; an existing entry is
        // kept as is, so repeated calls create no duplicates.
        if(device.isConnected && FeatureSupportChecker.isSupportQuickTransport(device)){
            if(quickTransports.containsKey(device)){
                return;
            }
            TcpTransport tcpTransport = new TcpTransport();
            tcpTransport.setDataHandler(new QuickMsgHandler(device));
            // The channel is created stopped; setQuickTransportEnable(true) later gives it the
            // device address and starts it.
            tcpTransport.enblaeUio(false);
            quickTransports.put(device, tcpTransport);
        }else{
            if(!quickTransports.containsKey(device)){
                return;
            }
            if(quickTransports.get(device).isRunning()){
                quickTransports.get(device).stop(true);
            }
            quickTransports.remove(device);
        }
    }

    /**
     * 定时广播给ui进程
     */
    private void startIPCBeatheartCheck(){
        ipcBtTimer = new VTimer("timer_ipc_bt");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                sendBeartheartBroadcast();
            }
        };
        ipcBtTimer.schedule(task, 0, 30000);
    }

    private void startMailMsgTimer() {
        // The switch is turned on before the timer so the first tick already polls.
        setEnable(true);
        mailBoxMsgTimer = new VTimer("timer_mailbox");
        errNum = 0;
        connDuration = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isALive = true;
                // A device that dropped its connection ends the session without polling.
                if(!dev.isConnected){
                    shakeHandsInterrupt(false);
                    return;
                }
                // Counted even while the switch is off, so after a long pause the first polling
                // tick already exceeds 300000 and refreshes at once.
                connDuration += MAIL_CHECK_FRE;
                if(shakeHandSwitch){//收邮箱消息
                    receiveMailBox();
                    setQuickTransportEnable(true);
                    if(connDuration >= 300000){//5分钟检查新文件
                        connDuration = 0;
                        AppLib.getInstance().localResMgr.downMgr.update(dev);
                        AppLib.getInstance().devMgr.queryDeviceTrackInfo(dev);
                    }
                }
            }
        };
        mailBoxMsgTimer.schedule(task, 0, MAIL_CHECK_FRE);

        VLog.i(TAG, "start mail box check ");
    }

    /**
     * 发通知给ui进程，存活状态正常
     */
    private void sendBeartheartBroadcast(){
        Intent intent = new Intent();
        intent.setAction("com.bririrex.intent.action.PROCESS_HEARTBEAT");
        this.sendBroadcast(intent);
        VLog.v(TAG, "sendBeartheartBroadcast ");
    }

    protected void receiveMailBox() {
        try {
            // Synchronous call on the timer thread, so each tick waits for the reply before the
            // next can run.
            RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null);
            if(rsp.faultNo != 0){
                errNum++;
                VLog.v(TAG, "continuation connect fail errNum rsp.errorCode: " + errNum + " " + rsp.faultNo);
                // For this fault code, a missing camera Wi-Fi ends the session; otherwise the
                // session is re-authenticated, and either of two result codes ends it, the second
                // also showing a rejection toast.
                if (rsp.faultNo == 1996488765) {
                    boolean isBgRun = AppLib.getInstance().phoneMgr.statusMgr.isBgRunning();
                    if (!AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(dev)) {
                        shakeHandsInterrupt(false);
                        return;
                    }
                    int api = AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(dev, isBgRun ? 1 : 0, false);
                    if (api == 1996488784 || api == 1996488789) {
                        if (api == 1996488789) {
                            VToast.makeShort(R.string.device_msg_login_rejectee);
                        }
                        shakeHandsInterrupt(false);
                        return;
                    }
                } else if (rsp.faultNo == 1996488770) {
                    // This fault code ends the session at once; the long toast is posted through
                    // the global UI handler only when that handler exists.
                    shakeHandsInterrupt(false);
                    if (VApplication.getApplication().globalUiHanlder != null) {
                        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                VToast.makeLong(R.string.other_user_login_this_exit);
                            }
                        });
                    }
                }
                // Counted across ticks: failures at 0, 3 and 6 seconds end the session, while a
                // success between them resets the count.
                if(errNum >= 3){
                    errNum = 0;
                    shakeHandsInterrupt(true);
                }
            }else{
                errNum = 0;
                // Associated devices are polled only after a main-device success and only when the
                // association is not hard.
                if(dev.associationType == Device.ASSOCIATION_TYPE_HARD) return;
                for(Device assdev : dev.associationdevList){
                    VLog.v(TAG, "assdev.isConnected = " + assdev.isConnected + ", assdev.isOnLine = " + assdev.isOnLine);
                    if(assdev.isConnected){
                        RspMsg assRsp = RemoteOptor.synSendCtrlCmd(assdev, AbsApi.MAIL_CMD, null);
                        if(assRsp.faultNo == 0){
                            aDevErrnums.put(assdev, 0);
                        }else {
                            if (assRsp.faultNo == 1996488765) {
                                boolean isBgRun = AppLib.getInstance().phoneMgr.statusMgr.isBgRunning();
                                AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(assdev, isBgRun ? 1 : 0, true);
                            }
                            // The fourth consecutive failure marks the device disconnected and
                            // notifies its parent's status change; if it is the device currently
                            // operated through dev, it switches away and a power-off message goes
                            // out. The count then restarts at 0.
                            int i = aDevErrnums.containsKey(assdev) ? aDevErrnums.get(assdev) : 0;
                            i++;
                            aDevErrnums.put(assdev, i);
                            VLog.v(TAG, "i = " + i);
                            if(i > 3){
                                assdev.isConnected = false;
                                assdev.disConnected();
                                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, assdev.getParentDev());
                                if (dev.getCurOprDev() == assdev) {
                                    assdev.associatDevSwitchDev();
                                    AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_POWEROFF_MSG, assdev);
                                }
                                aDevErrnums.put(assdev, 0);
                            }
                        }
                    }else{
                        // An unconnected but online associated device is reconnected with the main
                        // device's login level.
                        if(assdev.isOnLine){
                            AppLib.getInstance().devMgr.connectToDev(assdev, dev.loginLevel, true);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps an error in one tick from escaping run(), which would end
            // the Timer thread and all later ticks.
            VLog.e(TAG, e);
        }
    }

    /**
     * The device is marked disconnected first, then timers and channels stop, then the service
     * stops; its onDestroy calls stopTimer again, which finds the timers already null.
     */
    private void shakeHandsInterrupt(boolean isRetry){
        VLog.v(TAG,"-------------------------------------\n"+"-- shakeHandsInterrupt" + " \n"+"-----------------------------");
        AppLib.getInstance().devMgr.deviceDisconnected(dev);
        stopTimer();
        stopSelf();
    }

    private void stopTimer(){
        if(mailBoxMsgTimer != null){
            mailBoxMsgTimer.cancel();
            mailBoxMsgTimer = null;
            VLog.v(TAG, "stop mailBox Msg Timer .");
        }
        if(ipcBtTimer != null){
            ipcBtTimer.cancel();
            ipcBtTimer = null;
            VLog.v(TAG, "stop ipc beatheart Timer .");
        }
        // Running channels are stopped before the static map is cleared; clearing first would
        // leave them running with no reference here.
        setQuickTransportEnable(false);
        quickTransports.clear();
        isALive = false;
    }

    /**
     * 设置联系标识
     */
    public static void setEnable(boolean enable){
        VLog.v(TAG, "setEnable:" + enable);
        // Static switch read by each mail tick; setting it also starts or stops the channels.
        shakeHandSwitch = enable;
        setQuickTransportEnable(enable);
    }

    /**
     * 设置快速通道标识
     */
    private static void setQuickTransportEnable(final boolean enable){
        // Enabling from the main thread re-runs this method on a VRunnable thread, because
        // enabling initialises and starts channels with the device's address and control port;
        // disabling runs on the calling thread.
        if (enable && SystemUtils.isInMainThread()) {
            new VRunnable("setQuickTransportEnable") {
                @Override
                public void vrun() {
                    setQuickTransportEnable(enable);
                }
            }.start();
            return;
        }
        try {
            if(quickTransports == null || quickTransports.isEmpty()) return;
            for(Device dev : quickTransports.keySet()){
                TcpTransport tcpTransport = quickTransports.get(dev);
                if(tcpTransport == null) continue;
                if(enable){//开启设置
                    // Only connected devices whose channel is not running are started; running
                    // ones are left alone.
                    if(dev.isConnected){
                        if(!tcpTransport.isRunning()){
                            ConnInfo connInfo = new ConnInfo();
                            connInfo.ipAddr = dev.ipAddrStr;
                            connInfo.port = NetworkContast.ctrlPort;
                            tcpTransport.init(connInfo);
                            tcpTransport.start();
                        }
                    }
                }else{//关闭设置
                    if(tcpTransport.isRunning()){
                        tcpTransport.stop(true);
                    }
                }
            }
        } catch (Exception e) {
            // An error while starting or stopping one channel is logged and the remaining devices
            // in that pass are skipped.
            VLog.e(TAG, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops timers and channels, then unregisters from every source onCreate registered with,
        // and resets isDisconnect.
        stopTimer();
        AppLib.getInstance().phoneMgr.unRegister(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
        AppLib.getInstance().devMgr.unRegister(this);
        isDisconnect = false;
        VLog.i(TAG, "onDestroy");
    }

    /**
     * Thumbnail download always stops, but polling is switched off only while the process runs in
     * the background.
     */
    @Override
    public void onCameraWifiDisconnected(boolean active) {
        AppLib.getInstance().liveMgr.stopDownloadThumbTask(null);
        if (AppLib.getInstance().phoneMgr.statusMgr.isProcessBgRunning()) {
            setEnable(false);
        }
    }

    @Override
    public void onCameraWifiConnected(Device active) {
        AppLib.getInstance().liveMgr.starDownloadThumbTask(active);
        setEnable(true);
    }

    /**
     * Internet connectivity turns polling and channels off; the mail timer keeps ticking without
     * sending.
     */
    @Override
    public void onInternetConnected(VNetworkInfo info) {
        setEnable(false);
    }

    @Override
    public boolean msgArrival(int what, Object arg1) {
        switch (what) {
            case GlobalMsgID.PHONE_AP_DEVICE_WIFI_CONN_SUCCESS:
            case GlobalMsgID.PHONE_AP_DEVICE_WIFI_CONN_FAILED:
                setEnable(true);
                break;
            case GlobalMsgID.CAMERA_WIFI_CONNECTED:
                recoverMailboxData();
                break;
            case GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE:
                updateQuickTransports(dev);
                break;
        }
        return false;
    }

    /**
     * Re-runs the camera Wi-Fi connected handling for dev when the network manager reports camera
     * Wi-Fi up, skipping a null dev or one with isObdSwitch set.
     */
    private void recoverMailboxData() {
        if (AppLib.getInstance().phoneMgr == null) {
            return;
        }
        if (AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected()) {
            if (dev == null || dev.isObdSwitch)
                return;
            VLog.v(TAG, "recoverMailboxData:" + dev);
            onCameraWifiConnected(dev);
        }
    }
}
