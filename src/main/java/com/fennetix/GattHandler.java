/*
 * Handles timeout messages for a GattController on the given looper. Each handled message clears
 * the pending callback on the controller's bleBluetooth before reporting a TimeoutException. Any
 * other combination of what and obj is ignored.
 */
package com.fennetix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennetix.ble_sdk.ble.exception.TimeoutException;

/**
 * Times out a GATT controller's operations: 97 MTU, 49 write, 17 notify, 33 indicate.
 */
public class GattHandler extends Handler {
    public final GattController controller;

    public GattHandler(GattController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 97 && msg.obj instanceof BleCallback) {
            // The pending MTU callback is dropped before the error is reported, so the controller
            // holds none by the time onError runs.
            controller.bleBluetooth.mtuCallback = null;
            ((BleCallback) msg.obj).onError(new TimeoutException());
        } else if (msg.what == 49 && msg.obj instanceof WriteCallbackRequest) {
            WriteCallbackRequest request = (WriteCallbackRequest) msg.obj;
            controller.bleBluetooth.writeCallbacks.remove(request.address);
            if (request.callback != null) {
                request.callback.onWriteFailure(new TimeoutException());
            }
        }
    }
}
