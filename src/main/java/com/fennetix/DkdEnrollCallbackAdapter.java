/*
 * Takes the app's root CA and enroll results in SDK form and sends them back to the service
 * through the DkdCallback binder. DkdService.sendRequest creates one for each request and hands it
 * to the app's DKDInterface.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.RootCACallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Forwards root CA and enroll results over binder to the DkdCallback. A RemoteException is
 * dropped, so that result is lost without an error. Failures send only the code and description.
 */
public class DkdEnrollCallbackAdapter extends RootCACallback {

    public final DkdCallback callback;

    public DkdEnrollCallbackAdapter(DkdService dkdService, DkdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetRootCASuccess(String[] rootCA) {
        try {
            // The whole array goes in one call, so an empty array is delivered as an empty
            // success.
            callback.onGetRootCASuccess(rootCA);
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onGetRootCAFailure(KPPException kppException) {
        try {
            // The exception is flattened into its two fields, so the binder call carries only an
            // int and a string.
            callback.onGetRootCAFailure(kppException.getCode(), kppException.getDescription());
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onEnrollSuccess(String rootCA) {
        try {
            callback.onEnrollSuccess(rootCA);
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onEnrollFailure(KPPException kppException) {
        try {
            callback.onEnrollFailure(kppException.getCode(), kppException.getDescription());
        } catch (RemoteException e) {
            // ignore
        }
    }
}
