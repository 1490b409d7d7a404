/*
 * Adapts a GenericDataCallback to the ListenerCallback binder stub so remote success and failure
 * results reach the local callback. With a null callback both methods do nothing, and the
 * KPPManager argument is never stored.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericDataCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class GenericDataCallbackStub extends ListenerCallback.Stub {
    public final GenericDataCallback callback;

    public GenericDataCallbackStub(KPPManager mg, GenericDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        if (this.callback != null) {
            this.callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(String s) throws RemoteException {
        if (this.callback != null) {
            this.callback.onSuccess(s);
        }
    }
}
