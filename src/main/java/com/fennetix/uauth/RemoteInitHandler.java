package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.AppLogger;

public class RemoteInitHandler extends RemoteInitCallback.Stub {

    public final BooleanCallback callback;
    public final int[] supportedSPs;
    public final String userUID;
    public final RemoteUAuthApiWrapper owner;

    public RemoteInitHandler(RemoteUAuthApiWrapper remoteUAuthApiWrapper, String str, int[] iArr, BooleanCallback booleanCallback)
    {
        this.owner = remoteUAuthApiWrapper;
        this.userUID = str;
        this.supportedSPs = iArr;
        this.callback = booleanCallback;
    }

    public void onInit(boolean bool) throws RemoteException
    {
        AppLogger.logInfo("RemoteUAuthApiWrapper", "init remoteImpl: " + bool);
        AppLogger.logInfo("RemoteUAuthApiWrapper", "call init localImpl");
        this.owner.localImpl.initialize(this.userUID, this.supportedSPs, new LocalInitResultHandler(this));
    }
}
