/*
 * Builds a base bottom popup whose width is the full screen width and whose height is a share of
 * the screen height below the status bar. The share is 0.5, or 0.35 after setSelect(true). In
 * split-screen mode the share is scaled down further by an easing curve. Subclasses supply the
 * content view and a wheel-height hook, and both are called while the base constructor runs. Each
 * showLocation call resizes the window and can dim the activity background, and dismiss restores
 * that dimming through the activity stored by the last showLocation.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.UiUtils;

/**
* Description: common pop window
 */

public abstract class CommonPopWindow extends PopupWindow {
    private static final String TAG = "CommonPopWindow";

    /**
    * default window height ratio
     */
    protected static final float DEFAULT_RADIO = 1.0f;

    private final float mDefHeightScale = 0.65F;
    protected Context mContext;
    /**
     * Set by each showLocation call so that dismiss can restore the background alpha of the same
     * activity.
     */
    private Activity mActivity;
    private boolean mIsSupportTranslucent = true;

    protected static final int WHEEL_TEXT_SIZE = 18;

    private static final float WIDTH_RATIO = 1.0f;
    private static final float HEIGHT_RATIO = 0.5F;
    /**
    * height ratio
     */
    protected float mWindowHeightRadio = 1.0f;

    /**
    * window pop height ratio
     */
    private static final float HEIGHT_RATIO_SELECT = 0.35F;

    private int mStatusBarHeight;

    private static final float VECTOR = 1;
    private float mFactor = VECTOR;

    /**
    * windows pop up distance from the bottom ratio
     */
    private static final float BOTTOM_OFFSET_RATIO = 0.05f;

    /**
     * Real display height minus the status bar. Every height in this class is a share of this
     * value.
     */
    private int mRealDisplayHeight;
    protected boolean isInSplitScreenMode = false;
    protected boolean mIsSelect = false;

    /**
    * constructor
    *
    */
    public CommonPopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mStatusBarHeight = DisplayUtil.getStatusBarHeight(context);
        // Computed before initPopWindowHeightAndWidth, which reads it.
        mRealDisplayHeight = DisplayUtil.getRealDisplayHeight(context) - mStatusBarHeight;

        initPopWindowHeightAndWidth(mContext, true);

        // Runs after sizing, so the subclass getContentView executes inside this constructor
        // before any subclass field assignment.
        init();
    }

    /**
    * Popping up PopWindow constructor
    *
    * @param context context
    */
    public CommonPopWindow(Context context) {
        this(context, null);
    }

    public CommonPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        setOutsideTouchable(true);
        setTouchable(true);
        // A focusable PopupWindow that is also outside-touchable dismisses itself when the user
        // touches outside it.
        setFocusable(true);
        setAnimationStyle(R.style.common_pop_window);
        // The subclass builds and returns the view here.
        setContentView(getContentView());
    }

    /**
    * update the height of pop up window
     */
    protected void initPopWindowHeightAndWidth(Context conext, boolean isInitial) {
        int displayWidth =  conext.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = conext.getResources().getDisplayMetrics().heightPixels;

        LogUtils.debug("init display muti window mode, displayHeight= " + displayHeight
                + ", realDisplayHeight=" + mRealDisplayHeight + ", statusBarHeight= " + mStatusBarHeight);

        setWidth((int) (displayWidth * WIDTH_RATIO));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = (Activity) conext;
            // Picture-in-picture also reports multi-window mode, so it is excluded and treated as
            // the normal mode.
            if (activity.isInMultiWindowMode() && !activity.isInPictureInPictureMode()) {
                isInSplitScreenMode = true;
                // Example: the app window is half the usable height, so the input is 0.5 and the
                // curve gives 1 − 0.25 = 0.75. With a usable height of 2000, the height is 0.5 ×
                // 2000 × 0.75 = 750.
                mWindowHeightRadio = getInterpolation(displayHeight * 1.0f / mRealDisplayHeight);
                LogUtils.debug("mWindowHeightRadio= " + mWindowHeightRadio);
                if (isInitial) {
                    setHeight((int) (getHeightRadio() * mRealDisplayHeight * mWindowHeightRadio));
                } else {

                    update(displayWidth, (int) (getHeightRadio() * mRealDisplayHeight * mWindowHeightRadio));
                }
            } else {
                mWindowHeightRadio = DEFAULT_RADIO;
                isInSplitScreenMode = false;
                LogUtils.debug("display normal mode");
                if (isInitial) {
                    setHeight((int) (getHeightRadio() * mRealDisplayHeight));
                } else {
                    update(displayWidth, (int) (getHeightRadio() * mRealDisplayHeight));
                }
            }
        } else {
            mWindowHeightRadio = DEFAULT_RADIO;
            isInSplitScreenMode = false;
            LogUtils.debug("display normal mode");
            if (isInitial) {
                setHeight((int) (getHeightRadio() * mRealDisplayHeight));
            } else {
                update(displayWidth, (int) (getHeightRadio() * mRealDisplayHeight));
            }
        }

        // The subclass hook runs after every resize, including the one inside the constructor.
        updateWheelViewHeight();
    }

    @Override
    public abstract View getContentView();

    public void setSelect(Boolean isSelect) {
        mIsSelect = isSelect;
    }

    public float getHeightRadio() {
        if (mIsSelect) {
            return HEIGHT_RATIO_SELECT;
        } else {
            return HEIGHT_RATIO;
        }
    }

    public void updatePopWindowHeight(Context context) {
        initPopWindowHeightAndWidth(context, false);
    }

    /**
     * Eases the input by 1 − (1 − x)^(2·factor). A factor of 1 uses the plain square, so 0.5 maps
     * to 0.75 and 1 maps to 1.
     */
    private float getInterpolation(float input) {
        float result;
        if (mFactor == VECTOR) {
            result = (1.0f - (1.0f - input) * (1.0f - input));
        } else {
            result = (float) (1.0f - Math.pow((1.0f - input), 2 * mFactor));
        }
        return result;
    }

    /**
    * update pop window height
     */
    public abstract void updateWheelViewHeight();

    /**
    * setting showmode that whether effect the transparency of background
     *
     * @param isSupportTranslucent is support translucent
     */
    public void setSupportTranslucent(boolean isSupportTranslucent) {
        this.mIsSupportTranslucent = isSupportTranslucent;
    }

    /**
    * specify the position to show popupwindow
     *
     * @param activity the activity corresponding to windows
     * @param parent   the parent view of popupwindow
     * @param gravity  Gravity for popup window positioning of center, top,left, bottom, right
     * @param x        x offset value
     * @param y        y offset value
     */
    public void showLocation(Activity activity, View parent, int gravity, int x, int y) {
        mActivity = activity;
        initPopWindowHeightAndWidth(activity, true);

        // Dims the activity from alpha 1 to 0.5 before showing the window. dismiss reverses the
        // change only while this flag is still set.
        if (mIsSupportTranslucent) {
            UiUtils.backgroundAlpha(activity, 1f, 0.5f);
            LogUtils.debug("CommonPopWindowshowLocation SupportTranslucent");
        }

        super.showAtLocation(parent, gravity, x, y);
    }

    /**
    * normal case for display in the bottom area
     *
     * @param activity the activity corresponding to windows
     * @param parent   the parent view of popPuwindow
     */
    public void showLocation(Activity activity, View parent) {
        // show at the bottom, no horizontal offset, slightly raised from the bottom edge
        int bottomOffset = (int) (parent.getResources().getDisplayMetrics().heightPixels * BOTTOM_OFFSET_RATIO);
        // Example: a 2400 px screen height gives an offset of 120 px above the bottom edge.
        this.showLocation(activity, parent, Gravity.BOTTOM, 0, bottomOffset);
    }

    /**
    * to disappear
     */
    @Override
    public void dismiss() {
        if (mIsSupportTranslucent) {
            // Restores the alpha from 0.5 to 1 on the activity that was passed to the last
            // showLocation call.
            UiUtils.backgroundAlpha(mActivity, 0.5f, 1f);
        }
        super.dismiss();
    }
}
