/*
 * Runs walking or riding navigation with the AMap navigation SDK. onCreate forwards the saved
 * state to AMapNaviView, registers this class as a listener on AMapNavi, reads the mode and
 * coordinates from the intent and requests a route to the destination. When the route is
 * calculated, onCalculateRouteSuccess with the int array starts real GPS or emulated navigation,
 * depending on the gps extra. The activity forwards its lifecycle calls to the view, and onDestroy
 * stops navigation and removes the listener. Most listener callbacks are empty, and cancelling in
 * the navigation view closes the screen.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;

public class RideRouteCalculateActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {


    /**
     * 地图导航
     */

    private double cLat, cLog;//目的地坐标
    /**
     * Only checked for zero before routing; the route request itself passes just the destination.
     */
    private double myLat, myLng;//这是我的坐标
    AMapNaviView mAMapNaviView;
    AMapNavi mAMapNavi;
    /**
     * Chooses real GPS navigation when true and emulated navigation otherwise. It defaults to
     * false when the extra is missing.
     */
    private boolean gps = false;
    /**
     * 1 selects walking and 2 riding. 0, the default for a missing extra, is treated as a failed
     * location.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, because Android rejects window feature requests once
        // content has been set.
        setContentView(R.layout.activity_basic_navi);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view needs the activity's lifecycle calls forwarded, starting here and
        // continuing in onResume, onPause and onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (com.amap.api.maps.AMapException e) {
            // the SDK refuses before the user's privacy consent has been handed on to it
            throw new IllegalStateException(e);
        }
        // The listener added here is removed in onDestroy, and route and navigation events such as
        // onCalculateRouteSuccess arrive through it.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        // Sets the speed used by emulated navigation, which is what runs when the gps extra is
        // false.
        mAMapNavi.setEmulatorNaviSpeed(60);

        // All coordinates default to 0 when the extra is missing, and 0 is treated below as no
        // location.
        gps = getIntent().getBooleanExtra("gps", false);
        type = getIntent().getIntExtra("navi_type", 0);
        myLat = getIntent().getDoubleExtra("navi_myLat", 0);
        myLng = getIntent().getDoubleExtra("navi_myLng", 0);
        cLat = getIntent().getDoubleExtra("navi_cLat", 0);
        cLog = getIntent().getDoubleExtra("navi_cLog", 0);

        //导航方式  1:步行导航  2:骑行导航
        if (type == 0 || myLat == 0 || myLng == 0 || cLat == 0 || cLog == 0) {
            // Any zero coordinate or a zero type stops here with a toast. No route is requested,
            // so navigation never starts and the screen stays open; for example, a destination
            // latitude of 0 lands here even when every other value is valid.
            ToastUtils.showShort("定位获取失败");
        } else {
            // A non-zero type other than 1 or 2 requests no route and shows no message.
            if (type == 1) {
                mAMapNavi.calculateWalkRoute(new NaviLatLng(cLat, cLog));
            } else if (type == 2) {
                mAMapNavi.calculateRideRoute(new NaviLatLng(cLat, cLog));
            }
        }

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

    /**
     * Stopping navigation and removing this listener means the navigation engine no longer reports
     * to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {


    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {


    }

    /**
     * Only this int-array overload acts on success; the overload taking AMapCalcRouteResult is
     * empty.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Navigation starts once the engine has calculated the route requested in onCreate.
        if (gps) {
            mAMapNavi.startNavi(NaviType.GPS);
        } else {
            mAMapNavi.startNavi(NaviType.EMULATOR);
        }
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {


    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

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
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void onGpsSignalWeak(boolean weak) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }



    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    /**
     * Cancelling in the navigation view closes the activity, and navigation is then stopped in
     * onDestroy.
     */
    @Override
    public void onNaviCancel() {
        finish();
    }
}
