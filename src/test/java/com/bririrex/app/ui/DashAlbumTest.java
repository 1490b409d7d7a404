/*
 * Drives the dash-cam album screens end to end under Robolectric, against the camera that StandIns
 * provides. Before each test the process and module are restarted. Tests connect the camera where
 * they need it, put files on its card and start real activities through ActivityController.
 * connectedCamera waits until the camera's download manager exists; eventOnCard adds a locked
 * recording and a snapshot and mails the event so the album learns of both. start records each
 * controller so closeScreens can close them newest first. Screens are read through reflection on
 * private fields and cell tags, and idleUntil advances the main looper in small steps while it
 * polls, so delayed UI work runs.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.activity.DeviceEventActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.fragment.AlbumFragment2New;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.cam.jac_sh_xny_app.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standins.CameraStandIn;
import standins.Png;
import standins.StandIns;

/**
 * The dash-cam's albums (the camera's SD-card manager, downloads into the phone,
 * the phone album, the picture viewer) started as Android starts them, on the module's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DashAlbumTest {
    /**
     * The camera's card files and state are shared by every test, so each test names its files
     * with its own time stamp.
     */
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** A new module for each test, as in a new process: the camera's device, album and download manager its own. */
    @Before
    public void startModule() throws ReflectiveOperationException {
        DashProcess.restart();
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /**
     * Controllers of every screen a test started, in start order; closeScreens walks the list from
     * its end.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens register with the module's services, which outlive a test: closed as Android closes them. */
    @After
    public void closeScreens() {
        // Newest first, so a screen closes before the one that started it, and each one goes
        // through pause, stop and destroy.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    /**
     * Up to 750 passes; each pass sleeps 20 ms and then moves the main looper's clock on by 20 ms,
     * about 15 s in all. The result is a final check, so a condition met on the last pass still
     * counts.
     */
    private static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            // the screens' delayed work (the lists' full load after their first page) runs as time goes
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }

    /**
     * connectToDev must return 0. The device is then added to the list, and the listed instance,
     * found by uuid and bssid, is returned, since the download manager is looked up with that
     * instance.
     */
    private static Device connectedCamera() {
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        Device listed = AppLib.getInstance().devMgr.getDevByUuidAndBssid(dev.devUuid, dev.bssid);
        // the album's download manager of the camera, which the connection starts
        assertTrue(idleUntil(() -> AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(listed) != null));
        return listed;
    }

    /**
     * The camera records an event: a locked (G_) recording and its snapshot land on its card, and
     * it mails the event as it does; the album learns of both from the mail.
     */
    private static String[] eventOnCard(Device dev, int minutesAgo) {
        // minutesAgo moves the event back in time, for example 70 gives a time 4,200,000 ms
        // earlier. The stamp taken from that time names both files, so events placed at different
        // times never share names.
        Date at = new Date(System.currentTimeMillis() - minutesAgo * 60_000L);
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(at);
        // A G_ recording with _S_10 and an A_ snapshot with the same stamp, the pair of files an
        // event leaves on the card.
        String video = "G_" + stamp + "_S_10.mp4", photo = "A_" + stamp + ".jpg";
        // The recording's content is copied from the first card file named as fourteen digits
        // followed by _0060.mp4; get throws if the card holds no such file.
        byte[] recording = camera.files.entrySet().stream().filter(e -> e.getKey().matches("/\\d{14}_0060\\.mp4"))
                .findFirst().get().getValue();
        camera.files.put("/" + video, recording);
        // A 1280 by 720 picture; the third argument changes with minutesAgo, so each event's
        // snapshot has different bytes.
        camera.files.put("/" + photo, Png.solid(1280, 720, 0x884422 + minutesAgo));
        JsonObject event = new JsonObject();
        event.addProperty("imgname", photo);
        event.addProperty("imgsize", camera.files.get("/" + photo).length);
        event.addProperty("svideoname", video);
        // Times are sent in seconds; the recording runs 10 s, from sstarttime to sendtime.
        event.addProperty("sstarttime", at.getTime() / 1000);
        event.addProperty("sendtime", at.getTime() / 1000 + 10);
        event.addProperty("svideosize", recording.length);
        camera.mail("EventOccured", event);
        // the module's keep-alive (ShakeHandsService) reads the camera's mailbox so
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null);
        LocalResService res = AppLib.getInstance().localResMgr;
        // A new VVideo or VImage built from the file name and the device gives the local path the
        // album stores for that file, which is what the wait below looks up.
        String videoPath = new VVideo(video, dev).localUrl, photoPath = new VImage(photo, dev).localUrl;
        // the album's folders (which tell a file's camera) are made anew from the new files
        assertTrue(idleUntil(() -> res.videoDao.queryByFilePath(videoPath, false) != null
                && res.imageDao.queryByFilePath(photoPath, false) != null
                && res.getDeviceByAlbumId(VAlbum.getIdByDevice(dev)) != null));
        return new String[]{video, photo};
    }

    /**
     * setup takes the activity through create, start and resume; the controller is kept so
     * closeScreens can close the screen.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The fields read without a class argument are declared on AlbumListDisplay.
     */
    private static Object field(Object owner, String name) {
        return field(AlbumListDisplay.class, owner, name);
    }

    /**
     * getDeclaredField sees only fields declared on type itself, not inherited ones; a missing
     * field fails the test with AssertionError.
     */
    private static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The grid's file cells (the grid also holds its day headers), bound as the grid binds them. */
    private static List<View> cells(AlbumListDisplay display) {
        // Each cell is bound again from the adapter with no view to reuse, so the list holds new
        // views for every position, headers included.
        ListAdapter files = (ListAdapter) field(display, "dayListAdapter");
        List<View> cells = new ArrayList<>();
        ViewGroup grid = display.findViewById(R.id.gridview);
        for (int i = 0; i < files.getCount(); i++) {
            cells.add(files.getView(i, null, grid));
        }
        return cells;
    }

    /**
     * Reads the file field of the cell's tag holder; a tag with no such field fails with
     * AssertionError.
     */
    private static String nameOf(View cell) {
        Object holder = cell.getTag();
        try {
            Field f = holder.getClass().getDeclaredField("file");
            f.setAccessible(true);
            return ((VBaseFile) f.get(holder)).name;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The album id from VAlbum.getIdByDevice picks the camera's file list, and the uuid and bssid
     * extras name the connected camera to the screen.
     */
    private static Intent sdCardManagerOf(Device dev) {
        return new Intent(RuntimeEnvironment.getApplication(), AlbumThumbActivity2New.class)
                .putExtra(AlbumListDisplay.FILE_LIST_KEY, VAlbum.getIdByDevice(dev))
                .putExtra(AlbumListDisplay.IS_FROM_CAMERASFRAGMENT, true)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
    }

    @Test
    public void theSdCardManagerListsTheCamerasFilesAndDeletesThemOnTheCard() {
        Device dev = connectedCamera();
        String[] names = eventOnCard(dev, 70);
        AlbumThumbActivity2New screen = start(AlbumThumbActivity2New.class, sdCardManagerOf(dev));
        // The first child of the screen's content view is the AlbumListDisplay.
        AlbumListDisplay display = (AlbumListDisplay) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(idleUntil(() -> cells(display).stream().filter(c -> {
            String n = nameOf(c);
            return n.equals(names[0]) || n.equals(names[1]);
        }).count() == 2));

        List<View> cells = cells(display);
        View first = cells.stream().filter(c -> nameOf(c).equals(names[0])).findFirst().get();
        View second = cells.stream().filter(c -> nameOf(c).equals(names[1])).findFirst().get();
        // the action bar's Select: the grid's select mode with its file menu, nothing selected yet
        screen.getSupportActionBar().getCustomView().findViewById(R.id.custom_select_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(display.isSelectMode());
        View menu = (View) field(display, "bottomMenu");
        // nothing selected yet: the code's own check refuses the delete, and no confirmation shows
        Object before = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.album_msg_select_zero), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(camera.files.containsKey("/" + names[0]));

        // With both cells selected, delete opens a confirmation, and its confirm button starts the
        // delete on the card.
        first.performClick();
        second.performClick();
        menu.findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // the snapshot goes from the card; the locked recording is kept there, as the code keeps
        // locked files on the camera, and both leave the list
        assertTrue(idleUntil(() -> !camera.files.containsKey("/" + names[1])));
        assertTrue(camera.files.containsKey("/" + names[0]));
        assertTrue(idleUntil(() -> cells(display).stream().noneMatch(c -> nameOf(c).equals(names[0]) || nameOf(c).equals(names[1]))));
    }

    /** The next screen the app asked Android to start, started as Android starts it. */
    private <T extends Activity> T next(Class<T> screen) {
        // Takes the next intent from the application's queue of started activities, checks the
        // class it targets, and starts that screen with the same intent so its extras reach it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return start(screen, started);
    }

    /**
     * null when no cell has that name, so idleUntil can poll until the file is listed.
     */
    private static View cellOf(AlbumListDisplay display, String name) {
        return cells(display).stream().filter(c -> nameOf(c).equals(name)).findFirst().orElse(null);
    }

    @Test
    public void aCardFileTappedInTheEventListDownloadsIntoThePhoneAlbum() {
        Device dev = connectedCamera();
        String[] names = eventOnCard(dev, 50);
        DeviceEventActivity events = start(DeviceEventActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceEventActivity.class).putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid));
        // The emergency list is a private field of the event screen.
        AlbumListDisplay urgent = (AlbumListDisplay) field(DeviceEventActivity.class, events, "mUrgentEventView");
        // the locked recording is an emergency event; a tap downloads it through the DownloadMgr
        assertTrue(idleUntil(() -> cellOf(urgent, names[0]) != null));
        cellOf(urgent, names[0]).performClick();
        File local = new File(new VVideo(names[0], dev).localUrl);
        byte[] onCard = camera.files.get("/" + names[0]);
        // Done only when the local file has the card file's length and the file is no longer on
        // the download list, so a download still running does not count.
        assertTrue(idleUntil(() -> local.length() == onCard.length
                && !AppLib.getInstance().localResMgr.downMgr.isOnDownList(new VVideo(names[0], dev))));

        // the list's way into the phone album: its emergency tab lists the downloaded recording
        urgent.findViewById(R.id.btn_into_album).performClick();
        // The into-album button must start MainActivity, and its album fragment is then read from
        // the main content container.
        MainActivity main = next(MainActivity.class);
        ShadowLooper.idleMainLooper();
        AlbumFragment2New album = (AlbumFragment2New) main.getSupportFragmentManager().findFragmentById(R.id.dash_main_content);
        AlbumListDisplay emergency = (AlbumListDisplay) field(AlbumFragment2New.class, album, "albumUrgentModeView2New");
        assertTrue(idleUntil(() -> cellOf(emergency, names[0]) != null));
        // The emergency tab's cell holds the same absolute path that the download wrote.
        assertEquals(local.getAbsolutePath(), ((VBaseFile) holderFile(cellOf(emergency, names[0]))).localUrl);
    }

    @Test
    public void anEventRecordingSavedAgainAfterItsDeleteIsBackInThePhoneAlbum() throws Exception {
        LocalResService res = AppLib.getInstance().localResMgr;
        // No camera is connected here; the recording is written straight into the app's files
        // folder and handed to saveDownFile, as a download would hand it over.
        res.initData(); // the album's scan, as the SDK's initDelay runs it
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "G_" + stamp + "_S_10.mp4");
        byte[] recording = camera.files.entrySet().stream().filter(e -> e.getKey().matches("/\\d{14}_0060\\.mp4"))
                .findFirst().get().getValue();
        Files.write(file.toPath(), recording);
        res.saveDownFile(file, true, null);
        VVideo saved = res.videoDao.queryByFilePath(file.getAbsolutePath());
        // The saved row has to be in the album's set before the delete for the later absence to
        // mean anything.
        assertTrue(res.getAllResSet().contains(saved));

        // the album's delete removes the file; an event recording's row is kept, marked deleted
        List<VBaseFile> delete = new ArrayList<>();
        delete.add(saved);
        res.deleteFiles(delete);
        assertFalse(file.exists());
        assertFalse(res.getAllResSet().contains(saved));

        // The same bytes are written again at the same path; the row that was kept must come back
        // into the set.
        Files.write(file.toPath(), recording);
        res.saveDownFile(file, true, null);
        assertTrue(res.getAllResSet().contains(saved));
    }

    /** A recording and a photo of the card downloaded into the phone, as the lists download them. */
    private static void downloadIntoThePhone(VVideo recording, VImage snapshot) {
        List<VBaseFile> both = new ArrayList<>();
        both.add(recording);
        both.add(snapshot);
        for (VBaseFile f : both) {
            // isCheck marks both files as chosen, as a list's selection does, before download is
            // called with them.
            f.isCheck = true;
        }
        // The card sizes are read before the download, and the wait ends when both local files
        // have reached them.
        int videoSize = camera.files.get("/" + recording.name).length, photoSize = camera.files.get("/" + snapshot.name).length;
        AppLib.getInstance().localResMgr.downMgr.download(both);
        assertTrue(idleUntil(() -> new File(recording.localUrl).length() == videoSize
                && new File(snapshot.localUrl).length() == photoSize));
    }

    @Test
    public void thePhoneAlbumOpensItsPhotosInTheViewerAndItsVideosInTheLocalPlayer() {
        Device dev = connectedCamera();
        // The N_ recording is stamped 30 minutes back and reuses the event recording's bytes; the
        // photo is the event's own snapshot.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 30 * 60_000L));
        String[] event = eventOnCard(dev, 40);
        String video = "N_" + stamp + "_S_10.mp4", photo = event[1];
        camera.files.put("/" + video, camera.files.get("/" + event[0]));
        VVideo recording = new VVideo(video, dev);
        VImage snapshot = new VImage(photo, dev);
        downloadIntoThePhone(recording, snapshot);

        // The extras ask MainActivity to open on its album; the photo and video lists are read
        // from the fragment's private fields.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jac_is_show_album", 1).putExtra("jac_show_album_index", 1));
        AlbumFragment2New album = (AlbumFragment2New) main.getSupportFragmentManager().findFragmentById(R.id.dash_main_content);
        AlbumListDisplay photos = (AlbumListDisplay) field(AlbumFragment2New.class, album, "albumPhotosModeView2New");
        AlbumListDisplay videos = (AlbumListDisplay) field(AlbumFragment2New.class, album, "albumVideoModeView2New");
        assertTrue(idleUntil(() -> cellOf(photos, photo) != null && cellOf(videos, video) != null));

        cellOf(photos, photo).performClick();
        ImagePagerActivity viewer = next(ImagePagerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertTrue(idleUntil(() -> pager.getChildCount() > 0));
        PhotoView shown = (PhotoView) pager.getChildAt(0);
        assertNotNull(shown.getDrawable());
        // 1280 is the width the snapshot was drawn with, so the viewer shows the downloaded
        // picture at its full size.
        assertEquals(1280, shown.getDrawable().getIntrinsicWidth());

        cellOf(videos, video).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the whole list as a string array and the tapped index in position; the
        // entry at that index must be the recording's path, and a missing position would index -1
        // and throw.
        assertEquals(recording.localUrl, play.getStringArrayExtra("extra")[play.getIntExtra("position", -1)]);
        LocalPlayerActivity player = start(LocalPlayerActivity.class, play);
        // A player that stays open has accepted the intent it was started with.
        assertFalse(player.isFinishing());
    }

    @Test
    public void theEmergencyTabsVideoFilterTakesTheSelectedRecordingOnly() {
        Device dev = connectedCamera();
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 20 * 60_000L));
        // a locked recording and a G-sensor photo, both on the emergency tab once downloaded
        String video = "G_" + stamp + "_S_10.mp4", photo = "G_" + stamp + ".jpg";
        camera.files.put("/" + video, camera.files.entrySet().stream().filter(e -> e.getKey().matches("/\\d{14}_0060\\.mp4"))
                .findFirst().get().getValue());
        camera.files.put("/" + photo, Png.solid(1280, 720, 0x336699));
        VVideo recording = new VVideo(video, dev);
        VImage snapshot = new VImage(photo, dev);
        downloadIntoThePhone(recording, snapshot);

        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jac_is_show_album", 1).putExtra("jac_show_album_index", 2));
        AlbumFragment2New album = (AlbumFragment2New) main.getSupportFragmentManager().findFragmentById(R.id.dash_main_content);
        AlbumListDisplay emergency = (AlbumListDisplay) field(AlbumFragment2New.class, album, "albumUrgentModeView2New");
        assertTrue(idleUntil(() -> cellOf(emergency, video) != null && cellOf(emergency, photo) != null));

        // Edit, the recording, then Select all: the recording is counted once
        main.getSupportActionBar().getCustomView().findViewById(R.id.custom_select_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(emergency.isSelectMode());
        cellOf(emergency, video).performClick();
        main.getSupportActionBar().getCustomView().findViewById(R.id.custom_select_all).performClick();
        ShadowLooper.idleMainLooper();
        // the video filter takes the selected recording and leaves the photo out
        ((View) field(emergency, "bottomMenu")).findViewById(R.id.video_filter_btn_lay).performClick();
        Intent filter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(filter);
        assertEquals(ShareVideoCropActivity.class.getName(), filter.getComponent().getClassName());
        // Comparing as lists proves exactly one path was passed, the recording's, with no
        // duplicate and no photo.
        assertEquals(List.of(recording.localUrl), List.of(filter.getStringArrayExtra("all_res_list")));
    }

    /**
     * Like nameOf, but returns the holder's file object itself so its localUrl can be compared.
     */
    private static Object holderFile(View cell) {
        Object holder = cell.getTag();
        try {
            Field f = holder.getClass().getDeclaredField("file");
            f.setAccessible(true);
            return f.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
