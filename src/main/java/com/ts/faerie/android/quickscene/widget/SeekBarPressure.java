/*
 * Draws a grey track with an orange round thumb and maps touches along the track to a low progress
 * from 0 to 100; the high progress stays at 100 and is only passed on to the listener. Touches are
 * handled only once a listener is set. A press calls onProgressBefore, every event moves the thumb
 * and calls onProgressChanged, and a release or cancel calls onProgressAfter.
 */
package com.ts.faerie.android.quickscene.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with a thumb at the low progress, 0 to 100; dragging the thumb tells the
 * listener before, during and after the change.
 */
public class SeekBarPressure extends View {
    private static final double MAX_PROGRESS = 100;
    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int THUMB_COLOR = 0xFFFF8A00;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private double mProgressLow;
    private double mProgressHigh = MAX_PROGRESS;
    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();
    }

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 10 dp in pixels; it also sets the track's inset at each end, the
        // track's stroke width and the view's wanted height.
        mThumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setProgressLow(double progressLow) {
        // Clamps to 0..100 and redraws, so a touch past either end pins the thumb there.
        mProgressLow = Math.max(0, Math.min(progressLow, MAX_PROGRESS));
        invalidate();
    }

    public double getProgressLow() {
        return mProgressLow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mThumbRadius * 3), heightMeasureSpec));
    }

    private float trackWidth() {
        // Usable length between the thumb centres at both ends. A view narrower than two radii
        // gives zero or less, and onTouchEvent then refuses the touch.
        return getWidth() - 2 * mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(TRACK_COLOR);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mPaint);
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(mThumbRadius + (float) (trackWidth() * mProgressLow / MAX_PROGRESS), y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || trackWidth() <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mListener.onProgressBefore();
        }
        // Example: width 220 px and radius 20 give a 180 px track, so a touch at x 110 is (110 -
        // 20) / 180 * 100 = 50.
        setProgressLow((event.getX() - mThumbRadius) / trackWidth() * MAX_PROGRESS);
        mListener.onProgressChanged(this, mProgressLow, mProgressHigh);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mListener.onProgressAfter();
        }
        return true;
    }
}
