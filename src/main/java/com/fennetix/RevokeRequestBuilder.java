/*
 * Receives the uauth result for a revoke request and reports it to an IDkRevokeReqCallback: on
 * success it adds userId and deviceId from KPPService to the returned JSON, otherwise it reports
 * error 5003001.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

import org.json.JSONObject;

public class RevokeRequestBuilder implements com.fennetix.uauth.ResultCallback {
    public final KPPService self;
    public final IDkRevokeReqCallback callback;

    @Override
    public void onResult(int resultCode, String jsonData, String msg) {
        try {
            if (resultCode == 0) {
                JSONObject json = new JSONObject(jsonData);
                json.put("userId", KPPService.getUserId(this.self));
                json.put("deviceId", KPPService.getOwnerId(this.self));
                this.callback.onRevokeSuccess(String.valueOf(json));
                return;
            }
            // %x prints the code in hex, so 255 is logged as 0xff.
            this.self.logger.logErrorMessage(KPPService.LOG_TAG, String.format("Generate revoke request, uauth fail: 0x%x", new Object[]{Integer.valueOf(resultCode)}));
            this.callback.onRevokeFailure(new KPPException(5003001, "revoke failed!"));
        } catch (Exception e) {
            // A JSON parse error or a RemoteException from either callback call ends here and is
            // reported as 5003001; a RemoteException during that report is dropped.
            try {
                this.callback.onRevokeFailure(new KPPException(5003001, "revoke failed!"));
            } catch (RemoteException e2) {
            }
        }
    }

    public RevokeRequestBuilder(KPPService service, String scheme, IDkRevokeReqCallback dkRevokeReqCallback) {
        this.self = service;
        this.callback = dkRevokeReqCallback;
    }
}
