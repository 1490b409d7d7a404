/*
 * Small helpers built on the context and main-thread handler held by the QuickSceneOptionSdk
 * singleton. They look up resources, run code on the main thread, check whether the app process is
 * in the background, and fade a window's alpha.
 */
package com.ts.faerie.android.quickscene.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

import java.util.List;

public class UiUtils {
    public static final float TRANSLUCENT = 0.5f;
    public static final float OPAQUE = 1.0f;
    private static final float FLOAT_05 = 0.5f;
    private static final int DEC_200 = 200;

    private static final int DEC_1000 = 1000;

    /**
     * Get Resources
     */
    public static Resources getResources() {
        return QuickSceneOptionSdk.getInstance().getContext().getResources();
    }
    /**
     * Run in the main thread
     */
    public static void runOnUiThread(Runnable runnable) {

        // Compares the calling thread id with the main thread id recorded by the SDK. On the main
        // thread the runnable runs before this returns; on any other thread it is queued on the
        // main handler and runs later.
        if (android.os.Process.myTid() == QuickSceneOptionSdk.getInstance().getMainThreadId()) {

            runnable.run();
        } else {

            QuickSceneOptionSdk.getInstance().getMainThreadHandler().post(runnable);
        }
    }
    /**
     * Gets the text description of resources
     */
    public static String getString(int resId) {
        return getResources().getString(resId);
    }
    /**
     * Gets the text description of resources with multiple placeholders
     */

    public static String getString(int resId, Object... formatArgs) {

        // Resources.getString fills in formatArgs the way String.format does, e.g. "%1$d items"
        // with 3 gives "3 items".
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Determine if the app is running in the background
     */
    public static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) QuickSceneOptionSdk.getInstance()
                .getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = QuickSceneOptionSdk.getInstance().getContext().getPackageName();
        // Only the process whose name equals the package name is checked, and only
        // IMPORTANCE_BACKGROUND counts as background. If no such process is listed, the result is
        // false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public static void backgroundAlpha(Activity activity, float start, float end) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // FLAG_DIM_BEHIND is added, but each animation frame changes the window alpha, not its dim
        // amount.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(DEC_200);
        // Over 200 ms each frame writes the animated value into the same LayoutParams and
        // reapplies them; for example, start OPAQUE and end TRANSLUCENT fades the window from 1.0
        // to 0.5.
        valueAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            layoutParams.alpha = val;
            activity.getWindow().setAttributes(layoutParams);
        });

        valueAnimator.start();
    }
}
