package com.fennetix;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

/**
 * Binds KPPService for the Xiaomi wake-up service; the bound service goes to the callback.
 */
public class ServiceConnector implements ResultAction<KppService> {
    public final XiaomiWakeUpService service;

    public ServiceConnector(XiaomiWakeUpService service) {
        this.service = service;
    }

    @Override
    public void execute(ResultCallback<KppService> callback) {
        // The callback goes to the bind directly, without a wrapper that clears binding state
        // first.
        XiaomiWakeUpService.bindKppService(service, callback);
    }
}
