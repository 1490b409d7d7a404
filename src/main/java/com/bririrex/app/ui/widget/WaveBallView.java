/*
 * Draws a circular gauge whose lower part is filled to a percentage with a moving sine-wave
 * surface, plus a title line, a value line and an outer ring. setPercent stores the level and
 * starts an animation loop: each draw posts a message, the handler shifts the wave phase and
 * invalidates, and the next draw posts again while the status is RUNNING. createWavePath turns the
 * percentage into a water line across the circle and closes the shape with an arc along the
 * circle's lower boundary. When the alarm flag is set, the ring's alpha fades a little each frame
 * and jumps back to full.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.widget.WeakHandler;

public class WaveBallView extends FrameLayout {
    private int circleColor;//圆圈
    private int cricleBackColor;//背景色
    private String ballTitleTxt;//球里面的标题
    private String flowDataStr;//球里面的流量显示
    private float titleTxtSize;//球里面标题的字体大小
    protected Bitmap mBitmap;
    private Bitmap mScaledBitmap;
    private Bitmap translateBmp;
    private Bitmap translatemScaledBmp;
    private float mLeft;
    private float mTop;
    private Paint mPaint = new Paint();
    // 绘制波纹的画笔
    private Paint mPaintWater;
    // 绘制小球的画笔
    private Paint mPaintCircle = new Paint();
    private int mSpeed = 15;
    private int mRepeatCount = 0;

    public enum Status {
        RUNNING, NONE
    }

    /**
     * Gates both drawing and the animation loop; with NONE, dispatchDraw draws nothing of its own
     * and posts no further frames.
     */
    private Status mFlag = Status.NONE;
    private int outCirWidth;//外圆圈的宽度（px）

    // 字体颜色
    private int mTextColor = DEFAULT_TEXTCOLOT;
    // 字体大小
    private float mTextSize = 250;

    // 动画刷新
    private WeakHandler<WaveBallView> uiHandler;
    // x轴偏移量
    private float mOffsetX = 0.0f;
    Path path = new Path();
    // 波纹路径
    private Path mPath = new Path();
    // 百分比
    private double mPercent;

    private static final int DEFAULT_TEXTCOLOT = Color.WHITE;
    private int innerCicleColor;
    private static final int DEFAULT_TEXTSIZE = 250;
    // 圆的半径
    private int mRadius;
    // 波纹的高度
    private double mWaveHeight = 5;
    
    //判断是否流量紧张
    private boolean isFlowAlarm;
    /**
     * Alpha of the outer ring, cut on each frame while the alarm flag is set.
     */
    private int circleAlpha = 255;

    public WaveBallView(Context context) {
        super(context);
        init();
    }

    public WaveBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setInnerCicleColor(int innerCicleColor) {
        this.innerCicleColor = innerCicleColor;
        mPaintCircle.setColor(innerCicleColor);
    }


    
    
    public void setFlowAlarm(boolean isFlowAlarm) {
		this.isFlowAlarm = isFlowAlarm;
	}


	public void setFlowDataStr(String str){
        this.flowDataStr = str;
    }
    private void init() {
        // Each message moves the wave 10 px of phase and requests a redraw; dispatchDraw posts the
        // next message, so the two form the frame loop.
        uiHandler = new WeakHandler<WaveBallView>(this) {
            @Override
            public void handleMessage(Message msg) {
                mOffsetX += 10f;
                // The offset is wrapped so the float keeps enough precision as the animation runs
                // for a long time.
                if (mOffsetX > 10000.0f) {
                    mOffsetX = 0;
                }
                invalidate();
            }
        };

        ballTitleTxt = getContext().getString(R.string.camera_flow_spare);
        circleColor = getContext().getResources().getColor(R.color.comm_text_color_white);
        mTextColor = getContext().getResources().getColor(R.color.comm_text_color_white);
        innerCicleColor = mTextColor;
        mPaintCircle.setColor(innerCicleColor);//用于绘制球里面的闭合圆圈
        cricleBackColor = getContext().getResources().getColor(R.color.color_ed6152);

        titleTxtSize = getContext().getResources().getDimension(R.dimen.font_size_18);


        mTextSize = getContext().getResources().getDimension(R.dimen.font_size_24);
        // A 2 px inset: the background circle is drawn 4 px inside the radius and the ring 2 px
        // inside it.
        outCirWidth = 2;

        // 声明绘制波纹的画笔，抗锯齿
        mPaintWater = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWater.setDither(true);
        mPaintWater.setColor(getContext().getResources().getColor(R.color.color_fcb922));
        mPaintWater.setStyle(Paint.Style.FILL);
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * 设置百分比 0~1
     * @param percent
     */
    public void setPercent(double percent) {
        mFlag = Status.RUNNING;
        // A fraction becomes a percentage, for example 0.375 becomes 37.5; drawing truncates it to
        // 37.
        mPercent = 100*percent;
        if(mFlag == Status.RUNNING){
            uiHandler.sendEmptyMessage(10);
        }
    }

    /**
     * 设置标志bit用于开始结束动画
     *
     * @param flag
     */
    public void setStatus(Status flag) {
        mFlag = flag;
    }

    public void clear() {
        // Setting NONE ends the frame loop, because dispatchDraw posts a message only while
        // RUNNING.
        mFlag = Status.NONE;
        if (mScaledBitmap != null) {
            mScaledBitmap.recycle();
            mScaledBitmap = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 按当前宽度计算半径
        int width = this.getWidth();
        int height = this.getHeight();
        // The radius comes from the width, while the circle's vertical center is height / 2.
        mRadius = width / 2;
        if (mFlag == Status.RUNNING) {
            // 绘制背景圆
            mPaint.setColor((int)mPercent >= 100?getContext().getResources().getColor(R.color.color_fcb922):cricleBackColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(mRadius, height / 2, mRadius-outCirWidth-outCirWidth, mPaint);
            // 设置水波的位置，mRadius是圆的半径
            createWavePath((int) mPercent);

            // 绘制水波
            canvas.drawPath(mPath, mPaintWater);

            // 绘制文字
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(titleTxtSize);
            mPaint.setStyle(Paint.Style.FILL);
            
            float textWidth = mPaint.measureText(ballTitleTxt);
            // The title's baseline is placed using mTextSize, the value text size, not
            // titleTxtSize, so changing setTextSize also moves the title.
            canvas.drawText(ballTitleTxt, (getWidth() - textWidth) / 2, getHeight()*2/5 - mTextSize / 2, mPaint);

            // 绘制文字
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setStyle(Paint.Style.FILL);

            // flowDataStr must be set with setFlowDataStr before setPercent starts the drawing,
            // because it is measured and drawn here.
            textWidth = mPaint.measureText(flowDataStr);
            canvas.drawText(flowDataStr, (getWidth() - textWidth) / 2, getHeight()/2 + mTextSize / 2, mPaint);

            // 绘制小球外圈圆圈
            mPaintCircle.setStyle(Paint.Style.STROKE);
            mPaintCircle.setStrokeWidth(4);
            mPaintCircle.setAntiAlias(true);
            canvas.drawCircle(mRadius, height / 2, mRadius-outCirWidth, mPaintCircle);

            // Posting from inside the draw keeps the animation going for as long as the status
            // stays RUNNING.
            uiHandler.sendEmptyMessage(10);
            if(isFlowAlarm) {
            	// Each frame scales the alpha by 0.96 with truncation, for example 255 becomes 244
            	// and then 234; once it reaches 5 or less it resets to 255.
            	circleAlpha = (int) (circleAlpha * 0.96f);
            	if(circleAlpha <= 5) {
            		circleAlpha = 255;
            	}
            	mPaintCircle.setAlpha(circleAlpha);
            }
        }
    }


    /**
     * 绘制波纹path
     */
    private void createWavePath(int percent) {
        // Expects a percent from 0 to 100; the water depth from the bottom is computed first, and
        // then the half-width of the horizontal chord at that depth.
        mPath.reset();
        float startY = 0;
        float expectWaterHeight = 0;
        float circleLeft = 0;
        float startAngle = 0;
        float sweepAngle = 0;
        if(percent >= 50){//如果过一半
            startY = (float) ((mRadius*2)*(percent*1.0f/100));
            // Above half, the angle is measured above the horizontal: with R = 100 and 75%, the
            // depth is 150 and asin(0.5) gives 30°, a half-chord of 86.6 and an arc from -30°
            // sweeping 240° around the bottom.
            startAngle = (float) (Math.asin((startY-mRadius)*1.0f / mRadius) * 180 / Math.PI);
            expectWaterHeight = (float) (mRadius * Math.cos(startAngle * Math.PI / 180));
            sweepAngle = startAngle * 2 + 180;
            startAngle = -startAngle;
        }else{
            startY = (float) ((mRadius*2)*(percent*1.0f/100));
            // Below half, the angle is measured from the bottom: with R = 100 and 25%, the depth
            // is 50 and acos(0.5) gives 60°, a half-chord of 86.6 and an arc from 30° sweeping
            // 120°.
            startAngle = (float) (Math.acos((mRadius-startY)*1.0f / mRadius) * 180 / Math.PI);
            expectWaterHeight = (float) (mRadius * Math.sin(startAngle * Math.PI / 180));
            sweepAngle = startAngle * 2;
            startAngle = (90-startAngle);
        }
        // The chord starts at R minus the half-chord (13.4 in both examples) and is twice the
        // half-chord wide.
        circleLeft = mRadius-expectWaterHeight;

        expectWaterHeight = expectWaterHeight*2;
        // Depth is turned into a canvas y measured from the top: a depth of 150 with R = 100
        // becomes y 50.
        startY = (mRadius*2 -startY);

        int left = (int) circleLeft + outCirWidth;
        for(int index = 0;index<expectWaterHeight;index++){
            float lastX = left + index;
            // A sine of amplitude mWaveHeight rides on the water line; its phase advances π for
            // every R / 1.5 px, so with R = 100 one full wave spans about 133 px, and mOffsetX
            // slides it sideways between frames.
            float lastY = (float) (mWaveHeight*Math.sin((1.5f*index+mOffsetX)/mRadius*Math.PI)) + startY + outCirWidth;
            if(index == 0){
                mPath.moveTo(lastX, lastY);
            }else{
                mPath.quadTo(lastX, lastY, lastX+1, lastY);
            }
        }
        // 封闭区域
        RectF rectf = new RectF(outCirWidth, outCirWidth, mRadius*2+outCirWidth, mRadius*2+outCirWidth);
        mPath.arcTo(rectf,startAngle,sweepAngle);
        mPath.close();
    }
}
