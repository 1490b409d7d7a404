/*
 * Response mapper that takes the auth parameter string from the previous step and returns the
 * service's DKD certificate fetch result for the stored auth type.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.service.KPPService;

public class SuccessAuthCallback implements ResponseMapper {
    public final KPPService service;
    public final AuthType authType;

    public SuccessAuthCallback(KPPService service, AuthType authType) {
        this.service = service;
        this.authType = authType;
    }

    @Override // com.fennetix.ResponseMapper
    public Object onSuccess(Object result) throws Exception {
        // The incoming result must be a String; otherwise the cast throws.
        String authParams = (String) result;
        return KPPService.fetchDkdCert(service, authParams, this.authType);
    }
}
