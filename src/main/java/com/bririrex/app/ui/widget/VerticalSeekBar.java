/*
 * A SeekBar drawn and touched vertically, with maximum at the top. Measuring swaps the width and
 * height specs, size changes are passed to the base class swapped, and drawing rotates the canvas
 * by -90 degrees so the horizontal track appears upright.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar
{

    public VerticalSeekBar(Context context) {
        super(context);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the base class lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured a horizontal bar into swapped specs, so the result is swapped back.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    
    public int getMaximum() {
        return getMax();
    }

    public void setMaximum(int max) {
        setMax(max);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting left by the height maps the base's horizontal
        // drawing onto the vertical view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        // Re-runs the swapped size logic so the track bounds match the rotated layout before
        // drawing.
        this.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is inverted into progress. For example, with max 100 and height 200, a touch
                // at y=50 gives 100-25 = 75, the top gives the maximum and the bottom gives 0.
                // Values outside the view are clamped by ProgressBar.
                setProgress(getMax() - (int)(getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(this.getMax() - (this.getMax() - progress));
        // The swapped size is refreshed and a redraw requested, so the thumb moves even when
        // progress is set from code.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }
}
