/*
 * ResultAction that always fails: execute hands the stored exception to the callback's onFailure
 * instead of throwing it.
 */
package com.fennetix;

public class FailedResultTask implements ResultAction<Void> {

    public final Exception error;

    public FailedResultTask(RejectingFailureMapper mapper, Exception e) {
        this.error = e;
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        callback.onFailure(error);
    }

}
