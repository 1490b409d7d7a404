/*
 * Ends a failed BLE send: closes the sender's writer if it has one, then reports an OtherException
 * with the message "Send failure" to the callback.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.OtherException;

public class SendFailureTask implements Runnable {
    public final BleSender owner;
    public final ResultCallback callback;

    public SendFailureTask(BleSender sender, ResultCallback callback) {
        this.owner = sender;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.writer != null) {
            owner.writer.close();
        }
        this.callback.onFailure(new OtherException("Send failure"));
    }
}
