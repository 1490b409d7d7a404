/*
 * Sends each ErrorLog message to Android's error-level log under the given tag.
 */
package com.fennetix;

import android.util.Log;

public class AndroidLogSink implements ErrorLog.LogSink {

  @Override
  public void log(String tag, String msg) {
    Log.e(tag, msg);
  }
}
