/*
 * Final step of RemoteChangeHandler's chain: logs the local change result, then reports it to the
 * BooleanCallback held by that handler. The caller therefore hears back only after both the remote
 * and the local steps.
 */
package com.fennetix.uauth;

import com.fennetix.AppLogger;

public class LocalChangeResultHandler implements BooleanCallback {

    public final RemoteChangeHandler remoteChangeHandler;

    public LocalChangeResultHandler(RemoteChangeHandler remoteChangeHandler)
    {
        this.remoteChangeHandler = remoteChangeHandler;
    }

    public void onBooleanResult(Boolean success)
    {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call change localImpl: " + success);
        this.remoteChangeHandler.callback.onBooleanResult(success);
    }
}
