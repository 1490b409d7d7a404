/*
 * Starts the AppLib singleton under Robolectric. One test checks that its start sequence creates
 * every service. The other checks that the storage paths it derives lie under the JVM's temporary
 * directory. Both tests work on the same singleton, and StandIns.start and DashProcess.restart run
 * once before either.
 */
package com.bririrex.app.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppLibTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    @Test
    public void startsEveryService() {
        AppLib lib = AppLib.getInstance();
        // The context and GlobalConfig are set first, ahead of the init steps that follow.
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.preUiInit();
        // resMgr already exists after preUiInit alone, before firstInit has run.
        assertNotNull(lib.resMgr);
        lib.firstInit();
        lib.initDelay();
        // Runs whatever the init steps posted to the main looper, so work queued there is done
        // before the checks.
        ShadowLooper.idleMainLooper();
        // Nineteen services are checked; a null one fails with no message naming which.
        for (Object service : new Object[]{lib.phoneMgr, lib.configMgr, lib.resMgr, lib.devMgr, lib.localResMgr,
                lib.liveMgr, lib.userMgr, lib.fbserver, lib.vodService, lib.statisticMgr, lib.fcMgr, lib.alarmMgr,
                lib.videoMgr, lib.sportsTrackMgr, lib.trackMgr, lib.flowControlMgr, lib.updateMgr, lib.gpsMgr,
                lib.cloudMgr}) {
            assertNotNull(service);
        }
        assertNotNull(lib.configMgr.config);
        assertNotNull(lib.phoneMgr.netMgr.wifiHandler);
        // isInit reports true once the whole sequence above has run.
        assertTrue(lib.isInit());
    }

    @Test
    public void keepsTheAppsFilesInItsOwnFolder() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        // Only initDelay runs here, after the context and GlobalConfig are set.
        lib.initDelay();
        // no SD card under Robolectric: the app's own files folder, in Robolectric's temporary
        // folders that each run gets new (the first test of the JVM to start AppLib chose it)
        String own = new java.io.File(System.getProperty("java.io.tmpdir"), "robolectric-").getAbsolutePath();
        // A device with an address and a bssid gives getTrunkPath something to build a per-device
        // path from.
        Device camera = new Device("127.0.0.2");
        camera.bssid = "02:00:00:12:34:56";
        for (String path : new String[]{StorageMgr.TRUNK_PATH_ROOT, StorageMgr.CACHE_PATH_ROOT, StorageMgr.CACHE_PATH_TEMP,
                StorageMgr.getTrunkPath(camera, 1), StorageMgr.getMaxAvailableRootPath()}) {
            // The path is the failure message, so a path outside the folder shows as it stands.
            assertTrue(path, path.startsWith(own));
        }
    }
}
