/*
 * Draws a circular progress indicator: a filled centre circle, a full background ring, a progress
 * arc that starts at the top and runs clockwise, and a centred "n/10" label. The sizes and colours
 * are read from XML attributes once, in the constructor, and the paints are built from those
 * values. Callers pass a step count from 0 to 10 to setProgress, which scales it to the 0..100
 * range used by onDraw.
 */
package com.quarero.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.quarero.me.R;

public class CompletedView extends View {
    /**
     * 圆的半径
     */
    private float mRadius;
    /**
     * 圆环的半径
     */
    private float mRingRadius;
    /**
     * 圆发的圆心x坐标
     */
    private int mXCenter;

    /**
     * 圆发的圆心y坐标
     */
    private int mYCenter;
    /**
     * 总进度
     */
    private int mTotalProgress = 100;

    /**
     * 当前进度
     */
    private int mProgress;
    /**
     * 圆环的颜色
     */
    private int mRingColor;
    /**
     * 圆圈中间的颜色
     */
    private int mCircleColor;
    /**
     * 圆环背景圈的颜色
     */
    private int mRingBgColor;
    /**
     * 圆环的宽度
     */
    private float mStrokeWidth;
    /**
     * 写字的宽度
     */
    private float mTxtWidth;
    /**
     * 写字的高度
     */
    private float mTxtHeight;
    /**
     * 圆的画笔
     */
    private Paint mCirclePaint;
    /**
     * 圆环的画笔
     */
    private Paint mRingPaint;
    /**
     * 圆环背景色的画笔
     */
    private Paint mRingPaintBg;
    /**
     * 写字的画笔
     */
    private Paint mTextPaint;

    /**
     * Attributes must be read before initVariable runs, because the paints copy the colours, the
     * stroke width and the radius.
     */
    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * Dimensions come back in pixels. The fallbacks 80 and 10 are raw pixel values, not dp.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        mRadius = typeArray.getDimension(R.styleable.TasksCompletedView_radius, 80);
        mStrokeWidth = typeArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
        mCircleColor = typeArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        mRingColor = typeArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFFFFFFFF);
        mRingBgColor = typeArray.getColor(R.styleable.TasksCompletedView_ringBgColor, 0xFFFFFFFF);
        // A stroke is centred on its path, so pushing the path out by half the stroke makes the
        // ring's inner edge touch the circle. With the defaults, the ring radius is 80 + 10/2 =
        // 85, and the stroke covers radii 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mRingColor);
        // The text size is tied to the circle, so the default radius of 80 gives 40px text.
        mTextPaint.setTextSize(mRadius / 2);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // The full line height is rounded up. onDraw uses a quarter of it as the baseline offset,
        // which roughly centres the digits vertically.
        mTxtHeight = (int) Math.ceil(fontHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取圆心的x坐标
        mXCenter = getWidth() / 2;
        // The centre is recomputed on every draw, so the ring follows any change in the view's
        // size.
        mYCenter = getHeight() / 2;
        // 画实心小圆形
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // 圆环的外轮廓
        RectF oval = new RectF();
        // 左上角
        oval.left = mXCenter - mRingRadius;
        // 左上角
        oval.top = mYCenter - mRingRadius;
        // 右下角
        oval.right = mXCenter - mRingRadius + mRingRadius * 2;
        // 右下角
        oval.bottom = mYCenter - mRingRadius + mRingRadius * 2;
        // 绘制圆环背景
        canvas.drawArc(oval, 0, 360, false, mRingPaintBg);

        // At zero progress, neither the arc nor the label is drawn; only the circle and the
        // background ring show.
        if (mProgress > 0) {
            RectF ovalOne = new RectF();
            // 左上角
            ovalOne.left = mXCenter - mRingRadius;
            // 左上角
            ovalOne.top = mYCenter - mRingRadius;
            // 右下角
            ovalOne.right = mXCenter - mRingRadius + mRingRadius * 2;
            // 右下角
            ovalOne.bottom = mYCenter - mRingRadius + mRingRadius * 2;
            // 根据进度画圆弧
            canvas.drawArc(ovalOne, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);

            // 写字
            String strProgress = mProgress / 10 + "/" + 10;
            // The text is measured on each draw so it can be centred horizontally for labels of
            // different widths.
            mTxtWidth = mTextPaint.measureText(strProgress, 0, strProgress.length());
            canvas.drawText(strProgress, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint);
        }
    }

    /**
     * 对外提供设置进度的方法
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // The input is stored times ten. For example, setProgress(3) gives mProgress 30, a sweep
        // of 30/100*360 = 108 degrees, and the label "3/10". Inputs above 10 give a sweep greater
        // than 360 degrees.
        this.mProgress = progress * 10;
        // postInvalidate only schedules a redraw, so this may be called from a thread other than
        // the UI thread.
        postInvalidate();
    }
}
