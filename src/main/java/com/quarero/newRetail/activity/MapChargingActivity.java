/*
 * Shows the vehicle's position on an AMap map and lets the user search for a place and send it to
 * the vehicle as a destination. Once the map has loaded, it asks the presenter for the vehicle
 * list. The guide button asks for the car location, and location results arrive in
 * onVehicleLocation. That method validates the coordinates, stores them in mCarLatLng and
 * reverse-geocodes them, and the geocode callback then redraws the car marker. Typing in the
 * search view requests city-limited input tips. Picking a tip sets mTip, drops a POI marker, opens
 * the send panel and appends the tip to a history persisted through SPUtil. The send button passes
 * mTip's coordinates and name to the presenter, and presenter errors come back through
 * showContent.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.adapter.InputTipsAdapter;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.HistoryTip;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.presenter.MapLocationPresenter;
import com.quarero.newRetail.utils.AMapUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.MapLocationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Description: 地图规划充电点
 */
public class MapChargingActivity extends BaseRxActivity<MapLocationPresenter> implements
        AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, Inputtips.InputtipsListener,
        AdapterView.OnItemClickListener, MapLocationView {

    /**
     * The generated binding class fills these views; rlBack, llyLocationTrajectory,
     * llyLocationGuide and ivLocationSend also route their clicks to onViewClick.
     */
    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lly_location_trajectory)
    LinearLayout llyLocationTrajectory;
    @BindView(R.id.lly_location_guide)
    LinearLayout llyLocationGuide;
    @BindView(R.id.tv_location_address)
    TextView tvLocationAddress;
    @BindView(R.id.tv_location_address_district)
    TextView tvLocationAddressDistrict;
    @BindView(R.id.iv_location_send)
    ImageView ivLocationSend;
    @BindView(R.id.rll_location_send)
    RelativeLayout rllLocationSend;
    @BindView(R.id.inputtip_list)
    ListView mInputListView;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.keyWord)
    SearchView mSearchView; // 输入搜索关键字
    @BindView(R.id.rly_location_search)
    RelativeLayout rlyLocationSearch;
    //马尔克坐标,搜索的Poi点,车位置的坐标点;
    private Marker mPoiMarker, mMarkerCar;
    private AMap aMap;
    /**
     * Starting car position, kept until init finds stored coordinates or onVehicleLocation
     * supplies new ones; drawCarMarker always centres on this value.
     */
    private LatLng mCarLatLng = new LatLng(31.169647, 121.407332);
    private InputTipsAdapter mIntipAdapter;
    /**
     * Latest tips returned by the input-tips service; onGetInputtips replaces its contents
     * wholesale rather than appending.
     */
    private List<Tip> mCurrentTipList = new ArrayList<>(16);
    /**
     * Persisted history; initSearchView replaces it with whatever SPUtil.getList returns, and
     * onItemClick appends to it and writes the whole list back.
     */
    private List<HistoryTip> mHistoryList = new ArrayList<>(16);
    /**
     * History converted to Tip objects so it can share the tips adapter; onItemClick grows it
     * together with mHistoryList.
     */
    private List<Tip> mHistoryTipList = new ArrayList<>(8);
    /**
     * When false, the next query-text change is swallowed once and the flag resets to true;
     * onItemClick clears it so its own setQuery does not start a new tip request.
     */
    private boolean autoCheckInput = true;
    /**
     * Tip last picked from the list; it feeds the POI marker, the send panel text and the
     * destination sent to the vehicle.
     */
    private Tip mTip;
    /**
     * Title of the car marker; the reverse-geocoding callback overwrites it with the shortened
     * address.
     */
    private String defultAddress = "未知地址";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the map
        // view keeps its size.
        mImmersionBar.titleBar(R.id.tbar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("汽车定位");
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The map object is fetched once and reused by every other method.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        hideSoftInput();

        initSearchView();

        init();

        // initSearchView expands the search view, which can give it focus and make the focus
        // listener show history; this second call clears that focus and hides the list again.
        hideSoftInput();
        // The dialog stays up until the presenter reports back through showContent or
        // onVehicleLocation, both of which dismiss it.
        showProgressDialog();

    }

    @Override
    protected MapLocationPresenter bindPresenter() {
        return new MapLocationPresenter(this, this);
    }

    /**
     * 初始化所搜框
     */
    private void initSearchView() {
        //获取本地历史纪录
        mHistoryList = SPUtil.getList("MAP_SEARCH_HISTORY_ADDRESS");
        // Each stored entry is rebuilt as a Tip so history can use the same adapter as search
        // results; a null or empty stored list leaves mHistoryTipList empty.
        if (mHistoryList != null && mHistoryList.size() > 0) {
            for (HistoryTip historyTip : mHistoryList) {
                Tip tip = new Tip();
                tip.setName(historyTip.getName());
                tip.setAdcode(historyTip.getAdcode());
                tip.setDistrict(historyTip.getDistrict());
                tip.setAddress(historyTip.getAddress());
                tip.setPostion(new LatLonPoint(historyTip.getLatitude(), historyTip.getLongitude()));
                mHistoryTipList.add(tip);
            }
        }

        mInputListView.setOnItemClickListener(this);
        //选中查询框弹出历史纪录
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // History appears only when focus is gained and there is at least one entry,
                // because setTipsAdapter ignores empty lists.
                if (hasFocus)
                    setTipsAdapter(mHistoryTipList);
            }
        });

        //查询框输入后相应的方法
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; tips are driven
                // only by text changes, and the submit button is disabled below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text sends no request, so the list on screen stays as it was.
                if (autoCheckInput) {
                    if (!TextUtils.isEmpty(newText)) {
                        getPoiSearchByKey(newText);
                    }
                } else {
                    autoCheckInput = true;
                }
                return true;
            }
        });

        //设置查询框布局相应的属性
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSubmitButtonEnabled(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to mapView so the map's resources follow the
        // activity's lifecycle.
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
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
        // Coordinates are stored as strings; an empty latitude means nothing was saved, so
        // mCarLatLng and the camera keep their defaults.
        String latitude = SPUtil.getString("MAP_ADDRESS_LATITUDE", "");
        String longitude = SPUtil.getString("MAP_ADDRESS_LONGITUDE", "");
        if (!TextUtils.isEmpty(latitude)) {
            mCarLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        }
        // The zoom is applied as a separate update, so it keeps whatever centre was set just
        // before.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));//更改地图缩放比例
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomPosition(1);
        // The vehicle list is requested only after the map has finished loading, using identifiers
        // read from Config.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded() init.");
                mPresenter.getVehicleList(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
            }
        });

        aMap.setOnMarkerClickListener(this);
        // Tapping the map clears search focus and hides the tip list.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideSoftInput();
            }
        });

    }

    @Override
    public void onMyLocationChange(Location location) {
        // The phone position is only logged; nothing is stored or drawn.
        Timber.w("phone location latitude:" + location.getLatitude() + " longtitude:" + location.getLongitude());
        location.getLatitude();
    }

    /**
     * 根据坐标逆地理编码获取汽车地址
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void onRegeocodeQuery(double lat, double lng) {
        // A new GeocodeSearch is made for each call. The query runs asynchronously, and both
        // callback branches end in drawCarMarker, so the car marker is redrawn even when geocoding
        // fails.
        LatLonPoint lp = new LatLonPoint(lat, lng);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Reverse-geocoding result; on a failed code or an empty result the marker keeps
                // its current title.
                if (code != AMapException.CODE_AMAP_SUCCESS || result == null
                        || result.getRegeocodeAddress() == null) {
                    drawCarMarker();
                    return;
                }
                // The address is cut just after the first occurrence of the city name; e.g. format
                // "上海市徐汇区X路1号" with city "上海市" gives 0 + 3 = 3, leaving "徐汇区X路1号".
                defultAddress = result.getRegeocodeAddress().getFormatAddress();
                if (!TextUtils.isEmpty(defultAddress)) {
                    String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                    result.getRegeocodeAddress().getProvince();
                    String city = result.getRegeocodeAddress().getCity();
                    int len = formatAddress.indexOf(city) + city.length();
                    defultAddress = formatAddress.substring(len);
                }
                drawCarMarker();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

        // 200 is the search radius in metres around the point, and GeocodeSearch.AMAP states that
        // the point uses AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.w("onMarkerClick: " + marker.getId());
        // Only the car marker toggles its info window. Returning true consumes every marker click,
        // so the map's default handling never runs, including for the POI marker.
        if (mMarkerCar != null && mMarkerCar.getId().equals(marker.getId())) {
            if (mMarkerCar.isInfoWindowShown()) {
                mMarkerCar.hideInfoWindow();
            } else {
                mMarkerCar.showInfoWindow();
            }
        }
        return true;
    }

    @OnClick({R.id.rl_back, R.id.lly_location_trajectory, R.id.lly_location_guide, R.id.iv_location_send})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.lly_location_trajectory) {
            MapCarTrackActivity.actionStart(this);
        } else if (id == R.id.lly_location_guide) {
            if (Config.checkingVin(this) == false) {
                return;
            }
            // The dialog is dismissed when onVehicleLocation or showContent is called.
            showProgressDialog();
            mPresenter.getCarLocation(this, Config.getVin());
        } else if (id == R.id.iv_location_send) {
            // A tip without coordinates cannot be sent; this is checked before the VIN, so the VIN
            // check is skipped in that case.
            if (mTip == null || mTip.getPoint() == null) {
                return;
            }
            String lat = "" + mTip.getPoint().getLatitude();
            String lon = "" + mTip.getPoint().getLongitude();
            String name = mTip.getName();
            if (Config.checkingVin(this) == false) {
                return;
            }
            showProgressDialog();
            mPresenter.sendDestination(Config.getVin(), "0", lat, lon, name);
        } else if (id == R.id.rl_back) {
            finish();
        }
    }

    private void drawCarMarker() {
        // The previous car marker is destroyed first, so at most one car marker is on the map; the
        // camera then centres on mCarLatLng at zoom 17.
        if (mMarkerCar != null) {
            mMarkerCar.destroy();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//更改地图缩放比例
        // The anchor of 0.5, 0.5 centres the icon on the position rather than placing its bottom
        // edge there.
        mMarkerCar = aMap.addMarker(new MarkerOptions().
                position(mCarLatLng).
                title(defultAddress).
                anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_car_bg)));
    }

    /**
     * 显示自动补全列表
     */
    private void setTipsAdapter(List<Tip> dataList) {
        // A null or empty list leaves the current adapter and list visibility unchanged; otherwise
        // a new adapter is built for every call.
        if (dataList != null && dataList.size() > 0) {
            mIntipAdapter = new InputTipsAdapter(getApplicationContext(), dataList);
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
            mInputListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Any code other than success is ignored and the tips already shown stay on screen.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            mCurrentTipList.clear();
            mCurrentTipList.addAll(list);
            setTipsAdapter(mCurrentTipList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mCurrentTipList != null) {
            // The item is read from the adapter, so this works whether the list shows history or
            // search results.
            mTip = (Tip) adapterView.getItemAtPosition(position);
            autoCheckInput = false;
            //将查询框框内容变为所选项
            mSearchView.setQuery(mTip.getName(), false);
            mInputListView.setVisibility(View.GONE);
            addTipMarker();
            showSendLayout();
            // 没有坐标的提示不保存为历史纪录
            if (mTip.getPoint() == null) {
                return;
            }
            //保存为历史纪录
            HistoryTip item = new HistoryTip();
            item.setName(mTip.getName());
            item.setAdcode(mTip.getAdcode());
            item.setDistrict(mTip.getDistrict());
            item.setAddress(mTip.getAddress());
            item.setLatitude(mTip.getPoint().getLatitude());
            item.setLongitude(mTip.getPoint().getLongitude());
            // Picking the same place again appends another entry, and the whole list is rewritten
            // to SPUtil on every pick.
            mHistoryList.add(item);
            mHistoryTipList.add(mTip);
            SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS", mHistoryList);
        }
    }

    private void hideSoftInput() {
        // Losing focus does not show history, because the focus listener acts only when focus is
        // gained.
        mSearchView.clearFocus();
        mInputListView.setVisibility(View.GONE);
    }

    private void showSendLayout() {
        if (mTip == null) {
            return;
        }
        tvLocationAddress.setText(mTip.getName());
        // District and address are joined with no separator.
        tvLocationAddressDistrict.setText(mTip.getDistrict() + mTip.getAddress());
        rllLocationSend.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    /**
     * 在地图上标记所选提示的位置
     */
    private void addTipMarker() {
        if (mTip == null) {
            return;
        }
        // The old POI marker is removed even when the new tip has no point, so that case leaves no
        // POI marker at all.
        mInputListView.setVisibility(View.GONE);
        if (mPoiMarker != null) {
            mPoiMarker.destroy();
        }

        LatLonPoint point = mTip.getPoint();
        if (point != null) {

            LatLng markerPosition = new LatLng(point.getLatitude(), point.getLongitude());

            mPoiMarker = aMap.addMarker(new MarkerOptions().
                    position(markerPosition).
                    snippet(mTip.getAddress()).
                    title(mTip.getName()).
                    anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_address)));

            // A single update sets both the centre and zoom 17.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 17));

        }
    }


    /**
     * 判断是否为空或空字符串
     */
    private boolean isEmptyOrNullString(String srcText) {
        // trim makes whitespace-only text count as empty.
        return (srcText == null || srcText.trim().length() == 0);
    }

    /**
     * 根据关键词请求输入提示
     */
    private void getPoiSearchByKey(String key) {
        // Whitespace-only text reaches here, because the caller only filters empty text, and
        // clears the shown tips instead of sending a query.
        if (!isEmptyOrNullString(key)) {
            // Tips are limited to Config.getCurrentCity() through setCityLimit(true), and results
            // come back in onGetInputtips.
            InputtipsQuery inputquery = new InputtipsQuery(key, Config.getCurrentCity());
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            if (mIntipAdapter != null && mCurrentTipList != null) {
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showContent(int errcode, String errmsg) {
        dismissProgressDialog(); // 取消提示加载
        // The offline code opens a re-login dialog. Confirming posts a sticky LoginEvent(false),
        // which EventBus keeps for subscribers that register later, such as those in the
        // LoginActivity started next.
        if (errcode == Config.HTTP_OFF_LINE_CODE) {
            new ReLoginDialog(this).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(MapChargingActivity.this, LoginActivity.class));
                }
            });
        } else {
            // The toast is posted through ThreadUtil to the UI thread, because the caller's thread
            // is not known here.
            ThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(errmsg);
                }
            });
        }
    }

    @Override
    public void onVehicleLocation(LocationResponse locationResponse) {
        dismissProgressDialog();
        // With no data a toast is shown and the method stops, so the marker and camera stay
        // unchanged.
        LocationResponse.DataBean data = locationResponse.getData();
        if (data == null) {
            ToastUtils.showShort("无车辆位置信息");
            return;
        }
        double lat = Double.parseDouble(data.getLat());
        double lon = Double.parseDouble(data.getLon());
        // Coordinates rejected by AMapUtil.checkLocation leave mCarLatLng unchanged.
        if (AMapUtil.checkLocation(lat, lon) == false) {
            ToastUtils.showShort("非法坐标位置信息");
            return;
        }
        // mCarLatLng is stored before geocoding, so drawCarMarker centres on the new position
        // whichever callback branch runs.
        mCarLatLng = new LatLng(lat, lon);
        onRegeocodeQuery(lat, lon);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
