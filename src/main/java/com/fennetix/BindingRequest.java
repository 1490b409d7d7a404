package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;

/**
 * Result of creating the business key of a fingerprint binding: the key's public model on
 * success.
 */
public class BindingRequest extends BaseResult<Void> {
    public AttestablePubKeyModel businessKey;

    public BindingRequest(int errorCode, String errorMessage, AttestablePubKeyModel businessKey) {
        // No produced value; on failure businessKey is null and the error code is set.
        super(errorCode, errorMessage, null);
        this.businessKey = businessKey;
    }
}
