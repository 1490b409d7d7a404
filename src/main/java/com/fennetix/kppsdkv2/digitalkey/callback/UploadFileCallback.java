/*
 * Reports the result of a file upload: a bare success, or failure with a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class UploadFileCallback {

    public abstract void onFailure(KPPException e);

    public abstract void onSuccess();

}
