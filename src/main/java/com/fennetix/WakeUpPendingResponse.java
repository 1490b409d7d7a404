/*
 * Result callback for a service bind request: on success or failure it cancels the bind timeout
 * and clears the service's binding flag, then passes the result on to the delegate.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.BleWakeUpService;

public class WakeUpPendingResponse implements ResultCallback {
    public final ServiceBindRequest owner;
    public final ResultCallback delegate;

    public WakeUpPendingResponse(ServiceBindRequest owner, ResultCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Exception e) {
        BleWakeUpService.cancelBindTimeout(this.owner.service);
        BleWakeUpService.setBinding(this.owner.service, false);
        this.delegate.onFailure(e);
    }

    @Override
    public void onSuccess(Object o) {
        // The cast runs first, so a result that is not a KppService throws before the timeout is
        // cancelled.
        KppService kppService = (KppService) o;
        BleWakeUpService.cancelBindTimeout(this.owner.service);
        BleWakeUpService.setBinding(this.owner.service, false);
        this.delegate.onSuccess(kppService);
    }
}
