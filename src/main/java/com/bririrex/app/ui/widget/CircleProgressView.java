/*
 * Draws a circular indicator: a full background ring, then a red arc covering only the part of the
 * circle that the progress has not yet reached. The stroke width is set once from 2 dp.
 * setProgress and setProgressNotInUiThread trigger a redraw, while setMaxProgress takes effect on
 * the next draw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";

    private Paint mPaint;
    private RectF mRectF;
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private int mCircleLineStrokeWidth = 4;

    private Context mContext;

    public CircleProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        initPaint();
    }

    private void initPaint() {
        mCircleLineStrokeWidth = DisplayUtils.dip2px(mContext, 2.0f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 线宽
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // A non-square view is drawn in the top-left square whose side is the smaller dimension.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        // Inset by half the stroke so the line is not clipped at the view edges.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y

        // 绘制圆圈，进度条背景
        mPaint.setColor(mContext.getResources().getColor(R.color.white_alpha0));
        canvas.drawArc(mRectF, -90, 360, false, mPaint);
        mPaint.setColor(mContext.getResources().getColor(R.color.red_e81a1d));
        // The red arc runs from where progress ends back round to 12 o'clock: at 25 of 100 it
        // starts at 0 degrees (3 o'clock) and sweeps 270.
        canvas.drawArc(mRectF, -90 + mProgress * 360f / mMaxProgress, 360 - mProgress * 360f / mMaxProgress, false, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        // invalidate must be called on the UI thread; setProgressNotInUiThread uses postInvalidate
        // for calls from other threads.
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        VLog.d(TAG, "mProgress:" + mProgress);
        this.postInvalidate();
    }
}
