package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.AppLogger;

/**
 * Receives the remote change result over Binder, then chains the local change.
 */
public class RemoteChangeHandler extends RemoteInitCallback.Stub {

    public final BooleanCallback callback;
    public final int[] supportedSPs;
    public final String userUID;
    public final RemoteUAuthApiWrapper owner;

    public RemoteChangeHandler(RemoteUAuthApiWrapper remoteUAuthApiWrapper, String userUID, int[] iArr, BooleanCallback booleanCallback) {
        this.owner = remoteUAuthApiWrapper;
        this.userUID = userUID;
        this.supportedSPs = iArr;
        this.callback = booleanCallback;
    }

    /**
     * The local change runs whatever z is; only its result reaches callback, through
     * LocalChangeResultHandler.
     */
    public void onInit(boolean z) throws RemoteException {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call change remoteImpl: " + z);
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call change localImpl");
        this.owner.localImpl.changeUserReference(this.userUID, this.supportedSPs, new LocalChangeResultHandler(this));
    }
}
