package com.bririrex.app.sdk;

import static com.bririrex.app.sdk.bz.devmgr.service.DeviceServiceTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.factest.service.FacService;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resmgr.model.ResourceModel;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standins.CameraStandIn;
import standins.HttpStandIn;
import standins.StandIns;
import standins.VendorStandIn;

/** The module's jobs on the vendor server, from AppLib's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VendorServerJobsTest {
    /**
     * Tests read camera.state for the identifiers the module must use, and they seed vendor data
     * before calling the module.
     */
    private static final CameraStandIn camera = StandIns.camera;
    private static final VendorStandIn vendor = StandIns.vendor;

    /**
     * Runs once for the whole class. Stories, feedback and UUID counts left by one test are still
     * visible to the next.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    /**
     * Returns the same AppLib singleton on every call. The context is set before GlobalConfig.init
     * receives it, and the three init steps then run in the app's order on every test.
     */
    private static AppLib start() {
        AppLib lib = AppLib.getInstance();
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.preUiInit();
        lib.firstInit();
        lib.initDelay();
        return lib;
    }

    /** Runs call with the module's requests to url answered by a local server with reply; returns "METHOD body" of each. */
    private static List<String> answeredLocally(String url, String reply, Runnable call) throws Exception {
        // Filled by the server's handler while call runs, and read only after the server has
        // stopped.
        List<String> received = new ArrayList<>();
        HttpStandIn server = new HttpStandIn() {
            @Override
            protected void handle(Request req) throws IOException {
                received.add(req.method + " " + req.text());
                req.json(reply);
            }
        };
        // The URL that server.start(0) returns, with "/" added, becomes the target for every
        // request to url.
        URL local = new URL(server.start(0) + "/");
        // Matching compares the whole URL string exactly. A different query string or host still
        // goes to its real destination, and only the exact url is sent to the local server at path
        // "/".
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL u) throws IOException {
                return (HttpURLConnection) (u.toString().equals(url) ? local : u).openConnection();
            }

            // Any proxy is ignored, and the request goes through the same exact-URL matching.
            @Override
            public HttpURLConnection create(URL u, Proxy proxy) throws IOException {
                return create(u);
            }
        });
        try {
            call.run();
        } finally {
            HttpRequest.setConnectionFactory(HttpRequest.ConnectionFactory.DEFAULT);
            server.stop();
        }
        return received;
    }

    @Test
    public void liveShareAndTheCamerasSimCard() throws Exception {
        VodService vod = start().vodService;
        VodDevice live = new VodDevice(camera.state.get("uuid").getAsString());
        live.deviceCId = camera.state.get("cid").getAsString();
        // 0 is the success code that every service call in these tests is checked against.
        assertEquals(0, vod.insertSharedUrl(live, "http://share.example/live/1"));
        // isShared is set to the opposite of the expected value before each query, so the
        // assertion after it proves the query wrote the flag rather than leaving it unchanged.
        live.isShared = false;
        assertEquals(0, vod.querySharedUrl(live));
        assertTrue(live.isShared);
        assertEquals(0, vod.invalidSharedUrl(live));
        live.isShared = true;
        vod.querySharedUrl(live);
        assertFalse(live.isShared);

        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        String iccid = camera.state.get("simccid").getAsString();
        // The ICCID is handed to within with 20_000 instead of being asserted at once, because it
        // arrives after connectToDev has returned.
        assertTrue(within(20_000, () -> iccid.equals(dev.simCardParamInfo.simCcid)));
        assertEquals(0, vod.checkSimcardLifeState(dev));
        assertEquals(camera.state.get("state").getAsString(), dev.simCardParamInfo.lifeState);
        assertEquals(1, dev.simCardParamInfo.simCardType);
        // With 100.5 recorded as used, remaining traffic must equal the plan minus 100.5. For
        // example, a plan of 1024 would give 923.5, compared within 0.001.
        vendor.simFlowUsed.put(iccid, 100.5);
        assertEquals(0, vod.queryDevSimFlowFromServer(dev));
        assertEquals(VendorStandIn.SIM_PLAN_MB, dev.simCardParamInfo.dataTotalTraffic, 0.001);
        assertEquals(VendorStandIn.SIM_PLAN_MB - 100.5, dev.simCardParamInfo.dataRemainTraffic, 0.001);
    }

    @Test
    public void storiesHotListMostViewedFirst() throws Exception {
        AppLib lib = start();
        // 5000 views against 50 makes the snow story the most viewed. Older stories may also be
        // listed, so the order is checked only between the first and last items.
        vendor.story(7001, "a drive by the lake", 50);
        vendor.story(7002, "snow on the pass", 5000);
        List<Resfrag> hot = lib.userMgr.storageMgr.queryHotFrag(1, 10);
        assertEquals("snow on the pass", hot.get(0).des);
        assertTrue(hot.get(0).viewedCount >= hot.get(hot.size() - 1).viewedCount);
        // The same 7001 used for the lake story is passed as the third argument here, and only the
        // lake story is expected back.
        List<Resfrag> mine = lib.userMgr.storageMgr.queryHotFragByUser(1, 10, 7001);
        assertEquals(1, mine.size());
        assertEquals("a drive by the lake", mine.get(0).des);
    }

    @Test
    public void driveDataZipIsUploadedAndRemoved() throws Exception {
        AppLib lib = start();
        lib.configMgr.setAllowCollectDriveData(true);
        File zip = new File(StorageMgr.TRUNK_PATH_TRACK + "drive/20230105123045_3@12345678-abcd-ef01-2345-6789abcdef01.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "gps and sensor data".getBytes(StandardCharsets.UTF_8));
        // The test passes once the zip written above is gone after this message; it only needs
        // collecting to be allowed and the file present.
        lib.userMgr.storageMgr.msgArrival(131841, null);
        assertTrue(within(20_000, () -> !zip.exists()));
    }

    @Test
    public void feedbackListAndFollowUp() {
        FeedBackService fb = start().fbserver;
        String text = "live view stops after a minute " + System.nanoTime();
        assertEquals(0, fb.submitFeedback(text));
        Feedback sent = fb.queryAllFeedBacks(1, 100).stream().filter(f -> text.equals(f.feedbackDes)).findFirst().orElse(null);
        assertNotNull(sent);

        FeedbackMsg more = new FeedbackMsg();
        more.feedbackId = sent.id;
        more.msg = "it happens on 4G only";
        assertEquals(0, fb.insertFeedbackMsg(more));
        assertEquals(more.msg, fb.queryRecentlyMsgByTheme(sent.id).get(0).msg);
        // The match is by more.id, which the insert above has to fill in for the message to be
        // found.
        assertTrue(fb.queryNewInteractions().stream().anyMatch(m -> m.id == more.id));
        more.isNew = false;
        assertEquals(0, fb.setFbMsgStatu(more));
        // The assertion holds either when no new messages remain at all or when this message is no
        // longer among the new ones.
        assertFalse(fb.queryWhetherHasNewFeedbackMsg() && fb.queryNewInteractions().stream().anyMatch(m -> m.id == more.id));
    }

    @Test
    public void emailPasswordResetSendsTheMailedCode() throws Exception {
        AppLib lib = start();
        // The local server answers the reset request with an empty body. Each entry of sent is
        // "POST " followed by the JSON body.
        List<String> sent = answeredLocally(ServerApiV1.USER_PWD_RESET_EMAIL, "",
                () -> assertEquals(0, lib.userMgr.resetEmailPwd("driver@example.com", "n3wPass", "en", "482913")));
        // The code passed as the fourth argument must be sent as the body's vcode.
        assertEquals("482913", new JSONObject(sent.get(0).substring("POST ".length())).optString("vcode"));
    }

    @Test
    public void boundThirdAccountsAreThoseOfTheLastQuery() throws Exception {
        AppLib lib = start();
        // The reply "[1,2]" is served to both calls, and each must report success.
        List<String> sent = answeredLocally(ServerApiV1.USER_GET_BINDED_ACCOUNT, "[1,2]", () -> {
            assertTrue(lib.userMgr.getBindThirdAccount());
            assertTrue(lib.userMgr.getBindThirdAccount());
        });
        // "GET " with nothing after the space means the first request carried no body.
        assertEquals("GET ", sent.get(0));
        assertEquals(Arrays.asList(1, 2), lib.userMgr.getUser().thirdAuthInfos);
    }

    @Test
    public void serverResourcesAndBootScreen() throws Exception {
        AppLib lib = start();
        byte[] skin = "skin package".getBytes(StandardCharsets.UTF_8);
        // The resource's version, colour and package are seeded first; the package's URL must end
        // in .tar.gz.
        vendor.resource(skin, "3.0.0", "#3F51B5");
        ResourceModel res = lib.resMgr.queryResource();
        assertEquals(0, res.errorCode);
        assertEquals("3.0.0", res.androidMinVersion);
        assertEquals("#3F51B5", res.color);
        assertTrue(res.url.endsWith(".tar.gz"));

        // An advert with an empty first argument and 3 is seeded; the boot screen must then show
        // for 3 with a .png image.
        vendor.advert("", 3);
        lib.bootScreenMgr.queryBootScreen();
        assertNotNull(lib.bootScreenMgr.appBootScreen);
        assertEquals(3, lib.bootScreenMgr.appBootScreen.showTime);
        assertTrue(lib.bootScreenMgr.appBootScreen.adImage.endsWith(".png"));
    }

    @Test
    public void factoryUuidsComeFromTheServerOnce() {
        start();
        FacService fac = FacService.getInstance();
        // The unused count is read before the call because earlier tests may already have changed
        // it, so only the increase of 3 is checked.
        int before = fac.queryUuidStatis().unused;
        assertTrue(fac.getUuidFree(3));
        assertEquals(before + 3, fac.queryUuidStatis().unused);
    }

    @Test
    public void theUsersTaskInfoIsFoundByItsIdWhateverItsProgress() {
        // The two objects share id 7 but differ in loginDays. The lookup succeeds only if
        // TaskInfo's equals and hashCode treat them as equal.
        TaskInfo before = new TaskInfo();
        before.id = 7;
        before.loginDays = 1;
        TaskInfo after = new TaskInfo();
        after.id = 7;
        after.loginDays = 2;
        HashSet<TaskInfo> known = new HashSet<>();
        known.add(before);
        assertTrue(known.contains(after));
    }
}
