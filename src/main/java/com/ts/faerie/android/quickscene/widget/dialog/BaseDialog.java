/*
 * Abstract dialog base that inflates a layout chosen by the subclass, gives the window a
 * transparent background, blocks cancelling, and obtains a view model of the subclass's generic
 * type. The one-argument constructor measures the screen once, and initPopWindowHeightAndWidth
 * later uses those numbers to size the window. The window is 80% of the display width and 45% of
 * the usable height. In multi-window mode that height is also scaled by a decelerating curve of
 * how much of the screen the app holds.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base dialog
 *
 */
public abstract class BaseDialog<T extends BaseViewModel> extends Dialog implements View.OnClickListener {
    /**
     * Neutral scale for the height ratio; multiplying by it also turns the int division in
     * initPopWindowHeightAndWidth into float division.
     */
    protected static final float DEFAULT_RADIO = 1.0f;

    /**
     * dialog width ratio
     */
    private static final float WIDTH_RATIO = 0.8f;
    /**
     * dialog height ratio
     */
    private static final float HEIGHT_RATIO = 0.45f;

    /**
     * Assigned only by createViewModel, so it stays null if that has not run.
     */
    protected T mViewModel;

    /**
     * View cache that can be used to access user control
     */
    protected View mView;

    /**
     * Current content display size ratio
     */
    protected float mWindowHeightRadio = DEFAULT_RADIO;
    protected Context mContext;
    /**
     * Measured only by the one-argument constructor; the other constructors leave this and
     * mRealDisplayHeight at 0.
     */
    private int mStatusBarHeight;
    private int mRealDisplayHeight;
    /**
     * Exponent factor for getInterpolation; nothing here changes it, so the quadratic branch is
     * the one taken.
     */
    private float mFactor = 1.0f;
    /**
     * Acceleration rate
     */
    private static final float VECTOR = 1f;

    /**
     * Order matters: the display is measured before inflation, and the view model is created last.
     * getContentViewId runs before subclass field initializers, so it must not depend on subclass
     * instance fields. The context must be a ViewModelStoreOwner for createViewModel's cast to
     * succeed.
     */
    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mStatusBarHeight = DisplayUtil.getStatusBarHeight(mContext);
        // Usable height without the status bar, e.g. a 2400 px real height with an 80 px status
        // bar gives 2320.
        mRealDisplayHeight = DisplayUtil.getRealDisplayHeight(mContext) - mStatusBarHeight;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mView = LayoutInflater.from(mContext).inflate(getContentViewId(), null);
        setContentView(mView);
        createViewModel();
    }

    /**
     * Constructor with a theme
     */
    public BaseDialog(Context context, int themeResId) {
        // This constructor and the next skip measuring, inflating and view model creation, so
        // mView and mViewModel stay null here.
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Initialize popup width and height
     *
     * @param context host activity context
     */
    protected void initPopWindowHeightAndWidth(Context context) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        LogUtils.debug("dialog init display muti window mode, displayHeight= " + displayHeight + ", realDisplayHeight=" + mRealDisplayHeight+ ", statusBarHeight= " + mStatusBarHeight);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //The width of the cover is 0.8 times the width of the display
        lp.width = (int) (displayWidth * WIDTH_RATIO);
        Activity activity;
        // Below API 24 the short-circuit skips the Activity cast; from API 24 on, the context must
        // be an Activity. Picture-in-picture windows take the normal branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (activity = (Activity) context).isInMultiWindowMode()
                && !activity.isInPictureInPictureMode()) {
            // The visible fraction of the screen goes through the curve, e.g. 1160/2320 = 0.5
            // gives 0.75, so lp.height = 2320 * 0.45 * 0.75 = 783.
            mWindowHeightRadio = getInterpolation(displayHeight * DEFAULT_RADIO / mRealDisplayHeight);
            LogUtils.debug("dialog HeightRadio= " + mWindowHeightRadio);
            lp.height = (int) (mRealDisplayHeight * HEIGHT_RATIO * mWindowHeightRadio);
        } else {
            mWindowHeightRadio = DEFAULT_RADIO;
            LogUtils.debug("dialog display normal mode");
            // Full-screen case, e.g. 2320 * 0.45 = 1044 px.
            lp.height = (int) (mRealDisplayHeight * HEIGHT_RATIO);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * override method show
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Decelerating interpolation of the given ratio.
     */
    private float getInterpolation(float input) {
        // Ease-out curve 1 - (1 - x)^2: 0 maps to 0, 0.5 to 0.75 and 1 to 1, so small windows
        // shrink the dialog less than in proportion.
        if (mFactor == 1.0f) {
            return (1.0f - (1.0f - input) * (1.0f - input));
        } else {
            return (float) (1.0f - Math.pow((1.0f - input), 2 * mFactor));
        }
    }

    /**
     * Get the layout ID of subclass. Subclass needs to implement this function.
     *
     * @return layout ID
     */
    protected abstract int getContentViewId();

    /**
     * Default click handler; does nothing.
     */
    public void onClick(View v) {
    }

    public void createViewModel() {
        if (mViewModel == null) {
            Class<T> type;
            // Reads the type argument that the runtime class passed directly to its superclass.
            // This expects that argument to be a concrete class. A raw subclass falls back to
            // BaseViewModel.
            Type genType = getClass().getGenericSuperclass();
            if (genType instanceof ParameterizedType) {
                type = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                type = (Class<T>) BaseViewModel.class;
            }
            // Scoped to the hosting owner, so dialogs on one owner that ask for the same type get
            // the same instance. The factory uses the SDK's context, which must be an Application.
            mViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext, new ViewModelProvider.AndroidViewModelFactory((Application) QuickSceneOptionSdk.getInstance().getContext())).get(type);
        }
    }
}
