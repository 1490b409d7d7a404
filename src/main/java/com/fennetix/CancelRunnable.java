package com.fennetix;

/**
 * Runnable that cancels the held session; the owner argument is accepted but never stored.
 */
public class CancelRunnable implements Runnable {
    public final SoterTask session;

    public CancelRunnable(SoterTaskRegistry owner, SoterTask session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.cancel();
    }
}
