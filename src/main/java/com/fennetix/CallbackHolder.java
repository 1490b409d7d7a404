package com.fennetix;

import android.os.Handler;

import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;

/**
 * Holds a shared {@link Handler} and a shared {@link DKListCallback}.
 */
public class CallbackHolder {

    /**
     * Shared handler; null until assigned.
     */
    public static Handler handler;

    /**
     * Shared {@link DKListCallback}, a {@link DkListForwarder} by default.
     */
    public static DKListCallback listCallback = new DkListForwarder();
}
