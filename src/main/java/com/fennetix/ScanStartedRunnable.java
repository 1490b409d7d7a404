/*
 * Runnable that reports the scan state captured at construction to the manager's listener when
 * run; a listener that is not a ScanStateListener, or a null one, gets nothing.
 */
package com.fennetix;

/**
 * Tells the scan listener whether the scan started.
 */
public class ScanStartedRunnable implements Runnable {
    public final BleManager manager;
    public final boolean started;

    public ScanStartedRunnable(BleManager manager, boolean started) {
        this.manager = manager;
        this.started = started;
    }

    @Override
    public void run() {
        if (manager.listener instanceof ScanStateListener) {
            ((ScanStateListener) manager.listener).onScanStateChanged(started);
        }
    }
}
