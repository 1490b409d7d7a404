/*
 * Logs a local initialization outcome under the RemoteUAuthApiWrapper tag, then forwards the same
 * Boolean, unchanged and possibly null, to the wrapped BooleanCallback.
 */
package com.fennetix.uauth;

import com.fennetix.AppLogger;

public class LocalInitCallbackForwarder implements BooleanCallback {
    public final BooleanCallback callback;

    public LocalInitCallbackForwarder(RemoteUAuthApiWrapper remoteUAuthApiWrapper, BooleanCallback booleanCallback) {
        this.callback = booleanCallback;
    }

    public void onBooleanResult(Boolean success) {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "init localImpl: " + success);
        this.callback.onBooleanResult(success);
    }
}
