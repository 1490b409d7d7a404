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
        // A null service is reported with the same code as an uninitialised SDK, and no restore
        // step runs.
        if (service == null) {
            callback.onFailure(new KPPException(1001001, "Sdk not init"));
            return null;
        }
        // The LoginContext carries this adapter on, so later steps can still reach the callback.
        KPPManager.autoInitSdk(manager, service, true, new LoginContext(this, service));
        return null;
    }
}
