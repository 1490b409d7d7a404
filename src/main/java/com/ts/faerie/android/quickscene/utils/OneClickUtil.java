/*
 * Tracks the last accepted click time for one method name and reports clicks that arrive within
 * 500 ms of it; FastDoubleClick keeps one instance per name.
 */
package com.ts.faerie.android.quickscene.utils;

import java.util.Calendar;

/**
 * 做控件点击区间时间判断
 */
public class OneClickUtil {
    private static final int DELAY_TIME = 500; // 控件被操作的间隔时间

    private long mLastClickTime = 0; // 上次点击的时间
    private String mMethodName;  // 方法名

    public OneClickUtil(String mMethodName) {
        this.mMethodName = mMethodName;
    }

    public String getMethodName() {
        return this.mMethodName;
    }

    /**
     * Returns true to block a click. Blocked clicks do not move mLastClickTime: after a click
     * accepted at 1000, a click at 1400 is blocked (400 ≤ 500) and one at 1600 is accepted.
     */
    public boolean check() {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if (curTime - this.mLastClickTime > DELAY_TIME) {
            this.mLastClickTime = curTime;
            return false;
        } else {
            return true;
        }
    }
}
