/*
 * Binder stub that forwards each calibration event it receives (start of a step, success of a
 * step, overall success and failure) unchanged to a local CalibrationCallback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.CalibrationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CalibrationCallbackStub extends com.fennetix.CalibrationCallback.Stub {
    public final CalibrationCallback callback;

    public CalibrationCallbackStub(KPPManager manager, CalibrationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAllSuccess() throws RemoteException {
        callback.onAllSuccess();
    }

    @Override
    public void onStart(int step) throws RemoteException {
        callback.onStart(step);
    }

    @Override
    public void onSuccess(int step) throws RemoteException {
        callback.onSuccess(step);
    }

    /**
     * The KPPException is passed on as received; an exception thrown by the callback propagates
     * out of this binder method.
     */
    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }
}
