/*
 * Turns a uauth result into a share-signing outcome for the ShareCallback. Code 0 adds the
 * service's user id and owner id, as userId and deviceId, to the returned key info JSON and
 * reports it as success. Any other code, and any exception, reports KPPException 4003001.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.uauth.ResultCallback;

import org.json.JSONObject;

public class ShareAuthCallback implements ResultCallback {
    public final ShareCallback callback;
    public final KPPService kppService;

    public ShareAuthCallback(KPPService kppService, ShareCallback wc) {
        this.kppService = kppService;
        this.callback = wc;
    }

    @Override
    public void onResult(int resultCode, String addKeyInfo, String permitInfo) {
        try {
            if (resultCode == 0) {
                JSONObject jsonObject = new JSONObject(addKeyInfo);
                jsonObject.put("userId", KPPService.getUserId(kppService));
                jsonObject.put("deviceId", KPPService.getOwnerId(kppService));

                kppService.logger.logInfoMessage(KPPService.LOG_TAG, "In share, device id is: " + KPPService.getOwnerId(kppService));
                callback.signSuccess(String.valueOf(jsonObject));
            } else {
                // authenticate failed.
                callback.signFailure(new KPPException(4003001, "uauth error: 0x%x " + resultCode));
                // The messages are built by concatenation, so the result code appears in decimal
                // after the literal text.
                kppService.logger.logErrorMessage(KPPService.LOG_TAG, "authenticate failed: 0x%x" + resultCode);
            }
        } catch (Exception e) {
            // Reached when the key info is not valid JSON or a callback call throws, including a
            // RemoteException from the failure report above, so signFailure can be called twice; a
            // RemoteException here is ignored.
            kppService.logger.logErrorMessage(KPPService.LOG_TAG, "Generate share request fail" + e.getMessage());
            try {
                callback.signFailure(new KPPException(4003001, "uauth error: 0x%x " + resultCode));
            } catch (RemoteException ex) {
            }
        }
    }
}
