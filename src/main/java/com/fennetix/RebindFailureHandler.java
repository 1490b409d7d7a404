/*
 * On a failed rebind of the KPP service, logs the error with the exception and then calls
 * KPPManager.rebindService again. It returns null, so the failure is not passed on.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

/**
 * Handles a failed rebind of the KPP service.
 */
public class RebindFailureHandler implements FailureHandler {
    public final KPPManager kppManager;

    public RebindFailureHandler(KPPManager kppManager) {
        this.kppManager = kppManager;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        kppManager.logImpl.logErrorMessage(KPPManager.TAG, "Rebind kpp service fail ", e);
        KPPManager.rebindService(kppManager);
        return null;
    }
}
