/*
 * Releases a ConnectionGate before forwarding an auth result. Under the gate's monitor it clears
 * running, sets done only on success and wakes all waiting threads, then calls the wrapped
 * callback outside the lock.
 */
package com.fennetix;

public class SyncCallbackWrapper implements AuthCallback {

    public final ConnectionGate waiter;
    public final AuthCallback callback;

    public SyncCallbackWrapper(ConnectionGate waiter, AuthCallback callback) {
        this.waiter = waiter;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        synchronized (this.waiter) {
            this.waiter.done = true;
            this.waiter.running = false;
            this.waiter.notifyAll();
        }
        this.callback.onSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        synchronized (this.waiter) {
            this.waiter.running = false;
            this.waiter.notifyAll();
        }
        this.callback.onFailure(e);
    }
}
