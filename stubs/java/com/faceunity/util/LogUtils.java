package com.faceunity.util;

import android.util.Log;

/**
 * Stand-in (FaceUnity's TTS SDK): its log, on Android's.
 */
public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
