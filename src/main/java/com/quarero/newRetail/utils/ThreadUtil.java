/*
 * Routes tasks between threads. runOnUIThread runs the task immediately when already on the main
 * thread and otherwise posts it to the main looper. runOnSubThread hands the task to a shared
 * cached pool.
 */
package com.quarero.newRetail.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Creates threads on demand, reuses idle ones, and sets no upper limit on the thread count.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnSubThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
