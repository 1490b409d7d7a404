/*
 * Writes each message to three sinks: a Timber line with the tag in brackets, LogUtils under the
 * tag, and Timber again with the tag set explicitly, so every message appears three times.
 */
package com.quarero.newRetail.blue.digital_key;

import com.quarero.app.common.utils.LogUtils;

import timber.log.Timber;

public class DigitalKeyLogUtil {
    public static void dLog(String tag,String msg){
        Timber.d("["+tag+"]"+msg);
        LogUtils.dTag(tag,msg);
        Timber.tag(tag).d(msg);
    }

    /*** The log message will start with KppSdk@ */
    public static void kLog(String tag,String msg){
        msg="KppSdk@"+msg;
        Timber.i("["+tag+"]"+msg);
        LogUtils.iTag(tag,msg);
        Timber.tag(tag).i(msg);
    }

    public static void iLog(String tag,String msg){
        Timber.i("["+tag+"]"+msg);
        LogUtils.iTag(tag,msg);
        Timber.tag(tag).i(msg);
    }
    /**
     * The bracketed line uses the Throwable's toString, while the other two sinks receive the
     * Throwable itself.
     */
    public static void eLog(String tag,Throwable t){
        Timber.e("["+tag+"]"+t);
        LogUtils.eTag(tag, t);
        Timber.tag(tag).e(t);
    }

    public static void eLog(String tag,String msg){
        Timber.e("["+tag+"]"+msg);
        LogUtils.eTag(tag, msg);
        Timber.tag(tag).e(msg);
    }
}
