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
        KPPService service = this.kppService;
        BindingSession bleManager = service.bleManager;
        String bindKey = service.userId;
        String bindValue = this.kppService.mobile;
        bleManager.bound = true;
        bleManager.bindKey = bindKey;
        bleManager.bindValue = bindValue;
        BindListener listener = bleManager.bindListener;
        if (listener != null) {
            try {
                listener.onBound(bindKey, bindValue);
            } catch (RemoteException ignored) {
            }
        }
        return null;
    }
}
