/*
 * Runnable that, when run, calls cancel on the soter task it was built with.
 */
package com.fennetix;

public class CancelRunnable implements Runnable {
    public final BaseSoterTask session;

    public CancelRunnable(TaskRegistry owner, BaseSoterTask session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.cancel();
    }
}
