/*
 * Runnable that reports the owner's stored error to a callback as a KPPException with code 513,
 * keeping only the error's message.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class FailureNotifyTask implements Runnable {

    public final DelayedFailureReporter owner;
    public final ResultCallback callback;

    public FailureNotifyTask(DelayedFailureReporter owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // owner.error is read at run time, so it must be set before this task runs.
        callback.onFailure(new KPPException(513, owner.error.getMessage()));
    }

}
