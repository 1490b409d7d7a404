/*
 * Runnable that calls execute on the soter task it was built with.
 */
package com.fennetix;

public class WrappedRunnable implements Runnable {
    public final BaseSoterTask session;

    public WrappedRunnable(TaskRegistry owner, BaseSoterTask session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.execute();
    }
}
