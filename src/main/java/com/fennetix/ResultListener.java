package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BleException;

/**
 * Hands the outcome of a command written to the vehicle to the task waiting on it.
 */
public class ResultListener implements ProtocolConfig.WriteCallback {
    public final ExecuteTask task;
    public final BlockingResult<byte[]> result;

    public ResultListener(ExecuteTask task, BlockingResult<byte[]> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onWriteSuccess() {
        // A successful write yields an empty array, not the vehicle's answer, so the waiting task
        // sees zero bytes.
        result.setValue(new byte[0]);
    }

    @Override
    public void onWriteFailure(BleException exception) {
        result.setException(exception);
    }
}
