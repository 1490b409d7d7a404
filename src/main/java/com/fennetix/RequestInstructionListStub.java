/*
 * Remote callback stub that passes success and failure straight through to the caller's
 * RequestInstructionListCallback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.RequestInstructionListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class RequestInstructionListStub extends RemoteApi.RemoteCallbackStub {

    public final RequestInstructionListCallback callback;

    /**
     * The controller argument is accepted but not stored; only the callback is kept.
     */
    public RequestInstructionListStub(KPPManager controller, RequestInstructionListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException error) throws RemoteException {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
