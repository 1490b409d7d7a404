package com.ts.faerie.android.quickscene.widget.guide;

/**
 * Callback interface invoked when guide visibility changes.
 */
public interface OnVisibilityChangedListener {
  /**
   * Invoked when guide is shown.
   */
  default void onShown() {
  }

  /**
   * Invoked when guide is dismissed.
   */
  default void onDismiss() {
  }

}
