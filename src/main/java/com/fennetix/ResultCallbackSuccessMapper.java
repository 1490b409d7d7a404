/*
 * Works as a ResponseMapper step that hands the success value to a ResultCallback; because it
 * returns null, the next step in the chain gets null instead of the original result.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Passes the result to resultCallback and yields null. The promise argument is not kept.
 */
public class ResultCallbackSuccessMapper implements ResponseMapper {
    public final ResultCallback resultCallback;

    public ResultCallbackSuccessMapper(Promise promise, ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override // com.fennetix.ResponseMapper
    public Object onSuccess(Object result) throws Exception {
        this.resultCallback.onSuccess(result);
        return null;
    }
}
