package com.quarero.app.common.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;

/**
 * Checks made when a screen goes to the background.
 */
public class AntiHijackingUtil {

    /** True when the screen is also shown on another display (mirrored, cast or recorded). */
    public static boolean isReflectScreen(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // The built-in screen counts as one display, so any extra one (a presentation, cast or
        // recording display) makes this true.
        return manager != null && manager.getDisplays().length > 1;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False when the device is asleep or the screen is off.
        return manager != null && manager.isInteractive();
    }
}
