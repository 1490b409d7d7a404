/*
 * Receives the result of signing an NFC challenge. On success it builds an SK end packet from the
 * signature hex and passes it to the pack-data callback; a nonzero return code or a failure while
 * building the packet is reported as KPPException 5003001.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.uauth.ResultCallback;

public class NfcSignCallback implements ResultCallback {

    public final KppRemoteBinder owner;
    public final PackDataCallback callback;

    public NfcSignCallback(KppRemoteBinder owner, PackDataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int returnCode, String signDataHex, String message) {
        try {
            // Only return code 0 counts as success; every other code gets the same failure code
            // and message.
            if (returnCode == 0) {
                owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "signNfcChallengeData success: " + signDataHex);
                try {
                    byte[] packData = SecureSessionManager.buildSkEndPack(signDataHex);
                    callback.onSuccess(packData);
                } catch (Exception e) {
                    owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "generateSkEndRequestPack fail: " + e.getMessage());
                    callback.onFailure(new KPPException(5003001, "sign failed!"));
                }
            } else {
                owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "signNfcChallengeData fail: " + returnCode + ", " + message);
                callback.onFailure(new KPPException(5003001, "sign failed!"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "generateSkEndReq fail: " + e.getMessage());
        }
    }
}
