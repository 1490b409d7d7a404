package com.fennetix;

import com.fennetix.kppnfc.applet.KppApplet;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Receives the service's signature of a reader nonce for the applet, which waits on the result.
 */
public class SignCallback extends PackDataCallback.Stub {
    public final byte[][] signResult;
    public final BlockingResult result;

    public SignCallback(KppApplet applet, byte[][] signResult, BlockingResult result) {
        this.signResult = signResult;
        this.result = result;
    }

    @Override
    public void onSuccess(byte[] data) {
        // The data goes into the shared array before the waiter is released, so the waiter sees it
        // on waking.
        signResult[0] = data;
        result.setValue(Boolean.TRUE);
    }

    @Override
    public void onFailure(KPPException exception) {
        // On failure signResult[0] is left as it was.
        result.setException(exception);
    }
}
