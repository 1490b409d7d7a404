/*
 * Relays the result of an automatic login started by the wake-up service to a result callback.
 * Success is logged at debug level and reported with a null value. Failure is logged and reported
 * as a `KPPException` built from the given code and message. The service argument is not kept.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

public class LoginCallback extends ILoginSdkCallback.AutoLoginStub {
    public final ResultCallback callback;

    public LoginCallback(XiaomiWakeUpService service, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        AppLogger.logDebug("XiaomiWakeUpService", "Auto login success");
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(int errorCode, String errMsg) throws RemoteException {
        AppLogger.logError("XiaomiWakeUpService", "Auto login failed: " + errMsg);
        callback.onFailure(new KPPException(errorCode, errMsg));
    }
}
