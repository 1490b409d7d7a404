/*
 * Connects the module to the camera object, asks DownloadMgr to fetch recordings listed in
 * camera.files and compares the bytes on disk with the source bytes. One test fetches two files
 * the way two screens queue them. The other seeds a half-written file and an unfinished database
 * row and expects a full download.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import static com.bririrex.app.sdk.bz.devmgr.service.DeviceServiceTest.within;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standins.CameraStandIn;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadMgrTest {
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }

    /** The module started and the camera connected, once the module has made the camera's download manager. */
    private static Device connectedCamera(AppLib lib) throws InterruptedException {
        // Unlike the fuller startup elsewhere, only initDelay runs here before the connection.
        lib.appContext = RuntimeEnvironment.getApplication();
        GlobalConfig.init(lib.appContext);
        lib.initDelay();
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        assertEquals(0, lib.devMgr.connectToDev(dev, 0, false));
        // The device's download manager is created in the background after connecting, so it is
        // polled for up to 20 s before any download is asked for.
        assertTrue(within(20_000, () -> lib.localResMgr.downMgr.getDeviceDownloadMgr(dev) != null));
        return dev;
    }

    @Test
    public void cardRecordingsDownloadAsTheAlbumAndPlaybackScreensQueueThem() throws Exception {
        AppLib lib = AppLib.getInstance();
        Device dev = connectedCamera(lib);
        DownloadMgr downMgr = lib.localResMgr.downMgr;

        List<String> recordings = new ArrayList<>();
        // Names in camera.files begin with "/", which is stripped for VVideo; sorting makes the
        // first two recordings the same on every run.
        camera.files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().forEach(n -> recordings.add(n.substring(1)));
        // AlbumThumbActivity: a tap on a file of the card's album queues it
        VVideo album = new VVideo(recordings.get(0), dev);
        album.isCheck = true;
        // PlaybackDownOneFileActivity: the one recording played back, as a one-file download
        VVideo playback = new VVideo(recordings.get(1), dev);
        playback.isCheck = true;
        playback.type = 3;
        playback.isCropOneFileDown = true;
        for (VVideo video : new VVideo[]{album, playback}) {
            // Both files must belong to the device's album before being queued.
            assertEquals(VAlbum.getIdByDevice(dev), video.albumsId);
            // Copied into an ArrayList, since Collections.singletonList cannot be changed.
            downMgr.download(new ArrayList<VBaseFile>(Collections.singletonList(video)));
            byte[] source = camera.files.get("/" + video.name);
            File local = new File(video.localUrl);
            // Done means the local file has the source's length and the item has left the download
            // list; localUrl is the failure message.
            assertTrue(video.localUrl, within(30_000, () -> local.length() == source.length && !downMgr.isOnDownList(video)));
            assertArrayEquals(source, Files.readAllBytes(local.toPath()));
        }
    }

    @Test
    public void aRecordingLeftHalfDownloadedIsDownloadedAgainInFull() throws Exception {
        AppLib lib = AppLib.getInstance();
        Device dev = connectedCamera(lib);
        DownloadMgr downMgr = lib.localResMgr.downMgr;

        // the card's newest recording, which the test above leaves alone
        String name = camera.files.keySet().stream().filter(n -> n.matches("/\\d{14}_0060\\.mp4")).max(String::compareTo).get().substring(1);
        byte[] source = camera.files.get("/" + name);
        // an earlier run was killed mid-download: half the file on disk, its row not finished
        VVideo video = new VVideo(name, dev);
        File local = new File(video.localUrl);
        local.getParentFile().mkdirs();
        // Half the bytes, rounded down: 1001 source bytes leave 500 on disk.
        Files.write(local.toPath(), Arrays.copyOf(source, source.length / 2));
        VVideo row = lib.localResMgr.videoDao.queryByFilePath(video.localUrl);
        // Inserted if no row exists; if an earlier test left a finished row, it is marked
        // unfinished instead.
        if (row == null) {
            lib.localResMgr.videoDao.insert(video);
        } else {
            row.isDownFinish = false;
            lib.localResMgr.videoDao.updateByLocalUrl(row);
        }

        video.isCheck = true;
        downMgr.download(new ArrayList<VBaseFile>(Collections.singletonList(video)));
        // Both the exact length and the full byte comparison must hold, so bytes added after the
        // half already on disk would fail.
        assertTrue(within(30_000, () -> local.length() == source.length && !downMgr.isOnDownList(video)));
        assertArrayEquals(source, Files.readAllBytes(local.toPath()));
    }
}
