package com.fennetix;

import com.fennetix.promise.Promise;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the chunk step again and again from the index it is given, until a step ends the loop;
 * then the result promise resolves, and a failed step rejects it.
 */
public class ChunkSendLoop implements SuccessHandler<AtomicInteger, Promise> {
    public final ChunkRequest step;
    public final Promise result;
    public final Promise[] link;
    public final FailureHandler rejectHandler;

    public ChunkSendLoop(ChunkRequest step, Promise result, Promise[] link, FailureHandler rejectHandler) {
        this.step = step;
        this.result = result;
        this.link = link;
        this.rejectHandler = rejectHandler;
    }

    @Override
    public Promise onSuccess(AtomicInteger index) throws Exception {
        // A failed step goes to rejectHandler, which ends the loop.
        return step.onSuccess(index).then((SuccessHandler<StepResult<Void>, Object>) stepResult -> {
            // A present result ends the loop. An absent one runs the step again with the same
            // counter object, so progress kept in it carries over.
            if (stepResult.present) {
                result.resolve(stepResult.value);
            } else {
                onSuccess(index);
            }
            return null;
        }, rejectHandler);
    }
}
