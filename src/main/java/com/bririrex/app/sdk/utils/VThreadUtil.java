package com.bririrex.app.sdk.utils;

/**
 * 线程工具
 */
public class VThreadUtil {

    /**
     * Sleeps the given milliseconds; an interrupt ends the sleep early and keeps the thread's
     * interrupt flag set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
