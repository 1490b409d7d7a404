package com.bririrex.app.sdk.utils;

import android.os.AsyncTask;

/**
 * 在线程池中并行执行AsyncTask
 */
public class VasyncTaskUtil {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> asyncTaskExec(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
