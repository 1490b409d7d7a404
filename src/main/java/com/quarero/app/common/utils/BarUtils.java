/*
 * Two status bar helpers: one reads the platform's status bar height, the other sets a view's
 * height in pixels.
 */
package com.quarero.app.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class BarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimen, so 0 is returned instead of a lookup
        // that would throw.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static void setViewHeightParam(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view needs layout params already, from its parent or set earlier, or this line fails
        // on null.
        params.height = height;
        view.setLayoutParams(params);
    }
}
