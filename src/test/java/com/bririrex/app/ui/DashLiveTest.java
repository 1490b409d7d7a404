package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.cam.jac_sh_xny_app.R;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standins.CameraStandIn;
import standins.ShadowPlayerSurfaceView;
import standins.ShadowRgb565Bitmap;
import standins.StandIns;

/** The dash-cam's live view and remote preview (issue 18, V8, V9, V13) started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayerSurfaceView.class, ShadowRgb565Bitmap.class})
public class DashLiveTest {
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void startModule() {
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    private ActivityController<?> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static boolean idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** The phone on the camera's Wi-Fi, and the module connected to the camera stand-in. */
    private static Device connectedCamera() {
        String ssid = camera.state.get("nickname").getAsString();
        String bssid = camera.state.get("macaddr").getAsString();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf(joined).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(joined);
        ConnectivityManager conn = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(conn).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        shadowOf(conn).setActiveNetworkInfo(onWifi);
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = bssid;
        dev.ssid = ssid;
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        return dev;
    }

    private LivePlayerActivity liveViewOf(Device dev) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        screen = controller;
        return controller.get();
    }

    @Test
    public void theLiveViewPlaysTheCamerasStream() {
        LivePlayerActivity live = liveViewOf(connectedCamera());
        assertFalse(live.isFinishing());
        View wait = live.findViewById(R.id.video_loading);
        // the wait view (shown from the start) goes once the first picture of the camera's
        // stream is decoded; without a decoded picture it stays
        assertTrue(idleUntil(() -> wait.getVisibility() == View.GONE));
        assertFalse(live.isFinishing());
    }
}
