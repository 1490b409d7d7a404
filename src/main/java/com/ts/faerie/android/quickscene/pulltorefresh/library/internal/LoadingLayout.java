/*
 * Builds the header or footer indicator for a pull-to-refresh list. The constructor inflates one
 * of two layouts depending on the mode, reads styling and drawable attributes from the caller's
 * TypedArray, then calls setLoadingDrawable and reset. A driver calls onPull with the pull ratio,
 * then pullToRefresh, releaseToRefresh, refreshing and reset as the gesture changes state. Each of
 * these final methods updates the shared views and then calls an abstract Impl hook that
 * subclasses fill in. mUseIntrinsicAnimation, set from whether the loading drawable is an
 * AnimationDrawable, gates some of those hooks. View fields for the header or footer stay null in
 * the other mode, which is why most setters test for null.
 */
package com.ts.faerie.android.quickscene.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.pulltorefresh.library.ILoadingLayout;
import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.pulltorefresh.library.R;

/**
 * Suppresses deprecation warnings for calls such as Resources.getDrawable(int) and
 * TextView.setTextAppearance(Context, int) used below.
 */
@SuppressWarnings("deprecation")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    static final String LOG_TAG = "PullToRefresh-LoadingLayout";
    /**
     * Package-visible so derived layouts in this package can share one instance; a
     * LinearInterpolator keeps no per-animation state.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Root of the inflated header layout; assigned only when the mode is not PULL_FROM_END, so it
     * is null in footer mode.
     */
    private FrameLayout mHeaderInnerLayout;

    private TextView mHeaderText;
    private TextView mHorizontalHeaderText;
    private TextView mHeaderSubText;
    private TextView mHeaderUpdateText;

    private TextView mCustomFooterText;
    protected ImageView mHeaderImage;
    /**
     * Shown in place of mHeaderImage once the pull ratio reaches 1; refreshing and reset cast its
     * drawable to AnimationDrawable, so the header layout must give it a frame animation.
     */
    protected ImageView mHeaderImageRefreshing;
    protected ImageView mFooterImage;
    private LinearLayout mHeaderLinearlTime;
    private TextView mFooterText;

    /**
     * Fixed at construction; it chose which layout was inflated and picks the branch every state
     * method takes.
     */
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    /**
     * When true, the default, reset hides mHeaderImage with GONE and showInvisibleViews will not
     * reveal it.
     */
    private boolean mIsHideHeaderImage = true;

    /**
     * True when the loading drawable is an AnimationDrawable; then onPull, refreshing and reset
     * skip their Impl hooks.
     */
    protected boolean mUseIntrinsicAnimation;
    /**
     * Root of the inflated footer layout; assigned only in PULL_FROM_END mode, so it is null in
     * header mode.
     */
    private FrameLayout mFooterInnerLayout;

    /**
     * 0 uses mHeaderText; any other value uses mHorizontalHeaderText, with 2 selecting the status text.
     */
    private int mOrtionShow = 0;

    /**
     * attrs must be non-null; it is only read here.
     */
    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;

        // Only PULL_FROM_END builds the footer; every other mode falls to the header branch.
        switch (mode) {
            case PULL_FROM_END:
                LayoutInflater.from(context).inflate(R.layout.footer_pull_to_refresh_vertical, this);
                mFooterInnerLayout = (FrameLayout) findViewById(R.id.fl_footer_inner);
                mCustomFooterText = (TextView) mFooterInnerLayout.findViewById(R.id.footer_pull_to_refresh_text);
                mFooterImage = (ImageView) mFooterInnerLayout.findViewById(R.id.footer_pull_to_refresh_image);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFooterInnerLayout.getLayoutParams();
                // The gravity is written into the LayoutParams object the inflated child already
                // holds, so no setLayoutParams call is needed; the footer aligns to the top or
                // left.
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;

                mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;
            case PULL_FROM_START:
            default:
                LayoutInflater.from(context).inflate(R.layout.header_pull_to_refresh_vertical, this);
                mHeaderInnerLayout = (FrameLayout) findViewById(R.id.fl_header_inner);
                mHeaderText = (TextView) mHeaderInnerLayout.findViewById(R.id.pull_to_refresh_text);
                mHorizontalHeaderText = (TextView) mHeaderInnerLayout.findViewById(R.id.tv_loadingHorizontal);
                mHeaderSubText = (TextView) mHeaderInnerLayout.findViewById(R.id.header_pull_to_refresh_sub_text);
                mHeaderUpdateText = (TextView) mHeaderInnerLayout.findViewById(R.id.header_pull_to_refresh_update);
                mHeaderImage = (ImageView) mHeaderInnerLayout.findViewById(R.id.header_pull_to_refresh_image);
                mHeaderImageRefreshing = (ImageView) mHeaderInnerLayout.findViewById(R.id.header_pull_to_refresh_refreshing_image);
                mHeaderLinearlTime = (LinearLayout) mHeaderInnerLayout.findViewById(R.id.header_ll_time);
                lp = (FrameLayout.LayoutParams) mHeaderInnerLayout.getLayoutParams();
                // The header aligns to the bottom for vertical scrolling and to the right for
                // horizontal.
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;

                mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;
        }

        // Each styling step is optional; an absent attribute leaves whatever styling the inflated
        // layout already has.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                ViewCompat.setBackground(this, background);
            }
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
            // The header text appearance is applied to the footer, sub and update texts, not to
            // mHeaderText or mHorizontalHeaderText.
            setTextAppearance(styleID.data);
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
            setSubTextAppearance(styleID.data);
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            if (null != colors) {
                setTextColor(colors);
            }
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
            ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
            if (null != colors) {
                setSubTextColor(colors);
            }
        }

        // Try and get defined drawable from Attrs
        Drawable imageDrawable = null;
        // The generic ptrDrawable is only a fallback; the mode-specific attributes read next
        // replace it when present.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }

        // Check Specific Drawable from Attrs, these overrite the generic
        // drawable attr above
        switch (mode) {
            case PULL_FROM_START:
            default:
                // The newer Start attribute wins over the deprecated Top one; Top is read only
                // when Start is absent, after a call to Utils.warnDeprecation.
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableStart)) {
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableStart);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableTop)) {
                    Utils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableTop);
                }
                break;

            case PULL_FROM_END:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableEnd)) {
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableEnd);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableBottom)) {
                    Utils.warnDeprecation("ptrDrawableBottom", "ptrDrawableEnd");
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableBottom);
                }
                break;
        }

        // If we don't have a user defined drawable, load the default
        if (null == imageDrawable) {
            // getDefaultDrawableResId is a subclass method called during construction, before the
            // subclass's own field initializers have run, so implementations should return a
            // constant.
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }

        // Set Drawable
        setLoadingDrawable(imageDrawable);

        // reset runs last, after mUseIntrinsicAnimation is settled, so the initial visibility,
        // texts and animation state match the chosen drawable.
        reset();
    }

    /**
     * Requires LayoutParams to exist, which means the view has already been added to a parent;
     * getLayoutParams returns null before that.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    public final int getContentSize() {
        int contentSize;
        switch (mMode) {
            case PULL_FROM_END:
                contentSize = mFooterInnerLayout.getHeight();
                break;
            case PULL_FROM_START:
            default:
                // Before the header is laid out its height reads 0, so 240 is returned instead;
                // once measured, say at 180 px, that height is used. The footer has no such
                // fallback and gives 0 before layout.
                contentSize = mHeaderInnerLayout.getHeight() == 0 ? 240 : mHeaderInnerLayout.getHeight();
                break;
        }

        return contentSize;
    }

    public ImageView getmFooterImage() {
        return mFooterImage;
    }

    /**
     * Uses INVISIBLE, not GONE, so the views keep their space and showInvisibleViews can restore
     * exactly these views; views already GONE are left alone.
     */
    public final void hideAllViews() {
        if (null != mFooterText && View.VISIBLE == mFooterText.getVisibility()) {
            mFooterText.setVisibility(View.INVISIBLE);
        }
        if (null != mFooterImage && View.VISIBLE == mFooterImage.getVisibility()) {
            mFooterImage.setVisibility(View.INVISIBLE);
        }
        if (null != mHeaderLinearlTime && View.VISIBLE == mHeaderLinearlTime.getVisibility()) {
            mHeaderLinearlTime.setVisibility(View.INVISIBLE);
        }
        if (null != mHeaderImage && View.VISIBLE == mHeaderImage.getVisibility()) {
            mHeaderImage.setVisibility(View.INVISIBLE);
        }
        if (null != mHeaderSubText && View.VISIBLE == mHeaderSubText.getVisibility()) {
            mHeaderSubText.setVisibility(View.INVISIBLE);
        }
        if (null != mHeaderUpdateText && View.VISIBLE == mHeaderUpdateText.getVisibility()) {
            mHeaderUpdateText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void hideFooterImage() {
        if (null != mFooterImage && View.VISIBLE == mFooterImage.getVisibility()) {
            mFooterImage.setVisibility(View.GONE);
        }
    }

    /**
     * The header frame is chosen first on every call; onPullImpl then runs only when no
     * AnimationDrawable drives the image.
     */
    public final void onPull(float scaleOfLayout) {
        Log.d("p", "onPull:" + scaleOfLayout);
        //下拉时增加图片的选择
        showHeadImage(scaleOfLayout);
        if (!mUseIntrinsicAnimation) {
            onPullImpl(scaleOfLayout);
        }
    }

    /**
     * Maps the ratio to one of seven frames in steps of 0.05 above 0.7. For example, 0.82 fails
     * the 0.7, 0.75 and 0.8 tests and shows xiala_b_003; any ratio at or below 0.7, negatives
     * included, shows the first frame. At 1 or more the refreshing image replaces mHeaderImage. A
     * NaN ratio matches no branch and leaves the views unchanged. Both views exist only in header
     * mode, so footer mode skips all of this.
     */
    private void showHeadImage(float scaleOfLayout) {
        if (mHeaderImageRefreshing != null && mHeaderImage != null) {
            if (scaleOfLayout <= 0.7) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_000);
            } else if (scaleOfLayout <= 0.75) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_001);
            } else if (scaleOfLayout <= 0.8) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_002);
            } else if (scaleOfLayout <= 0.85) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_003);
            } else if (scaleOfLayout <= 0.90) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_004);
            } else if (scaleOfLayout <= 0.95) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_005);
            } else if (scaleOfLayout < 1) {
                mHeaderImageRefreshing.setVisibility(View.GONE);
                mHeaderImage.setVisibility(View.VISIBLE);
                mHeaderImage.setImageResource(R.drawable.xiala_b_006);
            } else if (scaleOfLayout >= 1) {
                mHeaderImageRefreshing.setVisibility(View.VISIBLE);
                mHeaderImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only footer mode changes text here, and only when mFooterText is present; pullToRefreshImpl
     * runs in every mode, unlike the Impl calls gated by mUseIntrinsicAnimation.
     */
    public final void pullToRefresh() {
        Log.d("p", "pullToRefresh:");
        switch (mMode) {
            case PULL_FROM_END:
                if (null != mFooterText) {
                    mFooterText.setText(mPullLabel);
                }
                break;
            default:
                break;
        }

        // Now call the callback
        pullToRefreshImpl();
    }

    public final void refreshing() {
        Log.d("p", "refreshing:");
        switch (mMode) {
            case PULL_FROM_END:
                if (null != mFooterText) {
                    mFooterText.setText(mRefreshingLabel);
                }
                break;
            // The header animation starts regardless of mUseIntrinsicAnimation; the cast throws
            // ClassCastException if mHeaderImageRefreshing holds a drawable that is not an
            // AnimationDrawable.
            case PULL_FROM_START:
                ((AnimationDrawable) mHeaderImageRefreshing.getDrawable()).start();
                // mOrtionShow selects the text target: 0 writes mHeaderText, 2 writes a status
                // text to mHorizontalHeaderText, any other value writes the loading text to mHorizontalHeaderText.
                if (mOrtionShow == 0) {
                    mHeaderText.setText("加载中...");
                } else if (mOrtionShow == 2) {
                    mHorizontalHeaderText.setText("下拉刷新授权状态");
                } else {
                    mHorizontalHeaderText.setText("加载中...");
                }
                break;
            default:
                break;
        }

        Log.d("p", "mUseIntrinsicAnimation=" + mUseIntrinsicAnimation);
        if (!mUseIntrinsicAnimation) {
            // Now call the callback
            refreshingImpl();
        }
    }

    /**
     * Unlike refreshing, the header branch writes both text views so only one carries text.
     * mOrtionShow 0 fills mHeaderText and clears the horizontal view; 2 puts the status string in
     * the horizontal view; any other value, such as 1, puts the loading string there. The header
     * branch is skipped entirely if mHeaderText was not found in the layout.
     */
    public final void releaseToRefresh() {
        switch (mMode) {
            case PULL_FROM_END:

                if (null != mFooterText) {
                    mFooterText.setText(mReleaseLabel);
                }
                break;
            case PULL_FROM_START:
                Log.i("TAG", "ortion_show:" + mOrtionShow);

                if (null != mHeaderText) {
                    if (mOrtionShow == 0) {
                        mHeaderText.setText("加载中...");
                        mHorizontalHeaderText.setText("");
                    } else if (mOrtionShow == 2) {
                        mHeaderText.setText("");
                        mHorizontalHeaderText.setText("下拉刷新授权状态");
                    } else {
                        mHeaderText.setText("");
                        mHorizontalHeaderText.setText("加载中...");
                    }
                }
                break;
            default:
                break;
        }

        releaseToRefreshImpl();
    }

    public final void reset() {
        // mHorizontalHeaderText is assumed non-null whenever mHeaderText is, since both come from the
        // header layout.
        if (null != mHeaderText) {
            mHeaderText.setText("");
            mHorizontalHeaderText.setText("");
        }
        switch (mMode) {
            case PULL_FROM_END:

                // Footer mode either stops the footer animation or calls resetImpl, never both;
                // the cast follows setLoadingDrawable, which sets mUseIntrinsicAnimation from the
                // same drawable it puts in mFooterImage.
                if (mUseIntrinsicAnimation) {
                    ((AnimationDrawable) mFooterImage.getDrawable()).stop();
                } else {
                    // Now call the callback
                    resetImpl();
                }
                break;
            case PULL_FROM_START:
            default:
                // mIsHideHeaderImage sets the header image's resting visibility; showHeadImage
                // makes it visible again as soon as onPull picks a frame.
                if (!mIsHideHeaderImage) {
                    mHeaderImage.setVisibility(View.VISIBLE);
                } else {
                    mHeaderImage.setVisibility(View.GONE);
                }

                // In header mode the flag reflects the loading drawable, but the animation stopped
                // here is the one in mHeaderImageRefreshing that refreshing started.
                if (mUseIntrinsicAnimation) {
                    ((AnimationDrawable) mHeaderImageRefreshing.getDrawable()).stop();

                } else {
                    // Now call the callback
                    resetImpl();
                }
                // The sub and update texts are shown only when they hold text, so an empty label
                // collapses with GONE instead of leaving a blank row.
                if (null != mHeaderSubText) {
                    if (TextUtils.isEmpty(mHeaderSubText.getText())) {
                        mHeaderSubText.setVisibility(View.GONE);
                    } else {
                        mHeaderSubText.setVisibility(View.VISIBLE);
                    }
                }
                if (null != mHeaderUpdateText) {
                    if (TextUtils.isEmpty(mHeaderUpdateText.getText())) {
                        mHeaderUpdateText.setVisibility(View.GONE);
                    } else {
                        mHeaderUpdateText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        setSubHeaderText(label);
    }

    /**
     * Only footer mode puts the drawable into a view. Header mode just records whether it is an
     * AnimationDrawable and leaves the images to showHeadImage and the layout.
     * onLoadingDrawableSet then lets the subclass react in either mode.
     */
    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        // Set Drawable
        switch (mMode) {
            case PULL_FROM_END:
                mFooterImage.setImageDrawable(imageDrawable);
                mUseIntrinsicAnimation = (imageDrawable instanceof AnimationDrawable);
                break;
            case PULL_FROM_START:
            default:
                mUseIntrinsicAnimation = (imageDrawable instanceof AnimationDrawable);
                break;
        }

        onLoadingDrawableSet(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        if (null != mHeaderSubText) {
            mHeaderSubText.setTypeface(tf);
        }
    }

    /**
     * Reverses hideAllViews. Each view becomes VISIBLE only if it is currently INVISIBLE, so views
     * set GONE by reset or hideFooterImage stay hidden. The header image also respects
     * mIsHideHeaderImage, and the horizontal text follows mHeaderText's visibility rather than its
     * own.
     */
    public final void showInvisibleViews() {
        if (null != mFooterText && View.INVISIBLE == mFooterText.getVisibility()) {
            mFooterText.setVisibility(View.VISIBLE);
        }
        if (null != mFooterImage && View.INVISIBLE == mFooterImage.getVisibility()) {
            mFooterImage.setVisibility(View.VISIBLE);
        }
        if (null != mHeaderLinearlTime && View.INVISIBLE == mHeaderLinearlTime.getVisibility()) {
            mHeaderLinearlTime.setVisibility(View.VISIBLE);
        }
        if (null != mHeaderImage && View.INVISIBLE == mHeaderImage.getVisibility() && !mIsHideHeaderImage) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
        if (null != mHeaderSubText && View.INVISIBLE == mHeaderSubText.getVisibility()) {
            mHeaderSubText.setVisibility(View.VISIBLE);
        }
        if (null != mHeaderUpdateText && View.INVISIBLE == mHeaderUpdateText.getVisibility()) {
            mHeaderUpdateText.setVisibility(View.VISIBLE);
        }
        if (null != mHeaderText && View.INVISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.VISIBLE);
            mHorizontalHeaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for derivative Layouts
     */

    protected abstract int getDefaultDrawableResId();

    /**
     * Called from setLoadingDrawable, including once from the constructor before the subclass's
     * own fields are initialized.
     */
    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /**
     * Receives the same ratio as onPull; never called while mUseIntrinsicAnimation is true.
     */
    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    /**
     * Called at the end of refreshing only when mUseIntrinsicAnimation is false, after the header
     * animation and text are already set.
     */
    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    /**
     * Called by reset, including once from the constructor, and only when mUseIntrinsicAnimation
     * is false.
     */
    protected abstract void resetImpl();

    private void setSubHeaderText(CharSequence label) {
        switch (mMode) {
            case PULL_FROM_END:
            default:

                break;
        }
    }

    /**
     * The constructor applies this after the general text appearance, so for mHeaderSubText the
     * sub appearance overrides ptrHeaderTextAppearance.
     */
    private void setSubTextAppearance(int value) {
        if (null != mHeaderSubText) {
            mHeaderSubText.setTextAppearance(getContext(), value);
        }
    }

    private void setSubTextColor(ColorStateList color) {
        if (null != mHeaderSubText) {
            mHeaderSubText.setTextColor(color);
        }
    }

    private void setTextAppearance(int value) {
        if (null != mFooterText) {
            mFooterText.setTextAppearance(getContext(), value);
        }
        if (null != mHeaderSubText) {
            mHeaderSubText.setTextAppearance(getContext(), value);
        }
        if (null != mHeaderUpdateText) {
            mHeaderUpdateText.setTextAppearance(getContext(), value);
        }
    }

    /**
     * The header text color attribute reaches only mCustomFooterText, which exists only in footer
     * mode.
     */
    private void setTextColor(ColorStateList color) {
        if (null != mCustomFooterText) {
            mCustomFooterText.setTextColor(color);
        }
    }

    /*
    *设置底部文字大小
    * */
    @Override
    public void setFooterTextSize(float size) {
        // TextView.setTextSize(float) reads the size in scaled pixels (sp).
        if (mCustomFooterText != null) {
            mCustomFooterText.setTextSize(size);
        }
    }

    /*设置底部副标题文字的大小*/
    @Override
    public void setFooterSubTextSize(float size) {

    }

    /*设置HeaderSubText的大小*/
    @Override
    public void setHeaderSubTextSize(float size) {
        if (mHeaderSubText != null) {
            mHeaderSubText.setTextSize(size);
        }
    }

    /*设置HeaderUpdateText的大小*/
    @Override
    public void setHeaderUpdateTextSize(float size) {
        if (mHeaderUpdateText != null) {
            mHeaderUpdateText.setTextSize(size);
        }
    }

    /*设置底部文字颜色*/
    @Override
    public void setFooterTextColor(int color) {
        // color is a packed ARGB int, not a resource id; passing an R.color id directly gives the
        // wrong color.
        if (mCustomFooterText != null) {
            mCustomFooterText.setTextColor(color);
        }
    }

    /*设置底部副标题颜色*/
    @Override
    public void setFooterSubTextColor(int color) {

    }

    /*设置HeaderSubText的颜色*/
    @Override
    public void setHeaderSubTextColor(int color) {
        if (mHeaderSubText != null) {
            mHeaderSubText.setTextColor(color);
        }
    }

    /*设置HeaderUpdateText的颜色*/
    @Override
    public void setHeaderUpdateTextColor(int color) {
        if (mHeaderUpdateText != null) {
            mHeaderUpdateText.setTextColor(color);
        }
    }

    /*设置HeaderUpdateText的文字*/
    @Override
    public void setHeaderUpdateText(CharSequence text) {
        // Visibility is not changed here. reset sets it from whether the text is empty, so if the
        // view is GONE, new text appears only after the next reset.
        if (mHeaderUpdateText != null) {
            mHeaderUpdateText.setText(text);
        }
    }


    /*
    *设置底部主标题文字显示
    * */
    @Override
    public void setFooterText(String text) {
        // Only the footer text view is written; in header mode it is null and the call does
        // nothing.
        if (mCustomFooterText != null) {
            mCustomFooterText.setText(text);
        }

    }

    /*
    * 设置是否隐藏头部图片
    * */
    public void setHideHeaderImage(boolean hide) {
        // Read by reset and showInvisibleViews; the header image's visibility does not change
        // until one of those runs.
        mIsHideHeaderImage = hide;
    }

    /*
    * 设置加载文字的显示方式
    * */
    public void setHorzitalTextLoading(int ortion_show) {
        // Read only at the next releaseToRefresh or refreshing; reset clears both header texts
        // whatever the value.
        mOrtionShow = ortion_show;
    }

}
