/*
 * Success step that resolves the operation's promise with the answer unchanged, whatever its type,
 * and returns null, so the next step gets nothing from here.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * A plain operation's answer settles its promise.
 */
public class PlainOperateSuccessHandler implements SuccessHandler {
    public final SecureSessionManager manager;
    public final Promise promise;

    public PlainOperateSuccessHandler(SecureSessionManager manager, Promise promise) {
        this.manager = manager;
        this.promise = promise;
    }

    @Override
    public Object onSuccess(Object value) {
        promise.resolve(value);
        return null;
    }
}
