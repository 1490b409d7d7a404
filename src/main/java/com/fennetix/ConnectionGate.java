package com.fennetix;

/**
 * Gate serializing task execution.
 *
 * Ensures that only one {@link ResultAcceptor} task runs at a time, while
 * others are queued. Supports a "done" flag that, once set, prevents further
 * task execution and invokes the callback immediately with success.
 */
public class ConnectionGate {

    /**
     * Whether a task is currently being executed.
     * Guarded by the intrinsic lock of {@code this}.
     */
    public boolean running = false;

    /**
     * Whether the gate has been marked as done.
     * Guarded by the intrinsic lock of {@code this}.
     */
    public boolean done = false;

    /**
     * Submits a task for execution. If the gate is already done,
     * invokes success immediately. If the gate is busy, hands the
     * task to a new background thread. Otherwise, marks the gate as
     * running and runs the task on the calling thread.
     *
     * @param task     The runnable task to execute.
     * @param callback The callback to notify on completion or failure.
     */
    public final void runOrQueue(Runnable task, AuthCallback callback) {
        synchronized (this) {
            // Once done, no task runs and the callback reports success at once, even while another
            // task is running.
            if (done) {
                callback.onSuccess();
                return;
            }
            if (running) {
                (new Thread(new QueuedRunnable(this, task, callback))).start();
                return;
            }
            // Running is set inside the lock, but the task runs outside it, so other callers are
            // not held up by it.
            running = true;
        }
        task.run();
    }

    /**
     * Executes the given {@link ResultAcceptor} task.
     *
     * @param task     The task to execute.
     * @param callback The callback to notify on completion or failure.
     */
    public void runTask(ResultAcceptor task, AuthCallback callback) {
        runOrQueue(new TaskRunnable(this, task, callback), callback);
    }

    /**
     * Internal method that actually invokes the {@link ResultAcceptor}.
     * On failure, releases the running lock and notifies all waiting threads.
     *
     * @param task     The task to execute.
     * @param callback The callback to notify on completion or failure.
     */
    public final void execute(ResultAcceptor task, AuthCallback callback) {
        try {
            // The wrapper gets this gate, so success on that path is expected to be handled there;
            // only exceptions release the gate here.
            task.accept(new SyncCallbackWrapper(this, callback));
        } catch (Exception e) {
            synchronized (this) {
                // Clearing running and calling notifyAll happen before onFailure, so waiting
                // threads can go on even if the callback throws.
                running = false;
                this.notifyAll();
            }
            callback.onFailure(e);
        }
    }

    /**
     * Marks the gate as done. Subsequent {@link #runTask(ResultAcceptor, AuthCallback)}
     * calls will invoke the callback's success immediately.
     *
     * @param done Whether the gate should be marked as done.
     */
    public synchronized void setDone(boolean done) {
        this.done = done;
    }

    /**
     * Returns whether the gate has been marked as done.
     *
     * @return true if the gate is done, false otherwise.
     */
    public synchronized boolean isDone() {
        return done;
    }
}
