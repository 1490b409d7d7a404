/*
 * A Drawable that paints one vertical line, 3dp thick and black until setColor changes it, at 10dp
 * in from the left edge of its bounds and across their full height.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bririrex.app.ui.util.DisplayUtils;

public class ListViewDrawable extends Drawable{
    private Paint linePaint;
    private Context context;

    public ListViewDrawable(Context context){
        this.context = context;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(DisplayUtils.dip2px(context,3));
    }

    @Override
    public void draw(Canvas canvas){
        // The stroke is centered on bounds.left + 10dp, so at 3dp wide it covers roughly 8.5dp to
        // 11.5dp from the left edge, from the top of the bounds to the bottom.
        Rect boundRect = getBounds();
        canvas.drawLine(boundRect.left + DisplayUtils.dip2px(context,10),boundRect.top,
                boundRect.left + DisplayUtils.dip2px(context,10),boundRect.bottom, linePaint);
    }

    /**
     * Only affects later draws; nothing here triggers a redraw.
     */
    public void setColor(int color){
        linePaint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha){

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter){

    }

    @Override
    public int getOpacity(){
        return 0;
    }
}
