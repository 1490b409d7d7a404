/*
 * Shows a form for changing either a camera's wifi name or its wifi password, chosen by the mode
 * passed to setParameters, which must run before the view is created because initView and initData
 * read the device. Saving validates the input in doSave, optionally after a confirm dialog.
 * handleSave then runs the device calls on a background task: it writes the new credentials to the
 * camera, updates the local device record and album, restarts the camera wifi, waits, and
 * reconnects the phone. The task's result code drives onPostExecute, which may fall back to a full
 * camera reboot with a countdown in handleRebootUIWait. A busy flag on the device service and the
 * handshake service's enabled state are set before the task and restored after it.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.UiConst;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CountdownDlg;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 摄像机wifi认证信息(账号 密码)
 *
 */
public class SettingDeviceAccountFragment extends AbsFragment {

    /**
     * Mode keys passed to setParameters. currSettingView is compared against them with equals, so
     * only these exact strings show a form; any other value leaves both layouts hidden.
     */
    public static final String SETTING_NAME     = "setting_username"; // 设置账号
    public static final String SETTING_PASSWORD = "setting_password"; // 设置密码
    private static final String TAG = "SettingDeviceAccountFragment";
    private View                mView;
    /**
     * Defaults to name mode when setParameters is given nothing else. It is read by initView,
     * doSave, handleSave and getTitle.
     */
    private String              currSettingView = SETTING_NAME;
    private EditText            editName;
    private EditText            editNewPwd;
    private EditText            editconfirmPwd;
    /**
     * Camera being edited. It is set in setParameters and changed in place by the save task after
     * the device accepts the change.
     */
    private Device              device;
    /**
     * Held so onDestroy can detach the same watcher that initView added.
     */
    private TextWatcher         editNameTW;
                                
    /**
     * Device manager taken from AppLib in setParameters; it is null until that call.
     */
    private DeviceService       devService;
    private VDialog                     confirmDlg;
    private TextView                    title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        int resId;
        if (GlobalConfig.isCarVersion())
            resId = R.layout.setting_fragment_device_account_layout_car;
        else
            resId = R.layout.setting_fragment_device_account_layout;

        // The layout is inflated without attaching it to container; the fragment framework
        // attaches the returned view.
        mView = inflater.inflate(resId, null);
        // initView must run before initData, because initData writes into the EditText fields that
        // initView looks up.
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initListener(){
        if (GlobalConfig.isCarVersion()) {
            OnClickListener clickListener= new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.cancle_btn:
                            break;
                        case R.id.confirm_btn:
                            break;
                    }
                }
            };

            mView.findViewById(R.id.cancle_btn).setOnClickListener(clickListener);
            mView.findViewById(R.id.confirm_btn).setOnClickListener(clickListener);
        }
    }

    private void initView() {
        editName = (EditText) mView.findViewById(R.id.edit_name);
        editNewPwd = (EditText) mView.findViewById(R.id.edit_new_password);
        editconfirmPwd = (EditText) mView.findViewById(R.id.edit_confire_password);

        // Caps the name at 32 minus the length of device.filtedWifiHead; for example, a
        // 6-character filtedWifiHead leaves 26 characters. 32 is the maximum wifi SSID length.
        editName.setFilters(new InputFilter[]{new LengthFilter(32 - device.filtedWifiHead.length())});
        editNewPwd.setFilters(new InputFilter[]{new LengthFilter(UiConst.WIFI_PWD_MAX_LENGTH)});
        editconfirmPwd.setFilters(new InputFilter[]{new LengthFilter(UiConst.WIFI_PWD_MAX_LENGTH)});

        // Both sections start hidden and only the one matching currSettingView is shown, so each
        // visit edits a single field.
        mView.findViewById(R.id.setting_device_name_layout).setVisibility(View.GONE);
        mView.findViewById(R.id.setting_device_password_layout).setVisibility(View.GONE);
        // title exists only in the car layout, so every use of it is guarded by the same check.
        if(GlobalConfig.isCarVersion())
            title = mView.findViewById(R.id.title);

        if (currSettingView.equals(SETTING_NAME)) {
            mView.findViewById(R.id.setting_device_name_layout).setVisibility(View.VISIBLE);
            VLog.v(TAG,"currSettingView is SETTING_NAME");
            if(GlobalConfig.isCarVersion())
                title.setText(R.string.setting_lable_camera_name);
        } else if (currSettingView.equals(SETTING_PASSWORD)) {
            mView.findViewById(R.id.setting_device_password_layout).setVisibility(View.VISIBLE);
            VLog.v(TAG,"currSettingView is SETTING_PASSWORD");
            if(GlobalConfig.isCarVersion())
                title.setText(R.string.setting_lable_device_password);
        }

        // Enter on the confirm field only closes the keyboard. Returning false lets the key event
        // continue to default handling.
        editconfirmPwd.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 回车键
                    hideSoftInput();
                }
                return false;
            }
        });

        editNameTW = new TextWatcher() {
            // Last text that passed the ASCII check; it is local to this watcher.
            String currValue = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rejects non-ASCII edits by restoring the last accepted value: typing a non-ASCII
            // character after "cam" puts back "cam" and moves the cursor to the end. The setText
            // call re-enters this method with the restored text, which passes the check and is
            // stored again. If currValue itself fails the check, the edit is left as typed.
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isAscallChars(s.toString())) {
                    if (StringUtils.isAscallChars(currValue)) {
                        editName.setText(currValue);
                        editName.setSelection(currValue.length()); // 将光标移至文字末尾
                    }
                } else {
                    currValue = s.toString();
                }
            }
        };
        editName.addTextChangedListener(editNameTW);
    }

    private void initData() {
        // Devices matching the IOV check keep their name in thirdDeviceSsid instead of ssid.
        // doSave and the save task use the same split.
        if (IOVWifiUtils.isSsidStartsWithIOV(device))
            editName.setText(VerConstant.getShowWifiName(device.thirdDeviceSsid, device));
        else
            editName.setText(VerConstant.getShowWifiName(device.ssid, device));
        editName.setHint(getStrings(R.string.setting_hint_camera_new_name));
        editNewPwd.setHint(getStrings(R.string.setting_hint_camera_new_pwd));
        editconfirmPwd.setHint(getStrings(R.string.setting_hint_camera_confirm_pwd));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Confirmation is asked only when the device is the parent of an associated pair, its
            // slave is not connected, and the pair is not associated by hardware. Every other case
            // saves at once.
            case R.id.action_save_btn:
                // 主镜母子，如果从机此时处于断开连接状态，则先确认
                if (device.isAssociaParentSelf() && !device.getSlaveDev().isConnected && !device.isAssociateByHard()) {
                    createSaveConfirmDlg();
                } else {
                    doSave();
                }
                return true;
        }
        // Items other than save go to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void createSaveConfirmDlg() {
        // The dialog is shown on the app's current activity rather than through this fragment. Its
        // listener saves first and then dismisses.
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(VApplication.getApplication().curActivity,
                getStrings(R.string.setting_double_main_device_modify_info_tip));
        // The back key cancels the dialog without saving.
        confirmDlg.isBackCancel =true;
        confirmDlg.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
                confirmDlg.dismiss();
            }
        });
        confirmDlg.show();
    }

    protected void doSave() {
        String name = "";
        String password = "";
        // Each mode sends one new value together with the device's current value for the other
        // field, so handleSave always receives both a name and a password.
        if (currSettingView.equals(SETTING_NAME)) {
            // The name is trimmed, while the password below is not, so spaces count toward
            // password length.
            name = editName.getText().toString().trim();
            if (StringUtils.isEmpty(name))
                name = "";
            // saveWifiName maps the entered name to the form sent to the device. It is computed
            // before validation but used only if the check passes.
            String saveName = VerConstant.saveWifiName(name, device);
            // Names shorter than 5 characters are rejected, with the minimum inserted into the
            // message; for example, "cam1" (4) fails and "cam01" (5) passes.
            if (name.length() < 5) {
                editName.setError(MessageFormat.format(getStrings(R.string.setting_other_camera_name_error),
                        5));
                editName.requestFocus();
                return;
            }
            hideSoftInput();
            if (!IOVWifiUtils.isSsidStartsWithIOV(device))
                handleSave(saveName, device.wifiPwd);
            else
                handleSave(saveName, device.thirdDevicePwd);
        } else if (currSettingView.equals(SETTING_PASSWORD)) {
            password = editNewPwd.getText().toString();
            if (StringUtils.isEmpty(password))
                password = "";
            String cpassword = editconfirmPwd.getText().toString();
            if (StringUtils.isEmpty(cpassword))
                cpassword = "";
            // At least 8 characters are required. This is checked before the match, so a short
            // password reports the length error even when the confirmation differs.
            if (password.length() < 8) {
                editNewPwd.setError(MessageFormat.format(getStrings(R.string.wifi_pwd_noblank),
                        8));
                editNewPwd.requestFocus();
                return;
            }
            if (!password.equals(cpassword)) {
                editconfirmPwd.setError(getStrings(R.string.setting_other_camera_confirm_pwd_error));
                editconfirmPwd.requestFocus();
                return;
            }
            hideSoftInput();
            // The password is taken from the confirm field, which equals the new password at this
            // point.
            if (!IOVWifiUtils.isSsidStartsWithIOV(device))
                handleSave(device.ssid, cpassword);
            else
                handleSave(device.thirdDeviceSsid, cpassword);
        }
    }

    // 执行保存操作
    private void handleSave(final String name, final String password) {
        // Runs the device calls off the main thread. Fragment fields such as device and
        // currSettingView are read from that background thread.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            // Sentinel results distinct from 0 (success) and -1 (exception), so onPostExecute can
            // tell which stage failed.
            final int WIFI_SAVE_FAIL = 13579; //wifi 保存失败
            final int WIFI_RESTART_FAIL = 24680; //重启wifi 保存失败
            final int WIFI_CONNECTED_FAIL = 12345; //重新连接wifi失败

            // The waiting dialog opened here stays up until onPostExecute or handleRebootUIWait
            // dismisses it. The handshake service is paused and isChangingDevName is set for the
            // whole operation; onPostExecute resets both.
            protected void onPreExecute() {
                WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting)).show();
                ShakeHandsService.setEnable(false);
                devService.isChangingDevName = true;
            };

            @Override
            protected Integer doInBackground(Object... params) {
                try {
                    // 如果没绑定过，就清空默认用户
                    if (StringUtils.isEmpty(device.bindedPhoneFlag)) {
                        GeneralParam generalParams = new GeneralParam();
                        generalParams.strParam.put("default_user", "null");
                        devService.generalSaveParams(device, generalParams);
                    }
                    int errorCode = 0;
                    // API type 1 changes only the field of the current mode. Type 0 sends name and
                    // password together as one JSON object with keys username and password.
                    if (device.devApiType == 1) {
                        if (currSettingView.equals(SETTING_NAME)) {
                            errorCode = devService.setSSIDName(device, name).faultNo;
                        } else if (currSettingView.equals(SETTING_PASSWORD)) {
                            errorCode = devService.setSSIDPwd(device, password).faultNo;
                        }
                    } else if (device.devApiType == 0) {
                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("username", name);
                        jsonParams.put("password", password);
                        errorCode = devService.setDeviceWifiAccount(device, jsonParams.toString()).faultNo;
                    }

                    // Any nonzero fault from the device stops here, before local data is touched.
                    if (errorCode != 0)
                        return WIFI_SAVE_FAIL;

                    // The network id is looked up by bssid before device.ssid is overwritten,
                    // since the comparison needs the old name. It stays -1 when the name is
                    // unchanged.
                    int nwtId = -1;
                    if (!device.ssid.equals(name))
                        nwtId = netMgr.getWifiNetworkIdByBssid(device.bssid);

                    // The statistic event is logged only when the password really changes. It is
                    // compared against the stored value before that value is replaced below.
                    if (!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                        if(!device.wifiPwd.equals(password)) {
                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_UPDATE_PASSWORD, device.devUuid, StatisticConstant.STATUS_CAMERA_PASSWORD.CHANGE.value), true);
                        }
                    }else{
                        if(!device.thirdDevicePwd.equals(password)){
                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_UPDATE_PASSWORD, device.devUuid, StatisticConstant.STATUS_CAMERA_PASSWORD.CHANGE.value), true);
                        }
                    }

                    // 先更新本地数据库缓存
                    if (!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                        device.ssid = name;
                        device.wifiPwd = password;
                    }else{
                        device.thirdDeviceSsid = name;
                        device.thirdDevicePwd = password;
                    }
                    // The record is located by bssid, which this save leaves unchanged.
                    devService.devDao.updateByBssid(device);
                    // 更新相对应的相册
                    List<VAlbum> albums = AppLib.getInstance().localResMgr.albumDao.queryByDevName(device.bssid);
                    // Only the first album found for the bssid is renamed, to the display form of
                    // device.ssid.
                    if (!albums.isEmpty()) {
                        VAlbum album = albums.get(0);
                        album.name = VerConstant.getShowWifiName(device.ssid, device);
                        AppLib.getInstance().localResMgr.albumDao.update(album);
                    }
                    // X720 以外的设备需要重启wifi
                    boolean isMatchedX720 = VerConstant.modeMatchMethod(device.model)
                            .equalsIgnoreCase("BelteTix X720");
                    // The model string is normalized by modeMatchMethod and compared
                    // case-insensitively; only the one matching model skips the wifi restart.
                    if (!isMatchedX720) {
                        // A restart failure returns WIFI_RESTART_FAIL. For API types other than 1,
                        // onPostExecute turns this into a full camera reboot.
                        errorCode = devService.reBootWIFI(device).faultNo;
                        if (errorCode != 0) {
                            return WIFI_RESTART_FAIL;
                        }
                    }
                    // Removes the phone's stored network found earlier, only for non-IOV devices.
                    if(!IOVWifiUtils.isSsidStartsWithIOV(device)) netMgr.removeWifiConfigByNetworkId(nwtId);
                    // Listeners are told the restart has begun, then the task sleeps 8 seconds
                    // before reconnecting.
                    devService.notifyMessage(GlobalMsgID.DEVICE_WIFI_REBOOT_START, null);
                    // 等待8秒再继续往下执行
                    TimeUtils.sleep(8000);

                    // 如果是从机，则网络修改成功返回
                    if (!device.isAssociaChildSelf()) {
                        // For a child device the whole reconnect block is skipped and 0 is
                        // returned. Non-IOV devices get up to three connect attempts. Each attempt
                        // is followed by a check of up to 20 seconds, with 5-second pauses between
                        // attempts. A full failure therefore spends about 8 + 3×20 + 2×5 = 78
                        // seconds waiting before WIFI_CONNECTED_FAIL.
                        WifiHandler wh = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
                        if (!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                            wh.connectToWifi(name, password, 3);
                            if (!wh.isCameraWifiOk(name, 20*1000, device.ipAddrStr)) {
                                TimeUtils.sleep(5 * 1000);
                                wh.connectToWifi(name, password, 3);
                            }
                            if (!wh.isCameraWifiOk(name, 20*1000, device.ipAddrStr)) {
                                TimeUtils.sleep(5 * 1000);
                                wh.connectToWifi(name, password, 3);
                                if (!wh.isCameraWifiOk(name, 20*1000, device.ipAddrStr))
                                    return WIFI_CONNECTED_FAIL;
                            }
                        }
                        //刷新扫描
                        wh.startScan();
                        devService.notifyMessage(GlobalMsgID.DEVICE_WIFI_REBOOT_FINISH, null);
                    }

                    return 0;
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                // Restores the state set in onPreExecute before any early return.
                ShakeHandsService.setEnable(true);
                devService.isChangingDevName = false;
                // For API type 1, any result other than a save failure, including restart and
                // reconnect failures, only marks the device disconnected and leaves the screen
                // open.
                if (device.devApiType == 1) {
                    WaitingDialog.dismissGeneralDialog();
                    if (errorCode == WIFI_SAVE_FAIL || errorCode == -1) {
                        VToast.makeShort(R.string.comm_msg_save_failed);
                    } else {
                        devService.deviceDisconnected(device);
                    }
                } else {
                    // On a restart failure the waiting dialog stays up, because handleRebootUIWait
                    // dismisses it after the reboot call.
                    if (errorCode != WIFI_RESTART_FAIL) {
                        WaitingDialog.dismissGeneralDialog();
                    }
                    // If the fragment is hidden, nothing below runs, so neither the reboot
                    // fallback nor the success notification happens.
                    if (!isVisible()) {
                        return;
                    }
                    if (errorCode == WIFI_SAVE_FAIL || errorCode == -1) {
                        VToast.makeShort(R.string.comm_msg_save_failed);
                    } else if(errorCode == WIFI_RESTART_FAIL){
                        handleRebootUIWait();
                    } else if(errorCode == WIFI_CONNECTED_FAIL){
                        devService.deviceDisconnected(device);
                        finish();
                        VToast.makeShort(R.string.setting_msg_switchover_wifi_fail);
                    } else {
                    	finish();
                        VToast.makeShort(R.string.comm_msg_save_success);
						// DEVICE_WIFI_ACCOUNT_CHANGE carries the updated device object.
						devService.notifyMessage(GlobalMsgID.DEVICE_WIFI_ACCOUNT_CHANGE, device);
                    }
                }
            };
        });
    }
    
    /**
     * 处理UI等待功能
     */
    private void handleRebootUIWait() {
        // Second stage after a wifi restart failure: it reboots the whole camera and, on success,
        // shows a countdown before closing the activity.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return devService.reBootCamera(device).faultNo;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                // Closes the dialog left open by the save task's restart-failure path.
                WaitingDialog.dismissGeneralDialog();
                if (!isVisible()) {
                    return;
                }
                
                devService.deviceDisconnected(device);
                // Either outcome marks the device disconnected; a failed reboot also closes the
                // activity at once.
                if (errorCode != 0) {
                    VToast.makeShort(R.string.setting_msg_reboot_device_fail);
                    getActivity().finish();
                } else {
                    final String format = getStrings(R.string.setting_con_reboot_device_wait);
                    // Countdown length in seconds. The format string must hold one integer
                    // placeholder: 35 fills the first message, and each tick rewrites it with
                    // cursec.
                    int sec = 35;
                    String message = String.format(format, sec);
                    CountdownDlg dlg = new CountdownDlg(getActivity(), message) {
                        @Override
                        public void onCountdown(int cursec) {
                            // The countdown stops quietly if the fragment is hidden. At zero it
                            // reports DEVICE_REBOOT_FINISH with the device and closes the
                            // activity.
                            if (!SettingDeviceAccountFragment.this.isVisible()) {
                                dismiss();
                                return;
                            }
                            if (cursec > 0) {
                                updateText(String.format(format, cursec));
                            } else {
                                dismiss();
                                devService.notifyMessage(GlobalMsgID.DEVICE_REBOOT_FINISH, device);
                                SettingDeviceAccountFragment.this.getActivity().finish();
                            }
                        }
                    };
                    // The dialog is shown only if the fragment is still visible and its activity
                    // is not finishing. This is rechecked because the reboot call ran in the
                    // background first.
                    if (isVisible() && !getActivity().isFinishing()) {
                        dlg.show(sec);
                    }
                }
            };
        });
    }

    @Override
    public void onPause() {
        // Closes the keyboard for all three fields before the base pause handling.
        hideSoftInput();
        super.onPause();
    }

    public void hideSoftInput() {
        // Uses the imm field from the base class. Passing each field's window token means
        // whichever field holds focus loses the keyboard.
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editNewPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editconfirmPwd.getWindowToken(), 0);
    }

    @Override
    public String getTitle() {
        // Returns null for any mode other than the two known keys.
        if (currSettingView.equals(SETTING_NAME)) {
            return getStrings(R.string.setting_title_camera_authname);
        } else if (currSettingView.equals(SETTING_PASSWORD)) {
            return getStrings(R.string.setting_title_camera_password);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover onDestroy running when the view and watcher were never created.
        if (editName != null && editNameTW != null)
            editName.removeTextChangedListener(editNameTW);
    }

    /**
     * Must be called before the fragment creates its view, because initView reads device and
     * handleSave uses devService.
     */
    public void setParameters(Device device, String currSettingView) {
        devService = AppLib.getInstance().devMgr;
        this.device = device;
        this.currSettingView = currSettingView;
    }

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

}
