/*
 * Forwards the service's wear-pass check to the app's WearPassCheckCallback. onCheck passes the
 * boolean to onSuccess, and onFailure passes the exception on unchanged. The callback, set at
 * construction, is the only state.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.WearPassCheckCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Hands the wear-pass check, or its failure, to the app's callback.
 */
public class WearPassCheckCallbackAdapter extends CarKeyCallback.WearPassCheckCallbackStub {
    public final WearPassCheckCallback callback;

    public WearPassCheckCallbackAdapter(KPPManager manager, WearPassCheckCallback callback) {
        this.callback = callback;
    }

    public void onCheck(boolean satisfied) {
        callback.onSuccess(satisfied);
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }
}
