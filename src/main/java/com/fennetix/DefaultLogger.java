package com.fennetix;

import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

/**
 * The SDK's logger when the app has set none: writes to the system log.
 */
public class DefaultLogger implements LogInterface {
    @Override
    public void log(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void logDebugMessage(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void logInfoMessage(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void logErrorMessage(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
