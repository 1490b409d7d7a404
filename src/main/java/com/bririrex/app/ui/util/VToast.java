/*
 * Shows short or long text messages through one shared Toast. The public make methods turn string
 * resources into text through the application context and pass the text to innerMakeText.
 * innerMakeText posts the work to the application's globalUiHanlder and returns the shared wrapper
 * at once. The posted runnable creates the Toast on first use; after that it only updates the
 * duration and text and shows it again.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 功能： Toast 控制工具类
 */
public class VToast {
  /**
   * Passed unchanged to Toast.makeText and setDuration, so these must keep the values of
   * Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
   */
  public static final int LENGTH_SHORT = 0;
  public static final int LENGTH_LONG = 1;

  private static final VToast wrapToast = new VToast();
  private Toast myToast;

  private static synchronized VToast makeText(int stringId, int duration) {
    return makeText(getContext().getString(stringId), duration);
  }

  private static synchronized VToast makeText(String text, int duration) {
    return innerMakeText(text, duration);
  }

  /**
   * Has an empty body. The message is displayed by the runnable that innerMakeText posts.
   */
  public void show() {};

  public static synchronized void init() {
    makeLong("");
  }

  public static synchronized void makeLong(String text) {
    makeText(text, LENGTH_LONG).show();
  }

  public static synchronized void makeLong(int stringId) {
    makeText(stringId, LENGTH_LONG).show();
  }

  public static synchronized void makeShort(String text) {
    makeText(text, LENGTH_SHORT).show();
  }

  public static synchronized void makeShort(int stringId) {
    makeText(stringId, LENGTH_SHORT).show();
  }

  @SuppressLint("ShowToast")
  private static synchronized VToast innerMakeText(final String text,
      final int duration) {
    // Null or empty text returns without posting anything, so nothing is shown and the Toast is
    // not created.
    if (StringUtils.isEmpty(text)) {
      return wrapToast;
    }
    VApplication.getApplication().globalUiHanlder.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (wrapToast.myToast == null) {
            synchronized (VToast.class) {
              if (wrapToast.myToast == null)
                wrapToast.myToast = Toast
                    .makeText(getContext(), text, duration);
            }
          }
          // Duration and text are applied on every call because the Toast built on the first call
          // keeps that call's settings.
          wrapToast.myToast.setDuration(duration);
          wrapToast.myToast.setText(text);
          wrapToast.myToast.show();

        } catch (Exception e) {
          // Any exception from creating or showing the Toast is logged and dropped, so it never
          // reaches the caller.
          VLog.e("VToast", e);
        }
      }
    });
    return wrapToast;
  }

  private static Context getContext() {
    return VApplication.getContext();
  }

}
