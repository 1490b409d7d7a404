/*
 * Runnable that adds the first, second and third steps to a binding session, in that order, only
 * when the session has neither a current task nor a connecting device.
 */
package com.fennetix;

public class BindingSessionInitTask implements Runnable {
    public final BindingSession bs;

    public BindingSessionInitTask(BindingSession bindingSession) {
        this.bs = bindingSession;
    }

    @Override
    public void run() {
        // only set up the steps when nothing is running or pending yet
        if (BindingSession.getCurrentTask(this.bs) == null && BindingSession.getConnectingDevice(this.bs) == null) {
            // The field is re-read before each add, but every call targets the same session, and
            // each step is built from that session.
            BindingSession bindingSession = this.bs;
            bindingSession.addStep(BindingSession.createFirstStep(bindingSession));
            bindingSession = this.bs;
            bindingSession.addStep(BindingSession.createSecondStep(bindingSession));
            bindingSession = this.bs;
            bindingSession.addStep(BindingSession.createThirdStep(bindingSession));
        }
    }
}
