package com.fennetix;

import android.os.RemoteException;

/**
 * Hears that the logged-in user was bound to the BLE session.
 */
public interface BindListener {
    /**
     * Throws RemoteException because the listener may be a binder call into the app.
     */
    void onBound(String key, String value) throws RemoteException;
}
