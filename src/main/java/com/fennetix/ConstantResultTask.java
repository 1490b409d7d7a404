package com.fennetix;

/**
 * Completes at once with the fixed value given at construction.
 */
public class ConstantResultTask implements ResultAction {
    public final Object value;

    public ConstantResultTask(Object obj) {
        this.value = obj;
    }

    @Override
    public void execute(ResultCallback callback) {
        callback.onSuccess(this.value);
    }
}
