/*
 * Static helpers that turn dp into pixels using the SDK's own context, read the full physical
 * screen size and the status bar height, and hide the soft keyboard.
 */
package com.ts.faerie.android.quickscene.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayUtil {
    private static final float HALF = 0.5f;

    private DisplayUtil() {
    }

    /**
     * dp to pixels on the host's screen, rounded.
     */
    public static int dip2px(float dpValue) {
        // The density is read from the context that QuickSceneOptionSdk holds, so that context
        // must be set before the first call.
        float density = QuickSceneOptionSdk.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, and plus 0.5 gives 28.
        return (int) (dpValue * density + HALF);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealDisplayHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getRealDisplayWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static void hideInputKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input service or no view, since the window token comes
        // from the view.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
