/*
 * Adapts a ResultCallback to a ChangePassWordCallback: result type 0 means success, and any other
 * type reports failure with the result string.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.ChangePassWordCallback;
import com.fennetix.uauth.ResultCallback;

public class ChangePassWordAdapter implements ResultCallback {
    public final ChangePassWordCallback callback;

    public ChangePassWordAdapter(AuthContext authContext, ChangePassWordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int type, String deviceId, String result) {
        if (type == 0) {
            callback.onChangePassWordSuccess();
        } else {
            callback.onChangePassWordFailure(result);
        }
    }
}
