/*
 * Shows a pull-to-refresh indicator built on a frame animation. The constructor loads a footer
 * animation when pulling from the end, or else a header animation chosen by the animation_type
 * attribute, and keeps it in mAnimationDrawable. Reaching release-to-refresh starts that
 * animation. Going back to pull-to-refresh stops it and rewinds it to its first frame, and the
 * other state callbacks do nothing.
 */
package com.ts.faerie.android.quickscene.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.pulltorefresh.library.R;

public class DiscoveryLoadingLayout extends LoadingLayout {

    private AnimationDrawable mAnimationDrawable;

    // 1 selects the driving header animation, any other value the default pull animation
    private int mAnimationType;

    public DiscoveryLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        switch (mMode){
            case PULL_FROM_END:
                mFooterImage.setImageResource(R.drawable.anim_loading_cycle_refresh_progress);
                // The cast assumes the resource inflates to an AnimationDrawable; any other
                // drawable type throws ClassCastException here.
                mAnimationDrawable = (AnimationDrawable) mFooterImage.getDrawable();
                break;
            case PULL_FROM_START:
            default:
                // The attribute is read only on this branch, so for PULL_FROM_END mAnimationType
                // keeps its default of 0.
                mAnimationType = attrs.getInt(R.styleable.PullToRefresh_animation_type, 0);
                if(mAnimationType != 1) {
                    mHeaderImage.setImageResource(R.drawable.anim_pull_refresh);
                }else{
                    mHeaderImage.setImageResource(R.drawable.anim_driving_straight_refresh_progress);
                }
                mAnimationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
                mUseIntrinsicAnimation = true;

                Log.i("TAG","start_mAnimationType : "+mAnimationType);
                break;
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        // A value of 1 or 0, which includes every PULL_FROM_END layout, yields driving_car_00000;
        // only 2 gives loading_c_000.
        switch (mAnimationType){
            case 1:
                return R.drawable.driving_car_00000;
            case 2:
                return R.drawable.loading_c_000;
            case 0:
            default:
                return R.drawable.driving_car_00000;
        }
    }

    /**
     * Both hooks are empty, so pull distance never changes the image; only the pull and release
     * state changes drive the animation.
     */
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {}

    @Override
    protected void onPullImpl(float scaleOfLayout) {}

    @Override
    protected void pullToRefreshImpl() {
        switch (mMode){
            case PULL_FROM_END:
                // Stopping alone would freeze on the current frame; selecting frame 0 makes the
                // next start begin from the first frame.
                if (null != mAnimationDrawable && mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                    mAnimationDrawable.selectDrawable(0);
                }
                break;
            case PULL_FROM_START:
            default:
                if (null != mAnimationDrawable && mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                    mAnimationDrawable.selectDrawable(0);
                }
                break;
        }
    }

    @Override
    protected void refreshingImpl() {}

    @Override
    protected void releaseToRefreshImpl() {
        switch (mMode){
            case PULL_FROM_END:
                // The isRunning check turns repeated release callbacks into no-ops while the
                // animation is already playing.
                if (null != mAnimationDrawable && !mAnimationDrawable.isRunning()){
                    mAnimationDrawable.start();
                }
                break;
            case PULL_FROM_START:
            default:
                if (null != mAnimationDrawable && !mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
                break;
        }
    }

    @Override
    protected void resetImpl() {}
}
