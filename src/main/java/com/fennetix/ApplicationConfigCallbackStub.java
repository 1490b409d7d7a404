/*
 * Relays the result of a remote string request to the app's GenericDataCallback. The binder calls
 * onSuccess with the data or onFailure with a KPPException, and each is passed on unchanged when a
 * callback was given.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericDataCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder-side adapter forwarding remote string results and failures to a local
 * GenericDataCallback. The KPPManager argument is unused.
 */
public class ApplicationConfigCallbackStub extends ListenerCallback.Stub {

    public final GenericDataCallback callback;

    public ApplicationConfigCallbackStub(KPPManager kppManager, GenericDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException exception) throws RemoteException {
        // A null callback is tolerated, and the event is then dropped.
        if (callback != null) {
            callback.onFailure(exception);
        }
    }

    @Override
    public void onSuccess(String data) throws RemoteException {
        // The same null rule applies as in onFailure, and the data string, null included, is
        // passed through untouched.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
