/*
 * Moves incoming BLE event calls onto the main thread. onBleEvent packs its four arguments into a
 * BleEventRunnable and posts it to a main-looper Handler, and the static getEventListener lets
 * that runnable reach the wrapped listener.
 */
package com.fennetix;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

/** Stub that forwards BLE events to the listener on the main thread. */
public class BleEventStub extends BleEventCallback.Stub {

    public final BleEventInterface bleEventListener;
    public final Handler mainHandler;

    public BleEventStub(BleEventInterface bleEventListener) {
        this.bleEventListener = bleEventListener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onBleEvent(String deviceId, int eventId, int eventCode, String detail) throws RemoteException {
        // Returns at once without touching the listener, which runs later on the main thread in
        // posting order.
        this.mainHandler.post(new BleEventRunnable(this, deviceId, eventId, eventCode, detail));
    }

    public static BleEventInterface getEventListener(BleEventStub stub) {
        return stub.bleEventListener;
    }
}
