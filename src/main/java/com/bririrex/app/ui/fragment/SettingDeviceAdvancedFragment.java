/*
 * Shows a connected device's advanced settings as switches, spinners and a seek bar, and writes
 * each change to the device at once. setParameters must run before onCreateView, because it
 * supplies the Device whose params object (info) every other method reads and changes.
 * onCreateView inflates the layout, binds the widgets, draws them from the cached info, attaches
 * click listeners and starts a background query. When the query succeeds, info is refilled from
 * the reply, the page is redrawn, and only then are the spinner listeners attached; when it fails
 * the page closes. Setting changes go through forthwithSave, which sends one key on a worker
 * thread and then either copies the widget state into info or flips a failed switch back.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.H265PreviewActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CountdownDlg;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.switcher.Switch;

import org.json.JSONObject;

public class SettingDeviceAdvancedFragment extends AbsFragment implements IMsgObserver {
    
    /**
     * Boolean extra read from the result Intent of H265PreviewActivity. When it is true,
     * onActivityResult turns the H.265 switch on and sends the change through optH265Switch.
     */
    public static final String KEY_OPEN_H265 = "key_open_h265";
    
    /**
     * Log tag, used when msgArrival logs a video-region status message.
     */
    public static final String TAG = "SettingDeviceAdvancedFragment";
    // 遥控配对按钮
    private Button pairModeBtn;
    /**
     * Explanation text under the pair button. After a successful query its string is chosen from
     * device.btnVersion: 1 gives one text, 2 or more gives the other, and any other value keeps
     * the layout's text.
     */
    private TextView pairModeText;
    
    /**
     * Countdown dialog shown while the device waits for a remote to pair. enablePairMode creates
     * it and msgArrival dismisses it and sets it to null when the pairing response arrives, which
     * is why the countdown callback checks for null before updating the text.
     */
    private CountdownDlg countDownDlg;
    /**
     * Format string with one integer, filled first with device.matchTime and then with each
     * remaining count from the countdown.
     */
    private String pairTimeStr;
    
    private SeekBar ridFogBar;
    private TextView ridFogTittleView;
    /**
     * Format string with one integer, the anti-fog level, used both when the page is drawn and on
     * every seek bar move.
     */
    private String ridFogTittleText;
    /**
     * Upper bound of the anti-fog seek bar, so progress runs from 0 to 255 and is sent unchanged
     * under the anti_fog key.
     */
    private static final int RID_FOG_MAX = 255;

    /**
     * Most features below are a row View plus its control. initDisplay hides a row when the device
     * reports the feature as absent, which is 0 for on/off keys and a negative value for numeric
     * ones.
     */
    private Switch h265Switch;
    private View h265Layout;
    
    private Switch deformitySwitch;
    private View deformityLayout;
    
    private Switch videoOsdSwitch;
    private View speedOsdLayout;
    private Switch speedOsdSwitch;
    private Switch bootSoundSwitch;
    
    
    /**
     * Spinner position is sent as the gsensor_mode value itself, so the order of the
     * gravity_sensor_mode array must follow the device's numbering.
     */
    private View gsensorModeLayout;
    private Spinner gsensorModeSpinner;
    
    private LinearLayout parkingPowerLayout;
    private Spinner parkingPowerSpinner;
    
    /**
     * Position 0 stands for parking mode off and 1 for on; switchParkingVideo2ParkingMode and
     * getParkingModeByVideoMode convert in each direction.
     */
    private Spinner parkingVideoSpinner;
    private View parkingVideoLayout;
    
    private Spinner splitTimeModeSpinner;
    private View splitTimeModeLayout;
    
    /**
     * Positions 0 to 4 stand for delays of 10, 30, 60, 180 and 300; initRemoteData and the spinner
     * listener convert between the two.
     */
    private Spinner powerTimeModeSpinner;
    private View powerTimeModeLayout;
    
    private View powerGuardLayout;
    /**
     * Positions 0, 1 and 2 stand for the device strings high, mid and low.
     */
    private Spinner powerGuardSpinner;
    private View parkingModeLayout;
    private Switch parkingModeSwitch;
    private View timeRecModeLayout;
    private Switch timeRecModeSwitch;
    
    private View verticalMirrorLayout;
    private Switch verticalMrrorSwitch;
    
    private View horizontalMirrorLayout;
    private Switch horizontalMirrorSwitch;
    
    private View realVerticalMirrorLayout;
    private Switch realVerticalMrrorSwitch;
    
    private View realHorizontalMirrorLayout;
    private Switch realHorizontalMirrorSwitch;
    
    private View trafficReportLayout;
    private Switch trafficReportSwitch;
    /**
     * Row for the video region entry. msgArrival hides it and shows it again only when the region
     * data passes isVideoRegionDataOk; a click on it does nothing.
     */
    private View videoRegionLayout;

    /**
     * Device manager taken from AppLib in setParameters. It runs the query, save and pair requests
     * and delivers the remote-pairing message to msgArrival.
     */
    private DeviceService devService;
    private Device device;
    private View mView;
    /**
     * Same object as device.params, so each change made here also changes the Device passed in
     * setParameters. It holds 0 for na, 1 for on and 2 for off on switch keys, and -1 for numeric
     * keys the device did not report.
     */
    private DeviceParamInfo info;

    /**
     * Tags given to forthwithSave so its completion code knows which info field to update or which
     * switch to flip back. Only their distinctness matters.
     */
    private static final int SAVE_DEFORMITY_STATE = 0x0;
    private static final int SAVE_RIDFOG_STATE = 0x1;
    private static final int SAVE_GSENSOR_STATE = 0x2;
    private static final int SAVE_SPLIT_TIME = 0x3;
    private static final int SAVE_VIDEO_OSD_STATE = 0x4;
    private static final int SAVE_BOOT_SOUND_STATE = 0x5;
    private static final int SAVE_POWER_TIME = 0x6;
    private static final int SAVE_PARKING_STATE = 0x7;
    private static final int SAVE_TIME_APSE_STATE = 0x8;
    private static final int SAVE_SPEED_OSD_STATE = 0x9;
    private static final int SAVE_VERTICAL_MIRROR = 0xa;
    private static final int SAVE_HORIZONTAL_MIRROR = 0xb;
    private static final int SAVE_TRAFFIC_REPORT = 0xd;
    private static final int SAVE_PARKING_POWER_STATE = 0xe;
    private static final int SAVE_POWER_GUARD_VALUE = 0xf;
    private static final int SAVE_REAL_VERTICAL_MIRROR = 0x10;
    private static final int SAVE_REAL_HORIZONTAL_MIRROR = 0x11;
    private static final int SAVE_PARKING_VIDEO_STATE = 0x12;
    private static final int SAVE_H265_CODEC_STATE = 0x13;//h265编码格式参数设置
    
    /**
     * Last video-region rectangle accepted by msgArrival; each stays -1 until a status message
     * passes the check.
     */
    private int videoRegionDefaultPx = -1;
    private int videoRegionDefaultPy = -1;
    private int videoRegionDefaultWidth = -1;
    private int videoRegionDefaultHeight = -1;
    
    @Override
    public void setParameters(Object object) {
        // The argument must be a Device; any other type throws ClassCastException. initView and
        // isAutoRestoreAPDeviceWifi dereference device and info, so this has to run before the
        // view is created.
        devService = AppLib.getInstance().devMgr;
        device = (Device) object;
        info = device.params;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        // True only when device.devType is 1; what is done with the answer lies with AbsFragment.
        return device.devType == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container. The view returned by the base call is ignored and mView is what this method
        // returns.
        mView = inflater.inflate(R.layout.setting_fragment_device_advanced_layout, null);
        // Runs after inflation and before initView, so a change it makes to the layout is in place
        // before any view is looked up.
        fillExtAreaAndRemoveUnuse(inflater,mView);
        initView();
        return mView;
    }
    
    /**
     * Empty here; being protected, a subclass can override it to add or remove rows. A row whose
     * id initView expects must stay in the layout, or findViewById returns null there and the next
     * call on it throws.
     */
    protected void fillExtAreaAndRemoveUnuse(LayoutInflater inflater,View view){
        
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * 初始化画面.
     */
    private void initView() {
        // 遥控配对按钮
        pairModeBtn = (Button) mView.findViewById(R.id.remote_ctrl_pair_enable_btn);
        pairModeText = (TextView) mView.findViewById(R.id.remote_ctrl_pair_exp_text);
        pairTimeStr = getStrings(R.string.setting_con_camera_remote_ctrl_pair_time);

        // 防雾等级参数设置
        ridFogTittleText = getStrings(R.string.setting_lable_camera_rid_fog_intensity);
        ridFogTittleView = (TextView)mView.findViewById(R.id.rid_fog_intensity_text);
        ridFogBar = (SeekBar)mView.findViewById(R.id.rid_fog_seekbar);
        // Sets the seek bar's range before initDisplay applies info.ridFog as progress.
        ridFogBar.setMax(RID_FOG_MAX);

        // h265编码
        h265Layout = mView.findViewById(R.id.h265_layout);
        h265Switch = (Switch)mView.findViewById(R.id.h265_switch);
        
        // 畸变矫正参数设置
        deformityLayout = mView.findViewById(R.id.deformity_intensity_layout);
        deformitySwitch = (Switch)mView.findViewById(R.id.fetch_deformity_intensity_switch);

        // 视频 OSD 开关
        videoOsdSwitch = (Switch)mView.findViewById(R.id.video_osd_switch);
        
        //启动音
        bootSoundSwitch = (Switch)mView.findViewById(R.id.boot_sound_switch);
        
        speedOsdLayout = mView.findViewById(R.id.speed_osd_layout);
        speedOsdSwitch = (Switch)mView.findViewById(R.id.speed_osd_switch);
        
        // g-sensor模式
        String[] mode = getRes().getStringArray(R.array.gravity_sensor_mode);
        // Each spinner below uses a string array for its labels with the same item and dropdown
        // layouts. For g-sensor, parking power and split time the position is sent as the value
        // itself, so each array's order must follow the device's numbering.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item, mode);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gsensorModeLayout = mView.findViewById(R.id.setting_gsensor_layout);
        gsensorModeSpinner = (Spinner) mView.findViewById(R.id.gsensor_spinner_model);
        gsensorModeSpinner.setAdapter(adapter);
        // Selects from the cached info before the remote query refreshes it; initDisplay selects
        // again once the reply is in.
        gsensorModeSpinner.setSelection(info.gSensor);

        // 停车供电模式
        String[] pMode = getRes().getStringArray(R.array.parking_power_mode);
        ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, pMode);
        pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parkingPowerLayout = (LinearLayout) mView.findViewById(R.id.setting_parking_power_layout);
        parkingPowerSpinner = (Spinner) mView.findViewById(R.id.parking_power_spinner_model);
        parkingPowerSpinner.setAdapter(pAdapter);
        parkingPowerSpinner.setSelection(info.parkingPower);

        // 停车视频模式
        String[] pVideoMode = getRes().getStringArray(R.array.parking_video_mode);
        ArrayAdapter<String> pVideoAdapter = new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, pVideoMode);
        pVideoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parkingVideoLayout = mView.findViewById(R.id.setting_parking_video_layout);
        parkingVideoSpinner = (Spinner) mView.findViewById(R.id.parking_video_spinner_model);
        parkingVideoSpinner.setAdapter(pVideoAdapter);
        // Parking video position comes from parkingMode, not from its own field: 1 (on) gives
        // position 1 and any other value gives 0.
        parkingVideoSpinner.setSelection(getParkingVideoMode());

        // 视频分段时长模式
        String[] splitTMode = getRes().getStringArray(R.array.record_split_time_mode);
        ArrayAdapter<String> splitTAdapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item, splitTMode);
        splitTAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        splitTimeModeLayout = mView.findViewById(R.id.setting_split_time_layout);
        splitTimeModeSpinner = (Spinner) mView.findViewById(R.id.split_time_spinner_model);
        splitTimeModeSpinner.setAdapter(splitTAdapter);
        splitTimeModeSpinner.setSelection(info.recordIntervalTime);

        // 关机延时拔电后模式
        String[] powerTimeMode = getRes().getStringArray(R.array.power_time_mode);
        ArrayAdapter<String> powerTimeAdapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item, powerTimeMode);
        powerTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerTimeModeLayout = mView.findViewById(R.id.setting_power_time_layout);
        powerTimeModeSpinner = (Spinner) mView.findViewById(R.id.power_time_spinner_model);
        powerTimeModeSpinner.setAdapter(powerTimeAdapter);
        // powerTime is already a spinner index (0 to 4), not a raw delay; initRemoteData does the
        // conversion.
        powerTimeModeSpinner.setSelection(info.powerTime);

        // 断电保护模式
        String[] powerGuardMode = getRes().getStringArray(R.array.power_guard_mode);
        ArrayAdapter<String> powerGuardAdapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item, powerGuardMode);
        powerGuardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerGuardLayout = mView.findViewById(R.id.setting_power_guard);
        powerGuardSpinner = (Spinner) mView.findViewById(R.id.power_guard_spinner_model);
        // No selection here; initDisplay sets it only when powerGuardValue is 0 or more.
        powerGuardSpinner.setAdapter(powerGuardAdapter);
        
        parkingModeLayout = mView.findViewById(R.id.setting_parking_layout);
        parkingModeSwitch = (Switch)mView.findViewById(R.id.parking_switch);
        
        verticalMirrorLayout = mView.findViewById(R.id.setting_vertical_mirror_layout);
        verticalMrrorSwitch = (Switch)mView.findViewById(R.id.vertical_mirror_switch);
        
        horizontalMirrorLayout = mView.findViewById(R.id.setting_horizontal_mirror_layout);
        horizontalMirrorSwitch = (Switch)mView.findViewById(R.id.horizontal_mirror_switch);
        
        realVerticalMirrorLayout = mView.findViewById(R.id.setting_real_vertical_mirror_layout);
        realVerticalMrrorSwitch = (Switch)mView.findViewById(R.id.real_vertical_mirror_switch);
        
        realHorizontalMirrorLayout = mView.findViewById(R.id.setting_real_horizontal_mirror_layout);
        realHorizontalMirrorSwitch = (Switch)mView.findViewById(R.id.real_horizontal_mirror_switch);
        
        trafficReportLayout = mView.findViewById(R.id.setting_onekey_traffic_report_layout);
        trafficReportSwitch = (Switch)mView.findViewById(R.id.onekey_traffic_report_switch);
        
        timeRecModeLayout = mView.findViewById(R.id.setting_timerec_layout);
        timeRecModeSwitch = (Switch)mView.findViewById(R.id.timerec_switch);
        
        videoRegionLayout = mView.findViewById(R.id.setting_lable_device_video_region_layout);

        // 初始化显示状态
        initDisplay();

        // 初始化监听器
        initListener();

        // Starts the background query; its result redraws the page or closes it.
        initRemoteData();
    }
    
    private void initDisplay(){
      //遥控配对
        if(info.btnMatch == 1){
            mView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.GONE);
        }

        // 防雾等级设置
        ridFogBar.setProgress(info.ridFog);
        // The label shows the level, e.g. a ridFog of 128 fills the format string with 128.
        ridFogTittleView.setText(String.format(ridFogTittleText, info.ridFog));
        //目前暂无此功能,屏蔽.
        mView.findViewById(R.id.setting_rid_fog_intensity_layout).setVisibility(View.GONE);
        
        // h265编码显示
        h265Switch.setChecked(info.video_codec == 1);
        if(info.video_codec == 0){
            h265Layout.setVisibility(View.GONE);
        }else{
            h265Layout.setVisibility(View.VISIBLE);
        }

        // 畸变矫正检测进度设置
        deformitySwitch.setChecked(info.ldcState == 1);
        if(info.ldcState == 0){
            deformityLayout.setVisibility(View.GONE);
        }else{
            deformityLayout.setVisibility(View.VISIBLE);
        }

        //视频OSD开关显示设置
        videoOsdSwitch.setChecked(info.videoOsd == 1);
        if(info.videoOsd ==0){
            mView.findViewById(R.id.video_osd_layout).setVisibility(View.GONE);
            speedOsdLayout.setVisibility(View.GONE);
        }else{
            mView.findViewById(R.id.video_osd_layout).setVisibility(View.VISIBLE);
            
            speedOsdSwitch.setChecked(info.speedOsd == 1);
            // Within this branch videoOsd is not 0, so the speed row shows only when video OSD is
            // on (1) and speed OSD was reported (not 0); video OSD off (2) hides it.
            if(info.speedOsd ==0 || info.videoOsd != 1){
                speedOsdLayout.setVisibility(View.GONE);
            }else{
                speedOsdLayout.setVisibility(View.VISIBLE);
            }
        }
        
        // Boot sound row hidden only for na (0); the switch is on only for 1.
        bootSoundSwitch.setChecked(info.bootSound == 1);
        if(info.bootSound ==0){
            mView.findViewById(R.id.boot_sound_layout).setVisibility(View.GONE);
        }else{
            mView.findViewById(R.id.boot_sound_layout).setVisibility(View.VISIBLE);
        }

        
        // g-sensor模式
        if(info.gSensor < 0){
            gsensorModeLayout.setVisibility(View.GONE);
        }else{
            gsensorModeLayout.setVisibility(View.VISIBLE);
            gsensorModeSpinner.setSelection(info.gSensor);
        }

        // 停车模式
        if (info.parkingMode > 0) {
            parkingModeLayout.setVisibility(View.VISIBLE);
            parkingModeSwitch.setChecked( info.parkingMode == 1 ? true : false);
            
            timeRecModeSwitch.setChecked( info.timelapseRecMode == 1 ? true : false);
            if(info.timelapseRecMode > 0 && info.parkingMode == 1){
                timeRecModeLayout.setVisibility(View.VISIBLE);
            }else{
                timeRecModeLayout.setVisibility(View.GONE);
            }
        } else {
            parkingModeLayout.setVisibility(View.GONE);
            
            timeRecModeLayout.setVisibility(View.GONE);
        }

        // 停车供电模式
        if (info.parkingPower < 0) {
            parkingPowerLayout.setVisibility(View.GONE);
            parkingVideoLayout.setVisibility(View.GONE);
        }else {
            if (info.parkingMode > 0) {
                parkingModeLayout.setVisibility(View.GONE);
                parkingVideoLayout.setVisibility(View.VISIBLE);
                parkingVideoSpinner.setSelection(getParkingVideoMode());
                
                // The cast holds only while the parking power row sits inside a LinearLayout in
                // the layout file.
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) parkingPowerLayout.getLayoutParams(); 
                ps.bottomMargin = DisplayUtils.dip2px(activity, 20);
                parkingPowerLayout.setLayoutParams(ps);
                
            }else
                parkingVideoLayout.setVisibility(View.GONE);
            
            parkingPowerLayout.setVisibility(View.VISIBLE);
            parkingPowerSpinner.setSelection(info.parkingPower);
        }

        // 视频分段时长模式
        if (info.recordIntervalTime < 0 || GlobalConfig.APP_MODE.Custom_NE == GlobalConfig.appMode) {
            splitTimeModeLayout.setVisibility(View.GONE);
        }else {
            splitTimeModeLayout.setVisibility(View.VISIBLE);
            splitTimeModeSpinner.setSelection(info.recordIntervalTime);
        }

        // 关机延时与拔电后状态
        if (info.powerTime < 0) {
            powerTimeModeLayout.setVisibility(View.GONE);
        }else {
            powerTimeModeLayout.setVisibility(View.VISIBLE);
            powerTimeModeSpinner.setSelection(info.powerTime);
        }



        // 一键举报模式
        if (info.onekeyTrafficReport > 0) {
            trafficReportLayout.setVisibility(View.VISIBLE);
            trafficReportSwitch.setChecked(info.onekeyTrafficReport == 1 ? true : false);
        }else
            trafficReportLayout.setVisibility(View.GONE);

        //镜像翻转上下左右是否镜像
        if (info.verticalMirrorMode > 0) {
            verticalMirrorLayout.setVisibility(View.VISIBLE);
            verticalMrrorSwitch.setChecked(info.verticalMirrorMode == 1 ? true : false);
        }else
            verticalMirrorLayout.setVisibility(View.GONE);

        if (info.horizontalMirrorMode > 0) {
            horizontalMirrorLayout.setVisibility(View.VISIBLE);
            horizontalMirrorSwitch.setChecked(info.horizontalMirrorMode == 1 ? true : false);
        }else
            horizontalMirrorLayout.setVisibility(View.GONE);
        
        //真旋转上下左右是否镜像
        if (info.realVerticalMirrorMode > 0) {
            realVerticalMirrorLayout.setVisibility(View.VISIBLE);
            realVerticalMrrorSwitch.setChecked(info.realVerticalMirrorMode == 1 ? true : false);
        }else
            realVerticalMirrorLayout.setVisibility(View.GONE);

        if (info.realHorizontalMirrorMode > 0) {
            realHorizontalMirrorLayout.setVisibility(View.VISIBLE);
            realHorizontalMirrorSwitch.setChecked(info.realHorizontalMirrorMode == 1 ? true : false);
        }else
            realHorizontalMirrorLayout.setVisibility(View.GONE);
        
        // 断电保护模式
        if (info.powerGuardValue >= 0) {
            powerGuardLayout.setVisibility(View.VISIBLE);
            powerGuardSpinner.setSelection(info.powerGuardValue);
        }else
            powerGuardLayout.setVisibility(View.GONE);
    }
    
    /**
     * Maps parkingMode to a spinner position: 1 (on) gives 1, while na (0) and off (2) both give
     * 0.
     */
    private int getParkingVideoMode() {
        return info.parkingMode == 1 ? 1 : 0;
    }
    
    /**
     * 执行配对功能.
     */
    private void enablePairMode() {
        // Sends the pair request on a worker thread. The button stays disabled until the reply is
        // handled, so a second tap cannot start another request meanwhile.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                pairModeBtn.setEnabled(false);
            }

            @Override
            protected Integer doInBackground(Object... pm) {
                // A JSON reply carries the wait time under waittime; it is stored on device so the
                // dialog can format and count it down.
                RspMsg miRsp = devService.enableButtonPairMode(device);
                if (miRsp instanceof JsonRspMsg) {
                    device.matchTime = ((JsonRspMsg)miRsp).jsonRstData.optInt("waittime");
                }
                // faultNo 0 means the device accepted the request.
                return miRsp.faultNo;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // When the page is no longer visible the dialog is not opened.
                if (isVisible() == false) {
                    return;
                }

                if (result == 0) {
                    // 打开倒计时模态框
                    countDownDlg = new CountdownDlg(getActivity(), String.format(pairTimeStr, device.matchTime)) {
                        @Override
                        public void onCountdown(int m) {
                            if (countDownDlg != null) {
                                countDownDlg.updateText(String.format(pairTimeStr, m));
                            }
                        }
                    };
                    countDownDlg.show(device.matchTime);
                } else {
                    // Any non-zero fault shows a failure toast instead of the dialog.
                    VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                }

                pairModeBtn.setEnabled(true);
            }

        });
    }
    
    /**
     * 初始化远程数据.
     */
    private void initRemoteData() {
        // Queries all advanced keys in one request and writes the decoded values into info. Any
        // failure returns -1, which makes onPostExecute close the page.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... pm) {
                // A device that is not connected is not queried and counts as failure.
                if(device.isConnected){
                    // Every key read below must appear in this list; a key added to the page also
                    // has to be added here.
                    String[] queryKeys = {"ldc_switch","anti_fog","gsensor_mode","parking_power_mgr",
                            "button_match","record_split_time","osd_switch","osd_speedswitch",
                            "start_sound_switch","delay_poweroff_time","parking_mode_switch",
                            "timelapse_rec_switch","vertical_mirror","horizontal_mirror",
                            "quick_report","power_guard_value","scam_vertical_mirror","scam_horizontal_mirror",
                            "video_codec"};
                    RspMsg miRsp = devService.generalQueryParams(device, queryKeys);
                    if (miRsp.faultNo != 0) {
                        return -1;
                    }

                    if (miRsp instanceof JsonRspMsg) {
                        JSONObject json = ((JsonRspMsg)miRsp).jsonRstData;
                        // Unwraps the device reply into a flat key-to-value object that the reads
                        // below use.
                        JSONObject commJson = JsonUtils.unpackGeneralRes2Comm(json);

                        // A reply without any of anti_fog, ldc_switch or osd_switch is treated as
                        // failure, even if other keys are present.
                        if (StringUtils.isEmpty(commJson.toString()) 
                                || !(commJson.has("anti_fog") || commJson.has("ldc_switch") || commJson.has("osd_switch"))) {
                            return -1;
                        }

                        // 防雾等级
                        info.ridFog = commJson.optInt("anti_fog");

                        // 畸变校正
                        info.ldcState = JsonUtils.turnString2Int(commJson, "ldc_switch", 
                                    new String[]{"na","on","off"}, new int[]{0,1,2});

                        // OSD
                        info.videoOsd = JsonUtils.turnString2Int(commJson, "osd_switch", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        info.speedOsd = JsonUtils.turnString2Int(commJson, "osd_speedswitch", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        //启动音
                        info.bootSound = JsonUtils.turnString2Int(commJson, "start_sound_switch", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        //h265编码
                        info.video_codec = JsonUtils.turnString2Int(commJson, "video_codec", 
                                new String[]{"na","h265","h264"}, new int[]{0,1,2});

                        // 遥控配对
                        info.btnMatch = JsonUtils.turnString2Int(commJson, "button_match", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});

                        // 停车模式
                        info.parkingMode = JsonUtils.turnString2Int(commJson, "parking_mode_switch", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        info.timelapseRecMode = JsonUtils.turnString2Int(commJson, "timelapse_rec_switch", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});

                        //一键举报
                        info.onekeyTrafficReport = JsonUtils.turnString2Int(commJson, "quick_report", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        info.verticalMirrorMode = JsonUtils.turnString2Int(commJson, "vertical_mirror", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        info.horizontalMirrorMode = JsonUtils.turnString2Int(commJson, "horizontal_mirror", 
                                new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        //上下和左右真实翻转
                        info.realVerticalMirrorMode = JsonUtils.turnString2Int(commJson, "scam_vertical_mirror", 
                        		new String[]{"na","on","off"}, new int[]{0,1,2});
                        
                        info.realHorizontalMirrorMode = JsonUtils.turnString2Int(commJson, "scam_horizontal_mirror", 
                        		new String[]{"na","on","off"}, new int[]{0,1,2});

                        // g-sensor模式
                        info.gSensor = commJson.optInt("gsensor_mode", -1);

                        // 停车供电模式
                        info.parkingPower = commJson.optInt("parking_power_mgr", -1);

                        // 视频分段时长
                        info.recordIntervalTime = commJson.optInt("record_split_time", -1);

                        // 关机延时与拔电后状态
                        int off = commJson.optInt("delay_poweroff_time", -1);
                        if (off < 0) {
                            info.powerTime = -1;
                        }else {
                            if (off <= 10) info.powerTime = 0;
                            else if (off <= 30) info.powerTime = 1;
                            else if (off <= 60) info.powerTime = 2;
                            else if (off <= 180) info.powerTime = 3;
                            else if (off <= 300) info.powerTime = 4;
                        }

                        /* 断电保护模式
                         * high/mid/low.无此项功能-1*/
                        if(!StringUtils.isEmpty(commJson.optString("power_guard_value"))){
                            info.powerGuardValue = JsonUtils.turnString2Int(commJson, "power_guard_value", 
                                    new String[]{"high","mid","low","na"}, new int[]{0,1,2,-1});
                        }

                        // faultNo is 0 here, since a non-zero value returned earlier.
                        return miRsp.faultNo;
                    }
                    return -1;
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Results that arrive after the page stops being visible are dropped, so no view
                // is touched and finish is not called.
                if (isVisible() == false || info == null) {
                    return;
                }
                
                // A failed query closes the page rather than show stale or default values.
                if (result != 0) {
                    finish();
                    return;
                }
                
                if (device.btnVersion == 1) {
                    pairModeText.setText(getStrings(R.string.setting_exp_camera_remote_ctrl_pair_1));
                } else if (device.btnVersion >= 2) {
                    pairModeText.setText(getStrings(R.string.setting_exp_camera_remote_ctrl_pair_2));
                }

                // Redraws from the fresh info and only then attaches spinner listeners, so the
                // selections set while redrawing are already equal to the cached values.
                initDisplay();
                initSpinnerListener();
            }

        });
    }
    
    /**请求获取视频裁剪点*/
    private boolean sendGetVideoClipRegion(){
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(device, AbsApi.VIDEO_RECORD_GETCLIPREGION,null);
        if(rsp.faultNo == 0)
            return true;
        
        return false;
    }

    /**
     * 初始化监听器.
     */
    private void initListener() {


        // 防雾等级
        ridFogBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // The label follows the thumb while dragging, but the value is sent only when the
                // touch ends, giving one request per drag.
                ridFogTittleView.setText(String.format(ridFogTittleText, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GeneralParam data = new GeneralParam();
                // Sent as an integer parameter, unlike the on/off switches, which send strings.
                data.intParam.put("anti_fog", seekBar.getProgress());
                forthwithSave(SAVE_RIDFOG_STATE, data);
            }
        });

        // One listener serves every clickable control, dispatching by view id. The handlers read
        // isChecked() as the new state the user asked for.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开配对功能窗口
                if (view.getId() == R.id.remote_ctrl_pair_enable_btn) {
                    enablePairMode();
                }else if(view.getId() == R.id.h265_switch){
                	// If the phone is known to decode H.265 in hardware, the switch is applied
                	// directly. Otherwise turning it off applies directly, while turning it on is
                	// undone and H265PreviewActivity opens with request code 0 for the user to
                	// confirm playback first.
                	if(PhoneMgr.supportHardDecode == PhoneMgr.HD_DECODE){
                		optH265Switch();
                	}else{
	                    if(h265Switch.isChecked()==false)
	                    {
	                        optH265Switch();
	                    }
	                    else //未确认支持硬解，先进入预览页确认再切换H265.
	                    {
	                    	h265Switch.setChecked(false);
	                    	Intent intent = new Intent(getActivity(), H265PreviewActivity.class);
	        	        	startActivityForResult(intent, 0);

	                    }
                	}
                }
                
                // 畸变校正
                if (view.getId() == R.id.fetch_deformity_intensity_switch) {
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("ldc_switch",deformitySwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_DEFORMITY_STATE, data);
                }
                
                // OSD开关
                else if (view.getId() == R.id.video_osd_switch) {
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("osd_switch",videoOsdSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_VIDEO_OSD_STATE, data);
                }else if (view.getId() == R.id.speed_osd_switch) {
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("osd_speedswitch",speedOsdSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_SPEED_OSD_STATE, data);
                }
                
                else if (view.getId() == R.id.boot_sound_switch) {
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("start_sound_switch",bootSoundSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_BOOT_SOUND_STATE, data);
                }else if(view.getId() == R.id.setting_lable_device_video_region_layout){
                	// 视频区域入口暂无操作
                }
                
                // 停车模式
                else if (view.getId() == R.id.parking_switch) {
                    // Turning parking mode on asks for confirmation first; turning it off sends at
                    // once.
                    if (parkingModeSwitch.isChecked()) {
                        final InfoSimpleDlg affirm = DialogUitls.createConfirmDlg(getActivity(), getStrings(R.string.setting_lable_camera_parking_mode_tip));
                        affirm.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optParkingModeSwitch();
                                affirm.dismiss();
                            }
                        });
                        affirm.setCancleCallBack(new VCallBack() {
                            @Override
                            public Object callBack(Object result) {
                                // Cancel, or back since isBackCancel is set, restores the switch
                                // to its state before the click.
                                parkingModeSwitch.setChecked(!parkingModeSwitch.isChecked());
                                return null;
                            }
                        });
                        affirm.isBackCancel = true;
                        affirm.show();
                    }else {
                        optParkingModeSwitch();
                    }
                }else if(view.getId() == R.id.timerec_switch){
                    
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("timelapse_rec_switch",timeRecModeSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_TIME_APSE_STATE, data);
                }else if(view.getId() == R.id.vertical_mirror_switch){
                    
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("vertical_mirror",verticalMrrorSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_VERTICAL_MIRROR, data);
                }else if (view.getId() == R.id.onekey_traffic_report_switch) {
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("quick_report",trafficReportSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_TRAFFIC_REPORT, data);
                }else if(view.getId() == R.id.horizontal_mirror_switch){
                    
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("horizontal_mirror",horizontalMirrorSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_HORIZONTAL_MIRROR, data);
                }else if(view.getId() == R.id.real_vertical_mirror_switch){
                    
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("scam_vertical_mirror",realVerticalMrrorSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_REAL_VERTICAL_MIRROR, data);
                }else if(view.getId() == R.id.real_horizontal_mirror_switch){
                    
                    GeneralParam data = new GeneralParam();
                    data.strParam.put("scam_horizontal_mirror",realHorizontalMirrorSwitch.isChecked()? "on" : "off");
                    forthwithSave(SAVE_REAL_HORIZONTAL_MIRROR, data);
                }
            }
        };

        // Every control handled in onClick must be attached here, or its clicks never reach the
        // listener.
        pairModeBtn.setOnClickListener(listener);
        deformitySwitch.setOnClickListener(listener);
        h265Switch.setOnClickListener(listener);
        videoOsdSwitch.setOnClickListener(listener);
        speedOsdSwitch.setOnClickListener(listener);
        bootSoundSwitch.setOnClickListener(listener);
        videoRegionLayout.setOnClickListener(listener);
        parkingModeSwitch.setOnClickListener(listener);
        trafficReportSwitch.setOnClickListener(listener);
        timeRecModeSwitch.setOnClickListener(listener);
        verticalMrrorSwitch.setOnClickListener(listener);
        horizontalMirrorSwitch.setOnClickListener(listener);
        realVerticalMrrorSwitch.setOnClickListener(listener);
        realHorizontalMirrorSwitch.setOnClickListener(listener);

        // 遥控配对完成
        devService.register(GlobalMsgID.DEVICE_REMOTE_CTRL_MATCH_OPT_RSP,this);
        // 视频区域获取状态
        AppLib.getInstance().liveMgr.register(GlobalMsgID.DEVICE_VIDEO_REGION_GET_STATUS, this);
    }


    /**
     * Shared click listener built in initListener.
     */
    private View.OnClickListener listener;

    /**
     * Each listener returns early when the chosen position equals the cached value. That keeps the
     * selection set while drawing from sending a request, and a redraw after a save sends nothing
     * either, because info already holds the new position.
     */
    private void initSpinnerListener() {
        // g-sensor模式
        gsensorModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                if (info.gSensor == position) {
                    return;
                }

                GeneralParam data = new GeneralParam();
                data.intParam.put("gsensor_mode", position);
                forthwithSave(SAVE_GSENSOR_STATE, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 停车供电模式
        parkingPowerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (info.parkingPower == position) {
                    return;
                }
                GeneralParam data = new GeneralParam();
                data.intParam.put("parking_power_mgr", position);
                forthwithSave(SAVE_PARKING_POWER_STATE, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 停车视频模式
        parkingVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compared with the position derived from parkingMode; a change sends
                // parking_mode_switch as off for 0 or on for 1.
                if(getParkingVideoMode() == position){
                    return;
                }
                GeneralParam data = new GeneralParam();
                data.strParam.put("parking_mode_switch", switchParkingVideo2ParkingMode(position));
                forthwithSave(SAVE_PARKING_VIDEO_STATE, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // 视频分段时长模式
        splitTimeModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                if (info.recordIntervalTime == position) {
                    return;
                }

                GeneralParam data = new GeneralParam();
                data.intParam.put("record_split_time", position);
                forthwithSave(SAVE_SPLIT_TIME, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 关机延时与拔电后状态
        powerTimeModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                if (info.powerTime == position) {
                    return;
                }
                // Turns a position into the raw delay: e.g. position 3 sends 180, which
                // initRemoteData maps back to index 3. Positions beyond 4 would send 0.
                int off = 0;
                if (position == 0) off = 10;
                else if (position == 1) off = 30;
                else if (position == 2) off = 60;
                else if (position == 3) off = 180;
                else if (position == 4) off = 300;

                GeneralParam data = new GeneralParam();
                data.intParam.put("delay_poweroff_time", off);
                forthwithSave(SAVE_POWER_TIME, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 断电保护模式
        powerGuardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // -1 (na) never matches a position, so any selection on such a device would send.
                if (info.powerGuardValue == position) {
                    return;
                }
                // Positions 0 to 2 send high, mid, low; any other position falls back to mid.
                String value = "mid";
                if (position == 0) value = "high";
                else if (position == 1) value = "mid";
                else if (position == 2) value = "low";
                GeneralParam data = new GeneralParam();
                data.strParam.put("power_guard_value", value);
                forthwithSave(SAVE_POWER_GUARD_VALUE, data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 打开关闭停车模式.
     */
    private void optParkingModeSwitch() {
        // Sends the parking switch's current state; on success forthwithSave also updates the
        // time-lapse row.
        GeneralParam data = new GeneralParam();
        data.strParam.put("parking_mode_switch", parkingModeSwitch.isChecked() ? "on" : "off");
        forthwithSave(SAVE_PARKING_STATE, data);
    }
    
    /**h265编码选项*/
    private void optH265Switch(){
    	// The switch is applied only when VerConstant allows it for this device now. Otherwise a
    	// toast is shown and the switch is flipped back to the state before the click.
    	if(VerConstant.isAllowSwitchH265Now(device)){
    		if(VerConstant.isUnSupportSwitchH265(device))
    		    VerConstant.setLastSwitchH265(System.currentTimeMillis());
    		// The device params are updated before the save is confirmed. forthwithSave overwrites
    		// the value again on success; on failure it is reverted together with the switch.
    		device.params.video_codec = h265Switch.isChecked()?1:2;
            GeneralParam data = new GeneralParam();
            data.strParam.put("video_codec", h265Switch.isChecked() ? "h265":"h264");
            forthwithSave(SAVE_H265_CODEC_STATE, data);
    	}else{
    	    // Both the toast and the revert run on the UI thread through runOnUi.
    	    runOnUi(new Runnable() {
                @Override
                public void run() {
                    VToast.makeLong(R.string.not_switch_frequency);
                    h265Switch.setChecked(!h265Switch.isChecked());
                }
            });
    	}
    }
    
    @Override
  	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// Request code 0 matches the one used to open H265PreviewActivity. A missing Intent or a
  		// false extra leaves the switch off, as it was set before the activity opened.
  		if (requestCode == 0 && data != null && data.getBooleanExtra(KEY_OPEN_H265, false)) {
  		    h265Switch.setChecked(true);
  		    optH265Switch();
  		}
  	}

    /**
     * 及时更新参数到远程.
     */
    private void forthwithSave(final int type, final GeneralParam param) {
        // Sends one parameter on a worker thread and settles the result on the UI thread. The type
        // tag decides which info field is updated on success, or which switch is flipped back on
        // failure.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... pm) {
                return devService.generalSaveParams(device, param).faultNo;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // When the page is gone the result is dropped, so info is neither updated nor
                // reverted.
                if (isVisible() == false || info == null) {
                    return;
                }
                if (result == 0) {
                    // On success info takes the widget state; switches store 1 for on and 2 for
                    // off, the same coding initRemoteData decodes.
                    if (type == SAVE_DEFORMITY_STATE) {
                        info.ldcState = deformitySwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_VIDEO_OSD_STATE) {
                        info.videoOsd = videoOsdSwitch.isChecked() ? 1 : 2;
                        // Changing video OSD shows or hides the speed OSD row by the same rule
                        // initDisplay uses.
                        if(info.speedOsd ==0 || info.videoOsd != 1){
                            speedOsdLayout.setVisibility(View.GONE);
                        }else{
                            speedOsdLayout.setVisibility(View.VISIBLE);
                        }
                    }else if (type == SAVE_H265_CODEC_STATE) {
                        info.video_codec = h265Switch.isChecked() ? 1 : 2;
                        // Listeners of H265_SETTING_CHANGED on the live manager receive the new
                        // codec value, 1 or 2.
                        AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.H265_SETTING_CHANGED, info.video_codec);
                    }else if (type == SAVE_SPEED_OSD_STATE) {
                        info.speedOsd = speedOsdSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_BOOT_SOUND_STATE) {
                        info.bootSound = bootSoundSwitch.isChecked() ? 1 : 2;
                    }
                    else if (type == SAVE_RIDFOG_STATE) {
                        info.ridFog = ridFogBar.getProgress();
                    }else if (type == SAVE_GSENSOR_STATE) {
                        info.gSensor = gsensorModeSpinner.getSelectedItemPosition();
                    }else if (type == SAVE_PARKING_POWER_STATE) {
                        info.parkingPower = parkingPowerSpinner.getSelectedItemPosition();
                    }else if (type == SAVE_PARKING_VIDEO_STATE) {
                        // The parking video position becomes parkingMode: 0 gives 2 (off), 1 gives
                        // 1 (on).
                        info.parkingMode = getParkingModeByVideoMode(parkingVideoSpinner.getSelectedItemPosition());
                    }else if (type == SAVE_SPLIT_TIME) {
                        info.recordIntervalTime = splitTimeModeSpinner.getSelectedItemPosition();
                    }else if (type == SAVE_POWER_TIME) {
                        info.powerTime = powerTimeModeSpinner.getSelectedItemPosition();
                    }else if (type == SAVE_TRAFFIC_REPORT) {
                        info.onekeyTrafficReport = trafficReportSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_PARKING_STATE) {
                        info.parkingMode = parkingModeSwitch.isChecked() ? 1 : 2;
                        // The time-lapse row follows the new parking state: shown only when
                        // time-lapse is reported and parking is on.
                        if(info.timelapseRecMode > 0 && info.parkingMode == 1){
                            timeRecModeLayout.setVisibility(View.VISIBLE);
                        }else{
                            timeRecModeLayout.setVisibility(View.GONE);
                        }
                    }else if (type == SAVE_VERTICAL_MIRROR) {
                        info.verticalMirrorMode = verticalMrrorSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_HORIZONTAL_MIRROR) {
                        info.horizontalMirrorMode = horizontalMirrorSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_REAL_VERTICAL_MIRROR) {
                        info.realVerticalMirrorMode = realVerticalMrrorSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_REAL_HORIZONTAL_MIRROR) {
                        info.realHorizontalMirrorMode = realHorizontalMirrorSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_TIME_APSE_STATE) {
                        info.timelapseRecMode = timeRecModeSwitch.isChecked() ? 1 : 2;
                    }else if (type == SAVE_POWER_GUARD_VALUE) {
                        info.powerGuardValue = powerGuardSpinner.getSelectedItemPosition();
                    }
                }
                else {
                    // On failure a toast is shown and toggled switches are flipped back, since
                    // they already show the requested state.
                    VToast.makeShort(R.string.comm_msg_save_failed);
                    if (type == SAVE_DEFORMITY_STATE) {
                        deformitySwitch.setChecked(!deformitySwitch.isChecked());
                    }else if (type == SAVE_VIDEO_OSD_STATE) {
                        videoOsdSwitch.setChecked(!videoOsdSwitch.isChecked());
                    }else if (type == SAVE_H265_CODEC_STATE) {
                        h265Switch.setChecked(!h265Switch.isChecked());
                        info.video_codec = h265Switch.isChecked() ? 1 : 2;
                        // The restored codec value is announced as well, so listeners drop the
                        // value announced or set before the save.
                        AppLib.getInstance().liveMgr.notifyMessage(GlobalMsgID.H265_SETTING_CHANGED, info.video_codec);
                    }else if (type == SAVE_SPEED_OSD_STATE) {
                        speedOsdSwitch.setChecked(!speedOsdSwitch.isChecked());
                    }else if (type == SAVE_BOOT_SOUND_STATE) {
                        bootSoundSwitch.setChecked(!bootSoundSwitch.isChecked());
                    }else if (type == SAVE_RIDFOG_STATE) {

                    }else if (type == SAVE_GSENSOR_STATE) {

                    }else if (type == SAVE_PARKING_POWER_STATE) {

                    }else if (type == SAVE_PARKING_VIDEO_STATE) {

                    }else if (type == SAVE_SPLIT_TIME) {

                    }else if (type == SAVE_POWER_TIME) {

                    }else if (type == SAVE_TRAFFIC_REPORT) {
                        trafficReportSwitch.setChecked(!trafficReportSwitch.isChecked());
                    }else if (type == SAVE_PARKING_STATE) {
                        parkingModeSwitch.setChecked(!parkingModeSwitch.isChecked());
                    }else if (type == SAVE_VERTICAL_MIRROR) {
                        verticalMrrorSwitch.setChecked(!verticalMrrorSwitch.isChecked());
                    }else if (type == SAVE_HORIZONTAL_MIRROR) {
                        horizontalMirrorSwitch.setChecked(!horizontalMirrorSwitch.isChecked());
                    }else if (type == SAVE_REAL_VERTICAL_MIRROR) {
                        realVerticalMrrorSwitch.setChecked(!realVerticalMrrorSwitch.isChecked());
                    }else if (type == SAVE_REAL_HORIZONTAL_MIRROR) {
                        realHorizontalMirrorSwitch.setChecked(!realHorizontalMirrorSwitch.isChecked());
                    }else if (type == SAVE_TIME_APSE_STATE) {
                        timeRecModeSwitch.setChecked(!timeRecModeSwitch.isChecked());
                    }
                }
            }

        });
    }

    @Override
    public String getTitle() {
        // Title string for this settings page.
        return getStrings(R.string.setting_title_advanced);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the message registrations made in initListener, so msgArrival is no longer
        // called for this fragment.
        devService.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(this);
    }
    
    @Override
    public boolean msgArrival(int what, Object data) {
        // Returns false for both handled messages and for any other.
        switch (what) {
            case GlobalMsgID.DEVICE_REMOTE_CTRL_MATCH_OPT_RSP: // 遥控配对完成
                // Closes the countdown when pairing completes; clearing the field stops countdown
                // callbacks from updating it.
                if (countDownDlg != null) {
                    countDownDlg.dismiss();
                    countDownDlg = null;
                }
                break;
            case GlobalMsgID.DEVICE_VIDEO_REGION_GET_STATUS: // 视频区域获取状态
                VLog.v(TAG, "GlobalMsgID.DEVICE_VIDEO_REGION_GET_STATUS msgData = "+data.toString());
                final Object msgData = data;
                // The view changes are posted to the application's UI handler and so run on that
                // handler's thread, whatever thread calls msgArrival.
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // The row is hidden first and shown again only when the rectangle passes
                        // the check, which also stores it in the default fields.
                        videoRegionLayout.setVisibility(View.GONE);
                        if(msgData instanceof JsonRspMsg){
                            JSONObject json = ((JsonRspMsg)msgData).jsonRstData;
                            int px = json.optInt("px");
                            int py = json.optInt("py");
                            int width = json.optInt("w");
                            int height = json.optInt("h");
                            if(isVideoRegionDataOk(px,py,width,height)){
                                videoRegionDefaultPx = px;
                                videoRegionDefaultPy = py;
                                videoRegionDefaultWidth = width;
                                videoRegionDefaultHeight = height;
                                videoRegionLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                break;
        }
        return false;
    }

    private boolean isVideoRegionDataOk(int px,int py,int width,int height){
        return false;
    }
    
    /**
     * Maps a parking video position to the device string: 1 gives on, and 0 or any other position
     * gives off.
     */
    private String switchParkingVideo2ParkingMode(int pos) {
        switch (pos) {
            case 0:
                return "off";
            case 1:
                return "on";
        }
        return "off";
    }

    /**
     * Maps a parking video position to the info coding: 1 gives 1 (on), and 0 or any other
     * position gives 2 (off).
     */
    private int getParkingModeByVideoMode(int pos) {
        switch (pos) {
            case 0:
                return 2;
            case 1:
                return 1;
        }
        return 2;
    }
}
