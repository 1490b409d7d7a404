/*
 * Reacts to the write of a continued operation's frame. A completed write stores the app's
 * callback on the session manager so the vehicle's answer can reach it. A failed write reports at
 * once to that callback.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;

/**
 * Send outcome of a continued operation: once it is written, the vehicle's answer goes to the app's callback.
 */
public class ContinueOperateResponseHandler implements BleFrameRequest.BleFrameCallback {
    public final SecureSessionManager manager;
    public final ContinueOperationCallback callback;

    public ContinueOperateResponseHandler(SecureSessionManager manager, ContinueOperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Both fields are set only after the write succeeds, so a failed write leaves any earlier
        // continueCallback on the manager as it was.
        manager.continuePlain = false;
        manager.continueCallback = callback;
    }

    @Override
    public void onFailure(BleException exception) {
        // The BLE error code is kept, but its text is replaced by the fixed "write fail".
        callback.onOperationFailure(new KPPException(exception.getCode(), "write fail"));
    }

    /**
     * Per-chunk progress is ignored; only the end of the write matters here.
     */
    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }
}
