/*
 * Timer task whose run calls BleIcceManager.retryBind on the owner.
 */
package com.fennetix;

import java.util.TimerTask;

/**
 * Runs when a service bind takes too long and reports that timeout to the connector.
 */
public class WalletBindTimeoutTask extends TimerTask {
    public final BleIcceManager owner;

    public WalletBindTimeoutTask(BleIcceManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BleIcceManager.retryBind(owner);
    }
}
