/*
 * Runnable that passes its task and callback to the gate's execute when it runs. This moves that
 * call onto whatever thread or handler runs the runnable.
 */
package com.fennetix;

public class TaskRunnable implements Runnable {
    public final AuthCallback callback;
    public final ConnectionGate executor;
    public final ResultAcceptor task;

    public TaskRunnable(ConnectionGate connectionGate, ResultAcceptor resultAcceptor, AuthCallback authCallback) {
        this.executor = connectionGate;
        this.task = resultAcceptor;
        this.callback = authCallback;
    }

    @Override
    public void run() {
        this.executor.execute(this.task, this.callback);
    }
}
