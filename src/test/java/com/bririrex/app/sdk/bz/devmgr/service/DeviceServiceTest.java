package com.bririrex.app.sdk.bz.devmgr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.standin.CameraStandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private static final CameraStandIn camera = new CameraStandIn();

    @BeforeClass
    public static void startCamera() throws Exception {
        camera.start();
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    private static DeviceService devMgr() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.firstInit();
        return lib.devMgr;
    }

    private static Device login() {
        Device dev = new Device("127.0.0.1");
        dev.bssid = "0a:1b:2c:3d:4e:5f";
        assertEquals(0, devMgr().connectToDev(dev, 0, false));
        return dev;
    }

    @Test
    public void logsInToTheCameraAndReadsItsInfo() {
        Device dev = login();
        assertTrue(dev.isConnected);
        assertEquals("DashCam", dev.deviceName);
        assertEquals("v3.1.6.0", dev.version);
        assertEquals("1920x1080", dev.capacity.resolutionRatio);
        assertEquals(Arrays.asList("API_RequestSessionID", "DEV_LOGIN_AUTH"), camera.commands().subList(0, 2));
    }

    @Test
    public void recordSwitchComesBackThroughTheMailbox() throws Exception {
        Device dev = login();
        assertEquals(0, RemoteOptor.synSendCtrlCmd(dev, AbsApi.VIDEO_RECORD_OPT, "0").faultNo);
        dev.recordInfo.started();
        assertEquals(0, RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null).faultNo);
        assertFalse(dev.recordInfo.isStarted);

        camera.mail("RecordStatusChanged", new JSONObject().put("record_status", "on"));
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null);
        assertTrue(dev.recordInfo.isStarted);
    }

    @Test
    public void refusesAWrongPasswordAndCommandsWithoutLogin() {
        Device dev = new Device("127.0.0.1");
        dev.userPwd = "wrong";
        assertEquals(CameraStandIn.ERR_AUTH, devMgr().connectDev(dev, 0, true, true, false));
        assertFalse(dev.isNeedAutoReConn);
        assertFalse(dev.isConnected);

        Device stranger = new Device("127.0.0.1");
        assertEquals(CameraStandIn.ERR_SESSION, RemoteOptor.synSendCtrlCmd(stranger, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
        assertEquals("", stranger.deviceName);
        assertEquals(CameraStandIn.ERR_MAIL_SESSION, RemoteOptor.synSendCtrlCmd(stranger, AbsApi.MAIL_CMD, null).faultNo);
        assertFalse(stranger.isNeedAutoReConn);
    }

    @Test
    public void transportErrorsBecomeFaultNumbers() {
        assertEquals(-1, RemoteOptor.synSendCtrlCmd(null, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
        Device unreachable = new Device("127.0.0.2");
        assertEquals(4117, RemoteOptor.synSendCtrlCmd(unreachable, AbsApi.DEV_GET_BASE_INFO, null).faultNo);
    }
}
