/*
 * Wraps a mapper that returns a promise, chains that promise onward with a step callback built
 * from this object and the input value, and sends any failure to resultPromise instead of throwing
 * it.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class ChainedPromiseCallback<T, R> implements ResponseMapper<T, Promise<R>> {

    public final ResponseMapper<T, Promise<R>> delegate;
    public final Promise<R> resultPromise;
    public final Promise[] promises;
    public final FailureHandler executor;

    public ChainedPromiseCallback(
            ResponseMapper<T, Promise<R>> delegate,
            Promise<R> resultPromise,
            Promise[] promises,
            FailureHandler executor) {
        this.delegate = delegate;
        this.resultPromise = resultPromise;
        this.promises = promises;
        this.executor = executor;
    }

    @Override
    public Promise<R> onSuccess(final T value) throws Exception {
        try {
            Promise<R> promise = this.delegate.onSuccess(value);
            return promise.chain(false, new ChainedStepCallback(this, this, value), this.executor);
        } catch (Exception e) {
            resultPromise.reject(e);
            // The catch covers both the delegate call and the chain call, and the error reaches
            // callers only through resultPromise.
            return null;
        }
    }
}
