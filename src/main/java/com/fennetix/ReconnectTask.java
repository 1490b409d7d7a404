package com.fennetix;

/**
 * Connects again to a vehicle whose connect attempt failed.
 */
public class ReconnectTask implements Runnable {
    public final BindingSession session;
    public final String vin;

    public ReconnectTask(BindingSession session, String vin) {
        this.session = session;
        this.vin = vin;
    }

    @Override
    public void run() {
        // connectCallback is read when the task runs, not when it was created.
        session.connect(vin, session.connectCallback);
    }
}
