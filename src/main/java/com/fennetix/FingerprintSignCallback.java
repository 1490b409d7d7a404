/*
 * Receives the result of signing with BizKey and turns it into a BindingResult for the
 * authenticator owner's callback. A nonzero error code is logged and passed on as a failed result,
 * and code 25 is also reported to the owner's state callback first. On success the signature is
 * attached to the binding parameters given at construction, and those parameters go back in the
 * result. A missing signature becomes error -65529.
 */
package com.fennetix;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.BindingParameters;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.ISignatureResult;

public class FingerprintSignCallback implements SoterResultListener {

    public final LegacySecureFingerprintAuthenticator owner;
    public final BindingParameters bindingParameters;

    public FingerprintSignCallback(LegacySecureFingerprintAuthenticator authenticator, BindingParameters parameters) {
        this.owner = authenticator;
        this.bindingParameters = parameters;
    }

    @Override
    public void onResult(BaseResult result) {
        // The cast assumes this listener only ever receives a SignatureResponse; any other result
        // type throws ClassCastException.
        SignatureResponse signatureResult = (SignatureResponse) result;
        if (signatureResult.errorCode != 0) {
            Logger.error("LegacySecureFingerprintAuthenticator",
                    StringHelper.newStringBuilder("sign with BizKey failed with ").append(signatureResult.errorCode).toString());
            // Code 25 is the only error also sent to the state callback, and that happens before
            // the binding result goes out.
            if (signatureResult.errorCode == 25) {
                owner.stateCallback.onFingerprintAuthenticationError(signatureResult.errorCode, signatureResult.errorMessage);
            }
            owner.callback.onResult(
                    new BindingResult(signatureResult.errorCode, signatureResult.errorMessage));
        } else {
            ISignatureResult signature = signatureResult.signatureResult;
            if (signature == null) {
                Logger.error("LegacySecureFingerprintAuthenticator", "Failed to sign with BizKey");
                owner.callback.onResult(new BindingResult(-65529, "Empty signing result"));
            } else {
                // The parameters are changed in place, so the result carries the same object that
                // was passed to the constructor.
                bindingParameters.setSignatureResult(signature);
                owner.callback.onResult(new BindingResult(bindingParameters));
            }
        }
    }

}
