/*
 * First stage of a two-step init. When the remote side calls onInit, it logs that result, then
 * calls initialize on the owner's localImpl with the saved user and types.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.AppLogger;

public class RemoteInitHandler extends RemoteInitCallback.Stub {

    public final BooleanCallback callback;
    public final int[] supportedSPs;
    public final String userUID;
    public final RemoteUAuthApiWrapper owner;

    public RemoteInitHandler(RemoteUAuthApiWrapper owner, String userUID, int[] supportedSPs, BooleanCallback callback)
    {
        this.owner = owner;
        this.userUID = userUID;
        this.supportedSPs = supportedSPs;
        this.callback = callback;
    }

    public void onInit(boolean success) throws RemoteException
    {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "init remoteImpl: " + success);
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call init localImpl");
        // Local init runs whatever the remote flag was; the caller's callback fires only from
        // LocalInitResultHandler with the local outcome.
        this.owner.localImpl.initialize(this.userUID, this.supportedSPs, new LocalInitResultHandler(this));
    }
}
