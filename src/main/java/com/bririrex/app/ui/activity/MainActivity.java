package com.bririrex.app.ui.activity;

import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

/**
 * The module's main screen: the start screens open it (SplashActivity, WebActivity), the camera
 * alarm notification and the language setting return to it.
 */
public class MainActivity extends AbsActionbarActivity {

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
