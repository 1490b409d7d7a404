/*
 * Runs doPre on the caller's thread, doBackground on VThreadPool, and doPost on the main thread
 * through a single VRunnable. The VRunnable first computes the result and then posts itself for
 * delivery. status rejects a start while a run is unfinished. The no-argument and single-argument
 * constructors start the task immediately, and only the boolean constructor can defer it.
 */
package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

/**
 * 任务基类
 * 
 */
public abstract class VTask<Params, Result> {
    private final static Handler handler = new Handler(Looper.getMainLooper());
    private Params params;
    private Result result;
    private static final int STATUS_NEW = 0;
    private static final int STATUS_BG_ING = 1;
    private static final int STATUS_BG_OK = 2;
    private static final int STATUS_POST_ING = 3;
    private static final int STATUS_IDLE = 4;
    private int status = STATUS_IDLE;
    private VRunnable runnable = new VRunnable("VTask runnable"){
        @Override
        public void vrun() {
            switch (status) {
                case STATUS_NEW:
                    // If doBackground throws, status returns to IDLE so the task can be started again.
                    status = STATUS_BG_ING;
                    try {
                        result = doBackground(params);
                    } catch (RuntimeException | Error e) {
                        status = STATUS_IDLE;
                        throw e;
                    }
                    status = STATUS_BG_OK;
                    // Posting the same VRunnable to the main thread makes its second run take the
                    // BG_OK branch, so doPost executes there.
                    handler.post(this);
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
        // Field initialisers such as status and runnable have run by this point, but a subclass's
        // own fields are not yet initialised when doPre and doBackground are first called.
        start(null);
    }

    public VTask(Params params) {
        start(params);
    }

    public VTask(boolean autoStart, Params params) {
        if(autoStart) start(params);
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }

    public void start (Params p){
        if(status != STATUS_IDLE){
            throw new RuntimeException("last task is running, can not restart");
        }
        status = STATUS_NEW;
        // A null p clears params here, unlike start in the async VTask, which keeps the old value.
        params = p;
        doPre();
        VThreadPool.start(runnable);
    }

}
