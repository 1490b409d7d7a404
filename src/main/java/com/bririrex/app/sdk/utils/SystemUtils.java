package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;

/**
 * 系统相关工具
 */
public class SystemUtils {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> asyncTaskExec(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return VasyncTaskUtil.asyncTaskExec(task, params);
    }

    public static boolean isInMainThread() {
        // On a thread without a looper, myLooper() is null, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 字节 -> "123KB" */
    public static String storageSize2Kb(long bytes) {
        // Integer division rounds down, so 1023 gives "0KB" and 1536 gives "1KB".
        return (bytes / 1024) + "KB";
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If the service is missing, the screen is reported as on.
        return pm != null && !pm.isInteractive();
    }
}
