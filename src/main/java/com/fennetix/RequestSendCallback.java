package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.promise.Promise;

/**
 * Send outcome of a request that waits for its answer: a failed send frees the channel and fails
 * the request; a sent one keeps waiting.
 */
public class RequestSendCallback implements BleFrameRequest.BleFrameCallback {
    public final SplitPacketWriter writer;
    public final int dks;
    public final Promise<byte[]> promise;

    public RequestSendCallback(SplitPacketWriter writer, int dks, Promise<byte[]> promise) {
        this.writer = writer;
        this.dks = dks;
        this.promise = promise;
    }

    /**
     * A sent request is only logged. Its callback stays registered until its answer settles it.
     */
    @Override
    public void onSuccess() {
        ErrorLog.debug("Request " + dks + " sent");
    }

    @Override
    public void onFailure(BleException exception) {
        ResultCallback<byte[]> callback;
        // The entry is removed under the map's lock, so only one path can take the callback. If it
        // is already gone, the promise is rejected instead.
        synchronized (writer.pendingCallbacks) {
            callback = writer.pendingCallbacks.remove(dks);
        }
        if (callback != null) {
            callback.onFailure(exception);
        } else {
            promise.reject(exception);
        }
    }

    @Override
    public void onProgress(int offset, int total, byte[] data) {
    }
}
