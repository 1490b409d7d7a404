/*
 * Converts a BindingResult into ResultCallback's code, data and message.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.BindingResult;

public class BindingResultAdapter implements IAuthenticatorCallback<BindingResult> {

    public final ResultCallback callback;

    public BindingResultAdapter(LocalUAuthApiImpl localUAuthApi, final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(BindingResult result) {
        // Data is forwarded only for code 0; any other code, such as -65526 for an unknown type,
        // arrives as (code, null, message).
        if (result.getErrorCode() == 0) {
            this.callback.onResult(
                    result.getErrorCode(),
                    result.getSerializedParameters(),
                    result.getErrorMsg()
            );
        } else {
            this.callback.onResult(
                    result.getErrorCode(),
                    null,
                    result.getErrorMsg()
            );
        }
    }
}
