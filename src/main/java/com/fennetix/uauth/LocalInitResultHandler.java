/*
 * Final step of RemoteInitHandler's chain: logs the local init result and passes it to the
 * BooleanCallback stored in that handler, which the handler's creator supplied.
 */
package com.fennetix.uauth;

import com.fennetix.AppLogger;

public class LocalInitResultHandler implements BooleanCallback {

    public final RemoteInitHandler remoteInitHandler;

    public LocalInitResultHandler(RemoteInitHandler remoteInitHandler)
    {
        this.remoteInitHandler = remoteInitHandler;
    }

    public void onBooleanResult(Boolean success)
    {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "init localImpl: " + success);
        this.remoteInitHandler.callback.onBooleanResult(success);
    }
}
