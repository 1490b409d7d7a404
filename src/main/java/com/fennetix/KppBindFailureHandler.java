/*
 * Handles a failed bind of the KPP service by logging it and reporting a KPPException to the init
 * callback.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPSdkInitCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class KppBindFailureHandler implements FailureHandler {
    public final KPPManager manager;
    public final KPPSdkInitCallback callback;

    public KppBindFailureHandler(KPPManager manager, KPPSdkInitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object onFailure(Exception exception) throws Exception {
        manager.logImpl.logErrorMessage(KPPManager.TAG,
                "bind kpp service fail ", exception);
        // Callers always receive a KPPException: one already of that type is passed through, and
        // any other exception is replaced by code 515 with a fixed message.
        if (exception instanceof KPPException) {
            callback.onKppSdkInitFailure((KPPException) exception);
        } else {
            callback.onKppSdkInitFailure(new KPPException(515, "bind kpp service fail"));
        }
        // Always returns null after reporting the failure.
        return null;
    }
}
