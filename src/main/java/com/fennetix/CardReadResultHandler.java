package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * End of binding a card: the manager's NFC bind-card handler hears of the success, or of the
 * failure (a network or card error is passed on as it is, anything else as a read failure).
 */
public class CardReadResultHandler implements ResultCallback<Object> {
    public final NfcReader reader;

    public CardReadResultHandler(NfcReader reader) {
        this.reader = reader;
    }

    @Override
    public void onSuccess(Object payload) {
        KPPManager.getNfcBindCardImpl(((BindCardFailureRelay) NfcReader.getListener(reader)).kppManager).onBindCardSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        ((BindCardFailureRelay) NfcReader.getListener(reader)).notifyBindCardFailure(
                e instanceof KPPException ? (KPPException) e : new KPPException(12001004, "NFC read fail!"));
    }
}
