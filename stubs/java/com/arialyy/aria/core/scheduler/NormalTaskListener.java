package com.arialyy.aria.core.scheduler;

/**
 * Stand-in for the Aria library's task listener base (not served in the API version the app
 * calls): the base of the generated "$$DownloadListenerProxy" classes, which hand each event on
 * to the registered object.
 */
public abstract class NormalTaskListener<TASK> {

    public void onTaskStart(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onNoSupportBreakPoint(TASK task) {
    }

    public abstract void setListener(Object owner);
}
