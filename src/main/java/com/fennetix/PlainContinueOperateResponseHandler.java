/*
 * Handles the BLE write of a continue-operation frame. A successful write does not end the
 * operation: it only records on the manager that a plain continuation is pending and which
 * callback should get it. A failed write ends the operation at once through the callback.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;

/**
 * Send outcome of a continued plain operation: once it is written, the vehicle's plain answer goes to the app's callback.
 */
public class PlainContinueOperateResponseHandler implements BleFrameRequest.BleFrameCallback {
    public final SecureSessionManager manager;
    public final ContinueOperationCallback callback;

    public PlainContinueOperateResponseHandler(SecureSessionManager manager, ContinueOperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Both fields are set only after the frame is out, so a failed write never leaves the
        // manager expecting a continuation.
        manager.continuePlain = true;
        manager.continueCallback = callback;
    }

    @Override
    public void onFailure(BleException exception) {
        // The BLE error code is kept in the KPPException; only the message is fixed.
        callback.onOperationFailure(new KPPException(exception.getCode(), "write fail"));
    }

    /**
     * Progress of the frame's write is not reported.
     */
    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }
}
