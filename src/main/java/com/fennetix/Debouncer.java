package com.fennetix;

import android.os.Handler;

import com.fennetix.promise.Promise;

/**
 * Watches one request for its answer: start arms a check that runs the timeout task once the
 * quiet period (10 s by default) passes without cancel. The task is the callback given by the
 * secure session, or the listener given by the instruction sync; it reads the pending promise.
 */
public class Debouncer {
    public final Handler handler;
    public long delay = 10000L;
    public long lastCallTime;
    public boolean executed;
    public Runnable callback;
    public Runnable listener;
    public Runnable task;
    public Promise promise;
    public final Runnable checkRunnable = new ThrottledRunnable(this);

    public Debouncer(Handler handler) {
        // Without a handler, the check and its task run on the main thread.
        this.handler = handler != null ? handler : new Handler(android.os.Looper.getMainLooper());
    }

    public synchronized void start() {
        // The callback wins when both are set, and the choice is fixed at each start.
        task = callback != null ? callback : listener;
        executed = false;
        lastCallTime = System.currentTimeMillis();
        // A check already queued stays queued; only cancel removes it.
        handler.postDelayed(checkRunnable, delay);
    }

    public synchronized void cancel() {
        executed = true;
        // This drops every queued copy of the check.
        handler.removeCallbacks(checkRunnable);
    }
}
