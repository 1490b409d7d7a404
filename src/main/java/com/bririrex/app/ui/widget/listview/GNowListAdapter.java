/*
 * Adapter base that flies each newly revealed row in from the side. Subclasses build rows in
 * getRowView, and getAnimatedView gives each row a one-time decelerating entry whose length comes
 * from the scroll listener's speed.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * Google Now样式的动画
 */
public abstract class GNowListAdapter extends GenericBaseAdapter {

    public GNowListAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> listData) {
        super(context, scrollListener, listData);
    }

    @Override
    protected void defineInterpolator() {
        interpolator = new DecelerateInterpolator();
    }

    @Override
    protected View getAnimatedView(int position, View convertView, ViewGroup container) {
        v = getRowView(position, convertView, container);
        if (v != null) {
            // Each position animates once, and only when it lies past the last animated position,
            // so rows scrolled back into view appear at rest.
            if (!positionsMapper.get(position) && position > previousPostition) {

                speed = scrollListener.getSpeed();
                // Faster scrolling gives shorter animations: speed 30 gives 15000/30 = 500 ms, and
                // speed 10 gives 1500, which is capped to 1000. Speeds below 1 truncate to 0 and
                // use 1000.
                animDuration = ((int) speed == 0) ? 1000 : (long) (1 / speed * 15000);
                if (animDuration > 1000) {
                    animDuration = 1000;
                }
                previousPostition = position;

                v.setTranslationY(height);
                v.setPivotX(width / 2);
                v.setPivotY(height / 2);
                v.setAlpha(0);

                // Even rows enter from the left tilted +50 degrees and odd rows from the right
                // tilted -50. Both start invisible and shifted down by height.
                if (position % 2 == 0) {
                    v.setTranslationX(-width / 1.2f);
                    v.setRotation(50);
                }
                else {
                    v.setTranslationX(width / 1.2f);
                    v.setRotation(-50);
                }

                v.animate().rotation(0).translationX(0).translationY(0).setDuration(animDuration).alpha(1.0f)
                        .setInterpolator(interpolator).setStartDelay(500).start();

                positionsMapper.put(position, true);
            }
        }
        return v;
    }

    protected abstract View getRowView(int position, View convertView, ViewGroup container);

}
