package com.fennetix;

/**
 * Default out-of-memory listener of the key stores: it only records that memory ran out.
 */
public class DefaultTaskListener implements MemoryRecovery.TaskListener {
    public volatile boolean triggered;

    @Override
    public boolean isEnabled() {
        return triggered;
    }

    @Override
    public void onStart() {
        // The flag is never cleared here; once it is set, isEnabled stays true.
        triggered = true;
    }
}
