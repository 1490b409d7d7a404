/*
 * Completes each callback immediately and synchronously with the value supplied at construction.
 */
package com.fennetix;

public class ConstantResultTask implements ResultAction {
    public final Object value;

    public ConstantResultTask(Object value) {
        this.value = value;
    }

    @Override
    public void execute(ResultCallback callback) {
        callback.onSuccess(this.value);
    }
}
