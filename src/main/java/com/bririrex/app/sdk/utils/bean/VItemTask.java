/*
 * Runs doBackground on an executor and then doPost on a Handler, defaulting to a shared bounded
 * pool and the main thread. Each start takes a new run flag from a per-instance counter and wraps
 * it in a MyRunnable. cancel advances the flag, so a MyRunnable whose flag no longer matches
 * returns at its next check. Tasks given a group name are registered in a static map, and
 * destroyTaskGroup removes the group and cancels each member. doPre runs on the caller's thread
 * before submission.
 */
package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class VItemTask<Params, Result> {

    /**
     * Maps each group name to its tasks and keeps them referenced until destroyTaskGroup removes
     * the group.
     */
    private static final HashMap<String, HashSet<VItemTask>> taskGroupMap = new HashMap<>();
    private static final Handler dftHandler = new Handler(Looper.getMainLooper());
    private static ThreadPoolExecutor commExecutor;
    /**
     * The counter starts at 1. The constructor takes flag 1, and the first start's cancel moves
     * the current flag to 2, which the first MyRunnable carries.
     */
    private final AtomicInteger taskFlagUtil = new AtomicInteger(1);
    private Params params;
    private Result result;

    private ThreadPoolExecutor executor;
    private Handler handler;
    private MyRunnable myRunnable;
    private int currentTaskRunFlag;
    private String groupName;
    private HashSet<VItemTask> groupTask;

    public VItemTask(ThreadPoolExecutor executor, Handler handler, String groupName) {
        currentTaskRunFlag = taskFlagUtil.getAndIncrement();
        this.executor = executor;
        this.handler = handler;
        this.groupName = groupName;

        if (this.executor == null) {
            this.executor = getCommExecutor();
        }
        if (this.handler == null) {
            this.handler = dftHandler;
        }
        // A null groupName leaves the task out of every group.
        createAndBindGroup(groupName, this);
    }

    public VItemTask(String groupName) {
        this(null, null, groupName);
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }

    public void start(Params params) {
        // cancel first invalidates any earlier MyRunnable, so restarting during a run replaces the
        // old run instead of throwing as VTask.start does.
        cancel();
        this.params = params;
        result = null;
        myRunnable = new MyRunnable(currentTaskRunFlag, params);
        doPre(params);
        myRunnable.start();
    }

    public void cancel() {
        // Only the flag changes. Work already inside doBackground is not interrupted and finishes,
        // but its MyRunnable then skips doPost.
        currentTaskRunFlag = taskFlagUtil.getAndIncrement();
    }

    public static final String obtainGroupName() {
        return StringUtils.getRandomString(7);
    }

    private static void createAndBindGroup(String groupName, VItemTask task) {
        if (groupName == null)
            return;
        if (task == null)
            return;
        synchronized (taskGroupMap) {
            HashSet<VItemTask> taskSet = taskGroupMap.get(groupName);
            if (taskSet == null) {
                taskSet = new HashSet<>();
                taskGroupMap.put(groupName, taskSet);
            }
            taskSet.add(task);
        }
    }

    public static void destroyTaskGroup(String groupName) {
        synchronized (taskGroupMap) {
            // The set is removed and each member cancelled under the lock. Pending callbacks of
            // those tasks are skipped, while the tasks can still be started again.
            HashSet<VItemTask> taskSet = taskGroupMap.remove(groupName);
            if (taskSet != null) {
                for (VItemTask task : taskSet) {
                    task.cancel();
                }
            }
        }
    }

    private static ThreadPoolExecutor getCommExecutor() {
        if (commExecutor == null) {
            synchronized (VItemTask.class) {
                if (commExecutor == null) {
                    // Sized from the processor count. With 4 processors, the pool keeps 5 core
                    // threads and grows to 9, but only after the 128-slot queue fills. Threads
                    // beyond the core count exit after 1 second idle.
                    int CPU_COUNT = Runtime.getRuntime().availableProcessors();
                    int CORE_POOL_SIZE = CPU_COUNT + 1;
                    int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
                    long KEEP_ALIVE = 1L;
                    BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);
                    ThreadFactory sThreadFactory = new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        public Thread newThread(Runnable r) {
                            return new Thread(r, "VItemTask #" + mCount.getAndIncrement());
                        }
                    };
                    commExecutor = new ThreadPoolExecutor(
                            CORE_POOL_SIZE,
                            MAX_POOL_SIZE,
                            KEEP_ALIVE,
                            TimeUnit.SECONDS,
                            sPoolWorkQueue,
                            sThreadFactory);
                    // When the queue and the maximum thread count are both full, the oldest queued
                    // task is dropped to admit the new one, and that task's doBackground and
                    // doPost never run.
                    commExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return commExecutor;
    }

    protected void doPre(Params params) {
    }

    protected abstract Result doBackground(Params params);

    protected abstract void doPost(Result result);

    /**
     * One object serves both phases. The executor runs it in NEW, it calls itself directly in
     * BG_OK to post, and the Handler runs it again in POST_ING to call doPost.
     */
    private class MyRunnable implements Runnable {
        private static final int STATUS_NEW = 0;
        private static final int STATUS_BG_ING = 1;
        private static final int STATUS_BG_OK = 2;
        private static final int STATUS_POST_ING = 3;
        private static final int STATUS_IDLE = 4;
        Result mResult;
        Params mParams;
        int taskRunFlag;
        private int status = STATUS_IDLE;

        private MyRunnable(int taskRunFlag, Params params) {
            this.taskRunFlag = taskRunFlag;
            this.mParams = params;
        }

        private void start() {
            status = STATUS_NEW;
            // Submits the myRunnable field, which start has just set to this instance.
            executor.submit(myRunnable);
        }

        @Override
        public void run() {
            // This check happens on every pass, on the pool thread and on the Handler thread
            // alike, so a cancel between doBackground and the posted doPost still suppresses
            // doPost.
            if (taskRunFlag != currentTaskRunFlag)
                return;
            switch (status) {
                case STATUS_NEW:
                    status = STATUS_BG_ING;
                    // mResult keeps this run's value for doPost apart from the shared result
                    // field.
                    mResult = result = doBackground(mParams);
                    status = STATUS_BG_OK;
                    // The direct call moves on to the BG_OK branch on the same pool thread,
                    // rechecking the flag first.
                    run();
                    break;
                case STATUS_BG_OK:
                    status = STATUS_POST_ING;
                    handler.post(this);
                    break;
                case STATUS_POST_ING:
                    doPost(mResult);
                    status = STATUS_IDLE;
                    break;
            }
        }
    }
}
