/*
 * Singleton registry that tracks running BaseSoterTask objects and starts or cancels them on the
 * task thread. execute ties the listener to the task, records it, and posts a WrappedRunnable to
 * TaskThread's handler. cancelAll posts one CancelRunnable per task. The list is guarded by this
 * object's monitor.
 */
package com.fennetix;

import java.util.ArrayList;
import java.util.List;

/**
 * The authentication tasks that are running; each delivers one result to its listener.
 */
public class TaskRegistry {
    private static final TaskRegistry INSTANCE = new TaskRegistry();
    private final List<BaseSoterTask> tasks = new ArrayList<>();

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(BaseSoterTask task) {
        // Duplicates are skipped using equals, so adding a task twice leaves one entry.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void removeTask(BaseSoterTask task) {
        tasks.remove(task);
    }

    /**
     * Starts the task on the task thread; its result goes to the listener.
     */
    public void execute(SoterResultListener listener, BaseSoterTask task) {
        // The listener is stored on the task before it is posted, so the runnable on the task
        // thread already sees it.
        task.registry = listener;
        addTask(task);
        TaskThread.getInstance().handler.post(new WrappedRunnable(this, task));
    }

    public void cancelAll() {
        List<BaseSoterTask> running;
        synchronized (this) {
            // The copy is taken under the lock so the cancel loop can post without holding it.
            // Tasks added after this point are not cancelled by this call.
            running = new ArrayList<>(tasks);
        }
        for (BaseSoterTask task : running) {
            TaskThread.getInstance().handler.post(new CancelRunnable(this, task));
        }
    }
}
