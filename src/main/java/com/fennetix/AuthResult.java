package com.fennetix;

import com.fennetix.uauth.model.UAuthResult;

/**
 * Outcome of a key-store operation: 0 is success, and the codes of the key stores (1 no key
 * name, 2 not supported, 3 no app key, 5 generation failed, 6 removal failed) are kept as given.
 */
public class AuthResult extends UAuthResult {
    /**
     * Code only, as used for success (0) where no message is needed.
     */
    public AuthResult(int errCode) {
        super(errCode);
    }

    public AuthResult(int errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
