/*
 * Draws a centre disc a quarter of the smaller half-size of the view. Three rings spaced a third
 * of a cycle apart grow from the disc's edge to that half-size while fading out. Each frame asks
 * for the next one while the view is VISIBLE.
 */
package com.quarero.newRetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading out from a filled centre circle while the view is shown (the parking screen's
 * sign that the car is moving). Plain form: fixed colours and sizes.
 */
public class SpreadView extends View {
    /**
     * The time one ring takes to travel from the disc's edge to the outer radius.
     */
    private static final long RING_MILLIS = 1500;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.parseColor("#49BBFF"));
        ringPaint.setColor(Color.parseColor("#49BBFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float center = max / 4;
        canvas.drawCircle(cx, cy, center, centerPaint);
        // For example, in a 400×300 view, max is 150 and center 37.5. At 750 ms into a cycle,
        // phase is 0.5, so the rings sit at f = 0.5, 0.833 and 0.167. The f = 0.5 ring has radius
        // 37.5 + 112.5 × 0.5 = 93.75 and alpha 127.
        float phase = (System.currentTimeMillis() % RING_MILLIS) / (float) RING_MILLIS;
        for (int i = 0; i < 3; i++) {
            float f = (phase + i / 3f) % 1f;
            ringPaint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(cx, cy, center + (max - center) * f, ringPaint);
        }
        // Redrawing stops once the view is not VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
