package com.fennetix;

/**
 * The binding session's scan step: while auto reconnect is on and no wake service scans in the
 * background, runs a foreground scan; what it finds is matched against the vehicles to connect.
 */
public class ScanTask implements Runnable {
    public final BindingSession session;

    public ScanTask(BindingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // A bound wake service already scans in the background, so the foreground scan runs only
        // without one.
        if (session.autoReconnect && session.bleWakeService == null) {
            BindingSession.startForegroundScanOneshot(session);
        }
    }
}
