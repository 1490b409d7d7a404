/*
 * Exercises VodService under Robolectric after firstInit. One test checks that the remote-status
 * poll picks up two cameras in turn; the other checks the answer to a call from a camera that is
 * not in the cloud list. camera builds a minimal Device whose uuid also serves as its VodDevice's
 * deviceCId. Both tests undo in finally blocks what they started, because the service belongs to
 * the shared AppLib instance that the next test uses.
 */
package com.bririrex.app.sdk.bz.vod.service;

import static com.bririrex.app.sdk.bz.devmgr.service.DeviceServiceTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VodServiceTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    /**
     * One string is used as devUuid, as the VodDevice's id and as deviceCId, so the two cameras
     * differ only by that string.
     */
    private static Device camera(String uuid) {
        Device dev = new Device();
        dev.devUuid = uuid;
        dev.vodRelativeDev = new VodDevice(uuid);
        dev.vodRelativeDev.deviceCId = uuid;
        return dev;
    }

    /** A share starting after another camera's share ended is polled, as the one before it was. */
    @Test
    public void remoteStatusPollTakesTheCameraThatStartsSharing() throws Exception {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.firstInit();
        VodService vod = lib.vodService;
        // A copy-on-write list, so a handler call on another thread can add entries while within
        // reads the list from the test thread.
        List<Object> polled = new CopyOnWriteArrayList<>();
        // Records every data object delivered under id 1114120; the assertions look for the
        // cameras' VodDevice objects among them.
        vod.register(1114120, (id, data) -> {
            polled.add(data);
            return false;
        });
        Device first = camera("vod-first"), second = camera("vod-second");
        try {
            vod.startQueryRemoteDevStatus(first, VodService.VIEWING_MODE_SHARING);
            assertTrue(within(3000, () -> polled.contains(first.vodRelativeDev)));
            // Stop is called with the second camera's VodDevice before that camera starts sharing;
            // the start that follows must still be polled.
            vod.stopQueryRemoteDevStatus(second.vodRelativeDev);

            vod.startQueryRemoteDevStatus(second, VodService.VIEWING_MODE_SHARING);
            assertTrue(within(3000, () -> polled.contains(second.vodRelativeDev)));
        } finally {
            // Runs even when an assertion fails, so the poll started here is told to stop before
            // the next test.
            vod.stopQueryRemoteDevStatus(null);
        }
    }

    /** An answer to a call from a camera that is not in the cloud device list fails, and does not throw. */
    @Test
    public void callAnswerForACameraNotInTheCloudListFails() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.firstInit();
        VodService vod = lib.vodService;
        // Started with a fixed user and token; the test requires isCloudOnline to be true at once,
        // with no wait.
        vod.startCloudService("vod-user", "vod-token");
        try {
            assertTrue(vod.isCloudOnline());
            CallRequestMsg call = new CallRequestMsg();
            call.cid = "vod-not-listed";
            // -1 is the failure result for a cid that is not in the cloud list; reaching the
            // assertion also shows the call returned instead of throwing.
            assertEquals(-1, vod.responeCallRequest(call, true));
        } finally {
            vod.stopCloudService();
        }
    }
}
