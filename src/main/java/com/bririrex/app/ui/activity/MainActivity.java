package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.JACMainFragment;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

/**
 * The module's main screen, the home tab: the start screens open it (SplashActivity, WebActivity),
 * the camera alarm notification and the language setting return to it.
 */
public class MainActivity extends AbsActionbarActivity {

    /** The home tab (JACMainFragment) fills the screen */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_main_activity_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dash_main_content, new JACMainFragment()).commit();
        }
    }

    /** The home tab's camera is connected (android.R.id.checkbox with the device): its live view */
    @Override
    public void onMsg(int msgID, Object data) {
        if (msgID == android.R.id.checkbox) {
            Device device = (Device) data;
            Intent intent = new Intent(this, LivePlayerActivity.class);
            intent.putExtra("extra_uuid", device.devUuid);
            intent.putExtra("extra_bssid", device.bssid);
            startActivity(intent);
        }
    }

    /** Back on screen, the phone rejoins the camera's Wi-Fi it left */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return true;
    }

    /** The camera's owner has not given this account the use of the camera */
    public void createAuthWarnDlg() {
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(this, getString(R.string.dashcam_dev_auth_warn));
        dlg.setCancelVisible(false);
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }
}
