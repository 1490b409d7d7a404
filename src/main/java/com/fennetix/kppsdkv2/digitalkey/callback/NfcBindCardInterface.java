package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.Map;

/**
 * Events of writing a key to an NFC card; getNfcCommand asks the app for the card commands.
 */
public interface NfcBindCardInterface {
    void onStartSuccess();

    void onStartFailure(KPPException e);

    /**
     * The app fetches commands for param and answers through callback.
     */
    void getNfcCommand(Map<String, String> param, NfcGetCommandCallback callback);

    void onBindCardSuccess();

    void onBindCardFailure(KPPException e);
}
