/*
 * Draws a storage-usage ring chart: three thin outline circles, two stacked arcs in the band
 * between the inner pair, and, for each non-zero arc, a small marker circle with a leader line and
 * a percentage label. Progress values are sweep angles in degrees. They are set through
 * setProgress and read on every onDraw, where the second arc and its marker begin at the end of
 * the first. Sizes and colours are resolved once in init from dp values and colour resources, so
 * init must run before any draw. All drawing shares one Paint whose style, width and colour are
 * reset before each shape.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 2个进度显示占比的自定义饼状图
 */
public class CircleChartView extends View {
    private String tag = "CircleChartView";

    /**
     * Outline stroke in raw pixels; init does not convert it from dp, unlike the sizes converted
     * there.
     */
    private int outCirStroke = 2;
    private int outCirCleCol = Color.parseColor("#f0d3ca");

    // 内圆
    private int inCirStroke = 22;
    private int disOutIn = 10;
    /**
     * Radius of the innermost outline circle; the progress band lies between this radius and
     * inCriRadius + inCirStroke.
     */
    private int inCriRadius = 32;

    // 进度
    private int firstColor = Color.parseColor("#66ffffff");
    private int secondColor = Color.parseColor("#4cffffff");
    /**
     * Sweep angles in degrees, measured clockwise from 12 o'clock; 360 is a full ring and 90 a
     * quarter, labelled 25.00%.
     */
    private int firstProgress = 0;
    private int secondProgress = 0;
    private int tipRadius = 4;
    private int tipeRadiStroke = 2;
    /**
     * Length of the leader line that runs from a marker towards its label.
     */
    private int tipLineLength = 80;

    private Resources res;
    /**
     * One Paint reused for every shape in drawCicles, so each drawing step sets its own style,
     * width and colour first.
     */
    private Paint mPaint;
    private int canvasWidth;
    private int canvasHeight;
    private Context context;

    public CircleChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /** 置第二进度值*/
    public void setSecondProgress(int secondProgress) {
        // Only stores the angle; unlike setProgress it requests no redraw, so the new value
        // appears on the next draw.
        this.secondProgress = secondProgress;
    }

    private void init() {
        VLog.d(tag, " init():");
        // Resources must be fetched before the colours below can be loaded from them.
        res = context.getResources();
        mPaint = new Paint();
        outCirCleCol = res.getColor(R.color.sdcard_circlechartview_outCirCleCol);
        firstColor = res.getColor(R.color.sdcard_circlechartview_firstColor);
        secondColor = res.getColor(R.color.sdcard_circlechartview_secondColor);


        // Each dp value is overwritten in place with its pixel value, so this must run exactly
        // once; init is called only from the constructors. At density 2.0, inCriRadius 32 becomes
        // 64.
        inCirStroke = dip2px(context, inCirStroke);
        disOutIn = dip2px(context, disOutIn);
        tipRadius = dip2px(context, tipRadius);
        tipeRadiStroke = dip2px(context, tipeRadiStroke);
        tipLineLength = dip2px(context, tipLineLength);
        inCriRadius = dip2px(context, inCriRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, so the chart follows the view's current bounds.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        drawCicles(canvas);
    }

    /**
     * 根据手机的分辨率把 dip 的单位 转成为 px(像素，可以精确到一个点)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The point at the given angle (degrees clockwise from 12 o'clock) on the ring's stroke centre,
     * for 1..360 degrees. Each quadrant mirrors the angle into 0..90 before sin and cos are
     * applied. Any other angle gives (0, 0), the top-left corner.
     */
    private static int[] tipOnRing(int degrees, int left, int top, int ringRadius) {
        int tipX = 0;
        int tipY = 0;
        if (degrees > 0 && degrees <= 90) {
            tipX = (int) (left + ringRadius + ringRadius
                    * Math.sin(Math.toRadians(degrees)));
            tipY = (int) (top + ringRadius - ringRadius
                    * Math.cos(Math.toRadians(degrees)));
        } else if (degrees > 90 && degrees <= 180) {
            tipX = (int) (left + ringRadius + ringRadius
                    * Math.sin(Math.toRadians(180 - degrees)));
            tipY = (int) (top + ringRadius + ringRadius
                    * Math.cos(Math.toRadians(180 - degrees)));
        } else if (180 < degrees && degrees <= 270) {
            tipX = (int) (left + ringRadius - ringRadius
                    * Math.sin(Math.toRadians(degrees-180)));
            tipY = (int) (top + ringRadius + ringRadius
                    * Math.cos(Math.toRadians(degrees-180)));
        } else if (270 < degrees && degrees <= 360) {
            tipX = (int) (left + ringRadius - ringRadius
                    * Math.sin(Math.toRadians(360-degrees)));
            tipY = (int) (top + ringRadius - ringRadius
                    * Math.cos(Math.toRadians(360-degrees)));
        }
        return new int[]{tipX, tipY};
    }

    /** 计算百分比*/
    private String getPerFromData(double progressPers){
        // A zero fraction is shown as "(0)" instead of a percentage.
        if(progressPers == 0){
            return "(0)";
        }else{
            // Appending "00" guarantees at least two digits after the point before the cut: 0.25
            // gives "25.0" + "00" = "25.000", cut to "25.00", returned as "25.00%".
            String resultPer = String.valueOf(progressPers*100)+"00";
            return resultPer.substring(0, resultPer.indexOf(".")+3)+"%";
        }
    }

    /**置进度值*/
    public void setProgress(int firstProgress, int secondProgress) {
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        // postInvalidate allows calls from any thread; the new angles are drawn in the next
        // onDraw.
        postInvalidate();
    }

    private void drawCicles(Canvas canvas) {
        VLog.d(tag, "drawCicles:");
        mPaint.setAntiAlias(true);

        // 外圆
        mPaint.setColor(outCirCleCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outCirStroke);
        VLog.d(tag, "outCirStroke:"+outCirStroke);
        VLog.d(tag, "canvasHeight / 2 - outCirStroke:"+(canvasHeight / 2 - outCirStroke));
        // Outer radius depends only on the view height, inset by the stroke so the line stays
        // inside the top and bottom edges.
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, canvasHeight / 2
                - outCirStroke, mPaint);

        // 内圆外圆
        mPaint.setAntiAlias(true);
        mPaint.setColor(outCirCleCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outCirStroke);
        // Outer edge of the progress band.
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, inCriRadius + inCirStroke, mPaint);

        // 内圆里圆
        mPaint.setAntiAlias(true);
        mPaint.setColor(outCirCleCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outCirStroke);
        VLog.d(tag, "inCriRadius:"+inCriRadius);
        // Inner edge of the progress band.
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, inCriRadius, mPaint);

        // 进度条
        int left = canvasWidth / 2 - inCriRadius - inCirStroke / 2;
        int top = canvasHeight / 2 - inCriRadius - inCirStroke / 2;
        int right = canvasWidth / 2 + inCriRadius + inCirStroke / 2;
        int bottom = canvasHeight / 2 + inCriRadius + inCirStroke / 2;
        RectF ringRect = new RectF(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke narrowed by the outline width so the arcs fit between the two outline circles
        // without covering them.
        mPaint.setStrokeWidth(inCirStroke - outCirStroke);
        mPaint.setColor(firstColor);
        // A start of -90 is 12 o'clock, and the sweep runs clockwise.
        canvas.drawArc(ringRect, -90, firstProgress, false, mPaint);

        mPaint.setColor(secondColor);
        // The second arc starts where the first ends: with first 90 and second 45 it runs from 3
        // o'clock to half past four.
        canvas.drawArc(ringRect, firstProgress - 90, secondProgress, false, mPaint);

        // 第一进度的小圆圈
        int tipX = 0;
        int tipY = 0;
        // Marker centres sit on the same centre radius the arcs are stroked along.
        int ringRadius = inCriRadius + inCirStroke / 2;
        // The first tip is placed for 1..360 degrees. Outside that range tipX and tipY stay
        // 0, and the tip is drawn at the top-left corner.
        if(firstProgress != 0){
            int[] tip = tipOnRing(firstProgress, left, top, ringRadius);
            tipX = tip[0];
            tipY = tip[1];

            mPaint.setColor(res.getColor(R.color.comm_text_color_white));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(tipeRadiStroke);
            canvas.drawCircle(tipX, tipY, tipRadius, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            // The first label always extends right of its marker, with the text raised one
            // text-height above the line.
            canvas.drawLine(tipX + tipRadius, tipY, tipX + tipLineLength, tipY, mPaint);

            // Fraction of a full turn: 90 degrees gives 0.25, shown as "25.00%".
            String firstShowTip = res.getString(R.string.tfcard_storage_pic_used_size_tip) + getPerFromData((firstProgress / 360.0));
            mPaint.setTextSize(dip2px(context,10f));
            mPaint.setColor(res.getColor(R.color.comm_text_color_white));
            mPaint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect();
            mPaint.getTextBounds(firstShowTip, 0, firstShowTip.length(), rect);
            canvas.drawText(firstShowTip, tipX + tipeRadiStroke + tipRadius, tipY - rect.height(), mPaint);

        }
        // 第二进度的小圆圈
        if(secondProgress != 0){
            int progressSum = firstProgress + secondProgress;

            // The second tip marks the end of the stacked arcs, so its angle is the sum of both
            // progresses.
            int[] tip = tipOnRing(progressSum, left, top, ringRadius);
            tipX = tip[0];
            tipY = tip[1];

            mPaint.setColor(res.getColor(R.color.comm_text_color_white));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(tipeRadiStroke);
            canvas.drawCircle(tipX, tipY, tipRadius, mPaint);

            mPaint.setColor(res.getColor(R.color.comm_text_color_white));
            // For a summed angle up to 180 the marker is on the right half, so its line and label
            // extend rightwards. Beyond that they are drawn to the left of the marker. Example:
            // 120 + 90 = 210 puts the marker at lower left and takes the else branch.
            if(progressSum>0 && progressSum <=180){
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2);
                canvas.drawLine(tipX + tipeRadiStroke + tipRadius, tipY, tipX + tipLineLength, tipY, mPaint);
                mPaint.setTextSize(dip2px(context,10f));
                mPaint.setStyle(Paint.Style.FILL);
                // The label shows the second arc's own share, not the summed angle used for
                // placement.
                String secondShowTip = res.getString(R.string.tfcard_storage_video_used_size_tip) + getPerFromData(secondProgress / 360.0);
                Rect rect = new Rect();
                mPaint.getTextBounds(secondShowTip, 0, secondShowTip.length(), rect);

                canvas.drawText(secondShowTip, tipX + tipRadius, tipY - rect.height(), mPaint);
            }else{
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2);
                canvas.drawLine(tipX - tipLineLength - tipRadius - tipeRadiStroke, tipY, tipX - tipRadius, tipY, mPaint);
                mPaint.setTextSize(dip2px(context,10f));
                mPaint.setStyle(Paint.Style.FILL);
                String secondShowTip = res.getString(R.string.tfcard_storage_video_used_size_tip) + getPerFromData(secondProgress / 360.0);
                Rect rect = new Rect();
                mPaint.getTextBounds(secondShowTip, 0, secondShowTip.length(), rect);

                canvas.drawText(secondShowTip, tipX - tipLineLength - tipRadius - tipeRadiStroke, tipY - rect.height(), mPaint);
            }
        }
    }
}
