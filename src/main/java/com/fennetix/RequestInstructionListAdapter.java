/*
 * Binder stub that passes the outcome of an instruction-list request straight to the app callback.
 * `onSuccess` and `onFailure` call the same-named methods, with the exception forwarded unchanged.
 * The `KPPManager` argument is unused, and no logging or translation is added.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.RequestInstructionListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class RequestInstructionListAdapter extends RemoteApi.RemoteCallbackStub {
    public final RequestInstructionListCallback callback;

    public RequestInstructionListAdapter(KPPManager kPPManager, RequestInstructionListCallback requestInstructionListCallback) {
        this.callback = requestInstructionListCallback;
    }

    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }

    public void onFailure(KPPException kppException) throws RemoteException {
        callback.onFailure(kppException);
    }
}
