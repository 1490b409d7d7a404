package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Outcome of running the key server's commands on the NFC card: the card is bound, or binding
 * failed.
 */
public class CardReadResultHandler implements ResultCallback<List<String>> {
    public final NfcReader reader;

    public CardReadResultHandler(NfcReader reader) {
        this.reader = reader;
    }

    @Override
    public void onSuccess(List<String> results) {
        // The listener must be a BindCardFailureRelay or the cast throws. The command results are
        // not passed on.
        KPPManager.getNfcBindCardImpl(((BindCardFailureRelay) reader.mNfcListener).kppManager).onBindCardSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        // A KPPException keeps its code; any other error becomes 12001004.
        KPPManager.getNfcBindCardImpl(((BindCardFailureRelay) reader.mNfcListener).kppManager)
                .onBindCardFailure(e instanceof KPPException ? (KPPException) e : new KPPException(12001004, "NFC read fail!"));
    }
}
