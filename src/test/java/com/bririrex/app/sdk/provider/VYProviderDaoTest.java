/*
 * Checks the module's database DAOs directly under Robolectric. Before each test, setUp gives
 * AppLib the application context and runs firstInit. The tests cover devices by BSSID, video lists
 * filtered by download, delete and file state, type filters on videos and images, and the
 * boot-screen service's choice of ad. Video and image rows are tied to an album through albumsId,
 * so each album test inserts a VAlbum first and reads the id that insert fills in. Rows meant to
 * count as existing get a real file under getFilesDir.
 */
package com.bririrex.app.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bririrex.app.DashProcess;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.bootscreenmgr.db.AppBootScreenDao;
import com.bririrex.app.sdk.bz.bootscreenmgr.model.AppBootScreen;
import com.bririrex.app.sdk.bz.bootscreenmgr.service.AppBootScreenService;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VYProviderDaoTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
        DashProcess.restart();
    }
    /**
     * The Robolectric application, set again before every test and passed to each DAO.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppLib.getInstance().appContext = context;
        GlobalConfig.init(context);
        AppLib.getInstance().firstInit();
    }

    @Test
    public void storesFindsUpdatesAndDeletesADeviceByBssid() {
        // The later assertion on id relies on insert writing the generated id back into dev.
        DeviceDao dao = new DeviceDao(context);
        Device dev = new Device("127.0.0.1");
        dev.bssid = "aa:bb:cc:dd:ee:01";
        dev.deviceName = "front";
        dev.model = "BelteTix X2";
        dao.insert(dev);

        Device stored = dao.queryDeviceByBSSID("aa:bb:cc:dd:ee:01");
        assertEquals(dev.id, stored.id);
        assertEquals("BelteTix X2", stored.model);

        dev.deviceName = "rear";
        // The row is found by bssid, so the rename from front to rear lands on the row inserted
        // above and a new lookup sees it.
        dao.updateByBssid(dev);
        assertEquals("rear", dao.queryDeviceByBSSID("aa:bb:cc:dd:ee:01").deviceName);

        dao.deleteDeviceByBSSID("aa:bb:cc:dd:ee:01");
        // After the delete, a lookup by that BSSID returns null instead of throwing.
        assertNull(dao.queryDeviceByBSSID("aa:bb:cc:dd:ee:01"));
    }

    @Test
    public void listsOnlyDownloadedUndeletedVideosWhoseFileExists() throws Exception {
        VAlbum album = new VAlbum();
        album.name = "cam";
        album.devName = "aa:bb:cc:dd:ee:02";
        new VAlbumDao(context).insert(album);
        // insert fills album.id, and every video row below stores it as albumsId.
        assertEquals(album.id, new VAlbumDao(context).queryByDevName("aa:bb:cc:dd:ee:02").get(0).id);

        VVideoDao dao = new VVideoDao(context);
        File dir = context.getFilesDir();
        // Four rows, and only one of them should be listed: good; one marked deleted; one whose
        // download is unfinished; and gone, which is finished but has no file.
        VVideo good = video(dao, album, new File(dir, "a.mp4"), false, true, 3000L);
        video(dao, album, new File(dir, "deleted.mp4"), true, true, 2000L);
        video(dao, album, new File(dir, "partial.mp4"), false, false, 1000L);
        // gone gets no createNewFile, so its path points at no file on disk.
        VVideo gone = new VVideo();
        gone.localUrl = new File(dir, "gone.mp4").getPath();
        gone.albumsId = album.id;
        gone.isDownFinish = true;
        dao.insert(gone);

        // queryAllExist must drop the deleted row, the unfinished row and the row without a file,
        // which leaves good alone.
        List<VVideo> exist = dao.queryAllExist();
        assertEquals(1, exist.size());
        assertEquals(good.id, exist.get(0).id);
        // The one-argument lookup still finds gone by its path although the file is missing; the
        // two-argument form with true returns null for it.
        assertEquals(album.id, dao.queryByFilePath(gone.localUrl).albumsId);
        assertNull(dao.queryByFilePath(gone.localUrl, true));
    }

    @Test
    public void typeFiltersTakeEachOfSeveralFileTypes() throws Exception {
        VAlbum album = new VAlbum();
        album.name = "cam";
        album.devName = "aa:bb:cc:dd:ee:03";
        new VAlbumDao(context).insert(album);
        VVideoDao videoDao = new VVideoDao(context);
        VImageDao imageDao = new VImageDao(context);
        File dir = context.getFilesDir();
        // Three types, each finished and unfinished, give six videos and six images, each with a
        // real file named after its type and state, for example t1true.mp4 and t1true.jpg.
        for (int type = 1; type <= 3; type++) {
            for (boolean finished : new boolean[]{true, false}) {
                File file = new File(dir, "t" + type + finished + ".mp4");
                file.createNewFile();
                VVideo video = new VVideo();
                video.localUrl = file.getPath();
                video.albumsId = album.id;
                video.type = type;
                video.isDownFinish = finished;
                videoDao.insert(video);
                File jpg = new File(dir, "t" + type + finished + ".jpg");
                jpg.createNewFile();
                VImage image = new VImage();
                image.localUrl = jpg.getPath();
                image.albumsId = album.id;
                image.type = type;
                image.isDownFinish = finished;
                imageDao.insert(image);
            }
        }
        int[] types = {1, 2};

        // the module's own scan of the phone's folders may add rows of other types meanwhile
        List<VVideo> videosLeft = videoDao.queryAllExistExcludeType(types);
        assertTrue(videosLeft.stream().anyMatch(v -> v.type == 3));
        assertTrue(videosLeft.stream().noneMatch(v -> v.type == 1 || v.type == 2));
        // Types 1 and 2 hold four of this album's video rows, yet only 2 come back, so this query
        // takes just one of the two download states for each type.
        assertEquals(2, videoDao.queryVideoByAlbumIdAndType(album.id, types).size());
        List<VImage> imagesLeft = imageDao.queryAllExistExcludeType(types);
        assertTrue(imagesLeft.stream().anyMatch(i -> i.type == 3));
        assertTrue(imagesLeft.stream().noneMatch(i -> i.type == 1 || i.type == 2));
        assertEquals(2, imageDao.queryImageByAlbumIdAndType(album.id, types).size());
    }

    @Test
    public void bootScreenServiceTakesTheNewestStoredAd() {
        // Two ads are inserted, older.png first, both marked AD_SCREEN_USE, so nothing but their
        // order tells them apart.
        AppBootScreenDao dao = new AppBootScreenDao(context);
        for (String name : new String[]{"older.png", "newer.png"}) {
            AppBootScreen ad = new AppBootScreen();
            ad.adImage = StandIns.vendor.url() + "/res/" + name;
            ad.isUse = AppBootScreen.AD_SCREEN_USE;
            dao.insert(ad);
        }
        // A service built after both inserts must pick newer.png, the row inserted last.
        assertEquals(StandIns.vendor.url() + "/res/newer.png", new AppBootScreenService(context).appBootScreen.adImage);
    }

    /**
     * Creates the file on disk, then inserts a row with the given deleted, finished and createTime
     * values; the returned row carries the id that insert filled in.
     */
    private static VVideo video(VVideoDao dao, VAlbum album, File file, boolean deleted, boolean finished, long time)
            throws Exception {
        file.createNewFile();
        VVideo video = new VVideo();
        video.localUrl = file.getPath();
        video.albumsId = album.id;
        video.isDeleted = deleted;
        video.isDownFinish = finished;
        video.createTime = time;
        dao.insert(video);
        return video;
    }
}
