package com.fennetix;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that dialogs and UI callbacks are posted to.
 */
public class ThreadHelper {
    public static final ThreadHelper INSTANCE = new ThreadHelper();

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }
}
