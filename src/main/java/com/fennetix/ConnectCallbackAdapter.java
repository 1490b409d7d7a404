/*
 * Maps the binder's connection events onto the app's ConnectCallback. onConnected reports
 * connecting, onDisconnected reports success, and onFailure reports Failure with the same
 * exception.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.ConnectCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Forwards the steps of a connection in the binder's order: connecting, connected, failed. A
 * connect without a callback is followed through the BLE events alone.
 */
public class ConnectCallbackAdapter extends IConnectCallback.Stub {
    public final KPPManager manager;
    public final ConnectCallback callback;

    public ConnectCallbackAdapter(KPPManager manager, ConnectCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onConnected() throws RemoteException {
        // Each event checks the callback itself, because it may be null. With a null callback
        // every event does nothing.
        if (callback != null) {
            callback.connecting();
        }
    }

    @Override
    public void onDisconnected() throws RemoteException {
        if (callback != null) {
            callback.success();
        }
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        if (callback != null) {
            callback.Failure(e);
        }
    }
}
