/*
 * Receives the outcome of two steps, one named SkBegin and one that builds the secure session,
 * each with its own success hook and a failure hook that takes a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class SecureSessionCallback {

    public abstract void buildToSkBeginFailure(KPPException exception);

    public abstract void buildToSkBeginSuccess();

    /**
     * 通知数据持有者建立会话失败
     *
     * @param exception 失败原因
     */
    public abstract void buildSecureSessionFailure(KPPException exception);

    /**
     * 会话建立成功
     */
    public abstract void buildSecureSessionSuccess();

}
