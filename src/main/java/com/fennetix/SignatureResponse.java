/*
 * Result wrapper for an ISignatureResult; the constructors fill BaseResult with a code plus either
 * a text message and null result, or empty text and an optional result.
 */
package com.fennetix;

import com.fennetix.uauth.model.ISignatureResult;

public class SignatureResponse extends BaseResult<ISignatureResult> {
    public SignatureResponse() {
    }

    public SignatureResponse(int resultCode, String text) {
        super(resultCode, text, null);
    }

    public SignatureResponse(int resultCode, ISignatureResult iSignatureResult) {
        super(resultCode, "", iSignatureResult);
    }

    public SignatureResponse(int resultCode) {
        super(resultCode, "", null);
    }
}
