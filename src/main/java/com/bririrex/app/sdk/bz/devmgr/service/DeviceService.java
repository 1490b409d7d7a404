/*
 * Keeps the app's list of known dashcam devices and drives connecting to them, logging in, logging
 * out and setting them up over the RemoteOptor command channel. The list is loaded from DeviceDao
 * and kept in step with it, and the current connected device and current front device are held
 * here. Connecting runs in stages: session request, auth, then deviceConnected. Stage one sets up
 * the device and persists it. A background task then runs a long chain of queries and finally
 * tells the IDeviceStateListeners. Messages for nearby Wi-Fi scans, download-count changes and
 * time-format changes arrive through msgArrival. Many public methods are thin wrappers that send
 * one command and return its RspMsg.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.S3AuthInfo;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.SDKConstant;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService extends AbsService implements IMsgObserver {
    /**
     * The device the phone is logged into now. It is written only through setCurConnectDev, which
     * also updates the parent's pointer for associated (dual-camera) devices and tells phoneMgr.
     * It is null when no device is connected.
     */
    private Device                     curConnectDev;
    /**
     * In-memory mirror of the devices stored in DeviceDao. preInit fills it and init refreshes it.
     * The add, delete and connect paths change the list and the DAO together, so a change to one
     * must be matched in the other.
     */
    private List<Device>               deviceList;
    /**
     * Copy-on-write lists, so the notify loops can iterate while listeners register or unregister.
     * The add, remove and notify code in connect and disconnect also locks on the list itself.
     */
    private List<IDeviceStateListener> devStateListeners;
    private List<IDeviceUpdateListener> deviceUpdateListeners;
    /**
     * Guard for reAuthOnSessionTimeOut. While it is true, further re-auth calls return 0 at once.
     * reSetSessionId clears it, either right away or after a five-second delay.
     */
    private boolean                       isRequestSessionID;
    public DeviceDao                      devDao;
    public BoughtRatePlanDao              boughtRatePlanDao;
    /**
     * Three fixed listener slots that are called directly, outside the registered list.
     * firstListener and secondListener get connected; all three get disconnected.
     */
    public IDeviceStateListener           firstListener;
    public IDeviceStateListener           secondListener;
    public IDeviceStateListener           thirdListener;
    public DeviceAssistMgr                deviceAssistMgr;
    /**
     * Static flag checked by connectToDev and connectDev before the session request. When it is
     * true, both return -1 before contacting the device.
     */
    public static boolean                 isCancelConnect;
    public boolean isChangingDevName = false; //修改车机ssid正在执行相关设置时不刷新设备ssid
    // 当前前置设备
    private Device curFrontDev;
    public Device getCurFrontDev() {
        return curFrontDev;
    }



    public void setCurFrontDev(Device curFrontDev) {
        this.curFrontDev = curFrontDev;
    }


    public DeviceService(Context context) {
        super(context);
    }

    /**
     * Creates the collections and DAOs, loads the stored devices, and subscribes this service to
     * the nearby-Wi-Fi, pending-download and time-format messages handled in msgArrival. It must
     * run before init, which reads devDao.
     */
    @Override
    public void preInit() {
        deviceList = new ArrayList<Device>();
        devStateListeners = new CopyOnWriteArrayList<>();
        deviceUpdateListeners = new CopyOnWriteArrayList<>();
        devDao = new DeviceDao(mContext);
        boughtRatePlanDao = new BoughtRatePlanDao(mContext);
        deviceList = devDao.queryAll();
        deviceAssistMgr = new DeviceAssistMgr();
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST, 1000, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, 1000, this);
        LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE, this);
    }

    /**
     * Reloads the device list and shares it with phoneMgr. It then sorts by descending id and
     * links each associated device to its parent before the per-device pass. The pass creates each
     * device's storage path and copies the auto-download-on-Wi-Fi setting onto it.
     */
    @Override
    public void init() {
        deviceList = devDao.queryAll();
        AppLib.getInstance().phoneMgr.setDevcieList(deviceList);
        doSortDevs(deviceList);
        initAssociatedRelation(deviceList);
        boolean isAutoDown = false;
        // If reading the config throws, isAutoDown stays false, so every device is marked not to
        // auto-download.
        try {
            isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        for (Device dev : deviceList) {
            StorageMgr.createTrunkPathByDevice(dev);
            // GlobalConfig.IS_SUPPORT_GPS is only ever raised here: one device that supports GPS
            // makes it true, and later devices are not checked once it is set.
            if (!GlobalConfig.IS_SUPPORT_GPS) {
                boolean isSupportGps = FeatureSupportChecker.isSuporGps(dev);
                if (isSupportGps) {
                    GlobalConfig.IS_SUPPORT_GPS = true;
                }
            }
            dev.isAutoDown = isAutoDown;
        }
        VLog.v(TAG, "app launch, all device set isAutoDown: "+isAutoDown);
    }

    /**
     * Runs after init, so deviceList is already loaded when cleanCover decides which cover images
     * are still in use.
     */
    @Override
    public void initData() {
        cleanCover();
    }

    /**
     * Returns the first device flagged isLastLogin, or null. deviceConnected clears the flag on
     * every device before setting it on the new one, so at most one device carries it after a
     * connect.
     */
    public Device getLastLoginDevice() {
        for (Device device : deviceList) {
            if (device.isLastLogin) {
                return device;
            }
        }
        return null;
    }
    
    /**
     * 过滤_ddp_rear设备, 以及所有双摄的副摄设备
     */
    public List<Device> getAllToShowDevList(List<Device> inputDevs) {
        List<Device> showDevList = new ArrayList<Device>();
        if (inputDevs == null || inputDevs.isEmpty()) {
            return showDevList;
        }
        // Iterates a snapshot so the caller's list can change during the loop. A device with an
        // empty ssid is skipped outright.
        List<Device> inputDevCopyList = new ArrayList<Device>();
        inputDevCopyList.addAll(inputDevs);
        for (Device dev : inputDevCopyList) {
            if (StringUtils.isEmpty(dev.ssid)) {
                continue;
            }
            // 双摄只显示父设备
            if (!dev.isAssociated() || (dev.isAssociated() && dev.getParentDev() == null)) {
                if (dev.ssid.endsWith("_ddp_rear")) {
                    continue;
                }
                showDevList.add(dev);
            }
        }
        return showDevList;
    }

    /**
     * Builds a new list of devices whose isSupportSim is true. An empty device list gives an empty
     * result, not null.
     */
    public List<Device> findSimSupportDevs() {
        List<Device> devList = new ArrayList<Device>();
        for (Device dev : deviceList) {
            if (dev.isSupportSim()) {
                devList.add(dev);
            }
        }
        return devList;
    }

    /**
     * Links parents and children in two nested passes. Each device with no parent MAC is a root.
     * Every device whose parent MAC equals the root's macAddr gets it as parent and is added to
     * its associated list. Example: A(mac "m1", no parent) and B(parent "m1") give B.parentDev = A
     * and A's list = [B].
     */
    private void initAssociatedRelation(List<Device> devList) {
        for (Device dev : devList) {
            String parentDevMac = dev.getParentDevMac();
            if (parentDevMac != null && !parentDevMac.isEmpty()) {
                continue;
            }
            for (Device assDev : devList) {
                if (dev.macAddr.equals(assDev.getParentDevMac())) {
                    assDev.setParentDev(dev);
                    dev.addAssociatedDev(assDev);
                }
            }
        }
    }

    /**
     * For an associated device, the "current connected" pointer on the pair's parent is updated
     * too. A parent points to itself, and a child sets the parent's pointer to the child. Passing
     * null clears the previous current device's parent pointer before the field is cleared.
     */
    public void setCurConnectDev(Device dev) {
        VLog.v(TAG, "setCurConnectDev dev = " + (dev != null ? dev.deviceName : "null"));
        if (dev != null) {
            if (dev.isAssociated()) {
                if (dev.isAssociaParentSelf()) {
                    dev.setCurConnectDev(dev);
                } else if (dev.isAssociaChildSelf()) {
                    if (dev.getParentDev() != null)
                        dev.getParentDev().setCurConnectDev(dev);
                }
            }
        } else if(curConnectDev != null){
            if (curConnectDev.isAssociated()) {
                if (curConnectDev.isAssociaParentSelf()) {
                    curConnectDev.setCurConnectDev(null);
                } else if (curConnectDev.isAssociaChildSelf()) {
                    if (curConnectDev.getParentDev() != null)
                        curConnectDev.getParentDev().setCurConnectDev(null);
                }
            }
        }
        curConnectDev = dev;
        AppLib.getInstance().phoneMgr.setConnectDevice(dev);
    }

    public Device getCurConnectDev() {
        return curConnectDev;
    }

    public List<Device> getDevs() {
        return deviceList;
    }

    /**
     * Removes the given devices from memory using Device.equals, then deletes each one's DAO row
     * by BSSID. A device not in memory still has its row deleted.
     */
    public void deleteDevsFromDevList(List<Device> devs) {
        deviceList.removeAll(devs);
        for (Device dev : devs) {
            VLog.v(TAG, "deleteDevsFromDevList:"+dev.bssid);
            devDao.deleteDeviceByBSSID(dev.bssid);
        }
    }

    /**
     * Appends without checking for duplicates, both in the list and in the DAO. Use
     * addDevToDevList when a device may already be present.
     */
    public void addDevsToDevList(List<Device> devs) {
        deviceList.addAll(devs);
        for (Device dev : devs) {
            devDao.insert(dev);
        }
    }

    /**
     * Matches on both devUuid and bssid. A new device is appended and inserted. A known device
     * that is not connected is replaced, at the position found through Device.equals, and updated
     * in the DAO. A known device that is connected is left alone.
     */
    public void addDevToDevList(Device dev) {
        Device oldDev = getDevByUuidAndBssid(dev.devUuid, dev.bssid);
        if (oldDev == null) {
            deviceList.add(dev);
            devDao.insert(dev, true);
        } else if (!oldDev.isConnected) {
            int index = deviceList.indexOf(dev);
            if (index != -1) {
                deviceList.set(index, dev);
                devDao.update(dev);
            }
        }
    }

    /**
     * Deletes cached cover images that no device still uses. Only plain files named "device_*" are
     * touched. A file is kept when its name equals the file-name part of some device's
     * coverImgPath. If listFiles returns null, the method stops without deleting.
     */
    private void cleanCover() {
        File coverFolder = new File(StorageMgr.CACHE_PATH_COVER);
        if (coverFolder.exists() && coverFolder.isDirectory()) {
            File[] coverFiles = coverFolder.listFiles();
            if (coverFiles == null) {
                return;
            }
            for (File coverFile : coverFiles) {
                if (!coverFile.isDirectory() && coverFile.getName().startsWith("device_")) {
                    boolean isFind = false;
                    for (Device device : deviceList) {
                        if (coverFile.getName() != null) {
                            if (coverFile.getName().equals(FileUtils.getFileName(device.coverImgPath))) {
                                isFind = true;
                                break;
                            }

                        }
                    }
                    if (!isFind) {
                        coverFile.delete();
                    }
                }
            }
        }
    }

    /**
     * A null listener is ignored. The list allows duplicates, so registering the same listener
     * twice makes it get each callback twice.
     */
    public void registerDeviceStateListener(IDeviceStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (devStateListeners) {
            devStateListeners.add(listener);
        }
    }
    
    public void registerDeviceUpdateListener(IDeviceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (deviceUpdateListeners) {
            deviceUpdateListeners.add(listener);
        }
    }
    
    public void unRegisterDeviceUpdateListener(IDeviceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (deviceUpdateListeners) {
            deviceUpdateListeners.remove(listener);
        }
    }
    
    /**
     * Calls every update listener on a new background thread, so the caller does not wait for the
     * checks. Each call is wrapped in its own try, so one listener that throws does not stop the
     * rest.
     */
    public void notifyDeviceCheckUpdate(final Device device) {
        VLog.d(TAG, "notifyDeviceCheckUpdate");
        VRunnable notifyDeviceUpdateRunnable = new VRunnable("start_check_device_udpate") {
            @Override
            public void vrun() {
                for (IDeviceUpdateListener listener: deviceUpdateListeners) {
                    try {
                        listener.checkDeviceUpdate(device);
                    } catch (Exception e) {
                        VLog.e(TAG, e.getMessage());
                    }
                }
            }
        };
        notifyDeviceUpdateRunnable.start();
    }

    public void unRegisterDeviceStateListener(IDeviceStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (devStateListeners) {
            devStateListeners.remove(listener);
        }
    }

    /**
     * First-time add of a device. Steps: detect type, request a session, read version or base info
     * (by API type), and check isLegal. Each failure sets a distinct dev.uCode and returns the
     * fault. On success the new device replaces every stored device in both the DAO and memory.
     * Listeners are then told about the add, and connectDev runs without a new session or base
     * info, because the add flow has already fetched both.
     */
    public int connectToDevWhenAdd(Device dev) {
        dev.uCode=0;
        int faultNo = initDevGeneralType(dev);
        // -4097 comes only from initDevGeneralType, when the app mode needs API type 1 and the
        // device reports another.
        if(-4097 == faultNo){
            dev.uCode = 131842;
            return faultNo;
        }
        faultNo = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_SESSION_REQ, null).faultNo;
        if (faultNo != 0) {
            VLog.v(TAG, "get session failed.");
            dev.uCode = 131330;
            return faultNo;
        }
        // API type 1 devices read version and update source here. Other types read base info and
        // must report isLegal. An illegal device returns 8194 even though the command itself
        // succeeded.
        if (dev.devApiType == 1) {
            faultNo = getVersion(dev).faultNo;
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_UPDATE_SOURCE, null);
        }else{
            faultNo = getDevBaseInfo(dev);
            if(faultNo != 0){
                dev.uCode = 131330;
                return faultNo;
            }else{
                if(!dev.isLegal){
                    dev.uCode = 131841;
                    return 8194;
                }
            }
        }
        if (faultNo != 0) {
            VLog.e(TAG, "get device:" + dev.deviceName + " base info failed.");
            dev.uCode = 131331;
            return faultNo;
        }
        getVersion(dev);
        dev.isConnected = false;
        if (faultNo == 0) {
            // A device that reported no UUID uses its BSSID as devUuid, so getDevByUuid and the
            // DAO still have a key.
            dev.devUuid = StringUtils.isEmpty(dev.devUuid) ? dev.bssid : dev.devUuid;
            dev.isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
            // Deletes every stored row by BSSID before clearing the list, so after an add exactly
            // one device is known.
            for (Device device : deviceList) {
                devDao.deleteDeviceByBSSID(device.bssid);
            }
            deviceList.clear();
            deviceList.add(dev);
            devDao.insert(dev, true);
            // In one custom app mode, the device's BSSID and Wi-Fi password are also saved for
            // auto-connect. They go under keys built from the BSSID plus fixed suffixes held in
            // VParams.
            if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app){
                VParams.AUTO_CONNECT_BSSID = dev.bssid+VParams.TEMP_BSSID;
                VParams.AUTO_CONNECT_PWD= dev.bssid+VParams.TEMP_PWD;
                VParams.putParam(VParams.AUTO_CONNECT_BSSID, dev.bssid);
                VParams.putParam(VParams.AUTO_CONNECT_PWD, dev.wifiPwd);
            }
            VLog.v(TAG, "add device "+dev.ssid+", set isAutoDown: "+dev.isAutoDown+" deviceList size:"+deviceList.size());
            // isFirstAdded makes queryDeviceState send DEVICE_ADD_GET_ALL_INFO once the background
            // queries finish.
            dev.isFirstAdded = true;
            notifyMessage(GlobalMsgID.DEVICE_ADD_SUCCESS, dev);
            connectDev(dev, 0, false, false, false);
        }
        return 0;
    }

    /**
     * Locks on the device, so two connects to the same device run one after the other; connects to
     * different devices can overlap. The UI process is told the result through
     * broadcastConnStatus, where 0 means success.
     */
    public int connectToDev(Device dev, int loginLevel, boolean isLoginAssDev) {
        synchronized (dev) {
            AppLib.getInstance().fcMgr.updateData("link");
            if (isCancelConnect) {
                return -1;
            }
            int rst = connectDev(dev, loginLevel, true, true, isLoginAssDev);
            broadcastConnStatus(rst == 0);
            return rst;
        }
    }

    /**
     * Core login. isNeedSession controls the session request, isNeedBaseInfo is passed on to
     * deviceConnected, and isLoginAssDev marks logging into the second camera of a pair without
     * dropping the current device. Returns 0 on success, or the failing step's fault code with
     * dev.uCode set.
     */
    public int connectDev(Device dev, int loginLevel, boolean isNeedSession, boolean isNeedBaseInfo,
            boolean isLoginAssDev) {
        // Post-camera devices are treated as connected at once, and none of the fields below are
        // reset for them.
        if (dev.isPostCamDev()) {
            return 0;
        }
        AppLib.getInstance().fcMgr.updateData("link");
        dev.isNeedAutoReConn = true;
        dev.loginLevel = loginLevel;
        dev.uCode=0;
        deviceAssistMgr.downloadCameraLogs(dev);

        // Re-login with a positive loginLevel on a device that is already connected is a no-op
        // that counts as success. Level 0 always logs in again.
        if (loginLevel > 0 && dev.isConnected) {
            return 0;
        }
        // Only one primary device is connected at a time, so the current one is fully disconnected
        // first. This does not happen when logging into the associated camera, which stays
        // alongside the parent.
        if (this.curConnectDev != null && !isLoginAssDev) {
            deviceDisconnected(this.curConnectDev);
        }
        int rst = 0;

        if (isNeedSession) {
            if (isCancelConnect) {
                return -1;
            }
            // Refreshes the device's third-party Wi-Fi info before the session request, on the
            // same path reAuthOnSessionTimeOut uses.
            IOVWifiUtils.getThirdPartyWifi(dev, false);
            rst = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_SESSION_REQ, null).faultNo;
            if (rst != 0) {
                VLog.v(TAG, "get session failed.");
                if (!isLoginAssDev)
                    notifyMessage(GlobalMsgID.DEVICE_LOGON_FAILED, dev);
                dev.uCode = 131330;
                return rst;
            }
        }

        // Auth runs even when no new session was requested. It then relies on the session already
        // held in dev.
        rst = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_AUTH, null).faultNo;
        if (rst == 0) {
            getVersion(dev);
            if (isLoginAssDev) {
                dev.isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
            }
            rst = deviceConnected(dev, isNeedBaseInfo, isLoginAssDev);

            // On success, the method waits one second after deviceConnected before it returns to
            // the caller.
            TimeUtils.sleep(1000L);
        } else {
            // This one auth fault code turns off isNeedAutoReConn, so the device is not
            // reconnected on its own after this rejection.
            if (rst == 1996488784) {
                dev.isNeedAutoReConn = false;
            }
            VLog.w(TAG, "auth falied.");
            if (!isLoginAssDev)
                notifyMessage(GlobalMsgID.DEVICE_LOGON_FAILED, dev);
            dev.uCode = 131332;
        }
        return rst;
    }

    /**
     * Finishes a successful auth. Steps: optional base info and legality check, the shared-Wi-Fi
     * check for IOV-prefixed SSIDs, and capability negotiation. It then persists the device, marks
     * it connected and records a connect statistic. The primary-device state or parent
     * notification follows, along with display and quality setup. The long query chain runs on a
     * thread pool, and for pairs the roles are worked out. A base-info failure only sets uCode
     * here; the method goes on.
     */
    private int deviceConnected(Device dev, boolean isNeedBaseInfo, boolean isLoginAssDev) {
        int rst = 0;
        if (isNeedBaseInfo) {
            rst = getDevBaseInfo(dev);
            if (rst != 0) {
                VLog.e(TAG, "get device:" + dev.deviceName + " base info failed.");
                dev.uCode = 131331;
            }else{
                if(!dev.isLegal){
                    dev.uCode = 131841;
                    return 8194;
                }
            }
        }
        
        // 以IOV打头的设备, 验证是不是和第三方WiFi共用wifi
        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            // When the device reports a third-party device BSSID, that stored device is deleted
            // from the DAO and from memory. Iterator.remove keeps the removal legal during the
            // loop.
            rst = getDevieAuthQuery(dev);
            if (rst != 0) {
                VLog.e(TAG, "get device:" + dev.deviceName + " getDevieAuthQuery failed.");
                dev.uCode = 131329;
                return dev.uCode;
            } else {
                List<Device> devs = getDevs();
                Iterator<Device> devIterator = devs.iterator();
                while(devIterator.hasNext()) {
                    Device device = devIterator.next();
                    if (!StringUtils.isEmpty(dev.thirdDeviceBssid) && device.bssid.equals(dev.thirdDeviceBssid)) {
                        VLog.v(TAG, "isSsidStartsWithIOV:"+dev.thirdDeviceBssid);
                        devDao.deleteDeviceByBSSID(device.bssid);
                        devIterator.remove();
                    }
                }
            }
        }
        
        // Without agreed capabilities the device counts as not connected: uCode is set and 8193 is
        // returned before isConnected becomes true.
        if (!deviceCapNegotiation(dev)) {
            VLog.w(TAG, "device Cap Negotiation failed.");
            if (dev.capacity != null) {
                VLog.w(TAG, dev.capacity.toString());
            }
            dev.uCode = 131333;
            return 8193;
        }
        dev.lastAccessDate = System.currentTimeMillis();
        devDao.updateByBssid(dev);
        dev.isConnected = true;
        dev.resStatis = new RemoteResStatis();
        // Passing true clears isRequestSessionID at once, so a later session timeout can
        // re-authenticate right away.
        reSetSessionId(true);
        // The shared enum constant gets a per-model statistic name, such as "cameraConnectCount_"
        // plus dev.model, before the event is queued.
        StatisticConstant.STATISTIC_COUNT_INFO mCONNECT_COUNT=StatisticConstant.STATISTIC_COUNT_INFO.CAMERA_CONNECT_COUNT;
        mCONNECT_COUNT.setStatisticName("cameraConnectCount_"+dev.model);
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(mCONNECT_COUNT));
        // Associated logins only tell listeners that the parent's pair status changed. Primary
        // logins clear isLastLogin on every device, make this the current device, and call the
        // fixed listeners.
        if (isLoginAssDev) {
            notifyMessage(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, dev.getParentDev());
        } else {
            Iterator<Device> iterator=deviceList.iterator();
            while (iterator.hasNext()){
                iterator.next().isLastLogin=false;
            }
            setCurConnectDev(dev);
            dev.isLastLogin = true;

            if(firstListener != null){
                firstListener.connected(dev);
            }
            if(secondListener != null){
                secondListener.connected(dev);
            }
            }
        

        // 报告连接动作
        actionConnect(dev);
        // 全屏时设置显示模式
        setDisplayMode(dev);
        queryImgQc(dev);
        getWifiCapacity(dev);
        // The query chain and the registered listeners' connected callbacks run off the calling
        // thread, so connectDev returns before they finish.
        VThreadPool.start(new VRunnable("asyn_prepare_data_thread") {
            @Override
            public void vrun() {
                AppLib.getInstance().vodService.updateCarNumByUuid(dev.devUuid, VodService.carNumber);
                queryDeviceState(dev,isLoginAssDev);
            }
        });

        // For a primary device that supports pairing, Wi-Fi network info is read. If it is already
        // associated, the stored roles are read too. layAside 1 (forward) makes the device its own
        // operating device; layAside 2 (backside) moves operation to the slave, but only if one
        // exists and switching is supported. setCurOprDev is called only when the chosen device
        // differs from the current connected one.
        if (dev.isSupportAssociated() && !isLoginAssDev) {
            rst = getWifiNetWorkInfo(dev).faultNo;
            if (dev.isAssociated()) {
                rst = getAssociatedRelationShip(dev).faultNo;
                if (rst == 0) {
                    VLog.v(TAG, "dev.params.layAside = " + dev.params.layAside);
                    if (dev.params.layAside==1) {
                        if (!dev.getCurConnectDev().equals(dev)) {
                            dev.setCurOprDev(dev);
                        }
                    } else if (dev.params.layAside==2) {
                        VLog.v(TAG, "dev.getSlaveDev() != null : " + (dev.getSlaveDev() != null ? true : false)
                                + ", dev.isSupportSwitch() = " + dev.isSupportSwitch());
                        if (dev.getSlaveDev() != null && dev.isSupportSwitch()) {
                            if (!dev.getCurConnectDev().equals(dev.getSlaveDev())) {
                                dev.setCurOprDev(dev.getSlaveDev());
                            }
                        }
                    }
                }
            }
        }
        //获取设备外摄信息
        getPostpositiveCameraInfo(dev);
        return 0;
    }

    /**
     * Only in full-screen phone layout, where display_mode 0 is saved to the device through the
     * general parameter command.
     */
    private void setDisplayMode(Device dev) {
        if (PhoneMgr.IS_FULL_SCREEN) {
            GeneralParam params = new GeneralParam();
            params.intParam.put("display_mode", 0);
            generalSaveParams(dev, params);
        }
    }

    /**
     * 通过SDK回调报告设备连接动作
     */
    public void actionConnect(Device dev) {
        // With no SDK callback set, nothing is built or sent. The JSON is filled for two custom
        // app modes. Any other mode sends an empty object "{}" with the connect-success event.
        if (RemotePlayCall.getInstance().belteTixSDKActionEventCallBack == null) {
            return;
        }
        JSONObject devinfo = new JSONObject();
        try {
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
                devinfo.put("name", dev.deviceName);
                devinfo.put("type", "0");
                devinfo.put("brand", "示例品牌");
                devinfo.put("model", dev.model);
                devinfo.put("productionBatch", StringUtils.isEmpty(dev.sn) ? "-" : dev.sn);
                devinfo.put("macAddress", dev.macAddr);
                // 连接模式: ap, station
                devinfo.put("connectmodel", dev.isCameraDeviceByBssid() ? "ap" : "station");
            }else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app){
                devinfo.put("macAddress", dev.macAddr);
            }
            VLog.v(TAG, "actionConnect:"+devinfo.toString());
            RemotePlayCall.getInstance().actionEventCallBack(SDKConstant.ConnectCameraSuccess,
                    devinfo.toString());
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
    }

    /**
     * Runs on the thread pool after a connect. It sends the per-device queries in order, each
     * result mostly landing on dev, then calls the registered listeners. Some queries are skipped
     * for the model names matched against VerConstant.modeMatchMethod.
     */
    private void queryDeviceState(Device dev,boolean isLoginAssDev){

        devDao.updateLastLoginByBssid(dev);

        queryDeviceRunTime(dev);
        /**同步本地直播模式*/
        AppLib.getInstance().liveMgr.liveModeQuery();
        setLogonInfo(dev);
        AppLib.getInstance().liveMgr.queryPlaybackList(dev);
        if(dev.isNedDownEquipLog()){
            deviceAssistMgr.downLoadEquipLogs(dev);
        }
        queryRecordStatus(dev);
        queryDeviceTrackInfo(dev);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_MODULE_STATE, null);
        if(!"BelteTix miniONE".equals(VerConstant.modeMatchMethod(dev))
            && !"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev))){
             getDevTestDate(dev);
         }
         // These SIM and data-network calls return null without sending anything for models
         // without data-network support. Their results are ignored here.
         getNetDataInfo(dev);
         getSimCardState(dev);
         setSimCardState(dev);
         get4gCameraWorkingStatus(dev);
        if (!"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev)))
            queryGpsAndGsensorRefresh(dev);

        getSimCardFlow(dev);//获取设备的流量信息
        VLog.d(TAG, "dev.isFirstAdded:"+dev.isFirstAdded);
        if(dev.isFirstAdded){
            notifyMessage(GlobalMsgID.DEVICE_ADD_GET_ALL_INFO, dev);
        }
        // The parking event list is cleared only when it was fetched, and a failed clear is
        // retried once.
        if(getDevParkingEventList(dev).faultNo==0){
            if(clearDevParkingEventList(dev).faultNo!=0){
                clearDevParkingEventList(dev);
            }
        }
        if(!"BelteTix miniONE".equals(VerConstant.modeMatchMethod(dev))
            && !"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev)))
            synGpsStarAlmanac(dev);

        synchronized (devStateListeners) {
            // Listeners are called only for a primary login, and only if the device is still
            // connected when the chain ends; a disconnect during the queries suppresses the
            // callback.
            if(!isLoginAssDev && dev.isConnected) {
                for (IDeviceStateListener listener : devStateListeners) {
                    try {
                        listener.connected(dev);
                    } catch (Exception e) {
                        VLog.e(TAG, "============Must repair==================" + listener.getClass().getSimpleName() + " IDeviceStateListener.connected()\n" + dev, e);
                    }
                }
            }
        }

        // When the connected device is the child of a pair, its roles are read again. If any
        // device in the pair reports an unset position, the saved front/main choices are
        // re-applied through checkFrontandRelationship.
        if (dev != null && dev.isAssociaChildSelf()) {
            VLog.d(TAG, "dev.isAssociaChildSelf():"+dev.isAssociaChildSelf()+"  checkDeviceIsReset():"+checkDeviceIsReset());
            getAssociatedRelationShip(dev);
            if(checkDeviceIsReset()){
                checkFrontandRelationship();
            }
        }
    }

    /**
     * Returns true when the pair needs its roles restored. If every device is of the one model
     * string checked below, only a device with both position and relationship at 0 triggers it;
     * otherwise any device with position 0 does.
     */
    private boolean checkDeviceIsReset() {
        /**
         * false 连接正常
         * true  连接异常 */
        boolean isAbnormal ;
        List<Device> doubleDevs = getDoubleDevs();
        boolean allM6p = judgeDevsIsAllType("BelteTix M6Plus", doubleDevs);
        VLog.i(TAG, "isAllM6p:" + allM6p);
        if (allM6p) {
            for (Device dev: doubleDevs) {
                // 位置和主从关系都未设置
                if (dev.params.layAside == 0) {
                    if (dev.params.relationShip == 0) {
                        isAbnormal = true;
                        return isAbnormal;
                    }
                }
            }
        } else {
            for (Device dev : doubleDevs) {
                // 出现0，重置
                if (dev.params.layAside == 0) {
                    isAbnormal = true;
                    return isAbnormal;
                }
            }
        }
        return false;
    }

    /*** 获取该设备及其关联设备新的集合*/
    private List<Device> getDoubleDevs(){
        List<Device> list = new ArrayList<Device>();
        list.add(curConnectDev);
        list.addAll(curConnectDev.associationdevList);
        return list;
    }
    
    /**
     * Reads the saved front tag set and finds the front device of the current pair. When no saved
     * front entry matches the pair, nothing is done. For the one model string, only the
     * main-device choice is checked, and a reboot request is sent if the current device is not the
     * saved main. Other models have their positions written again.
     */
    public void checkFrontandRelationship() {
        VLog.d(TAG, "checkFrontandRelationship");
        Set<String> sets = (Set<String>) VParams.getParam("associated_device_front_tagset", new HashSet<String>());
        List<Device> doubleDevs = getDoubleDevs();
        Device frontDevice = getDeviceFromSets(doubleDevs , sets);
        if(frontDevice == null) return;
        VLog.v(TAG, frontDevice.model + "  frontDevice.bssid:" + frontDevice.bssid);
        if (judgeDevsIsAllType("BelteTix M6Plus", doubleDevs)) {
            Set<String> mainSets = (Set<String>) VParams.getParam("associated_device_main_tagset", new HashSet<String>());
            Device mainDevice = getDeviceFromSets(doubleDevs, mainSets);
            if(mainDevice == null) return ;
            if (!curConnectDev.bssid.equals(mainDevice.bssid)) {
                notifyMessage(GlobalMsgID.DEVICE_SET_MASTER_NEED_REBOOT, null);
            }
        } else {
            VLog.d(TAG, "setDeviceLocation");
            boolean setDeviceLocation = setDeviceLocation(doubleDevs, frontDevice);
            if(!setDeviceLocation) return;
        }

    }


    /***
     * 当前设备连接后获取sets列表中的设备
     * */
    public Device getDeviceFromSets(List<Device> doubleDevs, Set<String> sets) {
        if (curConnectDev.associationdevList.isEmpty()) return null;
        String name = curConnectDev.bssid + "/" +  curConnectDev.associationdevList.get(0).bssid;
        String name1 = curConnectDev.associationdevList.get(0).bssid + "/" + curConnectDev.bssid;
        if (!sets.contains(name) && !sets.contains(name1)) return null;
        String setName = sets.contains(name) ? name : sets.contains(name1) ? name1 : null;
        if(setName == null) return null;
        String bssid = setName.substring(0, setName.indexOf("/"));
        Device returnDevice = null;
        for(Device device : doubleDevs){
            if(device.bssid.equals(bssid)){
                returnDevice = device;
                break;
            }
        }
        return returnDevice;
    }

    /**
     * Writes position, then relationship, then reboots both cameras. The chain stops with false at
     * the first step that fails. A null front or main device makes its step return false.
     */
    public boolean setM6PRelationAndLocationReboot(){
        List<Device> doubleDevs = getDoubleDevs();
        Device frontDevice = getDeviceFromSets(doubleDevs , (Set<String>) VParams.getParam("associated_device_front_tagset", new HashSet<String>()));
        Device mainDevice = getDeviceFromSets(doubleDevs, (Set<String>) VParams.getParam("associated_device_main_tagset", new HashSet<String>()));
        if(setDeviceLocation(doubleDevs, frontDevice)){
            if(setDevicerRelationship(doubleDevs, mainDevice)){
                return setDeviceReboot(doubleDevs);
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Each device whose reboot command fails gets it once more. The method always returns true.
     */
    private boolean setDeviceReboot(List<Device> doubleDevs) {
        // 重启失败则重试
        for(Device device : doubleDevs){
            RspMsg rspMsg = reBootCamera(device);
            if (rspMsg.faultNo != 0){
                rspMsg = reBootCamera(device);
            }
        }
        return true;
    }
    /*** 当前连接设备后的关联设备是否全部为某一类型 ex:M6P*/
    public boolean judgeDevsIsAllType(String type, List<Device> doubleDevs) {
        for (Device device : doubleDevs) {
            if (!type.equals(VerConstant.modeMatchMethod(device.model))) {
                return false;
            }
        }
        return true;
    }

    /***
     * 当前连接设备后设置前后镜
     * */
    public boolean setDeviceLocation(List<Device> doubleDevs, Device frontDevice) {
        if(frontDevice == null || doubleDevs == null || doubleDevs.size() == 0) return false;
        for (Device device : doubleDevs) {
            RspMsg rspMsg = setAssFrontOrBackCarmera(device, frontDevice.equals(device) ? "forward" : "backside");
            if (rspMsg.faultNo != 0) {
                return false;
            }
        }
        setCurFrontDev(frontDevice);
        return true;
    }
    
    /***
     * 设置设备主从关系
     * */
    public boolean setDevicerRelationship(List<Device> doubleDevs,Device mainDevice) {
        if(mainDevice == null || doubleDevs == null || doubleDevs.size() == 0) return false;
        String pairBssid = null;
        for (Device device : doubleDevs) {
            RspMsg rspMsg = setAssMianOrAttachCarmera(device, mainDevice.equals(device) ? "master" : "slave");
            if (rspMsg.faultNo != 0) {
                return false;
            }
            if (pairBssid == null && !mainDevice.equals(device)) {
                pairBssid = device.bssid;
            }
        }
        Set<String> sets = (Set<String>) VParams.getParam("associated_device_main_tagset", null);
        if (sets == null) {
            sets = new HashSet<String>();
        }
        sets.remove(pairBssid + "/" + mainDevice.bssid);
        sets.add(mainDevice.bssid + "/" + pairBssid);
        VLog.v(TAG, "sets:" + sets.toString());
        VParams.putParam("associated_device_main_tagset", sets);
        return true;
    }
    
    /**
     * 断开设备连接的处理
     * @param dev
     */
    public void deviceDisconnected(Device dev) {
        // The UI-process broadcast goes out before the null check, so a call with null still
        // reports disconnected.
        broadcastConnStatus(false);
        if (dev == null) {
            VLog.i(TAG, "the device is not exist.");
            return;
        }
        VLog.v(TAG, "disconnect deviceName："+dev.deviceName);

        WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;

        // The logout command is sent only for devType 2 devices, or while the phone is still on
        // the current device's camera Wi-Fi. Otherwise the device cannot be reached and only local
        // state is reset.
        if(dev.devType == 2 || (curConnectDev != null && wifiHandler != null && wifiHandler.isCameraWifiOK(curConnectDev.bssid, curConnectDev.ssid, curConnectDev.ipAddrStr))){
            logOutDev(dev);
        }
        dev.isConnected = false;
        dev.eDogStatus=0;
        dev.params.btnBattery=0;
        // Associated cameras are marked offline along with the parent. Each one posts a
        // pair-status change for its parent.
        for (Device as : dev.associationdevList) {
            as.isConnected = false;
            as.eDogStatus=0;
            as.isOnLine = false;
            as.params.btnBattery=0;
            AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, as.getParentDev());
        }
        VLog.v(TAG, "deviceDisconnected curConnectDev : "+ (curConnectDev != null ? curConnectDev.deviceName : "null"));
        // The current-device pointer is cleared only when the disconnected device is the current
        // one, so disconnecting another stored device leaves it in place.
        if (curConnectDev != null && curConnectDev.equals(dev)) {
            setCurConnectDev(null);
        }
        if(firstListener != null)
            firstListener.disconnected(dev);
        if(secondListener != null)
            secondListener.disconnected(dev);
        if(thirdListener != null)
            thirdListener.disconnected(dev);
            
        synchronized (devStateListeners) {
            for (IDeviceStateListener listener : devStateListeners) {
                try {
                    listener.disconnected(dev);
                } catch (Exception e) {
                    VLog.e(TAG, "============Must repair==================" + listener.getClass().getSimpleName() + " IDeviceStateListener.disconnected()\n" + dev, e);
                }
            }
        }
    }

    /**
     * Finds the device's manufacturer, type and API type. When the query is skipped (one custom
     * app mode) or fails, fixed fallback values from ManufacturerEnum are written. In that same
     * mode a non-type-1 device returns -4097. devApiType is always recomputed from mfgr and model
     * at the end. The return value is the query's fault code, or -1 when it was skipped.
     */
    public int initDevGeneralType(Device dev) {
        int faultNo = -1;
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD){
            faultNo = -1;
        }else {
            faultNo = getDevGeneralType(dev).faultNo;
        }

        if (faultNo != 0) {
            dev.mfgr = ManufacturerEnum.VYOU_WIFI_NOR.mfgr;
            dev.devType = 1;
            dev.model = ManufacturerEnum.VYOU_WIFI_NOR.model;
            dev.devApiType = ManufacturerEnum.VYOU_WIFI_NOR.apitType;
        }
        if (dev.devApiType != 1 && GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
            return -4097;
        }
        if (dev.devType == 2) {
            getRouterStatus(dev);
        }
        dev.devApiType = ManufacturerEnum.getInfo(dev.mfgr, dev.model).apitType;

        return faultNo;
    }
    
    /**
     * 会话超时重新认证
     * @param dev
     * @param level
     * @param isStoreDev
     * @return
     */
    public int reAuthOnSessionTimeOut(Device dev, int level, boolean isStoreDev) {
        // For a device not held in storage, re-auth is attempted only if the phone is on that
        // device's camera Wi-Fi; otherwise it returns -1. Stored devices skip this check and all
        // failure notifications.
        if (!isStoreDev) {
            WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
            //判断当前wifi是否连接至设备wifi
            if (dev == null || !wifiHandler.isCameraWifiOK(dev.bssid, dev.ssid, dev.ipAddrStr)) {
                return -1;
            }
        }
        // Only one re-auth runs at a time. Callers arriving while one is in progress get 0 without
        // any command being sent.
        if (isRequestSessionID) {
            return 0;
        }
        isRequestSessionID = true;
        // false schedules the guard to clear five seconds later on a background thread, so re-auth
        // attempts in between are absorbed.
        reSetSessionId(false);
        dev.loginLevel = level;
        IOVWifiUtils.getThirdPartyWifi(dev, false); //获取登录sessionID前获取第三方WiFi名称
        int rst = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_SESSION_REQ, null).faultNo;
        // A session failure is only logged, and auth is still attempted with the session already
        // in dev.
        if (rst != 0) {
            VLog.v(TAG, "get session failed.");
        }
        rst = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_AUTH, null).faultNo;
        if (rst != 0) {
            VLog.v(TAG, "authentication dev failed.");
            if (!isStoreDev) {
                notifyMessage(GlobalMsgID.DEVICE_LOGON_FAILED, dev);
            }
            return rst;
        }
        //如果是以IOV打头的SSID，查询WiFi共享登录情况并更新设备
        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            getDevieAuthQuery(dev);
            AppLib.getInstance().devMgr.devDao.update(dev);
        }
        // Statistics are reset before base info is read again, as in deviceConnected.
        dev.resStatis = new RemoteResStatis();
        rst = getDevBaseInfo(dev);
        if (rst != 0) {
            VLog.e(TAG, "get device base info failed.");
            if (!isStoreDev) {
                notifyMessage(GlobalMsgID.DEVICE_LOGON_FAILED, dev);
            }
            return rst;
        }
        AppLib.getInstance().liveMgr.queryPlaybackList(dev);
        queryRecordStatus(dev);
        if (!isStoreDev) {
            AppLib.getInstance().localResMgr.connected(dev);
            AppLib.getInstance().updateMgr.connected(dev);
            getWifiNetWorkInfo(dev);
        }
        if(!"BelteTix mix3".equals(VerConstant.modeMatchMethod(dev)))
           AppLib.getInstance().trackMgr.queryTrackTarList();
        dev.isConnected = true;
        return 0;
    }


    /**
     * true clears the guard at once; false clears it on a new thread after 5000 ms.
     */
    private void reSetSessionId(boolean isChanged) {
        if (isChanged) {
            isRequestSessionID = false;
            return;
        }
        VRunnable resetSession = new VRunnable("") {
            @Override
            public void vrun() {
                VThreadUtil.sleep(5000L);
                isRequestSessionID = false;
            }
        };
        resetSession.start();
    }

    /**
     * Returns the first device whose devUuid equals uuid, or null. Devices with a null devUuid
     * never match.
     */
    public Device getDevByUuid(String uuid) {
        for (Device dev : deviceList) {
            if (dev.devUuid != null && dev.devUuid.equals(uuid)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Both UUID and BSSID must match; devices missing either are skipped. addDevToDevList uses
     * this to tell a new device from a known one.
     */
    public Device getDevByUuidAndBssid(String uuid, String bssid) {
        for (Device dev : deviceList) {
            if (dev.devUuid != null && dev.bssid != null) {
                if (dev.devUuid.equals(uuid) && dev.bssid.equals(bssid)) {
                    return dev;
                }
            }
        }
        return null;
    }

    public Device getLastLoginDev() {
        for (Device dev : deviceList) {
            if (dev.isLastLogin) {
                return dev;
            }
        }
        return null;
    }

    /**
     * bssidFlag is compared with the BSSID after FileUtils.forceTrimFileName, the form used in
     * file names, so a name-derived flag maps back to the device's UUID.
     */
    public String getUuidByBssidFlag(String bssidFlag) {
        if (bssidFlag == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && bssidFlag.equals(FileUtils.forceTrimFileName(dev.bssid))) {
                return dev.devUuid;
            }
        }
        return null;
    }

    public Device getDevByBssidFlag(String bssidFlag) {
        if (bssidFlag == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && bssidFlag.equals(FileUtils.forceTrimFileName(dev.bssid))) {
                return dev;
            }
        }
        return null;
    }

    public Device getDevByBSSID(String bssid) {
        if (bssid == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssid)) {
                return dev;
            }
        }
        return null;
    }

    public Device getDevBySSID(String ssid) {
        if (ssid == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.ssid != null && dev.ssid.equals(ssid)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Logs out the given device, then recurses into each of its associated devices that is still
     * connected. A logout failure is only logged and does not stop the children.
     */
    public void logOutDev(Device fatherDev) {
        int rst;
        rst = RemoteOptor.synSendCtrlCmd(fatherDev, AbsApi.DEV_LOGOUT, null).faultNo;
        if (rst != 0) {
            VLog.v(TAG, "log out failed,dev:" + fatherDev.deviceName + ", session:" + fatherDev.session);
        } else {
            VLog.v(TAG, "log out ok,dev:" + fatherDev.deviceName + ", session:" + fatherDev.session);
        }
        for (Device dev : fatherDev.associationdevList) {
            if (dev.isConnected) {
                logOutDev(dev);
            }
        }
    }

    /**
     * 配置路由器账号
     * 
     * @param dev
     * @param wifi
     * @return
     */
    public int setRouterAuth(Device dev, WifiHandler.VWifi wifi) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_ROUTER_AUTH_SET, wifi).faultNo;
    }

    /**
     * @param dev 获取路由器的基本信息
     * 
     * @return
     */
    public int getRouterStatus(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_ROUTER_STATUS_QUERY, null).faultNo;
    }

    /**
     * @param dev 获取摄像机的基本信息
     * 
     * @return
     */
    public int getDevBaseInfo(Device dev) {
        synDateTime2Device(dev);
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_BASE_INFO, null);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_UPDATE_SOURCE, null);
        return rsp.faultNo;
    }

    /**
     * 获取后置摄像机基本信息
     * @param dev
     * @return
     */
    public int getPostCamDevBaseInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_POST_CAM_BASE_INFO, null).faultNo;
    }

    /**
     * @param dev 摄像机能力协商
     * @return
     */
    public boolean deviceCapNegotiation(Device dev) {
        int ret = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_REQ, null).faultNo;
        if (ret != 0) {
            return false;
        }

        DeviceCap appDevCap = getAppCap(dev);
        ret = AppLib.getInstance().liveMgr.setDeviceCapacity(dev, appDevCap).faultNo;
        if (ret != 0) {
            VLog.w(TAG, "set capacity failed:" + appDevCap.toString());
            return false;
        }
        return true;
    }

    /**
     * Changes and returns the device's own capacity object rather than a copy, so curStreamType
     * stays 0 on dev.capacity after negotiation.
     */
    private DeviceCap getAppCap(Device dev) {
        DeviceCap appDevCap = dev.capacity;
        // 默认为主码流
        appDevCap.curStreamType = 0;
        
        return appDevCap;
    }

    /**
     * 判断连接的摄像头是否支持双摄协同
     * 
     * @param devs
     */
    public boolean isDevsSupportAssociated(List<Device> devs) {
        if (devs == null || devs.size() < 2) {
            return false;
        }
        //统计支持wifiMode且未关联的设备
        int flag = 0;
        int count = 0;
        for (Device device : devs) {
            if (device.capacity.wifiMode > 0 && !device.isAssociated()) {
                if (flag == 0) {
                    flag = device.capacity.wifiMode;
                } else {
                    flag *= device.capacity.wifiMode;
                }
                count++;
            }
        }
        if (flag < 2 || count < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否存在需要启用sim卡提示的设备
     * 
     * @param devs
     */
    public boolean isHasDevSimNedEnable(List<Device> devs) {
        for (Device device : devs) {
            if(device.simCardParamInfo.isNeedSimEnableTip())
            return true;
        }
        return false;
    }
    
    /**
     * 判断是否需要展示当前连接设备的4G授权提示弹框
     * 返回：true: 需要
     *     false: 不需要
     */
    public boolean isCurConnectDevNedShowAuthorityDlg() {
    	try {
            if (curConnectDev != null 
                  && curConnectDev.isConnected 
                  && !curConnectDev.isUserClick4GAuthorityTip 
                  && curConnectDev.isSupportSim() 
                  && !curConnectDev.simCardParamInfo.isNeedSimEnableTip()
                  && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(curConnectDev)
                  && !AppLib.getInstance().vodService.isDevUserAuthoritied(curConnectDev)) {
                return true;
            }
        } catch (NullPointerException e) {
            VLog.e(TAG, e.toString());
        }
        
    	return false;
    }

    
    /**
     * 获取需要启用sim卡的设备列表
     */
    public List<Device> getDevNedEnbSimList() {
        List<Device> devs = new ArrayList<>();
        for (Device dev : deviceList) {
            if (dev != null && !StringUtils.isEmpty(dev.deviceName) && dev.simCardParamInfo.isNeedSimEnableTip()) {
                devs.add(dev);
            }
        }
        
        return devs;
    }
    
    /**
     * 获取支持sim卡的设备列表
     */
    public List<Device> getDevSupSimFromDevs() {
        List<Device> devs = new ArrayList<>();
        for (Device dev : deviceList) {
            if(dev.simCardParamInfo.simSupport == 1 || dev.simCardParamInfo.isNeedSimEnableTip()) {
                devs.add(dev);
            }
        }
        
        return devs;
    }
    
    /**
     * 请求摄像头当前是否在录制
     * 
     */
    public void queryRecordStatus(Device dev) {
        if (dev.devApiType == 0) {
            RspMsg rsp = generalQueryParams(dev, new String[]{"record_status", "ifcan_set_eventTime"});

            if(rsp.faultNo == 0){
                JSONObject jRsp = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg)rsp).jsonRstData);
                // record_status is treated as started only when its value is "on".
                dev.recordInfo.isStarted = JsonUtils.turn2Boolean(jRsp, "record_status", "on");
                dev.params.ifcan_set_eventTime = jRsp.optInt("ifcan_set_eventTime");
                notifyMessage(GlobalMsgID.DEVICE_RECORD_STATUS_CHANGE, dev.recordInfo.isStarted);
            }
        } else if (dev.devApiType == 1) {
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_RECORD_STATUS_QUERY, null);
        }
    }

    /**
     * 获取视频画质相关配置
     * @param dev
     */
    public void queryImgQc(Device dev){
        // Only API type 0 devices are queried. Each string value maps to an index by position, for
        // example image_quality "high"/"middle"/"low" maps to 0/1/2 and video_codec "h265" maps to
        // 1.
        if (dev.devApiType == 0) {
            RspMsg rsp = generalQueryParams(dev, new String[]{"image_quality", "video_download_mode", "tar_download_mode", "video_codec", "record_resolution"});

            if(rsp.faultNo == 0){
                JSONObject jRsp = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg)rsp).jsonRstData);
                DeviceParamInfo params = dev.params;
                params.graphicQC = JsonUtils.turnString2Int(jRsp, "image_quality",
                        new String[]{"high","middle","low"}, new int[]{0,1,2});
                params.video_download_mode = JsonUtils.turnString2Int(jRsp, "video_download_mode",
                        new String[]{"na","single","cut"}, new int[]{0,1,2});
                params.tar_download_mode = JsonUtils.turnString2Int(jRsp, "tar_download_mode",
                        new String[]{"na","single","tgz","privateformat"}, new int[]{0,1,2,3});
                params.video_codec = JsonUtils.turnString2Int(jRsp, "video_codec",
                        new String[]{"na","h265","h264"}, new int[]{0,1,2});
                params.setQueryQuality(jRsp.optString("record_resolution"));
            }
        }

    }

    /**
     * 同步时间到摄像头
     */
    public void synDateTime2Device(Device dev) {
        // The date command's result is ignored; only the time command's result is logged.
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_DATE, null);
        int rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_TIME, null).faultNo;
        if (rsp != 0) {
            VLog.v(TAG, "synchro time to device fail.");
        } else {
            VLog.v(TAG, "synchro time to device success.");
        }
    }

    /**
     * 同步单位到摄像头
     */
    public void synUnit2Device(Device dev) {
        GeneralParam gp = new GeneralParam();
        gp.intParam.put("osd_speedUnit", GlobalConfig.getLengthMetric());
        int rsp = generalSaveParams(dev, gp).faultNo;
        if (rsp != 0) {
            VLog.v(TAG, "synUnit to device fail.");
        } else {
            VLog.v(TAG, "synUnit to device success.");
        }
    }
    
    /**
     * 获取摄像头的GPS星历并上传
     * @param dev
     */
    private void synGpsStarAlmanac(Device dev) {
        // The almanac is uploaded only when the response is JSON and the value is non-empty and
        // not "NA" in any letter case.
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_GetGpsStarAlmanac, null);
        if(rsp.faultNo != 0){
            VLog.v(TAG, "synchro GpsStarAlmanac to device fail.");
        } else {
            if (rsp instanceof JsonRspMsg) {
                String aGpsStarAlmanac = ((JsonRspMsg)rsp).jsonRstData.optString("GpsStarAlmanac");
                if (!StringUtils.isEmpty(aGpsStarAlmanac) && !aGpsStarAlmanac.toUpperCase().equals("NA")) {
                    //上传星历到服务器
                    deviceAssistMgr.uploadDeviceStarAlmanac(dev, aGpsStarAlmanac);
                    VLog.v(TAG, "synchro GpsStarAlmanac to device success.");
                }
            }
        }
    }

    /**
     * 发送手机登录信息到摄像机
     * @param dev
     */
    public void setLogonInfo(Device dev) {
        // Fills the device's own logonInfo object with the phone's model name, IMEI and the
        // current time before sending it; the position is always "Unknown".
        LogonInfo logonInfo = dev.logonInfo;
        logonInfo.devName = AppLib.getInstance().phoneMgr.getModelName();
        logonInfo.imei = AppLib.getInstance().phoneMgr.getImei();
        logonInfo.logonTime = TimeUtils.formatFull(System.currentTimeMillis(),true);
        logonInfo.logonPostion = "Unknown";
        int rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_LOGON_INFO, logonInfo).faultNo;
        if (rsp != 0) {
            VLog.v(TAG, "send logon info to device fail.");
        } else {
            VLog.v(TAG, "send logon info to device success.");
        }
    }

    /**
     * 重启摄像头
     * 
     * @return
     */
    public RspMsg reBootCamera(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT, null);
    }

    /**
     * 重启摄像头wifi模块
     * 
     * @return
     */
    public RspMsg reBootWIFI(Device dev) {
        // A successful Wi-Fi module reboot also tells netMgr that the network switched.
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT_WIFI, null);
        if (rsp.faultNo == 0) {
            AppLib.getInstance().phoneMgr.netMgr.notifyNetworkSwitchChange(1, true);
        }
        return rsp;
    }

    /**
     * 设置摄像机连接wifi的账号
     * 
     * @return
     */
    public RspMsg setDeviceWifiAccount(Device dev, String account) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_USER, account);
    }

    /**
     * 通用参数查询
     * @param dev
     * @param params
     */
    public JsonRspMsg generalQueryParams(Device dev,String[] params){
        // Always returns a JsonRspMsg. A non-JSON response is copied field by field into one with
        // an empty jsonRstData, so callers can cast and read JSON without type checks.
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GENERAL_QUERY_PARAM, params);
        JsonRspMsg jRsp = null;
        if (rsp instanceof JsonRspMsg) {
            jRsp = (JsonRspMsg)rsp;
        } else {
            jRsp = new JsonRspMsg();
            jRsp.cusObj = rsp.cusObj;
            jRsp.dataStr = rsp.dataStr;
            jRsp.device = rsp.device;
            jRsp.faultNo = rsp.faultNo;
            jRsp.jsonRstData = new JSONObject();
        }
        /*统计设备设置项 */
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object params) {
                JSONObject data = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg) rsp).jsonRstData);
                if (data != null) {
                    statisticDeviceSetting(data);
                }
                return null;
            }
            @Override
            protected void doPost(Integer params) {
            }
        };

        return jRsp;
    }

    /**
     * 设备信息统计
     *
     * @param data
     */
    private void statisticDeviceSetting(JSONObject data) {
        if (curConnectDev == null || StringUtils.isEmpty(curConnectDev.devUuid)) {
            VLog.e(TAG,"statisticDeviceSetting curConnectDev == null || StringUtils.isEmpty(curConnectDev.devUuid) return");
            return;
        }
        StatisticService statisticService = AppLib.getInstance().statisticMgr;
        List<StatisticStatusInfo> lstStatisticStatusInfo = new ArrayList<>();
        String devUuid = curConnectDev.devUuid;
        // 记录声音
        String mic_switch = data.optString("mic_switch");
        if (!StringUtils.isEmpty(mic_switch)) {
            lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_RECORDING_SESSION,
                    devUuid, statisticService.getConfigValue(mic_switch)));
        }
        // 停车监控
        int parking_power_mgr = statisticService.getParkingMonitoringTime(data, "parking_power_mgr");
        if (parking_power_mgr != -1000) {
            lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PARKING_MONITORING,
                    devUuid, "" + parking_power_mgr));
        }
        // 拍照模式
        int display_mode = data.optInt("display_mode", -1000);
        if (display_mode != -1000) {

            lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PHOTOGRAPHY_MODE,
                    devUuid, display_mode == 0 ? StatisticConstant.STATUS_DISPLAY_MODE.FULL_SCREEN.value
                    : 1 == display_mode ? StatisticConstant.STATUS_DISPLAY_MODE.BLUE_CINEMA.value : StatisticConstant.STATUS_DISPLAY_MODE.NOT_SUPPORT_SETTING.value));
        }
        // 启动提示音
        String start_sound_switch = data.optString("start_sound_switch");
        if (!StringUtils.isEmpty(start_sound_switch)) {
            lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_BOOTPROMPT_TONE,
                    devUuid, statisticService.getConfigValue(start_sound_switch)));
        }
        // 图片时间水印
        String osd_switch = data.optString("osd_switch");
        if (!StringUtils.isEmpty(osd_switch)) {
            lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_TIME_WATERMARK,
                    devUuid, statisticService.getConfigValue(osd_switch)));
        }
        // 车机event前后录像时间
        int before_time = data.optInt("event_before_time", -1000);
        int after_time = data.optInt("event_after_time", -1000);
        // Both event times must be present. If both are 0, related video is recorded as off.
        // Otherwise it is on, and the total time is recorded, for example 10 before and 20 after
        // gives "30".
        if (before_time != -1000 && after_time != -1000) {

            if (before_time == 0 && after_time == 0) {
                lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO,
                        devUuid, StatisticConstant.STATUS_ON_OFF.OFF.value));
            } else {
                lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO,
                        devUuid, StatisticConstant.STATUS_ON_OFF.ON.value));
                lstStatisticStatusInfo.add(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_TIME,
                        devUuid, "" + (before_time + after_time)));
            }

        }
        AppLib.getInstance().statisticMgr.addStatisticEventList(lstStatisticStatusInfo);

    }
    /**
     * 释放双摄机
     * @param dev
     * @return
     */
    public boolean releaseAssCarmera(Device dev){
        VLog.d(TAG, "releaseAssCarmera:dev:" + dev.toString());
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REALEASE_ASSOCIATION_OPT, null).faultNo == 0 ? true : false;
    }

    /**
     * 获取设备类型
     * @param dev
     * @return
     */
    public RspMsg getDevGeneralType(Device dev){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.G_DEV_TYPE, null);
    }


    /**
     * 通用参数批量设置
     * @param dev
     * @param params
     */
    public RspMsg generalSaveParams(Device dev,GeneralParam params){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GENERAL_SAVE_PARAM, params);
    }


    /**
     * fw升级前传递最新升级文件md5
     * 
     * @param dev
     * @param info
     */
    public RspMsg sendUpdateFileMD5Code(Device dev, UpdateInfo info) {
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_MD5_CODE, info);
        if (rsp.faultNo != 0) {
            VLog.v(TAG, "send File MD5 Code fail.");
        } else {
            VLog.v(TAG, "send File MD5 Code success.");
        }
        return rsp;
    }

    /**
     * 升级前传递最新升级部分文件md5
     *
     * @param dev
     * @param info
     */
    public RspMsg sendUpdatePartFileMD5code(Device dev, UpdateInfo info) {
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_MD5_CODE_FOR_DEPART, info);
        if (rsp.faultNo != 0) {
            VLog.v(TAG, "send Part File MD5 Code fail.");
        } else {
            VLog.v(TAG, "send Part File MD5 Code success.");
        }
        return rsp;
    }
    
    /**
     * 发送升级固件命令
     * 
     * @param dev
     */
    public boolean sendUpdateCmd(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_UPDATE_CMD, null).faultNo == 0;
    }

    public RspMsg enableButtonPairMode(Device dev){
      return   RemoteOptor.synSendCtrlCmd(dev, AbsApi.SETTING_ButtonMatch, null);
    }
    /**
     * 摄像头mic开关
     * 
     * @param enable
     * @param dev
     */
    public RspMsg setMicStatus(Device dev, String enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_MIC_SWITCH, enable);
    }

    /**
     * 请求设备运行时间
     * 
     * @param dev
     */
    public void queryDeviceRunTime(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_RUN_TIME, null);
    }
    
    /**
     * 请求设备本次行车信息
     * 
     * @param dev
     */
    public void queryDeviceTrackInfo(Device dev) {
        if(dev == null || "BelteTix mix3".equals(VerConstant.modeMatchMethod(dev)))
            return;
        int faultNo;
        faultNo = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_TrackInfo, null).faultNo;
       if(faultNo == 0){
           devDao.updateTrackInfoByBssid(dev.bssid, dev.totalTime, dev.totalMileage, dev.avgSpeed);
       }
    }
    
    /**
     * 请求摄像机登录列表
     * 
     * @param dev
     * @return
     */
    public List<LogonInfo> getLogonInfos(Device dev) {
        // Results are cached on dev.logonInfos. When a cached list exists, the device is not
        // queried again.
        if (dev.logonInfos != null) {
            return dev.logonInfos;
        }

        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetLogonInfo, null);
        if (rsp.faultNo != 0) {
            VLog.v(TAG, "get logon info to device fail.");
            return null;
        } else {
            VLog.v(TAG, "get logon info to device success.");
            // After a successful query, the first entry of the returned list is dropped before the
            // list is returned. A failed query returns null.
            List<LogonInfo> infos = (List<LogonInfo>) rsp.cusObj;
            if (infos.size() > 0) {
                infos.remove(0);//移除第一个元素
            }
            return infos;
        }
    }

    /**
     * 请求设备存储的视频，快照，event的文件文件数和大小
     * 
     * @param dev
     */
    public RemoteResStatis getRemoteStorageStatis(Device dev) {
        // The query fills dev.resStatis. That object is returned whether or not the query
        // succeeded, so on failure it holds the earlier values.
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_GetStorageInfo, null).faultNo != 0) {
            VLog.v(TAG, "get device storage fail.");
        } else {
            VLog.v(TAG, "get device storage success.");
        }

        return dev.resStatis;
    }

    /**
     * 请求设备存储的远程文件大小
     * 
     * @param dev
     */
    public void getDevieStorageFileSize(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_GET_EACH_FILE_SIZE, null);
    }
    
    /**
     * 获取设备WiFi的登录情况
     */
    public int getDevieAuthQuery(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_AUTHQUERY, null).faultNo;
    }
    
    /**
     * 请求设备保存的各事件类视频的个数
     * 
     * @param dev
     */
    public void getDeviceEventNum(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_GET_EVENT_NUM_FOR_STATIS, null);
    }

    /**
     * 配置摄像头视频输出模式
     * 
     * @param mode
     * @param dev
     */
    public RspMsg setTvMode(Device dev, String mode) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_TVMODE, mode);
    }

    /**
     * 配置摄像机视频录制时间
     * 
     * @param intervalTime
     * @param dev
     */
    public RspMsg setRecordIntervalTime(Device dev, String intervalTime) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_RECORD_INTERVAL_TIME, intervalTime);
    }

    /**
     * 配置摄像机gsensor灵敏度
     * 
     * @param mode
     * @param dev
     */
    public RspMsg setGsensorSensitivity(Device dev, String mode) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_GSENSOR_SENSITIVITY, mode);
    }

    /**
     * 设置摄像机视频上日期印章的状态
     * 
     * @param enable
     * @param dev
     */
    public RspMsg setDateImprintStatus(Device dev, String enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_DATA_IMPRINT_SWITCH, enable);
    }

    /**
     * 设置摄像机移动侦测状态
     * 
     * @param enable
     * @param dev
     */
    public RspMsg setMotionDetStatus(Device dev, String enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_MOTION_DET_SWITCH, enable);
    }

    /**
     * 设置摄像机WDR功能状态
     * 
     * @param enable
     * @param dev
     */
    public RspMsg setWdrStatus(Device dev, String enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_WDR_SWITCH, enable);
    }

    /**
     * 设置摄像机自动录像状态
     * 
     * @return
     */
    public RspMsg setAutoRecordStatus(Device dev, String enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_AUTO_RECODE_SWITCH, enable);
    }

    /**
     * 恢复出厂设置，成功后重新获取基本信息
     * 
     * @return
     */
    public RspMsg resetSystemCfg(Device dev) {
        // On success, base info is read again and that response is returned instead of the reset
        // response.
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_RESET_FACTORY, null);
        if (rsp.faultNo == 0) {
            return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_BASE_INFO, null);
        }
        return rsp;
    }

    /**
     * 获取摄像机版本信息
     * 
     * @return
     */
    public RspMsg getVersion(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_VERSION, null);
    }

    /**
     * 心跳信息检测
     * 
     * @return
     */
    public RspMsg heartbeatCheck(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_HEARTBEAT, null);
    }

    /**
     * 获取设备电池状态
     * 
     * @return
     */
    public RspMsg getBatteryStatus(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_BATTERY_STATUS, null);
    }
    
    /**
     * 获取设备检测时间
     * 
     * @return
     */
    public RspMsg getDevTestDate(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_TEST_DATE, null);
    }

    /**
     * 获取所有摄像机的信息
     * 
     * @return
     */
    public String getCamerasInfo() {
        StringBuilder sb = new StringBuilder();
        List<Device> devices = getDevs();
        for (Device device : devices) {
            sb.append(device.toString());
            sb.append("\n\n");
        }
        return sb.toString();
    }

    /**
     * 获取设备日志对应的名称
     * 
     * @return
     */
    public String getDevLogName(String fileName) {
        List<Device> devices = getDevs();
        for (Device device : devices) {
            if (fileName.contains(FileUtils.forceTrimFileName(device.bssid))) {
                return device.ssid + "_" + FileUtils.forceTrimFileName(device.devUuid) + ".log";
            }
        }
        return null;
    }

    /**
     * 获取摄像机的wifi联网信息
     * 
     * @param dev
     * @return
     */

    public RspMsg getWifiNetWorkInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_WIFI_NETWORK_INFO, null);
    }
    
    public RspMsg getDevParkingEventList(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_PARKING_EVENT_LIST, null);
    }
    public RspMsg clearDevParkingEventList(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CLEAR_PATKING_EVENT_LIST, null);
    }
    
    /**
     * 下载停车PIC
     * 
     * @param fileName
     */
    public void downParkingEventPic(Device dev, final String fileName) {
        if (dev == null) {
            VLog.e(TAG, "downParkingEventPic dev == null");
            return;
        }
        if (dev == null) {
            VLog.e(TAG, "downParkingEventPic dev == null");
            return;
        }
        // The picture is fetched over HTTP from the device's IP into a parking-alarm temp folder,
        // on a new thread, so the call returns at once.
        final HttpDownloader httpDownloader = new HttpDownloader(true, 25);
        httpDownloader.bandwidthMode = 2;
        final String remoteUrl = "http://" + dev.ipAddrStr + "/" + fileName;
        final String saveFilePath = StorageMgr.CACHE_PATH_TEMP + "/parkingalarm/" + fileName;
        final File targetFile = new File(saveFilePath);

        DownloadProgressListener  downLoadListener = new DownloadProgressListener() {
            long fileSize = 0;
            @Override
            public void onStart(long totalFileSize) {
                VLog.v(TAG, "onStart remoteUrl = " + remoteUrl);
                fileSize = totalFileSize;
            }

            @Override
            public void onFinish(String url) {
                VLog.v(TAG, "onFinish remoteUrl = " + remoteUrl + ", fileSize = " + fileSize);
                // 下载事件出错
                if (fileSize < 1000 || (targetFile.exists() && targetFile.length() != fileSize)) {
                    onDownError(null);
                    // 有可能下载了部分文件，需要删除
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                } else {
                    notifyMessage(GlobalMsgID.PARKING_LOCAL_PIC_DOWN_FINISH, saveFilePath);
                }

            }

            @Override
            public boolean isInterrupt() {
                VLog.v(TAG, "isInterrupt remoteUrl = " + remoteUrl);
                return false;
            }

            @Override
            public void onDownError(TransportException e) {
                VLog.v(TAG, "onDownError remoteUrl = " + remoteUrl);
            }

            @Override
            public void onDownloadSize(long completeSize) {

            }

            @Override
            public void onStopped(String url) {
                VLog.v(TAG, "onStopped remoteUrl = " + remoteUrl);
            }
        };
        
        VRunnable downParkingEventPic = new VRunnable("down_parking_") {
            @Override
            public void vrun() {
                try {
                    httpDownloader.downloadFile(remoteUrl, targetFile, downLoadListener, false);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        };
        
        downParkingEventPic.start();
    }

    /**
     * 获取摄像机wifi能力信息
     * 
     * @param dev
     * @return
     */
    public RspMsg getWifiCapacity(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_CAM_WIFI_CAPACITY, null);
    }

    /**
     * 获取4G车机网络信息
     *
     * @param dev
     * @return
     */
    public RspMsg getNetDataInfo(Device dev) {
        // This and the other SIM and data-network wrappers below return null without contacting
        // the device for models without data-network support, so callers must check for null.
        if (VerConstant.isSuportDataNet(dev.model) == false) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_NET_DATA_INFO, null);
    }

    /**
     * 获取SIM卡状态
     *
     * @param dev
     * @return
     */
    public RspMsg getSimCardState(Device dev) {
        if(!VerConstant.isSuportDataNet(dev.model)) {
            VLog.v(TAG, "getSimCardState VerConstant.isSuportDataNet: false; dev.model = " + dev.model);
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_SIM_STATE, null);
    }

    /**
     * 获取4G车机的工作状态
     * @param dev
     * @return
     */
    public RspMsg get4gCameraWorkingStatus(Device dev) {
        if(!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_4G_CAMERA_STATUS, null);
    }

    /**
     * 获取SIM卡流量信息
     *
     * @param dev
     * @return
     */
    public RspMsg getSimCardFlow(Device dev) {
        if(!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_SIM_FLOW_INFO, null);
    }

    /**
     * 设置SIM卡状态
     *
     * @param dev
     * @return
     */
    public RspMsg setSimCardState(Device dev) {
        if(!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_SIM_STATE, null);
    }

    /**
     * 暂停SIM卡状态
     *
     * @return
     */
    public RspMsg pauseSimCardState(Device dev) {
        // Unlike the SIM wrappers above, this one sends the pause command to any model.
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PAUSE_SIMCARD_STATE, null);
    }

    /**
     * 双摄车机摆放关系，前后等
     * 
     * @param dev
     * @return
     */
    public RspMsg getAssociatedRelationShip(Device dev) {
        // 查询主从关系和位置
        String[] keys = new String[] { "wifi_relationship", "wifi_location" };
        RspMsg rsp = generalQueryParams(dev, keys);

        // 查询失败则重试一次
        if (rsp.faultNo != 0) {
            rsp = generalQueryParams(dev, keys);
        }

        if (rsp.faultNo == 0) {
            JSONObject jRsp = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg) rsp).jsonRstData);
            DeviceParamInfo params = dev.params;
            params.relationShip = JsonUtils.turnString2Int(jRsp, "wifi_relationship", new String[] { "master", "slave",
                    "na" }, new int[] { 1, 2, 0 });
            params.layAside = JsonUtils.turnString2Int(jRsp, "wifi_location", new String[] { "forward", "backside",
                    "na" }, new int[] { 1, 2, 0 });
            // curFrontDev becomes this device unless it reports backside and has a slave, in which
            // case the slave is the front. It is updated only when the query succeeds.
            curFrontDev = dev;
            if(1 == dev.params.layAside){
                curFrontDev = dev;
            } else if(2 == dev.params.layAside && dev.getSlaveDev() != null) {
                curFrontDev = dev.getSlaveDev();
            }
            VLog.d(TAG,"after query curFrontDev:"+curFrontDev.toString());
        }

        return rsp;
    }

    /**
     * 设置车机摆放的位置 前还是后
     * 
     * @param dev
     * @return
     */
    public RspMsg setAssFrontOrBackCarmera(Device dev, String location) {
        GeneralParam gp = new GeneralParam();
        gp.strParam.put("wifi_location", location);
        return generalSaveParams(dev, gp);

    }

    /**
     * 设置车机关系 主还是从
     * 
     * @param dev
     * @return
     */
    public RspMsg setAssMianOrAttachCarmera(Device dev, String relationship) {
        GeneralParam gp = new GeneralParam();
        gp.strParam.put("wifi_relationship", relationship);
        return generalSaveParams(dev, gp);
    }

    /**
     * 设置摄像头SSID
     * 
     * @param dev
     * @param ssidName
     * @return
     */
    public RspMsg setSSIDName(Device dev, String ssidName) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_USER, ssidName);
    }

    /**
     * 设置摄像头SSID密码
     * 
     * @param dev
     * @param ssidPwd
     * @return
     */
    public RspMsg setSSIDPwd(Device dev, String ssidPwd) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_PWD, ssidPwd);
    }

    /**
     * 重启设备WiFi
     * 
     * @param dev
     * @return
     */
    public RspMsg reConnectDevWifi(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT_WIFI, null);
    }

    /**
     * 格式化设备SD卡
     * 
     * @param dev
     * @return
     */
    public RspMsg formatDeviceSDCard(Device dev) {
        RspMsg ret = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SDCARD_FORMAT, null);
        // Only a successful JSON response is checked. Code 0 posts DEVICE_SDCARD_FORMAT_START;
        // code 11 is returned to the caller as the fault number.
        if (ret.faultNo == 0 && ret instanceof JsonRspMsg) {
            int returnCode = ((JsonRspMsg) ret).jsonRstData.optInt("code", 0);
            if (returnCode == 0) {
                notifyMessage(GlobalMsgID.DEVICE_SDCARD_FORMAT_START, dev);
            } else if (returnCode == 11) { //Invalid command
                ret.faultNo = 11;
            }
        }
        return ret;
    }

    /**
     * @param dev
     * @param enable 设置超级下载开关
     * @return
     */
    public boolean setSuperDownloadEnable(Device dev, boolean enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SUPER_DOWNLOAD, Boolean.valueOf(enable)).faultNo == 0 ? true : false;
    }

    /**
     * @param dev
     * @param enable 设置超级下载开关
     * @return
     */
    public RspMsg setSuperDownloadEnable4RspMsg(Device dev, boolean enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SUPER_DOWNLOAD, Boolean.valueOf(enable));
    }
    /**
     * 设置AWS S3 安全认证
     * @param dev
     * @return
     */
    public RspMsg awsS3AuthSet(Device dev, S3AuthInfo authInfo) {
        return  RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_S3_BUCKET_AUTH_SET, authInfo);
    }
    
    /**
     * 获取AWS S3 安全认证
     * @param dev
     * @return
     */
    public RspMsg awsS3AuthGet(Device dev) {
        return  RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_S3_BUCKET_AUTH_GET, null);
    }

    /**
     * 查询sd卡状态是否在位
     * @param dev
     * @return
     */
    public RspMsg sdcardPresentQuery(Device dev){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
    }
    
    @Override
    public boolean msgArrival(int msgid, Object arg) {
        switch (msgid) {
            case GlobalMsgID.PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST:
                // Skipped while the device's SSID is being renamed. A scan result whose BSSID
                // matches a stored or associated device is applied as the new SSID, in the DAO and
                // in the matching local album's display name. This does not happen when the
                // scanned SSID already equals the device's or is in that Wi-Fi's repeat list.
                if (!isChangingDevName) {
                    // 扫描完成后，可以确定ssid
                    List<WifiHandler.VWifi> nearbyDevs = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getNearbyWifis();
                    Set<Device> devSet = new HashSet<>();
                    for (Device dev : deviceList) {
                        devSet.add(dev);
                        if (dev.associationdevList != null) {
                            devSet.addAll(dev.associationdevList);
                        }
                    }
                    for (WifiHandler.VWifi vWifi : nearbyDevs) {
                        for (Device dev : devSet) {
                            if (vWifi.BSSID.equals(dev.bssid)) {
                                if (!vWifi.SSID.equals(dev.ssid) && (vWifi.repeatSsidList == null || !vWifi.repeatSsidList.contains(dev.ssid))) {
                                    dev.ssid = vWifi.SSID;
                                    devDao.updateByBssid(dev);
                                    // 本地资源文件夹的显示名称替换
                                    List<VAlbum> albums = AppLib.getInstance().localResMgr.albumDao.queryByDevName(dev.bssid);
                                    if (!albums.isEmpty()) {
                                        VAlbum album = albums.get(0);
                                        album.name = VerConstant.getShowWifiName(dev.ssid, dev);
                                        AppLib.getInstance().localResMgr.albumDao.update(album);
                                    }
                                }
                                // Each scanned network is matched to at most one device, the first
                                // found with the same BSSID.
                                break;
                            }
                        }
                    }
                }
                break;
            case GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE:
                // The device in the message carries the new remote file count, which is copied
                // onto the stored device with the same BSSID.
                if (arg != null && arg instanceof Device) {
                    Device dev = (Device) arg;
                    updateFileNumByBssid(dev.bssid, dev.remoteFileNum);
                }
                break;
            case GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE:
                // Resends date and time on a new thread after the time format changes. A single
                // device is always synced. For a pair, the whole group is collected through the
                // parent, and only members still connected are synced.
                VRunnable sendDateAndTimeTask = new VRunnable("LANGUAGE_TIME_FORMAT_CHANGE_synDateTime2Device") {
                    @Override
                    public void vrun() {
                        Device device = getCurConnectDev();
                        if (device == null) {
                            return;
                        }
                        List<Device> connectDevs = new ArrayList<>();
                        if (device.isAssociated()) {
                            if (device.isAssociaParentSelf()) {
                                connectDevs.addAll(device.associationdevList);
                                connectDevs.add(device);
                            } else {
                                connectDevs.addAll(device.getParentDev().associationdevList);
                                connectDevs.add(device.getParentDev());
                            }

                        }else {
                            synDateTime2Device(device);
                        }

                        for (Device conectDev : connectDevs) {
                            if (conectDev.isConnected) {
                                synDateTime2Device(conectDev);
                            }
                        }
                    }
                };
                sendDateAndTimeTask.start();
                break;
        }
        return false;
    }

    /**
     * Updates only the first device with that BSSID, both in memory and in the DAO. No match means
     * no change.
     */
    public void updateFileNumByBssid(String bssid, int fileNum) {
        for (Device dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssid)) {
                dev.remoteFileNum = fileNum;
                devDao.updateFileNumByBssid(bssid, fileNum);
                break;
            }
        }
    }

    /**
     * 发送广播，更新UI进程可连接设备状态（主进程 UI进程可能不是同一个进程）
     * 
     * @param connSucess
     */
    private void broadcastConnStatus(boolean connSucess) {
        // Sent only when the background-download process mode is enabled.
        if (ProcessConstant.IS_ENABLE_BG_DOWN) {
            Intent broadCast = new Intent("vyou_action_name_ui_process_connect_dev");
            broadCast.putExtra(ProcessConstant.EXTRA_UI_STATUS_CONNECT_DEV, connSucess);
            mContext.sendBroadcast(broadCast);
        }
    }

    /**
     * Sorts in place by descending id, for example ids 3, 7, 5 become 7, 5, 3. A null device
     * compares as equal to anything.
     */
    public static void doSortDevs(List<Device> devs) {
        if (devs == null) {
            return;
        }

        Collections.sort(devs, new Comparator<Device>() {
            @Override
            public int compare(Device item, Device another) {
                if (item == null || another == null) {
                    return 0;
                } else if (item.id > another.id) {
                    return -1;
                } else if (item.id < another.id) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * 设置摄像机关闭topvdn流
     * @param dev
     * @return
     */
    public RspMsg stopTopvdnLive(Device dev) {
       return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_STOP_VOD_LIVE_ACTION, null);
    }

    /**
     * 响应请求指令
     * @param request
     * @return
     */
    public RspMsg responeCallRequest(Device device,String request) {
        return RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_OPR_CALLREQUEST_ACTION, request);
    }
    /**
     * 查询摄像头的vod状态信息
     * @param device
     * @return
     */
    public RspMsg queryVodStatusInfo(Device device) {
        return  RemoteOptor.synSendCtrlCmd(device,AbsApi.DEV_QUERY_VOD_STATUS_INFO, null);
    }

    /**
     * 查询gps 和g传感器的刷新频率
     * @param device
     * @return
     */
    public RspMsg queryGpsAndGsensorRefresh(Device device) {
        return  RemoteOptor.synSendCtrlCmd(device,AbsApi.RES_GET_GPS_GSENSOR_REFRESH, null);
    }
    /**
     * 获取设备外摄信息
     * @param device
     * @return
     */
    public RspMsg getPostpositiveCameraInfo(Device device) {
        return  RemoteOptor.synSendCtrlCmd(device,AbsApi.DEV_GET_REAR_CAM_CONNECT_INFO, null);
    }

    /***
     * 根据cid号获得设备
     * */
    public Device getDeviceByCid(String deviceCid){
        if(StringUtils.isEmpty(deviceCid)) return null;
        for(Device device : deviceList){
            if(deviceCid.equals(device.vodRelativeDev.deviceCId)){
                return device;
            }
        }
        return null;

    }


    /***
     * 判断是否存在支持云连接的设备
     * */
    public boolean isExistDevSupportCloudConnect(){
        for(Device device : deviceList){
            if(device.isSupportCloudConnect()){
                return true;
            }
        }
        return false;
    }

    /** 判断设备是否可以认证登录，设备不为空即允许 */
    public boolean isAllowLoginAuth(Device device){
        return device!=null?true:false;
    }
    /** 当前固定返回0 */
    public int letShareLinkNoUse(Device device){
        return 0;
    }
}
