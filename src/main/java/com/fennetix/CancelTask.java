/*
 * Runnable that, when run, calls cancel on the task its CancelOwner holds.
 */
package com.fennetix;

public class CancelTask implements Runnable {

    public final CancelOwner owner;

    public CancelTask(CancelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.task is read at run time, so whatever task the owner holds then is cancelled.
        owner.task.cancel();
    }

}
