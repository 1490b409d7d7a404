/*
 * Maps each level of the SDK's LogInterface onto the matching android.util.Log call, passing the
 * caller's tag through.
 */
package com.fennetix;

import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;

/**
 * The logger used until the app sets its own: Android's log.
 */
public class DefaultLogger implements LogInterface {
    @Override
    public void log(String tag, String message) {
        // The plain log call has no level of its own and is written at info, the same as
        // logInfoMessage.
        Log.i(tag, message);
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
        // Only the error level carries a throwable, whose stack trace Log.e appends to the
        // message.
        Log.e(tag, message, throwable);
    }

    @Override
    public void logWarnMessage(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void logVerboseMessage(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void logAssertMessage(String tag, String message) {
        // The assert level goes through Log.wtf rather than a plain println at ASSERT priority.
        Log.wtf(tag, message);
    }
}
