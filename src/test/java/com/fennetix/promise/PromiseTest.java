/*
 * Checks Promise's chaining and settling rules with a Recorder that logs successes as payloads and
 * failures as "fail:" plus the message, in one ordered list.
 */
package com.fennetix.promise;

import static org.junit.Assert.assertEquals;

import com.fennetix.ResultCallback;
import com.fennetix.SuccessHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PromiseTest {

    @SuppressWarnings("rawtypes")
    static class Recorder implements ResultCallback {
        final List<Object> events = new ArrayList<>();

        public void onFailure(Exception e) {
            events.add("fail:" + e.getMessage());
        }

        public void onSuccess(Object payload) {
            events.add(payload);
        }
    }

    @Test
    public void composedStepsSettleLaterAndFailuresSkipToTheHandler() {
        Promise<Integer> pending = new Promise<>();
        Recorder recorder = new Recorder();
        // Nothing runs until resolve. Then 1 becomes 2 through thenApply and "n=2" through the
        // composed promise, delivered to recorder before resolve returns.
        pending.thenApply(v -> v + 1)
                .thenCompose((SuccessHandler<Integer, Promise<Object>>) v -> Promise.fromValue((Object) ("n=" + v)))
                .addCallback(recorder);
        assertEquals(0, recorder.events.size());
        pending.resolve(1);
        assertEquals("n=2", recorder.events.get(0));

        Recorder failed = new Recorder();
        // A rejected start skips thenApply, so "never" is not produced and the failure reaches the
        // callback unchanged.
        Promise.fromError(new Exception("boom")).thenApply(v -> "never").addCallback(failed);
        assertEquals("fail:boom", failed.events.get(0));

        Recorder recovered = new Recorder();
        // catchError turns the failure into the value "ok".
        Promise.fromError(new Exception("x")).catchError(e -> "ok").addCallback(recovered);
        assertEquals("ok", recovered.events.get(0));
    }

    @Test
    public void composeWithAPromiseThatHasHandlersRejectsTheNextStep() {
        Promise<Object> taken = new Promise<>();
        taken.addCallback(new Recorder());
        Promise<Integer> pending = new Promise<>();
        Recorder recorder = new Recorder();
        // taken already has a callback, so returning it from thenCompose rejects the next step
        // instead.
        pending.thenCompose((SuccessHandler<Integer, Promise<Object>>) v -> taken).addCallback(recorder);
        pending.resolve(1);
        assertEquals("fail:Some handlers are already registered", recorder.events.get(0));
    }

    @Test
    public void onlyTheFirstSettleCountsAndActionPromisesRefuseResolve() {
        Promise<String> promise = new Promise<>();
        Recorder recorder = new Recorder();
        promise.addCallback(recorder);
        promise.resolve("a");
        // The late reject is ignored: only the first settle is delivered.
        promise.reject(new Exception("late"));
        assertEquals(1, recorder.events.size());
        Promise<Object> fixed = Promise.fromValue(null);
        try {
            // A promise made by fromValue refuses resolve with IllegalStateException, and the
            // first promise's record stays untouched.
            fixed.resolve("b");
            throw new AssertionError("resolved an action promise");
        } catch (IllegalStateException expected) {
            assertEquals(1, recorder.events.size());
        }
    }
}
