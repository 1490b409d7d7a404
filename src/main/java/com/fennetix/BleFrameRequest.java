package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * A channel that sends framed requests to a BLE device.
 */
public interface BleFrameRequest {

    /**
     * Outcome of one framed send: progress per packet written, then success or failure.
     */
    interface BleFrameCallback {
        /**
         * onProgress calls come first, and then onSuccess or onFailure ends the send.
         */
        void onSuccess();

        void onFailure(BleException exception);

        void onProgress(int offset, int total, byte[] data);
    }
}
