/*
 * Adapter base that tips each newly revealed row up into place. Subclasses build rows in
 * getRowView, and getAnimatedView applies a one-time animation timed from the scroll listener's
 * speed, only when Util.isHoneycombMR1OrLater() returns true.
 */
package com.bririrex.app.ui.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

import org.videolan.libvlc.Util;

/**
 * gplus样式的动画
 */
public abstract class GPlusListAdapter extends GenericBaseAdapter {

    public GPlusListAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> listData) {
        super(context, scrollListener, listData);
    }

    @Override
    protected void defineInterpolator() {
        interpolator = new DecelerateInterpolator();
    }

    @SuppressLint("NewApi")
    @Override
    public View getAnimatedView(int position, View convertView, ViewGroup container) {
        v = getRowView(position, convertView, container);
        if (Util.isHoneycombMR1OrLater() && v != null) {
            // A position animates once, and only when it is beyond the last animated one.
            if (!positionsMapper.get(position) && position > previousPostition) {

                speed = scrollListener.getSpeed();
                // Duration is 15000/speed ms capped at 1000: speed 20 gives 750 ms, and speeds
                // that truncate to 0 use 1000.
                animDuration = ((int) speed == 0) ? 1000 : (long) (1 / speed * 15000);
                if (animDuration > 1000) {
                    animDuration = 1000;
                }
                previousPostition = position;

                // Each row starts pushed down by height, tilted 45 degrees about the X axis and
                // shrunk to 0.7 by 0.55, then animates to rest with no delay.
                v.setTranslationX(0);
                v.setTranslationY(height);
                v.setRotationX(45);
                v.setScaleX(0.7f);
                v.setScaleY(0.55f);

                v.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(animDuration)
                        .scaleX(1).scaleY(1).setInterpolator(interpolator).setStartDelay(0).start();

                positionsMapper.put(position, true);
            }
        }
        return v;
    }

    protected abstract View getRowView(int position, View convertView, ViewGroup container);

}
