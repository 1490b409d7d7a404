package com.bririrex.app.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLibTest {

    @Test
    public void startsEveryService() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.preUiInit();
        assertNotNull(lib.resMgr);
        lib.firstInit();
        lib.initDelay();
        ShadowLooper.idleMainLooper();
        for (Object service : new Object[]{lib.phoneMgr, lib.configMgr, lib.resMgr, lib.devMgr, lib.localResMgr,
                lib.liveMgr, lib.userMgr, lib.fbserver, lib.vodService, lib.statisticMgr, lib.fcMgr, lib.alarmMgr,
                lib.videoMgr, lib.sportsTrackMgr, lib.trackMgr, lib.flowControlMgr, lib.updateMgr, lib.gpsMgr,
                lib.cloudMgr}) {
            assertNotNull(service);
        }
        assertNotNull(lib.configMgr.config);
        assertNotNull(lib.phoneMgr.netMgr.wifiHandler);
        assertTrue(lib.isInit());
    }
}
