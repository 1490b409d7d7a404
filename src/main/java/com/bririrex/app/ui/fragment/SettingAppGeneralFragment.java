/*
 * Shows the general app settings: a switch for auto-downloading files on Wi-Fi and a dependent
 * switch for downloading in the background. onCreateView looks up the views, loads both states
 * from configMgr.config, attaches listeners and then runs updateDisplay. Each click writes the
 * switch state into the shared config object, saves it through configDao.update and broadcasts the
 * new value with its own GlobalMsgID.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * 设置-APP设置-常规设置
 *
 */
public class SettingAppGeneralFragment extends AbsFragment {

    private static final String TAG = "SettingAppGeneralFragment";

    private View rootView;
    private Switch autoDownSwitch;
    private Switch autoBgDownSwitch;
    private View autoBgDownLayout;

    private ConfigMgr configMgr;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        configMgr = AppLib.getInstance().configMgr;
        rootView = inflater.inflate(R.layout.setting_fragment_app_general_layout, null);
        autoDownSwitch = (Switch) rootView.findViewById(R.id.autodown_onwifi_switch);
        autoBgDownSwitch = (Switch) rootView.findViewById(R.id.autodown_onbg_switch);
        autoBgDownLayout = rootView.findViewById(R.id.autodown_onbg_layout);

        // initData runs before updateDisplay, because updateDisplay reads the Wi-Fi switch's
        // checked state.
        initData();
        initListener();
        updateDisplay();

        return rootView;
    }


    private void initData(){
        autoDownSwitch.setChecked(configMgr.config.isAutoDownFileOnWifi);
        autoBgDownSwitch.setChecked(configMgr.config.isAutoDownFileOnBgRun);
    }

    private void initListener(){
        autoDownSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configMgr.config.isAutoDownFileOnWifi = autoDownSwitch.isChecked();
                configMgr.configDao.update(configMgr.config);
                // Runs on each Wi-Fi toggle, so the background row appears or disappears at once.
                // Turning Wi-Fi download off hides the row but leaves isAutoDownFileOnBgRun
                // unchanged.
                updateDisplay();
                configMgr.notifyMessage(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE, configMgr.config.isAutoDownFileOnWifi);
            }
        });
        // 后台备份设置
        autoBgDownSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configMgr.config.isAutoDownFileOnBgRun = autoBgDownSwitch.isChecked();
                configMgr.configDao.update(configMgr.config);
                configMgr.notifyMessage(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_ON_BG, configMgr.config.isAutoDownFileOnBgRun);
            }
        });
    }

    private void updateDisplay(){
        // The background row shows only when ProcessConstant.IS_ENABLE_BG_DOWN is set and the
        // Wi-Fi switch is checked.
        boolean showAutoBgDown = ProcessConstant.IS_ENABLE_BG_DOWN && autoDownSwitch.isChecked();
        autoBgDownLayout.setVisibility(showAutoBgDown ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getTitle(){
        return getStrings(R.string.setting_title_app_general);
    }

}
