package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.alarmmgr.model.JACAlarm;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.DeviceEventActivity;
import com.bririrex.app.ui.activity.JACAlarmDetailActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.activity.SplashActivity;
import com.bririrex.app.ui.activity.UpdateActivity;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.service.RebootService;
import com.bririrex.app.ui.widget.MyViewPager;
import com.cam.jac_sh_xny_app.R;
import com.google.gson.JsonObject;
import com.quarero.app.common.route.impl.beltetix.BelteTixService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standins.ShadowPlayerSurfaceView;
import standins.StandIns;

/**
 * The dash-cam module's entry from the host app (the collision alarm too), its home tab, the restart
 * service, the update's card-format warning and the device events, started
 * as Android starts them, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DashEntryTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void startModule() throws Exception {
        // a new start of the module, as in a new process: on this test's application (which the
        // module starts its screens from) and with services that hold its system services
        DashProcess.restart();
        // The flags are set back to a first start's values before initApplication runs.
        VApplication app = VApplication.getApplication();
        app.isInited = false;
        app.isNeedInitSplash = true;
        app.initApplication(RuntimeEnvironment.getApplication());
        // appContext is set to the module's context before firstInit.
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
        // These permissions are granted ahead of time on the test application, so every screen
        // finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Holds the one screen a test leaves open. A test that moves on to another screen closes the
     * earlier one itself before reassigning this field.
     */
    private ActivityController<?> screen;

    /** The screens register with the module's services, which outlive a test: closed as Android closes them. */
    @After
    public void closeScreen() {
        if (screen != null) {
            // Destroys the screen in the order Android uses. When a test set no screen, the field
            // is still null for this fresh test instance and nothing runs.
            screen.pause().stop().destroy();
        }
    }

    private static void settle(long millis) {
        // The loop runs millis/50 steps, rounded up: settle(50) is one step and settle(120) is
        // three (t = 0, 50, 100). Each step costs 20 ms of real time but moves the main looper
        // forward 50 ms, so looper time runs ahead of the clock.
        for (long t = 0; t < millis; t += 50) {
            try {
                // The real sleep lets the module's background threads make progress before their
                // results are posted to the paused main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of cutting the wait short without notice.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static BelteTixService dashCam() {
        // Obtains the module's service through its route path, as the host app does, and casts it
        // to the service type.
        return (BelteTixService) ARouter.getInstance().build("/dd_pai/service/BelteTixService")
                .navigation(RuntimeEnvironment.getApplication());
    }

    /** The splash screen of the intent, run until it starts the next screen */
    private static Intent afterSplash(Intent splashIntent) {
        // The intent must target SplashActivity.
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        SplashActivity splash = controller.get();
        Intent next = null;
        // Allows up to 200 rounds of settle(50), about 10 s of looper time, and stops at the first
        // screen the splash starts.
        for (int i = 0; i < 200 && next == null; i++) {
            settle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // After starting the next screen, the splash finishes itself.
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        // the splash's own thread goes on to the module's delayed start, which must end before the
        // next test starts the module anew
        for (int i = 0; i < 200 && !AppLib.getInstance().isInit(); i++) {
            settle(50);
        }
        return next;
    }

    @Test
    public void theHostOpensTheModuleThroughItsRouteAndTheSplashLeadsHome() {
        Application app = RuntimeEnvironment.getApplication();
        BelteTixService dashCam = dashCam();
        dashCam.setCarNumber("皖A12345");
        // The splash is started on the application rather than on an activity, so its intent is
        // read from the application's shadow.
        dashCam.gotoBelteTixMainActivity(app);

        Intent home = afterSplash(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Running through the splash clears this flag.
        assertFalse(VApplication.getApplication().isNeedInitSplash);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        screen = controller;
        MainActivity main = controller.get();
        TextView connect = main.findViewById(R.id.tv_jac_device_connect);
        // With no camera connected, the home tab offers to connect one, and a click leads to the
        // camera guide with guide_isunbind set to true.
        assertEquals(main.getString(R.string.update_lable_status_connect_camera), connect.getText().toString());

        connect.performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("guide_isunbind", false));
    }

    /** The push handed to the module while it is up opens the alarm's detail, which shows the event's place. */
    private ActivityController<JACAlarmDetailActivity> alarmDetailOpenedBy(JsonObject push) {
        Application app = RuntimeEnvironment.getApplication();
        // While the flag is false, a push opens the alarm detail directly. The collision test
        // below sets it to true to make the push go through the splash first.
        VApplication.getApplication().isNeedInitSplash = false; // the module is up
        dashCam().displayCollisionMessageDetail(app, push.toString());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(JACAlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<JACAlarmDetailActivity> controller = Robolectric.buildActivity(JACAlarmDetailActivity.class, detail).setup();
        screen = controller;
        JACAlarmDetailActivity screenOfAlarm = controller.get();
        assertEquals(screenOfAlarm.getString(R.string.jac_alarm_location, 31.82, 117.23),
                ((TextView) screenOfAlarm.findViewById(R.id.jac_alarm_location)).getText().toString());
        return controller;
    }

    @Test
    @Config(shadows = ShadowPlayerSurfaceView.class)
    public void aCollisionAlarmPushOpensItsDetailDirectlyOrAfterTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Event type 7 is the one these tests treat as a collision; the events page test uses 22
        // for a snapshot.
        JsonObject push = StandIns.vendor.event(StandIns.camera.state.get("uuid").getAsString(), 7);
        String video = push.getAsJsonObject("detail").get("videourl").getAsString();

        ActivityController<JACAlarmDetailActivity> controller = alarmDetailOpenedBy(push);
        JACAlarmDetailActivity screenOfAlarm = controller.get();
        screenOfAlarm.findViewById(R.id.jac_alarm_play_btn).performClick();
        Intent play = shadowOf(screenOfAlarm).getNextStartedActivity();
        assertEquals(NetworkPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra(NetworkPlayerActivity.EXTRA_VIDEO_URL));
        // the event's video plays in the network player, through the caching proxy
        controller.pause().stop().destroy();
        ActivityController<NetworkPlayerActivity> playerScreen = Robolectric.buildActivity(NetworkPlayerActivity.class, play).setup();
        screen = playerScreen;
        // lib[0] is assigned inside the loop condition on each round, so after the loop it holds
        // the last player read.
        AbsMediaPlayerLib[] lib = {null};
        // Waits up to 200 rounds for the player to exist and report PLAYER_PLAYING.
        for (int i = 0; i < 200 && !((lib[0] = playerScreen.get().getMediaCtrl().mpLib) != null
                && lib[0].getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING); i++) settle(50);
        String played = playerScreen.get().getPlayIngVideoPath();
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/" + java.util.regex.Pattern.quote(video)));
        assertEquals(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING, lib[0].getStatus());

        // a push that starts the module: the splash first, then the alarm
        VApplication.getApplication().isNeedInitSplash = true;
        dashCam().displayCollisionMessageDetail(app, push.toString());
        Intent splash = shadowOf(app).getNextStartedActivity();
        // A push that has to go through the splash carries FROM_PUSH_MSG.
        assertTrue(splash.getBooleanExtra(SplashActivity.FROM_PUSH_MSG, false));
        Intent afterSplash = afterSplash(splash);
        assertEquals(JACAlarmDetailActivity.class.getName(), afterSplash.getComponent().getClassName());
        // After the splash, the detail intent carries the alarm built from the push, with the
        // push's id and video URL.
        JACAlarm alarm = (JACAlarm) afterSplash.getSerializableExtra("jac_alarm_detail");
        assertEquals(push.get("id").getAsLong(), alarm.getId());
        assertEquals(video, alarm.getVideourl());
    }

    @Test
    public void aCollisionAlarmPushWithoutItsDetailStillOpensTheDetail() {
        // a push that names no picture or video (no "detail" object); the server's event is left as it is
        JsonObject push = StandIns.vendor.event(StandIns.camera.state.get("uuid").getAsString(), 7).deepCopy();
        push.remove("detail");

        JACAlarmDetailActivity screenOfAlarm = alarmDetailOpenedBy(push).get();
        // nothing to play
        assertEquals(View.GONE, screenOfAlarm.findViewById(R.id.jac_alarm_play_btn).getVisibility());
    }

    /** The stand-in camera, added and connected as the search adds it, with the phone on its Wi-Fi */
    private static Device connectedCamera() {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = StandIns.camera.state.get("macaddr").getAsString();
        dev.ssid = StandIns.camera.state.get("nickname").getAsString();
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        // the phone is on the camera's Wi-Fi
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Scan results, connection info and connectivity all report the camera's network, so any
        // of these checks in the module sees the phone on the camera's Wi-Fi.
        ScanResult scan = new ScanResult();
        scan.SSID = dev.ssid;
        scan.BSSID = dev.bssid;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(dev.ssid);
        shadowOf(joined).setBSSID(dev.bssid);
        shadowOf(wifi).setConnectionInfo(joined);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        return dev;
    }

    @Test
    public void theHomeTabOpensTheLiveViewOfItsConnectedCamera() {
        Device dev = connectedCamera();
        // MainActivity is started with no intent, as a launcher start. With the camera connected,
        // it shows the enter-device label and the device's name.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller;
        MainActivity main = controller.get();
        TextView connect = main.findViewById(R.id.tv_jac_device_connect);
        assertEquals(main.getString(R.string.jac_into_device), connect.getText().toString());
        assertEquals(dev.deviceName, ((TextView) main.findViewById(R.id.tv_jac_device_name)).getText().toString());

        connect.performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        // The live view receives the connected camera's uuid and BSSID as extras.
        assertEquals(dev.devUuid, live.getStringExtra("extra_uuid"));
        assertEquals(dev.bssid, live.getStringExtra("extra_bssid"));
    }

    @Test
    public void theRestartServiceOpensTheSplashAsANewTaskWithItsExtrasAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, which starts the splash. Idling the looper for 10
        // ms lets any posted work run before the intent is read.
        RebootService service = Robolectric.buildService(RebootService.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The flags are compared exactly, so the intent may carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, splash.getFlags());
        assertTrue(shadowOf(service).isStoppedBySelf());

        Map<String, Object> params = new HashMap<>();
        params.put("from_push_msg", true);
        params.put("extra_count", 3);
        params.put("extra_name", "cam");
        // The params hold a Boolean, an Integer, a String and a null value; the null-valued key
        // must not appear as an extra.
        params.put("extra_none", null);
        RebootService.reboot(app, params);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("from_push_msg", false));
        assertEquals(3, again.getIntExtra("extra_count", 0));
        assertEquals("cam", again.getStringExtra("extra_name"));
        assertFalse(again.hasExtra("extra_none"));
    }

    @Test
    public void anUpdateThatFormatsTheCardIsOnlyStartedOnceTheWarningIsAccepted() {
        Device dev = connectedCamera();
        UpdateMgr updateMgr = AppLib.getInstance().updateMgr;
        StandIns.vendor.release(dev.model, "v9.0.0.0", "firmware package".getBytes(StandardCharsets.UTF_8));
        // Waits for any version check begun by the connection, from before this release existed,
        // to end, so the next check sees v9.0.0.0.
        for (int i = 0; i < 200 && updateMgr.isCheckVersion; i++) {
            settle(50); // the check that the connection started, from before this release
        }
        updateMgr.doUdpateVersionCheck(false);
        // Waits until both need-update checks agree that the device needs the new firmware.
        for (int i = 0; i < 200 && !(updateMgr.isDevNedUpdate(dev) && updateMgr.isDeviceNeedUpdate(dev)); i++) {
            settle(50);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller;
        MainActivity main = controller.get();
        UpdateCheckHandler check = new UpdateCheckHandler(main, null);
        // Confirming this dialog must lead to the card-format warning, with warn type 1, rather
        // than straight to the update.
        check.showConfirmUpdateDlg(-1, dev);
        check.updateInfo.findViewById(R.id.confirm_btn).performClick();

        Intent warn = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateWarnActivity.class.getName(), warn.getComponent().getClassName());
        assertEquals(1, warn.getIntExtra("action_warn_type", 0));
        UpdateWarnActivity warning = Robolectric.buildActivity(UpdateWarnActivity.class, warn).setup().get();
        assertEquals(warning.getString(R.string.update_warn_format_sdcard),
                ((TextView) warning.findViewById(R.id.update_warn_text)).getText().toString());
        // Until the warning is accepted, nothing further is started from the home screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        warning.findViewById(R.id.update_warn_confirm_btn).performClick();
        assertTrue(warning.isFinishing());
        // Accepting the warning finishes it, and the update then starts from the home screen in
        // mode 1 for this device, with the dialog closed.
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(1, update.getIntExtra("extra_update_mode", 0));
        assertEquals(dev.devUuid, update.getStringExtra("extra_uuid"));
        assertFalse(check.updateInfo.isShowing());
        // The handler is not part of screen, so the test ends it itself.
        check.onDestroy();
    }

    @Test
    public void theDeviceEventsPageInTheCameraSnapshotsAndEmergencyPicturesFromTheCloud() {
        Device dev = connectedCamera();
        // Seeds one collision (7) and one snapshot (22) for the connected camera.
        JsonObject collision = StandIns.vendor.event(dev.devUuid, 7), snapshot = StandIns.vendor.event(dev.devUuid, 22);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEventActivity.class)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid).putExtra("is_from_cloud_album", true);
        ActivityController<DeviceEventActivity> controller = Robolectric.buildActivity(DeviceEventActivity.class, intent).setup();
        screen = controller;
        DeviceEventActivity events = controller.get();
        MyViewPager pages = events.findViewById(R.id.event_view_pager);
        // Two pages are expected, and their grids fill asynchronously; the loop waits until each
        // lists at least one picture.
        assertEquals(2, pages.getAdapter().getCount());
        AdapterView<?> first = grid(pages.getChildAt(0)), second = grid(pages.getChildAt(1));
        for (int i = 0; i < 200 && (files(first).isEmpty() || files(second).isEmpty()); i++) {
            settle(50);
        }
        String snapshotPicture = snapshot.getAsJsonObject("detail").get("hdurl").getAsString();
        String collisionPicture = collision.getAsJsonObject("detail").get("hdurl").getAsString();
        // the pages in either order; the camera's collisions are all on the emergency page
        List<String> snapshots = files(first).contains(snapshotPicture) ? files(first) : files(second);
        List<String> urgent = files(first).contains(snapshotPicture) ? files(second) : files(first);
        // The snapshot page must show exactly this one picture. The emergency page is checked only
        // with contains, since collisions seeded by earlier tests are also listed there.
        assertEquals(Collections.singletonList(snapshotPicture), snapshots);
        assertTrue(urgent.contains(collisionPicture));
        assertFalse(urgent.contains(snapshotPicture));
    }

    /** The pictures a grid shows (its day headers left out) */
    private static List<String> files(AdapterView<?> grid) {
        List<String> urls = new ArrayList<>();
        // A grid with no adapter gives an empty list, and any item that is not a VBaseFile, such
        // as a day header, is skipped.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof VBaseFile) {
                urls.add(((VBaseFile) grid.getAdapter().getItem(i)).remoteUrl);
            }
        }
        return urls;
    }

    /**
     * Searches depth-first in child order and returns the first AdapterView found, or null when
     * the tree has none.
     */
    private static AdapterView<?> grid(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
