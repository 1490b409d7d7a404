package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;

/**
 * Hears the messages a BleResponse reassembles, and the ones it fails to.
 */
public interface BleFrameReceiver extends BleResponse.Listener {
    void onFrameReceived(BleMessage message);

    /**
     * Reports a message that was given up on, with its type, id and retry count.
     */
    void onFrameFailed(BLEFrameType type, int messageId, int retries, BLEException exception);
}
