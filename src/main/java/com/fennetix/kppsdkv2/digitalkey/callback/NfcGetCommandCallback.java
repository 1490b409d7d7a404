package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Commands that the server gives for writing a key to an NFC card.
 */
public abstract class NfcGetCommandCallback {
    /**
     * Each card command is one String entry in the list.
     */
    public abstract void onGetCommandSuccess(List<String> commandList);

    public abstract void onGetCommandFailure(KPPException e);
}
