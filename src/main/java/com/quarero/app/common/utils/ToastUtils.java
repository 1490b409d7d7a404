/*
 * Each toast is posted to the main looper with the application context, so no activity is needed.
 */
package com.quarero.app.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarero.app.common.BaseApp;

/**
 * Short toasts from any thread; an empty text shows nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, whatever thread uses it first.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HANDLER.post(() -> Toast.makeText(BaseApp.getInstance(), text, Toast.LENGTH_SHORT).show());
    }
}
