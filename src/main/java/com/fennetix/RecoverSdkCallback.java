/*
 * Handles the result of a KPP SDK recovery by logging it through the manager reached from the
 * service connection. A failure is logged with its error; success data is cast to KppService, so
 * data of any other type throws ClassCastException.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

public class RecoverSdkCallback implements ResultCallback {

    public final KPPManager.KppServiceConnection managerHolder;

    public RecoverSdkCallback(KPPManager.KppServiceConnection managerHolder) {
        this.managerHolder = managerHolder;
    }

    @Override
    public void onFailure(Exception error) {
        this.managerHolder.manager.logImpl.logErrorMessage(KPPManager.TAG, "recover sdk fail: ", error);
    }

    @Override
    public void onSuccess(Object data) {
        KppService kppService = (KppService) data;
        this.managerHolder.manager.logImpl.logInfoMessage(KPPManager.TAG, "recover sdk success");
    }
}
