/*
 * Hosts the AMap navigation view for a route chosen elsewhere. The view receives the activity's
 * create, resume, pause and destroy calls, and the shared AMapNavi instance is started in onCreate
 * and stopped in onDestroy. Of the view's callbacks, only cancel does anything, by closing the
 * screen.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;

/**
 * Turn-by-turn driving navigation, the drive sibling of RideRouteCalculateActivity: the
 * car location screen has already had AMapNavi calculate and select the drive route, so this
 * screen only shows the navigation view and starts guidance on it, with the device's GPS when the
 * "gps" extra is true, else emulated.
 */
public class RouteNaviActivity extends Activity implements AMapNaviViewListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.quarero.newRetail.R.layout.activity_basic_navi);
        mAMapNaviView = findViewById(com.quarero.newRetail.R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (com.amap.api.maps.AMapException e) {
            // the SDK refuses before the user's privacy consent has been handed on to it
            throw new IllegalStateException(e);
        }
        mAMapNavi.setUseInnerVoice(true);
        // This speed is used only by emulated guidance.
        mAMapNavi.setEmulatorNaviSpeed(60);
        // A missing extra reads as false, so a caller has to ask for GPS explicitly.
        boolean gps = getIntent().getBooleanExtra("gps", false);
        mAMapNavi.startNavi(gps ? NaviType.GPS : NaviType.EMULATOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Guidance is stopped here because the navigator from getInstance is not tied to this
        // screen.
        mAMapNavi.stopNavi();
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
        // Canceling in the navigation view closes the screen, and onDestroy then stops guidance.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean locked) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int type) {
    }

    @Override
    public void onNaviViewShowMode(int mode) {
    }
}
