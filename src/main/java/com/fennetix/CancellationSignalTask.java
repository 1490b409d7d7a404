/*
 * Runnable for a cancellation signal: under the registry lock it looks up the task stored for the
 * request id and, if it is an authentication task not yet cancelled, logs the event and asks its
 * auth callback to cancel.
 */
package com.fennetix;

public class CancellationSignalTask implements Runnable {
    public final SoterTaskRegistry owner;
    public final int requestId;

    public CancellationSignalTask(SoterTaskRegistry owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Holding the registry lock keeps the lookup and the cancelled check consistent with other
        // code that locks on the same object.
        synchronized (this.owner.lock) {
            SoterTask re = SoterTaskRegistry.tasksById.get(this.requestId);
            if (re != null && (re instanceof AuthenticationTask)) {
                AuthTask task = (AuthTask) re;
                if (!task.cancelled) {
                    SoterLog.logInfo("Soter.TaskAuthentication", "soter: called from cancellation signal");
                    AuthTask.AuthCallback callback = task.authCallback;
                    if (callback != null) {
                        callback.cancel();
                    }
                }
            }
        }
    }
}
