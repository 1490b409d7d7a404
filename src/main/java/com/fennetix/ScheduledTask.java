/*
 * Runnable that, when run, stops the shared BleScanner's scan, passing 1.
 */
package com.fennetix;

public class ScheduledTask implements Runnable {
    public ScheduledTask(BleManager bleManager) {
    }

    @Override
    public void run() {
        BleScanner.InstanceHolder.INSTANCE.stopScan(1);
    }
}
