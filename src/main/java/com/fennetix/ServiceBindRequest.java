package com.fennetix;

import com.fennetix.kppsdkv2.service.BleWakeUpService;

/**
 * Binds KPPService for the wake service; the bound service (or the bind's failure or timeout) goes
 * to the callback once the wake service has cleared its binding state.
 */
public class ServiceBindRequest implements ResultAction<KppService> {
    public final BleWakeUpService service;

    public ServiceBindRequest(BleWakeUpService service) {
        this.service = service;
    }

    @Override
    public void execute(ResultCallback<KppService> callback) {
        // The wrapper holds this request and the callback, so it can clear the wake service's
        // binding state before passing on the result.
        service.bindKppService(new WakeUpPendingResponse(this, callback));
    }
}
