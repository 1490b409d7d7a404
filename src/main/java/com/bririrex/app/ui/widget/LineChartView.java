/*
 * Draws a line chart of sizes from a list of entries: a grid, one dot per entry with a filled
 * label box above it, segments joining the dots, a date label under each dot and a centered title.
 * setShowInfos replaces the list and posts a redraw. onDraw recomputes the whole layout from the
 * current view size on every pass, then draws in a fixed order: the grid, then the points are
 * computed, then the dots and labels are drawn. getPointS has to run before drawAllPoints because
 * it fills points and maxYValue. init converts the dp-sized fields to pixels once, so after
 * construction those fields hold pixels.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View{
    private String tag = "LineChartView";
    private Paint mPaint;
    private Paint textPaint;

    private Resources res;
    /**
     * Given in dp here; init overwrites this field and the other dp fields with pixel values.
     */
    private int topSpareHeight = 32;// unit dp
    private int bottomSpareHeight = 32 + 16;
    /**
     * Initialised from topSpareHeight before init converts it, so it starts at 32. It keeps that
     * value, or the previous maximum, while the list is empty.
     */
    private long maxYValue = topSpareHeight;
    private Context context;
    private int maxYHeight;
    private int yStartSpace = 24;
    /**
     * Despite the names, ySpace is the horizontal gap between the yNum vertical grid lines and
     * between neighbouring points, and xSpace is the vertical gap between the xNum horizontal
     * lines.
     */
    private int maxxWeight;
    private int ySpace;
    private int yNum = 7;
    private int canvasHeight;
    private int canvasWidth;
    private int xSpace;
    private int xNum = 9;
    private int circleRadiaus = 3;
    private int tipRectWid = 34;
    private int tipRectHeght = 16;
    private int xCodDis = 7;
    private int titleDirChart = 30;
    private Point[] points;
    /**
     * Holds a color resource id, not a color value; drawAllPoints resolves it through
     * res.getColor.
     */
    private int paintColor = R.color.color_f36959;


    private List<RemoteResStatis.ShowCameraInfo> showInfos = new ArrayList<>();// display list items

    public LineChartView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    /**
     * Expects a color resource id. Nothing is invalidated here, so the new color appears on the
     * next draw.
     */
    public void setPaintColor(int paintColor){
        this.paintColor = paintColor;
    }

    public LineChartView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        init();
    }

    public LineChartView(Context context){
        super(context);
        this.context=context;
        init();
    }

    /**
     * Must run exactly once per instance; each constructor calls it once, and a second call would
     * scale the pixel values again.
     */
    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        res =context.getResources();
        topSpareHeight = DisplayUtils.dip2px(context,topSpareHeight);
        bottomSpareHeight = DisplayUtils.dip2px(context,bottomSpareHeight);
        yStartSpace = DisplayUtils.dip2px(context,yStartSpace);
        circleRadiaus = DisplayUtils.dip2px(context,circleRadiaus);
        tipRectWid = DisplayUtils.dip2px(context,tipRectWid);
        tipRectHeght = DisplayUtils.dip2px(context,tipRectHeght);
        xCodDis = DisplayUtils.dip2px(context,xCodDis);
        titleDirChart = DisplayUtils.dip2px(context,titleDirChart);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Example at density 1 with a 360x300 view: maxYHeight = 300 - 32 - 48 = 220, maxxWeight =
        // 360 - 48 = 312, ySpace = 312 / 6 = 52, xSpace = 220 / 8 = 27 (integer division).
        canvasHeight = this.getHeight();
        canvasWidth = this.getWidth();
        maxYHeight =canvasHeight-topSpareHeight-bottomSpareHeight;
        maxxWeight= canvasWidth-(yStartSpace*2);
        ySpace = maxxWeight / (yNum-1);
        xSpace = maxYHeight / (xNum-1);
        super.onDraw(canvas);
        drawAllXLine(canvas);
        drawAllYLine(canvas);
        // Must come before drawAllPoints, which iterates over the points array built here.
        getPointS();
        drawAllPoints(canvas);
        drawXCoordinate(canvas);
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
    }

    public void setShowInfos(List<RemoteResStatis.ShowCameraInfo> showInfos){
        // The list must be non-null, because it is logged with toString before being stored.
        VLog.d(tag,"setShowInfos:showInfos:"+showInfos.toString());
        // update screen
        this.showInfos = showInfos;
        // postInvalidate lets this be called from a non-UI thread; onDraw later picks up the new
        // list.
        postInvalidate();
    }

    private void drawAllXLine(Canvas canvas){
        mPaint.setColor(res.getColor(R.color.line_chart_color));
        for(int i=0;i<xNum;i++){
            // Horizontal grid lines run across the full width, not just the inset plot area.
            canvas.drawLine(0.0F, (topSpareHeight+xSpace*i), canvasWidth, (topSpareHeight+xSpace*i), mPaint);
        }
    }

    private void drawAllYLine(Canvas canvas){
        mPaint.setColor(res.getColor(R.color.line_chart_color));
        for(int i=0;i<yNum;i++){
            // Each vertical line runs from the top margin down to the last horizontal line, at top
            // + (xNum-1)·xSpace.
            canvas.drawLine((yStartSpace+ySpace*i), (topSpareHeight), (yStartSpace+ySpace*i),
                    (topSpareHeight+(xNum-1)* xSpace),mPaint);
        }
    }

    private void getPointS(){
        findMaxYalue();
        points=new Point[showInfos.size()];
        for(int i=0; i<showInfos.size(); i++){
            Point temp=new Point();
            temp.x=(yStartSpace+ ySpace*i);
            // The largest size maps to topSpareHeight and a size of zero maps to the bottom of the
            // plot. Example: max 200, size 50, maxYHeight 220 gives y = 32 + 150/200·220 = 197.
            temp.y=(int)(topSpareHeight+(double)(maxYValue-showInfos.get(i).size)/maxYValue*maxYHeight);
            points[i]=temp;
        }
    }

    /**
     * With an empty list, maxYValue keeps its previous value; getPointS then builds an empty
     * array, so nothing depends on it.
     */
    private void findMaxYalue(){
        if(showInfos.size()==0){
            return;
        }
        long max=showInfos.get(0).size;
        for(int i=0;i<showInfos.size();i++){
            if(showInfos.get(i).size>max){
                max=showInfos.get(i).size;
            }
        }
        maxYValue=max;
    }

    private void drawAllPoints(Canvas canvas){
        VLog.d(tag, "drawAllPoints:");
        mPaint.setColor(res.getColor(paintColor));
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DisplayUtils.dip2px(context,10));
        textPaint.setColor(res.getColor(R.color.comm_text_color_white));
        textPaint.setStyle(Paint.Style.FILL);

        // For each point, the dot and the label box share mPaint's fill color. The box is
        // tipRectWid wide and ends just above the dot's top edge.
        for(int i=0;i<points.length; i++){
            canvas.drawCircle(points[i].x,points[i].y, circleRadiaus,mPaint);
            // draw tip rectangle
            int left = points[i].x - tipRectWid/2;
            int top = points[i].y - circleRadiaus - tipRectHeght;
            int right = points[i].x + tipRectWid/2;
            int bottom = points[i].y - circleRadiaus;
            canvas.drawRect(left,top,right,bottom,mPaint);
            // draw text
            VLog.d(tag, "FileUtils.showFileSizeForStorage(showInfos.get(i).size):" + FileUtils.showFileSizeForStorage(showInfos.get(i).size)
                    + " i:" + i + "  showInfos.get(i).size:" + showInfos.get(i).size);
            String text =FileUtils.showFileSizeForStorage(showInfos.get(i).size);
            Rect bounds =new Rect();
            textPaint.getTextBounds(text,0,text.length(),bounds);
            int wordHeight = bounds.bottom -bounds.top;
            int wordWidth = bounds.right -bounds.left;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom -fontMetrics.top;
            // Shifts the baseline so that the text's measured bounds sit centered on the box's
            // vertical middle, rather than placing the top of the text there.
            float offY = wordHeight/2 - (fontMetrics.bottom - (fontTotalHeight-wordHeight)/2);
            float posX = (right-left)/2 + left -wordWidth /2;
            float posY = (bottom - top)/2 + top +offY;
            canvas.drawText(text,posX,posY,textPaint);
            // draw line
            if(i<points.length-1){
                canvas.drawLine(points[i].x,points[i].y, points[i+1].x,points[i+1].y,mPaint);
            }
        }
    }

    private void drawXCoordinate(Canvas canvas){
        // item value below
        mPaint.setTextSize(DisplayUtils.dip2px(context,10));
        mPaint.setColor(res.getColor(R.color.gray_80));
        for(int i=0; i<showInfos.size(); i++){
            String text = showInfos.get(i).dateStr;
            // Keeps everything after the first '-', so a "YYYY-MM-DD" string shows as "MM-DD".
            // With no '-', indexOf returns -1 and the whole string is kept.
            text = text.substring(text.indexOf("-")+1, text.length());
            Rect textBouds = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), textBouds);
            int heigh = textBouds.bottom - textBouds.top;
            int width = textBouds.right - textBouds.left;
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float totalH = fontMetrics.bottom - fontMetrics.top;
            float offY = heigh / 2 - (fontMetrics.bottom - (totalH - heigh) / 2);
            // Centers each date label horizontally under its point's vertical line.
            float posX = yStartSpace + ySpace * i - width / 2;
            // Places the label xCodDis below the bottom of the plot area, centered vertically with
            // the same font-metric offset used for the size labels.
            float posY = topSpareHeight + maxYHeight + xCodDis + offY;
            canvas.drawText(text, posX, posY, mPaint);
        }
        mPaint.setTextSize(DisplayUtils.dip2px(context,14));
        mPaint.setColor(res.getColor(R.color.color_54637d));
        // The title is centered across the full canvas width and sits titleDirChart below the plot
        // area.
        String text =res.getString(R.string.tfcard_used_frequency);
        Rect textBouds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBouds);
        int heigh = textBouds.bottom - textBouds.top;
        int width = textBouds.right - textBouds.left;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float totalH = fontMetrics.bottom - fontMetrics.top;
        float offY = heigh/2 - (fontMetrics.bottom-(totalH-heigh)/2);
        float posX = canvasWidth/2 - width/2;
        float posY = topSpareHeight + maxYHeight + titleDirChart + offY;
        canvas.drawText(text,posX,posY,mPaint);
    }

    /**
     * Builds one polyline through the points in order, with moveTo for the first point and lineTo
     * for the rest, and strokes it with mPaint's current settings. It needs points to have been
     * filled by getPointS.
     */
    private void drawPath(Canvas canvas){
        Path path= new Path();
        for(int i=0;i<points.length;i++){
            if(i==0){
                path.moveTo(points[i].x,points[i].y);
                continue;
            }
            path.lineTo(points[i].x,points[i].y);
        }
        canvas.drawPath(path,mPaint);
    }
}
