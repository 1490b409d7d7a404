/*
 * Robolectric tests that start the local and network player activities from intents and drive them
 * through clicks, key events and main-looper idling until the player library reports a status. The
 * module is restarted once for the class and its start is replayed before every test. The screen a
 * test built last is kept in one field so that closeScreen can end it afterwards. Videos come from
 * the StandIns.vendor and StandIns.camera byte maps: publishedVideo copies a story to a host-named
 * path, and downloadedToAlbum writes it into the album folder and enters it there. Two tests work
 * on CacheFile directly, without a screen.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.RtspDirectMediaPlayer;
import com.bririrex.app.sdk.player.proxy.CacheFile;
import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standins.HttpStandIn;
import standins.ShadowPlayerSurfaceView;
import standins.StandIns;

/** The dash-cam's local and network players started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayerSurfaceView.class)
public class DashPlayersTest {

    @BeforeClass
    public static void startStandIns() {
        // Runs once for the class: the servers start first, then DashProcess.restart runs before
        // any test's module start.
        StandIns.start();
        DashProcess.restart();
    }

    @Before
    public void startModule() {
        // Runs before every test and replays the module's start in order: initApplication binds
        // the Robolectric application, then AppLib takes VApplication's context as appContext,
        // then firstInit, initDelay and initMsgHandler run.
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        // the splash screen's start: the album is scanned (the local player's album entries)
        AppLib.getInstance().initDelay();
        app.initMsgHandler();
    }

    /**
     * JUnit makes a new instance for each test, so this starts null and stays null in tests that
     * build no screen; localPlayerOf and networkPlayerOf store their controller here.
     */
    private ActivityController<? extends AbsPlayerActivity> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            // Pause, stop and destroy take each built screen to the end of its lifecycle before
            // the next test starts.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Checks the condition up to 500 times, sleeping 20 ms and draining the main looper between
     * checks, so the waiting adds up to about 10 s. Sleeping lets work on other threads run while
     * the looper delivers what they post. It returns the last check for the caller to assert, and
     * an interruption fails the test.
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

    /**
     * A story's recording (a one-second MP4) as the vendor's video host serves it: the module takes
     * a link for a network video only when its host is named (.com, .cn ...), so the stand-in keeps
     * the story's bytes under such a name too.
     */
    private static String publishedVideo() throws Exception {
        // The story's remoteLink keeps its path but is moved under "/video.vod.cn", so a link path
        // "/a.mp4" becomes "/video.vod.cn/a.mp4". The method returns StandIns.vendor.url()
        // followed by that path.
        String link = StandIns.vendor.story(7, "drive", 1).get("remoteLink").getAsString();
        String path = "/video.vod.cn" + new URL(link).getPath();
        // The bytes are read once through the original link and stored in StandIns.vendor.files
        // under the new path.
        try (InputStream in = new URL(link).openStream()) {
            StandIns.vendor.files.put(path, in.readAllBytes());
        }
        return StandIns.vendor.url() + path;
    }

    /** The video at link, downloaded into the phone album's folder and entered in the album. */
    private static File downloadedToAlbum(String link, String name) throws Exception {
        // getTrunkPath is called with no device (null) and type 1 to give the album folder, and
        // mkdirs creates that folder if it does not exist yet.
        File file = new File(StorageMgr.getTrunkPath(null, 1) + name);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(link).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // saveDownFile enters the written file in localResMgr, so the album has an entry for it.
        // aVideoThatIsNotInTheAlbumShowsTheMoreMenu skips this step to test a video that has none.
        AppLib.getInstance().localResMgr.saveDownFile(file, true, null);
        return file;
    }

    private LocalPlayerActivity localPlayerOf(File video) {
        // The player gets a one-element path array in "extra" and position 0, the index of the
        // entry to play.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlayerActivity.class)
                .putExtra("extra", new String[]{video.getAbsolutePath()}).putExtra("position", 0);
        // setup() runs create, start, resume and visible. The controller is stored before the
        // method returns, so closeScreen ends it even when a later assertion fails.
        ActivityController<LocalPlayerActivity> controller = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup();
        screen = controller;
        return controller.get();
    }

    private static boolean playing(AbsPlayerActivity player) {
        // A null mpLib counts as not playing, so idleUntil can poll this before the player library
        // exists.
        AbsMediaPlayerLib lib = player.getMediaCtrl().mpLib;
        return lib != null && lib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Test
    public void aDownloadedVideoOfThePhoneAlbumPlaysInTheLocalPlayer() throws Exception {
        File video = downloadedToAlbum(publishedVideo(), "20261213101010_0001.mp4");
        LocalPlayerActivity player = localPlayerOf(video);
        assertTrue(idleUntil(() -> playing(player)));
        assertTrue(idleUntil(() -> player.findViewById(R.id.video_loading).getVisibility() == View.GONE));
        assertEquals("file://" + video.getAbsolutePath(), player.getMediaCtrl().videoPath);
        assertEquals(video.getName(), ((TextView) player.findViewById(R.id.player_video_title)).getText().toString());
        // The one-second recording must show "00:01" as its total; the test polls for it because
        // it may appear only after playback starts.
        assertTrue(idleUntil(() -> "00:01".equals(((TextView) player.findViewById(R.id.time_total)).getText().toString())));

        // The pause click must move mpLib to PLAYER_PAUSE; the back key then has to finish the
        // activity.
        player.findViewById(R.id.pause).performClick();
        assertTrue(idleUntil(() -> player.getMediaCtrl().mpLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSmallStreamVideoIsNotReported() throws Exception {
        // This file name ends in "_S" before the extension, and the test expects the report entry
        // for it to be refused with the small-stream toast and the menu to close.
        File video = downloadedToAlbum(publishedVideo(), "20261213101010_0002_S.mp4");
        LocalPlayerActivity player = localPlayerOf(video);
        assertTrue(idleUntil(() -> playing(player)));

        player.findViewById(R.id.more_menu).performClick();
        View report = player.findViewById(R.id.more_menu_report_layout);
        assertEquals(View.VISIBLE, player.findViewById(R.id.frame_menu_pop).getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        // Idling runs the work the click posted before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(player.getString(R.string.report_select_video_is_smallstream), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.frame_menu_pop).getVisibility());
    }

    @Test
    public void aVideoThatIsNotInTheAlbumShowsTheMoreMenu() throws Exception {
        // a video outside the phone album: the album has no entry for it
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "20261213101010_0003.mp4");
        try (InputStream in = new URL(publishedVideo()).openStream()) {
            Files.write(video.toPath(), in.readAllBytes());
        }
        LocalPlayerActivity player = localPlayerOf(video);
        assertTrue(idleUntil(() -> playing(player)));

        player.findViewById(R.id.more_menu).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.frame_menu_pop).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.more_menu_report_layout).getVisibility());
    }

    private NetworkPlayerActivity networkPlayerOf(String link) {
        // The intent passes false for EXTRA_VIDEO_NOT_NEED_SPORT, and the controller is stored the
        // same way localPlayerOf stores it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkPlayerActivity.class)
                .putExtra(NetworkPlayerActivity.EXTRA_VIDEO_URL, link)
                .putExtra(NetworkPlayerActivity.EXTRA_VIDEO_NOT_NEED_SPORT, false);
        ActivityController<NetworkPlayerActivity> controller = Robolectric.buildActivity(NetworkPlayerActivity.class, intent).setup();
        screen = controller;
        return controller.get();
    }

    @Test
    public void aNetworkVideoPlaysThroughTheCachingProxy() throws Exception {
        String link = publishedVideo();
        NetworkPlayerActivity player = networkPlayerOf(link);
        assertTrue(idleUntil(() -> playing(player)));
        String played = player.getPlayIngVideoPath();
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/" + java.util.regex.Pattern.quote(link)));
        assertTrue(idleUntil(() -> player.findViewById(R.id.video_loading).getVisibility() == View.GONE));
        assertTrue(idleUntil(() -> "00:01".equals(((TextView) player.findViewById(R.id.time_total)).getText().toString())));
    }

    @Test
    public void theCachingProxyAnswersAPlayerThatAsksForTheVideosTail() throws Exception {
        NetworkPlayerActivity player = networkPlayerOf(publishedVideo());
        assertTrue(idleUntil(() -> playing(player)));
        // a player looking for the MP4's index at its end asks for the last bytes only
        java.net.HttpURLConnection tail = (java.net.HttpURLConnection) new URL(player.getPlayIngVideoPath()).openConnection();
        tail.setRequestProperty("Range", "bytes=-16");
        tail.setReadTimeout(5000);
        // Dividing by 100 accepts any 2xx status, so both a 200 with the whole body and a 206 with
        // the range pass.
        assertEquals(2, tail.getResponseCode() / 100);
        tail.disconnect();
    }

    @Test
    public void aNetworkVideoThatReachedTheAlbumMeanwhileIsNotDownloadedAgain() throws Exception {
        String link = publishedVideo();
        NetworkPlayerActivity player = networkPlayerOf(link);
        assertTrue(idleUntil(() -> playing(player)));
        View download = player.findViewById(R.id.title_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        // the same video saved into the album (by another screen) while this one plays
        String saveName = SportHandHelper.getNetWorkVideoPath(link, null);
        if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
            saveName = SportUtils.removeH265VideoName(saveName);
        }
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        File saved = new File(StorageMgr.getTrunkPath(devs.isEmpty() ? null : devs.get(0), 1) + saveName);
        saved.getParentFile().mkdirs();
        // The one-byte body marks the file. After the click it must still be one byte long, which
        // shows the player did not download over it, and playback must go on.
        Files.write(saved.toPath(), new byte[]{1});

        download.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(player.getString(R.string.download_msg_video_lock_already_down), ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.length());
        assertTrue(playing(player));
    }

    @Test
    public void aRecordingTheCameraFailedToServeOnceIsCachedWhenAskedAgain() throws Exception {
        // Takes the first .mp4 name in sorted order and removes its bytes, so the first range
        // download fails; the finally block puts them back for later tests.
        String name = StandIns.camera.files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().findFirst().get();
        byte[] video = StandIns.camera.files.remove(name);
        try {
            // CacheFile gets the cache folder, the camera URL, the full length and the shared
            // HttpMediaFileCacheMgr. After the failed first attempt, the second
            // startDownloadByRang(0) must leave localFile equal to the recording.
            CacheFile cache = new CacheFile(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath(),
                    StandIns.camera.url() + name, video.length, HttpMediaFileCacheMgr.getInstance());
            cache.startDownloadByRang(0); // not on the card yet: the camera answers 404
            StandIns.camera.files.put(name, video);
            cache.startDownloadByRang(0);
            assertArrayEquals(video, Files.readAllBytes(cache.localFile.toPath()));
        } finally {
            StandIns.camera.files.put(name, video);
        }
    }

    @Test
    public void aRecordingFromAServerThatIgnoresTheRangeIsCachedInPlace() throws Exception {
        byte[] video = StandIns.camera.files.get(StandIns.camera.files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().findFirst().get());
        // Answers every request with status 200 and the full body, whatever Range header was sent.
        HttpStandIn server = new HttpStandIn() {
            @Override
            protected void handle(Request req) throws IOException {
                req.reply(200, "video/mp4", video); // the whole file, whatever range was asked
            }
        };
        try {
            CacheFile cache = new CacheFile(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath(),
                    server.start(0) + "/whole.mp4", video.length, HttpMediaFileCacheMgr.getInstance());
            // For a 1000-byte video, half is 500: the download from there must place bytes 500 to
            // 999 at the same offsets in localFile, and a later download from 0 must fill the rest
            // so that the whole file matches and isAllDowned is true.
            int half = video.length / 2;
            cache.startDownloadByRang(half); // the player seeks to the middle first
            assertArrayEquals(Arrays.copyOfRange(video, half, video.length),
                    Arrays.copyOfRange(Files.readAllBytes(cache.localFile.toPath()), half, video.length));
            cache.startDownloadByRang(0);
            assertArrayEquals(video, Files.readAllBytes(cache.localFile.toPath()));
            assertTrue(cache.isAllDowned);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void theFactorysDefaultPlayerIsTheRtspPlayer() {
        // Given only a surface and a context, getMediaPlayerLib must return an
        // RtspDirectMediaPlayer.
        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        assertTrue(MediaPlayerFactory.getMediaPlayerLib(surface, RuntimeEnvironment.getApplication()) instanceof RtspDirectMediaPlayer);
    }

    @Test
    public void aSnapshotOfAPlayingRecordingSavesTheVideosFrame() throws Exception {
        String link = StandIns.camera.url() + StandIns.camera.files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().findFirst().get();
        // MediaInfo(3000, 0) gives this data source a 3000 ms duration and no preparation delay in
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 40, 40));
        // addFrame takes its time in microseconds, so 500_000 is 0.5 s.
        ShadowMediaMetadataRetriever.addFrame(link, 500_000, frame); // the picture half a second in
        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        surface.setLayoutParams(new LinearLayout.LayoutParams(320, 180)); // as in a player screen's layout
        // MP_TYPE_NATIVE selects the library that wraps an android MediaPlayer, which the test
        // then reads through its private mediaPlayer field.
        AbsMediaPlayerLib lib = MediaPlayerFactory.getMediaPlayerLib(surface, RuntimeEnvironment.getApplication(), MediaPlayerFactory.MP_TYPE_NATIVE, false);
        lib.init();
        lib.setMediaPath(link, 1, false);
        ShadowLooper.idleMainLooper();
        // the decoder reports the video's size, as the platform does once it is prepared
        MediaPlayer player = ReflectionHelpers.getField(lib, "mediaPlayer");
        // Calls that player's stored size listener with 16x9, the registered frame's size.
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(player, "mOnVideoSizeChangedListener").onVideoSizeChanged(player, 16, 9);
        assertEquals(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING, lib.getStatus());
        // Advancing the looper by 500 ms moves playback to the half-second mark where the frame
        // was registered.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshot.jpg");
        // snapshot must return true, and the saved file's pixel (8, 4), inside the 16x9 frame,
        // must keep the frame's color; destory then releases the library.
        assertTrue(lib.snapshot(shot.getAbsolutePath()));
        assertEquals(Color.rgb(200, 40, 40), BitmapFactory.decodeFile(shot.getAbsolutePath()).getPixel(8, 4));
        lib.destory();
    }
}
