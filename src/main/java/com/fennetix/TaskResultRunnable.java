package com.fennetix;

/**
 * Hands a task's result to its listener once; a later result of the same task is dropped.
 */
public class TaskResultRunnable implements Runnable {
    public final BaseSoterTask task;
    public final BaseResult result;

    public TaskResultRunnable(BaseSoterTask task, BaseResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The removed flag is checked and set under the task's lock, so only the first result gets
        // through.
        synchronized (task) {
            if (task.removed) {
                return;
            }
            task.removed = true;
        }
        TaskRegistry.getInstance().removeTask(task);
        if (task.registry != null) {
            task.registry.onResult(result);
        }
    }
}
