/*
 * Lists the cameras' Wi-Fi networks found by a scan and, on a tap, joins the chosen network,
 * searches for the camera there and adds it. A scan starts when the screen opens and again on the
 * refresh button. Each scan result replaces both the list of networks and the adapter's names, so
 * a row's position picks the matching network. Adding runs behind a cancellable waiting dialog and
 * closes the screen on success.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录仪：列出附近记录仪的WiFi，点选后连上其WiFi、找到记录仪并添加为设备
 * (opened by the connection guides and by the home tab once a car number is saved).
 */
public class DeviceSearchActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "DeviceSearchActivity";
    private ListView listView;
    private TextView emptyView;
    /**
     * Kept in the same order as the adapter rows; onItemClick indexes it by row position.
     */
    private List<WifiHandler.VWifi> wifis = new ArrayList<WifiHandler.VWifi>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_search_activity_layout);
        listView = (ListView) findViewById(R.id.device_search_list);
        emptyView = (TextView) findViewById(R.id.device_search_empty);
        adapter = new ArrayAdapter<String>(this, R.layout.device_search_item_layout, R.id.device_search_item_name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.device_search_refresh).setOnClickListener(this);
        searchWifis();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_search_refresh) {
            searchWifis();
        }
    }

    /** Scans for the cameras' Wi-Fi networks and lists them by their shown names */
    private void searchWifis() {
        emptyView.setText(R.string.device_con_devcice_searching);
        emptyView.setVisibility(View.VISIBLE);
        // The scan runs in doBackground and its list reaches doPost, where the views are updated.
        new VTask<Object, List<WifiHandler.VWifi>>() {
            @Override
            protected List<WifiHandler.VWifi> doBackground(Object param) {
                return netMgr.wifiHandler.getCameraWifiList(10);
            }

            @Override
            protected void doPost(List<WifiHandler.VWifi> result) {
                // The screen may be gone by the time the scan ends; its views are then left alone.
                if (isDestroy()) {
                    return;
                }
                wifis = result;
                adapter.clear();
                for (WifiHandler.VWifi wifi : result) {
                    adapter.add(wifi.SSID);
                }
                emptyView.setText(R.string.camera_no_found_tip_text);
                // The "none found" text shows only for an empty result.
                emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        addDevice(wifis.get(position));
    }

    /**
     * Joins the camera's Wi-Fi (password from the guide: VWifi's default), finds the camera at the
     * default camera address and adds it; the result code is the device's uCode, 0 on success.
     */
    private void addDevice(final WifiHandler.VWifi vWifi) {
        final WaittingCancelDlg connDlg = new WaittingCancelDlg(this, getString(R.string.device_con_network_init));
        connDlg.show(35);
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object param) {
                // The chosen network's BSSID and SSID are recorded before joining it.
                phoneMgr.setTempDeviceWifiInfo(vWifi.BSSID, vWifi.SSID);
                netMgr.wifiHandler.connectToWifi(vWifi.SSID, vWifi.wifiPwd, 3);
                // Fails with a nonzero code when the camera cannot be reached on that network
                // within the given wait; doPost treats any nonzero code as a failure.
                if (!netMgr.wifiHandler.isCameraWifiOk(vWifi.SSID, 20000, NetworkContast.VYOU_DFT_IPADDR)) {
                    return 65797;
                }
                // A cancel during the wait stops here, before any device is searched for or
                // changed.
                if (connDlg.isCancel()) {
                    return 65801;
                }
                TimeUtils.sleep(300);
                List<Device> devs = netMgr.searchDevice(false, vWifi);
                if (devs.isEmpty()) {
                    return 65797;
                }
                // From here on the current device is swapped, so the dialog can no longer be
                // cancelled.
                connDlg.setCancelButtonEnable(false);
                Device dev = devs.get(0);
                // The device connected so far is disconnected before the new one is connected.
                AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
                dev.macAddr = vWifi.BSSID;
                dev.wifiPwd = vWifi.wifiPwd;
                AppLib.getInstance().devMgr.connectToDevWhenAdd(dev);
                // The result is uCode; 0 counts as added.
                return dev.uCode;
            }

            @Override
            protected void doPost(Integer rstCode) {
                VLog.v(TAG, "add device rstCode: " + rstCode);
                // After a cancel, or with the screen gone, no result is shown.
                if (connDlg.isCancel() || isDestroy()) {
                    return;
                }
                connDlg.dismiss();
                if (rstCode == 0) {
                    VToast.makeLong(R.string.device_add_success);
                    // On success the version info is refreshed and the screen closes; on failure
                    // the screen stays open for another try.
                    AppLib.getInstance().updateMgr.asynUpdateAllUpdateVerInfo(false);
                    finish();
                } else {
                    VToast.makeLong(getString(R.string.device_conncet_failed));
                }
            }
        };
    }
}
