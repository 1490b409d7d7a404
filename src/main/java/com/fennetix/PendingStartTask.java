/*
 * Runnable that starts the holder's task through the holder's this$0 when it runs. This lets the
 * start happen on whatever handler or executor the runnable is posted to.
 */
package com.fennetix;

public class PendingStartTask implements Runnable {
    public final AuthCallbackHolder.TaskCallback holder;

    public PendingStartTask(AuthCallbackHolder.TaskCallback taskCallback) {
        this.holder = taskCallback;
    }

    @Override
    public void run() {
        AuthCallbackHolder.TaskCallback taskCallback = this.holder;
        taskCallback.this$0.startTask(taskCallback.task);
    }
}
