/*
 * Turns the outcome of a fingerprint-backed signing into an AuthenticateResult for the caller. A
 * nonzero errorCode or a missing signatureResult is reported as failure to both the result
 * callback and the state callback. Otherwise the signature fields are copied into the
 * AuthenticateParameters given at construction, and that object is returned through the result
 * callback.
 */
package com.fennetix;

import com.fennetix.uauth.UAuthApi;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateParameters;
import com.fennetix.uauth.model.AuthenticateResult;

public class LegacyFingerprintSignCallback implements SoterResultListener {

  public final IAuthenticatorCallback callback;
  public final UAuthApi.IAuthenticatorStateCallback stateCallback;
  public final AuthenticateParameters parameters;

  public LegacyFingerprintSignCallback(
      BiometricAuthenticator authenticator,
      final IAuthenticatorCallback callback,
      final UAuthApi.IAuthenticatorStateCallback stateCallback,
      final AuthenticateParameters parameters) {
    this.callback = callback;
    this.stateCallback = stateCallback;
    this.parameters = parameters;
  }

  @Override
  public void onResult(final BaseResult result) {

    // The result is cast without a check, so any BaseResult other than a SignatureResponse throws
    // ClassCastException.
    SignatureResponse signature = (SignatureResponse) result;

    // On error the result callback gets code 101, while the state callback gets the response's own
    // code and message.
    if (signature.errorCode != 0) {
      Logger.e("LegacySecureFingerprintAuthenticator",
          "sign with BizKey failed with " + signature.errorCode);
      callback.onResult(new AuthenticateResult(101));
      stateCallback.onFingerprintAuthenticationError(signature.errorCode, signature.errorMessage);
    } else {
      // A zero error code with no result still counts as failure, reported as -65529 to both
      // callbacks.
      if (signature.signatureResult == null) {
        Logger.e("LegacySecureFingerprintAuthenticator", "Failed to sign with BizKey");
        callback.onResult(new AuthenticateResult(-65529, "Empty signing result"));
        stateCallback.onFingerprintAuthenticationError(-65529, null);
      } else {
        // The parameters object passed at construction is filled in through its setters, so the
        // caller's instance carries the signature afterward.
        parameters.setData(signature.signatureResult.getData());
        parameters.setSigningParameters(signature.signatureResult.getSigningParameters());
        parameters.setSignature(signature.signatureResult.getSignature());
        parameters.setSigningKeyName(signature.signatureResult.getSigningKeyName());
        parameters.setAttestablePubKeyModel(signature.signatureResult.getAttestablePubKeyModel());

        callback.onResult(new AuthenticateResult(parameters));
      }
    }
  }
}
