package com.ts.faerie.android.quickscene.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: fastDoubleClick. <br>
 * 高速判断 View 是否被过滤点击，每个方法都互相隔离
 * #示例：先定好判断的方法：if (!fastDoubleClick.check()){ ... }
 */

public class FastDoubleClick {
    /***
     * 间隔的时间
     */
    private final static long TIME_DIFF = 500;

    /**
     * Static, so this state is shared by all views and threads; a click on a different id resets
     * it.
     */
    private static long lastClickTime;

    /***
     * View 的 ID
     */
    private static int lastButtonId = -1;

    private List<OneClickUtil> utils;

    public FastDoubleClick() {
        utils = new ArrayList<>();
    }

    /***
     * 方法过滤点击的判断
     *
     * @param method 方法名
     * @return boolean 是否过滤点击
     */
    public boolean check(Object method) {
        String tmp;
        if (null == method) {
            // Index 2 of the stack is the caller of check(Object). When check() is used, that
            // caller's name is resolved by check() itself before it delegates here.
            tmp = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            tmp = method.toString();
        }

        // Keys are matched by name, so same-named methods share one OneClickUtil; the list grows
        // by one entry per distinct name.
        for (OneClickUtil util : this.utils) {
            if (util.getMethodName().equals(tmp)) {
                return util.check();
            }
        }
        OneClickUtil util = new OneClickUtil(tmp);
        this.utils.add(util);
        return util.check();
    }

    /***
     * 自动方法过滤点击放心的判断
     *
     * @return boolean 是否过滤点击
     */
    public boolean check() {
        return this.check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    /***
     * 是否快速双击
     *
     * @return boolean
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, TIME_DIFF);
    }

    /***
     * 是否快速双击
     *
     * @param time 间隔时间，毫秒值
     * @return boolean
     */
    public static synchronized boolean isFastDoubleClick(long time) {
        return isFastDoubleClick(-1, time);
    }

    /***
     * 是否快速双击
     *
     * @param id view id
     * @return boolean
     */
    public static boolean isFastDoubleClick(int id) {
        return isFastDoubleClick(id, TIME_DIFF);
    }

    /***
     * 是否快速双击
     *
     * @param id view id
     * @param time 间隔时间，毫秒值
     * @return boolean
     */
    public static synchronized boolean isFastDoubleClick(int id, long time) {
        long timeCurrent = System.currentTimeMillis();
        long timeD = timeCurrent - lastClickTime;

        // timeD > 0 makes a backward clock jump count as a new click instead of a blocked one.
        // Only a blocked click leaves the stored time and id unchanged.
        if (lastButtonId == id && lastClickTime > 0 && timeD < time && timeD > 0) {
            LogUtils.debug("fastDoubleClick, the view is clicked multiple times in a short period of time, buttonId= " + id);
            return true;
        }

        lastClickTime = timeCurrent;
        lastButtonId = id;
        return false;
    }

}
