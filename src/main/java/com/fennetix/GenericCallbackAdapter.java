/*
 * Binder stub for IGenericCallback that passes each success, and each failure with its
 * KPPException, straight to a client GenericCallback, keeping no other state.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class GenericCallbackAdapter extends IGenericCallback.Stub {

    public final GenericCallback callback;

    public GenericCallbackAdapter(KPPManager kppManager, GenericCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

}
