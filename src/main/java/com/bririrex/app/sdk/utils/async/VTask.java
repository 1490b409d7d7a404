/*
 * Runs doPre on the caller's thread, doBackground on VThreadPool, and then doPost on the main
 * thread. One VRunnable carries both phases. On its first run, status is NEW, so it computes the
 * result and posts itself to the main-thread Handler, where the second run sees BG_OK and delivers
 * the result. status blocks overlapping starts: start throws unless the previous run has returned
 * to IDLE.
 */
package com.bririrex.app.sdk.utils.async;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

/**
 * 任务基类.<br/>
 * 把对任务的调度和系统完全分离，进行封装
 * 
 */
public abstract class VTask<Params, Result> {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Params params = null;
    private Result result = null;
    private int status = STATUS_IDLE;
    private static final int STATUS_NEW = 0;
    private static final int STATUS_BG_ING = 1;
    private static final int STATUS_BG_OK = 2;
    private static final int STATUS_POST_ING = 3;
    private static final int STATUS_IDLE = 4;

    private VRunnable runnable = new VRunnable("VTask runnable") {
        @Override
        public void vrun() {
            switch (status) {
                case STATUS_NEW:
                    // If doBackground throws, status returns to IDLE so the task can be started
                    // again.
                    status = STATUS_BG_ING;
                    try {
                        result = doBackground(params);
                    } catch (RuntimeException | Error e) {
                        status = STATUS_IDLE;
                        throw e;
                    }
                    status = STATUS_BG_OK;
                    // Posting the same runnable sends the main-thread pass through VRunnable.run
                    // again, so its logging and Exception catching wrap doPost too.
                    mainHandler.post(this);
                    break;
                case STATUS_BG_OK:
                    status = STATUS_POST_ING;
                    doPost(result);
                    status = STATUS_IDLE;
                    break;
            }
        }
    };

    protected abstract Result doBackground(Params params);

    protected abstract void doPost(Result result);

    protected void doPre() {

    }

    public VTask() {
        this(false, null);
    }

    public VTask(Params params) {
        this(false, params);
    }

    /**
     * params is stored even when autoStart is false, so a later start() with no argument still
     * uses it.
     */
    public VTask(boolean autoStart, Params params) {
        this.params = params;
        if (autoStart)
            start(params);
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }

    public void start() {
        start(null);
    }

    public void start(Params params) {
        if (status != STATUS_IDLE) {
            throw new RuntimeException("last task is running, can not restart");
        }
        status = STATUS_NEW;
        // A null argument keeps the stored params instead of clearing them. For example, start()
        // after new VTask(p) runs with p.
        if(params!=null)
            this.params = params;
        doPre();
        VThreadPool.start(runnable);
    }

}
