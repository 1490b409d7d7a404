package com.fennetix;

/**
 * Runnable that runs the held session's execute(); the owner argument is accepted but never
 * stored.
 */
public class WrappedRunnable implements Runnable {
    public final SoterTask session;

    public WrappedRunnable(SoterTaskRegistry owner, SoterTask session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.execute();
    }
}
