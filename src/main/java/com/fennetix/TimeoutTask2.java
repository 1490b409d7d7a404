package com.fennetix;

import java.util.TimerTask;

/**
 * Runs when a service bind takes too long and reports that timeout to the connector.
 */
public class TimeoutTask2 extends TimerTask {
    public final ServiceConnector owner;

    public TimeoutTask2(ServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServiceConnector.onBindTimeout(owner);
    }
}
