/*
 * Draws a pie chart in which each slice's angle is its pieceSize over the sum of all sizes, filled
 * with that piece's color. setPieceInfos sums the sizes and clones the base fill paint once per
 * piece, with each clone given that piece's color. draw then paints the slices over the normal
 * view drawing. The pie sits in a square, centred in the view, whose side is the view's shorter
 * dimension.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 自定义圆形图表显示控件，目前只支持显示扇形图，不支持显示环形图
 * 使用圆形图表，通常是通过设置setPieceInfos(List<PieceInfo>), 当有数据改变时，需要重
 * 新设置以下数据
 */

public class CustomChartView extends View {
    private int   startAngle = 0;
    private Paint paint;             //绘制扇形、环形的画笔
    /**
     * 扇形、环形图表数据集合
     */
    private List<PieceInfo> pieceInfoList;
    private List<Paint>     paints;
    private RectF           chartRectF; //开始绘制扇形的矩形框
    private long            totalValue; //总数据大小
    private int             minDem;     //控件最小边
    private Context mContext;

    public CustomChartView(Context content) {
        super(content);
        mContext = content;
        init();
    }

    public CustomChartView(Context content, AttributeSet attributeSet) {
        super(content, attributeSet);
        mContext = content;
        init();
    }

    public CustomChartView(Context content, AttributeSet attributeSet, int defstyleattr) {
        super(content, attributeSet, defstyleattr);
        mContext = content;
        init();
    }

    private void init() {
        pieceInfoList = new ArrayList<>();
        paints = new ArrayList<>();
        if(paint == null){
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        // Width and height are still zero during construction, so this gives an empty square;
        // drawChart recomputes it on the first draw where the size is known.
        minDem = Math.min(getWidth(), getHeight());
        chartRectF = new RectF(
                (getWidth() - minDem) / 2,
                (getHeight() - minDem) / 2,
                (getWidth() - minDem) / 2 + minDem,
                (getHeight() - minDem) / 2 + minDem);
    }

    /**
     * 设置数据集合,每次数据集合改变时，需要调用该方法
     * @param infoList
     */
    public void setPieceInfos(List<PieceInfo> infoList) {
        // The list is kept by reference and the total and paints are computed here, so later edits
        // to the list need another call. A null or empty list leaves the total at 0, which makes
        // drawChart fill the view white.
        pieceInfoList = infoList;
        totalValue = 0;
        paints.clear();
        if (pieceInfoList ==null || pieceInfoList.size() <= 0)
            return;
        for (int i = 0; i < pieceInfoList.size(); i++) {
            totalValue += pieceInfoList.get(i).pieceSize;
            //扇形颜色样式和环形图表画笔
            Paint paintclone = new Paint(paint);
            paintclone.setColor(pieceInfoList.get(i).pieceColor);
            paints.add(paintclone);
        }
    }

    /**
     * 设置绘制图形开始角度
     * @param angle
     */
    public void setStartAngle(int angle){
        // Angles are in degrees as used by Canvas.drawArc: 0 points right and angles increase
        // clockwise.
        startAngle = angle;
    }

    /**
     * 绘制扇形图形
     * @param canvas
     */
    private void drawChart(Canvas canvas){
        // A total of 0 or less, as when every pieceSize is 0, also falls back to a plain white
        // fill.
        if(pieceInfoList ==null || pieceInfoList.size() == 0 || totalValue <= 0){
            canvas.drawColor(Color.WHITE);
            return;
        }

        int ownStartAngle,sweepAngle;
        ownStartAngle = startAngle;
        // The square is computed only while minDem is not positive, so it is set on the first draw
        // after layout.
        if(minDem <= 0){
            minDem = Math.min(getWidth(), getHeight());
            chartRectF = new RectF(
                    (getWidth() - minDem) / 2,
                    (getHeight() - minDem) / 2,
                    (getWidth() - minDem) / 2 + minDem,
                    (getHeight() - minDem) / 2 + minDem);
        }
        for (int i = 0; i < pieceInfoList.size(); i++) {
            if (i == pieceInfoList.size() - 1) {
                // The last slice takes whatever is left of 360 degrees, which absorbs the
                // truncation of the others. Sizes 1, 2 and 4 give 51, 102, then 360 - 153 = 207
                // degrees.
                sweepAngle = 360 - (ownStartAngle - startAngle);
            } else {
                sweepAngle = (int) ((double)pieceInfoList.get(i).pieceSize / (double)totalValue * 360);
            }
            //绘制扇形
           canvas.drawArc(chartRectF, ownStartAngle, sweepAngle, true, paints.get(i));
            ownStartAngle += sweepAngle;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The chart is drawn after super.draw, so it covers the view's background.
        drawChart(canvas);
    }

    /************************
     * 扇形、环形数据
     */
    public static class PieceInfo{
        /**
         * 对于扇形图，该数值是属于扇形图中的扇形数值，对于环形图该数值实际上只是作为
         * 该颜色的扇形数值，以此作为该颜色在整个环形图中的比例。
         */
        public long pieceSize = 0;
        /**
         * 扇形颜色，由于只显示扇形图，环形一致性的颜色是可见的，因此颜色以集合的形式存在
         */
        public int pieceColor = 0x00000000;
    }

}
