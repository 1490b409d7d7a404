package com.fennetix;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Task in a tree; it becomes ready when it has failed or when its parent node has no children
 * left.
 */
public abstract class TreeTask {

    public TreeNode<TreeTask> parent;

    public AtomicReference<TaskManager> executorRef = new AtomicReference<>();
    public Exception error = null;

    public abstract void execute() throws Exception;

    public boolean isReady() {
        if (error != null) {
            return true;
        }
        return this.parent != null && this.parent.getChildCount() == 0;
    }

    /**
     * Takes the task out of its manager before recording and spreading the error; executorRef must
     * already be set.
     */
    public final void failWith(Exception e) {
        executorRef.get().removeTask(this);
        error = e;
        executorRef.get().propagateFailure(this, e);
    }

    /**
     * Records and spreads the error as failWith does, but leaves the task in its manager, which
     * hands it out for its onError hook and then takes it out.
     */
    public final void setError(Exception e) {
        error = e;
        executorRef.get().propagateFailure(this, e);
    }


    /**
     * Hook for failure handling; it does nothing by default.
     */
    public void onError(Exception e, boolean finalFail) {
    }
}
