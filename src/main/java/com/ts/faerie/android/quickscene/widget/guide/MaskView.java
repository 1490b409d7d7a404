/*
 * A FrameLayout covering the window that paints the mask color into an offscreen layer, then
 * erases a rectangle or circle over each target view and draws indicator bitmaps and tip lines
 * beside it. addComponent turns each Component into a Target with dp and sp values converted to
 * pixels. When refresh is off, onDraw recomputes target positions on every draw. When it is on, an
 * animator ticking every 8 ms recomputes them and invalidates only on change, then switches
 * refresh off when it ends. Detaching cancels the animator and recycles the indicator bitmaps.
 */
package com.ts.faerie.android.quickscene.widget.guide;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MaskView extends FrameLayout {

  /**
   * The button band starts at 40% of the real screen height plus MARGIN_LINE dp via DisplayUtil.
   * On a 2400 px screen, that is 960 px plus the converted margin.
   */
  public static final double GUIDE_LINE_PERCENT = 0.4;
  public static final int MARGIN_LINE = 130;

  private final List<Target> mTargets = new ArrayList<>();
  private DisplayMetrics mDisplayMetrics;

  private Paint mEraser, mPaint;
  /**
   * This is a reused buffer for getLocationInWindow, which avoids an allocation per target per
   * frame.
   */
  private final int[] mLocation = new int[Constants.Number.MASKVIEW_LOCATION_SIZE];
  private boolean mNeedRefresh = false;
  private ValueAnimator mValueAnimator;
  
  /**
   * Holds a target's previous rectangle so recomputeTargetRect can tell whether it moved.
   */
  private final RectF mTmpRect = new RectF();

  private static final int REFRESH_SUM = 1000;
  private static final int REFRESH_SPAN = 8;
  private static final float LINE_SPACE = 1.3f;
  /**
   * Negative, so subtracting it pushes a below-target indicator 30 px further down, and adding it
   * lifts an above-target indicator 30 px up.
   */
  private static final int VERTICAL_SPACE = -30;
  public static final int SHAPE_RECT = 0;
  public static final int SHAPE_CIRCLE = 1;

  private int mMaskColor;

  public MaskView(Context context) {
    super(context);
    init();
  }

  private void init() {
    // FrameLayout skips onDraw unless this is cleared, and then no mask would be painted.
    setWillNotDraw(false);
    mDisplayMetrics = new DisplayMetrics();
    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getRealMetrics(mDisplayMetrics);

    mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    // DST_OUT clears the destination wherever the eraser paints, which cuts transparent holes in
    // the mask.
    Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    mEraser.setXfermode(xfermode);

    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(Color.WHITE);
    mPaint.setTextAlign(Paint.Align.CENTER);
    mMaskColor = getResources().getColor(R.color.mask_color);
  }

  /**
   * Same computation as computeTargetRect, but it reports whether any rectangle changed so the
   * animator can skip needless redraws. For example, a view at (100, 200) sized 300x80 with ±24 px
   * offsets gives (76, 176, 424, 304).
   */
  private boolean recomputeTargetRect() {
    boolean change = false;
    for (Target target : mTargets) {
      View targetView = target.targetView;
      if (targetView != null) {
        targetView.getLocationInWindow(mLocation);
        mTmpRect.set(target.targetRect);
        int x = mLocation[Constants.Number.MASKVIEW_LOCATIONX];
        int y = mLocation[Constants.Number.MASKVIEW_LOCATIONY];
        target.targetRect.left = x + target.offsetLeft;
        target.targetRect.top = y + target.offsetTop;
        // Measured size is used, so the hole matches the last measure pass, not the current layout
        // bounds.
        int height = targetView.getMeasuredHeight();
        int width = targetView.getMeasuredWidth();
        target.targetRect.right = x + width + target.offsetRight;
        target.targetRect.bottom = y + height + target.offsetBottom;
        if (!mTmpRect.equals(target.targetRect)) {
          change = true;
        }
      }
    }
    return change;
  }

  private void computeTargetRect() {
    for (Target target : mTargets) {
      View targetView = target.targetView;
      if (targetView != null) {
        targetView.getLocationInWindow(mLocation);
        int x = mLocation[Constants.Number.MASKVIEW_LOCATIONX];
        int y = mLocation[Constants.Number.MASKVIEW_LOCATIONY];
        target.targetRect.left = x + target.offsetLeft;
        target.targetRect.top = y + target.offsetTop;
        int height = targetView.getMeasuredHeight();
        int width = targetView.getMeasuredWidth();
        target.targetRect.right = x + width + target.offsetRight;
        target.targetRect.bottom = y + height + target.offsetBottom;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The offscreen layer keeps DST_OUT erasing only the mask color rather than punching through
    // to the window. restore composites the layer back.
    canvas.saveLayer(0, 0, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels, null);
    canvas.drawColor(mMaskColor);
    // While refresh runs, the animator updates rectangles instead. Until its first repeat they
    // stay empty and are skipped in drawTarget.
    if (!mNeedRefresh) {
      computeTargetRect();
    }
    for (Target target : mTargets) {
      drawTarget(target, canvas);
    }

    canvas.restore();
  }

  private void drawTarget(Target target, Canvas canvas) {

    // An empty rectangle means the position has not been computed yet or the target has no size.
    if (target.targetRect.isEmpty()) {
      return;
    }

    boolean topDraw = true;
    float top = target.targetRect.bottom;

    float defaultButtonMarginBottom = (float) (mDisplayMetrics.heightPixels * GUIDE_LINE_PERCENT
        + DisplayUtil.dip2px(MARGIN_LINE));
    // Looks up tv_button among this view's children; with no such child findViewById returns null
    // and there is no button area to avoid.
    View defaultButton = findViewById(R.id.tv_button);
    float defaultButtonHeight = defaultButton != null ? defaultButton.getMeasuredHeight() : 0;

    LogUtils.info(
        "target.targetRect.bottom= " + target.targetRect.bottom + ", target.targetRect.top= "
            + target.targetRect.top + ", defaultButtonTop = " + defaultButtonMarginBottom
            + ", defaultButtonTop + defaultButtonHeight= "
            + (defaultButtonMarginBottom + defaultButtonHeight));
    // Skip rendering if the top or bottom edge of the rect falls within the button area.
    if ((target.targetRect.bottom >= defaultButtonMarginBottom
        && (target.targetRect.bottom <= (defaultButtonMarginBottom + defaultButtonHeight)))
        || (target.targetRect.top >= defaultButtonMarginBottom
        && (target.targetRect.top <= (defaultButtonMarginBottom + defaultButtonHeight)))) {
      return;
    }

    // A target whose bottom is below mid-screen gets its indicator and tips above it. For example,
    // on a 2400 px screen a bottom of 1500 exceeds 1200, so drawing starts from targetRect.top.
    if (top > mDisplayMetrics.heightPixels / 2f) {
      topDraw = false;
      top = target.targetRect.top;
    }
    //draw erase
    if (target.shape == SHAPE_RECT) {
      canvas.drawRoundRect(target.targetRect, target.corner, target.corner, mEraser);
    } else if (target.shape == SHAPE_CIRCLE) {
      float height = target.targetRect.height();
      float width = target.targetRect.width();
      // The radius is half the larger side, so the circle fully covers the rectangle.
      canvas.drawCircle(target.targetRect.centerX(), target.targetRect.centerY(),
          Math.max(height, width) / 2f, mEraser);
    }
    //draw indicator
    if (target.indicator != null) {
      // Both branches are halved on the next line. This gives either the screen center or the
      // target's center x, for example (76 + 424) / 2 = 250.
      float left = target.indicatorCenter ? mDisplayMetrics.widthPixels
          : target.targetRect.left + target.targetRect.right;
      left /= 2f;

      if (topDraw) {
        //draw top indicator
        top = top - VERTICAL_SPACE;
        target.dstRect.top = (int) top;
        target.dstRect.bottom = (int) (top + target.indicatorHeight);
        target.dstRect.left = (int) (left - target.indicatorWidth / 2);
        target.dstRect.right = (int) (left + target.indicatorWidth / 2);
        canvas.drawBitmap(target.indicator, target.srcRect, target.dstRect, null);
        // Advances below the indicator so that the tips follow it.
        top += target.indicatorHeight;
      } else {
        //draw bottom indicator
        top = top + VERTICAL_SPACE;
        // The save/restore pair confines the translate and rotate to this bitmap, with the
        // rotation pivoting on the anchor point.
        canvas.save();
        canvas.translate(left, top);
        canvas.rotate(Constants.Number.CANVAS_ROTATE_VALUE, 0, 0);
        target.dstRect.top = 0;
        target.dstRect.bottom = (int) target.indicatorHeight;
        target.dstRect.left = (int) (-target.indicatorWidth / 2);
        target.dstRect.right = (int) (target.indicatorWidth / 2);
        canvas.drawBitmap(target.indicator, target.srcRect, target.dstRect, null);
        canvas.restore();
        // Moves up past the indicator so that the tips stack above it.
        top -= target.indicatorHeight;
      }
    }

    //draw tip
    if (target.tips != null) {
      mPaint.setTextSize(target.textSize);
      if (topDraw) {
        for (String string : target.tips) {
          // Each line advances 1.3 times the text size before drawing its baseline. With a 48 px
          // size, lines fall 62.4 px apart.
          top += target.textSize * LINE_SPACE;
          // Tips are centered on the view width. tipXOffset is copied unconverted, so it acts in
          // pixels.
          canvas.drawText(string, getWidth() / 2f + target.tipXOffset, top, mPaint);
        }
      } else {
        top -= target.textSize;
        // Lines are drawn last-to-first moving upward, so they still read top-down above the
        // target.
        for (int i = target.tips.size() - 1; i >= 0; i--) {
          canvas.drawText(target.tips.get(i), getWidth() / 2f + target.tipXOffset, top, mPaint);
          top -= target.textSize * LINE_SPACE;
        }
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (mValueAnimator != null) {
      mValueAnimator.cancel();
    }

    for (Target target : mTargets) {
      if (target.indicator != null) {
        // Recycled bitmaps cannot be drawn again, so a detached mask must not be reattached. Guide
        // builds a new one on each show.
        target.indicator.recycle();
      }
    }
  }

  public void setNeedRefresh(boolean need) {
    this.mNeedRefresh = need;
    if (need) {
      if (mValueAnimator == null) {
        // The animated values are unused. Each 8 ms repeat acts only as a tick, and 1000 repeats
        // give roughly eight seconds of tracking.
        mValueAnimator = ValueAnimator.ofInt(0, 1).setDuration(REFRESH_SPAN);
        mValueAnimator.addListener(new AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // After the last tick, onDraw goes back to recomputing positions itself.
            mNeedRefresh = false;
          }

          @Override
          public void onAnimationCancel(Animator animation) {

          }

          @Override
          public void onAnimationRepeat(Animator animation) {
            if (recomputeTargetRect()) {
              invalidate();
            }
          }
        });

        mValueAnimator.setRepeatCount(REFRESH_SUM);
      }

      mValueAnimator.start();
    } else {
      if (mValueAnimator != null) {
        mValueAnimator.cancel();
      }
    }
  }

  public boolean isNeedRefresh() {
    return mNeedRefresh;
  }

  public void setMaskColor(int mMaskColor) {
    this.mMaskColor = mMaskColor;
  }

  /**
   * Uses the display's real metrics, so the results match the density used for the mask bounds.
   */
  public float dp2px(int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);
  }

  public float sp2px(int sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mDisplayMetrics);
  }

  public void addComponent(Component component) {
    // Null components and components without a target view are dropped silently.
    if (component != null) {
      Target target = convertToTarget(component);
      if (target != null) {
        mTargets.add(target);
      }
    }
  }

  private Target convertToTarget(Component component) {
    if (component.mTargetView == null) {
      return null;
    }

    Target target = new Target();
    target.tips = component.mTips;
    target.textSize = component.mTextSize;
    target.targetView = component.mTargetView;

    if (component.mIndicatorId != 0) {
      // If decoding returns null, the target simply has no indicator.
      Bitmap indicator = BitmapFactory.decodeResource(getResources(), component.mIndicatorId);
      if (indicator != null) {
        target.indicator = indicator;
        target.indicatorWidth = dp2px(component.mDpWidth);
        target.indicatorHeight = dp2px(component.mDpHeight);
        int width = indicator.getWidth();
        int height = indicator.getHeight();
        // The whole bitmap is the source, scaled into the dp-sized destination. Only the dstRect
        // size is kept, because drawTarget rewrites its position.
        target.srcRect = new Rect(0, 0, width, height);
        target.dstRect = new Rect(0, 0, (int) target.indicatorWidth, (int) target.indicatorHeight);
      }
    }

    target.offsetLeft = dp2px(component.mOffsetLeft);
    target.offsetTop = dp2px(component.mOffsetTop);
    target.offsetRight = dp2px(component.mOffsetRight);
    target.offsetBottom = dp2px(component.mOffsetBottom);
    // This replaces the raw sp value copied above with its pixel size.
    target.textSize = sp2px(component.mTextSize);
    target.corner = dp2px(component.mCorner);
    target.shape = component.mShape;
    target.indicatorCenter = component.mIndicatorCenter;
    target.tipXOffset = component.mTipXOffset;

    return target;
  }

  /**
   * Per-target drawing state in pixels, owned by one MaskView. Its indicator bitmap is recycled on
   * detach.
   */
  public static class Target {

    /**
     * The rectangle is final and updated in place. It starts empty, so nothing is drawn until its
     * position is computed.
     */
    public final RectF targetRect = new RectF();
    public View targetView = null;
    public List<String> tips = null;
    public Bitmap indicator = null;
    public float indicatorWidth = 0;
    public float indicatorHeight = 0;
    public float textSize = 0;

    public float offsetLeft = 0;
    public float offsetTop = 0;
    public float offsetRight = 0;
    public float offsetBottom = 0;
    public float corner = 0;
    public int shape = SHAPE_RECT;
    public Rect srcRect;
    public Rect dstRect;
    public boolean indicatorCenter = false;
    public int tipXOffset = 0;

  }

}
