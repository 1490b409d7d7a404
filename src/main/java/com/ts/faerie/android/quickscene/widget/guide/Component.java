/*
 * Plain settings holder for one highlighted view in the guide overlay. MaskView reads its public
 * fields once, when the component is added, and converts them to pixels, so later changes to an
 * added component are not seen.
 */
package com.ts.faerie.android.quickscene.widget.guide;

import android.view.View;

import java.util.List;

public class Component {

  /**
   * Zero means no indicator is drawn. Any other value is decoded as a drawable resource and scaled
   * to mDpWidth by mDpHeight dp.
   */
  public int mIndicatorId = 0;
  public int mDpWidth = 0;
  public int mDpHeight = 0;
  public List<String> mTips = null;
  /**
   * Offsets in dp are added to the target view's edges. A negative left/top and a positive
   * right/bottom enlarge the hole.
   */
  public int mOffsetLeft = 0;
  public int mOffsetTop = 0;
  public int mOffsetRight = 0;
  public int mOffsetBottom = 0;
  public int mTextSize = 16;
  public View mTargetView = null;
  public int mCorner = 10;
  public int mShape = 0;
  public int mTipXOffset = 0;
  public boolean mIndicatorCenter = false;

  private static final int CORNER = 10;
  private static final int TEXT_SIZE = 16;

  public Component() {

  }

  public Component(View target) {
    mTargetView = target;
  }

  public Component(int indicatorId, int dpWidth, int dpHeight, View target) {
    mIndicatorId = indicatorId;
    mDpWidth = dpWidth;
    mDpHeight = dpHeight;
    mTargetView = target;
  }

  public Component(int indicatorId, int dpWidth, int dpHeight, List<String> tips, View target) {
    mIndicatorId = indicatorId;
    mDpWidth = dpWidth;
    mDpHeight = dpHeight;
    mTips = tips;
    mTargetView = target;
  }

  public Component(int indicatorId, int dpWidth, int dpHeight, List<String> tips, int padding,
      View target) {
    mIndicatorId = indicatorId;
    mDpWidth = dpWidth;
    mDpHeight = dpHeight;
    mTips = tips;
    // For example, padding 8 gives offsets -8, -8, 8 and 8, which grows the hole by 8 dp on every
    // side.
    mOffsetLeft = -padding;
    mOffsetTop = -padding;
    mOffsetRight = padding;
    mOffsetBottom = padding;
    mTargetView = target;
  }

  public Component setHorizontalPadding(int paddingDp) {
    mOffsetLeft = -paddingDp;
    mOffsetRight = paddingDp;
    return this;
  }

  public Component setVerticalPadding(int paddingDp) {
    mOffsetTop = -paddingDp;
    mOffsetBottom = paddingDp;
    return this;
  }

}
