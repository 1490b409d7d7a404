/*
 * Robolectric tests for the sharing flow: the trim screen, the filter screen that adds a watermark
 * or mutes before export, the picture pager's selection limit, and the save-and-share screen's
 * hand-off to another app. Recordings come from StandIns.camera.files and are written into
 * StorageMgr.TRUNK_PATH_VIDEO, and each test registers the first frame the platform decoder
 * returns for them. The trim test carries the intent the trim screen starts into the filter screen
 * and measures durations from the MP4 movie header with IsoFile. Waits go through
 * DashShareScreensTest.idleUntil.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.SaveAndShareActivity;
import com.bririrex.app.ui.activity.ShareImagePagerActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.activity.ShareVideoFilterActivity;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;
import com.cam.jac_sh_xny_app.R;
import com.coremedia.iso.IsoFile;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standins.Png;
import standins.StandIns;

/** The dash-cam's trim, watermark, export and share screens, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class DashShareEditTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
        // a new module for this class, as in a new process
        DashProcess.restart();
    }

    @Before
    public void startModule() {
        // Replays the module's start before every test; unlike the player tests, it does not call
        // initDelay.
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /** The camera's longest recording (3 s at 10 frames a second), downloaded into the phone's video folder. */
    private static String downloadedRecording() throws Exception {
        // Takes the first .mp4 key in sorted order. substring(1) drops the key's first character
        // before the key is joined to TRUNK_PATH_VIDEO, and mkdirs creates the folder if needed.
        // The absolute path is what the screens receive in their intents.
        String name = StandIns.camera.files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().findFirst().get();
        File video = new File(StorageMgr.TRUNK_PATH_VIDEO + name.substring(1));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), StandIns.camera.files.get(name));
        return video.getAbsolutePath();
    }

    /** The picture the platform's decoder gives for the first frame of a video. */
    private static void firstFrameOf(String video) {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(30, 90, 160));
        // The frame is registered at time 0 under this exact path. A path that differs gets no
        // frame, which is why the first test also registers the cut file's path.
        ShadowMediaMetadataRetriever.addFrame(video, 0, frame);
    }

    private static double seconds(String mp4) throws Exception {
        // Duration divided by timescale gives seconds: for example, 6000 units at a timescale of
        // 3000 is 2.0 s. try-with-resources closes the IsoFile.
        try (IsoFile iso = new IsoFile(mp4)) {
            return (double) iso.getMovieBox().getMovieHeaderBox().getDuration() / iso.getMovieBox().getMovieHeaderBox().getTimescale();
        }
    }

    private static ShareVideoCropActivity trimScreen(String video) {
        // The trim screen takes parallel one-entry arrays: the path, a 3000 ms duration and a
        // resolution string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareVideoCropActivity.class)
                .putExtra(ShareVideoCropActivity.ALL_RES_LIST_KEY, new String[]{video})
                .putExtra(ShareVideoCropActivity.ALL_RES_DURATIN_KEY, new long[]{3000})
                .putExtra(ShareVideoCropActivity.ALL_RES_RELUTION_KEY, new String[]{"2560x1440"});
        ShareVideoCropActivity screen = Robolectric.buildActivity(ShareVideoCropActivity.class, intent).setup().get();
        View next = screen.findViewById(R.id.share_video_next);
        // The next button stays disabled until the cover is read, and the test fails if it never
        // becomes enabled.
        DashShareScreensTest.idleUntil(next::isEnabled); // the cover is read
        assertTrue(next.isEnabled());
        return screen;
    }

    /**
     * Drags the trim bar's right handle to the given share of the strip, once the bar takes drags
     * (after the video's thumbnails are made), until the bar shows the span the drag gives.
     */
    private static void dragRightHandleTo(VideoCropSeekBar bar, float share, long spanMs) {
        View strip = bar.getCropThumbnailView();
        TextView span = bar.findViewById(R.id.select_time_tv);
        String expected = TimeUtils.generateTime(spanMs);
        DashShareScreensTest.idleUntil(() -> {
            // The drag presses 1 px inside the strip's right edge, moves halfway, and lifts at
            // left + share × width; on a 300 px strip with share 2/3 it lifts at left + 200. The
            // whole drag repeats on each poll until the span label reads
            // TimeUtils.generateTime(spanMs).
            float y = strip.getHeight() / 2f, from = strip.getRight() - 1, to = strip.getLeft() + share * strip.getWidth();
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
            return expected.equals(span.getText().toString());
        });
        assertEquals(expected, span.getText().toString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDownloadedRecordingIsTrimmedGivenAWatermarkAndExportedToAFileOfTheTrimmedLength() throws Exception {
        // Registers two watermark templates with StandIns.vendor, each with a 24x24 solid PNG.
        StandIns.vendor.watermark("sport_blue", 2, Png.solid(24, 24, 0x1E88E5));
        StandIns.vendor.watermark("sport_red", 1, Png.solid(24, 24, 0xE53935));
        String video = downloadedRecording();
        firstFrameOf(video);
        // getCropVideoTargetName gives the cut's path for 0 to 2000 ms, so its first frame is
        // registered before the file exists.
        firstFrameOf(VideoOperateService.getCropVideoTargetName(video, 0, 2000));

        ShareVideoCropActivity trim = trimScreen(video);
        // the templates the trim screen asked the vendor server for are downloaded and unpacked
        DashShareScreensTest.idleUntil(() -> new File(StorageMgr.CACHE_PATH_TEMPLATE + "sport_red/watermarkJSON.txt").exists());
        // "keep quality" left off: the filter screen keeps the quality for the export itself
        dragRightHandleTo(trim.findViewById(R.id.videoCropSeekBar), 2 / 3f, 2000);
        trim.findViewById(R.id.share_video_next).performClick();
        // The next click cuts the video and finishes the trim screen; the intent it started is
        // then read from the trim screen's shadow.
        DashShareScreensTest.idleUntil(trim::isFinishing);

        Intent toFilter = shadowOf(trim).getNextStartedActivity();
        assertEquals(ShareVideoFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        String cut = toFilter.getStringExtra("share_filter_crop_videopath");
        assertEquals(2.0, seconds(cut), 0.11); // cut on the key frames: within a frame of the span (10 a second)
        // extra_video_duration must carry exactly 2000 ms, even though the cut's measured length
        // may differ by up to 0.11 s.
        assertEquals(2000, toFilter.getLongExtra("extra_video_duration", 0));

        ActivityController<ShareVideoFilterActivity> filterController = Robolectric.buildActivity(ShareVideoFilterActivity.class, toFilter).setup();
        // The filter screen is built from the exact intent the trim screen started and then given
        // window focus.
        filterController.windowFocusChanged(true);
        ShareVideoFilterActivity filter = filterController.get();
        LinearLayoutForListView watermarks = filter.findViewById(R.id.share_video_watermark_List);
        DashShareScreensTest.idleUntil(() -> watermarks.getChildCount() == 2);
        assertEquals(2, watermarks.getChildCount());
        watermarks.getChildAt(1).performClick(); // the second template; the first place stands for none
        File folder = new File(video).getParentFile();
        filter.findViewById(R.id.share_video_save_bt).performClick();
        // The save click exports off the test's thread, so the test polls the recording's folder
        // until a non-empty f_sport_ MP4 appears.
        DashShareScreensTest.idleUntil(() -> exported(folder) != null);

        File saved = exported(folder);
        assertNotNull(saved);
        assertTrue(saved.getName().startsWith("f_sport_")); // saved as a watermarked (sport) video
        // The exported file must keep the cut's length to within 1 ms.
        assertEquals(seconds(cut), seconds(saved.getAbsolutePath()), 0.001);
    }

    @Test
    public void theSportSwitchIsHiddenForARecordingWithoutSportData() throws Exception {
        String video = downloadedRecording();
        firstFrameOf(video);
        // the filter screen as the trim screen starts it for a recording not cut
        ShareVideoFilterActivity filter = Robolectric.buildActivity(ShareVideoFilterActivity.class, filterScreenFor(video, "2560x1440")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, filter.findViewById(R.id.share_video_sportview_iv).getVisibility());
    }

    @Test
    public void aMutedExportThatFailsClosesItsDialogAndSaysSo() throws Exception {
        String video = downloadedRecording();
        firstFrameOf(video);
        // Same setup as the filter screen above, here at 1920x1080, with window focus given.
        ActivityController<ShareVideoFilterActivity> controller = Robolectric.buildActivity(ShareVideoFilterActivity.class, filterScreenFor(video, "1920x1080")).setup();
        controller.windowFocusChanged(true);
        ShareVideoFilterActivity filter = controller.get();
        filter.findViewById(R.id.share_video_mute_iv).performClick();
        // no watermark chosen; muting has no codec library here, so the export fails
        filter.findViewById(R.id.share_video_save_bt).performClick();
        String failed = filter.getString(R.string.share_video_filter_unsupport);
        // Waits for the unsupported toast; after that, the latest dialog must no longer be
        // showing.
        DashShareScreensTest.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The filter screen as the trim screen starts it for a 3 s recording, not cut, of the given resolution. */
    private static Intent filterScreenFor(String video, String resolution) {
        // Puts the extras under the names the filter screen reads: the path, 3000 as a long, the
        // resolution, and watermarks allowed.
        return new Intent(RuntimeEnvironment.getApplication(), ShareVideoFilterActivity.class)
                .putExtra("share_filter_videopath", video).putExtra("extra_video_duration", 3000L)
                .putExtra("extra_video_resolution", resolution).putExtra("extra_video_support_watermark", true);
    }

    private static File exported(File folder) {
        // Accepts only non-empty f_sport_*.mp4 files, so a file created but still at zero length
        // is not taken. listFiles gives null for a missing folder, which counts as no match.
        // Returns the first match in listing order.
        File[] found = folder.listFiles((d, n) -> n.startsWith("f_sport_") && n.endsWith(".mp4") && new File(d, n).length() > 0);
        return found == null || found.length == 0 ? null : found[0];
    }

    @Test
    public void exportingAnEmptySpanIsRefused() throws Exception {
        String video = downloadedRecording();
        firstFrameOf(video);
        ShareVideoCropActivity trim = trimScreen(video);
        // Dragging to 0 of the strip asks for a 0 ms span.
        dragRightHandleTo(trim.findViewById(R.id.videoCropSeekBar), 0f, 0);
        trim.findViewById(R.id.share_video_next).performClick();
        ShadowLooper.idleMainLooper();

        TextView tip = trim.findViewById(R.id.share_video_crop_tips_text);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip must show share_video_time_too_short2 formatted with 1, and the trim screen must
        // stay open, start nothing and write no crop file for 0 to 0.
        assertEquals(java.text.MessageFormat.format(trim.getString(R.string.share_video_time_too_short2), 1), tip.getText().toString());
        assertFalse(trim.isFinishing());
        assertNull(shadowOf(trim).getNextStartedActivity());
        assertFalse(new File(VideoOperateService.getCropVideoTargetName(video, 0, 0)).exists());
    }

    @Test
    public void aTenthPictureIsNotSelectedForSharing() throws Exception {
        // Ten JPEGs with red levels 0, 20 and so on up to 180; the first nine are marked 1 in the
        // selection list and the tenth 0.
        String[] pictures = new String[10];
        ArrayList<Integer> selected = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_share_" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(20 * i, 40, 40));
            assertTrue(ImgUtils.saveBitmapToFile(b, f.getAbsolutePath()));
            pictures[i] = f.getAbsolutePath();
            selected.add(i < 9 ? 1 : 0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImagePagerActivity.class)
                .putExtra(UiConst.IMGS_ACTIVITY_EXTR, pictures)
                .putExtra(UiConst.IMG_POS_ACTIVITY_EXTR, 9)
                .putExtra(UiConst.IMG_OPT_ACTIVITY_EXTR, 2)
                .putIntegerArrayListExtra("imgs_selected_extr", selected);
        ShareImagePagerActivity screen = Robolectric.buildActivity(ShareImagePagerActivity.class, intent).setup().get();
        // Clicking action_share_img_del on the tenth picture must show svr_sync_max_img formatted
        // with 9, rather than select it.
        shadowOf(screen).clickMenuItem(R.id.action_share_img_del);
        ShadowLooper.idleMainLooper();

        assertEquals(java.text.MessageFormat.format(screen.getString(R.string.svr_sync_max_img), 9), ShadowToast.getTextOfLatestToast());
        // Going back must return the selection list in the result intent unchanged: nine 1s, then
        // a 0.
        screen.onBackPressed();
        ArrayList<Integer> back = shadowOf(screen).getResultIntent().getIntegerArrayListExtra("imgs_selected_extr");
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1, 1, 0), back);
    }

    @Test
    public void sharingTheExportedVideoHandsItToTheChosenAppsShareIntent() throws Exception {
        // WeChat is installed on the phone, with its activity that takes shared videos
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "WeChat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = app.packageName;
        wechat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        wechat.activityInfo.applicationInfo = app.applicationInfo;
        Intent send = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType(ShareUtils.SHARE_TYPE_VIDEO_DES);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, wechat);
        ShareUtils.getInstance().init(RuntimeEnvironment.getApplication()); // as the module's splash does, on this test's application
        String video = downloadedRecording();

        // The same file is passed as both the source and the zipped video, flagged as a video, at
        // 1920x1080 and 3000 ms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class)
                .putExtra(SaveAndShareActivity.EXTRA_VIDEO_FLAG, true)
                .putExtra(SaveAndShareActivity.EXTRA_SRC_VIDEO_PATH, video)
                .putExtra(SaveAndShareActivity.EXTRA_ZIP_VIDEO_PATH, video)
                .putExtra(SaveAndShareActivity.EXTRA_VIDEO_RESOLUTION, "1920x1080")
                .putExtra(SaveAndShareActivity.EXTRA_VIDEO_DURATION, 3000L);
        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        ShareUtils.AppInfo wechatApp = new ShareUtils.AppInfo();
        wechatApp.appPkgName = "com.tencent.mm";
        // Waits until ShareUtils reports single native sharing for that package before the share
        // button is clicked.
        DashShareScreensTest.idleUntil(() -> ShareUtils.getInstance().isSupportSingleShareForNative(wechatApp)); // the apps are found off the main thread
        screen.findViewById(R.id.btn_share_wechat).performClick();

        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shared);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getComponent().getPackageName());
        assertEquals("video/*", shared.getType());
        assertEquals(Uri.fromFile(new File(video)).getPath(), ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}

