package com.bririrex.app.sdk.utils.iovudp;

import android.net.wifi.WifiConfiguration;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Cameras whose Wi-Fi name starts with "iov_" share the car's (third-party) Wi-Fi: the camera
 * reports that network's BSSID (thirdDeviceBssid), and the phone finds its name among the
 * networks nearby.
 */
public class IOVWifiUtils {
    private static final String IOV_HEAD = "iov_";

    public static boolean isSsidStartsWithIOV(Device dev) {
        return dev != null && dev.ssid != null && dev.ssid.toLowerCase(Locale.US).startsWith(IOV_HEAD);
    }

    /**
     * Looks the third-party network up among the nearby ones (a new scan when isForceRefresh) and
     * stores its name in dev.thirdDeviceSsid; false when it is not nearby or dev is no IOV camera.
     */
    public static boolean getThirdPartyWifi(Device dev, boolean isForceRefresh) {
        if (!isSsidStartsWithIOV(dev) || StringUtils.isEmpty(dev.thirdDeviceBssid)) {
            return false;
        }
        List<WifiConfiguration> configs = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getNearbyWifiConfigs(isForceRefresh);
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            if (dev.thirdDeviceBssid.equalsIgnoreCase(WifiHandler.removeDoubleQue(config.BSSID))) {
                dev.thirdDeviceSsid = WifiHandler.removeDoubleQue(config.SSID);
                return true;
            }
        }
        return false;
    }

    /** Whether the camera's network (for an IOV camera the car's network) is nearby */
    public static boolean wifiIsNearby(Device dev) {
        if (isSsidStartsWithIOV(dev)) {
            return getThirdPartyWifi(dev, false);
        }
        return AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isNearby(dev.ssid);
    }

    /** Full-width characters to half-width, e.g. "ＡＢ１　" to "AB1 " */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
