/*
 * Runs the playback screens (timeline, single-file play and download, crop) under Robolectric
 * against the StandIns camera, whose files map is its card. The module process restarts once per
 * class, so the module's state and files saved on the phone carry over between tests, while
 * @Before only re-runs its initialisation. connectedCamera connects and waits until the module's
 * list matches the card's recordings and its download manager exists. start builds a screen for
 * that device and keeps its controller in screen so @After closes it. Tests that change the
 * camera's state, files or the module's listeners restore them in finally blocks.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.PlaybackDownFileActivity;
import com.bririrex.app.ui.activity.PlaybackDownOneFileActivity;
import com.bririrex.app.ui.activity.PlaybackVideoListActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cam.jac_sh_xny_app.R;
import com.google.gson.JsonElement;
import com.quarero.app.common.route.impl.beltetix.BelteTixService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import standins.CameraStandIn;
import standins.StandIns;

/** The dash-cam's playback screens (timeline, play and download, crop) started as Android starts them, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashPlaybackTest {
    /**
     * Shared by every test; tests that change its version or files put them back in finally so
     * later tests see the full card.
     */
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        // Restarted once per class, unlike the other screen tests, so downloads and crop files
        // from earlier tests may still be on the phone; tests delete what they check for.
        DashProcess.restart();
    }

    /**
     * appContext is taken from VApplication after initApplication has run, and before firstInit
     * needs it.
     */
    @Before
    public void startModule() {
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    private ActivityController<?> screen;

    /** The screens register with the module's services, which outlive a test: closed as Android closes them. */
    @After
    public void closeScreen() {
        // JUnit makes a new instance per test, so this is null in tests that start no screen, such
        // as the older card format count.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * At most 500 rounds of 20 ms sleep plus a looper drain, about 10 s; returns the last check so
     * the caller's assert fails on timeout.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** The recordings on the stand-in's card, oldest first. */
    private static List<String> recordings() {
        // Keys carry a leading slash; only names of 14 digits, an underscore and 4 digits ending
        // .mp4 count. The fixed-width digit names sort as text in the same order as by number,
        // which gives oldest first.
        return camera.files.keySet().stream().filter(n -> n.matches("/\\d{14}_\\d{4}\\.mp4")).map(n -> n.substring(1))
                .sorted().collect(Collectors.toList());
    }

    /** The camera connected and its playback list read, as the module does on connecting. */
    private static Device connectedCamera() {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        // A result of 0 from connectToDev is required before the device is added to the list the
        // screens read from.
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        // Compares counts only: the module's playback list must have as many entries as the card
        // has recordings.
        assertTrue(idleUntil(() -> AppLib.getInstance().liveMgr.getDevVideoFiles(dev).size() == recordings().size()));
        // the module's downloads for the camera, made when it handles the connection
        assertTrue(idleUntil(() -> AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(dev) != null));
        return dev;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Device dev, Intent extras) {
        // putExtras runs first, so the device's uuid and bssid win over any same keys in the given
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        return controller.get();
    }

    /**
     * MessageFormat fills {0}-style placeholders of the resource string, matching how the crop
     * screen formats its error toast.
     */
    private static String toast(int id, Object... args) {
        return MessageFormat.format(RuntimeEnvironment.getApplication().getString(id), args);
    }

    /** The timeline of the camera's recordings, once it shows a tile for each (in tiles, newest first). */
    private PlaybackVideoListActivity timeline(Device dev, List<View> tiles) {
        PlaybackVideoListActivity list = start(PlaybackVideoListActivity.class, dev, new Intent()
                .putExtra("file_list_key", VAlbum.getIdByDevice(dev)).putExtra("is_special_config_cam", true)
                .putExtra("is_from_camerasfragment", true));
        // Grid children are wrappers; a tile is a wrapper's first child and only views with click
        // listeners count, so header rows drop out. The list is cleared each poll so it reflects
        // the current children.
        ViewGroup grid = list.findViewById(R.id.gridview);
        // each tile stands in the sticky grid's wrapper, under the day's header row
        assertTrue(idleUntil(() -> {
            tiles.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
                if (tile != null && tile.hasOnClickListeners()) tiles.add(tile);
            }
            return tiles.size() == recordings().size();
        }));
        return list;
    }

    @Test
    public void theTimelineListsTheCamerasRecordingsAndOpensOne() {
        Device dev = connectedCamera();
        List<View> tiles = new ArrayList<>();
        PlaybackVideoListActivity list = timeline(dev, tiles);

        // Reversed to newest first to match tile order, so the first tile must open the newest
        // recording.
        List<String> newestFirst = new ArrayList<>(recordings());
        Collections.reverse(newestFirst);
        tiles.get(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaybackDownOneFileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newestFirst.get(0), opened.getStringExtra(PlaybackDownOneFileActivity.KEY_PLAYBACK_NAME));
    }

    @Test
    public void aCameraOfTheOlderCardFormatCountsEachOfItsRecordings() {
        // The original element is kept and re-added in finally, so later tests see the camera's
        // real version even if the assertion fails.
        JsonElement version = camera.state.get("version");
        camera.state.addProperty("version", "v3.0.3.0");
        try {
            Device dev = connectedCamera();
            // With the older version, playbackFiles must hold one entry per recording on the card.
            assertEquals(recordings().size(), dev.resStatis.playbackFiles.size());
        } finally {
            camera.state.add("version", version);
        }
    }

    @Test
    public void aRecordingPlaysFromTheCameraAndDownloads() {
        Device dev = connectedCamera();
        String name = recordings().get(0);
        // Removes any copy a previous test downloaded, so the player first plays the camera's URL
        // and the download starts from nothing.
        new File(StorageMgr.getTrunkPath(dev, 1) + name).delete();
        PlaybackDownOneFileActivity player = start(PlaybackDownOneFileActivity.class, dev, new Intent()
                .putExtra(PlaybackDownOneFileActivity.KEY_PLAYBACK_NAME, name));
        PlaySurfaceView surface = player.findViewById(R.id.play_surface_view);
        // Before downloading, the surface plays the URL the device builds for that name.
        assertEquals(dev.getPlayBackFileUrl(name), surface.getPlayingUrl());

        player.findViewById(R.id.down_layout).performClick();
        File local = new File(StorageMgr.getTrunkPath(dev, 1) + name);
        // The download is complete when the local length equals the card's bytes; after that the
        // surface switches to the local path.
        assertTrue(idleUntil(() -> local.length() == camera.files.get("/" + name).length));
        assertTrue(idleUntil(() -> local.getAbsolutePath().equals(surface.getPlayingUrl())));
    }

    @Test
    public void twoRecordingsDownloadOneAfterAnotherWithTheHostsLogOn() throws ReflectiveOperationException {
        // The static rejection count is read before the downloads and compared after, so only
        // rejections during this test count.
        java.lang.reflect.Field rejections = VThreadPool.class.getDeclaredField("errorCount");
        rejections.setAccessible(true);
        int before = rejections.getInt(null);
        ((BelteTixService) ARouter.getInstance().build("/dd_pai/service/BelteTixService")
                .navigation(RuntimeEnvironment.getApplication())).setLogEnable(true);
        // The same pool serves the module's work and, from the next line, the log, which the host
        // service has just switched on.
        ThreadPoolExecutor pool = VThreadPool.getInstance().getThreadPool();
        VLog.setExecutor(pool); // as the splash puts the log on the module's pool
        Device dev = connectedCamera();
        List<View> tiles = new ArrayList<>();
        PlaybackVideoListActivity list = timeline(dev, tiles);
        // For each of the two newest tiles: delete the local copy, pause and stop the timeline as
        // when a screen covers it, download in a fresh player, close it and bring the timeline
        // back, so the downloads run one after the other.
        for (View tile : tiles.subList(0, 2)) {
            tile.performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            File local = new File(StorageMgr.getTrunkPath(dev, 1) + opened.getStringExtra(PlaybackDownOneFileActivity.KEY_PLAYBACK_NAME));
            local.delete();
            screen.pause().stop();
            ActivityController<PlaybackDownOneFileActivity> player = Robolectric.buildActivity(PlaybackDownOneFileActivity.class, opened).setup();
            player.get().findViewById(R.id.down_layout).performClick();
            assertTrue(idleUntil(() -> local.length() == camera.files.get("/" + local.getName()).length));
            player.pause().stop().destroy();
            screen.restart().resume(); // back on the timeline
        }
        // Cleared so later tests log without this pool.
        VLog.setExecutor(null);
        // no rejection: none counted, and the pool never full (full, it rejects the log's own lines as well)
        assertEquals(before, rejections.getInt(null));
        // The largest pool size staying below the maximum shows the pool never filled, which a
        // rejection of log lines would need.
        assertTrue(pool.getLargestPoolSize() < pool.getMaximumPoolSize());
    }

    /** While a recording plays, a change of the camera's list is handed on to the phone's list of files to fetch. */
    @Test
    public void aListChangeOnTheCameraIsHandedOnWhileARecordingPlays() {
        Device dev = connectedCamera();
        start(PlaybackDownFileActivity.class, dev, new Intent()
                .putExtra(PlaybackDownFileActivity.KEY_PLAYBACK_NAME, recordings().get(0)));
        List<Object> told = new ArrayList<>();
        // add returns true, so the observer records each message's data and always returns false.
        IMsgObserver watch = (id, data) -> told.add(data) && false;
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, 1000, watch);
        try {
            // Called directly as the camera's list change would be; the connected device must then
            // reach the observer while the player screen is open.
            AppLib.getInstance().liveMgr.notifyPlaybackListChanged(0, null);
            assertTrue(told.contains(dev));
        } finally {
            // Unregistered in finally because the services outlive the test and would keep the
            // observer.
            AppLib.getInstance().localResMgr.unRegister(watch);
        }
    }

    /** The crop output (L_ files) in the phone's folder of the camera's recordings. */
    private static List<File> cropsOnThePhone(Device dev) {
        // listFiles returns null when the folder does not exist yet, hence the null check and the
        // empty list.
        File[] all = new File(StorageMgr.getTrunkPath(dev, 1)).listFiles((d, n) -> n.startsWith("L_"));
        List<File> list = new ArrayList<>();
        if (all != null) Collections.addAll(list, all);
        return list;
    }

    private VideoCropActivity cropScreen(Device dev) {
        VideoCropActivity crop = start(VideoCropActivity.class, dev, new Intent());
        // the crop bar spans the camera's recordings (this build has no thumbnails: the picture flow stays empty)
        assertTrue(idleUntil(() -> crop.cropSeekBarLay.playbackEndTime > 0));
        return crop;
    }

    /** The user drags the crop bar's timeline a little to the left, picking a time on the camera's recordings. */
    private static void dragTimeline(VideoCropActivity crop) {
        // Presses the bar's centre, moves 10 px left every 20 ms for five steps, then lifts 50 px
        // left at 120 ms; the 200 ms idle lets delayed handlers react.
        int[] at = new int[2];
        crop.cropSeekBarLay.getLocationOnScreen(at);
        float x = at[0] + crop.cropSeekBarLay.getWidth() / 2f, y = at[1] + crop.cropSeekBarLay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            crop.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 10, y, 0));
        }
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 50, y, 0));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aSpanIsCroppedOnTheCameraAndDownloadedOnce() {
        Device dev = connectedCamera();
        // Old clips are removed so the count of one below means this test's clip.
        cropsOnThePhone(dev).forEach(File::delete);
        VideoCropActivity crop = cropScreen(dev);
        dragTimeline(crop);

        crop.findViewById(R.id.video_down_btn).performClick();
        // Exactly one clip of more than 1000 bytes, then the success toast naming that file.
        assertTrue(idleUntil(() -> cropsOnThePhone(dev).size() == 1 && cropsOnThePhone(dev).get(0).length() > 1000));
        File clip = cropsOnThePhone(dev).get(0);
        assertTrue(idleUntil(() -> String.format(crop.getString(R.string.download_msg_down_success), clip.getName())
                .equals(ShadowToast.getTextOfLatestToast())));

        // the same span again is refused by the screen: nothing more is asked of the camera
        crop.findViewById(R.id.video_down_btn).performClick();
        // The refusal toast must appear and no second clip, so the span was not asked of the
        // camera again.
        ShadowLooper.idleMainLooper();
        assertEquals(crop.getString(R.string.download_msg_video_lock_already_down), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cropsOnThePhone(dev).size());
    }

    @Test
    public void aSpanDownloadedInTheCropPlayerShowsTheOverlayWithTheCamerasTrackPoints() throws Exception {
        Device dev = connectedCamera();
        // Takes the first .gpx on the card; for a key "/x.gpx" the phone path is the track folder,
        // the trimmed BSSID, then "x" and "/x.gpx", so the file sits in a folder named after the
        // track.
        String track = camera.files.keySet().stream().filter(n -> n.endsWith(".gpx")).findFirst().get();
        File trackOnThePhone = new File(StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(dev.bssid) + "/"
                + track.substring(1, track.length() - 4) + track);
        // the camera's track, downloaded by the module on connecting
        assertTrue(idleUntil(() -> trackOnThePhone.length() == camera.files.get(track).length));
        cropsOnThePhone(dev).forEach(File::delete);
        VideoCropActivity crop = cropScreen(dev);
        dragTimeline(crop);
        // the picked time plays in the crop player, which downloads the span from there
        ShadowLooper.idleMainLooper(VideoCropActivity.PLAY_BACK_DELAY_TIME, java.util.concurrent.TimeUnit.MILLISECONDS);
        crop.findViewById(R.id.crop_video_down_btn_layout).performClick();

        String[] sport = {null};
        // Waits for one clip that has a sport file; the overlay must then be shown.
        assertTrue(idleUntil(() -> cropsOnThePhone(dev).size() == 1
                && (sport[0] = SportHandHelper.getSportPathByVideoPath(cropsOnThePhone(dev).get(0).getAbsolutePath())) != null));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.sport_view_lay).getVisibility());
        // the span's drive data are the camera's track points of its time
        String first = new String(Files.readAllBytes(new File(sport[0]).toPath())).split("\n")[0];
        assertTrue(first, first.startsWith("$GPRMC") && new String(camera.files.get(track)).contains(first + "\r\n"));
    }

    @Test
    public void aSpanTheCardNoLongerHoldsFailsAndOnlyTheCropScreenSaysSo() {
        Device dev = connectedCamera();
        cropsOnThePhone(dev).forEach(File::delete);
        VideoCropActivity crop = cropScreen(dev);
        // Synchronized because download errors are added through the listener while the polling
        // loop reads the list.
        List<FileLoadInfo> failed = Collections.synchronizedList(new ArrayList<>());
        FileDownloadListener watch = new FileDownloadListener() {
            public void onStart(FileLoadInfo info) { }
            public void onFinish(FileLoadInfo info) { }
            public void onDownloadSizeChanged(FileLoadInfo info) { }
            public void onDownError(FileLoadInfo info) { failed.add(info); }
            public void onCanceled(FileLoadInfo info) { }
        };
        AppLib.getInstance().localResMgr.downMgr.registerListener(watch);
        // A copy of the card taken before any removal, put back in finally so later tests keep
        // their recordings.
        Map<String, byte[]> card = new java.util.HashMap<>(camera.files);
        try {
            // a recording the card does not hold: its download fails, and that is not the crop screen's error
            List<VBaseFile> other = new ArrayList<>();
            // A name the card does not hold: its download must fail while the latest toast stays
            // unchanged, so only the crop screen reports errors.
            other.add(new VVideo("20000101000000_0060.mp4", dev));
            String before = ShadowToast.getTextOfLatestToast();
            AppLib.getInstance().localResMgr.downMgr.download(other);
            assertTrue(idleUntil(() -> !failed.isEmpty()));
            ShadowLooper.idleMainLooper();
            assertEquals(before, ShadowToast.getTextOfLatestToast());

            // the card overwritten since the screen read it: the camera cannot cut the span
            camera.files.keySet().removeIf(n -> n.endsWith(".mp4"));
            dragTimeline(crop);
            crop.findViewById(R.id.video_down_btn).performClick();
            assertTrue(idleUntil(() -> failed.stream().anyMatch(FileLoadInfo::isLockFile)));
            String clip = failed.stream().filter(FileLoadInfo::isLockFile).findFirst().get().localPath;
            assertTrue(idleUntil(() -> toast(R.string.download_msg_fiel_down_error, new File(clip).getName())
                    .equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(cropsOnThePhone(dev).isEmpty());
        } finally {
            AppLib.getInstance().localResMgr.downMgr.unRegisterListener(watch);
            camera.files.putAll(card);
        }
    }
}
