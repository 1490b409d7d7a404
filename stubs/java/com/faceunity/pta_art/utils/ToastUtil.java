package com.faceunity.pta_art.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.quarero.me.FUApplication;

/**
 * Stand-in (FaceUnity's PTA avatar app): a centred toast, shown on the main thread; without a
 * context (com.quarero.me not started) nothing shows.
 */
public class ToastUtil {

    public static void showCenterToast(String msg) {
        showCenterToast(FUApplication.getInstance(), msg);
    }

    public static void showCenterToast(Context context, String msg) {
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
