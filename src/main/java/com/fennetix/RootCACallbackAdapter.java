/*
 * Bridges SDK RootCACallback events to a binder-side DkdCallback, turning each KPPException into
 * its code and description for the remote call. A RemoteException from the remote side is caught
 * and ignored, so a dead callback does not break the SDK flow.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.RootCACallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class RootCACallbackAdapter extends RootCACallback {

    public final DkdCallback callback;

    public RootCACallbackAdapter(DkdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEnrollFailure(KPPException error) {
        try {
            // Only the code and description cross the binder; the exception's cause and stack
            // trace stay behind.
            this.callback.onEnrollFailure(error.getCode(), error.getDescription());
        } catch (RemoteException ex) {
        }
    }

    @Override
    public void onEnrollSuccess(String dkdRequest) {
        try {
            this.callback.onEnrollSuccess(dkdRequest);
        } catch (RemoteException ex) {
        }
    }

    @Override
    public void onGetRootCAFailure(KPPException error) {
        try {
            this.callback.onGetRootCAFailure(error.getCode(), error.getDescription());
        } catch (RemoteException ex) {
        }
    }

    @Override
    public void onGetRootCASuccess(String[] rootCAs) {
        try {
            this.callback.onGetRootCASuccess(rootCAs);
        } catch (RemoteException ex) {
        }
    }
}
