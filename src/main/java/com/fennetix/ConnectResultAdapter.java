package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Runs on a bound service: brings it back to where the app left it (SDK init with the stored
 * properties, auto login, BLE init), then hands the service to the callback. Any step's failure
 * goes to the callback instead.
 */
public class ConnectResultAdapter implements SuccessHandler<KppService, Void> {
    public final KPPManager manager;
    public final ResultCallback callback;

    public ConnectResultAdapter(KPPManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Void onSuccess(final KppService service) {
        if (service == null) {
            callback.onFailure(new KPPException(1001001, "Sdk not init"));
            return null;
        }
        KPPManager.autoInitSdk(manager, service, true, new Step(service, 0));
        return null;
    }

    /** One recovery step; on success it starts the next one. */
    public class Step implements ResultCallback<Void> {
        public final KppService service;
        public final int index;

        public Step(KppService service, int index) {
            this.service = service;
            this.index = index;
        }

        @Override
        public void onSuccess(Void payload) {
            if (index == 0) {
                KPPManager.autoLogin(manager, service, new Step(service, 1));
            } else if (index == 1) {
                KPPManager.initBle(manager, service, new Step(service, 2));
            } else {
                callback.onSuccess(service);
            }
        }

        @Override
        public void onFailure(Exception e) {
            callback.onFailure(e);
        }
    }
}
