/*
 * Helpers that tint the status bar when the Android version supports it, and otherwise leave it
 * alone. A color can first be darkened by an alpha value, then handed to the Lollipop-specific
 * helper. For one app mode on Android M and above, the status bar also gets dark icons. Windows
 * flagged fullscreen are skipped entirely.
 */
package com.bririrex.app.ui.util.statusbar;

import android.app.Activity;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.bririrex.app.sdk.GlobalConfig;

public class StatusBarCompat {

  static int calculateStatusBarColor(@ColorInt int color, int statusBarAlpha) {
    // Darkens rather than blends: statusBarAlpha 0 keeps the color and 255 yields black. For
    // example, a channel of 200 with alpha 128 gives 200*(1-128/255)+0.5, which truncates to 100.
    final float alpha = 1f - statusBarAlpha / 255f;
    int red = (int) ((color >> 16 & 255) * alpha + 0.5);
    int green = (int) ((color >> 8 & 255) * alpha + 0.5);
    int blue = (int) ((color & 255) * alpha + 0.5);
    // The alpha byte is forced to 255, so the result is always opaque whatever alpha the input
    // color had.
    return 255 << 24 | (red << 16) | (green << 8) | blue;
  }

  public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color,
      int statusBarAlpha) {
    int statusBarColor = calculateStatusBarColor(color, statusBarAlpha);
    setStatusBarColor(activity, statusBarColor);
  }

  public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
    // A fullscreen window has no visible status bar, so neither the color nor the icon flag is
    // applied.
    if (isFullScreen(activity)) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarCompatLollipop.setStatusBarColor(activity, color);
    }
    // Runs even below Lollipop; the private overload does its own mode and version checks.
    setStatusBarColor(activity);
  }

  public static void translucentStatusBar(@NonNull Activity activity) {
    translucentStatusBar(activity, false);
  }

  public static void translucentStatusBar(@NonNull Activity activity, boolean hideStatusBarBackground) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
    }
  }
  
  public static boolean isFullScreen(Activity activity){    
    // Bitmask test on the window's layout flags.
    return (activity.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)==WindowManager.LayoutParams.FLAG_FULLSCREEN;
  }
  
  private static void setStatusBarColor(Activity activity) {
    // Only the Custom_tuhu_app mode gets the light status bar style; every other mode returns
    // here.
    if(GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_tuhu_app){
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Requests dark status-bar icons, which suits a light bar color.
      activity.getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }
}
