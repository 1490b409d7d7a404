/*
 * An AsyncTask that holds its owner weakly and hands the result to doPostExecute only while the
 * owner is alive. An owner implementing IWeakMgr is told about the task on creation and after
 * delivery. finish drops the reference and cancels the task.
 */
package com.bririrex.app.ui.util.widget;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 带泛型的 AsyncTask
 */
public abstract class WAysnTask<T> extends AsyncTask implements IWeakTool<T> {

    private WeakReference<T> weakAty;

    public WAysnTask(T atyObj) {
        weakAty = new WeakReference<T>(atyObj);
        // Registration lets the owner reach this task through IWeakMgr, for example to call
        // finish.
        if(atyObj instanceof IWeakMgr){
            ((IWeakMgr)atyObj).addWeakTool(this);
        }
    }

    @Override
    public T getT() {
        return weakAty.get();
    }

    @Override
    public void finish(boolean mayInterruptIfRunning) {
        // Cleared before cancel, so a result arriving anyway finds no owner and is dropped.
        weakAty.clear();
        this.cancel(mayInterruptIfRunning);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        T obj = getT();
        // If the owner was collected, the result is discarded and no unregistration happens.
        if(obj != null) {
            doPostExecute(result);
            if(obj instanceof IWeakMgr){
                ((IWeakMgr)obj).removeWeakTool(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected abstract void doPostExecute(Object result);
}
