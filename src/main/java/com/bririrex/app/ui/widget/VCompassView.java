/*
 * Compass widget that rotates a dial image toward a target heading and shows a direction word plus
 * the rounded degrees. setDirection stores the target and a per-tick step, then starts a
 * background loop on VThreadPool that posts a handler message every UPDATE_RATE ms while the
 * current angle differs from the target. The handler runs on the UI thread and moves curDegrees
 * one step, clamping at the target, before refreshing the dial. The worker reads and the handler
 * writes the shared angle fields. After 10 seconds with nothing to animate the worker ends and
 * clears isUpdating, so the next setDirection starts a new one.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;

/**
 * 指南针VIEW
 * 
 *
 */
public class VCompassView extends LinearLayout {

    private static final int      HANDLER_ID               = 6688;
    /**
     * Integer math gives 40, used both as the sleep per tick in ms and as the number of steps; a
     * turn from 0 to 90 moves 2.25 degrees per tick over about 1.6 s.
     */
    private static final int      UPDATE_RATE              = 100 / 5 * 2;                     //刷新间隔(毫秒)，同时也是平滑转动的步数
    private Context               mContext;

    private ImageView             pointer;                                             //指针
    private ImageView             dial;                                                //刻度表
    private TextView              text;                                                //文本描述

    private String[]              directions;                                          //刻度表方向描述
    private float                 aimDegress               = 0;
    private float                 curDegrees               = aimDegress;
    private float                 updateDegress;
    private boolean               isUpdating               = false;

    /**
     * Each message advances one step; clamping stops overshoot, and a zero step snaps straight to
     * the target so the worker's loop can end.
     */
    public WeakHandler<VCompassView> uiHandler = new WeakHandler<VCompassView>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ID) {
                curDegrees += updateDegress;
                if (updateDegress == 0){
                    curDegrees = aimDegress;
                }
                if (updateDegress > 0) {
                    if (curDegrees > aimDegress){
                        curDegrees = aimDegress;
                    }
                } else {
                    if (curDegrees < aimDegress){
                        curDegrees = aimDegress;
                    }
                }

                updateDial();
            }
        }
    };

    public VCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.widget_compass_layout, this);
        pointer = (ImageView) findViewById(R.id.pointer_img);
        dial = (ImageView) findViewById(R.id.dial_img);
        text = (TextView) findViewById(R.id.desc_text);
        directions = mContext.getResources().getStringArray(R.array.compass_direction_desc);
        updateDial();
    }
    
    public void setDirection(float direction){
    	aimDegress = direction;
 
        // The step is recomputed from the current angle on every call, so a new target mid-turn
        // still takes 40 steps from wherever the dial is.
        updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
        startUpdateThread();
    }

    private void startUpdateThread() {
        // Only one worker runs at a time; a running worker picks up the new target and step
        // through the shared fields.
        if (isUpdating)
            return;

        isUpdating = true;
        VThreadPool.start(new VRunnable("view_degress") {
            int delay = 10000;
            int duration = 0;

            @Override
            public void vrun() {
                // The inner loop resets duration while animating; the outer loop idles in 200 ms
                // polls, so the worker exits 50 polls (10 s) after the last movement.
                while (duration < delay) {
                    while (curDegrees != aimDegress) {
                        uiHandler.sendEmptyMessage(HANDLER_ID);
                        TimeUtils.sleep(UPDATE_RATE);
                        duration = 0;
                    }
                    duration += 200;
                    TimeUtils.sleep(200);
                }
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                isUpdating = false;
            }
        });
    }

    private void updateDial() {
        if (dial != null) {
            // Negated so the dial turns opposite to the heading and the current heading stays
            // under the fixed pointer.
            dial.setRotation(-curDegrees);
            // Picks one of eight labels: 0 for north, the odd indices for the quadrants between
            // and the even indices for exact 90, 180 and 270. For example 45.6 rounds to 46 and
            // gives index 1, and 360 wraps to 0 and gives index 0. The directions array therefore
            // needs at least eight entries.
            int degress = Math.round(curDegrees) % 360;
            int index = 0;
            if (degress != 0) {
                if (degress < 90) {
                    index = 1;
                } else if (degress == 90) {
                    index = 2;
                } else if (degress < 180) {
                    index = 3;
                } else if (degress == 180) {
                    index = 4;
                } else if (degress < 270) {
                    index = 5;
                } else if (degress == 270) {
                    index = 6;
                } else if (degress < 360) {
                    index = 7;
                }
            }
            text.setText("" + directions[index] + degress + "°");
        }
    }
}
