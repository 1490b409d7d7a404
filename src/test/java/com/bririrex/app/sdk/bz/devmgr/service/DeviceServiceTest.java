/*
 * Tests DeviceService's connection, messaging and background work against the camera object from
 * StandIns. devMgr() runs firstInit on the current AppLib each time it is called. login() connects
 * a new Device at the host in the dashcam.camera.host property, with the camera's MAC as BSSID.
 * within() polls a condition every 100 ms until a deadline, and quiet() waits until the camera's
 * command log stops growing. Other test classes import within.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standins.CameraStandIn;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    /**
     * Called by login and by several tests, so firstInit runs again on every call.
     */
    private static DeviceService devMgr() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.firstInit();
        return lib.devMgr;
    }

    private static Device login() {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        assertEquals(0, devMgr().connectToDev(dev, 0, false));
        return dev;
    }

    @Test
    public void logsInToTheCameraAndReadsItsInfo() {
        // Commands are counted from here, since the log also holds those sent by earlier tests.
        int from = camera.commands().size();
        Device dev = login();
        assertTrue(dev.isConnected);
        assertEquals(camera.state.get("nickname").getAsString(), dev.deviceName);
        assertEquals(camera.state.get("version").getAsString(), dev.version);
        assertEquals(camera.state.get("bs_pixel").getAsString(), dev.capacity.resolutionRatio);
        List<String> sent = camera.commands().subList(from, camera.commands().size());
        // indexOf of at least 0 shows the session request was sent at all, and it must come before
        // the login auth command.
        assertTrue(sent.indexOf("API_RequestSessionID") >= 0 && sent.indexOf("API_RequestSessionID") < sent.indexOf("DEV_LOGIN_AUTH"));
    }

    @Test
    public void aCameraWithNoPairedCameraHasNoSavedFrontOrMainCamera() {
        Device dev = login();
        assertTrue(dev.associationdevList.isEmpty());
        // the pair's front and main cameras are looked up in the saved sets; none is paired here
        assertNull(devMgr().getDeviceFromSets(Collections.singletonList(dev), new HashSet<String>()));
    }

    @Test
    public void aDisconnectTellsTheScreensThatTheCardsWarningIsOver() {
        Device dev = login();
        List<Object> told = new ArrayList<>();
        // as SlideSettingActivity and LivePlayerActivity listen for the SD card's state
        IMsgObserver screen = (id, data) -> told.add(data);
        // Registered only around the disconnect and removed in finally, so a failure cannot leave
        // it receiving messages in later tests.
        AppLib.getInstance().alarmMgr.register(327936, screen);
        try {
            devMgr().deviceDisconnected(dev);
        } finally {
            AppLib.getInstance().alarmMgr.unRegister(screen);
        }
        // Only message payloads are kept; any payload equal to Boolean.TRUE passes.
        assertTrue(told.contains(Boolean.TRUE));
    }

    @Test
    public void addsACameraAsTheHomeTabDoes() {
        DeviceService devMgr = devMgr();
        WifiHandler.VWifi wifi = new WifiHandler.VWifi();
        wifi.SSID = camera.state.get("nickname").getAsString();
        wifi.BSSID = camera.state.get("macaddr").getAsString();
        // With the camera's nickname and MAC as the scanned network, exactly one device must be
        // found.
        List<Device> found = AppLib.getInstance().phoneMgr.netMgr.searchDevice(false, wifi);
        assertEquals(1, found.size());
        Device dev = found.get(0);
        // macAddr is taken from the BSSID before connectToDevWhenAdd, as the add flow needs it
        // set.
        dev.macAddr = wifi.BSSID;
        devMgr.connectToDevWhenAdd(dev);
        assertEquals(0, dev.uCode);
        assertTrue(devMgr.getDevs().contains(dev));
        assertTrue(dev.isConnected);
        assertEquals(camera.state.get("version").getAsString(), dev.version);
    }

    @Test
    public void tracksAlmanacAndSimCardComeFromTheCamera() throws Exception {
        // Cleared first, so only this login's log lines are searched.
        ShadowLog.clear();
        Device dev = login();
        String gpx = camera.files.keySet().stream().filter(n -> n.endsWith(".gpx")).findFirst().get().substring(1);
        assertTrue(within(20_000, () -> {
            List<GpsTrack> tracks = AppLib.getInstance().trackMgr.tracks;
            // Each list is copied before it is streamed because background work fills it while the
            // poll runs.
            return tracks != null && new java.util.ArrayList<>(tracks).stream()
                    .anyMatch(t -> new java.util.ArrayList<>(t.gpsFileNames).stream().anyMatch(f -> f.name.equals(gpx)));
        }));
        assertTrue(ShadowLog.getLogsForTag("DeviceService").stream().anyMatch(i -> i.msg.contains("synchro GpsStarAlmanac to device success")));
        assertEquals(camera.state.get("simccid").getAsString(), dev.simCardParamInfo.simCcid);
        assertEquals(1, dev.simCardParamInfo.simSupport);
    }

    /** Waits until the camera has had no command for 2 s (a login's background queries are over). */
    private static void quiet() throws InterruptedException {
        // n starts at -1 so at least one 2 s sleep happens; with counts 40, 52, 52 the loop ends
        // after the second sleep, when the count has not changed.
        for (int n = -1; n != camera.commands().size(); Thread.sleep(2000)) {
            n = camera.commands().size();
        }
    }

    /** Waits up to ms for the background work that a login starts. */
    public static boolean within(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        // done is checked first, so a condition already true returns at once; otherwise it sleeps
        // 100 ms between checks and returns false at the first check after the deadline.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }

    @Test
    public void recordSwitchComesBackThroughTheMailbox() throws Exception {
        camera.state.addProperty("record_status", "on"); // recording, as the camera starts (an earlier test may have switched it)
        Device dev = login();
        // Recording is then marked started locally, so only the mailbox poll can clear isStarted.
        assertEquals(0, RemoteOptor.synSendCtrlCmd(dev, AbsApi.VIDEO_RECORD_OPT, "0").faultNo);
        dev.recordInfo.started();
        assertEquals(0, RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null).faultNo);
        assertFalse(dev.recordInfo.isStarted);

        JsonObject on = new JsonObject();
        on.addProperty("record_status", "on");
        // A status change in the mailbox is applied on the next MAIL_CMD poll.
        camera.mail("RecordStatusChanged", on);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null);
        assertTrue(dev.recordInfo.isStarted);
    }

    /** An observer that unregisters itself when its message arrives does not cut off the ones after it. */
    @Test
    public void observerLeavingOnItsMessageLeavesTheNextOneTheMessage() {
        DeviceService devMgr = devMgr();
        int msgId = 0x7fff0001;
        List<String> got = new ArrayList<>();
        devMgr.register(msgId, new IMsgObserver() {
            @Override
            public boolean msgArrival(int id, Object data) {
                got.add("once");
                devMgr.unRegister(id, this);
                return false;
            }
        });
        devMgr.register(msgId, (id, data) -> {
            got.add("next");
            return false;
        });
        // First notify: the first observer runs, removes itself, and the second still runs; second
        // notify: only the second runs, giving once, next, next.
        devMgr.notifyMessage(msgId, null);
        devMgr.notifyMessage(msgId, null);
        assertEquals(Arrays.asList("once", "next", "next"), got);
    }

    @Test
    public void refusesAWrongPasswordAndCommandsWithoutLogin() {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.userPwd = "wrong";
        // A wrong password must return the camera's auth error and leave automatic reconnection
        // off.
        assertEquals(CameraStandIn.ERR_AUTH, devMgr().connectDev(dev, 0, true, true, false));
        assertFalse(dev.isNeedAutoReConn);
        assertFalse(dev.isConnected);

        Device stranger = new Device(System.getProperty("dashcam.camera.host"));
        // A device that never logged in has no session: the info command fails and deviceName
        // stays empty.
        assertEquals(CameraStandIn.ERR_SESSION, RemoteOptor.synSendCtrlCmd(stranger, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
        assertEquals("", stranger.deviceName);
        assertEquals(CameraStandIn.ERR_MAIL_SESSION, RemoteOptor.synSendCtrlCmd(stranger, AbsApi.MAIL_CMD, null).faultNo);
        assertFalse(stranger.isNeedAutoReConn);
    }

    @Test
    public void transportErrorsBecomeFaultNumbers() {
        // A null device gives -1, and an address with no camera on it is expected to give 4117.
        assertEquals(-1, RemoteOptor.synSendCtrlCmd(null, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
        Device unreachable = new Device("127.0.1.1");
        assertEquals(4117, RemoteOptor.synSendCtrlCmd(unreachable, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
    }

    @Test
    public void replyHandlersBuiltBeforeStartUpReachTheServices() throws Exception {
        quiet(); // the background queries of earlier logins belong to the old composition root
        // a new composition root, as in a process that has not started the SDK yet
        Field instance = AppLib.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a command before the services exist builds the camera's reply handlers
        RemoteOptor.synSendCtrlCmd(new Device("127.0.1.1"), AbsApi.DEV_GET_BASE_INFO, null);
        // Cleared after the early command, so only the login's RemoteOptor output is checked.
        ShadowLog.clear();
        login();
        // Any logged NullPointerException fails the test, with the log line as the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteOptor")) {
            assertFalse(item.msg, item.msg.contains("NullPointerException"));
        }
    }
}
