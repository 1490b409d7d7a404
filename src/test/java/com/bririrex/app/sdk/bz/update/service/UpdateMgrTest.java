/*
 * Runs the update manager under Robolectric against the vendor and camera that StandIns provides.
 * The first test clears the AppLib singleton by reflection and builds a new module. It publishes
 * an app release and a firmware release, runs the module's delayed start and connects the camera.
 * It then polls until each package is on disk with exactly the released bytes. The second test
 * stores a part update that has no local part file and expects a connected camera not to be
 * offered it. AppLib is destroyed after every test, so each test starts from a new module.
 */
package com.bririrex.app.sdk.bz.update.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standins.CameraStandIn;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UpdateMgrTest {
    /**
     * The camera shared by every test in the class; its state JSON supplies the model that
     * firmware is released for and the MAC address the device connects with.
     */
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    @After
    public void stopModule() {
        // the next test starts from a new module as a new process does, not from this one's update lists
        AppLib.getInstance().destroy();
    }

    @Test
    public void updateCheckFindsAndDownloadsTheAppAndFirmwarePackages() throws Exception {
        // a new start of the module, as in a new process: a check that an earlier test's connection
        // started would wait for ever on a main-looper task that its test dropped
        java.lang.reflect.Field instance = AppLib.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppLib lib = AppLib.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        lib.appContext = context;
        GlobalConfig.init(context);
        // as SplashActivity: the installed version, then the services
        lib.appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // the releases come first: the start's check (initDelay) reads the vendor's current release per model
        String appModel = GlobalConfig.appMode.getUpdateModel(), camModel = camera.state.get("model").getAsString();
        // Each package's content includes System.nanoTime(), so a file left by an earlier run
        // cannot match and downloaded passes only after a fresh download in this run.
        Map<String, byte[]> packages = new HashMap<>();
        packages.put(appModel, ("app package " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        packages.put(camModel, ("firmware package " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        StandIns.vendor.release(appModel, "9.0.0", packages.get(appModel));
        StandIns.vendor.release(camModel, "v9.0.0.0", packages.get(camModel));
        lib.initDelay();
        camera.state.addProperty("default_user", ""); // bound to no phone yet (earlier tests' phones logged in)
        // The device is addressed by the host in the dashcam.camera.host system property and
        // identified by the camera's macaddr; connectToDevWhenAdd must return 0 for the test to go
        // on.
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        assertEquals(0, lib.devMgr.connectToDevWhenAdd(dev));
        assertTrue(GlobalConfig.isSupportUpdate());

        UpdateMgr updateMgr = lib.updateMgr;
        // First wait, up to 20 s: each poll drains the main looper so tasks posted by the check
        // and download run. It ends when no check or download is in progress and the app package
        // is on disk, so the second check below starts on an idle manager.
        assertTrue(within(20_000, () -> {
            ShadowLooper.idleMainLooper();
            // the check that the connection starts, and the app download of the start's check: a download
            // asked for while another runs is dropped (isDownloading)
            return !updateMgr.isCheckVersion && !updateMgr.isDownloading
                    && downloaded(updateMgr.updateDao.queryByModel(appModel), packages.get(appModel));
        }));
        // A second check, issued only once the first round is finished, so the firmware download
        // it asks for is not dropped behind one still running.
        updateMgr.doUdpateVersionCheck(true);
        assertTrue(within(20_000, () -> {
            ShadowLooper.idleMainLooper();
            // Passes only when every model in packages, the app's and the camera's, has a stored
            // UpdateInfo whose file holds exactly that model's released bytes.
            return packages.keySet().stream().allMatch(model -> downloaded(updateMgr.updateDao.queryByModel(model), packages.get(model)));
        }));
    }

    /** A connected camera whose part update was never downloaded (no part file path stored) is not offered it. */
    @Test
    public void connectedCameraIsNotOfferedAPartUpdateThatWasNeverDownloaded() {
        // This test uses firstInit and no connection; the Device is built by hand and marked
        // connected, so only the stored row and the device fields decide the result.
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.firstInit();
        UpdateInfo info = new UpdateInfo();
        info.model = "part-update-camera";
        info.version = "v2.0.0.0";
        info.partVersion = "v1.0.0.0";
        info.localPartFilePath = null; // as a row stored before the part columns were added
        lib.updateMgr.updateDao.insert(info);
        Device dev = new Device();
        dev.model = info.model;
        dev.version = "v1.5.0.0";
        dev.isConnected = true;
        assertFalse(lib.updateMgr.checkDeviceNowUpdate(dev));
    }

    /**
     * True only when the row exists, has a non-empty localFilePath and the file's bytes equal
     * expected. A file that is still partly written has different bytes, and a file that does not
     * exist yet throws IOException, which is caught as false, so the polling goes on.
     */
    private static boolean downloaded(UpdateInfo info, byte[] expected) {
        try {
            return info != null && info.localFilePath != null && !info.localFilePath.isEmpty()
                    && java.util.Arrays.equals(expected, Files.readAllBytes(new File(info.localFilePath).toPath()));
        } catch (java.io.IOException notYet) {
            return false;
        }
    }

    /**
     * Polls done every 100 ms until it is true or ms milliseconds pass. done is always checked at
     * least once, and one last check may come up to 100 ms after the deadline, because the loop
     * sleeps before it checks again.
     */
    static boolean within(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }
}
