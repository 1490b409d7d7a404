/*
 * Shows a frame-by-frame AnimationDrawable as the pull-to-refresh indicator. For pulls from the
 * end, the constructor loads an animation-list resource into the footer image; for every other
 * mode it loads one into the header image, chosen by the animation_type attribute, and keeps the
 * drawable. The state hooks then drive it: entering pull-to-refresh stops it and rewinds it to the
 * first frame, and release-to-refresh starts it. The remaining hooks do nothing.
 */
package com.ts.faerie.android.quickscene.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.pulltorefresh.library.R;

/**
 * 帧动画
 */
public class TweenAnimLoadingLayout extends LoadingLayout {

    private AnimationDrawable mAnimationDrawable;
    private int mAnimationType;//动画类型

    public TweenAnimLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        switch (mMode) {
            case PULL_FROM_END://上拉
                mFooterImage.setImageResource(R.drawable.anim_loading_cycle_refresh_progress);
                // The cast needs the resource to inflate to an AnimationDrawable; any other
                // drawable type throws ClassCastException here.
                mAnimationDrawable = (AnimationDrawable) mFooterImage.getDrawable();
                break;
            case PULL_FROM_START://下拉
            default:
                // Only this branch reads the attribute, so for PULL_FROM_END mAnimationType stays
                // at its default of 0.
                mAnimationType = attrs.getInt(R.styleable.PullToRefresh_animation_type, 0);
                switch (mAnimationType) {
                    // Because default sits above case 0, any value other than 1, including 2,
                    // falls through to the anim_pull_refresh resource.
                    default:
                    case 0:
                        mHeaderImage.setImageResource(R.drawable.anim_pull_refresh);
                        break;
                    case 1:
                        mHeaderImage.setImageResource(R.drawable.anim_driving_straight_refresh_progress);
                        break;
                }
                mAnimationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
                mUseIntrinsicAnimation = true;
                Log.i("TAG", "start_mAnimationType : " + mAnimationType);
                break;
        }
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected void pullToRefreshImpl() {
        switch (mMode) {
            case PULL_FROM_END:
                if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                    // Rewinding to frame 0 makes the next start begin from the first frame and
                    // leaves that frame showing while idle.
                    mAnimationDrawable.selectDrawable(0);
                }
                break;
            case PULL_FROM_START:
            default:
                if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                    mAnimationDrawable.selectDrawable(0);
                }
                break;
        }
    }

    @Override
    protected void refreshingImpl() {
    }

    @Override
    protected void releaseToRefreshImpl() {
        switch (mMode) {
            case PULL_FROM_END:
                // The isRunning check issues start only when the animation is stopped, so repeated
                // release events do not restart it.
                if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
                break;
            case PULL_FROM_START:
            default:
                if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
                break;
        }
    }

    @Override
    protected void resetImpl() {
    }

    @Override
    protected int getDefaultDrawableResId() {
        // Unlike the constructor, this switch gives value 2 its own drawable; 0, 1 and any other
        // value return driving_car_00000.
        switch (mAnimationType) {
            case 2:
                return R.drawable.loading_c_000;
            default:
            case 0:
                return R.drawable.driving_car_00000;
            case 1:
            return R.drawable.driving_car_00000;
        }
    }
}
