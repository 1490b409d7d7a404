/*
 * Shows toast messages through one lazily created, reused Toast, so a new message replaces the
 * text on screen instead of queuing. Every public call goes through innerMakeText, which skips
 * null or empty text and posts the work to the main looper to build, update and show the Toast.
 * init must run first to store the context.
 */
package com.bririrex.app.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 封装和优化Toast显示
 */

public class VToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private Toast myToast;
    private static final Handler handler;
    private static final VToast wrapToast;
    private static Context context;

    static {
        wrapToast = new VToast();
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 必须在使用前调用
     */
    public static synchronized void init(Context context) {
        // The application context is kept so this static field holds no Activity.
        VToast.context = context.getApplicationContext();
    }

    public static synchronized void makeLong(String text) {
        innerMakeText(text, LENGTH_LONG);
    }

    public static synchronized void makeLong(int resId) {
        innerMakeText(context.getString(resId), LENGTH_LONG);
    }

    public static synchronized void makeShort(String text) {
        innerMakeText(text, LENGTH_SHORT);
    }

    public static synchronized void makeShort(int resId) {
        innerMakeText(context.getString(resId), LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    private static synchronized VToast innerMakeText(String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return wrapToast;
        }
        // Posting lets callers on any thread show text, since the Toast is only touched on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (wrapToast.myToast == null) {
                        synchronized (VToast.class) {
                            if (wrapToast.myToast == null) {
                                wrapToast.myToast = Toast.makeText(context, text, duration);
                            }
                        }
                    }
                    // Both are reset each time because the reused Toast still carries the previous
                    // message's values.
                    wrapToast.myToast.setDuration(duration);
                    wrapToast.myToast.setText(text);
                    wrapToast.myToast.show();
                }catch (Exception e){

                }
            }
        });
        return wrapToast;
    }

}
