/*
 * Turns DKD enrollment results into a Promise outcome. On success it installs the returned
 * certificate for the auth type and resolves the promise; on failure it rejects with the reported
 * code and description. Root CA results are ignored.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.promise.Promise;

public class ServiceAuthCallback extends DkdCallback.Stub {
    public final Promise promise;
    public final KPPService service;
    public final AuthType authType;

    public ServiceAuthCallback(KPPService service, AuthType authType, Promise promise) {
        this.service = service;
        this.authType = authType;
        this.promise = promise;
    }

    @Override // com.fennetix.DkdCallback
    public void onGetRootCASuccess(String[] values) {
    }

    @Override // com.fennetix.DkdCallback
    public void onEnrollSuccess(String dkdCert) {
        try {
            // If installation throws, the promise is rejected with that exception instead of being
            // resolved.
            KPPService.installDkdCert(this.service, dkdCert, this.authType);
            this.promise.resolve(null);
        } catch (KPPException e) {
            this.promise.reject(e);
        }
    }

    @Override // com.fennetix.DkdCallback
    public void onGetRootCAFailure(int code, String desc) {
    }

    @Override // com.fennetix.DkdCallback
    public void onEnrollFailure(int code, String desc) {
        // Before rejecting, passes false to the service's passThroughBool hook.
        KPPService.passThroughBool(this.service, false);
        this.promise.reject(new KPPException(code, desc));
    }
}
