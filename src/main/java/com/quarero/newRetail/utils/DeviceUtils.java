package com.quarero.newRetail.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /** The device's id; apps cannot read the IMEI, so this is the Android id. */
    public static String getIMEI(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        // Since Android 8, ANDROID_ID differs per app signing key and per user. It changes on a
        // factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
