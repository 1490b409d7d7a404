package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the manifest gives it.
 */
public class BuildNameUtils {

    /**
     * Returns "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none. That case gives "" too, like an
            // unreadable package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
