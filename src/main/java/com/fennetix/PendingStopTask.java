/*
 * Runnable that stops the task runner of the holder's this$0 when it runs. This lets the stop
 * happen on whichever thread the runnable is posted to.
 */
package com.fennetix;

public class PendingStopTask implements Runnable {
    public final AuthCallbackHolder.TaskCallback holder;

    public PendingStopTask(AuthCallbackHolder.TaskCallback taskCallback) {
        this.holder = taskCallback;
    }

    @Override
    public void run() {
        AuthCallbackHolder.TaskCallback taskCallback = this.holder;
        taskCallback.this$0.taskRunner.stop();
    }
}
