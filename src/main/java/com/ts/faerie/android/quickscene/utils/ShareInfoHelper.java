package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app that a share goes to is installed.
 */
public class ShareInfoHelper {

    private ShareInfoHelper() {
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            // Flags 0: only existence matters here. The lookup throws when the package is not
            // known to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
