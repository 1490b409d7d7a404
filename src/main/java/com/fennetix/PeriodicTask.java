package com.fennetix;

/**
 * Forwards the pre-instructions to the app every ten minutes.
 */
public class PeriodicTask implements Runnable {
    public final InstructionManager manager;

    public PeriodicTask(InstructionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.forwardInstructions();
        // The task reposts itself ten minutes (600000 ms) after each forward. Once workHandler is
        // null, the cycle stops.
        if (manager.workHandler != null) {
            manager.workHandler.postDelayed(this, 600000L);
        }
    }
}
