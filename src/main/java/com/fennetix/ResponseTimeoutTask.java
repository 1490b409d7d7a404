/*
 * Timeout action for a pending request 160: it rejects the debouncer's promise with a "No
 * response" error and removes the pending request from the device connection.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class ResponseTimeoutTask implements Runnable {
    public final ChunkRequest owner;
    public final Debouncer callback;

    public ResponseTimeoutTask(ChunkRequest owner, Debouncer callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public BleDeviceController device;

    public ResponseTimeoutTask(BindingSession session, BleDeviceController device, Debouncer callback) {
        this.owner = null;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.promise.reject(new KPPException(7014001, "No response"));
        // Built from a ChunkRequest it uses that session's connected device; the other constructor
        // supplies the device directly.
        BleDeviceController target = this.owner != null ? this.owner.session.connectedDevice : this.device;

        ((BleAuthDataTask) target.connection).removePendingRequest(160);
    }
}
