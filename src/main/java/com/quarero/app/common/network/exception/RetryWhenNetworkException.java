package com.quarero.app.common.network.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a request up to the given count, one second apart, while it fails for want of a network
 * (an I/O error, also when wrapped in a CommonException); any other error ends it at once.
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int count;

    public RetryWhenNetworkException(int count) {
        this.count = count;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // Each call to apply, and so each subscription, gets its own counter; the array lets the
        // lambda change it.
        int[] retries = {0};
        return errors.flatMap(e -> {
            // ExceptionFunc wraps an I/O error in a CommonException and keeps it as the cause, so
            // unwrap to see it.
            Throwable cause = e instanceof CommonException && e.getCause() != null ? e.getCause() : e;
            // With count 3, three retries run; the fourth I/O error is passed on.
            if (cause instanceof IOException && ++retries[0] <= count) {
                return Observable.timer(1, TimeUnit.SECONDS);
            }
            // Emitting the error stops the retries and delivers it downstream.
            return Observable.error(e);
        });
    }
}
