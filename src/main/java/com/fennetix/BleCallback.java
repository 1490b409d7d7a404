package com.fennetix;

import android.os.Handler;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Outcome of an MTU request; the handler is the one whose message 97 times it out.
 */
public abstract class BleCallback {
    public Handler handler;

    public abstract void onError(BleException exception);

    public void onMtuChanged(int mtu) {
        // The default only logs; subclasses override it to act on the new MTU.
        ErrorLog.debug("MTU changed to " + mtu);
    }
}
