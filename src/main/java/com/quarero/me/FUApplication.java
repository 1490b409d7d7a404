package com.quarero.me;

import android.content.Context;

/**
 * Start-up of the avatar and voice part (com.quarero.me): keeps the context that its network and
 * toast helpers use; until init() runs they go without it.
 */
public class FUApplication {

    private static Context instance;
    private final Context context;

    public FUApplication(Context context) {
        // Only the application context is kept, so the static field holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Null until init() has run.
     */
    public static Context getInstance() {
        return instance;
    }

    public void init() {
        instance = context;
    }
}
