/*
 * Logs the rebind, then feeds the new service into a ConnectResultAdapter whose callback only logs
 * whether recovery succeeded; no outcome reaches the app.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

/**
 * After a rebind, recovers the new service the same way as after a disconnect.
 */
public class RebindSuccessHandler implements SuccessHandler<KppService, Void> {
    public final KPPManager manager;

    public RebindSuccessHandler(KPPManager manager) {
        this.manager = manager;
    }

    @Override
    public Void onSuccess(KppService service) {
        manager.logImpl.logInfoMessage(KPPManager.TAG, "Rebind kpp service success");
        // The adapter is built and run in one go, and its onSuccess result is returned directly as
        // this step's Void value.
        return new ConnectResultAdapter(manager, new ResultCallback<KppService>() {
            @Override
            public void onFailure(Exception e) {
                manager.logImpl.logErrorMessage(KPPManager.TAG, "recover sdk fail: ", e);
            }

            @Override
            public void onSuccess(KppService payload) {
                manager.logImpl.logInfoMessage(KPPManager.TAG, "recover sdk success");
            }
        }).onSuccess(service);
    }
}
