/*
 * Runnable that waits until the ConnectionGate is no longer marked running and then passes its
 * task and callback to runOrQueue. The wait uses the gate's monitor, so something must call notify
 * on the gate when running clears, or this thread blocks forever.
 */
package com.fennetix;

public class QueuedRunnable implements Runnable {
    public final AuthCallback callback;
    public final ConnectionGate executor;
    public final Runnable task;

    public QueuedRunnable(ConnectionGate connectionGate, Runnable runnable, AuthCallback authCallback) {
        this.executor = connectionGate;
        this.task = runnable;
        this.callback = authCallback;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this.executor) {
                // wait until the gate is no longer busy
                if (this.executor.running) {
                    try {
                        // An interrupt is swallowed, and the loop checks running again instead of
                        // giving up.
                        this.executor.wait();
                    } catch (InterruptedException unused) {
                    }
                    continue;
                }
            }
            // Called after the monitor is released, so runOrQueue does not run while holding the
            // gate's lock.
            this.executor.runOrQueue(this.task, this.callback);
            return;
        }
    }
}
