/*
 * Draws a round health gauge for a storage card, with a thin outer arc, a grey track, a gradient
 * progress arc, a centred health label with a tip line under it, and two end-cap dots. Each
 * constructor calls init, which loads the localized strings and colours and turns the dp sizes
 * into pixels. Each onDraw recomputes the track radius from the current width and draws the arcs
 * first, then the state. setProgress caps the value at maxPro and asks for a redraw. setSdcardBad
 * only sets a flag that the next draw reads.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

public class ArcProgressView extends View {
    private String tag = "ArcProgressView";
    private Paint mPaint;
    /**
     * init overwrites these defaults with localized strings, ordered best (index 0) to bad (index
     * 3). Because the array is static, every instance shares the loaded values.
     */
    private static final String[] ALARM_LEVEL = {"优", "良好", "一般", "差"};
    /**
     * Indices 0 and 1 form the bad-state gradient pair and indices 2 and 3 the normal pair.
     * drawProgressState copies them as pairs, so the order matters. init replaces them with colour
     * resources.
     */
    private static final int[] SECTION_COLORS = {
            Color.parseColor("#f5a649"), //橙色   严重警告，损坏
            Color.parseColor("#F46859"), //橙红色 异常警告   危险
            Color.parseColor("#2cd3b5"), //蓝绿色 正常
            Color.parseColor("#56e5a0")  //绿色   健康
    };
    private int mfirstArcCol = Color.parseColor("#dfe3e7"); //圆背景色
    private int mSecBackArcCol = Color.parseColor("#dfe3e7"); //表盘背景色
    private int mSecArcCol = Color.parseColor("#23dcb5"); //表盘颜色

    /**
     * These sizes start as dp values, and init converts each one to pixels in place once per
     * construction.
     */
    private int outArcStroke = 1;//外层圆宽度
    private int inArcStroke = 12;//表盘宽度
    private int disBetOutIn = 6;//外圆到内圆的距离

    private int healthStateSize = 40;//健康状态字体大小
    private int heaStaTipSize = 13;//健康状态提示字体大小
    private int helDisBet = 30;//健康状态到状态提示的距离
    private int hesStaTipColor = Color.parseColor("#98969e");//健康状态提示颜色

    /**
     * setProgress keeps progress at or below maxPro. The arc sweep is progress/maxPro of 300
     * degrees.
     */
    private int maxPro = 100;
    private int progress = 0;

    private int canvasWidth,canvasHeight;//view宽和高

    /**
     * Radius to the centre line of the track stroke, recomputed on every draw from the view width.
     */
    private int inArcRadius = 0;//表盘半径

    private Context context;
    private Resources res;

    /**
     * When true, the label becomes ALARM_LEVEL[3] and both the caps and the gradient use the
     * bad-state colours.
     */
    private boolean isSdcardBad=false;

    public ArcProgressView(Context context){
        super(context);
        this.context = context;
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    /**
     * Does not request a redraw, so the change appears on the next draw, for example the one
     * setProgress posts.
     */
    public void setSdcardBad(boolean isSdcardBad){
        this.isSdcardBad=isSdcardBad;
    }

    private void init(){
        res = context.getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);

        ALARM_LEVEL[0]=res.getString(R.string.tfcard_storage_helthy_state_excellent);
        ALARM_LEVEL[1]=res.getString(R.string.tfcard_storage_helthy_state_fine);
        ALARM_LEVEL[2]=res.getString(R.string.tfcard_storage_helthy_state_normal);
        ALARM_LEVEL[3]=res.getString(R.string.tfcard_storage_helthy_state_bad);

        SECTION_COLORS[0]=res.getColor(R.color.sdcard_arcProgressview_orange_one);
        SECTION_COLORS[1]=res.getColor(R.color.sdcard_arcProgressview_orange_two);
        SECTION_COLORS[2]=res.getColor(R.color.sdcard_arcProgressview_blue_one);
        SECTION_COLORS[3]=res.getColor(R.color.sdcard_arcProgressview_blue_two);

        mfirstArcCol=res.getColor(R.color.sdcard_arcProgressview_gray_back);
        mSecBackArcCol=res.getColor(R.color.sdcard_arcProgressview_gray_back);
        hesStaTipColor=res.getColor(R.color.sdcard_arcProgressview_healthstate_color);

        // Each size is passed through DisplayUtils.dip2px and written back, so later drawing code
        // works only in pixels.
        outArcStroke = DisplayUtils.dip2px(context,outArcStroke);
        inArcStroke = DisplayUtils.dip2px(context,inArcStroke);
        disBetOutIn = DisplayUtils.dip2px(context,disBetOutIn);
        healthStateSize = DisplayUtils.dip2px(context,healthStateSize);
        heaStaTipSize = DisplayUtils.dip2px(context,heaStaTipSize);
        helDisBet = DisplayUtils.dip2px(context,helDisBet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        // Half the width minus the outer stroke, the gap and half the track stroke. For example, a
        // 300 px view with strokes 1 and 12 and gap 6 (at unit scale) gives 150-1-6-6 = 137.
        inArcRadius = (canvasWidth/2) - outArcStroke - disBetOutIn - inArcStroke/2;

        // The track is drawn first so that the progress arc in drawProgressState paints over it.
        drawOutArc(canvas);
        drawProgressState(canvas);
    }

    private void drawOutArc(Canvas canvas){
        // 第一圈的圆圈
        mPaint.reset();
        mPaint.setColor(mfirstArcCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outArcStroke);
        mPaint.setAntiAlias(true);
        // Android measures angles clockwise from 3 o'clock, so this arc runs from 130 through 280
        // degrees to 50, leaving an open gap at the bottom.
        RectF oval1  = new RectF(outArcStroke, outArcStroke, canvasWidth-outArcStroke, canvasHeight-outArcStroke);
        canvas.drawArc(oval1,130,280,false, mPaint);

        // 第二圈的表盘背景
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mSecBackArcCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(inArcStroke);
        // The track runs from 120 to 60 degrees through the top, a 300 degree sweep. It uses the
        // same rectangle as the progress arc so the two line up exactly.
        RectF oval2 = new RectF(disBetOutIn + inArcStroke, disBetOutIn + inArcStroke, canvasWidth-disBetOutIn-inArcStroke, canvasWidth-disBetOutIn-inArcStroke);
        canvas.drawArc(oval2, 120, 300, false, mPaint);
    }
    private void drawProRightDot(Canvas canvas,int arcOF){
        int x = 0, y = 0;
        int color = mSecBackArcCol;
        if(progress < 60){
            color = SECTION_COLORS[1];
        }else if(60 <= progress){
            color = SECTION_COLORS[3];
        }
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        //remind 这里计算的弧角的对边与邻边，所以求出来的是普通坐标系（从左下角算起）的坐标，
        //而屏幕坐标系是从左上角算起的,所以求y坐标就是中心点-计算出来的y坐标
        if(0<arcOF && arcOF<=60){ // 120~180
            x = (int)(canvasWidth/2 - inArcRadius*Math.cos(Math.toRadians(60-arcOF)));
            y = (int)(canvasHeight/2 + inArcRadius*Math.sin(Math.toRadians(60-arcOF)));
        }else if(60<arcOF && arcOF<= 150){// 180~270
            x = (int)(canvasWidth/2 - inArcRadius*Math.cos(Math.toRadians(arcOF-60)));
            y = (int)(canvasHeight/2 - inArcRadius*Math.sin(Math.toRadians(arcOF-60)));
        }else if(150<arcOF && arcOF<= 240){ // 270~0
            x = (int)(canvasWidth/2 + inArcRadius*Math.sin(Math.toRadians(arcOF-150)));
            y = (int)(canvasHeight/2 - inArcRadius*Math.cos(Math.toRadians(arcOF-150)));
        }else if(240<arcOF && arcOF<300){// 0~60
            x = (int)(canvasWidth/2 + inArcRadius*Math.cos(Math.toRadians(arcOF-240)));
            y = (int)(canvasHeight/2 + inArcRadius*Math.sin(Math.toRadians(arcOF-240)));
        }
        canvas.drawCircle(x, y, inArcStroke/2, mPaint);
    }
    /**
     * Caps the start of the track at 120 degrees: x is centre - r*cos60 = centre - r/2 and y is
     * centre + r*sin60, raised by half the stroke. With r = 137, that is 68 px left and about 112
     * px down.
     */
    private void drawLeftDot(Canvas canvas,int color){
        int x = canvasWidth/2 - inArcRadius/2;
        int y = (int)(canvasHeight/2 + inArcRadius*Math.cos(Math.toRadians(30))) - inArcStroke/2;
        int r = inArcStroke/2;

        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, mPaint);
    }
    /**
     * Mirror of drawLeftDot, capping the track end at 60 degrees.
     */
    private void drawRightDot(Canvas canvas,int color){
        int x = canvasWidth/2 + inArcRadius/2;
        int y = (int)(canvasHeight/2 + inArcRadius*Math.cos(Math.toRadians(30))) - inArcStroke/2;
        int r = inArcStroke/2;

        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, mPaint);
    }
    private void drawProgressState(Canvas canvas){
        VLog.d(tag, "drawProgressState: progress:"+progress);
        int color=0;
        // Below 60 shows ALARM_LEVEL[2], 60 to 79 shows [1] and 80 or more shows [0], all in
        // SECTION_COLORS[3]. For example, 72 gives [1]. The bad flag below overrides both label
        // and colour.
        String alarm_level=ALARM_LEVEL[0];
        if (progress < 60)// 正常
        {
            alarm_level=ALARM_LEVEL[2];
            color = SECTION_COLORS[3];
        } else if (60 <= progress && progress < 80)// 良好
        {
            alarm_level=ALARM_LEVEL[1];
            color = SECTION_COLORS[3];
        } else if (progress >= 80)// 优
        {
            alarm_level=ALARM_LEVEL[0];
            color = SECTION_COLORS[3];
        }
        if (isSdcardBad){
            alarm_level = ALARM_LEVEL[3]; //差
            color = SECTION_COLORS[1];
        }
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(healthStateSize);

        // Ink bounds give the width for horizontal centring, and font metrics adjust the baseline
        // so the glyphs sit vertically on the canvas centre.
        Rect bounds = new Rect();
        mPaint.getTextBounds(alarm_level, 0, alarm_level.length(), bounds);
        int textHeight = (bounds.bottom - bounds.top);
        int textWidth = (bounds.right - bounds.left);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float top = fm.bottom - fm.top;

        float x = canvasWidth/2 - textWidth/2;
        // Baseline is centre + textHeight/2 - (fm.bottom - (lineHeight - textHeight)/2). For
        // example, textHeight 30, fm.bottom 8 and line height 48 give 15 - (8-9) = centre + 16.
        float y = canvasHeight/2+(textHeight/2-(fm.bottom-((top-textHeight)/2.0f)));
        canvas.drawText(alarm_level, x, y, mPaint);


        // The start cap takes the first colour of the gradient pair used below, [0] when bad and
        // [2] otherwise, so the dot blends with the arc's start.
        if (isSdcardBad){
            drawLeftDot(canvas, SECTION_COLORS[0]);
        }else {
            drawLeftDot(canvas, SECTION_COLORS[2]);
        }
        // The end cap stays grey until progress reaches 95, then takes the gradient's end colour
        // so the filled arc looks closed at the far end.
        if(progress < 95){
            drawRightDot(canvas, mSecBackArcCol);
        }else{
            if (isSdcardBad){
                drawRightDot(canvas ,SECTION_COLORS[1]);
            }else {
                drawRightDot(canvas ,SECTION_COLORS[3]);
            }
        }


        //画健康状态提示
        String heaStaString =res.getString(R.string.tfcard_storage_helthy_state);
        mPaint.reset();
        mPaint.setColor(hesStaTipColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(heaStaTipSize);
        mPaint.setAntiAlias(true);

        Rect bounds2 = new Rect();
        mPaint.getTextBounds(heaStaString, 0, heaStaString.length(), bounds2);
        int textHeight2 = (bounds2.bottom - bounds2.top);
        int textWidth2 = (bounds2.right - bounds2.left);

        Paint.FontMetrics fm2 = mPaint.getFontMetrics();
        float top2 = fm2.bottom - fm2.top;

        float x2 = canvasWidth/2 - textWidth2/2;
        // Same centring formula as the label, moved down by helDisBet pixels.
        float y2 = canvasHeight/2 + helDisBet+(textHeight2/2-(fm2.bottom-((top2-textHeight2)/2.0f)));

        canvas.drawText(heaStaString, x2, y2, mPaint);

        // Clears the tip's text size and colour before the shader paint is built.
        mPaint.reset();

        // 画进度颜色
        float arcOF = progress/(float)maxPro;
        // Takes two colours: indices 0 and 1 when bad, otherwise 2 and 3.
        int[] shaderColors =new int[2];
        if (isSdcardBad) {
            System.arraycopy(SECTION_COLORS, 0, shaderColors, 0, 2);
        }else {
            System.arraycopy(SECTION_COLORS, 2, shaderColors, 0, 2);
        }
        // The gradient end x scales with the fraction, so a small progress packs both colours into
        // the filled part. MIRROR reflects the colours past that point.
        LinearGradient linearGradient = new LinearGradient(3, 3, (canvasWidth-3)*arcOF, canvasHeight-3,
                shaderColors, null, Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(inArcStroke);
        VLog.d(tag, "section:"+arcOF);
        RectF oval2 = new RectF(disBetOutIn + inArcStroke, disBetOutIn + inArcStroke, canvasWidth-disBetOutIn-inArcStroke, canvasWidth-disBetOutIn-inArcStroke);
        // Starts at 120 degrees like the track, so the fill grows clockwise from the left cap.
        canvas.drawArc(oval2, 120, (int) (arcOF * 300), false, mPaint);
    }
    /**
     * Values above maxPro are capped, so 130 becomes 100. postInvalidate schedules onDraw and may
     * be called off the UI thread.
     */
    public void setProgress(int progress){
        VLog.d(tag, "progress:"+progress);
        this.progress = progress > maxPro ? maxPro : progress;
        postInvalidate();
    }
}
