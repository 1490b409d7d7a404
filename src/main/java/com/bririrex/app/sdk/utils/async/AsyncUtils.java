/*
 * Runs AsyncTask instances on the platform's shared AsyncTask thread pool from API 11 on, instead
 * of the serial default of execute. That pool is given a policy that drops its oldest queued task
 * when it is full.
 */
package com.bririrex.app.sdk.utils.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressLint("NewApi")
public class AsyncUtils {
    private static HashMap<String, String> cache = new HashMap<>();
    public static java.util.concurrent.Executor executor;
    static {
        // Below HONEYCOMB (API 11), executor stays null. Both exec methods check the same level
        // and use plain execute there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
            // The policy is set on a process-wide static pool, so it affects every AsyncTask that
            // uses THREAD_POOL_EXECUTOR.
            if(executor instanceof ThreadPoolExecutor ) {
                ((ThreadPoolExecutor)executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            }
        }
    }

    @SuppressLint("NewApi")
    public static void asyncTaskExec(AsyncTask asyncTask) {

        if(Build.VERSION.SDK_INT < 11) {
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(executor);
        }
    }

    @SuppressLint("NewApi")
    public static void asyncTaskExecParam(AsyncTask asyncTask, Object... obj) {

        if(Build.VERSION.SDK_INT < 11) {
            asyncTask.execute(obj);
        } else {
            asyncTask.executeOnExecutor(executor, obj);
        }
    }

}
