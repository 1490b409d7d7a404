package com.quarero.app.common.utils.webview;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    /** The folder for the web pages' cache and databases. */
    public static String getCachePath(Context context) {
        // Under the app's cache folder, so the system may clear it when storage runs low.
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
    }
}
