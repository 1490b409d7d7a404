/*
 * Runnable that passes its session to BindingSession.handleConnectTimeout on whichever thread runs
 * it.
 */
package com.fennetix;

/**
 * A connect attempt took too long.
 */
public class ConnectTimeoutTask implements Runnable {
    public final BindingSession session;

    public ConnectTimeoutTask(BindingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        BindingSession.handleConnectTimeout(session);
    }
}
