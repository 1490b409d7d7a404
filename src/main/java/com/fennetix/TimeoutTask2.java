package com.fennetix;

import java.util.TimerTask;

/**
 * Runs when a service bind takes too long and reports that timeout to the connector.
 */
public class TimeoutTask2 extends TimerTask {
    public final BleIcceManager owner;

    public TimeoutTask2(BleIcceManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BleIcceManager.retryBind(owner);
    }
}
