/*
 * Keeps one lazily built ThreadPoolExecutor behind a singleton and submits VRunnable tasks to it.
 * The executor records each running task in the workers set. Its rejection handler throws an
 * exception whose message lists those tasks' names, read through getName. start catches that
 * rejection, builds a replacement pool, points VLog at it and resubmits, until the third rejection
 * since the singleton was created. init stores sizes that are read whenever a pool is built.
 */
package com.bririrex.app.sdk.utils;

import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于jdk的线程池
 */
public class VThreadPool {

    static String TAG = "VThreadPool";
    static VThreadPool instance;
    /**
     * With 15 core threads, at most 45 threads and a queue of one, 46 tasks can be held at once,
     * and a 47th concurrent submission is rejected.
     */
    static int corePoolSize = 15;
    static int maxPoolSize = 45;
    static int queueCapacity = 1;
    private static int errorCount = 0;
    private HashSet<Runnable> workers = new HashSet<>();
    private ThreadPoolExecutor threadPool;

    private VThreadPool() {
        createThreadPool();
    }

    public static VThreadPool getInstance() {
        if (instance == null) {
            synchronized (VThreadPool.class) {
                if (instance == null) {
                    instance = new VThreadPool();
                    // errorCount is static and returns to zero only when a new singleton is built
                    // here.
                    errorCount=0;
                }
            }

        }
        return instance;
    }

    public void reset() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }
        // Clearing instance makes getInstance build a fresh pool and reset errorCount. Tasks
        // already accepted by the old pool still run after shutdown.
        instance = null;
        getInstance();
    }

    /**
     * The class-level lock serialises submissions with pool replacement, so two rejected callers
     * do not each swap the pool.
     */
    public synchronized static void start(final VRunnable action) {
        try {
            getInstance().threadPool.submit(action);
        } catch (RejectedExecutionException e) {
            errorCount++;
            VLog.i(TAG,"errorTime:" + errorCount);
            // Example: the first and second rejections each trigger a new pool, and the third is
            // rethrown to the caller.
            if (errorCount > 2)
                throw e;
            ThreadPoolExecutor oldPool = getInstance().threadPool;
            getInstance().createThreadPool();
            VLog.setExecutor(getInstance().getThreadPool());
            getInstance().threadPool.submit(action);

            // 等待旧线程池中的任务结束
            getInstance().threadPool.submit(new VRunnable("Stop oldthreadPool") {

                @Override
                public void vrun() {
                    try {
                        oldPool.awaitTermination(10, TimeUnit.MINUTES);
                    } catch (Exception ex) {
                        VLog.e(TAG, ex);
                    }

                }
            });
        }
    }

    public static void init(int corePoolSize, int maxPoolSize, int queueCapacity) {
        VThreadPool.corePoolSize = corePoolSize;
        VThreadPool.maxPoolSize = maxPoolSize;
        VThreadPool.queueCapacity = queueCapacity;
        getInstance();
    }

    private void createThreadPool() {
        // Threads above the core count exit after 1 second idle. The bounded ArrayBlockingQueue is
        // what makes rejection reachable.
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity)) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                // beforeExecute and afterExecute run on the worker thread around each task, so
                // workers holds the tasks currently executing. The set itself serves as the lock.
                synchronized (workers) {
                    workers.add(r);
                }
                super.beforeExecute(t, r);
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                synchronized (workers) {
                    workers.remove(r);
                }
                super.afterExecute(r, t);
            }
        };
        threadPool.setRejectedExecutionHandler(new RejectionHandler());
    }

    class RejectionHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The message lists one running task name per line. A failure while collecting names
            // is swallowed, so the rejection is still thrown.
            StringBuilder builder = new StringBuilder("\n");
            try {
                synchronized (workers) {
                    for ( Runnable o : workers) {
                        builder.append(getName(o));
                        builder.append("\n");
                    }
                }
            } catch (Exception e) {
            }
            throw new RejectedExecutionException(builder + "Task " + r.toString() +
                    " rejected from " +
                    executor.toString() + ",errorTime:" + errorCount );
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while pool threads keep changing
     * the set.
     */
    public HashSet<Runnable> getWorkers() {
        synchronized (workers) {
            return new HashSet<>(workers);
        }
    }

    /**
     * The object the pool sees is the wrapper made by submit. This method reads the wrapper's
     * private callable field and then that object's task field by reflection. Each missing or null
     * link gives its own *unknown* marker; for example, a plain Runnable that is not a VRunnable
     * yields the notFound marker.
     */
    public static String getName(Runnable r) {
        try {
            if (r == null)
                return "*unknown*_futureTask_null";
            java.lang.reflect.Field callableFiled = r.getClass().getDeclaredField("callable");
            callableFiled.setAccessible(true);
            Object o = callableFiled.get(r);
            if (o == null)
                return "*unknown*_runnableAdapter_null";
            java.lang.reflect.Field taskFiled = o.getClass().getDeclaredField("task");
            taskFiled.setAccessible(true);
            Object t = taskFiled.get(o);
            if (t == null)
                return "*unknown*_vRunnable_null";

            if (t != null && t instanceof VRunnable) {
                VRunnable ri = (VRunnable) t;
                return ri.getName();
            } else {
                return "*unknown*_vRunnable_notFound";
            }
        } catch (Exception e) {
            return "*unknown*_getname_exception";
        }
    }

    @Deprecated
    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
