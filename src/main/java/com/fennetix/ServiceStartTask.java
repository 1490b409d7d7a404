/*
 * ResultAction that marks the service as not auth ready, passes 15001001 to passThroughInt, then
 * reports success with no value.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

public class ServiceStartTask implements ResultAction<Void> {

    public final KPPService service;

    public ServiceStartTask(KPPService service) {
        this.service = service;
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        KPPService.setAuthReady(service, false);
        KPPService.passThroughInt(service, 15001001);
        // Success is reported only after both service calls; if either throws, execute throws and
        // no callback runs.
        callback.onSuccess(null);
    }

}
