/*
 * Bridges NfcGetCommandCallback to a Promise: the command list resolves the promise and a
 * KPPException rejects it. Both outcomes are logged at error level.
 */
package com.fennetix;

import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.callback.NfcGetCommandCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

import java.util.List;

public class NfcGetCommandAdapter extends NfcGetCommandCallback {

    public final Promise promise;

    public NfcGetCommandAdapter(NfcReader service, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onGetCommandSuccess(List<String> commandList) {
        Log.e(NfcReader.TAG, "onGetCommandSuccess commandList: " + commandList);
        promise.resolve(commandList);
    }

    @Override
    public void onGetCommandFailure(KPPException exception) {
        Log.e(NfcReader.TAG, "onGetCommandFailure exception: " + exception);
        promise.reject(exception);
    }
}
