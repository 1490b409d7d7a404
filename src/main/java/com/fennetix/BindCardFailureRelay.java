/*
 * Forwards a bind-card failure exception to the bind-card implementation that the given KPPManager
 * holds when the failure arrives; it also serves as an NFC reader listener.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class BindCardFailureRelay implements NfcReader.NfcListener {
    public final KPPManager kppManager;

    public BindCardFailureRelay(KPPManager kppManager) {
        this.kppManager = kppManager;
    }

    public void notifyBindCardFailure(KPPException kppexc) {
        KPPManager.getNfcBindCardImpl(this.kppManager).onBindCardFailure(kppexc);
    }
}
