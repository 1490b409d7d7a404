package com.bririrex.app.sdk.bz.phone.bs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.FunctionCons;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's networks as the dash-cam module sees them: the camera's Wi-Fi (the phone joins the
 * camera's access point) against the internet (another Wi-Fi or mobile data). It remembers the
 * network the phone was on before joining a camera (the original network) to go back to it,
 * connects to a camera's Wi-Fi on request, and tells PhoneMgr's observers (PHONE_INTERNET_*,
 * PHONE_AP_DEVICE_WIFI_*) and the NetworkSwitchListeners when the network changes.
 */
public class NetworkMgr extends AbsMgr {
    private static final String TAG = "NetworkMgr";
    /**
     * Default wait, in ms, for joining a camera's Wi-Fi; polled every 300 ms, that is about 50
     * checks.
     */
    private static final long CONNECT_TIMEOUT = 15000L;
    /**
     * Wait, in ms, for the internet to come back: about 67 checks at 300 ms.
     */
    private static final long INTERNET_TIMEOUT = 20000L;

    private final PhoneMgr phoneMgr;
    private final Context context;
    private WifiManager wifiMgr;
    private ConnectivityManager connMgr;
    /**
     * Final and shared with WifiHandler: it is updated field by field, never replaced, so both see
     * the same record.
     */
    private final VNetworkInfo originalNet = new VNetworkInfo();
    /**
     * Copy-on-write, so the connect threads can notify while listeners register or unregister on
     * another thread.
     */
    private final List<NetworkSwitchListener> switchListeners = new CopyOnWriteArrayList<NetworkSwitchListener>();
    /**
     * The state last reported; onNetworkChanged tells observers only when it flips.
     */
    private boolean lastInternet;
    public WifiHandler wifiHandler;

    private final BroadcastReceiver connectivityRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, as receivers registered without a Handler do.
            onNetworkChanged();
        }
    };

    public NetworkMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }

    @Override
    public void init() {
        // Taken from the application context, so the WifiManager does not hold on to an Activity.
        wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must exist before isInternetConnected is called, because that path reaches wifiHandler
        // through isCameraWifiConnected.
        wifiHandler = new WifiHandler(this, wifiMgr, connMgr, originalNet);
        lastInternet = isInternetConnected();
        // Registered last, so the first broadcast compares against a lastInternet that is already
        // set.
        context.registerReceiver(connectivityRecv, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void destroy() {
        // unregisterReceiver throws IllegalArgumentException if init never ran or if destroy
        // already ran.
        context.unregisterReceiver(connectivityRecv);
    }

    /** Tells the observers when the internet comes or goes */
    private void onNetworkChanged() {
        boolean internet = isInternetConnected();
        // Repeated broadcasts for the same state are dropped.
        if (internet == lastInternet) {
            return;
        }
        lastInternet = internet;
        // The arrival code carries the current network; the loss code carries null.
        phoneMgr.notifyMessage(internet ? 0x20301 : 0x20302, internet ? getCurrentNetwork() : null);
        // Only the arrival of the internet reaches the switch listeners; its loss does not.
        if (internet) {
            notifyNetworkSwitchChange(0, true);
        }
    }

    // ---- state ----

    public boolean isWifiEnabled() {
        return wifiMgr.isWifiEnabled();
    }

    private NetworkInfo activeNetwork() {
        // null when there is no active network; every caller checks for it.
        return connMgr.getActiveNetworkInfo();
    }

    public boolean isMobileNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** A Wi-Fi that is not a camera's */
    public boolean isInternetWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Being on a camera's access point counts as no internet, even though Wi-Fi is connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI
                && !isCameraWifiConnected();
    }

    public boolean isInternetConnected() {
        return isMobileNetworkConnected() || isInternetWifiConnected();
    }

    /** Answers through callback.compareTo(available) and returns it */
    public boolean isNetWorkAvailable(Comparable<Boolean> callback) {
        boolean available = isInternetConnected();
        if (callback != null) {
            // compareTo serves only as a callback here; its result is ignored.
            callback.compareTo(available);
        }
        return available;
    }

    /** Whether the phone's Wi-Fi is the access point of one of the known cameras */
    public boolean isCameraWifiConnected() {
        if (phoneMgr.deviceList == null) {
            return false;
        }
        // Loops over a copy, so changes to deviceList during the checks do not disturb the
        // iteration.
        for (Device dev : new ArrayList<Device>(phoneMgr.deviceList)) {
            if (isCameraWifiConnected(dev)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCameraWifiConnected(Device dev) {
        // A device without an ssid never counts as connected.
        return dev != null && !StringUtils.isEmpty(dev.ssid) && wifiHandler.isCameraWifiOK(dev.bssid, dev.ssid, dev.ipAddrStr);
    }

    public NetworkInfo.DetailedState getCurrentWifiState() {
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo reads as DISCONNECTED rather than null.
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }

    private VNetworkInfo getCurrentNetwork() {
        VNetworkInfo net = new VNetworkInfo();
        NetworkInfo info = activeNetwork();
        // -1 when nothing is active. ssid and the rest keep their defaults unless the active
        // network is Wi-Fi.
        net.type = info == null ? -1 : info.getType();
        WifiInfo wifi = wifiMgr.getConnectionInfo();
        if (net.type == ConnectivityManager.TYPE_WIFI && wifi != null) {
            // getSSID returns a UTF-8 name wrapped in double quotes.
            net.ssid = WifiHandler.removeDoubleQue(wifi.getSSID());
            net.bssid = wifi.getBSSID();
            net.macAddress = wifi.getMacAddress();
            net.networkId = wifi.getNetworkId();
        }
        return net;
    }

    /** The camera answers its device-info query at ip */
    public boolean pingHostByQueryInfo(String ip) {
        if (StringUtils.isEmpty(ip)) {
            return false;
        }
        try {
            HttpRequest request = HttpRequest.get("http://" + ip + ":" + NetworkContast.HTTP_PORT + "/?query_devinfo");
            // One-second limits keep a probe of an absent camera short, about 2 s at most.
            request.connectTimeout(1000);
            request.readTimeout(1000);
            // Only HTTP 200 counts as an answer; a RuntimeException from the request counts as
            // none.
            return request.code() == 200;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // An interface counts only while it is up and named tun, ppp or pptp.
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while listing the interfaces is logged and reads as no VPN.
            VLog.e(TAG, e);
        }
        return false;
    }

    // ---- the original network ----

    private void recordCurrentWifi() {
        VNetworkInfo net = getCurrentNetwork();
        // Copied into the existing object because WifiHandler holds this reference.
        originalNet.type = net.type;
        originalNet.ssid = net.ssid;
        originalNet.bssid = net.bssid;
        originalNet.macAddress = net.macAddress;
        originalNet.networkId = net.networkId;
    }

    /** Starts from the network the phone is on now */
    public void initOriginalNetwork() {
        // Cleared first: if the phone is on a camera's Wi-Fi now, nothing is recorded and
        // restoreOriginalNetwork does nothing. Only networkId is cleared.
        originalNet.networkId = -1;
        recordOriginalNetwork();
    }

    /** Remembers the current Wi-Fi unless it is a camera's */
    public void recordOriginalNetwork() {
        // Keeps the previous record while on a camera, so a camera's network never becomes the one
        // to return to.
        if (!isCameraWifiConnected()) {
            recordCurrentWifi();
        }
    }

    /** On a change of the app's scene: an internet Wi-Fi becomes the one to go back to */
    public void updateOriginalNetwork() {
        // On mobile data or a camera's Wi-Fi the record stays as it was.
        if (isInternetWifiConnected()) {
            recordCurrentWifi();
        }
    }

    /** Remembers the current Wi-Fi whatever it is */
    public void forceMarkOriginalNetwork() {
        // On mobile data this stores networkId -1, which turns restoring off until a Wi-Fi is
        // recorded.
        recordCurrentWifi();
    }

    public void restoreOriginalNetwork() {
        restoreOriginalNetwork(false);
    }

    /** Goes back to the original Wi-Fi, if the build does so (FunctionCons) or isForce */
    public void restoreOriginalNetwork(boolean isForce) {
        // networkId -1 means nothing was recorded; already being on that network skips the switch.
        if ((isForce || FunctionCons.isRestoreOriginalNetwork) && originalNet.networkId >= 0
                && getCurrentNetwork().networkId != originalNet.networkId) {
            VLog.v(TAG, "restore original network " + originalNet);
            // The true argument disables the other saved networks, so the phone joins this one.
            wifiMgr.enableNetwork(originalNet.networkId, true);
        }
    }

    // ---- saved Wi-Fi configurations ----

    /** Forgets the saved Wi-Fi configurations of cameras (never the original network) */
    public void removeDeviceWifis() {
        for (WifiConfiguration config : wifiHandler.getCameraWifiConfigs()) {
            // The original network is kept even when its SSID looks like a camera's.
            if (config.networkId != originalNet.networkId
                    && VerConstant.isCameraWifi(WifiHandler.removeDoubleQue(config.SSID))) {
                wifiMgr.removeNetwork(config.networkId);
            }
        }
    }

    public boolean removeWifiConfigByNetworkId(int networkId) {
        // Negative ids are refused without calling WifiManager.
        return networkId >= 0 && wifiMgr.removeNetwork(networkId);
    }

    /** The saved configuration's id for the BSSID, -1 when none */
    public int getWifiNetworkIdByBssid(String bssid) {
        // May be null; then, as with a null bssid, the answer is -1. The first case-insensitive
        // match wins.
        List<WifiConfiguration> configs = wifiMgr.getConfiguredNetworks();
        if (configs != null && bssid != null) {
            for (WifiConfiguration config : configs) {
                if (bssid.equalsIgnoreCase(WifiHandler.removeDoubleQue(config.BSSID))) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    // ---- connecting ----

    public void registerNetworkSwitchListener(NetworkSwitchListener listener) {
        // null and duplicates are ignored; listeners are called in registration order.
        if (listener != null && !switchListeners.contains(listener)) {
            switchListeners.add(listener);
        }
    }

    public void unRegisterNetworkSwitchListener(NetworkSwitchListener listener) {
        switchListeners.remove(listener);
    }

    /** type 0: the internet came back; type 1: the camera's Wi-Fi went (isConnected: it is gone for good) */
    public void notifyNetworkSwitchChange(int type, boolean isConnected) {
        for (NetworkSwitchListener listener : switchListeners) {
            if (type == 0) {
                // Read for each listener, so each hears the state at the moment of its own call.
                // Runs on the caller's thread.
                listener.onInternetConnected(getCurrentNetwork());
            } else {
                listener.onCameraWifiDisconnected(isMobileNetworkConnected());
            }
        }
    }

    /** The phone is on the camera's Wi-Fi: tells PhoneMgr's observers and the listeners */
    public void notifyCameraNetworkOk(boolean isRetry, Device dev) {
        // Called from the connect thread, so observers and listeners hear this off the main
        // thread.
        phoneMgr.notifyMessage(0x20201, dev);
        for (NetworkSwitchListener listener : switchListeners) {
            listener.onCameraWifiConnected(dev);
        }
    }

    public void startNetworkConnectTask(Device dev, NetworkConnectListener listener) {
        startNetworkConnectTask(dev, CONNECT_TIMEOUT, listener);
    }

    /**
     * Joins the camera's Wi-Fi on a background thread, waiting up to timeout ms while the
     * listener's onConnecting allows it; the listener gets the result.
     */
    public void startNetworkConnectTask(final Device dev, final long timeout, final NetworkConnectListener listener) {
        // dev must not be null: its ssid is read here, before the thread starts.
        new VRunnable("network_connect_" + dev.ssid) {
            @Override
            public void vrun() {
                // onPreConn returning false ends the task with no notification and no
                // onConnectResult.
                if (listener != null && !listener.onPreConn(false, false)) {
                    return;
                }
                // Already on the camera: there is no join, and success is reported at once.
                boolean ok = isCameraWifiConnected(dev);
                if (!ok) {
                    // Recorded before joining, while the phone is still on its previous network.
                    recordOriginalNetwork();
                    wifiHandler.connectToWifi(dev.ssid, dev.wifiPwd, WifiHandler.APP_WIFI_ENCY_TYPE_FLAG);
                    long start = System.currentTimeMillis();
                    // Ends on success, on timeout, or when onConnecting returns false. The last
                    // wait may pass the timeout by up to one 300 ms sleep.
                    while (!ok && System.currentTimeMillis() - start < timeout
                            && (listener == null || listener.onConnecting())) {
                        TimeUtils.sleep(300);
                        ok = isCameraWifiConnected(dev);
                    }
                }
                if (ok) {
                    notifyCameraNetworkOk(false, dev);
                } else {
                    // A failure, including a stop through onConnecting, is reported with dev.
                    phoneMgr.notifyMessage(0x20202, dev);
                }
                if (listener != null) {
                    // Called on the background thread here, unlike in startInternetConnectTask.
                    listener.onConnectResult(ok, false);
                }
            }
        }.start();
    }

    /**
     * Gets the phone back onto the internet on a background thread; listener may be null. The
     * listener's onPreConn hears at once, on the caller's thread, whether the internet is there;
     * when it returns true the caller has done its work and nothing follows, else onConnectResult
     * comes on the main thread.
     */
    public void startInternetConnectTask(final NetworkConnectListener listener) {
        // Runs on the caller's thread before any thread starts.
        if (listener != null && listener.onPreConn(isInternetConnected(), false)) {
            return;
        }
        new VRunnable("internet_connect") {
            @Override
            public void vrun() {
                boolean ok = isInternetConnected();
                if (!ok) {
                    // Forced, so FunctionCons does not matter. With no recorded Wi-Fi nothing
                    // switches, and the loop only waits.
                    restoreOriginalNetwork(true);
                    long start = System.currentTimeMillis();
                    while (!ok && System.currentTimeMillis() - start < INTERNET_TIMEOUT
                            && (listener == null || listener.onConnecting())) {
                        TimeUtils.sleep(300);
                        ok = isInternetConnected();
                    }
                }
                final boolean result = ok;
                if (listener != null) {
                    AppLib.getInstance().globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectResult(result, false);
                        }
                    });
                }
            }
        }.start();
    }

    /** Back on screen: rejoin the current camera's Wi-Fi if the phone has left it */
    public void reconnectApCameraNetwork() {
        // Read once, so the check and the task use the same device.
        Device dev = phoneMgr.curConnectDev;
        if (dev != null && !isCameraWifiConnected(dev)) {
            // Default 15 s timeout and no listener, so only PhoneMgr's observers hear the result.
            startNetworkConnectTask(dev, null);
        }
    }

    /**
     * The camera the phone's Wi-Fi now reaches at the default camera address: the known device
     * with the Wi-Fi's BSSID, or a new one; empty when the camera does not answer.
     */
    public List<Device> searchDevice(boolean isForce, WifiHandler.VWifi wifi) {
        List<Device> found = new ArrayList<Device>();
        // wifi must not be null. A known device is reused unless isForce asks for a new one.
        Device dev = AppLib.getInstance().devMgr.getDevByBSSID(wifi.BSSID);
        if (dev == null || isForce) {
            dev = new Device(NetworkContast.VYOU_DFT_IPADDR);
        }
        // Set even on a known device, replacing any address it had.
        dev.setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
        dev.ssid = wifi.SSID;
        dev.bssid = wifi.BSSID;
        // pingHostByQueryInfo runs only when initDevGeneralType does not return 0. The list holds
        // 0 or 1 device.
        if (AppLib.getInstance().devMgr.initDevGeneralType(dev) == 0 || pingHostByQueryInfo(dev.ipAddrStr)) {
            found.add(dev);
        }
        return found;
    }
}
