/*
 * Drives the pairing screens under Robolectric, with the Wi-Fi scan and connection faked through
 * shadows and the camera served by StandIns. The StandIns start once for the class, and each test
 * gets a fresh module start. One test walks the guide to the search screen and taps the camera's
 * row, then checks that the device manager holds the camera with its version. The other test taps
 * a wait dialog's cancel twice. idleUntil advances background work and the main looper between
 * checks.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.cam.jac_sh_xny_app.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import standins.StandIns;

/** The dash-cam's pairing screens started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
public class DashPairingScreensTest {

    /**
     * Runs once for the whole class, so both tests share the same camera state; a property set by
     * one test is still set in the next.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * The order matters: appContext is set to the Robolectric application before firstInit runs,
     * and the message handler is set up only after the module is initialised.
     */
    @Before
    public void startModule() throws Exception {
        // a new start of the module, as in a new process: its services hold the system services
        // (the Wi-Fi manager among them) of the application they were started with
        DashProcess.restart();
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = RuntimeEnvironment.getApplication();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /**
     * Sleeps 20 ms so background threads can progress, then runs the due main-looper tasks so
     * their posted results reach the screens. Stops early once done holds and never fails by
     * itself, so callers assert afterwards; with 20_000 that is at most about a thousand rounds.
     */
    private static void idleUntil(long ms, java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theGuideLeadsToTheSearchWhichAddsTheCamera() {
        // The start button must both start the search and finish the guide; the started intent is
        // reused below to build the search, so the guide's extras reach it.
        CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class,
                new Intent().putExtra(CameraGuideActivity.GUIDE_ISUNBIND, true)).setup().get();
        guide.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeviceSearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        StandIns.camera.state.addProperty("default_user", ""); // a new camera, bound to no phone yet
        // the phone's radio: the camera's network is in the scan and the phone is on it
        String ssid = StandIns.camera.state.get("nickname").getAsString();
        String bssid = StandIns.camera.state.get("macaddr").getAsString();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Scan result and connection info carry the same SSID and BSSID from the camera's state,
        // so the search both finds the camera's network and sees the phone already joined to it.
        ScanResult scan = new ScanResult();
        scan.SSID = ssid;
        scan.BSSID = bssid;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf(joined).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(joined);

        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class, next).setup().get();
        ListView list = search.findViewById(R.id.device_search_list);
        // The list fills from background work; the wait ends as soon as one row appears, then
        // exactly one row, the camera's SSID, must be there.
        idleUntil(20_000, () -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        assertEquals(ssid, list.getItemAtPosition(0));

        // The row view comes from the adapter so the item listener gets a real view. Adding can
        // take long, hence the 40 s wait on the screen finishing; success is the toast plus the
        // device found by BSSID in the device list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idleUntil(40_000, search::isFinishing);
        assertTrue(search.isFinishing());
        assertEquals(search.getString(R.string.device_add_success), ShadowToast.getTextOfLatestToast());
        Device dev = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
        assertNotNull(dev);
        assertTrue(AppLib.getInstance().devMgr.getDevs().contains(dev));
        assertEquals(StandIns.camera.state.get("version").getAsString(), dev.version);
    }

    /** The wait for the camera's network, its cancel tapped twice quickly: cancelled once, and it stays cancelled for the search that asks. */
    @Test
    public void theConnectWaitTappedTwiceIsCancelledOnce() {
        CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class).setup().get();
        // The dialog is built straight on the guide rather than through the connect flow; the
        // counter sits in an array so the lambda can change it.
        WaittingCancelDlg wait = new WaittingCancelDlg(guide, guide.getString(R.string.device_con_network_init));
        int[] cancels = {0};
        wait.setCancelCallBack(obj -> ++cancels[0]);
        wait.show();
        wait.findViewById(R.id.cancel_btn).performClick();
        wait.findViewById(R.id.cancel_btn).performClick();
        // Both clicks are handled before the looper is drained, so the count of one shows the
        // second tap was ignored, not merely delayed.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancels[0]);
        assertTrue(wait.isCancel());
    }
}
