/*
 * Speedometer widget whose needle eases toward a target speed and whose text fields show total
 * drive time, mileage and, in one layout variant, latitude and longitude. setDriveSpeed converts
 * the speed to the current distance unit and caps it at MAX_SPEED. It then either jumps straight
 * there or starts a VThreadPool worker that posts handler messages every UPDATE_RATE ms. On the UI
 * thread the handler steps curDegrees toward aimDegress and redraws, so the needle angle in
 * degrees equals the speed value. The dial background is swapped when the configured length unit
 * changes.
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
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.LengthUtils;

/**
 * 行车仪表盘
 * 
 *
 */
public class VDriveDialView extends LinearLayout {

    private static final int      HANDLER_ID               = 6688;
    /**
     * 10 ms per tick and 10 steps, so a change from 0 to 100 moves 10 per tick and settles in
     * about 100 ms.
     */
    private static final int      UPDATE_RATE              = 10;                     //刷新间隔(毫秒)，同时也是平滑转动的步数
    /**
     * Caps the needle angle; the speed text is not capped, because updateDial shows aimSpeed once
     * the needle settles.
     */
    private static final float    MAX_SPEED                = 260;
    private Context               mContext;

    private ImageView             pointer;                                             //指针
    private ImageView             dial;                                                //刻度表
    private TextView              speedText;                                           //速度
    public TextView               runTimeText;                                         //行驶总时间
    public TextView               runTimeUnit;                                         //时间单位
    public TextView               totalOdographText;                                   //总里程

    private float                 aimSpeed                 = 0;
    private float                 updateDegress            = 0;
    /**
     * Both start at 0 because aimSpeed is 0 when these initialisers run in declaration order.
     */
    private float                 aimDegress               = aimSpeed;
    private float                 curDegrees               = aimDegress;
    private boolean               isUpdating               = false;
    /**
     * Last unit seen by setDriveSpeed; the dial background is swapped only when GlobalConfig
     * reports a different unit.
     */
    private int                   lengthUnit               = 0;                                //距离单位

    /**
     * Each message moves the needle one step, clamps at the target so it never overshoots, and
     * snaps when the step is zero.
     */
    public WeakHandler<VDriveDialView> uiHandler = new WeakHandler<VDriveDialView>(this) {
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

    public TextView longitudeText;//经度
    public TextView latitudeText;//纬度

    public VDriveDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Only this layout has the latitude, longitude and time-unit views, so those fields stay
        // null for the other layout and the methods below branch on them.
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_roadeyes){
            inflate(mContext, R.layout.widget_drive_dial_layout_re, this);
            latitudeText = (TextView) findViewById(R.id.latitude_text);
            longitudeText = (TextView) findViewById(R.id.longitude_text);
            runTimeUnit=(TextView) findViewById(R.id.total_run_time_unit_text);
        }else{
            inflate(mContext, R.layout.widget_drive_dial_layout, this);
        }

        pointer = (ImageView) findViewById(R.id.pointer_img);
        dial = (ImageView) findViewById(R.id.dial_img);
        speedText = (TextView) findViewById(R.id.speed_text);
        runTimeText = (TextView) findViewById(R.id.total_run_text);
        totalOdographText = (TextView) findViewById(R.id.total_odograph_text);

        updateDial();
    }

    public void setDriveLocation(String location){
        if(StringUtils.isEmpty(location)){
            return;
        }
        // A null latitude view means the layout without coordinates, so nothing is parsed.
        if(latitudeText != null){
            GpsRmcInfo gpsRmcInfo=new GpsRmcInfo(location);
            // Invalid fixes leave the previous coordinates on screen.
            if(gpsRmcInfo.isValid){
                latitudeText.setText(gpsRmcInfo.latitudeDes);
                longitudeText.setText(gpsRmcInfo.longitudeDes);
            }

        }
    }

    public void setDriveTotalInfo(long totalTime, long totalMileage) {
        // A non-null runTimeUnit means the alternative layout, which shows time as a separate
        // value and unit and the mileage without a unit suffix.
        if(runTimeUnit==null){
            // totalTime is multiplied by 1000 before formatting here, while the other branch
            // passes it unchanged to formatDuration.
            runTimeText.setText(TimeUtils.formatDurationTime(totalTime * 1000));
            totalOdographText.setText(MapUtils.formatMileage(totalMileage) + " "
                    + getContext().getResources().getString(LengthUtils.getKmOrMileUnit()));
        }else{
            String[] timeStr = TimeUtils.formatDuration(totalTime);
            runTimeText.setText(timeStr[0]);
            runTimeUnit.setText(timeStr[1]);
            totalOdographText.setText(MapUtils.formatMileage(totalMileage));
        }
    }

    public void setDriveSpeed(float aimSpeed, boolean update) {
        this.aimSpeed = (float) LengthUtils.getKmOrMile(aimSpeed);
        // The needle angle is the converted speed itself, capped: 300 becomes 260 degrees while
        // aimSpeed keeps 300 for the text.
        aimDegress = Math.min(this.aimSpeed, MAX_SPEED);
        updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
        if (update) {
            startUpdateThread();
        } else {
            // Without animation the needle jumps to the target; the step computed above is then
            // not used.
            curDegrees = aimDegress;
            updateDial();
        }
        
        //单位切换
        if(lengthUnit != GlobalConfig.getLengthMetric()){
            lengthUnit = GlobalConfig.getLengthMetric();
            updateDialBg();
        }
    }
    
    /**
     * 根据单位设置仪表盘显示
     */
    private void updateDialBg(){
        if(GlobalConfig.isUseMetricUnit()){
            dial.setImageResource(R.drawable.widget_drive_dial);
        }else if(GlobalConfig.isUseEnglishUnit()){
            dial.setImageResource(R.drawable.widget_drive_dial_english);
        }
    }

    private void startUpdateThread() {
        if (isUpdating)
            return;

        isUpdating = true;
        VThreadPool.start(new VRunnable("view_drive") {
            int delay = 10000;
            int duration = 0;

            @Override
            public void vrun() {
                while (duration < delay) {
                    // The inner loop resets duration while the needle moves; after 10 s of 200 ms
                    // idle polls the worker ends and onEnd lets a later call start a new one.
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
        if (pointer != null) {
            pointer.setRotation(curDegrees);
            float speed = aimSpeed;
            // While moving, the text follows the needle angle; once settled it shows the uncapped
            // aimSpeed.
            if (curDegrees != aimDegress){
                speed = curDegrees;
            }
            // The speed is multiplied by 1000 and cast to int before being passed to formatSpeed.
            speedText.setText(MapUtils.formatSpeed((int) (speed * 1000), true));
        }
    }
}
