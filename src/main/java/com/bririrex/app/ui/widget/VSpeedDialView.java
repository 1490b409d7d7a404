/*
 * Shows the speed with a pointer image rotated over a dial image and a text label, all inflated
 * from a layout. setSpeed converts the speed with LengthUtils.getKmOrMile, uses it as a rotation
 * in degrees capped at 260, and starts a pooled worker that posts a message every 40 ms; the UI
 * handler moves curDegrees one step and calls updateDial. The dial image is picked from
 * GlobalConfig's unit setting.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;

public class VSpeedDialView extends LinearLayout {
    private static final int HANDLER_ID = 6688;
    // number of animation steps; also the delay in ms between steps
    private static final int UPDATE_RATE = 40;
    /**
     * Cap on the pointer rotation; one degree per speed unit.
     */
    private static final float MAX_SPEED = 260;
    private ImageView pointer, dial;
    private TextView text;
    private float aimSpeed = 0;
    private float updateDegress = 0;
    private float aimDegress = 0;
    private float curDegrees = 0;
    private boolean isUpdating = false;
    private Context mContext;
    /**
     * Starts at 0, so init swaps the dial image whenever the configured unit differs from 0.
     */
    private int lengthUnit = 0;

    public WeakHandler<VSpeedDialView> uiHandler = new WeakHandler<VSpeedDialView>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ID) {
                curDegrees += updateDegress;
                if (updateDegress == 0)
                    curDegrees = aimDegress;
                // Snap to the target on overshoot or a zero increment so the worker's != loop
                // ends.
                if (!(updateDegress > 0 ? curDegrees <= aimDegress : curDegrees >= aimDegress)) {
                    curDegrees = aimDegress;
                }
                updateDial();
            }
        };
    };

    public VSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.widget_speed_dial_layout, this);
        pointer = (ImageView) this.findViewById(R.id.pointer_img);
        dial = (ImageView) this.findViewById(R.id.dial_img);
        text = (TextView) this.findViewById(R.id.desc_text);
        // Runs before any speed is set, so the pointer sits at 0 and the text shows aimSpeed 0.
        updateDial();
        if (lengthUnit != GlobalConfig.getLengthMetric()) {
            lengthUnit = GlobalConfig.getLengthMetric();
            updateDialBg();
        }
    }

    public void setSpeed(float spd) {
        aimSpeed = (float) LengthUtils.getKmOrMile(spd);
        // Rotation equals the converted speed, capped; e.g. 300 gives aimDegress 260 while
        // aimSpeed stays 300.
        aimDegress = Math.min(aimSpeed, MAX_SPEED);
        // Split into 40 steps; going from 0 to 100 moves 2.5 degrees per step.
        updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
        startUpdateThread();
        // lengthUnit is not reassigned here, so the image is set again on each call while the
        // setting differs from the stored value.
        if (lengthUnit != GlobalConfig.getLengthMetric()) {
            updateDialBg();
        }
    }

    private void startUpdateThread() {
        // A running worker picks up the new target through the shared fields.
        if (isUpdating)
            return;

        isUpdating = true;
        VThreadPool.start(new VRunnable("view_speed") {
            int delay = 10000, duration = 0;

            public void vrun() {
                // The worker ends after 10 s with the pointer at rest, checked in 200 ms polls.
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

            // 结束执行事件
            @Override
            protected void onEnd() {
                super.onEnd();
                // Clearing the flag lets the next setSpeed start a new worker.
                isUpdating = false;
            }
        });
    }

    private void updateDial() {
        if (pointer != null) {
            pointer.setRotation(curDegrees);
            float aim = aimSpeed;
            // While moving, the text follows curDegrees (equal to speed, one degree per unit); at
            // rest it shows aimSpeed, which can exceed 260 while the pointer stays capped.
            if (curDegrees != aimDegress) {
                aim = curDegrees;
            }
            // The value is multiplied by 1000 before MapUtils.formatSpeed.
            text.setText(MapUtils.formatSpeed((int) (aim * 1000), true));
        }
    }

    private void updateDialBg() {
        // If neither unit flag is set, the current image is left in place.
        if (GlobalConfig.isUseMetricUnit()) {
            dial.setImageResource(R.drawable.widget_speed_dial);
        }
        else if (GlobalConfig.isUseEnglishUnit()) {
            dial.setImageResource(R.drawable.widget_speed_dial_english);
        }
    }

}
