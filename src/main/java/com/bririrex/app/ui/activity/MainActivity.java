/*
 * Hosts a single tab fragment in dash_main_content, chosen from the launching intent, and lets
 * that fragment supply the action bar's custom view. Messages from the tab either refresh that bar
 * or carry a connected Device, whose live view is then started.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.IntentConstant;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.AlbumFragment2New;
import com.bririrex.app.ui.fragment.JACMainFragment;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

/**
 * The module's main screen, the home tab: the start screens open it (SplashActivity, WebActivity),
 * the camera alarm notification and the language setting return to it.
 */
public class MainActivity extends AbsActionbarActivity {

    /** The tab shown: the home tab, or the phone album */
    private AbsTabFragment tabFragment;

    /**
     * The home tab (JACMainFragment) fills the screen; opened with jac_is_show_album 1 (the event
     * lists' way into the album), the phone album (AlbumFragment2New) does, at the tab that
     * jac_show_album_index names.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_main_activity_layout);
        // Only a fresh start creates and adds a fragment. After recreation the fragment manager
        // has already restored it, and adding another would stack a second tab in the same
        // container.
        if (savedInstanceState == null) {
            if (getIntent().getIntExtra(IntentConstant.JAC_IS_SHOW_ALBUM, 0) == 1) {
                tabFragment = new AlbumFragment2New();
                Bundle args = new Bundle();
                args.putBoolean("is_delay_init", false);
                tabFragment.setArguments(args);
            } else {
                tabFragment = new JACMainFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dash_main_content, tabFragment).commit();
        } else {
            // The restored fragment is looked up so updateActionBarMenu keeps working; the cast
            // assumes the container holds an AbsTabFragment.
            tabFragment = (AbsTabFragment) getSupportFragmentManager().findFragmentById(R.id.dash_main_content);
        }
    }

    /** The tab's own action bar (the album's tabs, or its selection bar while selecting) */
    @Override
    public void updateActionBarMenu() {
        View custom = tabFragment == null ? null : tabFragment.getCustomView();
        // Without a custom view the action bar is left as it was rather than cleared.
        if (custom != null && getSupportActionBar() != null) {
            // Setting DISPLAY_SHOW_CUSTOM alone replaces all other display options, so the title
            // and home button are hidden while the tab's view shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(custom);
        }
    }

    /** The home tab's camera is connected (android.R.id.checkbox with the device): its live view */
    @Override
    public void onMsg(int msgID, Object data) {
        if (msgID == 16908801) {
            // a tab's mode or selection changed: its action bar with it
            updateActionBarMenu();
        } else if (msgID == android.R.id.checkbox) {
            // data must be a Device here; anything else throws ClassCastException.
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
        // The dialog has only the confirm button, and that button just dismisses it; no other
        // action follows.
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
