/*
 * Logs a local change outcome under the RemoteUAuthApiWrapper tag, then hands the same Boolean,
 * unchanged and possibly null, to the wrapped BooleanCallback.
 */
package com.fennetix.uauth;

import com.fennetix.AppLogger;

public class LocalChangeCallbackForwarder implements BooleanCallback {
    public final BooleanCallback callback;

    public LocalChangeCallbackForwarder(RemoteUAuthApiWrapper remoteUAuthApiWrapper, BooleanCallback booleanCallback) {
        this.callback = booleanCallback;
    }

    public void onBooleanResult(Boolean success) {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call change localImpl: " + success);
        this.callback.onBooleanResult(success);
    }
}
