/*
 * Shows a vehicle's position on a map next to the phone's own position, offers address search
 * tips, plans walk, ride or drive routes from the phone to the vehicle, and opens the navigation
 * screens. Setup runs in onInit: it creates the map, the search view, the navigation engine and
 * the location client, and it requests location permission if needed. When the map loads, the
 * vehicle location is either rebuilt from a cached fix or requested through the presenter. Both
 * paths meet in onVehicleLocation, then reverse geocoding, then drawCarMarker. Route planning
 * sends one query to RouteSearch, whose callbacks draw the line and the distance text, and a
 * parallel query to AMapNavi, whose result fills routeOverlays. The fields cLat/cLog (vehicle),
 * myLat/myLng (phone) and naviType are shared across all these callbacks, and a value of 0 means
 * not yet known.
 */
package com.quarero.newRetail.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.adapter.InputTipsAdapter;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.OtherConfig;
import com.quarero.newRetail.model.HistoryTip;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.presenter.MapLocationPresenter;
import com.quarero.newRetail.utils.AMapUtil;
import com.quarero.newRetail.utils.PermissionsUtils;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.MapLocationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Acts as the listener for the map, location, input tips, geocoding, route search, navigation
 * engine and presenter view callbacks. Of the navigation engine callbacks, only
 * onCalculateRouteSuccess(int[]) has a body; all the other AMapNaviListener methods are empty.
 */
public class Ic5MapCarLocationActivity extends BaseRxActivity<MapLocationPresenter> implements
        AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, Inputtips.InputtipsListener,
        AMapNaviListener, AMapLocationListener, AdapterView.OnItemClickListener,
        MapLocationView, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.ll_plus)
    LinearLayout btPlus;
    @BindView(R.id.ll_minus)
    LinearLayout btMinus;
    @BindView(R.id.ll_car_position)
    LinearLayout llCarPosition;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.ll_navi)
    LinearLayout llNavi;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.lly_location_guide)
    LinearLayout llyLocationGuide;
    @BindView(R.id.lly_location_trajectory)
    LinearLayout llyLocationTrajectory;
    @BindView(R.id.bt_navigation)
    Button btNavigation;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.tv_distance_info)
    TextView tvDistanceInfo;
    @BindView(R.id.rb_run)
    RadioButton rbRun;
    @BindView(R.id.rb_bike)
    RadioButton rbBick;
    @BindView(R.id.rb_drive)
    RadioButton rbDrive;
    @BindView(R.id.rl_navi_menu)
    RelativeLayout rlNaviMenu;
    @BindView(R.id.rly_location_search)
    RelativeLayout rlyLocationSearch;
    @BindView(R.id.inputtip_list)
    ListView mInputListView;

    /**
     * One handler serves every bound button. Each radio button stores in naviType the same number
     * as its ROUTE_TYPE_* constant (1, 2 or 3), so startNavi can compare naviType directly against
     * those constants.
     */
    @OnClick({R.id.ll_back, R.id.lly_location_trajectory,R.id.lly_location_guide,R.id.ll_refresh, R.id.bt_navigation, R.id.ll_plus, R.id.ll_minus, R.id.ll_car_position, R.id.ll_position, R.id.ll_navi, R.id.rb_run, R.id.rb_bike, R.id.rb_drive})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.lly_location_trajectory:
                // The customerType extra is optional. When it is present it is forwarded to the
                // track screen; otherwise the overload without it is used.
                String customerType = getIntent().getStringExtra("customerType");
                if (customerType != null) {
                    MapCarTrackActivity.actionStart(Ic5MapCarLocationActivity.this, customerType);
                } else {
                    MapCarTrackActivity.actionStart(Ic5MapCarLocationActivity.this);
                }
                break;
            case R.id.lly_location_guide:
                // If the VIN check fails, the method returns before the progress dialog is shown.
                if (!Config.checkingVin(this)) {
                    return;
                }
                showProgressDialog();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_refresh:
                // A coordinate of 0 means no vehicle position has arrived yet. clear() removes
                // every overlay, including the car marker and any route, and the reverse geocode
                // then redraws the car marker through drawCarMarker.
                if (cLat != 0 && cLog != 0) {
                    aMap.clear();
                    onRegeocodeQuery(cLat,cLog);
                }
                break;
            case R.id.bt_navigation:
                // naviType is 0 while the navigation menu is hidden, which matches no route type,
                // so startNavi then does nothing.
                startNavi(naviType);
                break;
            case R.id.ll_plus:
                // Passing true makes the zoom animate over 1000 ms instead of jumping.
                changeCamera(CameraUpdateFactory.zoomIn(), null, true);
                break;
            case R.id.ll_minus:
                changeCamera(CameraUpdateFactory.zoomOut(), null, true);
                break;
            case R.id.ll_car_position:
                if (aMap != null) {
                    // Either coordinate being 0 counts as no vehicle fix, so the user gets a toast
                    // instead of the camera moving to 0,0.
                    if (cLat != 0 && cLog != 0) {
                        LatLng latLng = new LatLng(cLat, cLog);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    } else {
                        ToastUtils.showShort("车辆位置获取失败");
                    }
                }
                break;
            case R.id.ll_position:
                if (aMap != null) {
                    // myLat/myLng are filled only by getMyLocation, so a 0 here means the phone
                    // has not been located yet.
                    if (myLat != 0 && myLng != 0) {
                        LatLng latLng = new LatLng(myLat, myLng);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    } else {
                        ToastUtils.showShort("定位失败");
                    }
                }
                break;
            case R.id.rb_run:
                // Mode 0 is forwarded unchanged into the route query. naviType is set only after
                // the search request is made, whether or not the search could start.
                searchRouteResult(ROUTE_TYPE_WALK, 0);
                naviType = 1;
                break;
            case R.id.rb_bike:
                searchRouteResult(ROUTE_TYPE_RIDE, 0);
                naviType = 2;
                break;
            case R.id.rb_drive:
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                naviType = 3;
                break;
        }
    }

    /**
     * Does nothing until the map exists. When animating, the move takes 1000 ms and the optional
     * callback is notified by the map; otherwise the camera jumps at once and the callback is not
     * used.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback, boolean anim) {
        if (aMap != null) {
            if (anim) {
                aMap.animateCamera(update, 1000, callback);
            } else {
                aMap.moveCamera(update);
            }
        }
    }

    /**
     * Changed only inside the delayed runnables in startAnim, so it flips 500 ms after the click,
     * not at the moment of the click.
     */
    private boolean isNaviMenuShow = false;


    private AMap aMap;

    /**
     * Holds the latest successful online tips. It is cleared and refilled on every response with
     * code 1000, and it is the list the adapter shows after typing.
     */
    private List<Tip> mCurrentTipList = new ArrayList<>(16);
    /**
     * Persisted history records kept in parallel with mHistoryTipList. Every selected tip that has
     * a point is added to both lists, and the whole list is written back under the same key.
     */
    private List<HistoryTip> mHistoryList = new ArrayList<>(16);
    private List<Tip> mHistoryTipList = new ArrayList<>(8);
    private InputTipsAdapter mIntipAdapter;
    /**
     * Set to false just before setQuery in onItemClick so that the programmatic text change does
     * not start another tip search. The next text change then sets it back to true.
     */
    private boolean autoCheckInput = true;
    private Tip mTip;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ic5_map_car_location;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The vehicle position used by drawCarMarker until onVehicleLocation replaces it with a
     * coordinate that passes AMapUtil.checkLocation.
     */
    private LatLng mCarLatLng = new LatLng(31.169647, 121.407332);

    /**
     * The vehicle coordinates from the last location response. They are the route end point, the
     * refresh target and the navigation extras, and 0 means no fix yet.
     */
    private double cLat, cLog;
    private LatLng myLatLng;
    private Marker mPoiMarker;
    private Marker mMarkerCar;
    /**
     * The request code passed to ActivityCompat.requestPermissions when any of the three
     * permissions is missing.
     */
    private final int mRequestCode = 101;

    /**
     * Used as the car marker title. It keeps its previous value when reverse geocoding fails, so
     * the first failure shows this placeholder text.
     */
    private String defultAddress = "未知地址";

    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("定位");
        // The MapView must receive onCreate before getMap is called. The other lifecycle calls are
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Compared with OtherConfig.getVIN() when the map loads, to decide whether a cached
        // vehicle fix may be reused. The extra may be absent, which the null check in onMapLoaded
        // allows.
        vin = getIntent().getStringExtra("VIN");
        Log.d("地图界面接收VIN", "地图界面接收VIN:" + vin);
        hideSoftInput();
        initSearchView();
        // Creates the shared AMapNavi instance. Route searches started later call it directly, and
        // this step throws IllegalStateException if the SDK refuses to start.
        initAmap();
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // When all three permissions are already granted, location starts right away. Otherwise
        // the system dialog is shown, and permissionsResult starts location once PermissionsUtils
        // reports that permission was granted.
        if (PermissionsUtils.getInstance().arePermissionsGranted(this, permissions, permissionsResult)) {
            try {
                // initLocation declares Exception. A failure is only printed, so the screen still
                // opens, but without mLocationClient.
                initLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
        // init installs the map-loaded listener that fetches the vehicle location, so the progress
        // dialog shown below stays up until onVehicleLocation or showContent dismisses it.
        init();
        startAnim();
        hideSoftInput();
        showProgressDialog();

    }

    @Override
    protected MapLocationPresenter bindPresenter() {
        return new MapLocationPresenter(this, this);
    }

    private void initSearchView() {
        // The stored list is cast without a check to HistoryTip entries. Each stored entry is
        // rebuilt below into a Tip so the same adapter can show both history and live tips.
        mHistoryList = (List<HistoryTip>) SPUtil.getList("MAP_SEARCH_HISTORY_ADDRESS");
        if (mHistoryList != null && mHistoryList.size() > 0) {
            for (HistoryTip item : mHistoryList) {
                Tip tip = new Tip();
                tip.setName(item.getName());
                tip.setAdcode(item.getAdcode());
                tip.setDistrict(item.getDistrict());
                tip.setAddress(item.getAddress());
                // setPostion is the SDK's own spelling. The stored latitude and longitude become
                // the tip's point, which addTipMarker later reads through getPoint.
                tip.setPostion(new LatLonPoint(item.getLatitude(), item.getLongitude()));
                mHistoryTipList.add(tip);
            }
        }
        mInputListView.setOnItemClickListener(this);
        // Focusing the field shows the saved history before anything is typed. setTipsAdapter
        // ignores the call when the history is empty.
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTipsAdapter(mHistoryTipList);
                }
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (autoCheckInput) {
                    // Empty text does not start a search. Text made only of spaces passes this
                    // check but is then stopped by isEmptyOrNullString in getPoiSearchByKey.
                    if (!TextUtils.isEmpty(newText)) {
                        getPoiSearchByKey(newText);
                    }
                } else {
                    autoCheckInput = true;
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; tips are driven only by
                // text changes.
                return false;
            }
        });
        // Together these calls keep the search field expanded and editable from the start, with no
        // submit button.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSubmitButtonEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed after the superclass call. The location listener is unregistered
        // before its client is destroyed, so no fix arrives after teardown. The navigation engine
        // is released last.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        if (null != mAMapNavi) {
            // 退出时销毁AmapNavi
            mAMapNavi.destroy();
        }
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
        // Location is stopped on pause and not restarted in onResume. initLocation asks for a
        // single fix, so only that first fix is expected.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Set only when the phone position is non-zero. After that it persists, so a later search
     * reuses the last known start point.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Written by onLocationChanged each time the location client reports a fix with error code 0.
     */
    private LatLonPoint currentLPoint;


    private void init() {
        // The route panel starts hidden; startAnim toggles it and keeps isNaviMenuShow in step.
        rlNaviMenu.setVisibility(View.GONE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // The blue-dot position refreshes every 5000 ms. Each refresh calls onMyLocationChange,
        // which then reads the location client's last fix.
        myLocationStyle.interval(5000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        //修改默认定位按钮
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        // The route search client exists only after init, so searchRouteResult must not run before
        // this point.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded() init.");
                // The cached fix is used only when the latitude is non-empty and was stored less
                // than 10 * 60 * 1000 = 600000 ms ago. For example, a fix stored 540000 ms ago
                // qualifies, while one stored 660000 ms ago, or an empty latitude, triggers a new
                // request.
                if (!OtherConfig.getLAT().equals("") && (System.currentTimeMillis() - OtherConfig.getTIME()) < 10 * 60 * 1000) {
                    if (vin != null && vin.equals(OtherConfig.getVIN())){
                        // 如果十分钟内有效，直接处理
                        LocationResponse response = new LocationResponse();
                        LocationResponse.DataBean bean = new LocationResponse.DataBean();
                        bean.setLat(OtherConfig.getLAT());
                        bean.setLon(OtherConfig.getLON());
                        response.setData(bean);
                        onVehicleLocation(response);
                    }else {
                        // The VIN differs from the one cached, so the cached fix belongs to
                        // another vehicle and a fresh request is made.
                        mPresenter.getVehicleList(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
                    }

                } else {
                    // 访问车辆位置
                    mPresenter.getVehicleList(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
                }

            }
        });
        // Tapping a marker goes to onMarkerClick, which toggles the info window only for the car
        // marker.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map closes the tip list and removes focus from the search field.
                hideSoftInput();
            }
        });
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }
        Timber.w("phone location latitude:" + location.getLatitude() +" longtitude:"+ location.getLongitude());

        Bundle bundle = location.getExtras();
        if (bundle != null) {
            // If the extras have no errorCode key, -1 is used, so only an explicit 0 counts as a
            // good fix.
            int errorCode = bundle.getInt("errorCode", -1);
            if (errorCode == 0) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                // The phone coordinates are read from mLocationClient rather than from the
                // location passed in. This needs initLocation to have created the client.
                getMyLocation();
            }
        }

    }
    /**
     * Runs asynchronously and, on every outcome, ends in drawCarMarker. On failure the marker
     * keeps the previous defultAddress as its title.
     */
    private void onRegeocodeQuery(double lat,double lng) {
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is the success code. Any other code, or a missing result or address, skips
                // the address update.
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    drawCarMarker();
                    return;
                }
                defultAddress = result.getRegeocodeAddress().getFormatAddress();
                if(!TextUtils.isEmpty(defultAddress)){
                    String beforeFormatAdderss = result.getRegeocodeAddress().getFormatAddress();
                    String province = result.getRegeocodeAddress().getProvince();
                    String city = result.getRegeocodeAddress().getCity();
                    // Cuts off everything up to and including the city name. For example,
                    // "ProvinceCityDistrictRoad" with city "City" gives a start index of 8, an end
                    // index of 12, and "DistrictRoad" as the result.
                    int provinceS = beforeFormatAdderss.indexOf(city);
                    int provinceE = provinceS + city.length();
                    defultAddress = beforeFormatAdderss.substring(provinceE);
                }
                drawCarMarker();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.w("onMarkerClick: " + marker.getId());
        if (mMarkerCar != null && mMarkerCar.getId().equals(marker.getId())) {
            if (mMarkerCar.isInfoWindowShown()) {
                mMarkerCar.hideInfoWindow();
            } else {
                mMarkerCar.showInfoWindow();
            }
        }

        return true;
    }

    private void drawCarMarker() {

        // The previous car marker is destroyed so that repeated geocode results leave only one car
        // marker on the map.
        if (mMarkerCar != null) {
            mMarkerCar.destroy();
        }
        // The camera is centred first and the zoom level set second, so the map ends at zoom 13
        // over the vehicle.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        mMarkerCar = aMap.addMarker(new MarkerOptions()
                .position(mCarLatLng)
                .title(defultAddress)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)));


    }

    private void setTipsAdapter(List<Tip> result) {
        // A null or empty list is ignored, which leaves the previous adapter and the list
        // visibility as they were.
        if (result != null && result.size() > 0) {
            // A new adapter is created on every call, so the list view always shows the list
            // passed in most recently.
            mIntipAdapter = new InputTipsAdapter(this.getApplicationContext(), result);
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
            mInputListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Other result codes leave the current tips and the list unchanged.
        if (rCode == 1000) {// 正确返回
            mCurrentTipList.clear();
            mCurrentTipList.addAll(tipList);
            setTipsAdapter(mCurrentTipList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mCurrentTipList != null) {
            // The item comes from whichever adapter is shown, either history or live tips, so it
            // may already be in the history list.
            mTip = (Tip) adapterView.getItemAtPosition(position);
            autoCheckInput = false;
            // Passing false sets the text without submitting. Because autoCheckInput is false,
            // this change does not start a new tip search.
            mSearchView.setQuery(mTip.getName(), false);
            addTipMarker();
            showSendLayout();
            // A tip without a point gets no marker and is not saved to history. The query text is
            // still set and the list is still hidden.
            if (mTip.getPoint() == null) {
                return;
            }

            HistoryTip model = new HistoryTip();
            model.setName(mTip.getName());
            model.setAdcode(mTip.getAdcode());
            model.setDistrict(mTip.getDistrict());
            model.setAddress(mTip.getAddress());
            model.setLatitude(mTip.getPoint().getLatitude());
            model.setLongitude(mTip.getPoint().getLongitude());
            // Entries are appended even if the same place is already stored, and the full list is
            // written back each time.
            mHistoryList.add(model);
            mHistoryTipList.add(mTip);
            SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS", mHistoryList);
        }
    }

    /**
     * Removing focus closes the keyboard, and the tip list is hidden along with it.
     */
    private void hideSoftInput() {
        mSearchView.clearFocus();
        mInputListView.setVisibility(View.GONE);
    }

    private void showSendLayout() {
        // Returns quietly when no tip has been selected yet.
        if (mTip == null) return;

        hideSoftInput();
    }

    private void addTipMarker() {
        if (mTip == null) {
            return;
        }
        // Only one search marker exists at a time; the previous one is destroyed first.
        if (mPoiMarker != null) {
            mPoiMarker.destroy();
        }
        LatLonPoint point = mTip.getPoint();
        if (point != null) {
            LatLng markerPosition = new LatLng(point.getLatitude(), point.getLongitude());
            // An anchor of 0.5,0.5 centres the icon on the point, and the camera then jumps to it
            // at zoom 17.
            mPoiMarker = aMap.addMarker(new MarkerOptions()
                    .position(markerPosition)
                    .snippet(mTip.getAddress())
                    .title(mTip.getName())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_address))
            );
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 17));
        }
    }

    private boolean isEmptyOrNullString(String str) {
        // Text made only of whitespace counts as empty; for example, "   " trims to length 0.
        return (str == null) || (str.trim().length() == 0);
    }

    private void getPoiSearchByKey(String keyword) {
        if (!isEmptyOrNullString(keyword)) {
            // Tips are limited to the city from Config.getCurrentCity(), and the results come back
            // in onGetInputtips.
            InputtipsQuery inputQuery = new InputtipsQuery(keyword, Config.getCurrentCity());
            inputQuery.setCityLimit(true);

            Inputtips inputTips = new Inputtips(getApplicationContext(), inputQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            // A blank keyword empties the live tip list and refreshes the adapter so that stale
            // tips disappear.
            if (mIntipAdapter != null && mCurrentTipList != null) {
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }
        }
    }


    //car info
    @Override
    public void showContent(int type, String errmsg) {
        dismissProgressDialog();
        if (type == Config.HTTP_OFF_LINE_CODE) {
            new ReLoginDialog(Ic5MapCarLocationActivity.this).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    // Posted as sticky so that subscribers registering after this moment still
                    // receive the logged-out event.
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(Ic5MapCarLocationActivity.this, LoginActivity.class));
                }
            });
        } else {
            ThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(errmsg);
                }
            });
        }

    }


    /**
     * The phone position read from the location client. 0 means unknown, and searchRouteResult
     * then refuses to plan a route.
     */
    private double myLat, myLng;

    @Override
    public void onVehicleLocation(LocationResponse response) {
        dismissProgressDialog();
        LocationResponse.DataBean data = response.getData();
        if (data != null
                && !TextUtils.isEmpty(data.getLat())
                && !TextUtils.isEmpty(data.getLon())) {
            double lat = Double.parseDouble(data.getLat());
            double lon = Double.parseDouble(data.getLon());
            cLat = lat;
            cLog = lon;
            // A vehicle latitude of 0 moves the camera to the phone position instead, provided the
            // phone has already been located.
            if (cLat == 0) {
                showMylocation();
            }
            // Only a coordinate accepted by AMapUtil.checkLocation moves the car marker and
            // triggers reverse geocoding.
            if (AMapUtil.checkLocation(lat, lon)) {
                mCarLatLng = new LatLng(cLat, cLog);
                onRegeocodeQuery(cLat,cLog);
            } else {
                ToastUtils.showShort("非法坐标位置信息");
            }

        } else {
            ToastUtils.showShort("无车辆位置信息");
        }
    }

    private void getMyLocation() {
        // Both values come from the location client's last known fix, not from the map's blue-dot
        // location.
        myLat = mLocationClient.getLastKnownLocation().getLatitude();
        myLng = mLocationClient.getLastKnownLocation().getLongitude();

        // Either value being 0 is treated as a failed phone fix, and myLatLng keeps its previous
        // value.
        if (myLat == 0 || myLng == 0) {
            ToastUtils.showShort("手机定位获取失败");
        } else {
            myLatLng = new LatLng(myLat, myLng);
        }

    }

    private void showMylocation() {
        // Does nothing until getMyLocation has set myLatLng.
        if (aMap != null && myLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        int naviMode = 0;
        if (myLat != 0 && myLng != 0) {
            mStartPoint = new LatLonPoint(myLat, myLng);
        }
        // mStartPoint stays null until the phone has been located at least once.
        if (mStartPoint == null) {
            ToastUtils.showShort("定位中，稍后再试...");
            return;
        }
        if (cLog != 0 && cLog != 0) {
            mEndPoint = new LatLonPoint(cLat, cLog);

        }
        // Null only before the first vehicle fix; once set, the end point keeps its last value.
        if (mEndPoint == null) {
            ToastUtils.showShort("终点未设置");
            return;
        }
        // The dialog is dismissed in onWalkRouteSearched, onRideRouteSearched or
        // onDriveRouteSearched.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);
            // Only the vehicle point is given to the navigation engine for walking; riding below
            // works the same way.
            mAMapNavi.calculateWalkRoute(new NaviLatLng(cLat, cLog));
        } else if (routeType == ROUTE_TYPE_RIDE) {// 骑行路径规划
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateRideRouteAsyn(query);
            mAMapNavi.calculateRideRoute(new NaviLatLng(cLat, cLog));
        } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, mode, null,
                    null, "");

            // Unlike walk and ride, the drive calculation receives explicit start and end lists
            // built from the phone and vehicle coordinates.
            List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
            startList.add(new NaviLatLng(myLat, myLng));
            List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
            endList.add(new NaviLatLng(cLat, cLog));

            List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
            try {
                // If strategyConvert throws, naviMode stays 0 and the drive calculation still runs
                // with that value.
                naviMode = mAMapNavi.strategyConvert(true, false, false, false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            // wayList here is the empty local list declared above, not the field of the same name.
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, naviMode);
        }
    }

    // 根据动画结束状态重置driver
    private int naviType = 0;

    private void initAmap() {
        try {
            mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        } catch (com.amap.api.maps.AMapException e) {
            // the SDK refuses before the user's privacy consent has been handed on to it
            throw new IllegalStateException(e);
        }
        // Registering this activity is what delivers onCalculateRouteSuccess. The listener stays
        // registered until onDestroy destroys the instance.
        mAMapNavi.addAMapNaviListener(this);
    }

    /**
     * Walking and riding open the same route screen and differ only in navi_type, passing both
     * coordinate pairs. Driving opens RouteNaviActivity with only the gps flag. Any other type
     * does nothing.
     */
    private void startNavi(int type) {
        if (type == ROUTE_TYPE_WALK) {// 步行
            Intent gpsintent = new Intent(getApplicationContext(),
                    RideRouteCalculateActivity.class);
            gpsintent.putExtra("gps", true);
            gpsintent.putExtra("navi_type", type);
            gpsintent.putExtra("navi_myLat", myLat);
            gpsintent.putExtra("navi_myLng", myLng);
            gpsintent.putExtra("navi_cLat", cLat);
            gpsintent.putExtra("navi_cLog", cLog);
            startActivity(gpsintent);

        } else if (type == ROUTE_TYPE_RIDE) {// 骑车
            Intent gpsintent = new Intent(getApplicationContext(),
                    RideRouteCalculateActivity.class);
            gpsintent.putExtra("gps", true);
            gpsintent.putExtra("navi_type", type);
            gpsintent.putExtra("navi_myLat", myLat);
            gpsintent.putExtra("navi_myLng", myLng);
            gpsintent.putExtra("navi_cLat", cLat);
            gpsintent.putExtra("navi_cLog", cLog);
            startActivity(gpsintent);

        } else if (type == ROUTE_TYPE_DRIVE) {// 驾车
            Intent gpsintent = new Intent(getApplicationContext(),
                    RouteNaviActivity.class);
            gpsintent.putExtra("gps", true);
            startActivity(gpsintent);
        }
    }

    /**
     * Null until initLocation runs, so onPause, onDestroy and getMyLocation depend on it having
     * been created.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * 初始化GPS
     */
    private void initLocation() throws Exception {
        // Called either from onInit or from the permission callback, depending on whether the
        // permissions were already granted.
        this.mLocationClient = new AMapLocationClient(this);
        this.mLocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        this.mLocationClient.setLocationOption(mLocationOption);
        // 启动位置定位
        this.mLocationClient.startLocation();
    }

    private AMapNavi mAMapNavi;

    /**
     * Each click toggles the route panel. The visibility change, the animation and the state
     * updates all happen 500 ms later in a posted runnable, so isNaviMenuShow decides the branch
     * at the time of the click.
     */
    private void startAnim() {
        llNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNaviMenuShow) {
                    // The slide-out moves the panel from its own position down by one full height
                    // over 400 ms. It then clears the map, requests a new car marker and resets
                    // naviType to 0.
                    final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                    translateAnimation.setDuration(400);
                    // new一个移动的动画 参数1至4：x轴的开始位置，x轴的结束位置，y轴的开始位置，y轴的结束位置；后面五个参数是确定自身的参考点
                    rlNaviMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlNaviMenu.setVisibility(View.GONE);
                            rlNaviMenu.startAnimation(translateAnimation); // 开始动画
                            isNaviMenuShow = false;
                            aMap.clear();
                            onRegeocodeQuery(cLat,cLog);
                            naviType = 0;
                        }
                    }, 500);
                } else {
                    // The walking route is requested right away, while the panel slides in 500 ms
                    // later. The run button is checked there so the selection matches naviType 1.
                    searchRouteResult(ROUTE_TYPE_WALK, 0);
                    final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    translateAnimation.setDuration(400);
                    // new一个移动的动画 参数1至4：x轴的开始位置，x轴的结束位置，y轴的开始位置，y轴的结束位置；后面五个参数是确定自身的参考点
                    rlNaviMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlNaviMenu.setVisibility(View.VISIBLE);
                            rlNaviMenu.startAnimation(translateAnimation); // 开始动画
                            isNaviMenuShow = true;
                            naviType = 1;
                            rbRun.setChecked(true);
                        }
                    }, 500);
                }
            }
        });

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dismissProgressDialog();
        btNavigation.setVisibility(View.VISIBLE);
        if (routeOverlays.size() > 0) {
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
        }
        if (rCode == 1000) {
            if (result.getPaths().size() > 0) {
                List<DrivePath> drivePaths = result.getPaths();
                // Distance and duration come from the first path only and are cast to int before
                // AMapUtil formats them.
                int dis = (int) drivePaths.get(0).getDistance();
                int dur = (int) drivePaths.get(0).getDuration();
                tvDistanceInfo.setText("距离" + AMapUtil.getFriendlyLength(dis) + "，" + "大约需要" + AMapUtil.getFriendlyTime(dur));
                List<LatLng> latlngs = new ArrayList<>();
                // The step polylines of every returned path are joined into one list and drawn as
                // a single line.
                for (DrivePath drivePath : drivePaths) {
                    for (DriveStep driveStep : drivePath.getSteps()) {
                        for (LatLonPoint latlp : driveStep.getPolyline()) {
                            latlngs.add(new LatLng(latlp.getLatitude(), latlp.getLongitude()));
                        }
                    }
                }
                List<NaviLatLng> from = new ArrayList<>();
                from.add(new NaviLatLng(myLat, myLng));

                List<NaviLatLng> to = new ArrayList<>();
                to.add(new NaviLatLng(cLat, cLog));
                // clear() also removes the search marker and the tracked car marker. A plain car
                // icon is added again at cLat/cLog.
                aMap.clear();
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car))
                        .position(new LatLng(cLat, cLog)));
                aMap.addPolyline(new PolylineOptions().addAll(latlngs).width(30).color(getResources().getColor(R.color.blue, null)));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();//缩放管理
                for (int i = 0; i < latlngs.size(); i++) {
                    builder.include(latlngs.get(i));
                }
                // The camera fits the bounds of every point in the line, with a 200-pixel padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            } else {
                ToastUtils.showShort("对不起，没有搜索到相关数据！");
            }
        }
    }


    /**
     * 路线类型
     */
    private final int ROUTE_TYPE_WALK = 1;
    private final int ROUTE_TYPE_RIDE = 2;
    private final int ROUTE_TYPE_DRIVE = 3;
    private RouteSearch mRouteSearch;
    private String log, lat;
    /**
     * Engine route overlays keyed by route id. onCalculateRouteSuccess refills it, and
     * onDriveRouteSearched selects the key at index 0.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * The engine's routes from getNaviPaths(), looked up by the ids passed to
     * onCalculateRouteSuccess.
     */
    private HashMap<Integer, AMapNaviPath> paths;
    private int[] routeIds;
    private int selectedRouteId;
    private List<NaviLatLng> wayList = new ArrayList<>();


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dismissProgressDialog();
        btNavigation.setVisibility(View.VISIBLE);
        if (rCode == 1000) {
            if (result.getPaths().size() > 0) {
                List<WalkPath> walkPaths = result.getPaths();
                int dis = (int) walkPaths.get(0).getDistance();
                int dur = (int) walkPaths.get(0).getDuration();
                tvDistanceInfo.setText("距离" + AMapUtil.getFriendlyLength(dis) + "，" + "大约需要" + AMapUtil.getFriendlyTime(dur));
                List<LatLng> latlngs = new ArrayList<>();
                for (WalkPath walkPath : walkPaths) {
                    for (WalkStep walkStep : walkPath.getSteps()) {
                        for (LatLonPoint latlp : walkStep.getPolyline()) {
                            latlngs.add(new LatLng(latlp.getLatitude(), latlp.getLongitude()));
                        }
                    }
                }
                aMap.clear();
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car))
                        .position(new LatLng(cLat, cLog)));
                aMap.addPolyline(new PolylineOptions().addAll(latlngs).width(30).color(getResources().getColor(R.color.blue, null)));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();//缩放管理
                for (int i = 0; i < latlngs.size(); i++) {
                    builder.include(latlngs.get(i));
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            } else {
                ToastUtils.showShort("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 3003) {
            tvDistanceInfo.setText("起点终点距离过长");
            btNavigation.setVisibility(View.INVISIBLE);
            aMap.clear();
            aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car))
                    .position(new LatLng(cLat, cLog)));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        dismissProgressDialog();
        btNavigation.setVisibility(View.VISIBLE);
        if (rCode == 1000) {
            if (result.getPaths().size() > 0) {
                List<RidePath> ridePaths = result.getPaths();
                int dis = (int) ridePaths.get(0).getDistance();
                int dur = (int) ridePaths.get(0).getDuration();
                tvDistanceInfo.setText("距离" + AMapUtil.getFriendlyLength(dis) + "，" + "大约需要" + AMapUtil.getFriendlyTime(dur));
                List<LatLng> latlngs = new ArrayList<>();
                for (RidePath ridePath : ridePaths) {
                    for (RideStep rideStep : ridePath.getSteps()) {
                        for (LatLonPoint latlp : rideStep.getPolyline()) {
                            latlngs.add(new LatLng(latlp.getLatitude(), latlp.getLongitude()));
                        }
                    }
                }
                aMap.clear();
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car))
                        .position(new LatLng(cLat, cLog)));
                aMap.addPolyline(new PolylineOptions().addAll(latlngs).width(30).color(getResources().getColor(R.color.blue, null)));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();//缩放管理
                for (int i = 0; i < latlngs.size(); i++) {
                    builder.include(latlngs.get(i));
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            } else {
                ToastUtils.showShort("对不起，没有搜索到相关数据！");
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                double mLat = aMapLocation.getLatitude();//获取纬度
                double mLng = aMapLocation.getLongitude();//获取经度
                currentLPoint = new LatLonPoint(mLat, mLng);
            }
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void onGpsSignalWeak(boolean weak) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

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
    public void onCalculateRouteSuccess(int[] ints) {
        // the engine's routes, kept by their ids for onDriveRouteSearched to select the first
        paths = mAMapNavi.getNaviPaths();
        // Clearing first ensures that ids from an earlier calculation do not stay in the map.
        routeOverlays.clear();
        for (int id : ints) {
            routeOverlays.put(id, new RouteOverLay(aMap, paths.get(id), this));
        }
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }


    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }


    /**
     * Replaced in onInit by the VIN extra, which may be null. onMapLoaded checks for null before
     * comparing it.
     */
    private String vin = "";
    /**
     * When PermissionsUtils reports that permission was granted, location starts just as it does
     * in onInit. A refusal is only logged, so the phone is never located.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Log.d("权限", "通过");
            try {
                initLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void forbitPermissons() {
            Log.d("权限", "不通过");
        }
    };

}
