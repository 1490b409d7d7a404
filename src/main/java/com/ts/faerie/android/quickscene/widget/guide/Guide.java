/*
 * Shows a full-window dimming overlay on an activity, with holes cut at chosen views, plus an
 * optional default button and custom view. The setters only store settings and return this for
 * chaining. Each show call reads them, builds a fresh MaskView, adds the components, button and
 * custom view, and attaches the mask to the decor view. Settings changed after show wait for the
 * next show. dismiss and dismissWithoutListener detach the mask and drop it, and only
 * dismiss(true) reports onDismiss.
 */
package com.ts.faerie.android.quickscene.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;

import java.util.Collections;
import java.util.List;

public class Guide {

  private MaskView mMaskView;
  public int mMaskColor;
  /**
   * The value is in dp and is converted with the mask's density when the button is built. The
   * default 380 dp becomes 1140 px at density 3.0.
   */
  private int mMarginBottom = MARGIN_BOTTOM; // Height from the default button to the bottom of the root view.
  private View mCustomView = null;
  private boolean mNeedRefresh = true;


  private OnVisibilityChangedListener mOnVisibilityChangedListener = null;
  private OnClickListener mDefaultButtonListener = null;
  private OnClickListener mSkipButtonListener = null;
  private String mDefaultButtonMsg = null;
  /**
   * The default tap on the mask closes the guide and fires onDismiss. It is used only while
   * outside touch is enabled.
   */
  private OnClickListener mMaskViewClickListener = (view) -> Guide.this.dismiss(true);

  private static final int TEXT_SIZE = 16;
  public static final int MARGIN_BOTTOM = 380;

  private boolean mOutsideTouchable = true;

  public void show(Activity activity) {
    // MaskView.addComponent skips the null entry, so this shows the mask with no holes.
    show(activity, Collections.singletonList(null));
  }

  public void show(Activity activity, Component component) {
    show(activity, Collections.singletonList(component));
  }

  public void show(Activity activity, List<Component> componentList) {
    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
    mMaskColor = activity.getResources().getColor(R.color.mask_color);
    // A mask left from an earlier show is removed first. The mask is new here, so the parent check
    // below always passes.
    dismissWithoutListener();
    mMaskView = new MaskView(activity);
    // True starts the mask's animator, which keeps re-reading target positions for a while after
    // showing.
    mMaskView.setNeedRefresh(mNeedRefresh);

    if (mMaskView.getParent() == null) {
      if (mOutsideTouchable) {
        mMaskView.setOnClickListener(mMaskViewClickListener);
      } else {
        // The empty listener still makes the mask clickable, so taps are consumed by the mask
        // without closing it.
        mMaskView.setOnClickListener((v) -> {
        });
      }
      mMaskView.setMaskColor(mMaskColor);
      if (componentList != null) {
        for (Component component : componentList) {
          mMaskView.addComponent(component);
        }
      }

      // The button is added before the custom view, so the custom view sits above it in the
      // FrameLayout. The mask is attached to the root only after all children are in place.
      addDefaultButton();
      addChildView();
      rootView.addView(mMaskView);
      if (mOnVisibilityChangedListener != null) {
        mOnVisibilityChangedListener.onShown();
      }
    } else {
      mMaskView = null;
    }
  }

  /**
   * If don't set the switching clickListener, don't need to handle the event.
   */
  private void addChildView() {
    if (mMaskView == null || mCustomView == null) {
      return;
    }
    if (mSkipButtonListener != null) {
      // A skip listener requires the custom view to contain a tv_button view. If findViewById
      // returns null, this call throws.
      TextView button = mCustomView.findViewById(R.id.tv_button);
      button.setOnClickListener(mSkipButtonListener);
    }
    mMaskView.addView(mCustomView);
  }

  public Guide setCustomView(View customView) {
    mCustomView = customView;
    return this;
  }

  public Guide setCustomView(View customView, OnClickListener switchClickListener) {
    mCustomView = customView;
    mSkipButtonListener = switchClickListener;
    return this;
  }

  /**
   * Returns silently when nothing is shown or the mask is already detached. Clearing the mask
   * afterwards makes repeated calls no-ops.
   */
  public void dismiss(boolean invokeListener) {
    if (mMaskView == null) {
      return;
    }

    ViewGroup parent = (ViewGroup) mMaskView.getParent();
    if (parent == null) {
      return;
    }

    parent.removeView(mMaskView);

    if (mOnVisibilityChangedListener != null && invokeListener) {
      mOnVisibilityChangedListener.onDismiss();
    }
    onDestroy();
  }

  /**
   * Same as dismiss but never notifies the listener. show calls it to drop an earlier mask before
   * building a new one.
   */
  public void dismissWithoutListener() {
    if (mMaskView == null) {
      return;
    }

    ViewGroup parent = (ViewGroup) mMaskView.getParent();
    if (parent == null) {
      return;
    }

    parent.removeView(mMaskView);
    onDestroy();
  }

  private void onDestroy() {
    // Removing the children releases the custom view from its parent, so the same view can be
    // added to the next mask.
    mMaskView.removeAllViews();
    mMaskView = null;
  }

  public Guide setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
    mOnVisibilityChangedListener = listener;
    return this;
  }

  public Guide setDefaultButton(String buttonMsg, OnClickListener listener) {
    mDefaultButtonListener = listener;
    mDefaultButtonMsg = buttonMsg;
    return this;
  }

  /**
   * When clickDismiss is false, any previously set listener is kept rather than cleared.
   */
  public Guide setDefaultButton(String buttonMsg, boolean clickDismiss) {
    if (clickDismiss) {
      mDefaultButtonListener = (view) -> Guide.this.dismissWithoutListener();
    }
    mDefaultButtonMsg = buttonMsg;
    return this;
  }

  public Guide setDefaultButtonMargin(int margin) {
    mMarginBottom = margin;
    return this;
  }

  /**
   * The button exists only when a message has been set. It is centered horizontally and raised
   * from the bottom by mMarginBottom.
   */
  private void addDefaultButton() {
    if (mMaskView == null || mDefaultButtonMsg == null) {
      return;
    }

    Context context = mMaskView.getContext();
    TextView button = new TextView(context);
    button.setText(mDefaultButtonMsg);
    if (mDefaultButtonListener != null) {
      button.setOnClickListener(mDefaultButtonListener);
    }
    button.setBackground(context.getResources().getDrawable(R.drawable.bg_round_orange));
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    layoutParams.bottomMargin = (int) mMaskView.dp2px(mMarginBottom);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
    button.setTextColor(Color.WHITE);
    button.setLayoutParams(layoutParams);
    mMaskView.addView(button);
  }

  /**
   * The setting only reaches a MaskView built by the next show.
   */
  public Guide setNeedRefresh(boolean mNeedRefresh) {
    this.mNeedRefresh = mNeedRefresh;
    return this;
  }

  public Guide setMaskViewClickListener(OnClickListener maskViewClickListener) {
    this.mMaskViewClickListener = maskViewClickListener;
    return this;
  }

  /**
   * With false, taps on the mask are swallowed instead of running mMaskViewClickListener.
   */
  public Guide outsideTouchable(boolean outsideTouchable) {
    this.mOutsideTouchable = outsideTouchable;
    return this;
  }
}
