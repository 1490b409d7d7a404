package com.fennetix;

/**
 * Fails at once with the exception given at construction.
 */
public class ExceptionSupplier implements ResultAction {
    public final Exception error;

    public ExceptionSupplier(Exception error) {
        this.error = error;
    }

    /**
     * Never calls onSuccess; every execute passes on the same exception object.
     */
    @Override
    public void execute(ResultCallback callback) {
        callback.onFailure(this.error);
    }
}
