/*
 * Implements a single-use promise chain. Each promise can register one pair of handlers, and
 * registering them creates the nextPromise that receives the handler's outcome. Both settling
 * (setResolved, setRejected) and registering handlers call runChain. runChain walks the links in a
 * loop, runs one handler per settled link, and writes its return value or thrown exception into
 * the next link, so handlers run on whichever thread completes the pair last. Promises built from
 * a ResultAction run it in the constructor and can be settled only through the callback it
 * receives. The no-argument constructor gives a promise settled by resolve or reject.
 */
package com.fennetix.promise;

import com.fennetix.AuthCallback;
import com.fennetix.ConstantResultTask;
import com.fennetix.ExceptionRethrower;
import com.fennetix.ExceptionSupplier;
import com.fennetix.FailureCallbackAdapter;
import com.fennetix.FailureHandler;
import com.fennetix.PassThroughCallback;
import com.fennetix.PassThroughSuccessHandler;
import com.fennetix.PromiseFailureAdapter;
import com.fennetix.ResultCallbackSuccessMapper;
import com.fennetix.PromiseSettlingCallback;
import com.fennetix.RethrowFailureHandler;
import com.fennetix.ResultAction;
import com.fennetix.ResultCallback;
import com.fennetix.SuccessCallbackAdapter;
import com.fennetix.SuccessHandler;

public class Promise<R> {
    /**
     * These handlers are used by thenApply, catchError, thenCompose and composeError to fill
     * whichever side the caller does not supply.
     */
    public static final SuccessHandler defaultSuccessHandler = new PassThroughCallback();
    public static final FailureHandler defaultFailureHandler = new RethrowFailureHandler();
    /**
     * True only for the no-argument constructor. resolve and reject throw IllegalStateException on
     * any other promise.
     */
    private final boolean resolvable;
    /**
     * Settling is accepted only from IDLE, so the first settle wins and later ones are ignored.
     * CHAIN marks a link whose handler a thread has already claimed.
     */
    private State state = State.IDLE;
    private Object value = null;
    private Exception error = null;
    private SuccessHandler<R, ?> successHandler;
    private FailureHandler<?> failureHandler;
    /**
     * Set by setHandlers. runChain nulls it once it has passed the result on, so a fired link no
     * longer references downstream promises.
     */
    public Promise nextPromise;
    /**
     * When true, the handler's return value is adopted through toPromise instead of becoming the
     * next link's value.
     */
    private boolean returnsPromise;

    public Promise() {
        this.resolvable = true;
    }

    public static <V> Promise<V> fromValue(V value) {
        return new Promise(new ConstantResultTask(value));
    }

    /**
     * An existing Promise is used as it is, a ResultAction runs in a new promise, and any other
     * object is wrapped by fromValue. Pass-through handlers then forward the outcome into clazz,
     * the promise the caller already holds. An adopted promise that already has handlers makes
     * setHandlers throw.
     */
    public static Promise toPromise(Object object, Promise clazz) {
        Promise workflowTask = (object instanceof Promise)
                ? (Promise) object
                : (
                        (object instanceof ResultAction)
                                ? new Promise((ResultAction) object)
                                : Promise.fromValue(object));
        workflowTask.setHandlers(false, new PassThroughSuccessHandler(), new ExceptionRethrower(), clazz);
        return workflowTask;
    }

    private enum State {
        IDLE,
        RESOLVED,
        REJECTED,
        CHAIN;
    }

    /**
     * The action runs synchronously. An exception from execute rejects the promise, unless the
     * callback already settled it, in which case the rejection is ignored.
     */
    public Promise(ResultAction<R> action) {
        resolvable = false;
        try {
            action.execute(new PromiseSettlingCallback(this));
        } catch (Exception e) {
            setRejected(e);
        }
    }

    public static <V> Promise<V> fromError(Exception error) {
        return new Promise(new ExceptionSupplier(error));
    }

    /**
     * The argument is ignored. This creates a non-resolvable IDLE promise used as a chain target,
     * which runChain settles by writing its fields directly.
     */
    public Promise(Promise<?> promise) {
        resolvable = false;
    }

    /**
     * The state changes under the lock, but runChain runs after the lock is released, so handlers
     * never run while this monitor is held.
     */
    public void setResolved(R result) {
        synchronized (this) {
            switch (state) {
                case IDLE:
                    value = result;
                    state = State.RESOLVED;
                    break;
                default:
                    return;
            }
        }
        runChain(this);
    }

    /**
     * Mirrors setResolved: only an IDLE promise records the error, and runChain then hands it to a
     * registered failure handler.
     */
    public void setRejected(Exception error) {
        synchronized (this) {
            switch (state) {
                case IDLE:
                    this.error = error;
                    state = State.REJECTED;
                    break;
                default:
                    return;

            }
        }
        runChain(this);
    }

    /**
     * For each link, the state is checked under its lock. IDLE or CHAIN stops the walk. A settled
     * link without a handler also stops, and registration resumes it later. Otherwise the link is
     * marked CHAIN so that exactly one thread runs its handler, and the handler then runs
     * unlocked.
     */
    private static void runChain(Promise nextPromise) {
        Promise promise = nextPromise;
        while (promise != null) {
            State state;
            // Lock current
            synchronized (promise) {
                state = promise.state;
                switch (state) {
                    case IDLE:
                        return;
                    case REJECTED:
                        if (promise.failureHandler == null) {
                            return;
                        }
                        promise.state = State.CHAIN;
                        break;
                    case RESOLVED:
                        if (promise.successHandler == null) {
                            return;
                        }
                        promise.state = State.CHAIN;
                        break;
                    case CHAIN:
                        return;
                }
            }

            switch (state) {
                case RESOLVED: {
                    try {
                        Object next = promise.successHandler.onSuccess(promise.value); // Do not lock
                        // The loop continues with the adopted promise. If that promise is still
                        // IDLE, the walk stops and resumes when it settles, and its pass-through
                        // handlers then settle the former nextPromise.
                        if (promise.returnsPromise) {
                            // Cascade the result
                            Promise temp = promise.nextPromise;
                            Promise adopted = toPromise(next, temp);
                            promise.nextPromise = null;
                            promise = adopted;
                        } else {
                            // The target must still be IDLE, because only this link writes to it.
                            synchronized (promise.nextPromise) {
                                // This get the lock of next
                                switch (promise.nextPromise.state) {
                                    case IDLE:
                                        promise.nextPromise.value = next;
                                        promise.nextPromise.state = State.RESOLVED;
                                        break;
                                    default:
                                        throw new IllegalStateException("Critical error");
                                }
                            } // Release
                            Promise following = promise.nextPromise;
                            promise.nextPromise = null;
                            promise = following;
                        }
                    } catch (Exception e) {
                        synchronized (promise.nextPromise) {
                            switch (promise.nextPromise.state) {
                                case IDLE:
                                    promise.nextPromise.error = e;
                                    promise.nextPromise.state = State.REJECTED;
                                    break;
                                default:
                                    throw new IllegalStateException("Critical error");
                            }
                        }
                        Promise following = promise.nextPromise;
                        promise.nextPromise = null;
                        promise = following;
                    }
                    break;
                }
                case REJECTED: {
                    try {
                        // A failure handler's return value resolves the next link, which recovers
                        // the chain. Only a throw keeps it rejected.
                        Object next = promise.failureHandler.onFailure(promise.error); // Do not lock
                        if (promise.returnsPromise) {
                            // Cascade the result
                            Promise temp = promise.nextPromise;
                            Promise adopted = toPromise(next, temp);
                            promise.nextPromise = null;
                            promise = adopted;
                        } else {
                            synchronized (promise.nextPromise) {
                                switch (promise.nextPromise.state) {
                                    case IDLE:
                                        promise.nextPromise.value = next;
                                        promise.nextPromise.state = State.RESOLVED;
                                        break;
                                    default:
                                        throw new IllegalStateException("Critical error");
                                }
                            }
                            // Release
                            Promise following = promise.nextPromise;
                            promise.nextPromise = null;
                            promise = following;
                        }
                    } catch (Exception e) {
                        synchronized (promise.nextPromise) {
                            switch (promise.nextPromise.state) {
                                case IDLE:
                                    promise.nextPromise.error = e;
                                    promise.nextPromise.state = State.REJECTED;
                                    break;
                                default:
                                    throw new IllegalStateException("Critical error");
                            }
                        }
                        Promise following = promise.nextPromise;
                        promise.nextPromise = null;
                        promise = following;
                    }
                    break;
                }
                default:
                    // This path is never taken in practice, because IDLE and CHAIN return during
                    // the locked check above.
                    continue;
            }
        }
    }

    /**
     * nextPromise is read before runChain because runChain nulls the field once this link fires.
     */
    public <RR> Promise<RR> then(SuccessHandler<R, RR> successHandler, FailureHandler<RR> failureHandler) {
        setHandlers(false, successHandler, failureHandler, null);
        Promise nextPromise = this.nextPromise;
        runChain(this);
        return nextPromise;
    }

    /**
     * A rejection reaches defaultFailureHandler instead of a caller-supplied handler.
     */
    public <RR> Promise<RR> thenApply(SuccessHandler<R, RR> successHandler) {
        return chain(false, successHandler, defaultFailureHandler);
    }

    /**
     * Success values pass through defaultSuccessHandler unchanged, so only failures are handled
     * here.
     */
    public <RR> Promise<RR> catchError(FailureHandler<RR> failureHandler) {
        return then(defaultSuccessHandler, failureHandler);
    }

    /**
     * Like thenApply, except the handler returns a promise whose outcome settles the returned
     * promise.
     */
    public <RR> Promise<RR> thenCompose(SuccessHandler<R, Promise<RR>> successHandler) {
        return chain(true, successHandler, defaultFailureHandler);
    }

    /**
     * Recovers from a rejection with a promise. Success passes through the default success
     * handler.
     */
    public <RR> Promise<RR> composeError(FailureHandler<Promise<RR>> failureHandler) {
        return chain(true, defaultSuccessHandler, failureHandler);
    }

    public <RR> Promise<RR> thenComposeWith(SuccessHandler<R, Promise<RR>> successHandler, FailureHandler<Promise<RR>> failureHandler) {
        setHandlers(true, successHandler, failureHandler, null);
        Promise nextPromise = this.nextPromise;
        runChain(this);
        return nextPromise;
    }

    /**
     * All the other chaining methods feed into this one, or repeat its three steps: register,
     * capture the next link, run.
     */
    public <RR> Promise<RR> chain(boolean returnsPromise, SuccessHandler<R, ?> successHandler, FailureHandler<?> failureHandler) {
        setHandlers(returnsPromise, successHandler, failureHandler, null);
        Promise nextPromise = this.nextPromise;
        runChain(this);
        return nextPromise;
    }

    /**
     * resolve and reject are only for promises from the no-argument constructor. Action-backed
     * promises settle through the callback passed to the action.
     */
    public void resolve(R result) {
        if (!resolvable) {
            throw new IllegalStateException("Could not directly resolve a promise initialized with runnable");
        }
        setResolved(result);
    }

    public void reject(Exception error) {
        if (!resolvable) {
            throw new IllegalStateException("Could not directly reject a promise initialized with runnable");
        }
        setRejected(error);
    }

    /**
     * Each promise accepts one registration. Calling p.thenApply(a) and then p.thenApply(b) throws
     * "Some handlers are already registered". A non-null clazz, used by toPromise, replaces the
     * new target with the caller's promise.
     */
    private void setHandlers(boolean returnsPromise, SuccessHandler<R, ?> successHandler, FailureHandler<?> failureHandler, Promise clazz) {
        synchronized (this) {
            if (this.state == State.CHAIN) {
                throw new IllegalStateException("Promise already fired");
            }
            if (!(this.successHandler == null && this.failureHandler == null)) {
                throw new IllegalStateException("Some handlers are already registered");
            }
            this.returnsPromise = returnsPromise;
            if (clazz != null) {
                nextPromise = clazz;
            } else {
                nextPromise = new Promise(this);
            }
            this.successHandler = successHandler;
            this.failureHandler = failureHandler;
        }
    }

    /**
     * Ends the chain by routing success and failure into callback. The returned next promise is
     * not kept.
     */
    public void addCallback(ResultCallback<R> callback) {
        this.chain(false, new ResultCallbackSuccessMapper(this, callback), new FailureCallbackAdapter(this, callback));
    }

    public void addListener(AuthCallback listener) {
        this.chain(false, new SuccessCallbackAdapter(this, listener), new PromiseFailureAdapter(this, listener));
    }
}
