/*
 * Draws a speed gauge as a 270-degree ring of tick marks with a triangular pointer, and animates
 * the pointer toward the latest speed. setSpeed turns a speed into a target angle and a per-step
 * increment, then starts a pooled worker thread that posts a message every 40 ms. The UI handler
 * moves curDegrees one step per message and redraws. The worker and handler share curDegrees,
 * aimDegress and updateDegress, and the worker stays alive until the pointer has been still for 10
 * seconds, so later calls reuse it. onLayout sets the center and radius that drawing relies on.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;

public class VSimpleDialView extends View {
    /**
     * Message code that handleMessage checks before stepping the pointer.
     */
    private static final int HANDLER_ID = 6688;
    // number of animation steps; also the delay in ms between steps
    private static final int UPDATE_RATE = 40;
    /**
     * 刻度显示
     */
    private static final int[] degree = new int[] { 135, 405 };
    /**
     * Only every third angle gets a tick, giving 91 ticks from 135 to 405.
     */
    private static final int sample = 3;

    private int radius;
    private Point center;
    private int width;
    private int height;

    private Paint paintTheme = new Paint();
    private Paint paintBlack = new Paint();

    private boolean isUpdating = false;
    /**
     * Starts at 405, the zero-speed end of the dial.
     */
    private float aimDegress = degree[1];
    private float updateDegress;
    private float curDegrees = aimDegress;

    public WeakHandler<VSimpleDialView> uiHandler = new WeakHandler<VSimpleDialView>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ID) {
                // Advance one step; if the step overshot the target, or the increment is zero,
                // snap exactly to aimDegress so the worker's != loop can end.
                curDegrees += updateDegress;
                if (updateDegress == 0)
                    curDegrees = aimDegress;
                if (!(updateDegress > 0 ? curDegrees <= aimDegress : curDegrees >= aimDegress)) {
                    curDegrees = aimDegress;
                }
                invalidate();
            }
        };
    };

    public VSimpleDialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int theme = context.getResources().getColor(R.color.widget_trackmap_dial_speed);
        int black = context.getResources().getColor(R.color.widget_trackmap_dial_normal);

        paintTheme.setColor(theme);
        paintTheme.setStrokeWidth(2f);
        paintTheme.setAntiAlias(true);
        paintTheme.setStyle(Paint.Style.FILL);

        paintBlack.setColor(black);
        paintBlack.setStrokeWidth(2f);
        paintBlack.setAntiAlias(true);
        paintBlack.setStyle(Paint.Style.FILL);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Geometry is recomputed only when the size changes; e.g. 200x300 gives center (100,150)
        // and radius 100.
        if (width != this.getWidth() || height != this.getHeight()) {
            width = this.getWidth();
            height = this.getHeight();
            center = new Point(width / 2, height / 2);
            radius = (int) Math.min(width, height) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDial(canvas);

        super.onDraw(canvas);
    }

    private void drawDial(Canvas canvas) {
        for (int i = degree[0]; i <= degree[1]; i++) {
            if (i % sample != 0) {
                continue;
            }
            // x is mirrored (center minus cosine) and screen y grows downward, so 180 lands at the
            // right edge and 270 at the top.
            float outerY = (float) Math.sin(Math.toRadians(i)) * radius;
            float outerX = (float) Math.cos(Math.toRadians(i)) * radius;

            // The inner end sits at 90% of the radius, so each tick is radius/10 long.
            float innerY = outerY * 0.9f;
            float innerX = outerX * 0.9f;

            // Angles at or above curDegrees lie between the pointer and the zero end, so they take
            // the theme color; the rest take the normal color.
            if (i >= curDegrees) {
                canvas.drawLine(center.x - outerX, center.y + outerY, center.x - innerX, center.y + innerY, paintTheme);
            }
            else {
                canvas.drawLine(center.x - outerX, center.y + outerY, center.x - innerX, center.y + innerY, paintBlack);
            }
        }

        // Using 90 - curDegrees swaps sine and cosine, so the tip lands where a tick at curDegrees
        // would, at 0.89 radius just inside the ticks; the base corners sit 5 degrees either side
        // at 0.81 radius.
        float pointerAngle = 90f - curDegrees;

        // 箭头指针
        float tipX = (float) Math.sin(Math.toRadians(pointerAngle)) * radius * 0.89f;
        float tipY = (float) Math.cos(Math.toRadians(pointerAngle)) * radius * 0.89f;

        float leftX = (float) Math.sin(Math.toRadians(pointerAngle - 5f)) * radius * 0.81f;
        float leftY = (float) Math.cos(Math.toRadians(pointerAngle - 5f)) * radius * 0.81f;

        float rightX = (float) Math.sin(Math.toRadians(pointerAngle + 5f)) * radius * 0.81f;
        float rightY = (float) Math.cos(Math.toRadians(pointerAngle + 5f)) * radius * 0.81f;

        Path path = new Path();
        path.moveTo((center.x - tipX), (center.y + tipY));
        path.lineTo((center.x - leftX), (center.y + leftY));
        path.lineTo((center.x - rightX), (center.y + rightY));
        path.close();

        canvas.drawPath(path, paintTheme);
    }

    public void setSpeed(float spd) {
        // The speed is capped at the 270-unit span and counted down from 405; e.g. 60.7 gives 405
        // - 60.7 = 344.3, truncated to 344.
        int deg = (int) (-Math.min(spd, (degree[1] - degree[0])) + degree[1]);

        if (aimDegress == deg) {
            return;
        }

        aimDegress = deg;
        // The gap is split into 40 equal steps; from 405 to 344 that is -1.525 per step, about 1.6
        // s of motion at 40 ms per step.
        updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
        startUpdateThread();
    }

    private void startUpdateThread() {
        // Only one worker runs at a time; a running worker picks up a new target through the
        // shared fields.
        if (isUpdating)
            return;

        isUpdating = true;
        VThreadPool.start(new VRunnable("view_speed") {
            // Both in ms: the idle time allowed and the idle time so far.
            int delay = 10000, duration = 0;

            public void vrun() {
                while (duration < delay) {
                    // While the pointer is off target, request a step every 40 ms and reset the
                    // idle count.
                    while (curDegrees != aimDegress) {
                        uiHandler.sendEmptyMessage(HANDLER_ID);
                        TimeUtils.sleep(UPDATE_RATE);
                        duration = 0;
                    }
                    // Idle polling in 200 ms steps; after 50 polls with no motion the loop ends.
                    duration += 200;
                    TimeUtils.sleep(200);
                }
                // Clearing the flag lets the next setSpeed start a new worker.
                isUpdating = false;
            }

            // 结束执行事件
            @Override
            protected void onEnd() {
                super.onEnd();
                isUpdating = false;
            }
        });
    }
}
