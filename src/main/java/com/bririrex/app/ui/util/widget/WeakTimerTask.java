/*
 * A TimerTask that keeps its target weakly. Each tick calls weakRun with the target only if it is
 * still reachable.
 */
package com.bririrex.app.ui.util.widget;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 弱引用的
 */
public abstract class WeakTimerTask<T> extends TimerTask {

    private WeakReference<T> weakContext;

    public WeakTimerTask(T context) {
        this.weakContext = new WeakReference<T>(context);
    }
    
    public T get() {
        return weakContext.get();
    }

    @Override
    public final void run() {
        T tObj = weakContext.get();
        // Once the target is collected, ticks become no-ops; the task itself is not cancelled.
        if(tObj != null) {
            weakRun(tObj);
        }
    }

    /**
     * 带泛型的run方法，执行是会检查弱引用是否为空
     */
    protected abstract void weakRun(T tObj);
}
