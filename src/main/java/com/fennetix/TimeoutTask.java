package com.fennetix;

import com.fennetix.ble_protocol.utils.BLEException;

import java.util.TimerTask;

/**
 * A {@link TimerTask} that cancels the retry for a handle and then fails
 * that handle with BLE error 101.
 */
public class TimeoutTask extends TimerTask {

    public final BleSendQueue connection;
    public final int handle;

    public TimeoutTask(BleSendQueue manager, int handle) {
        this.connection = manager;
        this.handle = handle;
    }

    @Override
    public void run() {
        // Retry is cancelled before failure is reported, so no retry can resend a handle whose
        // failure has already gone out.
        connection.cancelRetry(handle);
        connection.onSendFailure(handle, -1, new BLEException(101));
    }
}
