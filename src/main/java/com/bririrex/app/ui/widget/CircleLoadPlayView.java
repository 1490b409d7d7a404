/*
 * Image view that shows either its play icon or, while loading, a circle outline with a filled pie
 * sector for progress. Geometry is computed in onLayout, and setLoadProgress and setResume switch
 * between the two states.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cam.jac_sh_xny_app.R;

public class CircleLoadPlayView extends ImageView {
    private Paint bigCPaint = new Paint();
    private Paint loadCPaint = new Paint();
    private RectF progressRectF = new RectF();
    int px, py; //圆心
    int r;  //半径
    int span = 3;//进度条span
    float angle; //进度角度
    boolean isResume;  //是否暂停状态

    public CircleLoadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.widget_loadplay_circle_line);

        bigCPaint.setColor(color);//画笔的颜色
        bigCPaint.setStrokeWidth(5);//笔触的粗细
        bigCPaint.setAntiAlias(true);//防止边缘的锯齿
        bigCPaint.setStyle(Paint.Style.STROKE);

        loadCPaint.setColor(color);
        loadCPaint.setAntiAlias(true);//防止边缘的锯齿
        loadCPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        px = getWidth() / 2; //获取圆心的x坐标
        py = getHeight() / 2;
        // The radius fits the smaller half-dimension, pulled in 6 px so the 5 px outline stays
        // within the bounds.
        r = Math.min(px, py);  //圆环的半径
        r -= 6;
        //得到一个矩形   用来放进度条
        progressRectF.left = px - r + span;
        progressRectF.top = py - r + span;
        progressRectF.right = px + r - span;
        progressRectF.bottom = py + r - span;
    }

    public void setResume(){
        isResume = true;
        angle = 0;
        this.setImageResource(R.drawable.widget_network_video_play);
    }

    public void setLoadProgress(int progress){
        isResume = false;
        // Clearing the image leaves only the ring and sector visible.
        this.setImageResource(0);
        if (progress > 100){
            progress = 100;
        }
        if (progress < 0){
            progress = 0;
        }

        // Progress is clamped to 0..100 and mapped to degrees: 50 gives 180.
        angle = (float)progress * 3.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        if (!isResume) {
            canvas.drawCircle(px, py, r, bigCPaint);
            // Drawn before super.onDraw, so any image appears on top; useCenter true fills a wedge
            // starting at 12 o'clock.
            canvas.drawArc(progressRectF, -90, angle, true, loadCPaint);
        }
        super.onDraw(canvas);
    }
}
