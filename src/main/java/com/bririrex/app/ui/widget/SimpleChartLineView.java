/*
 * Draws a simple line chart in a view: horizontal grid lines labelled on the left, axis labels
 * along the bottom, data points joined by a line, and the area under that line filled with a
 * vertical gradient. setDatas stores the two axis descriptions and the point list and asks for a
 * redraw. onLayout caches the view size, which onDraw then uses. onDraw maps each point's key to x
 * and its value to y using whole pixels per axis unit, then closes the filled area down to the
 * baseline.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;

import java.util.List;

public class SimpleChartLineView extends View {

    /**
     * Radius is in raw pixels, not converted from dp like the other sizes.
     */
    private static final int POINT_RADIUS = 4;

    private List<CLData> datas = null;
    private CLBeeline horLine;
    private CLBeeline verLine;

    /**
     * Stays zero until the first layout, so anything drawn before that has no width or height to
     * work with.
     */
    private int width;
    private int height;

    private int colorAlphaStart;
    private int colorAlphaEnd;
    private int textSize;
    private int textSpan;

    private Paint paintText;
    private Paint paintHorLine;
    private Paint paintMainLine;
    private Paint paintMainPoint;
    private Paint paintMainShade;

    private Path linePath;
    private Path shadePath;

    private Point firstPoint;

    public SimpleChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int txtColor = getResources().getColor(R.color.comm_text_hint_color);
        int lineColor = getResources().getColor(R.color.black_d1_half);
        int mainColor = getResources().getColor(R.color.comm_theme_color);
        colorAlphaStart = getResources().getColor(R.color.comm_theme_color_light);
        colorAlphaEnd = getResources().getColor(R.color.comm_transparent_00);
        textSize = dip2px(context, 12);
        textSpan = dip2px(context, 28);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(textSize);
        paintText.setColor(txtColor);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintHorLine = new Paint();
        paintHorLine.setAntiAlias(true);
        paintHorLine.setStyle(Paint.Style.STROKE);
        paintHorLine.setColor(lineColor);

        paintMainLine = new Paint();
        paintMainLine.setAntiAlias(true);
        paintMainLine.setStyle(Paint.Style.STROKE);
        paintMainLine.setStrokeWidth(dip2px(context, 1));
        paintMainLine.setColor(mainColor);

        paintMainPoint = new Paint();
        paintMainPoint.setAntiAlias(true);
        paintMainPoint.setStyle(Paint.Style.FILL);
        paintMainPoint.setColor(mainColor);

        paintMainShade = new Paint();
        paintMainShade.setAntiAlias(true);
        paintMainShade.setStyle(Paint.Style.FILL);
        paintMainShade.setColor(mainColor);

        linePath = new Path();
        shadePath = new Path();

        firstPoint = new Point();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads these cached sizes rather than calling getWidth and getHeight itself.
        width = getWidth();
        height = getHeight();
    }

    /**
     * Nothing is drawn until all three arguments are non-null; an empty list still draws the axes.
     */
    public void setDatas(CLBeeline horLine, CLBeeline verLine, List<CLData> datas) {
        this.horLine = horLine;
        this.verLine = verLine;
        this.datas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || horLine == null || verLine == null) {
            return;
        }

        int drawWidth = width;
        // the bottom textSpan pixels are reserved for the horizontal axis labels
        int drawHeight = height - textSpan;

        // Integer pixels per vertical unit, so maxValue must be nonzero. With drawHeight 200 and
        // maxValue 10, hl is 20, and key 5 sits at y 200 - 100 = 100.
        int hl = drawHeight/horLine.maxValue;
        for (int i = 0; i <horLine.keys.length; i++) {
            int hly = drawHeight - hl * horLine.keys[i];
            // Labels are centred in the left textSpan margin, and the textSize/3 shift roughly
            // centres the text on its grid line. values must hold at least as many entries as
            // keys.
            canvas.drawText(horLine.values[i]+"", textSpan/2, hly+textSize/3, paintText);
            canvas.drawLine(textSpan, hly, width, hly, paintHorLine);
        }

        // Also integer division, over the width left after textSpan since x starts there, so the
        // maximum key lands at or just inside the right edge; width 400 and maxValue 10 give vl
        // (400-28dp)/10.
        int vl = (drawWidth - textSpan)/verLine.maxValue;
        for (int i = 0; i <verLine.keys.length; i++) {
            int vlx = textSpan + vl * verLine.keys[i];
            canvas.drawText(verLine.values[i]+"", vlx, drawHeight+textSpan/2, paintText);
        }

        if(datas.isEmpty()){
            return;
        }

        // Same scale as the grid lines, so a point whose value equals a key lies on that key's
        // line.
        int pl = drawHeight/horLine.maxValue;
        // Points are joined in list order, not sorted by key, so the caller decides the
        // left-to-right order.
        CLData maxdata = datas.get(0);
        int px = textSpan + maxdata.key * vl;
        int py = drawHeight-maxdata.value * pl;

        firstPoint.x = px;
        firstPoint.y = py;
        linePath.reset();
        shadePath.reset();
        linePath.moveTo(px, py);
        shadePath.moveTo(px, py);
        // Each circle is drawn as its point is reached, so circles come before the line and the
        // fill and end up underneath them.
        canvas.drawCircle(px, py, POINT_RADIUS, paintMainPoint);
        for (int i = 1; i < datas.size(); i++) {
            CLData data = datas.get(i);
            px = textSpan + data.key * vl;
            py = drawHeight-data.value * pl;

            linePath.lineTo(px, py);
            shadePath.lineTo(px, py);
            canvas.drawCircle(px, py, POINT_RADIUS, paintMainPoint);
        }
        canvas.drawPath(linePath, paintMainLine);
        // close the shaded area down to the baseline under the last and first points
        shadePath.lineTo(px, drawHeight);
        shadePath.lineTo(firstPoint.x, drawHeight);
        shadePath.close();
        // The gradient spans the full view height, including the label strip, so the fill is not
        // fully faded at the baseline.
        LinearGradient shader = new LinearGradient(width / 2, 0, width / 2, height,
                new int[] { colorAlphaStart, colorAlphaEnd }, null, Shader.TileMode.CLAMP);
        paintMainShade.setShader(shader);
        canvas.drawPath(shadePath, paintMainShade);
    }

    /**
     * keys are positions in axis units and values are the matching label texts; maxValue sets how
     * many units fill the axis.
     */
    public static class CLBeeline {
        public final int maxValue;
        public final String[] values;
        public final int[] keys;

        /**
         * Labels each key with its own number, so keys {0, 5, 10} are shown as "0", "5" and "10".
         */
        public CLBeeline(int[] keys, int maxValue) {
            this.keys = keys;
            this.maxValue = maxValue;
            values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                values[i]=String.valueOf(keys[i]);
            }
        }

        public CLBeeline(int[] keys, String[] values, int maxValue) {
            this.keys = keys;
            this.values = values;
            this.maxValue = maxValue;
        }
    }

    public static class CLData {
        public int key;
        public int value;

        public CLData(int key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 gives
        // 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
