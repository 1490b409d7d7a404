/*
 * Starts the map screens with Intents as Android would and checks them against the account's car
 * in the local backend. The screens covered are car location, charging search, walk and drive to
 * the car, navigation, fences, track, my-location map, truck monitor and remote video. The @Before
 * signs in 13900000014 through MainActivityTest.signIn, resets Config's VIN and brand, and makes
 * the account's car through the vehicle list call if it has none. It then clears that car's fence
 * and destination, stores its VIN and the current city, and records the map and navigation SDKs'
 * privacy consent. Tests read the screens' private fields with ReflectionHelpers and the map
 * shadows, and compare them with car, whose fields the backend updates when a screen sends a place
 * or a fence change.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import standins.BackendStandIn;
import standins.StandIns;

/** The vehicle-on-the-map screens, each started as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * The account's vehicle object held by StandIns.backend; tests read its position, track and
     * VIN and set its fields directly, and the backend writes sent destinations and fence changes
     * into it.
     */
    private BackendStandIn.Vehicle car;

    @Before
    public void signedIn() throws Exception {
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        MainActivityTest.signIn("13900000014");
        // Config's VIN and brand are static and may have been set by screens in earlier tests;
        // clearing them makes each screen pick the default car itself.
        Config.vin = "";
        Config.brandId = 0;
        // vin stays null when the account has no car yet.
        String vin = StandIns.backend.usersByCode.get("13900000014").vins.isEmpty() ? null
                : StandIns.backend.usersByCode.get("13900000014").vins.get(0);
        if (vin == null) {
            // the vehicle list makes the account's car; the screens then pick it as the default
            okhttp3.Request list = new okhttp3.Request.Builder()
                    .url(StandIns.backend.url() + "/api/jac-car-control/vehicle/find-vehicle-list")
                    .header("timaToken", SPUtil.getString("APP_TOKEN", ""))
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}")).build();
            // The response is closed unread; only the side effect matters, which is the backend
            // creating the account's car. timaToken carries the session token that signIn stored.
            new okhttp3.OkHttpClient().newCall(list).execute().close();
            vin = StandIns.backend.usersByCode.get("13900000014").vins.get(0);
        }
        car = StandIns.backend.vehicle(vin);
        // Clearing fence and destination gives every test a car with no fence and no sent place,
        // so a later non-null value can only come from the screen under test.
        car.fence = null;
        car.destination = null;
        SPUtil.putString("APP_VIN", vin);
        // The current city bounds the charging-station search, which is why only the station in
        // this city is listed in that test.
        SPUtil.putString("APP_CURRENT_CITY", "合肥市");
        // what the splash screen does once the user has agreed to the privacy terms
        Context app = RuntimeEnvironment.getApplication();
        com.amap.api.maps.MapsInitializer.updatePrivacyShow(app, true, true);
        com.amap.api.maps.MapsInitializer.updatePrivacyAgree(app, true);
        com.amap.api.navi.NaviSetting.updatePrivacyShow(app, true, true);
        com.amap.api.navi.NaviSetting.updatePrivacyAgree(app, true);
    }

    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms sleep plus 500 ms of looper clock: about two seconds real and twenty
        // seconds scheduled, long enough for the screens' polls and delayed posts.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }



    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, the way Android starts it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        // Explicit Intent for the screen class, with no extras unless the caller adds them.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void carLocationShowsTheCarWhereTheBackendHasItAndSendsAPickedPlaceToIt() throws Exception {
        // A saved search entry, which the search box offers when focused.
        com.quarero.newRetail.model.HistoryTip station = new com.quarero.newRetail.model.HistoryTip();
        station.setName("合肥南站充电站");
        station.setDistrict("包河区");
        station.setAddress("南站路");
        station.setLatitude(31.80);
        station.setLongitude(117.29);
        SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS", Collections.singletonList(station));
        // A place 0.0005 degrees north of the car, so the reverse lookup of the car's position
        // names it.
        StandIns.amap.addPlace("金融港", "安徽省", "合肥市", "蜀山区", "习友路", car.lat + 0.0005, car.lon);
        MapCarLocationActivity screen = start(MapCarLocationActivity.class, intent(MapCarLocationActivity.class));
        settle();
        Marker carMarker = ReflectionHelpers.getField(screen, "mMarkerCar");
        assertEquals(car.lat, carMarker.getPosition().latitude, 1e-6);
        assertEquals(car.lon, carMarker.getPosition().longitude, 1e-6);
        // The marker title joins the place's district, street and name, in that order.
        assertEquals("蜀山区习友路金融港", carMarker.getTitle());

        // Focusing the search text shows the saved history, with just the one station.
        screen.findViewById(R.id.keyWord).findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        ListView tips = screen.findViewById(R.id.inputtip_list);
        assertEquals(1, tips.getAdapter().getCount());
        shadowOf(tips).performItemClick(0);
        // Picking the station opens the send panel with the station's name.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rll_location_send).getVisibility());
        assertEquals("合肥南站充电站", ((TextView) screen.findViewById(R.id.tv_location_address)).getText().toString());
        screen.findViewById(R.id.iv_location_send).performClick();
        settle();
        // The destination the backend received names the station; latitude 31.80 is sent as the
        // text "31.8", the form String.valueOf gives the double.
        assertTrue(car.destination, car.destination.contains("合肥南站充电站"));
        assertTrue(car.destination.contains("\"lat\":\"31.8\""));
        assertEquals("发送位置信息成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carLocationShowsTheCarWhenTheAddressLookupFails() throws Exception {
        String amap = System.getProperty("amap.restapi.url");
        // Port 1 on the loopback address refuses connections, so every address lookup fails. The
        // original property is put back in finally.
        System.setProperty("amap.restapi.url", "http://127.0.0.1:1"); // the map's web service is out of reach
        try {
            MapCarLocationActivity screen = start(MapCarLocationActivity.class, intent(MapCarLocationActivity.class));
            settle();
            Marker carMarker = ReflectionHelpers.getField(screen, "mMarkerCar");
            // The marker is still placed at the backend's coordinates when the address cannot be
            // looked up.
            assertEquals(car.lat, carMarker.getPosition().latitude, 1e-6);
        } finally {
            System.setProperty("amap.restapi.url", amap);
        }
    }

    @Test
    public void carLocationStillPendingAfterTheLastPollIsAnsweredAsTimedOut() throws Exception {
        // a backend at which the car's location stays pending
        StandIns.backend.route("/pending/", req -> req.json(com.google.gson.JsonParser.parseString(
                "{\"code\":0,\"returnSuccess\":true,\"status\":\"PROCESSING\",\"operationId\":\"op-1\"}")));
        // Every request now goes under /pending, where the route always answers PROCESSING with
        // the same operation id.
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url() + "/pending");
        java.util.concurrent.atomic.AtomicReference<com.quarero.newRetail.model.LocationResponse> answer =
                new java.util.concurrent.atomic.AtomicReference<>();
        // MapActivity is only the context for the presenter call; the answer is caught through the
        // callback.
        com.quarero.newRetail.presenter.MapLocationPresenter.getCarLocation(start(MapActivity.class, intent(MapActivity.class)),
                car.vin, new com.quarero.newRetail.presenter.MapLocationPresenter.CarLocationCallBack() {
                    @Override
                    protected void onResult(com.quarero.newRetail.model.LocationResponse resp) {
                        answer.set(resp);
                    }
                });
        // Up to 400 rounds of 20 ms sleep plus 500 ms of looper clock, about 200 s of scheduled
        // time. That is enough for the presenter to run out of polls and answer with its timeout
        // message.
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNotNull(answer.get());
        assertEquals("请求超时，请稍后再试", answer.get().getReturnErrMsg());
    }

    @Test
    public void chargingStationsFoundInTheCurrentCityAreSentToTheCar() throws Exception {
        // Two stations in different cities; only the one in the city stored in setup should be
        // listed.
        StandIns.amap.addPlace("滨湖充电站", "安徽省", "合肥市", "包河区", "紫云路", 31.73, 117.30);
        StandIns.amap.addPlace("芜湖北充电站", "安徽省", "芜湖市", "鸠江区", "北京路", 31.35, 118.38);
        MapChargingActivity screen = start(MapChargingActivity.class, intent(MapChargingActivity.class));
        settle();
        Marker carMarker = ReflectionHelpers.getField(screen, "mMarkerCar");
        // The charging screen also places the car's marker from the backend.
        assertEquals(car.lon, carMarker.getPosition().longitude, 1e-6);

        ((SearchView) screen.findViewById(R.id.keyWord)).setQuery("充电站", false);
        settle();
        ListView tips = screen.findViewById(R.id.inputtip_list);
        assertEquals(1, tips.getAdapter().getCount());
        shadowOf(tips).performItemClick(0);
        screen.findViewById(R.id.iv_location_send).performClick();
        settle();
        assertTrue(car.destination, car.destination.contains("滨湖充电站"));
        // Longitude 117.30 is sent as "117.3".
        assertTrue(car.destination.contains("\"lon\":\"117.3\""));
    }

    /** Feeds the phone's GPS fix through Robolectric's location service until the screen has taken it. */
    private static void phoneAt(Activity screen, double lat, double lon) throws InterruptedException {
        // The screen's myLat field stays 0 until it has taken a fix, so a non-zero value ends the
        // feeding.
        MainActivityTest.phoneAt(lat, lon, () -> (double) ReflectionHelpers.getField(screen, "myLat") != 0);
    }

    private static java.util.List<Polyline> lines(Activity screen) {
        // The AMap shadow keeps every polyline added to the screen's map.
        com.amap.api.maps.ShadowAMap map = org.robolectric.shadow.api.Shadow.extract(ReflectionHelpers.getField(screen, "aMap"));
        return map.getLines();
    }

    @Test
    public void navigateToTheCarShowsTheWalkingRouteFromThePhoneAndHandsBothEndsToTheNavigation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        // This screen takes its car through the VIN extra rather than from the stored VIN.
        Intent open = intent(Ic5MapCarLocationActivity.class).putExtra("VIN", car.vin);
        Ic5MapCarLocationActivity screen = start(Ic5MapCarLocationActivity.class, open);
        settle();
        Marker carMarker = ReflectionHelpers.getField(screen, "mMarkerCar");
        assertEquals(car.lat, carMarker.getPosition().latitude, 1e-6);
        // Phone a little north and west of the car, close enough for a walk.
        phoneAt(screen, car.lat + 0.001, car.lon - 0.004);

        // rb_run selects the walking route.
        screen.findViewById(R.id.rb_run).performClick();
        settle();
        // the route runs from the phone (in the map's coordinates, a few hundred metres off the fix) to the car
        java.util.List<Polyline> route = lines(screen);
        assertEquals(1, route.size());
        java.util.List<com.amap.api.maps.model.LatLng> points = route.get(0).getPoints();
        // The first point is the phone and the last is the car. The phone end gets 0.01 degrees of
        // tolerance, and the car end is exact.
        com.amap.api.maps.model.LatLng phone = points.get(0), to = points.get(points.size() - 1);
        assertEquals(car.lat + 0.001, phone.latitude, 0.01);
        assertEquals(car.lat, to.latitude, 1e-6);
        assertEquals(car.lon, to.longitude, 1e-6);
        String info = ((TextView) screen.findViewById(R.id.tv_distance_info)).getText().toString();
        // Captures the metres from the distance text; it must match the straight-line distance
        // between the route's two ends within 5 m.
        java.util.regex.Matcher metres = java.util.regex.Pattern.compile("距离(\\d+)米，大约需要\\d+分钟").matcher(info);
        assertTrue(info, metres.matches());
        assertEquals(com.amap.api.maps.AMapUtils.calculateLineDistance(phone, to), Integer.parseInt(metres.group(1)), 5);

        screen.findViewById(R.id.bt_navigation).performClick();
        Intent navi = shadowOf(screen).getNextStartedActivity();
        // Intents without a component are skipped until the explicit one for the navigation
        // screen; if none comes, the loop fails with a NullPointerException.
        while (navi.getComponent() == null) {
            navi = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(RideRouteCalculateActivity.class.getName(), navi.getComponent().getClassName());
        // navi_type 1 is passed for the walk. The start latitude is the route's first point, not
        // the raw fix, and the car's coordinates go as navi_cLat and navi_cLog.
        assertEquals(1, navi.getIntExtra("navi_type", 0));
        assertEquals(phone.latitude, navi.getDoubleExtra("navi_myLat", 0), 1e-6);
        assertEquals(car.lat, navi.getDoubleExtra("navi_cLat", 0), 1e-6);
        assertEquals(car.lon, navi.getDoubleExtra("navi_cLog", 0), 1e-6);
        // Toasts are reset so any toast the navigation screen raises is the latest one; null
        // afterwards means none.
        ShadowToast.reset();
        assertNotNull(start(RideRouteCalculateActivity.class, navi).findViewById(R.id.navi_view));
        shadowOf(Looper.getMainLooper()).idle();
        // with both ends known the navigation asks its engine for the walk instead of refusing
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walkNavigationStartsOnceTheEngineHasCalculatedTheWalk() throws Exception {
        com.amap.api.navi.AMapNavi engine = com.amap.api.navi.AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        // The engine is a shared instance; stopping it keeps a navigation left from another test
        // from passing the check below.
        engine.stopNavi();
        Intent walk = intent(RideRouteCalculateActivity.class).putExtra("gps", true).putExtra("navi_type", 1)
                .putExtra("navi_cLat", car.lat).putExtra("navi_cLog", car.lon);
        // without the user's own position no walk is calculated, so none starts
        start(RideRouteCalculateActivity.class, walk);
        assertFalse(com.amap.api.navi.AMapNavi.isNaviStarted());
        // The same Intent object gains navi_myLat and navi_myLng, so this second start differs
        // only by the user's own position.
        start(RideRouteCalculateActivity.class, walk.putExtra("navi_myLat", car.lat + 0.001).putExtra("navi_myLng", car.lon));
        // Runs the engine's posted calculation, after which navigation has started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.amap.api.navi.AMapNavi.isNaviStarted());
    }

    @Test
    public void driveToTheCarShowsTheRouteAndNavigatesTheEnginesRoute() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        Intent open = intent(Ic5MapCarLocationActivity.class).putExtra("VIN", car.vin);
        Ic5MapCarLocationActivity screen = start(Ic5MapCarLocationActivity.class, open);
        settle();
        // Phone 0.02 degrees north and 0.03 west of the car, a drive rather than a walk.
        phoneAt(screen, car.lat + 0.02, car.lon - 0.03);

        // rb_drive selects the driving route.
        screen.findViewById(R.id.rb_drive).performClick();
        settle();
        java.util.List<Polyline> route = lines(screen);
        assertEquals(1, route.size());
        java.util.List<com.amap.api.maps.model.LatLng> points = route.get(0).getPoints();
        assertEquals(car.lat, points.get(points.size() - 1).latitude, 1e-6);
        assertTrue(((TextView) screen.findViewById(R.id.tv_distance_info)).getText().toString().startsWith("距离"));
        // the navigation is set to the route its engine calculated between the same ends
        com.amap.api.navi.AMapNavi navi = ReflectionHelpers.getField(screen, "mAMapNavi");
        com.amap.api.navi.ShadowAMapNavi engine = org.robolectric.shadow.api.Shadow.extract(navi);
        // The selected route id is a key into the engine's paths; the path it names must end at
        // the car.
        int selected = engine.getSelectedRouteId();
        assertEquals(car.lat, navi.getNaviPaths().get(selected).getEndPoint().getLatitude(), 1e-6);

        screen.findViewById(R.id.bt_navigation).performClick();
        Intent drive = shadowOf(screen).getNextStartedActivity();
        // Skips intents without a component, as in the walking test.
        while (drive.getComponent() == null) {
            drive = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(RouteNaviActivity.class.getName(), drive.getComponent().getClassName());
        // The drive is started with the gps extra set to true.
        assertTrue(drive.getBooleanExtra("gps", false));
        assertNotNull(start(RouteNaviActivity.class, drive).findViewById(R.id.navi_view));
    }

    @Test
    public void aWalkTooLongToTheCarIsRefusedAndOffersNoNavigation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        Intent open = intent(Ic5MapCarLocationActivity.class).putExtra("VIN", car.vin);
        Ic5MapCarLocationActivity screen = start(Ic5MapCarLocationActivity.class, open);
        settle();
        // 1.2 degrees north is roughly 133 km away, too far for a walk.
        phoneAt(screen, car.lat + 1.2, car.lon);

        screen.findViewById(R.id.rb_run).performClick();
        settle();
        assertEquals("起点终点距离过长", ((TextView) screen.findViewById(R.id.tv_distance_info)).getText().toString());
        // The refused walk hides the navigation button and draws no route.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_navigation).getVisibility());
        assertTrue(lines(screen).isEmpty());
    }

    @Test
    public void ic5CarLocationListsTheSavedPlacesOnTheSearchBoxAndTakesOnePicked() throws Exception {
        com.quarero.newRetail.model.HistoryTip station = new com.quarero.newRetail.model.HistoryTip();
        station.setName("合肥南站充电站");
        station.setLatitude(31.80);
        station.setLongitude(117.29);
        SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS", Collections.singletonList(station));
        // No settle before focusing, so the saved history has to be listed without any network
        // answer.
        Ic5MapCarLocationActivity screen = start(Ic5MapCarLocationActivity.class,
                intent(Ic5MapCarLocationActivity.class).putExtra("VIN", car.vin));

        screen.findViewById(R.id.keyWord).findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        ListView tips = screen.findViewById(R.id.inputtip_list);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(1, tips.getAdapter().getCount());
        shadowOf(tips).performItemClick(0);
        // Picking an entry writes its name into the search box.
        assertEquals("合肥南站充电站", ((SearchView) screen.findViewById(R.id.keyWord)).getQuery().toString());
    }

    @Test
    public void fenceIsShownSwitchedOffAndDeleted() throws Exception {
        JsonObject fence = new JsonObject();
        fence.addProperty("lat", String.valueOf(car.lat));
        fence.addProperty("lon", String.valueOf(car.lon));
        // Radius is sent as the text "3" and shown as a 3000 m circle, so the screen multiplies
        // the value by 1000.
        fence.addProperty("radius", "3");
        fence.addProperty("enabled", 1);
        car.fence = fence;
        Intent open = intent(MapElectronicFenceActivity.class).putExtra("customerType", "2").putExtra("vin", car.vin);
        MapElectronicFenceActivity screen = start(MapElectronicFenceActivity.class, open);
        settle();
        Circle circle = ReflectionHelpers.getField(screen, "mCircleCar");
        assertEquals(3000, circle.getRadius(), 0.1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_delete).getVisibility());

        // Builds the car marker's info window; the test keeps this view and clicks its control
        // directly.
        View info = screen.getInfoWindow(ReflectionHelpers.getField(screen, "mMarkerCar"));
        TextView control = info.findViewById(R.id.tv_info_control);
        assertEquals("点击关闭", control.getText().toString());
        control.performClick();
        settle();
        // Switching off reaches the backend as enabled "0", and the control's text flips to the
        // switch-on label.
        assertEquals("0", car.fence.get("enabled").getAsString());
        assertEquals("点击开启", control.getText().toString());

        screen.findViewById(R.id.btn_delete).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Deleting asks first; confirming removes the fence at the backend and shows the no-data
        // panel with its set-up link.
        ask.findViewById(R.id.btn_positive).performClick();
        settle();
        assertNull(car.fence);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rll_no_data).getVisibility());
        assertEquals("去设置", ((TextView) screen.findViewById(R.id.tv_e_new)).getText().toString());
    }

    @Test
    public void fenceScreenOnACarWithoutFenceOffersToSetOneUpAndShowsTheOneCreated() throws Exception {
        Intent open = intent(MapElectronicFenceActivity.class).putExtra("customerType", "2").putExtra("vin", car.vin);
        MapElectronicFenceActivity fences = start(MapElectronicFenceActivity.class, open);
        settle();
        assertEquals(View.VISIBLE, fences.findViewById(R.id.rll_no_data).getVisibility());
        assertEquals("去设置", ((TextView) fences.findViewById(R.id.tv_e_new)).getText().toString());
        // The set-up link starts MapEFenceSettingActivity for a result; the same Intent then
        // starts that screen.
        fences.findViewById(R.id.rll_e_new).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult setUp = shadowOf(fences).getNextStartedActivityForResult();
        MapEFenceSettingActivity screen = start(MapEFenceSettingActivity.class, setUp.intent);
        settle();
        screen.findViewById(R.id.tv_ok).performClick();
        settle();
        // Confirming with no radius only shows a toast and sends nothing.
        assertEquals("请设置围栏半径", ShadowToast.getTextOfLatestToast());
        assertNull(car.fence);

        ((EditText) screen.findViewById(R.id.et_setting)).setText("2");
        screen.findViewById(R.id.tv_ok).performClick();
        settle();
        // Radius "2" reaches the backend as entered, and the setting screen finishes.
        assertEquals("2", car.fence.get("radius").getAsString());
        assertTrue(screen.isFinishing());
        // Handing the result back to the fence screen redraws its circle at 2000 m.
        shadowOf(fences).receiveResult(setUp.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(2000, ((Circle) ReflectionHelpers.getField(fences, "mCircleCar")).getRadius(), 0.1);
    }

    @Test
    public void fenceSettingLeftWhileTheCarIsBeingLocatedDropsTheLateResult() throws Exception {
        Intent open = intent(MapEFenceSettingActivity.class).putExtra("customerType", "2").putExtra("vin", car.vin);
        ActivityController<MapEFenceSettingActivity> screen = Robolectric.buildActivity(MapEFenceSettingActivity.class, open).setup();
        // the car is asked for its location as the map loads; the screen closes before the answer
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void trackSwitchedOnShowsTheDaysTrackAndAPickedSpanIsAsked() throws Exception {
        MapCarTrackActivity screen = start(MapCarTrackActivity.class, intent(MapCarTrackActivity.class));
        settle();
        Switch record = screen.findViewById(R.id.sw_track);
        // The track switch starts off, with the no-track message shown.
        assertTrue(!record.isChecked());
        assertEquals("该时间段内无行驶轨迹", ((TextView) screen.findViewById(R.id.tv_track_info)).getText().toString());

        record.performClick();
        settle();
        assertTrue(record.isChecked());
        Polyline line = ReflectionHelpers.getField(screen, "mTrackLine");
        // Switching on draws one line with a point for each entry of the car's track.
        assertEquals(car.track.size(), line.getPoints().size());

        screen.findViewById(R.id.tv_track_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(DateSelectActivity.class.getName(), pick.getComponent().getClassName());
        // 86,400,000 ms is 24 hours, so the picker opens on yesterday's date.
        Date day = new Date(System.currentTimeMillis() - 86_400_000L);
        DateSelectActivity select = start(DateSelectActivity.class, intent(DateSelectActivity.class).putExtra("Date", day));
        ((EditText) select.findViewById(R.id.et_start_time)).setText("08:00");
        ((EditText) select.findViewById(R.id.et_end_time)).setText("09:00");
        // The picker's Calendar fields are set directly to match the typed times; calendarAt keeps
        // the current date, seconds and milliseconds.
        ReflectionHelpers.setField(select, "startDate", calendarAt(8));
        ReflectionHelpers.setField(select, "endDate", calendarAt(9));
        select.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The picker's result goes back to the track screen as Android would deliver it. The date
        // label then shows its showDate extra, and the info mentions the start time.
        shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), result);
        settle();
        assertEquals(result.getStringExtra("showDate"), ((TextView) screen.findViewById(R.id.tv_track_date)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_track_info)).getText().toString().contains("08:00"));
    }

    /**
     * Today's date at the given hour with minutes set to 0; seconds and milliseconds are left as
     * they are now.
     */
    private static java.util.Calendar calendarAt(int hour) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, 0);
        return c;
    }

    @Test
    public void myLocationMapOpensWithTheLocationLayerOn() {
        MapActivity screen = start(MapActivity.class, intent(MapActivity.class));
        com.amap.api.maps.AMap map = ReflectionHelpers.getField(screen, "aMap");
        // The map's location layer is already on once setup returns.
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void myLocationMapWaitsForTheNextFixWhenAFixFails() {
        MapActivity screen = start(MapActivity.class, intent(MapActivity.class));
        // the map hands on no location when a fix fails
        screen.onMyLocationChange(null);
        // A null location leaves mLatLng unset rather than replacing it.
        assertNull(ReflectionHelpers.getField(screen, "mLatLng"));
    }

    @Test
    public void truckMonitorShowsEachAskedTruckWithItsCondition() throws Exception {
        // The monitor takes the truck type, customer type and an array of VINs, here just the
        // account's car.
        Intent open = intent(LightTruckActivity.class).putExtra("truckTypeId", "7").putExtra("customerType", "2")
                .putExtra("vins", new String[]{car.vin});
        LightTruckActivity screen = start(LightTruckActivity.class, open);
        settle();
        java.util.List<Marker> trucks = ReflectionHelpers.getField(screen, "markers");
        // The last marker is the asked truck, placed at the car's position.
        assertEquals(car.lat, trucks.get(trucks.size() - 1).getPosition().latitude, 1e-6);
        View info = screen.getInfoWindow(trucks.get(trucks.size() - 1));
        assertEquals("VIN:" + car.vin, ((TextView) info.findViewById(R.id.tv_car_vin)).getText().toString());
        // The driven distance is 1000 plus 3 per track point, so a 10-point track shows 1030Km.
        assertEquals((1000 + car.track.size() * 3) + "Km", ((TextView) info.findViewById(R.id.tv_driven_distance)).getText().toString());
    }

    @Test
    public void remoteVideoRefreshesTheDefaultCarAndTheTboxWakeUpReachesTheCar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SPUtil.putString("APP_VIN", "");
        Config.vin = "";
        // With both stored VINs cleared, opening the remote video must fetch and store the default
        // car again.
        main.gotoDDP();
        settle();
        assertEquals(car.vin, SPUtil.getString("APP_VIN", ""));

        Runnable wake = StandIns.backend.onAwaken;
        java.util.concurrent.atomic.AtomicInteger woken = new java.util.concurrent.atomic.AtomicInteger();
        // The backend's wake-up hook is swapped for a counter and restored in finally, so other
        // tests keep their hook.
        StandIns.backend.onAwaken = woken::incrementAndGet;
        try {
            com.quarero.newRetail.presenter.MainPresenter presenter = ReflectionHelpers.getField(main, "mPresenter");
            // Calls the presenter directly with the car's VIN, a time text, the account's mobile
            // and a wake reason; the backend must be woken exactly once.
            presenter.remoteAwakeTbox(car.vin, "1440000000000", "13900000014", "wake");
            settle();
        } finally {
            StandIns.backend.onAwaken = wake;
        }
        assertEquals(1, woken.get());
    }

    @Test
    public void truckTabOnHomeShownThroughTheBridgeShowsTheCarWithItsCondition() throws Exception {
        String series = car.seriesName;
        car.seriesName = "瑞风S3"; // a brand-1 car: the tab's service grid for other brands is mended elsewhere
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            // the page calls js2android.showFragmentPage(true): the WebView finds the bridge's method by its name
            Object bridge = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) main.findViewById(R.id.fl_browser)).getChildAt(0))
                    .getJavascriptInterface("js2android");
            java.lang.reflect.Method call = bridge.getClass().getMethod("showFragmentPage", boolean.class);
            // Only methods carrying @JavascriptInterface are callable from the page, so the
            // annotation is checked before invoking it.
            assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
            call.invoke(bridge, true);
            settle();
            com.quarero.newRetail.fragment.LightTruckFragment tab = null;
            // Keeps the last LightTruckFragment among the fragments; if none is shown, tab stays
            // null and reading its marker fails.
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.quarero.newRetail.fragment.LightTruckFragment) {
                    tab = (com.quarero.newRetail.fragment.LightTruckFragment) f;
                }
            }
            Marker truck = ReflectionHelpers.getField(tab, "mMarkerCar");
            assertEquals(car.lat, truck.getPosition().latitude, 1e-6);
            View info = tab.getInfoWindow(truck);
            // The truck tab computes the driven distance the same way as the truck monitor screen.
            assertEquals((1000 + car.track.size() * 3) + "Km", ((TextView) info.findViewById(R.id.tv_driven_distance)).getText().toString());
        } finally {
            car.seriesName = series;
        }
    }
}
