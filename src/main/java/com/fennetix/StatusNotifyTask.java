/*
 * Runs manager.handleBuildTimeout with the promise of the manager's current responseWatcher, or
 * with null when no watcher is set. The watcher is read when run executes, not when the task is
 * built.
 */
package com.fennetix;

/**
 * The vehicle did not answer a request in time.
 */
public class StatusNotifyTask implements Runnable {
    public final SecureSessionManager manager;

    public StatusNotifyTask(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handleBuildTimeout(manager.responseWatcher == null ? null : manager.responseWatcher.promise);
    }
}
