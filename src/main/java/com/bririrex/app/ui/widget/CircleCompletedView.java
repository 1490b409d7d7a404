/*
 * Animates a ring that grows symmetrically from 6 o'clock up both sides, with an hour number and a
 * caption at its centre. Sizes and colours come from styled XML attributes, and the paints are
 * then built from them, so initAttrs must come before initVariable. setMaxProgress starts a
 * one-second animation whose updates feed setProgress, which stores the value and posts a redraw.
 * setText sets the number shown.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cam.jac_sh_xny_app.R;

public class CircleCompletedView extends View implements ValueAnimator.AnimatorUpdateListener{

    // 画笔
    private Paint mCirclePaint, mRingPaint, mTextPaint,mTipPaint;
    // 圆形颜色
    private int mCircleColor;
    // 圆环颜色
    private int mRingColor;
    // 半径
    private float mRadius;
    //圆环的半径
    private float mRingRadius;
    // 圆环的宽度
    private float mStrokeWidth;
    // 圆心x坐标
    private int mXCenter;
    // 圆心y坐标
    private int mYCenter;
    // 总进度
    private int mTotalProgress = 100;
    // 当前进度
    private int mProgress;
    //最大的进度值
    private int mMaxProgress;
    //显示的小时数
    private int hour;
    //字的大小
    private float mTextSize;
    //提示的大小
    private float mTipSize;

    //字的宽度
    private float mTxtWidth;
    //字的高度
    private float mTxtHeight;
    //提示的宽度
    private float mTipWidth;
    //提示的高度
    private int mTipHeigth;
    //扇形外的矩形
    private RectF oval;

    private Context context;

    public CircleCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性和默认值
        initAttrs(context, attrs);
        // 初始化居中属性
        initVariable();
    }
    public CircleCompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 初始化动画
     */
    private void initAnim(){
        // With a zero or negative maximum no animation runs, and mProgress keeps its previous
        // value.
        if(mMaxProgress > 0){
            // Each call creates and starts a new animator that delivers ints from 0 to
            // mMaxProgress to onAnimationUpdate.
            ValueAnimator anim = ValueAnimator.ofInt(0, mMaxProgress);
            anim.addUpdateListener(this);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(1000);
            anim.start();
        }
    }

    /**
     * 初始化居中属性
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255, 219, 219, 219);
        mTextPaint.setTextSize(mTextSize);

        mTipPaint = new Paint();
        mTipPaint.setAntiAlias(true);
        mTipPaint.setStyle(Paint.Style.FILL);
        mTipPaint.setARGB(255, 219, 219, 219);
        mTipPaint.setTextSize(mTipSize);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Text line height in pixels, from ascent to descent, rounded up.
        mTxtHeight=  (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        Paint.FontMetrics fontMetricsTip = mTipPaint.getFontMetrics();
        // Caption line height, used to place the caption one line below the centre number.
        mTipHeigth = (int) Math.ceil(fontMetricsTip.descent - fontMetricsTip.ascent);

        oval = new RectF();
    }

    /**
     * 获取自定义以及默认的属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCompletedView, 0, 0);
        // These defaults are pixel values, used when the layout omits the attribute.
        mRadius = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedRadius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedstrokeWidth, 10);
        mCircleColor = typedArray.getColor(R.styleable.CircleCompletedView_tasksCompletedCircleColor, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(R.styleable.CircleCompletedView_tasksCompletedringColor, 0xFFFFFFFF);
        mTextSize = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedtextSize, 12);
        mTipSize = typedArray.getDimension(R.styleable.CircleCompletedView_tasksCompletedtipSize, 12);
        // The progress arc uses the same radius as the outer circle, so it is drawn over that
        // circle's line.
        mRingRadius = mRadius;

        this.context = context;
        // Recycled only after every value has been read.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // 画外圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);
        //画扇形
        if(mProgress > 0){
            // The square bounding a circle of mRingRadius around the centre; the right edge works
            // out to mXCenter + mRingRadius.
            oval.left = mXCenter - mRingRadius;
            oval.top = mYCenter - mRingRadius;
            oval.right = mXCenter - mRingRadius + mRingRadius*2;
            oval.bottom = mYCenter - mRingRadius + mRingRadius*2;
            // Both arcs start at 90 degrees (6 o'clock) and sweep the same angle in opposite
            // directions. At 50 of 100 each covers 90 degrees, reaching 3 and 9 o'clock; at 100
            // they meet at 12.
            canvas.drawArc(oval, 90, (float)mProgress / mTotalProgress * 180, false, mRingPaint);
            canvas.drawArc(oval, 90, -((float)mProgress / mTotalProgress) * 180, false, mRingPaint);
        }
        //画数字
        String strText = "" + hour;
        String strTip = context.getString(R.string.hour_text);

        mTxtWidth = mTextPaint.measureText(strText, 0, strText.length());
        mTipWidth = mTipPaint.measureText(strTip, 0, strTip.length());

        // The number's baseline sits on the vertical centre, and its measured width centres it
        // horizontally.
        canvas.drawText(strText, mXCenter - mTxtWidth / 2f, mYCenter, mTextPaint);
        canvas.drawText(strTip, mXCenter - mTipWidth / 2f, mYCenter + mTipHeigth, mTipPaint);
    }

    /**
     * 设置进度
     */
    private void setProgress(int progress) {
        // Private, because progress is driven only by the animation updates.
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * 设置要画的文字
     */
    public void setText(int hour) {
        this.hour = hour;
        postInvalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt animators yield boxed Integer values.
        Integer nowProgress = (Integer) animation.getAnimatedValue();
        setProgress(nowProgress);
    }

    public void setMaxProgress(int maxProgress){
        mMaxProgress = maxProgress;
        initAnim();
    }

}
