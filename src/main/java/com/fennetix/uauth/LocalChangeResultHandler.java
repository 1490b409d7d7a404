package com.fennetix.uauth;

import com.fennetix.AppLogger;

public class LocalChangeResultHandler implements BooleanCallback {

    public final RemoteChangeHandler remoteChangeHandler;

    public LocalChangeResultHandler(RemoteChangeHandler remoteChangeHandler)
    {
        this.remoteChangeHandler = remoteChangeHandler;
    }

    /**
     * The last step of a change: only the local result reaches the caller's callback.
     */
    public void onBooleanResult(Boolean bool)
    {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call change localImpl: " + bool);
        this.remoteChangeHandler.callback.onBooleanResult(bool);
    }
}
