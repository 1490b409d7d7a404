/*
 * Flips the session's controller, stopping it if it is running and starting it otherwise; the
 * controller is looked up again on each call rather than kept.
 */
package com.fennetix;

public class StateToggleTask implements Runnable {

    public final CalibrateDataCallback owner;

    public StateToggleTask(CalibrateDataCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (BindingSession.getController(owner.parent.session).isRunning()) {
            BindingSession.getController(owner.parent.session).stop();
        } else {
            BindingSession.getController(owner.parent.session).start();
        }
    }
}
