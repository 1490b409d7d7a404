/*
 * Supplies a device id that stays the same across launches. The first call reads it from the
 * DeviceID SharedPreferences file or, if it is absent, generates one with
 * PhoneOnlyMarkUtil.getOnlyMark and stores it. The value is then cached in a static field for the
 * rest of the process.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

public class MacUtils {
    private static WifiManager sWifiManager;
    private static final int DEC_17 = 17;
    private static final int DEC_4096 = 4096;
    private static String sDeviceID;

    /**
     * Fetches the WifiManager system service on first use and reuses it from the static field
     * after that.
     */
    private static WifiManager getInstant(Context context) {
        if (sWifiManager == null) {
            sWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return sWifiManager;
    }

    /**
     * @return 获取设备固定id
     */
    public static synchronized String getMobileDeviceId() {
        if (sDeviceID == null) {
            sDeviceID = getDeviceId();
        }
        return sDeviceID;
    }

    /**
     * @return 获取对应的dId，首次生成后保存在 SharedPreferences 中
     */
    private synchronized static String getDeviceId() {
        SharedPreferences sharedPreferences = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);

        String deviceId = sharedPreferences.getString("deviceId", null);
        if (deviceId == null) {
            String newDeviceId = PhoneOnlyMarkUtil.getOnlyMark();
            LogUtils.info("newDeviceId:" + newDeviceId);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceId", newDeviceId);
            // apply writes to disk asynchronously, so the new id is returned before the write
            // completes.
            editor.apply();
            return newDeviceId;
        } else {
            return deviceId;
        }
    }
}
