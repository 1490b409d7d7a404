package com.fennetix;

/**
 * Hands the outcome of starting BLE to the caller waiting on the result.
 */
public class BleStartResultTask implements AuthCallback {
    public final BindingSession session;
    public final BlockingResult<Boolean> result;

    public BleStartResultTask(BindingSession session, BlockingResult<Boolean> result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        // Both outcomes set the result, so a caller blocked on it is released on failure too.
        result.setValue(true);
    }

    @Override
    public void onFailure(Exception exception) {
        session.kppService.logger.logErrorMessage(BindingSession.TAG, "Start ble failed", exception);
        result.setValue(false);
    }
}
