package com.quarero.app.common.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quarero.app.common.BaseApp;

import java.io.File;

public class AppUtils {

    /** Opens the system installer on the downloaded apk, shared through the given FileProvider. */
    public static void installApp(String filePath, String authority) {
        // authority must match a FileProvider declared by the app, and the file must lie under one
        // of its paths, or this throws.
        Uri uri = FileProvider.getUriForFile(BaseApp.getInstance(), authority, new File(filePath));
        // NEW_TASK is needed because the start comes from the application context; the read grant
        // lets the installer open the file.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BaseApp.getInstance().startActivity(intent);
    }

    /** Closes every screen of the app. */
    public static void exitApp() {
        AppManager.getInstance().finishAll();
    }
}
