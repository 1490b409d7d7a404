/*
 * Periodic check for a Debouncer: once the delay has passed since the last call, it marks the
 * debouncer executed and runs its task once; later checks remove the pending check.
 */
package com.fennetix;

public class ThrottledRunnable implements Runnable {

    public final Debouncer owner;

    public ThrottledRunnable(Debouncer throttle) {
        owner = throttle;
    }

    @Override
    public void run() {
        synchronized (owner) {
            if (owner.executed) {
                owner.handler.removeCallbacks(owner.checkRunnable);
                return;
            }

            // With a 300 ms delay and a call 200 ms ago, the check returns and waits.
            if (System.currentTimeMillis() - owner.lastCallTime < owner.delay) {
                return;
            }

            owner.executed = true;
        }

        owner.task.run();
    }
}
