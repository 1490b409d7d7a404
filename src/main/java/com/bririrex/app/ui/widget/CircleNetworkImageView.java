/*
 * Clips the image view's drawing to the largest circle centred in the view, then lets the parent
 * draw inside it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A network image shown in a circle (avatars, round buttons).
 */
public class CircleNetworkImageView extends VNetworkImageView {
    private final Path circle = new Path();

    public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleNetworkImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // Rebuilt at each draw from the current size: a 200 × 100 view gets centre (100, 50) and
        // radius 50. The save and restore around it keep the clip from outlasting this draw.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
