/*
 * Base for asynchronous tasks whose result is delivered by `schedule`. Unless the task is marked
 * `removed`, `schedule` registers it with `TaskRegistry` and posts a `TaskResultRunnable` carrying
 * the result onto the task thread's handler.
 */
package com.fennetix;

/**
 * 一个任务抽象类
 * 抽象了对一个异步task的处理
 */
public abstract class BaseSoterTask {
    public boolean removed = false;
    public SoterResultListener registry;
    public abstract boolean isReady();
    public abstract void execute();
    public abstract void cancel();
    public abstract boolean isDone();
    public synchronized void schedule(final BaseResult result) {
        if (removed) {
            Logger.d("Soter.BaseSoterTask", "soter: warning: already removed the task!");
            return;
        }

        TaskRegistry.getInstance().addTask(this);
        TaskThread.getInstance().handler.post(new TaskResultRunnable(this, result));
    }
}
