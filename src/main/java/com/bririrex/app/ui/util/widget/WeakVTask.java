/*
 * Background work through VTask whose result is delivered only while a weakly held object is
 * alive. A request counter merges calls made during a run into one follow-up run.
 */
package com.bririrex.app.ui.util.widget;

import com.bririrex.app.sdk.utils.bean.VTask;

import java.lang.ref.WeakReference;

/**
 * 弱引用  VTask
 *
 */
public abstract class WeakVTask<T, Params, Result> {
    /**
     * Counts pending non-forced requests. 0 means idle. With flag 3 at doPost, the counter drops
     * to 2, is reset to 0, and a single forced run follows.
     */
    private int flag = 0;
    protected WeakReference<T> weakContext;

    public WeakVTask(T tObj) {
        weakContext = new WeakReference<T>(tObj);
    }

    public final void startVTask() {
        startVTask(false);
    }

    /**
     * Forced mode bypasses and never changes the counter. A normal call made during a forced run
     * therefore finds flag 0 and starts immediately.
     */
    public final void startVTask(final boolean forceMode) {
        if(!forceMode) {
            if(flag != 0) {
                flag++;
                return;
            }
            flag++;
        }
        new VTask<Params, Result>() {

            @Override
            protected Result doBackground(Params params) {
                return doWeakBackground(params);
            }

            @Override
            protected void doPost(Result result) {
                // The background result is dropped when the object has been collected, but the
                // counter bookkeeping below still runs.
                if(weakContext.get() != null) {
                    doWeakPost(result);
                }
                // 弱引用 VTask 为强制模式时不处理
                if(!forceMode) {
                    // Releases this run's request. Anything left means calls arrived meanwhile,
                    // and they are served by one rerun.
                    flag--;
                    if (flag > 0) {
                        flag = 0;
                        startVTask(true);
                    }
                }
            }
        };
    }

    /**
     * Override this method to perform a computation on a background thread.
     *
     */
    protected abstract Result doWeakBackground(Params params);

    /**
     * Runs after {@link #doWeakBackground}, only while the referenced object is still alive.
     */
    protected abstract void doWeakPost(Result result);
}
