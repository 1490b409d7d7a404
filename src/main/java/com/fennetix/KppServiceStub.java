/*
 * Init callback for a KPP service started from the background. A successful init re-registers with
 * the user info and token that the KppService already holds, wrapping this stub in an
 * ApduServiceAutoLoginCallback. Root CA requests are always answered with failure code -1 and a
 * message that the CA can't be fetched in this mode.
 */
package com.fennetix;

import android.os.RemoteException;
import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.EmulatorHostApduService;

public class KppServiceStub extends InitCallback.Stub {

    public final EmulatorHostApduService service;
    public final KppService callback;

    public KppServiceStub(EmulatorHostApduService service, KppService callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        Log.d(EmulatorHostApduService.TAG, "KPP service reinitialized");
        this.callback.registerTd(this.callback.getUserInfo(), this.callback.getToken(), new ApduServiceAutoLoginCallback(this));
    }

    @Override
    public void onRootCA(DkdCallback callback) throws RemoteException {
        callback.onGetRootCAFailure(-1, "Init from background, can't get root CA");
    }

    @Override
    public void onInitFailure(KPPException exception) throws RemoteException {
    }
}
