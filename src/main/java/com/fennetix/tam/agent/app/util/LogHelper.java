/*
 * Writes a string to logcat at debug level as consecutive chunks of at most 1024 characters under
 * one tag.
 */
package com.fennetix.tam.agent.app.util;

import android.util.Log;

public class LogHelper {
 //考虑到logcat输出长度限制，长度超过限制进行拆分
    public static void logLongMessage(String tag, String bigString) {
        int segmentSize = 1024;
        int length = bigString.length();
        int start = 0;
        while (start < length){

            // For a 2500-character string this logs ranges 0–1024, 1024–2048 and 2048–2500; an
            // empty string logs nothing because the loop never runs.
            if (start + segmentSize < length) {
                Log.d(tag, bigString.substring(start, start + segmentSize));
            } else {
                Log.d(tag, bigString.substring(start, length));
            }

            start += segmentSize;
        }

    }

}
