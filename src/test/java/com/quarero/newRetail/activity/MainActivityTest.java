/*
 * Drives MainActivity, the home screen, through the Android2Js bridge calls its H5 pages make and
 * through broadcasts, against the HTTP backend that StandIns runs locally. The @Before points
 * ConstantHttp at that backend and sets its latest app version to 3.3.4. signIn logs in over HTTP
 * and stores the session in SPUtil; signIn, settle, settleUntil and phoneAt are static so
 * MapJobsTest reuses them. Network answers arrive on other threads, so the helpers alternate real
 * sleeps, which let those threads answer, with advancing the main looper's clock, which runs what
 * they post back.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.google.gson.JsonObject;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.constant.H5Config;
import com.quarero.newRetail.jsinteraction.Android2Js;
import com.quarero.newRetail.network.download.DownloadService;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standins.BackendStandIn;
import standins.StandIns;

/** The home screen against the backend stand-in, driven as its H5 pages drive it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void backend() {
        // StandIns is started before each test, and every request the app builds is pointed at its
        // URL.
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        // Baseline latest version; the update tests raise it to 3.5.0 or 3.6.0 so that an update
        // is offered.
        StandIns.backend.latestAppVersion = "3.3.4";
    }

    /** Signs in at the backend and keeps the session as the login screen does. */
    public static String signIn(String mobile) throws Exception {
        // Logs in with the mobile number as user code and the fixed password pass1234.
        JsonObject body = new JsonObject();
        body.addProperty("userCode", mobile);
        body.addProperty("password", "pass1234");
        Request request = new Request.Builder()
                .url(StandIns.backend.url() + "/api/jac-admin/admin/userBaseInformation/userLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // If the login is refused, data is missing and the lines below throw, failing the
            // calling test.
            JsonObject data = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            // Copies token, number and id into the same SPUtil keys the app reads; APP_TSP_ID
            // holds the id as an int and APP_USER_ID holds it as text.
            SPUtil.putObject("APP_LOGIN", true);
            SPUtil.putString("APP_MOBILE", mobile);
            SPUtil.putString("APP_TOKEN", data.get("token").getAsString());
            SPUtil.putString("APP_NO", data.get("no").getAsString());
            SPUtil.putString("APP_USER_ID", data.get("id").getAsString());
            SPUtil.putObject("APP_TSP_ID", data.get("id").getAsInt());
            // Returns the account number; try-with-resources closes the response after the body is
            // read.
            return data.get("no").getAsString();
        }
    }

    private static MainActivity home() {
        // setup() runs create, start and resume, so home has issued its startup requests when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity main) {
        // The WebView is the first child of the fl_browser container.
        return (WebView) ((ViewGroup) main.findViewById(R.id.fl_browser)).getChildAt(0);
    }

    /** Lets the main thread and the network calls run until the screen settles. */
    static void settle() throws InterruptedException {
        // 20 rounds of 50 ms real sleep plus 100 ms of looper clock: about one second of real time
        // and two seconds of scheduled work.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void homeLoadsItsTabAndTheBridgeSwitchesTabForThePage() throws Exception {
        MainActivity main = home();
        // On startup the WebView loads the discover page of VERSION2XNYPRO.
        assertEquals(H5Config.VERSION2XNYPRO.getDiscover(), shadowOf(webView(main)).getLastLoadedUrl());

        // Tab 5 on the bridge selects the My tab: the WebView then loads the My page and rb_my is
        // checked.
        Android2Js.getInstance().changeTagBar(5);
        settle();
        assertEquals(H5Config.VERSION2XNYPRO.getMy(), shadowOf(webView(main)).getLastLoadedUrl());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_my)).isChecked());
    }

    @Test
    public void bridgeGivesNoSessionToAPageOfAnotherSite() throws Exception {
        // Signs in so a session exists; the bridge must still withhold it from a page of another
        // site.
        signIn("13800000092");
        WebView web = webView(home());
        // onPageStarted tells the bridge which page is current; for a foreign host getUserInfo
        // answers null.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/a.html", null);
        assertNull(Android2Js.getInstance().getUserInfo());
        // Once the app's own My page starts, the user info includes the signed-in account's token.
        shadowOf(web).getWebViewClient().onPageStarted(web, H5Config.VERSION2XNYPRO.getMy(), null);
        assertTrue(Android2Js.getInstance().getUserInfo().contains(StandIns.backend.usersByCode.get("13800000092").token));
    }

    @Test
    public void launchAdvertFromTheBackendShowsOverHomeAndCountsDown() throws Exception {
        java.util.concurrent.atomic.AtomicReference<String> asked = new java.util.concurrent.atomic.AtomicReference<>();
        // Replaces the advert route so the test sees the status field the app asks with, and
        // answers with an image on the local backend.
        StandIns.backend.route("/api/jac-admin/admin/advertisingManagement/searchAdvertisingManagementOne", req -> {
            asked.set(req.field("status"));
            req.json(com.google.gson.JsonParser.parseString("{\"code\":0,\"data\":{\"url\":\"" + StandIns.backend.url() + "/ads/1.png\"}}"));
        });
        home();
        settle();
        // The app asked for adverts with status "1".
        assertEquals("1", asked.get());
        android.app.Dialog advert = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.quarero.newRetail.dialog.AdvertisingDialog).findFirst().get();
        assertTrue(advert.isShowing());

        // Four seconds of looper clock is enough for the countdown, after which the advert is no
        // longer showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(advert.isShowing());
    }

    @Test
    public void vehicleSyncFromThePageStoresTheDefaultVehicle() throws Exception {
        signIn("13800000001");
        home();
        // Clears the stored VIN so the only way it can hold the car's VIN afterwards is the sync.
        SPUtil.putString("APP_VIN", "");
        Android2Js.getInstance().syncVehicleList();
        settle();
        // The default vehicle is expected to be the first VIN the backend lists for the account.
        String vin = StandIns.backend.usersByCode.get("13800000001").vins.get(0);
        assertEquals(vin, SPUtil.getString("APP_VIN", ""));
    }

    /** Runs the main thread's clock while the network calls and other threads answer, until done. */
    static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms sleep plus 50 ms of looper clock, about 4 s real and 10 s
        // scheduled. It returns silently on timeout, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void dashCamFromThePageOpensWithTheCarsPlateAndItsWakeUpsGoToTheBackend() throws Exception {
        signIn("13800000030");
        DashProcess.restart(); // the module as a new process has it
        Application app = RuntimeEnvironment.getApplication();
        // Storage, phone state and location permissions are granted before home starts, so the
        // dash-cam module is not left waiting on permission requests.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        home();
        settle();
        Android2Js.getInstance().gotoDDP();
        Intent[] next = new Intent[1];
        // Started activities queue up in order; this drains them until one targets the module's
        // SplashActivity, keeping it in next[0] for the next steps.
        settleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && new android.content.ComponentName(app, com.bririrex.app.ui.activity.SplashActivity.class).equals(next[0].getComponent()));
        assertNotNull(next[0]); // the module's splash
        // The splash is started with the very Intent the bridge sent, and must go on to start the
        // module's own MainActivity.
        ActivityController<?> splash = Robolectric.buildActivity(com.bririrex.app.ui.activity.SplashActivity.class, next[0]).setup();
        settleUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(com.bririrex.app.ui.activity.MainActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<?> dashHome = Robolectric.buildActivity(com.bririrex.app.ui.activity.MainActivity.class, next[0]).setup();
        // The module's home shows its device-connect view.
        assertTrue(dashHome.get().findViewById(com.cam.jac_sh_xny_app.R.id.tv_jac_device_connect).isShown());
        String vin = StandIns.backend.usersByCode.get("13800000030").vins.get(0);
        // The module received the plate number of the account's first car from the backend.
        assertEquals(StandIns.backend.vehicles.get(vin).plateLicenseNo, VodService.carNumber);
        // The module's screens are destroyed because they register with its services, and those
        // services outlive the test.
        dashHome.pause().stop().destroy(); // the module's screens register with its services, which outlive the test
        splash.pause().stop().destroy();

        // a remote preview waits for the wake-up and asks the host for it, as the module's VodService does
        java.util.List<Boolean> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Each wake-up answer the module reports to the host is appended in order.
        RemotePlayCall.getInstance().setDidSendRemoteAwakeRequestCallBack(heard::add);
        // First wake-up with the car known to the backend: the answer must be true.
        RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack.callback();
        settleUntil(() -> heard.size() == 1);
        // Removing the VIN makes the second wake-up answer false; the finally puts the car back,
        // so later tests still find it.
        BackendStandIn.Vehicle car = StandIns.backend.vehicles.remove(vin); // the backend no longer knows the car
        try {
            RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack.callback();
            settleUntil(() -> heard.size() == 2);
        } finally {
            StandIns.backend.vehicles.put(vin, car);
        }
        // Exactly two answers in order: true while the backend knew the car, false after it was
        // removed.
        assertEquals(java.util.Arrays.asList(true, false), heard);
    }

    @Test
    public void versionCheckFromThePageOffersTheUpdateAndDownloadsIt() throws Exception {
        // A newer version than the 3.3.4 baseline, so the check has an update to offer.
        StandIns.backend.latestAppVersion = "3.5.0";
        MainActivity main = home();
        Android2Js.getInstance().checkVersion();
        settle();
        // The offer is the dialog fragment tagged BaseDialog; its message shows the version
        // prefixed with v.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BaseDialog");
        assertEquals("v3.5.0", ((TextView) dialog.getView().findViewById(R.id.tv_upgrade_message)).getText().toString());
        // Accepting the offer should start DownloadService.
        dialog.getView().findViewById(R.id.tv_upgrade_positive).performClick();
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are read in order; those started before DownloadService are skipped. If
        // none matches, service ends up null and the assert fails.
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService(); // past home's location service
        }
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void anUpdatePutOffIsNotOfferedAgainByTheAutomaticCheck() throws Exception {
        // An update is offered by the automatic check that runs when home starts, with no bridge
        // call needed.
        StandIns.backend.latestAppVersion = "3.6.0";
        MainActivity main = home();
        settle();
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BaseDialog");
        // The negative button puts the update off.
        offer.getView().findViewById(R.id.tv_upgrade_negative).performClick();
        settle();

        MainActivity next = home();
        settle();
        // A new home with the same latest version must not show the offer again.
        assertEquals(null, next.getSupportFragmentManager().findFragmentByTag("BaseDialog"));
    }

    @Test
    public void voiceNotesAreUploadedAndTheirAddressesHandedToThePage() throws Exception {
        MainActivity main = home();
        java.util.List<String> handed = new java.util.ArrayList<>();
        // Two recordings in a row. Each must hand the page a javascript:getVoiceUrl('...') call
        // with a URL on the local backend.
        for (int i = 0; i < 2; i++) {
            Android2Js.getInstance().startRecordAudio();
            Android2Js.getInstance().stopRecordAudio();
            settle();
            String js = shadowOf(webView(main)).getLastEvaluatedJavascript();
            assertTrue(js, js.startsWith("javascript:getVoiceUrl('" + StandIns.backend.url() + "/"));
            handed.add(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')));
        }
        // Two different addresses, so the second upload did not overwrite the first.
        assertEquals(2, new java.util.HashSet<>(handed).size());
        try (Response note = new OkHttpClient().newCall(new Request.Builder().url(handed.get(1)).build()).execute()) {
            // The uploaded note can be fetched back, and it starts with the RIFF header of a WAV
            // file.
            assertEquals("RIFF", new String(note.body().bytes(), 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void keyServerRefusalBeforeSignInOffersReLoginThatOpensTheLoginScreen() throws Exception {
        MainActivity main = home();
        settle();
        // No sign-in happened, so the key server refuses; the last showing AlertDialog is the
        // re-login offer, and reduce keeps the last match.
        android.app.AlertDialog relogin = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog && d.isShowing()).reduce((a, b) -> b).get();
        relogin.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the login screen is started and home finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The phone's GPS gives a fix each second (with its satellites, as a device's does) until home has one. */
    @Test
    public void homeTakesThePhonesLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        home();
        settle();
        // The fix is fed until home stores a latitude; the check below allows 0.01 degrees of
        // difference.
        phoneAt(31.8206, 117.2272, () -> !SPUtil.getString("MAP_ADDRESS_LATITUDE", "").isEmpty());
        // the SDK hands on the fix in China's map coordinates (GCJ-02), a few hundred metres off
        assertEquals(31.8206, Double.parseDouble(SPUtil.getString("MAP_ADDRESS_LATITUDE", "0")), 0.01);
        assertEquals(117.2272, Double.parseDouble(SPUtil.getString("MAP_ADDRESS_LONGITUDE", "0")), 0.01);
    }

    /** Feeds the phone's GPS fix (with its satellites) through Robolectric's location service each second until taken. */
    static void phoneAt(double lat, double lon, java.util.function.BooleanSupplier taken) throws InterruptedException {
        // Robolectric's LocationManager delivers the fix to listeners already registered through
        // simulateLocation.
        android.location.LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Accuracy 10 m, altitude 30 m and 8 satellites in the extras make the fix look like a
        // device's GPS fix.
        fix.setAccuracy(10);
        fix.setAltitude(30);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        // Up to 30 rounds: each round stamps the fix with the current wall and elapsed time,
        // delivers it, sleeps 250 ms and advances the looper one second. It returns without
        // asserting if the fix is never taken.
        for (int i = 0; i < 30 && !taken.getAsBoolean(); i++) {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void carTabForABrandOtherThanOneAndThreeOffersEachFeature() throws Exception {
        // Brand 2 with empty other fields: a brand other than 1 and 3.
        com.quarero.newRetail.constant.Config.setVehicleBrand(2, "", "", "", "");
        MainActivity main = home();
        // Shows the car tab directly, as the bridge call would.
        main.showFragmentPage(true);
        settle();
        androidx.recyclerview.widget.RecyclerView grid = main.findViewById(R.id.rlv_support);
        // The grid offers five features for this brand.
        assertEquals(5, grid.getAdapter().getItemCount());
        // Builds a view holder of type 0 and binds position 2 into it, then checks its label and
        // that a click opens WebBrowserActivity.
        androidx.recyclerview.widget.RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 2);
        assertEquals("车辆体检", ((TextView) cell.itemView).getText().toString());
        cell.itemView.performClick();
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushWithTheLogoutTextLogsTheUserOut() throws Exception {
        signIn("13800000002");
        home();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands a receiver the sender's context, a device the registering activity:
        // give the sender the activity's theme, so the receiver's dialog builds as on a device
        app.getBaseContext().setTheme(R.style.AppTheme);
        // The package is set so the broadcast reaches the app's own receiver; the message extra
        // carries the text that means the account logged in elsewhere.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在其他地方登录！"));
        settle();
        // The default true makes a missing key fail the check; only an explicit false passes.
        assertFalse((boolean) SPUtil.getObject("APP_LOGIN", true));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
