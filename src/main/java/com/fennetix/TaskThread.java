/*
 * Lazily creates one shared background looper thread and exposes a Handler on it, so all posted
 * work runs in order on that single thread.
 */
package com.fennetix;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The worker thread that runs authentication tasks and delivers their results.
 */
public class TaskThread {
    private static TaskThread instance;
    public final Handler handler;

    private TaskThread() {
        // start() must come before getLooper(), which only returns a looper once the thread is
        // running.
        HandlerThread thread = new HandlerThread("UAuthTaskThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskThread getInstance() {
        if (instance == null) {
            instance = new TaskThread();
        }
        return instance;
    }
}
