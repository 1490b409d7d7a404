/*
 * Binder stub for IGetCccPairingPasswordCallback that relays the pairing password on success, and
 * the KPPException on failure, to a client GetCccPairingPasswordCallback.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GetCccPairingPasswordCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class GetCccPairingPasswordCallbackAdapter extends IGetCccPairingPasswordCallback.Stub {

    public final GetCccPairingPasswordCallback callback;

    public GetCccPairingPasswordCallbackAdapter(KPPManager kppManager, GetCccPairingPasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(String s) {
        // The password string is handed over exactly as received.
        callback.onSuccess(s);
    }

}
