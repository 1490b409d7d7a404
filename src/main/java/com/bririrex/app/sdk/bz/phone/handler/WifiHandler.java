/*
 * Wraps the Android WifiManager and ConnectivityManager to turn Wi-Fi on and off, scan, build and
 * add network configurations, and check which network the phone is joined to. Scan results are
 * deduplicated by BSSID in getCameraWifiList, filtered to names that VerConstant.getShowWifiName
 * maps to a display name, and stored in nearbyWifiList, which getNearbyWifis hands out. The timed
 * methods loop over startScan and getCameraWifiList with sleeps until a match appears or a limit
 * passes, so they block the calling thread. connectToWifi gets a config from createConfig, adds it
 * with a second quoting attempt and a saved-entry fallback, then moves the phone off its current
 * network. acquireLock has to run before releaseLock, which uses the lock it creates.
 */
package com.bririrex.app.sdk.bz.phone.handler;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance keeps one set of manager references and one scan list; no method is synchronized,
 * and the scan and check methods sleep in loops.
 */
public class WifiHandler {

    private static final String TAG = "WifiHandler";
    /**
     * isCameraWifiOK compares the connected BSSID with this value; on a match, a successful ping
     * alone decides the result.
     */
    public static final String DEFAULT_BSSID = "00:00:00:00:00:00";
    /**
     * After getCameraWifiList() this holds the full deduplicated list, but after the timed scan
     * methods it holds only the name-matched entries. Every assignment puts in a new list, so a
     * list already handed out is never changed here.
     */
    private List<VWifi> nearbyWifiList;
    private NetworkMgr netMgr;
    private WifiManager wifiMgr;
    private ConnectivityManager netConnMgr;
    /**
     * Created on the first acquireLock call and reused by later calls.
     */
    private WifiManager.WifiLock mWifiLock;
    public static final int WIFI_ENABLE_TIMEOUT = 10000;
    // 默认配置的网络优先等级
    public static final int DEFAULT_CONFIG_PRIORITY = 49577;
    // APP对应的wifi加密方式
    public static final int APP_WIFI_ENCY_TYPE_FLAG = 3;
    /**
     * isCameraWifiOK compares its ssid, macAddress and bssid with the current connection when the
     * BSSID differs from the expected one; it must be non-null for that path.
     */
    private VNetworkInfo originalNet;

    public WifiHandler(NetworkMgr netMgr, WifiManager wifiMgr, ConnectivityManager netConnMgr, VNetworkInfo originalNet) {
        this.netMgr = netMgr;
        this.wifiMgr = wifiMgr;
        this.netConnMgr = netConnMgr;
        this.originalNet = originalNet;
        // Starting with an empty list means getNearbyWifis returns a list even before any scan.
        this.nearbyWifiList = new ArrayList<>();
    }

    /**
     * setWifiEnabled only starts the switch, so the radio can still be off right after this
     * returns; getCameraWifiList(int) polls isWifiEnabled for that reason.
     */
    public void openWifi() {
        if(!wifiMgr.isWifiEnabled()){
            VLog.v(TAG, "[wifi]setWifiEnabled - true");
            wifiMgr.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (wifiMgr.isWifiEnabled()) {
            VLog.v(TAG, "[wifi]setWifiEnabled - false");
            wifiMgr.setWifiEnabled(false);
        }
    }

    /**
     * Unlike the other methods, this one tolerates a null wifiMgr and reports Wi-Fi as off.
     */
    public boolean isOpenWifi() {
        if (wifiMgr == null) {
            return false;
        }
        return wifiMgr.isWifiEnabled();
    }

    /**
     * startScan() is evaluated before the counter test, so a run of failures makes four calls in
     * total: the first plus three retries, each after a 500 ms pause. Interrupts during the pause
     * are ignored, and any exception ends the retries and is only logged.
     */
    public void startScan() {
        int startScanRetryTimes = 0;
        VLog.v(TAG, "startScan : " + startScanRetryTimes);
        try {
            while (!wifiMgr.startScan() && startScanRetryTimes < 3) {
                startScanRetryTimes++;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException localInterruptedException) {
                }
                VLog.v(TAG, "startScan : " + startScanRetryTimes);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
    }

    /**
     * A WifiLock is reference-counted by default, so each call here adds one hold that needs its
     * own releaseLock.
     */
    public void acquireLock() {
        if (mWifiLock == null) {
            mWifiLock = wifiMgr.createWifiLock(TAG);
        }
        mWifiLock.acquire();
    }

    /**
     * Drops one hold, and only while the lock is held; acquireLock must have run first so that
     * mWifiLock exists.
     */
    public void releaseLock() {
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Enables, without disabling the others, every saved network that has a preSharedKey and a
     * valid id, leaving the system to choose among them.
     */
    public void randomConnWifi() {
        List<WifiConfiguration> configList = wifiMgr.getConfiguredNetworks();
        if (configList != null) {
            for (WifiConfiguration conf : configList) {
                if (conf.preSharedKey != null && conf.networkId > -1){
                    wifiMgr.enableNetwork(conf.networkId, false);
                    VLog.i(TAG, "random connect wifi, try to connect: " + conf.SSID);
                }
            }
        }
    }

    /**
     * type picks the security block in createConfig (1 open, 2 WEP, 3 WPA-PSK). Every path returns
     * true; the enableNetwork result is only logged.
     */
    public boolean connectToWifi(String wifiSSID, String wifiPSW, int type){
        VLog.v(TAG, "[wifi]start enableNetwork - " + wifiSSID);
        int netID = 0;
        WifiConfiguration config = null;
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // The SSID comparison here ignores case, while the saved-config lookups later in this
        // method are case-sensitive.
        if(wifiInfo != null && removeDoubleQue(wifiInfo.getSSID()).equalsIgnoreCase(wifiSSID)) {
            VLog.v(TAG, "[wifi] is connected - " + wifiSSID);
            return true;
        }
        boolean isTryAgain = false;
        // The first attempt uses the quoting that createConfig chooses for this platform.
        config = createConfig(wifiSSID, wifiPSW, type,isTryAgain);

        // With autoWifiCtrl set, netMgr clears its device networks before each addNetwork.
        if(AppLib.getInstance().configMgr.config.autoWifiCtrl) {
            netMgr.removeDeviceWifis();
        }

        netID = wifiMgr.addNetwork(config);
        VLog.v(TAG,"connectToWifi netId = "+netID);

        // addNetwork returns -1 on failure; the retry inverts the SSID quoting through isTryAgain.
        if (netID < 0) {
            // 添加失败时切换SSID引号方式重试
            isTryAgain = true;
            config = createConfig(wifiSSID, wifiPSW, type,isTryAgain);
            if(AppLib.getInstance().configMgr.config.autoWifiCtrl) {
                netMgr.removeDeviceWifis();
            }
            netID = wifiMgr.addNetwork(config);
        }
        if (netID < 0) {
            // If no saved entry has the same unquoted SSID either, netID stays negative and is
            // still passed to enableNetwork.
            WifiConfiguration existingConfig = isExsitsConfig(wifiSSID);
            if (existingConfig != null) {
                VLog.v(TAG,"connectToWifi existingConfig = "+existingConfig);
                netID = existingConfig.networkId;
                config = existingConfig;
            }
        }
        WifiInfo wifi = wifiMgr.getConnectionInfo();
        VLog.v(TAG,"wifiMgr.getConnectionInfo = "+wifiMgr.getConnectionInfo());
        // A different current network is disabled first; if that call fails, disconnect is used so
        // the phone still leaves it.
        if(wifi != null && wifi.getNetworkId() != -1 && wifi.getNetworkId()!= netID) {
            boolean result = wifiMgr.disableNetwork(wifi.getNetworkId());
            if(!result){
                VLog.v(TAG,"disableNetwork wifi.getNetworkId() = "+wifi.getNetworkId()+" result = "+result);
                result=wifiMgr.disconnect();
                VLog.v(TAG,"disconnect  result = "+result);
            }
        }


        // Passing true disables all other saved networks, so the system tries only netID.
        boolean enable = wifiMgr.enableNetwork(netID, true);
        VLog.v(TAG, "[wifi]end enableNetwork - " + config.SSID + "  netID: " + netID + ",isEnable:" + enable);

        return true;
    }

    /**
     * Enables the network without disabling others, preferring the current connection's id and
     * otherwise the first saved entry whose unquoted SSID matches exactly; a missing match does
     * nothing.
     */
    public void weakConnToWifi(String wifiSSID) {
        if(wifiSSID == null){
            return;
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if(wifiInfo != null && wifiInfo.getSSID() != null
                && wifiSSID.equals(removeDoubleQue(wifiInfo.getSSID())) && wifiInfo.getNetworkId() > -1){
            wifiMgr.enableNetwork(wifiInfo.getNetworkId(), false);
            return;
        }
        List<WifiConfiguration> confs = wifiMgr.getConfiguredNetworks();
        if(confs == null || confs.isEmpty()){
            return;
        }
        for(WifiConfiguration conf : confs){
            if(wifiSSID.equals(removeDoubleQue(conf.SSID))){
                wifiMgr.enableNetwork(conf.networkId,false);
                return;
            }
        }
    }

    /**
     * Despite its name, isNeedDoubleQue true means the SSID is stripped of quotes, and false means
     * it is wrapped. For SSID abc on API 24 with any other manufacturer, the first try gives abc
     * and the retry gives "abc".
     */
    public WifiConfiguration createConfig(String SSID, String password, int type,boolean isTryAgain){
        VLog.v(TAG,"createConfig isTryAgain = "+isTryAgain);
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // 魅族手机及5.0以下系统需要用双引号包装SSID
        boolean isNeedDoubleQue = false;
        // API 21 and above, unless the manufacturer string contains the checked name, starts with
        // the unquoted form.
        if(Build.VERSION.SDK_INT >= 21 && !Build.MANUFACTURER.toLowerCase().contains("meizu")){
            isNeedDoubleQue = true;
        }

        //需要简单转化SSID
        if(isTryAgain){
            isNeedDoubleQue = !isNeedDoubleQue;
        }
        if(isNeedDoubleQue){
            config.SSID = StringUtils.removeDoubleQue(SSID);
        } else {
            config.SSID = "\"" + SSID + "\"";
        }
        // From API 26 on, a value with no quote at either end is wrapped again. So for abc, both
        // the first try and the retry end as "abc".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (!config.SSID.startsWith("\"") && !config.SSID.endsWith("\"")){
                config.SSID = "\"" + SSID + "\"";
            }
            VLog.v(TAG,"createConfig android 8.0 or newer, config.SSID = "+config.SSID);
        }

        // Removes the first saved entry with the same unquoted SSID only when autoWifiCtrl is set;
        // otherwise it stays, and connectToWifi can fall back to it if addNetwork fails.
        WifiConfiguration tempConfig = isExsitsConfig(SSID);
        if(tempConfig != null) {
            if (AppLib.getInstance().configMgr.config.autoWifiCtrl) {
                wifiMgr.removeNetwork(tempConfig.networkId);
                VLog.v(TAG, "createConfig wifiMgr.removeNetwork(tempConfig.networkId) tempConfig.networkId = " + tempConfig.networkId);
            }
        }
        List<WifiConfiguration> wifiConfigList = wifiMgr.getConfiguredNetworks();
        if (wifiConfigList != null && !wifiConfigList.isEmpty()){
            for(WifiConfiguration wifiConfig : wifiConfigList){
            }
        }

        // Open network: no key, key management NONE.
        if (type == 1) {
            config.wepKeys[0] = null;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        // WEP: the password is quoted as an ASCII key in slot 0, with shared-key authentication
        // and a hidden SSID.
        if (type == 2) {
            config.hiddenSSID=true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        // WPA or WPA2 personal with TKIP and CCMP, hidden SSID and the fixed priority. Any type
        // other than 1, 2 or 3 leaves every security set empty.
        if (type == APP_WIFI_ENCY_TYPE_FLAG) {
            VLog.v(TAG, "--------SSID:"+SSID+", config.ssid : "+config.SSID);
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID=true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.status = WifiConfiguration.Status.ENABLED;
            config.priority = DEFAULT_CONFIG_PRIORITY;
        }

        return config;
    }

    /**
     * Returns the first saved entry whose unquoted SSID equals SSID exactly, comparing
     * case-sensitively. It returns null when nothing matches or the saved list is null or empty.
     */
    private WifiConfiguration isExsitsConfig(String SSID){
        List<WifiConfiguration> existingConfigs = wifiMgr.getConfiguredNetworks();
        if (existingConfigs != null && !existingConfigs.isEmpty()){
            for (Iterator<WifiConfiguration> iterator = existingConfigs.iterator(); iterator.hasNext();){
                WifiConfiguration existingConfig = iterator.next();
                if (removeDoubleQue(existingConfig.SSID).equals(SSID)){
                    VLog.v(TAG,"isExsitsConfig return existingConfig = "+existingConfig);
                    return existingConfig;
                }
            }
        }else{
            VLog.v(TAG,"isExsitsConfig 111 return null.");
            return null;
        }
        VLog.v(TAG,"isExsitsConfig 222 return null.");
        return null;
    }

    /**
     * Copies every saved configuration without filtering, giving an empty list when
     * getConfiguredNetworks returns null.
     */
    public List<WifiConfiguration> getCameraWifiConfigs(){
        List<WifiConfiguration> wifiConfigs = new ArrayList<WifiConfiguration>();
        List<WifiConfiguration> confs = wifiMgr.getConfiguredNetworks();
        if(confs != null){
            for(WifiConfiguration conf : confs){
                wifiConfigs.add(conf);
            }
        }
        return wifiConfigs;
    }

    /**
     * Reads the last scan results without starting a scan. For example, results (B1, x) and (B1,
     * y) become one entry with SSID y and repeatSsidList [x, y].
     */
    public List<VWifi> getCameraWifiList() {
        List<VWifi> wifis = new ArrayList<VWifi>();
        try {
            List<ScanResult> scanList = wifiMgr.getScanResults();
            if (scanList != null) {
                for (ScanResult result : scanList) {
                    // Results without a BSSID or SSID cannot be keyed or named, so they are
                    // dropped.
                    if (result.BSSID == null || result.SSID == null) {
                        continue;
                    }
                    boolean isSSIDadded = false;
                    for (VWifi wifi : wifis) {
                        if (wifi.BSSID.equals(result.BSSID)) {
                            isSSIDadded = true;
                            // The list is created on the first repeat and seeded with the earlier
                            // SSID, so it stays null for a BSSID seen once.
                            if(wifi.repeatSsidList == null){
                                wifi.repeatSsidList = new ArrayList<String>();
                                wifi.repeatSsidList.add(wifi.SSID);
                            }
                            wifi.repeatSsidList.add(result.SSID);
                            wifi.SSID = result.SSID;
                            break;
                        }
                    }
                    if(!isSSIDadded){
                        VWifi findWifi = new VWifi();
                        findWifi.SSID = result.SSID;
                        findWifi.BSSID = result.BSSID;
                        wifis.add(findWifi);
                    }
                }
            } else {
                VLog.e(TAG, "null == scanList");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Stores the unfiltered list; only the returned copy is narrowed by name below.
        nearbyWifiList = wifis;

        List<VWifi> allWifis = new ArrayList<WifiHandler.VWifi>();
        for (VWifi vWifi : nearbyWifiList) {
            //判断wifi名字是否都匹配的上（是否是设备wifi）
            String showWifiName = VerConstant.getShowWifiName(vWifi.SSID, null);
            if (showWifiName != null) {
                allWifis.add(vWifi);
            }
        }
        return allWifis;
    }

    /**
     * Polls every 300 ms while Wi-Fi turns on, and gives up once delayMs passes 10000, after 34
     * sleeps or 10.2 s.
     */
    public List<VWifi> getCameraWifiList(int scanTimeSecond) {
        long startMs = System.currentTimeMillis();
        openWifi();
        int delayMs = 0;
        while (!wifiMgr.isWifiEnabled()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException localInterruptedException) {
            }
            delayMs += 300;
            if (delayMs > 10000) {
                break;
            }
        }
        List<VWifi> wifis = new ArrayList<VWifi>();
        // If Wi-Fi is still off, the stored list is cleared and an empty result is returned at
        // once.
        if (!wifiMgr.isWifiEnabled()) {
            nearbyWifiList = wifis;
            return wifis;
        }

        startScan();
        int times=0;
        List<ScanResult> scanList=null;
        // times counts seconds, adding 3 per 3000 ms sleep, so there are at most 8 rounds (times 0
        // to 21), about 24 s. A non-empty name-matched result ends the loop early, and results
        // with no match trigger a fresh scan.
        while (times < 22) {
            try {
                scanList = wifiMgr.getScanResults();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            if ((scanList != null) && (scanList.size() > 0)) {
                wifis = getCameraWifiList();
                if (!wifis.isEmpty()) {
                    break;
                }
                if (!wifiMgr.startScan()) {
                    startScan();
                }
            }
            try {
                // An interrupted sleep ends the scanning loop and returns whatever was found.
                Thread.sleep(3000);
            } catch (Exception e) {
                break;
            }
            times += 3;
            VLog.v(TAG, "Scanning network not found wifi, wait one second. time: " + times);
        }

        // 扫描过程至少持续1秒
        long endMs = System.currentTimeMillis();
        // Pads the call to at least 1000 ms from startMs; for example, 400 ms elapsed means a 600
        // ms sleep.
        long iSpec = endMs - startMs;
        if (iSpec < 1000) {
            try {
                Thread.sleep(1000 - iSpec);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        // Replaces the unfiltered list that getCameraWifiList() stored with the name-matched
        // result.
        nearbyWifiList = wifis;

        List<VWifi> allWifis = new ArrayList<WifiHandler.VWifi>();
        for (VWifi vWifi : nearbyWifiList) {
            //判断wifi名字是否都匹配的上（是否是设备wifi）
            String showWifiName = VerConstant.getShowWifiName(vWifi.SSID, null);
            if (showWifiName != null) {
                allWifis.add(vWifi);
            }
        }
        return allWifis;
    }

    /**
     * Returns nothing and only updates nearbyWifiList, doing nothing at all when Wi-Fi is off.
     * Rounds are 3000 ms apart, so timeOutMs 10000 gives rounds at times 0, 3000, 6000 and 9000. A
     * timeOutMs of 0 or less skips the loop and clears the stored list.
     */
    public void startScan(int timeOutMs){
        if(!isOpenWifi()) {
            return;
        }

        List<VWifi> wifis = new ArrayList<VWifi>();
        startScan();
        int times=0;
        List<ScanResult> scanList = null;
        while (times < timeOutMs) {
            try {
                scanList = wifiMgr.getScanResults();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            if ((scanList != null) && (scanList.size() > 0)) {
                wifis = getCameraWifiList();
                if (!wifis.isEmpty()) {
                    break;
                }
                if (!wifiMgr.startScan()) {
                    startScan();
                }
            }
            try {
                Thread.sleep(3000);
                times += 3000;
            } catch (Exception e) {
                break;
            }
        }
        nearbyWifiList = wifis;
    }

    /**
     * The SSID must match exactly once quotes are removed. Then an all-zero BSSID with a
     * successful ping returns true. Otherwise the result is false only when TYPE_WIFI reports not
     * connected and the ping also fails. When TYPE_WIFI is connected, short-circuiting skips the
     * second ping.
     */
    public boolean isCameraWifiOk(String ssid, String preIP) {
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        String conectedWifi = wifiInfo.getSSID();
        String conectedWifiBssid = wifiInfo.getBSSID();
        if (conectedWifi != null && conectedWifiBssid != null && removeDoubleQue(conectedWifi).equals(ssid)) {
            if ((conectedWifiBssid != null && removeDoubleQue(conectedWifiBssid).equals("00:00:00:00:00:00")
                    && netMgr.pingHostByQueryInfo(preIP))) {
                VLog.v(TAG, "isCameraWifiOk true:" + conectedWifi + " " + removeDoubleQue(conectedWifi));
                return true;
            }
            else if (!netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                    && !netMgr.pingHostByQueryInfo(preIP)) {
                return false;
            }
            return true;
        }

        VLog.v(TAG, "isCameraWifiOk false:" + conectedWifi + " " + removeDoubleQue(conectedWifi));
        return false;
    }

    /**
     * 查找指定wifi ssid的是否已经连接上
     */
    public boolean isCameraWifiOk(String ssid, long timeoutMs, String preIP){
        if(StringUtils.isEmpty(ssid)){
            return false;
        }
        if (SystemUtils.isInMainThread()) {
            preIP = null;
        }
        // 在超时时间内每秒轮询一次
        try {
            long preTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - preTime < timeoutMs) {
                if (isCameraWifiOk(ssid, preIP)) {
                    return true;
                }
                TimeUtils.sleep(1000);
            }
            return isCameraWifiOk(ssid, preIP);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Compares the connected BSSID with bssid, unlike isCameraWifiOk, which compares the SSID. A
     * null SSID or BSSID from WifiInfo returns false before any ping.
     */
    public boolean isCameraWifiOK(String bssid, String testssid, String preIP) {

        WifiInfo wifi = wifiMgr.getConnectionInfo();
        if(wifi == null) {
            VLog.v(TAG, "@@@camera wifi not match.");
            return false;
        }
        String wifiSsid = wifi.getSSID();
        String wifiBssid = wifi.getBSSID();
        if (wifiSsid == null || wifiBssid == null) {
            VLog.v(TAG, testssid + " @@@camera wifi not match. bssid:-"+wifiBssid+" ssid:-"+wifiSsid);
            return false;
        }
        if (SystemUtils.isInMainThread()) {
            preIP = null;
        }
        // 当前BSSID不符时，判断是否仍带有原来wifi的特征
        boolean isOldBssidRemain = false;
        if(!removeDoubleQue(wifiBssid).equals(bssid)) {
            String oldWifiSsid = removeDoubleQue(wifiSsid);
            // The other-BSSID case is accepted only if the unquoted SSID equals testssid, the raw
            // SSID differs from originalNet.ssid, and the BSSID equals originalNet's macAddress
            // (unquoted) or bssid.
            isOldBssidRemain = (oldWifiSsid.equals(testssid) && (!wifiSsid.equals(originalNet.ssid)) && (removeDoubleQue(wifiBssid).equals(removeDoubleQue(originalNet.macAddress)) || wifiBssid.equals(originalNet.bssid)));
            if(!isOldBssidRemain){
                // Otherwise an all-zero BSSID plus a successful ping still counts as a match.
                if((removeDoubleQue(wifiBssid).equals(DEFAULT_BSSID)) && netMgr.pingHostByQueryInfo(preIP)){
                    VLog.v(TAG, testssid + " @@@camera wifi not match. bssid-:"+wifiBssid+" isOldBssidRemain:false and isConnected:true");
                    return true;
                }
                VLog.v(TAG, testssid + " @@@camera wifi not match. bssid-:"+wifiBssid+" ssid:"+wifiSsid);
                return false;
            }
        }
        // After a BSSID match or the accepted case above, either a connected TYPE_WIFI network or
        // a successful ping is enough.
        boolean isConnected = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || netMgr.pingHostByQueryInfo(preIP);
        VLog.v(TAG, testssid + " @@@camera wifi match. isConnected:"+isConnected+" isOldBssidRemain:"+isOldBssidRemain);
        return isConnected;
    }
    /**
     * ssid是否被checked
     */
    public boolean isConnectSSIDChecked(String ssid){
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if(wifiInfo != null){
            String conectedWifi = wifiInfo.getSSID();
            if(conectedWifi != null && removeDoubleQue(conectedWifi).equals(ssid)){
                return true;
            }
        }
        return false;
    }

    /**
     * A connected Wi-Fi network counts only while netMgr reports no device network connected.
     */
    public boolean isInternetWifiOK() {
        NetworkInfo wifi = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null){
            // 连接的不是摄像机wifi时才算可上网的wifi
            return !netMgr.isCameraWifiConnected() && wifi.isConnected();
        }

        return false;
    }
    
    public boolean isWifiConnected() {
        NetworkInfo wifi = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null){
            return wifi.isConnected();
        }
        return false;
    }

    /**
     * Both branches can add the same config more than once. Without forcing, one config matching
     * two nearby entries is added twice, and getCameraWifiList also replaces nearbyWifiList. The
     * forced branch neither filters by display name nor touches the stored list.
     */
    public List<WifiConfiguration> getNearbyWifiConfigs(boolean isForceRefresh){
        List<WifiConfiguration> wifiConfigs = new ArrayList<WifiConfiguration>();
        List<VWifi> nearbyWifis = new ArrayList<WifiHandler.VWifi>();
        // Without forcing, saved configs are matched to nearby device networks by BSSID or SSID.
        // Forcing matches every saved config to every scan result by SSID, and a config is added
        // once per matching result.
        if(!isForceRefresh){
            List<WifiConfiguration> cameraWifis = getCameraWifiConfigs();
            nearbyWifis = getCameraWifiList();
            for(VWifi vWifi : nearbyWifis){
                for(WifiConfiguration config : cameraWifis){
                    // This compares against the saved BSSID or the saved SSID, so configs without
                    // a fixed BSSID still match by name.
                    if(vWifi.BSSID.equals(WifiHandler.removeDoubleQue(config.BSSID))
                            || vWifi.SSID.equals(WifiHandler.removeDoubleQue(config.SSID))){
                        wifiConfigs.add(config);
                    }
                }
            }
        }else{
            List<WifiConfiguration> configs = new ArrayList<WifiConfiguration>();
            List<WifiConfiguration> exsitsConfigs = wifiMgr.getConfiguredNetworks();
            if(exsitsConfigs == null || exsitsConfigs.isEmpty()){
                return configs;
            }
            List<ScanResult> scanList = null;
            try {
                scanList = wifiMgr.getScanResults();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            if(scanList == null || scanList.isEmpty()){
                return configs;
            }
            for(WifiConfiguration exsitConfig : exsitsConfigs){
                String exSSID = WifiHandler.removeDoubleQue(exsitConfig.SSID);
                for(ScanResult result : scanList){
                    if(exSSID.equals(result.SSID)){
                        wifiConfigs.add(exsitConfig);
                    }
                }
            }
        }
    
        return wifiConfigs;
    }

    /**
     * 获取指定超时时间内附近wifi, 对频繁的wifi扫描做保护
     */
    public List<WifiConfiguration> getNearbyWifiConfigs(boolean isForceRefresh, long freScanMs, long preTimeMs){
        long oldTimeMs = System.currentTimeMillis();
        long subTimeMs = 0;
        if(freScanMs < 0){
            return getNearbyWifiConfigs(isForceRefresh);
        }
        while(subTimeMs < preTimeMs){
            subTimeMs = System.currentTimeMillis() - oldTimeMs;
            if(subTimeMs < freScanMs){
                startScan();
            }else{
                List<WifiConfiguration> confs = getNearbyWifiConfigs(isForceRefresh);
                if(!confs.isEmpty()){
                    break;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException localInterruptedException) {
            }
        }
        return getNearbyWifiConfigs(isForceRefresh);
    }

    /**
     * 通过反射获取disableReason
     */
    public int getWifiLastConnDetailsBySsid(String ssid){
        int lastDisableReason = 0;
        if(StringUtils.isEmpty(ssid)){
            return lastDisableReason;
        }
        List<WifiConfiguration> exsitsConfigs = wifiMgr.getConfiguredNetworks();
        if(exsitsConfigs == null || exsitsConfigs.isEmpty()){
            return lastDisableReason;
        }
        try {
            for(WifiConfiguration exsitsConfig : exsitsConfigs){
                if(exsitsConfig == null || !removeDoubleQue(exsitsConfig.SSID).equals(ssid)){
                    continue;
                }
                if(exsitsConfig.status != WifiConfiguration.Status.DISABLED){
                    continue;
                }

                Class clz = Class.forName(WifiConfiguration.class.getName());
                Field field = clz.getDeclaredField("disableReason");
                field.setAccessible(true);
                lastDisableReason = field.getInt(exsitsConfig);
                break;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        VLog.i(TAG, "WI-FI Connect failed detail code: " + lastDisableReason);
        return lastDisableReason;
    }

    /**
     * Returns the stored reference; later scans assign a new list instead of changing this one.
     */
    public List<VWifi> getNearbyWifis(){
        return nearbyWifiList;
    }

    /**
     * Re-reads the last scan results through getCameraWifiList without starting a scan, so only
     * name-matched networks count and nearbyWifiList is replaced as a side effect.
     */
    public boolean isNearby(String ssid){
        List<VWifi> nearbyWifis = getCameraWifiList();
        if(ssid != null && nearbyWifis != null){
            for(VWifi nearWifi : nearbyWifis){
                if(ssid.equals(nearWifi.SSID)){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 去除字符串前后的字符"
     */
    public static String removeDoubleQue(String str) {
        // Stripping needs only a leading quote and a length over 2. So "ab" in quotes becomes ab,
        // a bare pair of quotes (length 2) is returned as is, and a leading-quote-only "abc
        // becomes ab.
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (str.startsWith("\"") && str.length() > 2) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }
    /**
     * One scanned access point: SSID holds the last name seen for its BSSID, and repeatSsidList
     * stays null unless that BSSID appeared under several names.
     */
    public static class VWifi implements Comparable<VWifi>{
        public String SSID = "";
        public String BSSID = "";
        public ArrayList<String> repeatSsidList;
        public String wifiPwd = GlobalConfig.DFT_VY_WIFI_PWD;

        /**
         * Orders case-insensitively by display name, falling back to the raw SSID when
         * getShowWifiName returns null, and clamps the result to -1, 0 or 1. Any entry sorts after
         * null.
         */
        @Override
        public int compareTo(VWifi wifi) {
            if (wifi == null) {
                return 1;
            } else {
                String showName = VerConstant.getShowWifiName(this.SSID, null);
                String otherShowName = VerConstant.getShowWifiName(wifi.SSID, null);
                int tempCompareResult = 0;
                tempCompareResult = (showName == null ? this.SSID : showName).compareToIgnoreCase(otherShowName == null ? wifi.SSID : otherShowName);
                if (tempCompareResult > 0) {
                    return 1;
                }
                else if (tempCompareResult < 0) {
                    return -1;
                }
                return tempCompareResult;
            }
        }

        /**
         * Leaves out repeatSsidList and wifiPwd, so the password default never appears in logs.
         */
        @Override
        public String toString() {
            return "VWifi{" +
                    "SSID='" + SSID + '\'' +
                    ", BSSID='" + BSSID + '\'' +
                    '}';
        }
    }

}
