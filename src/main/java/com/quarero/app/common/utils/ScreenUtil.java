package com.quarero.app.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {

    /** With secure true the screen's content cannot be captured (screenshots, recording). */
    public static void setScreenShot(Activity activity, boolean secure) {
        // The flag covers the whole window, so it holds for every view of the activity until
        // cleared.
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
