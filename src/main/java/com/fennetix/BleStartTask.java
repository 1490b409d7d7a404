package com.fennetix;

/**
 * Starts BLE work of the binding session: the scan loop, unless the wake service scans.
 */
public class BleStartTask implements ResultAcceptor {
    public final BindingSession session;

    public BleStartTask(BindingSession session) {
        this.session = session;
    }

    @Override
    public void accept(AuthCallback callback) {
        try {
            // With a wake service the scan loop is not started, but success is still reported.
            if (session.bleWakeService == null) {
                // The delay is in milliseconds.
                session.startWorkDelayed(200L);
            }
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
