package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * A list the key server answered, or why it did not.
 */
public interface ListCallback {
    /**
     * The value is untyped here, so receivers must check what it holds.
     */
    void onSuccess(Object value);

    void onFailure(KPPException e);
}
