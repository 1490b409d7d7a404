/*
 * Success step chained after the build flow. It ignores the build result and returns the owning
 * manager's end-flow promise, so the chain waits for that flow.
 */
package com.fennetix;

public class ProbeSuccessHandler implements SuccessHandler {
    public final ProbeFailureHandler owner;

    public ProbeSuccessHandler(ProbeFailureHandler probeFailureHandler) {
        this.owner = probeFailureHandler;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        return this.owner.owner.startSkEndFlow();
    }
}
