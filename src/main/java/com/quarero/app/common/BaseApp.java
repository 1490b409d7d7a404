package com.quarero.app.common;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: holds the one instance that helpers reach without a context.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, before onCreate, so getInstance returns null only before that
        // point.
        instance = this;
    }
}
