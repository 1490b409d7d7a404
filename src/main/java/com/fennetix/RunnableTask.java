/*
 * Lets a ScheduledTask be passed wherever a Runnable is expected; run delegates to it directly.
 */
package com.fennetix;

public class RunnableTask implements Runnable {
    public final ScheduledTask task;

    public RunnableTask(TaskScheduler owner, ScheduledTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
