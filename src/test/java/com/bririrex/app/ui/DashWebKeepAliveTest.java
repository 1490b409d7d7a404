/*
 * Tests the dash-cam screens and the camera keep-alive under Robolectric. A class-wide setup
 * starts StandIns and restarts DashProcess once, and each test first re-initialises VApplication
 * and AppLib. One test opens WebActivity with and then without an active network, and checks
 * either the loaded URL or the screen finishing with a toast. The other connects a Device to
 * StandIns.camera, posts a record-status change to the camera's mailbox, and expects
 * ShakeHandsService's keep-alive to clear the device's recording flag. The within helper polls a
 * condition while pumping the main looper, so work posted there can run between checks.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.cam.jac_sh_xny_app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standins.CameraStandIn;
import standins.StandIns;

/** The dash-cam's web page screen and the camera keep-alive, on the module's start. */
@RunWith(RobolectricTestRunner.class)
public class DashWebKeepAliveTest {
    /**
     * Shared by both tests; its state map supplies the MAC address that the device gets as its
     * bssid.
     */
    private static final CameraStandIn camera = StandIns.camera;

    /**
     * Runs once per class, not per test, so both tests share the services StandIns starts and the
     * single DashProcess restart.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    @Before
    public void startModule() {
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        // AppLib takes its context from VApplication only after initApplication has run on the
        // Robolectric application, and firstInit is called only after that assignment.
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /**
     * Checks done every 50 ms and idles the main looper before each deadline check, for up to ms
     * milliseconds. It returns true as soon as done holds, and at once if done already holds on
     * entry. It returns false once the clock passes the deadline; for example, within(5000, …)
     * makes about 100 rounds before giving up.
     */
    private static boolean within(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }

    /**
     * setup() takes the activity through create, start and resume, so the page load asserted by
     * the caller has already been requested when this returns.
     */
    private static WebActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", url).putExtra("title", "H5");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsWithTheInternetAndTheScreenClosesWithout() throws Exception {
        String url = System.getProperty("jac.h5.url") + "/pages/help";
        WebActivity screen = openPage(url);
        // The page's WebView is the first child of parentLayout, and its Robolectric shadow
        // records the last URL passed to it.
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.parentLayout)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        ConnectivityManager conn = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // Clearing the active network means the second screen sees no connection, while the first
        // screen, opened with a network, stays open.
        shadowOf(conn).setActiveNetworkInfo(null);
        WebActivity offline = openPage(url);
        // The offline screen must finish on its own within 5 s and leave the connection-failure
        // string as the latest toast.
        assertTrue(within(5000, offline::isFinishing));
        assertEquals(offline.getString(R.string.comm_msg_net_connected_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeepAliveFetchesTheCameraMailbox() throws Exception {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        // The bssid is set from the camera's reported macaddr before connecting, and connectToDev
        // must return 0.
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        AppLib.getInstance().devMgr.setCurConnectDev(dev);
        // The device starts out marked as recording, and the camera's mailbox then holds a
        // RecordStatusChanged event with record_status off; the test passes once the keep-alive
        // has fetched that event and applied it.
        dev.recordInfo.started();
        JsonObject off = new JsonObject();
        off.addProperty("record_status", "off");
        camera.mail("RecordStatusChanged", off);

        // Creating the service starts the keep-alive; isALive is a static flag that reads true
        // while the service lives.
        ServiceController<ShakeHandsService> service = Robolectric.buildService(ShakeHandsService.class).create();
        try {
            assertTrue(within(10_000, () -> !dev.recordInfo.isStarted));
            assertTrue(ShakeHandsService.isALive);
        } finally {
            service.destroy();
        }
        assertFalse(ShakeHandsService.isALive);
    }
}
