package com.fennetix;

import android.os.RemoteException;
import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.EmulatorHostApduService;

public class KppServiceStub extends InitCallback.KppServiceStubBase {

    public final KppServiceHost service;
    public final KppService callback;

    public KppServiceStub(KppServiceHost service, KppService callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onReinitialize() throws RemoteException {
        Log.d(EmulatorHostApduService.TAG, "KPP service reinitialized");
        this.callback.registerTd(this.callback.getUserInfo(), this.callback.getToken(), new AutoLoginCallback2(this));
    }

    @Override
    public void onRootCaUnavailable(DkdCallback callback) throws RemoteException {
        callback.onFailure(-1, "Init from background, can't get root CA");
    }

    @Override
    public void onKppError(KPPException exception) throws RemoteException {
    }
}
