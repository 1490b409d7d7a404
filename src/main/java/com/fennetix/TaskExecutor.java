/*
 * Worker that starts its own thread when constructed and loops taking tasks from a task manager,
 * running each one and removing it from its manager. A task that already carries an error gets
 * only its onError hook. A task that throws is failed through failWith, which spreads the error.
 * Closing sets a flag and interrupts the thread so the loop ends.
 */
package com.fennetix;

import java.io.Closeable;
import java.io.IOException;

public class TaskExecutor implements Runnable, Closeable {
    public final TaskManager queue;
    public final Thread thread;
    public boolean closed = false;

    public TaskExecutor(TaskManager queue) {
        this.queue = queue;
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        thread.interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                // The flag is checked before each take; an interrupt during takeNextTask ends the
                // loop through the InterruptedException handler.
                if (closed) return;
                TreeTask task = queue.takeNextTask();
                System.out.println("TaskExecutor get task: " + task.getClass().toString());
                try {
                    // A task that already has an error only gets its onError hook with finalFail
                    // true and is not executed; then it is removed.
                    if (task.error != null) {
                        task.onError(task.error, true);
                        task.executorRef.get().removeTask(task);
                    } else {
                        task.execute();
                        task.executorRef.get().removeTask(task);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("TaskExecutor execute fail: "+e.getLocalizedMessage());
                    task.failWith(e);

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                System.out.println("TaskExecutor catch InterruptedException: "+e.getLocalizedMessage());
                return;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("TaskExecutor catch Exception: "+e.getLocalizedMessage());
                return;
            }
        }
    }
}
