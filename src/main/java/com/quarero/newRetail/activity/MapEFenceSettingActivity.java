/*
 * Lets the user create a circular electronic fence around a vehicle on an AMap map and returns the
 * new fence to the screen that started it. Startup binds the map and reads the customer type and
 * VIN from the intent. It then moves the camera and waits for the map to load before asking the
 * presenter for the car location. The reply sets mLatLng, centres the camera and draws the car
 * marker. Pressing OK sends the entered radius and mLatLng to the presenter, and onNewEFence packs
 * those same two values into the result intent, so both must stay unchanged between the two calls.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.EFenceResponse;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.presenter.EFencePresenter;
import com.quarero.newRetail.utils.AMapTool;
import com.quarero.newRetail.utils.AMapUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.EFenceView;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MapEFenceSettingActivity extends BaseRxActivity<EFencePresenter> implements EFenceView {

    /**
     * Request code that actionStart passes to startActivityForResult, so the caller can match the
     * returned fence in its onActivityResult.
     */
    public static final int requestCode = 0x301;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_setting)
    EditText etSetting;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.map_op_layout)
    ViewGroup mapOpLayout;
    private AMap aMap;
    private LatLng mCarLatLng;
    private LatLng mLatLng;//车辆位置坐标
    private Circle mCircleCar;
    private Marker mMarkerCar;
    /**
     * Last trimmed text from the radius box. It is kept as a field because onNewEFence reuses it
     * to build the result after the presenter replies.
     */
    private String radius="";
    /**
     * Value that drawCarMarker maps to a zoom level; nothing in this class changes it from 1000.
     */
    private int mRadius = 1000;
    /**
     * Both are read from the launching intent in onInit and passed on to the presenter calls.
     */
    private String customerType;
    private String vin;

    /**
     * Starts this screen for a result, so the caller receives the fence built in onNewEFence.
     */
    public static void actionStart(Activity activity, String customerType, String vin) {
        Intent intent = new Intent(activity, MapEFenceSettingActivity.class);
        intent.putExtra("customerType", customerType);
        intent.putExtra("vin", vin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One handler for the six bound views. map_location_less and map_location_plus have no case
     * here and reach the default branch, which passes the view id to AMapTool.
     */
    @OnClick({R.id.rl_back, R.id.tv_ok, R.id.map_location_less, R.id.map_location_plus,
            R.id.map_location_car, R.id.map_location_me})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_ok:
                // The text is trimmed but not parsed, so any non-empty string reaches the
                // presenter and, later, the result.
                radius = etSetting.getText().toString().trim();
                //1、判断是否存在当前位置
                if (mLatLng == null) {
                    // mLatLng stays null until onVehicleLocation accepts a valid position, so
                    // saving is blocked until the car location has arrived.
                    ToastUtils.showShort("无车辆位置信息，无法设置围栏！");
                    return;
                }
                //2、设置围栏信息
                if (!TextUtils.isEmpty(radius)) {
                    //验证VIN码信息
                    if (!Config.checkingVin(this))
                        return;
                    // The dialog is dismissed by onNewEFence or by showContent.
                    showProgressDialog();
                    // The second argument is the literal "0"; latitude and longitude become
                    // decimal strings through concatenation.
                    mPresenter.newEFence(vin, "0", mLatLng.latitude + "", mLatLng.longitude + "", radius);
                } else {
                    ToastUtils.showShort("请设置围栏半径");
                }
                break;
            case R.id.map_location_car:
                moveCameraToCarLocation();
                break;
            case R.id.map_location_me:
                moveCameraToMeLocation();
                break;
            default:
                AMapTool.handleMapOptionsClick(aMap, view.getId());
                break;
        }
    }

    /**
     * 移动地图到我的位置
     */
    private void moveCameraToMeLocation() {
        // Returns quietly when the map or its my-location fix is missing.
        if (aMap != null) {
            Location location = aMap.getMyLocation();
            if (location == null)
                return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // Centres first and then applies a fixed zoom of 13, the same as
            // moveCameraToCarLocation.
            aMap.moveCamera(CameraUpdateFactory.zoomTo((float) 13));
        }
    }

    /**
     * 移动地图到车辆位置
     */
    private void moveCameraToCarLocation() {
        if (mLatLng != null && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo((float) 13));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map_efence_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(R.id.tbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("新建围栏");
        // mapView.onCreate gets the saved state before getMap is used. The lifecycle overrides
        // below forward onResume, onPause, onSaveInstanceState and onDestroy to the map in the
        // same way.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The extras are read before init because the map-loaded listener sends vin and
        // customerType.
        customerType = getIntent().getStringExtra("customerType");
        vin = getIntent().getStringExtra("vin");
        init();
        // The dialog stays up until the location reply, an error, or a failed VIN check in
        // onMapLoaded dismisses it.
        showProgressDialog();
    }

    @Override
    protected EFencePresenter bindPresenter() {
        return new EFencePresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void init() {
        //移动镜头位置
        String latitudeStr = SPUtil.getString("MAP_ADDRESS_LATITUDE", "");
        String longitudeStr = SPUtil.getString("MAP_ADDRESS_LONGITUDE", "");
        // Saved coordinates are used only when the latitude string is non-empty; moveCameraDefault
        // runs afterwards in either case.
        if (!TextUtils.isEmpty(latitudeStr)) {
            LatLng latLng = new LatLng(Double.parseDouble(latitudeStr), Double.parseDouble(longitudeStr));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        AMapTool.moveCameraDefault(aMap);
        AMapTool.updateUiSettings(aMap);
        //设置地图加载完毕监听事件
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded: ");
                // The car location is requested only after the map has loaded, so drawCarMarker
                // finds a ready map. A failed VIN check dismisses the dialog shown in onInit.
                if (!Config.checkingVin(MapEFenceSettingActivity.this)) {
                    dismissProgressDialog();
                    return;
                }
                //1、获取车辆位置信息并绘制车辆位置
                mPresenter.getCarLocation(MapEFenceSettingActivity.this, vin, customerType);
            }
        });
        AMapTool.setMyLocation(aMap, this);
    }

    /**
     * 绘制车辆Marker
     */
    private void drawCarMarker() {
        // Picks a zoom level from mRadius using descending thresholds: 25000 gives 9, 6000 gives
        // 12 and 500 gives 15. With the starting value of 1000 the result is 14.
        int zoomLevel;
        if (mRadius >= 20000) {
            zoomLevel = 9;
        } else if (mRadius >= 10000) {
            zoomLevel = 10;
        } else if (mRadius >= 5000) {
            zoomLevel = 12;
        } else if (mRadius >= 3000) {
            zoomLevel = 13;
        } else if (mRadius >= 1000) {
            zoomLevel = 14;
        } else {
            zoomLevel = 15;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo((float) zoomLevel));
        // The previous marker is destroyed first, so repeated location replies leave a single car
        // marker.
        if (mMarkerCar != null)
            mMarkerCar.destroy();
        mMarkerCar = AMapTool.createCarMarker(this, aMap, mLatLng);
    }

    @Override
    public void showContent(int code, final String errmsg) {
        // Dismisses first so the dialog closes for every code, including the offline case.
        dismissProgressDialog();
        // The offline code offers a re-login. The sticky LoginEvent(false) is posted before
        // LoginActivity starts, so subscribers that register later still receive it.
        if (code == Config.HTTP_OFF_LINE_CODE) {
            new ReLoginDialog(this).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(MapEFenceSettingActivity.this, LoginActivity.class));
                }
            });
            return;
        }
        // The error toast is posted through ThreadUtil so it is shown on the UI thread.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(errmsg);
            }
        });
    }

    @Override
    public void onQueryEFence(EFenceResponse eFenceRsp) {

    }

    @Override
    public void onNewEFence() {
        // Called after newEFence succeeds. It builds the result from the radius text and mLatLng
        // captured at submit time, with enabled set to 1.
        dismissProgressDialog();
        //构造返回值
        EFenceResponse rsp = new EFenceResponse();
        EFenceResponse.DataBean bean = new EFenceResponse.DataBean();
        bean.setRadius(radius);
        bean.setLat(mLatLng.latitude + "");
        bean.setLon(mLatLng.longitude + "");
        bean.setEnabled(1);
        rsp.setData(bean);
        Intent intent = new Intent();
        // The response goes back under the key "result", which the caller reads from the returned
        // intent.
        intent.putExtra("result", rsp);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onDeleteEFence() {

    }

    @Override
    public void onEFenceSwitch(int enable) {

    }

    @Override
    public void onVehicleLocation(final LocationResponse location) {
        dismissProgressDialog();
        // The map and the toasts are touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationResponse.DataBean data = location.getData();
                // Both coordinates must be non-empty; otherwise the user is told there is no
                // vehicle location and mLatLng keeps its previous value.
                if (data != null && !TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLon())) {
                    double lat = Double.parseDouble(data.getLat());
                    double lon = Double.parseDouble(data.getLon());
                    // Coordinates that AMapUtil.checkLocation rejects are dropped without touching
                    // mLatLng.
                    if (!AMapUtil.checkLocation(lat, lon)) {
                        ToastUtils.showShort("非法坐标位置信息");
                        return;
                    }
                    mLatLng = new LatLng(lat, lon);
                    // mLatLng is assigned before this call because drawCarMarker reads it for the
                    // camera and the marker.
                    drawCarMarker();
                    drawCarEfence();
                } else {
                    ToastUtils.showShort("无车辆位置信息");
                }
            }
        });
    }

    private void drawCarEfence() {
    }

}
