package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.RootCACallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Forwards root CA and enroll results over binder to the DkdCallback. A RemoteException is
 * dropped, so that result is lost without an error. Failures send only the code and description.
 */
public class RootCACallbackAdapter2 extends RootCACallback {

    public final DkdCallback callback;

    public RootCACallbackAdapter2(DkdService dkdService, DkdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetRootCASuccess(String[] rootCA) {
        try {
            callback.onRootCAReceived(rootCA);
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onGetRootCAFailure(KPPException kppException) {
        try {
            callback.onRootCAError(kppException.getCode(), kppException.getDescription());
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onEnrollSuccess(String rootCA) {
        try {
            callback.onEnrolled(rootCA);
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onEnrollFailure(KPPException kppException) {
        try {
            callback.onEnrollError(kppException.getCode(), kppException.getDescription());
        } catch (RemoteException e) {
            // ignore
        }
    }
}
