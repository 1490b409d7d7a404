/*
 * Success step that records a finished binding. It copies the service's userId and mobile into the
 * BindingSession as bind key and value, marks the session bound, then notifies the bind listener
 * if one is set.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.service.KPPService;

public class ServiceSuccessHandler implements SuccessHandler {

    public final KPPService kppService;

    public ServiceSuccessHandler(KPPService kppService) {
        this.kppService = kppService;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        BindingSession bleManager = this.kppService.bleManager;
        String bindKey = this.kppService.userId;
        String bindValue = this.kppService.mobile;
        bleManager.bound = true;
        bleManager.bindKey = bindKey;
        bleManager.bindValue = bindValue;
        BindListener listener = bleManager.bindListener;
        if (listener != null) {
            try {
                // A RemoteException from the listener is swallowed, so the step still returns
                // null.
                listener.onBound(bindKey, bindValue);
            } catch (RemoteException ignored) {
            }
        }
        return null;
    }
}
