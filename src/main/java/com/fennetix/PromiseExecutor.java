package com.fennetix;

/**
 * Runs an initialisation step as a promise's action.
 */
public class PromiseExecutor implements ResultAction<Void> {
    public final InitializationStep step;

    public PromiseExecutor(InitializationStep step) {
        this.step = step;
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        // If init throws, onSuccess is never called and the exception leaves execute.
        step.init();
        callback.onSuccess(null);
    }
}
