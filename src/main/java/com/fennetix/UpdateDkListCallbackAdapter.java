/*
 * Binder stub for UpdateCallback that relays update success as onUpdateListSuccess, and update
 * failure with its KPPException as onUpdateListFailure, to a client KPPUpdateDkListCallback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPUpdateDkListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class UpdateDkListCallbackAdapter extends UpdateCallback.Stub {

    /**
     * The only state kept, so one adapter can relay any number of update outcomes.
     */
    public final KPPUpdateDkListCallback callback;

    public UpdateDkListCallbackAdapter(KPPManager kppManager, KPPUpdateDkListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        callback.onUpdateListSuccess();
    }

    @Override
    public void onUpdateFailure(KPPException e) throws RemoteException {
        callback.onUpdateListFailure(e);
    }

}
