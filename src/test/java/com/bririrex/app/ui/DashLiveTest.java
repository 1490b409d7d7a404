package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.impl.udp.UdpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.player.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import standins.CameraStandIn;
import standins.LiveStream;
import standins.ShadowPlayerSurfaceView;
import standins.ShadowRgb565Bitmap;
import standins.StandIns;

/** The dash-cam's live view and remote preview started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayerSurfaceView.class, ShadowRgb565Bitmap.class})
public class DashLiveTest {
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void startModule() throws ReflectiveOperationException {
        // a new start of the module, as in a new process: its services hold the system services
        // (the Wi-Fi manager among them) of the application they were started with
        DashProcess.restart();
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = RuntimeEnvironment.getApplication();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    private ActivityController<?> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        AppLib.getInstance().vodService.stopCloudService();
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

    @Test
    public void aKeyFrameOfParameterSetsAndOneSliceIsDecoded() throws ReflectiveOperationException {
        // a camera that sends no access unit delimiter: the stand-in's parameter sets and its IDR
        // slice alone (three units), closed by the next picture's start code
        Method headers = LiveStream.class.getDeclaredMethod("headers");
        Method frame = LiveStream.class.getDeclaredMethod("frame", int.class);
        headers.setAccessible(true);
        frame.setAccessible(true);
        byte[] sets = (byte[]) headers.invoke(null);
        byte[] picture = (byte[]) frame.invoke(null, 0);
        int slice = 4;
        while (picture[slice] != 0 || picture[slice + 1] != 0 || picture[slice + 2] != 0 || picture[slice + 3] != 1) {
            slice++;
        }
        byte[] idr = Arrays.copyOfRange(picture, slice, picture.length);
        H264Decoder decoder = new H264Decoder();
        decoder.init();
        CacheBitmap[] first = new CacheBitmap[1];
        decoder.setDecoderListener(new IDecoderListener() {
            @Override
            public void formatChanged(VMediaVideoFormater formater) {
            }

            @Override
            public void onDecodeFristFrame(CacheBitmap bitmap) {
                first[0] = bitmap;
            }

            @Override
            public void decodeEnd(int reason) {
            }
        });
        decoder.add2buffer(sets, sets.length);
        decoder.add2buffer(idr, idr.length);
        decoder.add2buffer(sets, sets.length);
        assertTrue(decoder.decode());
        // the picture is shown: the slice reached the decoder
        assertNotNull(first[0]);
        decoder.destory();
    }

    @Test
    public void aSnapshotAndARecordingFromTheLiveViewReachTheCamera() {
        Device dev = connectedCamera();
        LivePlayerActivity live = liveViewOf(dev);
        View wait = live.findViewById(R.id.video_loading);
        assertTrue(idleUntil(() -> wait.getVisibility() == View.GONE));

        // the snapshot: the camera takes the picture, which the live view saves in the camera's album folder
        java.util.Set<String> before = new java.util.HashSet<>(camera.files.keySet());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card, for the album
        live.findViewById(R.id.menu_snapshot).performClick();
        String[] taken = new String[1];
        assertTrue(idleUntil(() -> (taken[0] = camera.files.keySet().stream()
                .filter(n -> !before.contains(n) && n.matches("/A_\\d{14}\\.jpg")).findFirst().orElse(null)) != null));
        java.io.File saved = new java.io.File(StorageMgr.getTrunkPath(dev, 0) + taken[0].substring(1));
        assertTrue(idleUntil(saved::exists));
        assertEquals(camera.files.get(taken[0]).length, saved.length());

        // the recording: switched on the camera, and the menu shows it
        boolean recording = dev.recordInfo.isStarted;
        int from = camera.commands().size();
        live.findViewById(R.id.player_menu_rec).performClick();
        assertTrue(idleUntil(() -> camera.commands().subList(from, camera.commands().size()).contains("VIDEO_RECORD_OPT")));
        assertTrue(idleUntil(() -> dev.recordInfo.isStarted != recording));
    }

    @Test
    public void aLinkedCameraOfAnotherTransportPlaysOnTheNewPlayerAndTheOldOneStops() throws ReflectiveOperationException {
        Device dev = connectedCamera();
        LivePlayerActivity live = liveViewOf(dev);
        View wait = live.findViewById(R.id.video_loading);
        assertTrue(idleUntil(() -> wait.getVisibility() == View.GONE));
        Field lib = AbsPlayerActivity.class.getDeclaredField("mLib");
        Field ctrl = AbsPlayerActivity.class.getDeclaredField("mediaCtrl");
        lib.setAccessible(true);
        ctrl.setAccessible(true);
        AbsMediaPlayerLib first = (AbsMediaPlayerLib) lib.get(live);
        assertTrue(first.isPlaying());

        // a linked camera of an older firmware (live view not over TCP) comes online and is operated
        Device linked = new Device(System.getProperty("dashcam.camera.host"));
        linked.bssid = "02:00:00:00:00:99";
        linked.version = "v2.1.0.0";
        linked.isConnected = true;
        linked.setParentDev(dev);
        dev.addAssociatedDev(linked);
        dev.associatDevSwitchDev();
        assertTrue(idleUntil(() -> {
            try {
                return lib.get(live) != first;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        assertFalse(first.isPlaying());
        assertSame(lib.get(live), ((MediaController) ctrl.get(live)).mpLib);
        // the camera stand-in serves no linked camera: the start fails and closes the screen, its task ended
        idleUntil(live::isFinishing);
    }

    /** The remote preview the home screen's button opens, once the car is awake (the player started as Android starts it). */
    private RemoteLiveQiniuPlayerActivity remotePreview() {
        return remotePreview(new java.util.concurrent.atomic.AtomicInteger());
    }

    private RemoteLiveQiniuPlayerActivity remotePreview(java.util.concurrent.atomic.AtomicInteger wakeUps) {
        // a camera paired before, now away from the phone: reached over the car's 4G
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.devUuid = camera.state.get("uuid").getAsString();
        dev.bssid = camera.state.get("macaddr").getAsString();
        dev.ssid = camera.state.get("nickname").getAsString();
        dev.deviceCID = camera.state.get("cid").getAsString();
        dev.vodRelativeDev.devUuid = dev.devUuid; // as the device list loads it
        dev.vodRelativeDev.deviceCId = dev.deviceCID;
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        AppLib.getInstance().vodService.rtmpUrl = "";
        // the car's plate, which the host hands in, bound to the camera (as pairing binds it)
        VodService.carNumber = "皖A12345";
        AppLib.getInstance().vodService.updateCarNumByUuid(dev.devUuid, VodService.carNumber);
        ConnectivityManager conn = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(conn).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // the host's part: it wakes the car (whose T-box has the camera say so over MQTT) and tells the module
        RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack = () -> {
            wakeUps.incrementAndGet();
            try {
                StandIns.mqtt.awaken();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            RemotePlayCall.getInstance().mDidSendRemoteAwakeRequestCallBack.callback(true);
        };
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screen = home;
        home.get().findViewById(R.id.tv_jac_device_connect2).performClick();
        // on mobile data the user first confirms
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> {
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            if (started != null && RemoteLiveQiniuPlayerActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        }));
        assertEquals(dev.devUuid, next[0].getStringExtra("extra_uuid"));

        ActivityController<RemoteLiveQiniuPlayerActivity> remote = Robolectric.buildActivity(RemoteLiveQiniuPlayerActivity.class, next[0]).setup();
        home.pause().stop().destroy();
        screen = remote;
        return remote.get();
    }

    @Test
    public void theUdpChannelSendsQueuedMessagesInTheOrderTheyWereQueued() throws Exception {
        ConnInfo info = new ConnInfo();
        info.ipAddr = "127.0.0.1";
        UdpTransport udp = (UdpTransport) TransportFactory.getTransportLayer(TransportFactory.UDP);
        udp.init(info);
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            for (String msg : new String[]{"1", "2", "3"}) { // queued before the send thread runs
                udp.send(new SendMsg(peer.getLocalAddress(), peer.getLocalPort(), msg), false);
            }
            udp.start();
            StringBuilder got = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                DatagramPacket pkt = new DatagramPacket(new byte[16], 16);
                peer.receive(pkt);
                got.append(new String(pkt.getData(), 0, pkt.getLength()));
            }
            assertEquals("123", got.toString());
        } finally {
            udp.stop();
        }
    }

    @Test
    public void theRemotePreviewWakesTheCarAndPlaysTheUrlItGetsOverMqtt() throws Exception {
        // the parked car's camera is asleep: its MQTT client is off the broker until the car wakes it
        StandIns.mqtt.sleep();
        java.util.concurrent.atomic.AtomicInteger wakeUps = new java.util.concurrent.atomic.AtomicInteger();
        RemoteLiveQiniuPlayerActivity remote = remotePreview(wakeUps);
        PLVideoTextureView video = remote.findViewById(R.id.remote_video_view);
        View wait = remote.findViewById(R.id.remote_wait_view);
        // the play URL the camera answered to startLive over MQTT: its live stream, which plays
        assertTrue(idleUntil(() -> camera.liveUrl.equals(video.getVideoPath())));
        assertTrue(idleUntil(() -> video.isPlaying() && video.getReceivedBytes() > 0 && wait.getVisibility() == View.GONE));
        assertEquals(1, wakeUps.get());
    }

    @Test
    public void theTwentyFirstRemotePreviewOfADayIsRefused() {
        RemoteLiveQiniuPlayerActivity remote = remotePreview();
        PLVideoTextureView video = remote.findViewById(R.id.remote_video_view);
        View wait = remote.findViewById(R.id.remote_wait_view);
        assertTrue(idleUntil(() -> video.getReceivedBytes() > 0 && wait.getVisibility() == View.GONE));
        screen.pause().stop().destroy();
        // the day's 19 other previews, added to the count the player saved
        VParams.putParam(VParams.REMOTE_USE_NUM, (Integer) VParams.getParam(VParams.REMOTE_USE_NUM, 0) + VodService.LIMIT_MAXNUM - 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screen = home;
        home.get().findViewById(R.id.tv_jac_device_connect2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您今天的远程预览次数已达上限（20次），长时间预览易导致整车亏电，请明天再试。", ShadowToast.getTextOfLatestToast());
    }
}
