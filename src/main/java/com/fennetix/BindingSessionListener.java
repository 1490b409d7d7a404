package com.fennetix;

/**
 * The binding session's listener, set by the native initialisation that created the session.
 */
public class BindingSessionListener {
    public final NativeInitializer initializer;

    public BindingSessionListener(NativeInitializer initializer) {
        // The initializer that created the session is kept for the listener's use.
        this.initializer = initializer;
    }
}
