/*
 * Forwards SDK BLE events to a binder-style callback, sending the state as its enum ordinal.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class BleEventForwarder implements BleEventInterface {
    public final BleEventCallback callback;

    public BleEventForwarder(BleEventCallback callback) {
        this.callback = callback;
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface
    public void onBleEvent(String macAddress, BleEventInterface.State state, KPPException exception) {
        // A RemoteException thrown by the callback is caught and dropped, so it never reaches the
        // SDK code that raised the event.
        try {
            // With no exception, code 0 and a null description are sent; otherwise the exception's
            // own code and description are sent.
            if (exception == null) {
                this.callback.onBleEvent(macAddress, state.ordinal(), 0, null);
            } else {
                this.callback.onBleEvent(macAddress, state.ordinal(), exception.getCode(), exception.getDescription());
            }
        } catch (RemoteException remoteException) {
        }
    }
}
