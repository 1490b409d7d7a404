package com.fennetix;

/**
 * Hands a promise's outcome to a result a task waits on.
 */
public class BlockingResultCallback implements ResultCallback<byte[]> {
    public final BlockingResult<byte[]> result;

    public BlockingResultCallback(BlockingResult<byte[]> result) {
        this.result = result;
    }

    @Override
    public void onFailure(Exception e) {
        // The task waiting on the result gets this exception instead of a value.
        result.setException(e);
    }

    @Override
    public void onSuccess(byte[] payload) {
        result.setValue(payload);
    }
}
