/*
 * Holds the process-wide task listener, which starts as a `DefaultTaskListener`. `setListener`
 * passes its null check to `ByteUtils.checkArgument` before storing the new listener.
 */
package com.fennetix;

public class MemoryRecovery {
    /**
     * `volatile` makes a listener set on one thread visible to readers on other threads.
     */
    public static volatile TaskListener listener = new DefaultTaskListener();


    public static void setListener(TaskListener listener) {
        boolean nonnull;
        nonnull = (listener != null);
        ByteUtils.checkArgument(null, nonnull);
        MemoryRecovery.listener = listener;
    }

    public interface TaskListener {
         boolean isEnabled();
         void onStart();
    }
}
