package cn.bingoogolapple.qrcode.core;

import android.util.Log;

/**
 * Stand-in for BGAQRCode (not served by any registry): the library's debug-log switch.
 */
public final class BGAQRCodeUtil {

    private static boolean debug;

    private BGAQRCodeUtil() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static void d(String msg) {
        if (debug) {
            Log.d("BGAQRCode", msg);
        }
    }
}
