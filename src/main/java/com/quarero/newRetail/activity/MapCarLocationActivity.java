/*
 * Shows the car's position on an AMap map and lets the user search for a place and send it to the
 * car as a destination. On start it restores search history and the last stored car coordinates,
 * then asks the presenter for the vehicle list once the map has loaded. Tapping the guide row
 * fetches the car location; onVehicleLocation checks it, stores it in mCarLatLng and starts a
 * reverse-geocode, whose callback redraws the car marker titled with the address. Typing runs
 * async input-tip queries whose results fill the tip list; choosing a tip marks it, shows the send
 * panel and appends it to persisted history.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
 * 车辆定位页面
 */
public class MapCarLocationActivity extends BaseRxActivity<MapLocationPresenter>
        implements AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener, Inputtips.InputtipsListener, AdapterView.OnItemClickListener,
        MapLocationView{

    // view
    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.keyWord)
    SearchView mSearchView;
    @BindView(R.id.rly_location_search)
    RelativeLayout rlyLocationSearch;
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

    /** 地图控制器 */
    private AMap aMap;
    /** 搜索地址标记 */
    private Marker mPoiMarker;
    /** 车辆位置标记 */
    private Marker mMarkerCar;
    /**
     * Fixed starting coordinate; init replaces it with stored coordinates and onVehicleLocation
     * with fetched ones, and drawCarMarker always places the car marker here.
     */
    private LatLng mCarLatLng = new LatLng(31.169647,121.407332);
    /**
     * Tip chosen last in the list; showSendLayout, addTipMarker and the send click read it, and it
     * stays null until the first choice.
     */
    private Tip mTip;
    private InputTipsAdapter mIntipAdapter;
    /** 当前搜索项 */
    private List<Tip> mCurrentTipList = new ArrayList<>(16);
    /** 历史搜索项 */
    private List<HistoryTip> mHistoryList = new ArrayList<>(16);
    /** 历史搜索项-解决数据类型转换问题 */
    private List<Tip> mHistoryTipList = new ArrayList<>(8);
    /**
     * Set false just before setQuery, so the one onQueryTextChange that setQuery fires is
     * swallowed instead of starting a new search; that callback resets it to true.
     */
    private boolean autoCheckInput = true;
    //车辆位置的地址描述
    private String defultAddress = "未知地址";

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the view R.id.tbar as the title bar and dark status-bar text.
        mImmersionBar.titleBar(R.id.tbar)
                .statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("汽车定位");
        // MapView needs onCreate before getMap is used; the lifecycle overrides below forward
        // onResume, onPause, onSaveInstanceState and onDestroy in the same way.
        mapView.onCreate(savedInstanceState);
        if (aMap == null){
            aMap = mapView.getMap();
        }
        hideSoftInput();
        initSearchView();
        init();
        hideSoftInput();
        // Dismissed by showContent or onVehicleLocation, the presenter's callbacks.
        showProgressDialog();
    }

    @Override
    protected MapLocationPresenter bindPresenter() {
        return new MapLocationPresenter(this,this);
    }

    private void initSearchView(){
        // 获取历史搜索
        mHistoryList = SPUtil.getList("MAP_SEARCH_HISTORY_ADDRESS");
        if(mHistoryList!=null && mHistoryList.size()>0){
            for (HistoryTip historyTip:mHistoryList){
                Tip tip = new Tip();
                tip.setName(historyTip.getName());
                tip.setAdcode(historyTip.getAdcode());
                tip.setDistrict(historyTip.getDistrict());
                tip.setAddress(historyTip.getAddress());
                tip.setPostion(new LatLonPoint(historyTip.getLatitude(),historyTip.getLongitude()));
                mHistoryTipList.add(tip);
            }
        }

        mInputListView.setOnItemClickListener(this);

        // 点击输入框显示历史记录
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    setTipsAdapter(mHistoryTipList);
                }
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView; searching happens on each text
                // change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (autoCheckInput){
                    // Empty text starts no query; whitespace-only text passes this check and
                    // reaches getPoiSearchByKey's else branch, which clears the current tips.
                    if (!TextUtils.isEmpty(newText)){
                        getPoiSearchByKey(newText);
                    }
                }else {
                    autoCheckInput = true;
                }
                return true;
            }
        });

        // Keeps the search box expanded with its text field open rather than collapsed to an icon.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSubmitButtonEnabled(false);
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
        // Both are read as strings with an empty default; only latitude is checked, and a
        // non-numeric stored value makes parseDouble throw NumberFormatException.
        String carLat = SPUtil.getString("MAP_ADDRESS_LATITUDE", "");
        String carLon = SPUtil.getString("MAP_ADDRESS_LONGITUDE", "");
        if(!TextUtils.isEmpty(carLat)){
            mCarLatLng = new LatLng(Double.parseDouble(carLat), Double.parseDouble(carLon));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        }
        // Zoom 13 applies whether or not the camera was moved to stored coordinates; without them
        // it zooms around the map's default centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13.0f));

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomPosition(1);

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded() init.");
                // Requested only after the map has loaded, so the presenter's response can draw on
                // a ready map.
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
        // Only logs the device position; the car marker is placed from mCarLatLng, not from this
        // callback.
        Timber.w("phone location latitude:" + location.getLatitude() + " longtitude:" + location.getLongitude());
        location.getLatitude();
    }

    /**
     * 响应逆地理编码
     */
    private void onRegeocodeQuery(double lat,double lon){
        LatLonPoint latLonPoint = new LatLonPoint(lat,lon);
        // A new GeocodeSearch per call; the result arrives asynchronously in the listener below.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                // Only result code 1000 with a non-null address counts as success; otherwise
                // defultAddress keeps its previous value.
                if (i == 1000 && result != null && result.getRegeocodeAddress() != null){
                    defultAddress = result.getRegeocodeAddress().getFormatAddress(); // 逆转地址
                    if(!TextUtils.isEmpty(defultAddress)){
                        String address = result.getRegeocodeAddress().getFormatAddress();
                        result.getRegeocodeAddress().getProvince();
                        String city = result.getRegeocodeAddress().getCity();
                        // 去掉城市及之前的部分
                        int star = address.indexOf(city) + city.length();
                        // With a 10-character address in which a 3-character city starts at index
                        // 3, star is 6 and the title keeps characters 6 to 9.
                        defultAddress = address.substring(star);
                    }
                }
                // Runs on success and failure alike, so the car marker is always redrawn at
                // mCarLatLng, with the previous address title if geocoding failed.
                drawCarMarker();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Searches within a radius of 200 (metres in AMap's RegeocodeQuery) around the car point.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,200,"autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.w("onMarkerClick: " + marker.getId());

        // Marker ids are compared because a click may hand over a different Marker object for the
        // car marker.
        if (mMarkerCar != null && mMarkerCar.getId().equals(marker.getId())) {
            if (mMarkerCar.isInfoWindowShown()) {
                mMarkerCar.hideInfoWindow();
            } else {
                mMarkerCar.showInfoWindow();
            }
            return true;
        }

        // Returning true for every marker consumes the click, so AMap's default click handling
        // never runs; only the car marker toggles its info window, which shows defultAddress.
        return true;
    }

    private void drawCarMarker(){
        // Destroying the old marker first keeps at most one car marker on the map.
        if(mMarkerCar!= null){
            mMarkerCar.destroy();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        // Centres, then zooms to 17 as two separate camera moves.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
        mMarkerCar = aMap.addMarker(new MarkerOptions().position(mCarLatLng)
                                                  .title(defultAddress)
                                                  .anchor(0.5f, 0.5f)
                                                  .icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_car_bg)));
    }

    /** to show tip list */
    private void setTipsAdapter(List<Tip> tipList){
        if (tipList != null && tipList.size()>0){
            // A new adapter is built on each call; a null or empty list leaves the list view and
            // its current adapter untouched.
            mIntipAdapter = new InputTipsAdapter(getApplicationContext(),tipList);
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
            mInputListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On any other code the previous results stay visible.
        if (rCode == 1000){
            mCurrentTipList.clear();
            mCurrentTipList.addAll(tipList);
            setTipsAdapter(mCurrentTipList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCurrentTipList != null){
            // Reads from whichever list the adapter holds, history or live results, so either kind
            // of entry can be chosen.
            mTip = (Tip) parent.getItemAtPosition(position);
            autoCheckInput = false;
            mSearchView.setQuery(mTip.getName(),false);
            mInputListView.setVisibility(View.GONE);
            addTipMarker();
            showSendLayout();
            // A tip without a point gets no marker and is not saved to history, though its name
            // and address still appear in the send panel.
            if (mTip.getPoint() == null)return;

            HistoryTip historyTip = new HistoryTip();
            historyTip.setName(mTip.getName());
            historyTip.setAdcode(mTip.getAdcode());
            historyTip.setDistrict(mTip.getDistrict());
            historyTip.setAddress(mTip.getAddress());
            historyTip.setLatitude(mTip.getPoint().getLatitude());
            historyTip.setLongitude(mTip.getPoint().getLongitude());
            // Each choice is appended, so choosing the same place twice stores it twice; the whole
            // list is written back to SPUtil after each addition.
            mHistoryList.add(historyTip);
            mHistoryTipList.add(mTip);
            SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS",mHistoryList);
        }
    }

    private void hideSoftInput(){
        // Removing focus from the search box also hides the tip list, so both are dismissed
        // together.
        mSearchView.clearFocus();
        mInputListView.setVisibility(View.GONE);
    }

    /** to display the send address info. */
    private void showSendLayout(){
        if (mTip == null)return;
        tvLocationAddress.setText(mTip.getName());
        // District and address are joined with no separator.
        tvLocationAddressDistrict.setText(String.format("%s%s",mTip.getDistrict(),mTip.getAddress()));
        rllLocationSend.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    /** 输入地址定位点 */
    private void addTipMarker(){
        if (mTip == null)return;
        // 设置定位点
        mInputListView.setVisibility(View.GONE);
        if (mPoiMarker != null){
            // Only the latest chosen place keeps a marker.
            mPoiMarker.destroy();
        }
        LatLonPoint latLonPoint = mTip.getPoint();
        if (latLonPoint != null){
            LatLng markerPosition = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
            mPoiMarker = aMap.addMarker(new MarkerOptions().position(markerPosition)
                                                     .snippet(mTip.getAddress())
                                                     .title(mTip.getName())
                                                     .anchor(0.5f, 0.5f)
                                                     .icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_address)));
            // Centres and zooms in one move, unlike drawCarMarker.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition,17.0f));
        }

    }

    private boolean isEmptyOrNullString(String param){
        // True for null, empty or whitespace-only text, e.g. "  " trims to length 0.
        return param == null || param.trim().length() == 0;
    }

    private void getPoiSearchByKey(String newText) {
        if (!isEmptyOrNullString(newText)) {
            InputtipsQuery inputSearch = new InputtipsQuery(newText, Config.getCurrentCity());
            //搜索结果以城市为边界 是或否
            inputSearch.setCityLimit(true);
            Inputtips inputTips = new Inputtips(getApplicationContext(),inputSearch);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            if (mIntipAdapter != null && mCurrentTipList != null){
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.rl_back, R.id.lly_location_trajectory,R.id.lly_location_guide,R.id.iv_location_send})
    public void onViewClick(View view){
        int viewId = view.getId();
        if (viewId == R.id.lly_location_trajectory) {
            // Forwards the launching intent's customerType extra when present, otherwise starts
            // the track screen without it.
            String customerType = getIntent().getStringExtra("customerType");
            if(customerType!=null){
                MapCarTrackActivity.actionStart(this,customerType);
            }else {
                MapCarTrackActivity.actionStart(this);
            }
        } else if (viewId == R.id.lly_location_guide) {
            // When the VIN check fails nothing is requested and no progress dialog is shown.
            if(!Config.checkingVin(this)){
                return;
            }
            showProgressDialog();
            mPresenter.getCarLocation(this,Config.getVin());
        } else if (viewId == R.id.iv_location_send) {
            // The send icon only shows after a tip is chosen, which sets mTip; a tip without a
            // point sends nothing.
            if (mTip == null || mTip.getPoint() == null)return;
            // Coordinates are turned into strings by concatenation, so Java's default double
            // formatting is sent.
            String destinationLatitudeStr = mTip.getPoint().getLatitude()+"";
            String destinationLongitudeStr = mTip.getPoint().getLongitude()+"";
            String address = mTip.getName();
            // Coordinates are read before the VIN check, but nothing is sent if it fails.
            if(!Config.checkingVin(this)){
                return;
            }
            showProgressDialog();
            mPresenter.sendDestination(Config.getVin(), "0", destinationLatitudeStr, destinationLongitudeStr, address);
        } else if (viewId == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void showContent(int errcode, String errmsg) {
        dismissProgressDialog();
        // An offline code opens the relogin dialog instead of a toast; its positive button posts a
        // sticky LoginEvent(false) and opens LoginActivity.
        if (errcode == Config.HTTP_OFF_LINE_CODE) {
            new ReLoginDialog(this).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(MapCarLocationActivity.this, LoginActivity.class));
                }
            });
            return;
        }
        // Posts the toast through ThreadUtil so it runs on the UI thread even if this callback
        // does not.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(errmsg);
            }
        });
    }

    @Override
    public void onVehicleLocation(LocationResponse response) {
        dismissProgressDialog();
        LocationResponse.DataBean data = response.getData();
        // Both coordinates must be present; otherwise a toast reports no vehicle location and the
        // map is unchanged.
        if(data!=null && !TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLon())){
            double carLat = Double.parseDouble(data.getLat());
            double carLon = Double.parseDouble(data.getLon());
            // Coordinates rejected by AMapUtil.checkLocation leave mCarLatLng and the marker
            // unchanged.
            if(!AMapUtil.checkLocation(carLat,carLon)){
                ToastUtils.showShort("非法坐标位置信息");
                return;
            }
            // Stored before geocoding starts because drawCarMarker, called from the geocode
            // callback, reads mCarLatLng.
            mCarLatLng = new LatLng(carLat, carLon);
            onRegeocodeQuery(carLat,carLon);
        }else {
            ToastUtils.showShort("无车辆位置信息");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
