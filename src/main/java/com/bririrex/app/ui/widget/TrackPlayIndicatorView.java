/*
 * Draws the moving playback marker over a track's speed or elevation chart: a vertical line at the
 * current sample's time, a dot at its value, and speed and elevation labels. setValue converts the
 * GpsRmcInfo samples into integer chart values, with null where a sample has no usable value, and
 * derives the Y range and the time span. setCurNedTranIndex then moves the marker and schedules a
 * redraw, and stopTranslate hides it. X comes from a sample's time between the first and last
 * samples; Y comes from how far its value sits below the maximum, scaled over yHeight. Sizes are
 * read from dimension resources at construction, and the width is re-read on every draw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹播放页面：用于自动播放时速度和海拔指示曲线的绘制
 *
 */
public class TrackPlayIndicatorView extends View {

    private final static String         TAG = "TrackPlayIndicatorView";

    private Context                     context;

    public static final int             TYPE_FOR_SPEED = 0;            //表明数据类型为速度
    public static final int             TYPE_FOR_ELEVATION = 1;        //表明数据类型为海拔
    /**
     * Set again by setValue; it picks which field of each sample is charted and which colour is
     * chosen.
     */
    private int                         type = TYPE_FOR_ELEVATION;

    private int                         lineNum;                     //横线条数
    private int                         marginLeft;                   //左边距
    private int                         marginRight;                  //右边距
    private int                         xLineDistance;               //x轴上横线间距离
    private int                         xFirstMarginTop;                 //第一条横线的上边距
    private double                      xWidth;                       //x轴上方坐标轴长
    private int                         yMaxValue;                   //y轴上最大值
    private int                         yMinValue;                     //y轴上最小值
    /**
     * Value span mapped onto yHeight pixels; computed in getYMaxValue and used as the divisor for
     * the dot's Y position.
     */
    private int                         yValueRanger;                 //Y轴取值范围
    private int                         yHeight;                      //y轴上方坐标轴高
    private int                         width;                      //真实宽度
    private int                         textSize;                      //字体大小

    private List<GpsRmcInfo>            gpsRmcInfos = new ArrayList<>(); //播放信息
    /**
     * Same length and order as gpsRmcInfos, so curNedTranIndex indexes both lists.
     */
    private List<Integer>               lineValus = new ArrayList<>();   //对应速度转换成公里/小时或英里/时后的值,或者海拔转换成米或英尺的值
    private Paint                       translateLinePaint;          //移动线画笔
    private Paint                       transCirPaint;          //移动点画笔
    private Paint                       transSpedPaint;          //速度文字背景画笔
    private Paint                       transElePaint;          //海拔文字背景画笔
    private Paint                       spedAndElePaint;          //文字画笔
    /**
     * Index into gpsRmcInfos and lineValus; an index outside lineValus makes the draw a no-op.
     */
    private int                         curNedTranIndex;             //当前时间点的曲线点的索引
    private int                         circleRadius;              //圆形点的半径
    private int                         lineColor;               //线的颜色

    /**
     * Starts as 1, which equals TRANSLATE_STOP, so nothing is drawn until the first
     * setCurNedTranIndex call.
     */
    private int                         RUN_FLAG = 1;               //移动标志
    private static final int            TRANSLATE_RUNING = 0;       //正在移动
    private static final int            TRANSLATE_STOP = 1;         //停止

    /**
     * Both times come from GpsRmcInfo.time and set the horizontal scale: a sample's x offset is
     * (time - startTime) / totalTime of xWidth.
     */
    private long                        startTime;                  //开始时间
    private long                        totalTime;                  //总时长

    public TrackPlayIndicatorView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public TrackPlayIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrackPlayIndicatorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init(){
        // Values must load before the paints, because initPaint reads textSize and lineColor.
        intDefValue();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Read on every draw so xWidth follows the laid-out width, which is still 0 when the
        // constructor runs.
        width = getWidth();
        xWidth = width -marginLeft- marginRight;
        if(RUN_FLAG == TRANSLATE_RUNING){
            dranTranslateView(canvas);
        }
    }

    public void setValue(List<GpsRmcInfo> gpsRmcInfos, int type) {
        // Data is loaded only while a list is empty, so later calls are ignored once values exist;
        // passing an empty list leaves both empty and the next call loads again.
        if(this.gpsRmcInfos.size() == 0 || lineValus.size() == 0){
            this.gpsRmcInfos = gpsRmcInfos;
            this.type = type;
            getDrawValueAndMaxValue();
        }
        this.type = TYPE_FOR_ELEVATION;
    }

    public void setCurNedTranIndex(int curNedTranIndex){
        this.curNedTranIndex = curNedTranIndex;
        // Switching to running is what lets onDraw draw the marker; postInvalidate lets this be
        // called from a non-UI thread.
        RUN_FLAG = TRANSLATE_RUNING;
        postInvalidate();
    }

    public void stopTranslate(){
        // The redraw after stopping runs onDraw without the marker, which clears it.
        RUN_FLAG = TRANSLATE_STOP;
        postInvalidate();
    }

    private void intDefValue(){
        lineNum = 4;
        yMaxValue = 100;
        marginLeft = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_left);
        marginRight = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_right);
        xLineDistance = getResources().getDimensionPixelSize(R.dimen.track_point_statics_line_distance);
        xFirstMarginTop = getResources().getDimensionPixelSize(R.dimen.track_point_statics_first_line_margin_top);
        // Four horizontal lines give three gaps, so the chart height is three line distances; for
        // example a 30 px distance gives yHeight 90.
        yHeight = xLineDistance * (lineNum-1);
        textSize = getResources().getDimensionPixelSize(R.dimen.font_size_10);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.track_point_auto_circle_radius);
        lineColor = context.getResources().getColor(R.color.color_blue_0bd5fe);
    }

    /**
     * Fills lineValus one entry per sample, tracks the max (and, for elevation, the min) of the
     * converted values, records the time span, then hands the extremes to getYMaxValue. Speed is
     * rounded up with ceil, so 12.1 becomes 13; elevation is truncated by the int cast, so 12.9
     * becomes 12.
     */
    private void getDrawValueAndMaxValue(){
        lineValus.clear();
        // These locals shadow the fields; the fields are only updated in getYMaxValue.
        int yMaxValue = Integer.MIN_VALUE;
        int yMinValue = Integer.MAX_VALUE;
        if(this.type == TYPE_FOR_SPEED){
            for(GpsRmcInfo gpsRmcInfo : gpsRmcInfos){
                // Skipped samples are added to lineValus as null, so its indices stay aligned with
                // gpsRmcInfos.
                if(!gpsRmcInfo.isValidSpeed){
                    lineValus.add(null);
                    continue;
                }
                int kmOrMile = (int)Math.ceil(LengthUtils.getKmOrMile(gpsRmcInfo.speed()));
                if(kmOrMile > yMaxValue){
                    yMaxValue = kmOrMile;
                }
                lineValus.add(kmOrMile);
            }
            lineColor = context.getResources().getColor(R.color.color_blue_0bd5fe);
        }else if(this.type == TYPE_FOR_ELEVATION){
            for(GpsRmcInfo gpsRmInfo : gpsRmcInfos){
                if(gpsRmInfo.elevation == 10000){ //"--" null 情况下elevation=10000
                    lineValus.add(null);
                    continue;
                }
                // Elevation uses the same null placeholder for the sentinel value, keeping index
                // alignment with gpsRmcInfos.
                int meterOrFoot = (int)LengthUtils.getMeterOrFoot(gpsRmInfo.elevation);
                if(meterOrFoot > yMaxValue){
                    yMaxValue = meterOrFoot;
                }
                if(meterOrFoot < yMinValue){
                    yMinValue = meterOrFoot;
                }
                lineValus.add(meterOrFoot);
            }
            lineColor = context.getResources().getColor(R.color.color_green_16e09b);
        }
        // totalTime is only set for three or more samples; with fewer it keeps its previous value,
        // which is 0 the first time.
        if(gpsRmcInfos.size() > 2){
            totalTime = gpsRmcInfos.get(gpsRmcInfos.size()-1).time - gpsRmcInfos.get(0).time;
        }
        // startTime is the first sample's time, so the first sample sits at the left margin.
        if(gpsRmcInfos.size() > 0){
            startTime = gpsRmcInfos.get(0).time;
        }
        getYMaxValue(yMaxValue,yMinValue);
    }

    /**
     * Stores the extremes and chooses the value span. For elevation with a positive minimum, the
     * span runs from 0 to the max: values 20..150 give a span of 150. Otherwise it runs from min
     * to max: -10..150 gives 160. Speed always uses its max as the span.
     */
    private void getYMaxValue(int yMaxValue,int yMinValue){
        this.yMaxValue = yMaxValue;
        if(type == TYPE_FOR_ELEVATION){
            this.yMinValue = yMinValue;
            if(this.yMinValue > 0){
                yValueRanger = this.yMaxValue;
            }else {
                int distance = this.yMaxValue - this.yMinValue;
                yValueRanger = distance;
            }
        }else {
            yValueRanger = this.yMaxValue ;
        }
    }

    private void initPaint(){
        translateLinePaint = new Paint();
        translateLinePaint.setAntiAlias(true);
        translateLinePaint.setStyle(Paint.Style.STROKE);
        translateLinePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
        translateLinePaint.setColor(lineColor);

        transCirPaint = new Paint();
        transCirPaint.setAntiAlias(true);
        transCirPaint.setStyle(Paint.Style.FILL);
        transCirPaint.setColor(getResources().getColor(R.color.white_full));

        transSpedPaint = new Paint();
        transSpedPaint.setAntiAlias(true);
        transSpedPaint.setStyle(Paint.Style.FILL);
        transSpedPaint.setColor(getResources().getColor(R.color.color_blue_18869f));

        transElePaint = new Paint();
        transElePaint.setAntiAlias(true);
        transElePaint.setStyle(Paint.Style.FILL);
        transElePaint.setColor(getResources().getColor(R.color.color_green_29a662));

        spedAndElePaint = new Paint();
        spedAndElePaint.setAntiAlias(true);
        spedAndElePaint.setStyle(Paint.Style.FILL);
        spedAndElePaint.setTextSize(textSize);
        spedAndElePaint.setColor(getResources().getColor(R.color.white_full));
        spedAndElePaint.setTextAlign(Paint.Align.CENTER);
    }

    private void dranTranslateView(Canvas canvas){
        // Guards against an index set before data loads or past the end of the samples.
        if(curNedTranIndex < 0 || curNedTranIndex >= lineValus.size()){
            return;
        }
        //画移动线
        double tranXValue = marginLeft + (gpsRmcInfos.get(curNedTranIndex).time-startTime)/(double)totalTime * xWidth;
        // Example: marginLeft 20, xWidth 300, startTime 1000, totalTime 600 and a sample time of
        // 1300 give 20 + 0.5 * 300 = 170.
        int tranX = (int)tranXValue;
        // The line runs from the top down to the last horizontal line, at xFirstMarginTop + 3 *
        // xLineDistance.
        canvas.drawLine(tranX, 0, tranX, xFirstMarginTop+xLineDistance*(lineNum-1), translateLinePaint);
        //画圆点
        Integer curValue = lineValus.get(curNedTranIndex);
        // Samples with no usable value get the line and labels but no dot.
        if(curValue != null){
            double valueDistance = yMaxValue-curValue;
            // Distance below the max as a fraction of the span, times yHeight: max 150, span 150,
            // yHeight 90, top 20 and value 75 give 75/150 * 90 + 20 = 65.
            int tranY = (int) (valueDistance/yValueRanger*yHeight+xFirstMarginTop);
            canvas.drawCircle(tranX, tranY, circleRadius, transCirPaint);
        }
        //画速度文字提示
        String speedStr = String.format(getResources().getString(R.string.track_detail_auto_play_speed_show), StringUtils.getOnePointNum(gpsRmcInfos.get(curNedTranIndex).speed()));
        // One dp of padding around each label's background box.
        int padding2 = DisplayUtils.dip2px(context,1);
        Rect speedRect = new Rect();
        spedAndElePaint.getTextBounds(speedStr, 0, speedStr.length(), speedRect);
        int speedRectWidth = speedRect.width();
        int speedRectHeight = speedRect.height();
        // The box is centred on tranX; it spans from one text height above xFirstMarginTop to half
        // a text height plus padding below it.
        canvas.drawRect(tranX-speedRectWidth/2-padding2, xFirstMarginTop-speedRectHeight,
                tranX+speedRectWidth/2+padding2, xFirstMarginTop+speedRectHeight/2+padding2, transSpedPaint);
        // With centre alignment on the paint, x = tranX centres the text, and its baseline sits
        // just under xFirstMarginTop.
        canvas.drawText(speedStr, tranX, xFirstMarginTop+padding2, spedAndElePaint);
        //画海拔文字提示
        if(gpsRmcInfos.get(curNedTranIndex).elevation == 10000){ //"--" null 情况下elevation=10000
            // The speed label is already drawn, so a missing elevation only drops the elevation
            // label.
            return;
        }
        // Formats the sample's raw elevation field, not the unit-converted value kept in
        // lineValus.
        String elevationStr = String.format(getResources().getString(R.string.track_detail_auto_play_elevation_show), gpsRmcInfos.get(curNedTranIndex).elevation);
        Rect elevationRect = new Rect();
        spedAndElePaint.getTextBounds(elevationStr, 0, elevationStr.length(), elevationRect);
        int elevationRectWidth = elevationRect.width();
        int elevationRectHeight = elevationRect.height();
        // The same box shape as the speed label, placed at three times xFirstMarginTop so the two
        // labels stack.
        canvas.drawRect(tranX-elevationRectWidth/2-padding2, xFirstMarginTop*3-elevationRectHeight
                , tranX+elevationRectWidth/2+padding2, xFirstMarginTop*3+elevationRectHeight/2+padding2
                , transElePaint);
        canvas.drawText(elevationStr, tranX, xFirstMarginTop*3+padding2, spedAndElePaint);
    }

}
