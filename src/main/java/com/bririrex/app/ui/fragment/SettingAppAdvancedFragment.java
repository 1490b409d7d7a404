/*
 * Builds the advanced app settings screen: switches for automatic Wi-Fi control, debug logging and
 * drive-data collection, spinners for time format and length unit, a cache-size readout with a
 * clear action, and a one-key report section for devices with SIM support. onCreateView inflates
 * the layout and then runs initView, initData and initListener in that order, because the later
 * two use the views the first looks up. The one-key report section is built in onResume once a
 * background task finishes, and only when LanguageSupportChecker.isSupportExposure(null) is true.
 * Its switches share one click listener, which runs an internet-connect task before opening or
 * closing reporting for the device stored in the switch tag.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.app.ui.widget.switcher.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-APP设置-高级设置
 *
 */
public class SettingAppAdvancedFragment extends AbsFragment implements View.OnClickListener {
    private static final String TAG = "SettingAppAdvancedFragment";

    private View rootView;
    private Switch autoWifiCtrlSwitch;
    private Switch debugModeSwitch;
    private Switch collectDataSwitch;
    private TextView cacheSizeTv;
    private View waitInd;
    private Spinner timeFormatSpinner, unitSpinner;
    private List<String> timeFormats, timeFormatsRu, unitParmas;
    private ConfigMgr configMgr;
    private LinearLayout onekeyReportll;
    private ImageView moreLine;
    private NoScrollListView moreReportDevlv;
    private Switch oneDevReportSwitch;
    private Device oneReportDev;
    private OneKeyReportDevsAdapter oneKeyReportDevsAdapter;
    private DeviceService devMgr;

    /**
     * Answers false to the base class for this screen, so whatever AP device Wi-Fi restore
     * AbsFragment performs is not requested here.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // configMgr must be assigned before initData, which reads configMgr.config and the
        // drive-data flag.
        configMgr = AppLib.getInstance().configMgr;
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.setting_fragment_app_advanced_layout, null);
        devMgr = AppLib.getInstance().devMgr;
        // Order matters: initData and initListener dereference the fields that initView fills, and
        // would throw NullPointerException if run first.
        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initView(){
        autoWifiCtrlSwitch = (Switch) rootView.findViewById(R.id.auto_wifi_ctrl_switch);
        debugModeSwitch = (Switch) rootView.findViewById(R.id.debug_mode_switch);
        collectDataSwitch = (Switch) rootView.findViewById(R.id.collect_data_switch);
        cacheSizeTv = (TextView) rootView.findViewById(R.id.cache_size_text);
        waitInd = rootView.findViewById(R.id.wait_progress);
        timeFormatSpinner = (Spinner) rootView.findViewById(R.id.time_format_spinner_model);
        unitSpinner = (Spinner) rootView.findViewById(R.id.unit_spinner_model);
        onekeyReportll = (LinearLayout) rootView.findViewById(R.id.ll_reporter);
        oneDevReportSwitch = (Switch) rootView.findViewById(R.id.onekey_report_switch);
        moreReportDevlv = (NoScrollListView) rootView.findViewById(R.id.more_dev_lv);
        moreLine = (ImageView) rootView.findViewById(R.id.more_line);

        // The drive-data collection row is shown or hidden here once per view creation; its switch
        // state is still set in initData either way.
        if (GlobalConfig.isSupportBeltetixCommunity()) {
            rootView.findViewById(R.id.collect_data_layout).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.collect_data_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the one-key report section is rebuilt with the current device
        // list each time the screen comes back. The background step copies and logs the devices,
        // and onPostExecute then calls initDevOnekeyReport on the UI thread.
        if (LanguageSupportChecker.isSupportExposure(null)){
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>(){

                @Override
                protected Boolean doInBackground(Object... params){
                    List<Device> devs = new ArrayList<>();
                    devs.addAll(AppLib.getInstance().devMgr.getDevs());
                    VLog.w(TAG, "devs："+devs.toString());
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result){
                    initDevOnekeyReport();
                }
            });
        }

    }

    /**
     * Chooses the layout by the number of SIM-capable devices to show. With 0 the whole section is
     * hidden. With 1 a single switch is bound to that device. With 2 or more the single switch is
     * hidden and a list with one switch per device is shown; for example, 3 devices give an
     * adapter with 3 rows.
     */
    private void initDevOnekeyReport(){
        List<Device> devs = devMgr.getAllToShowDevList(devMgr.findSimSupportDevs());
        if (devs.size() == 0){
            onekeyReportll.setVisibility(View.GONE);//没有支持可视化SIM卡的设备
        } else if (devs.size() == 1){
            onekeyReportll.setVisibility(View.VISIBLE);
            oneDevReportSwitch.setVisibility(View.VISIBLE);
            moreReportDevlv.setVisibility(View.GONE);
            moreLine.setVisibility(View.GONE);
            oneReportDev = devs.get(0);
            oneDevReportSwitch.setChecked(oneReportDev.isOnekeyReportOpen());
            oneDevReportSwitch.setOnClickListener(itemOnclickListener);
            // The tag carries the device, so the shared listener can tell which device the toggled
            // switch belongs to.
            oneDevReportSwitch.setTag(oneReportDev);
        } else {
            onekeyReportll.setVisibility(View.VISIBLE);
            oneDevReportSwitch.setVisibility(View.GONE);
            moreReportDevlv.setVisibility(View.VISIBLE);
            moreLine.setVisibility(View.VISIBLE);
            oneKeyReportDevsAdapter = new OneKeyReportDevsAdapter(devs);
            moreReportDevlv.setAdapter(oneKeyReportDevsAdapter);
        }
    }

    /**
     * Shared by the single switch and every list row: both layouts use the id
     * onekey_report_switch, so this one case covers them all. The switch's checked state when the
     * click arrives selects the action: checked requests opening reporting, unchecked requests
     * closing it.
     */
    View.OnClickListener itemOnclickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            switch (v.getId()) {
            case R.id.onekey_report_switch:
                Device dev = (Device) v.getTag();
                Switch sw = (Switch) v;
                if (sw.isChecked()){
                    doConnectInternetOperateReport(true, false, dev, sw);
                } else {
                    doConnectInternetOperateReport(false, true, dev, sw);
                }
                break;
            default:
                break;
            }

        }
    };

    /**
     * doOpen and doClose are passed as opposite values, so exactly one branch runs. If onPreConn
     * reports the user is already logged on, the action runs at once. Otherwise any open dialogs
     * are closed and a waiting dialog is shown for 10000 ms, and the action is left to
     * onConnectResult.
     */
    private void doConnectInternetOperateReport(final boolean doOpen, final boolean doClose, final Device dev, final Switch view){
        netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public void onException(int exceptionCode){
            }

            @Override
            public boolean onPreConn(boolean isLogon, boolean isSelectWifiExecute){
                if (isLogon) {
                    if (doOpen) {
                        openDevOnekeyReport(dev, view);
                    }else if (doClose) {
                        closeDevOnekeyReport(dev, view);
                    }
                } else {
                    VDialog.dismissAll();
                    WaitingDialog
                        .createGeneralDialog(getContext(),
                            getString(R.string.comm_con_wait_internet_switch))
                        .show(10000);
                }

                return isLogon;
            }

            @Override
            public boolean onConnecting(){
                return false;
            }

            @Override
            public void onConnectResult(boolean isLogon, boolean isSelectWifiExecute) {
                if (isLogon) {
                    if (doOpen){
                        openDevOnekeyReport(dev, view);
                    } else if (doClose){
                        closeDevOnekeyReport(dev, view);
                    }
                } else {
                    // Puts the switch back to its state before the click. For example, a user who
                    // turned it on (doOpen true) sees it unchecked again, followed by a failure
                    // toast.
                    view.setChecked(!doOpen);
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                }
                // Runs after both the success and the failure branch, so the waiting dialog from
                // onPreConn is closed in either case.
                VDialog.dismissAll();
            }
        });
    }

    /**
     * Runs after the logon check. If the user has no temporary contact, has no strictly valid
     * secrecy info, or the device's SIM info asks for an enable tip, it hands off to
     * doGotoOnekeyReoprtSettingActvity and stops. Otherwise a background task runs, and a false
     * result shows a failure toast and unchecks the switch.
     */
    private void openDevOnekeyReport(final Device dev, final Switch view){
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean result){
                User user = AppLib.getInstance().userMgr.getUser();
                if (StringUtils.isEmpty(user.getTemporaryContact()) || user.secrecyInfo == null || !user.secrecyInfo.isStrictValid() || dev.simCardParamInfo.isNeedSimEnableTip()) {
                    //上报进入配置页面
                    doGotoOnekeyReoprtSettingActvity(dev);
                    return;
                }
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>(){
                    @Override
                    protected Boolean doInBackground(Object... params){
                        return false;
                    }

                    @Override
                    protected void onPostExecute(Boolean result){
                        if (!result) {
                            VToast.makeLong(R.string.comm_msg_set_failed);
                            // The task can finish after the fragment has left the screen, so the
                            // switch is only touched while the fragment is visible.
                            if (isVisible()) {
                                view.setChecked(false);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Backs the multi-device list. It keeps the list reference it is given, and each row reuses
     * its views through a ViewHolder stored in the row's tag.
     */
    private class OneKeyReportDevsAdapter extends BaseAdapter{

        private List<Device> devs;

        public OneKeyReportDevsAdapter(List<Device> devs){
            this.devs = devs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount(){
            return devs.size();
        }

        @Override
        public Object getItem(int position){
            return devs.get(position);
        }

        @Override
        public long getItemId(int position){
            // Item ids are just the row position, since rows are not tracked by a stable device
            // key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Otherwise the holder
            // stored in its tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.onekey_report_more_dev_item, null);
                holder = new ViewHolder();
                holder.devName = (TextView) convertView.findViewById(R.id.device_name);
                holder.openSwitch = (Switch) convertView.findViewById(R.id.onekey_report_switch);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Device dev = devs.get(position);
            // Devices whose SSID matches the IOV pattern are labelled from thirdDeviceSsid, and
            // the rest from ssid. Both pass through VerConstant.getShowWifiName.
            if (IOVWifiUtils.isSsidStartsWithIOV(dev)){
                holder.devName.setText(VerConstant.getShowWifiName(dev.thirdDeviceSsid, dev));
            } else {
                holder.devName.setText(VerConstant.getShowWifiName(dev.ssid, dev));
            }
            // Checked state, tag and listener are rebound on every call, because a recycled row
            // may still hold another device's values.
            holder.openSwitch.setChecked(dev.isOnekeyReportOpen());
            holder.openSwitch.setTag(dev);
            holder.openSwitch.setOnClickListener(itemOnclickListener);
            return convertView;
        }

    }

    /**
     * Static, so a holder keeps no reference to the fragment.
     */
    static class ViewHolder {
        /** 设备名称 */
        TextView devName;
        /** 是否打开一键上报 */
        Switch openSwitch;
    }

    private void doGotoOnekeyReoprtSettingActvity(Device dev){
    }

    /**
     * Mirrors openDevOnekeyReport without the profile checks. A nonzero task result counts as
     * failure, and the switch is set back to checked while the fragment is visible.
     */
    private void closeDevOnekeyReport(Device dev, final Switch view){
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean result){
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>(){

                    @Override
                    protected Integer doInBackground(Object... params){
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer result){
                        if (result != 0){
                            VToast.makeLong(R.string.comm_msg_set_failed);
                            if (isVisible()) {
                                view.setChecked(true);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initData(){
        // Each control starts from stored state: the Wi-Fi flag from the config object, debug mode
        // from the static GlobalConfig flag, and data collection from configMgr.
        autoWifiCtrlSwitch.setChecked(configMgr.config.autoWifiCtrl);
        debugModeSwitch.setChecked(GlobalConfig.IS_PRINTF_VLOG_MODE);
        collectDataSwitch.setChecked(configMgr.isAllowCollectDriveData());

        // 初始化时间格式选择
        timeFormats = VTimeFormat.getFulls();
        // An auto entry is put at index 0 of both lists, so position 0 means auto and later
        // positions point at real formats. The spinner shows the Russian list when the app
        // language string is "ru_RU". Lookups and the value saved still use timeFormats.
        timeFormats.add(0, getStrings(R.string.setting_other_auto_time_format));
        timeFormatsRu = VTimeFormat.getFullsRu();
        timeFormatsRu.add(0, getStrings(R.string.setting_other_auto_time_format));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item
                , "ru_RU".equals(LanguageMgr.getAppLanStr()) ? timeFormatsRu : timeFormats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFormatSpinner.setAdapter(adapter);
        // indexOf gives -1 when the saved format is not in the list. That value and 0 both select
        // the auto entry; for example, -1 becomes 0.
        final int index = timeFormats.indexOf(VTimeFormat.getUserFull());
        timeFormatSpinner.setSelection(index > 0 ? index : 0);
        timeFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            // Starts at the initial selection, so the onItemSelected call the Spinner makes for
            // that selection returns early and saves nothing.
            int lastPostion = index > 0 ? index : 0;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                if (lastPostion == position) {
                    return;
                }
                String userSet = null;
                // Position 0 leaves userSet null, which is passed to setDefault for the auto
                // entry.
                if (position != 0) {
                    userSet = timeFormats.get(position);
                }
                // On success the position is recorded and LANGUAGE_TIME_FORMAT_CHANGE is broadcast
                // with the current format. On failure the previous position is selected again, and
                // the callback that follows matches lastPostion and returns early.
                boolean result = VTimeFormat.setDefault(userSet);
                if (result) {
                    lastPostion = position;
                    LanguageMgr.getInstance().notifyMessage(GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE, VTimeFormat.getCurrent());
                } else {
                    timeFormatSpinner.setSelection(lastPostion);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){

            }
        });
        //公英制单位设置
        if (GlobalConfig.isSupportMulticLengthUnit()){
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.VISIBLE);
            // List order gives metric index 0 and English index 1, the same number stored through
            // GlobalConfig.setLengthMetric. A stored value of 0 or below selects metric.
            unitParmas = new ArrayList<>();
            unitParmas.add(getStrings(R.string.setting_unit_metric));
            unitParmas.add(getStrings(R.string.setting_unit_english));
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item
                    , unitParmas);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(adapter);
            final int unit = GlobalConfig.getLengthMetric();
            unitSpinner.setSelection(unit > 0 ? unit: 0);
            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                int lastPostion = unit > 0 ? unit : 0;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                    if (lastPostion == position) {
                        return;
                    }
                    // The choice is saved to VParams under "length_unit_tagint" and to
                    // GlobalConfig before the device sync. The sync itself runs off the UI thread,
                    // and only for a current device that is connected and whose camera Wi-Fi check
                    // passes.
                    lastPostion = position;
                    VParams.putParam("length_unit_tagint", lastPostion);
                    GlobalConfig.setLengthMetric(lastPostion);
                    final Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
                    if (dev != null && dev.isConnected && AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isCameraWifiOK(dev.bssid, dev.ssid, dev.ipAddrStr) && GlobalConfig.isSupportMulticLengthUnit()){
                        SystemUtils.asyncTaskExec(new AsyncTask(){

                            @Override
                            protected Object doInBackground(Object[] params){
                                AppLib.getInstance().devMgr.synUnit2Device(dev);
                                return null;
                            }
                        });
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent){

                }
            });
        } else {
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.GONE);
        }
        // 更新文件缓存大小
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Long>(){

            // Shows the wait indicator, measures the cache size off the UI thread, then shows it
            // formatted by FileUtils.showFileSize.
            @Override
            protected void onPreExecute(){
                waitInd.setVisibility(View.VISIBLE);
            }

            @Override
            protected Long doInBackground(Object... params){
                // 更新文件缓存大小
                return AppLib.getInstance().phoneMgr.storeMgr.getCacheSize();
            }

            @Override
            protected void onPostExecute(Long cacheSize){
                // Skips the view update if the fragment is no longer visible, so the indicator is
                // hidden only while the screen is still shown.
                if (!isVisible()) {
                    return;
                }
                cacheSizeTv.setText(FileUtils.showFileSize(cacheSize));
                waitInd.setVisibility(View.GONE);
            }

        });
    }

    private void initListener(){
        // The fragment itself handles all four clicks, and onClick tells them apart by view id.
        autoWifiCtrlSwitch.setOnClickListener(this);
        debugModeSwitch.setOnClickListener(this);
        collectDataSwitch.setOnClickListener(this);
        rootView.findViewById(R.id.clear_cache_ly).setOnClickListener(this);
    }

    @Override
    public String getTitle(){
        return getStrings(R.string.setting_title_app_advanced);
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.auto_wifi_ctrl_switch) {
            // The switch state is written into the shared config object and then saved through
            // configDao.update.
            configMgr.config.autoWifiCtrl = autoWifiCtrlSwitch.isChecked();
            configMgr.configDao.update(configMgr.config);

        }else if(v.getId() == R.id.debug_mode_switch) {
            // The static flag is set first, because the next three steps read it: it is saved
            // under "app_debug_mode_tagboolean", and it sets the log level and the video library's
            // log output.
            GlobalConfig.IS_PRINTF_VLOG_MODE = debugModeSwitch.isChecked();
            // 修改参数文件
            VParams.putParam("app_debug_mode_tagboolean", GlobalConfig.IS_PRINTF_VLOG_MODE);
            // 修改日志输出参数
            VLog.updateLevel(GlobalConfig.IS_PRINTF_VLOG_MODE);
            // 修改视频播放库日志参数
            VPlayerConfig.setVideoLibShowLog(GlobalConfig.IS_PRINTF_VLOG_MODE);
        }else if(v.getId() == R.id.collect_data_switch) {
            configMgr.setAllowCollectDriveData(collectDataSwitch.isChecked());
        }else if(v.getId() == R.id.clear_cache_ly) {
            // 清除文件缓存
            final InfoSimpleDlg affirmDlg = DialogUitls.createConfirmDlg(getActivity(),
                    getStrings(R.string.clear_cache_confirm));
            // Clearing starts only after the confirm button. The dialog is dismissed before the
            // background task starts.
            affirmDlg.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v){
                    affirmDlg.dismiss();
                    // 更新文件缓存大小
                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Long>() {

                        @Override
                        protected void onPreExecute() {
                            waitInd.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected Long doInBackground(Object... params) {
                            // 清除文件缓存
                            AppLib.getInstance().phoneMgr.storeMgr.clearCache();
                            return 0l;
                        }

                        @Override
                        protected void onPostExecute(Long cacheSize) {
                            if (!isVisible()) {
                                return;
                            }
                            // Shows zero straight after clearing rather than measuring the cache
                            // again, and ignores the task's returned value.
                            cacheSizeTv.setText(FileUtils.showFileSize(0l));
                            waitInd.setVisibility(View.GONE);
                        }

                    });
                }
            });
            affirmDlg.isBackCancel = true;
            affirmDlg.show();
        }
    }
}
