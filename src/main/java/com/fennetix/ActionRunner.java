/*
 * Runnable that passes the host's target and payload to the host's dispatch method, then calls
 * finish on that same host.
 */
package com.fennetix;

public class ActionRunner implements Runnable {
    public final ActionHost host;

    public ActionRunner(ActionHost host) {
        this.host = host;
    }

    @Override // java.lang.Runnable
    public void run() {
        host.dispatch(ActionHost.getTarget(host), ActionHost.getPayload(this.host));
        ActionHost.finish(this.host);
    }
}
