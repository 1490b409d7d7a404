/*
 * Handles a failed calibration-data send in a binding session. It fails the pending completion
 * source with the error and logs the message. It then retries the binding process's store if a
 * retry remains, and otherwise stops it.
 */
package com.fennetix;

public class CalibrateDataFailureHandler implements FailureHandler {
    public final BindingSession owner;
    public final CompletionSource callback;

    public CalibrateDataFailureHandler(BindingSession bindingSession, CompletionSource callback) {
        this.owner = bindingSession;
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        // The completion source is failed before the retry-or-stop decision, whichever branch
        // follows.
        this.callback.setException(e);
        BindingProcess.getStore(this.owner.process).logger.logErrorMessage(BindingProcess.TAG, StringHelper.newStringBuilder("Send calibrateData failure").append(e.getMessage()).toString());
        if (BindingProcess.getStore(this.owner.process).hasRetry()) {
            BindingProcess.getStore(this.owner.process).retry();
        } else {
            BindingProcess.getStore(this.owner.process).stop();
        }
        // The null return carries no value; the outcome has already gone to the callback.
        return null;
    }
}
