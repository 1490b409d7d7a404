package com.quarero.app.common.utils;

/**
 * 有的时候会遇到页面误点的情况
 * 一般可以结合dialog中的canceledOnTouchOutside或者touch方法来达到效果
 * 但是会有一些比较顽固的界面
 */
public class ClickUtils {

    /**
     * Shared by all callers, so a tap anywhere counts toward the interval for every other check.
     */
    private static long lastClickTime;

    /**
     * Prevent continuous click, jump two clicks directly within 800 milliseconds
     *
     * @return if it is a fast click, return true, otherwise return false
     */
    public static synchronized boolean isFastClick() {
        return isFastClick(800);
    }

    /**
     * Prevent continuous click, jump two clicks directly within the given interval
     *
     * @param intervalMillis 连续点击间隔时间 毫秒
     * @return if it is a fast click, return true, otherwise return false
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        // Only a click that is let through updates the timestamp; blocked clicks do not extend the
        // wait. For example, with 800 ms, clicks at 0, 500 and 900 give false, true, false.
        if ((curClickTime - lastClickTime) >= intervalMillis) {
            flag = false;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
