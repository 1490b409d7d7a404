/*
 * Action that, when executed, posts a FailureNotifyTask on the session's handler to run 5000 ms
 * later, carrying the stored error and the given callback.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class DelayedFailureReporter implements ResultAction<Void> {

    public final KPPException error;
    public final FailureOwner owner;

    public DelayedFailureReporter(FailureOwner owner, KPPException error){
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        this.owner.session.handler.postDelayed(new FailureNotifyTask(this, callback), 5000L);
    }
}
