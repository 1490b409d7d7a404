/*
 * Converts dp to pixels with the system display density, rounding to the nearest integer: 10 dp at
 * density 2.75 gives 28.
 */
package com.quarero.newRetail.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
