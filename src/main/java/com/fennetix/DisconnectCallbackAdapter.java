/*
 * Binder stub that forwards disconnect results to an app-side `DisconnectCallback`.
 * `onDisconnected` becomes `success`, and `onDisconnectError` becomes `Failure` with the same
 * exception. The `KPPManager` argument is not stored, and a null callback turns both methods into
 * no-ops.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DisconnectCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class DisconnectCallbackAdapter extends IDisconnectCallback.Stub {

    public final DisconnectCallback callback;

    public DisconnectCallbackAdapter(KPPManager service, DisconnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDisconnected() throws RemoteException {
        if (callback != null) {
            callback.success();
        }
    }

    @Override
    public void onDisconnectError(KPPException e) throws RemoteException {
        if (callback != null) {
            callback.Failure(e);
        }
    }
}
