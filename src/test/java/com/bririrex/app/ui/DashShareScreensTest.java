/*
 * Drives the dash-cam app's editing, sport-overlay and update code under Robolectric, checking the
 * files, result Intents and on-screen texts each produces. The screen tests build an activity from
 * the Intent the app would send, then act on its views or options menu. startModule rebuilds
 * module state before every test. Work posted back to the main thread is run by idleUntil, which
 * polls a condition while idling the main looper. shownTexts gathers a view tree's texts for the
 * overlay and update checks, and ShadowGLUniforms records GL float uniforms so a filter parameter
 * can be read back without a GPU.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.activity.SubtitlesActivity;
import com.bririrex.app.ui.activity.UpdateActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.filter.GRHong;
import com.bririrex.app.ui.util.filter.GRUImageThreeTextInputFilter;
import com.cam.jac_sh_xny_app.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.co.cyberagent.android.gpuimage.ShadowGPUImage;

import standins.StandIns;

/** The dash-cam's editing screens started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
public class DashShareScreensTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
        // a new module for this class, as in a new process: a check that an earlier class's test started
        // keeps isCheckVersion set for ever once its test drops the main-looper task that would end it
        DashProcess.restart();
    }

    /**
     * Rebuilds the app module before every test in the order the app starts it: the application
     * gets Robolectric's Android context, AppLib is handed the application's context, and only
     * then do firstInit and the message handler run.
     */
    @Before
    public void startModule() {
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /**
     * Polls done up to 200 times, each round sleeping 20 ms and then running every task due on the
     * main looper, so background work that posts its result to the main thread can finish. The
     * wait lasts at most about 4 s (200 × 20 ms) plus looper work, and done is checked before the
     * first sleep. It returns quietly when time runs out, leaving the failure to the assertion
     * that follows.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPictureGetsAFilterAndIsSaved() throws Exception {
        // The source picture lives in the cache directory, and its base name reappears in the
        // saved file's name below.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_20261213_101010.jpg");
        // A small solid-colour picture filters quickly, and its width of 8 can be checked after
        // the round trip.
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        assertTrue(ImgUtils.saveBitmapToFile(picture, src.getAbsolutePath()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFilterActivity.class)
                .putExtra("img_url", src.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so the filter list exists
        // by the time it is read.
        ActivityController<ImgFilterActivity> controller = Robolectric.buildActivity(ImgFilterActivity.class, intent).setup();
        ImgFilterActivity screen = controller.get();
        LinearLayout filters = screen.findViewById(R.id.filter_list);
        // The screen is expected to offer ten filter entries; entry 4 is the one clicked below.
        assertEquals(10, filters.getChildCount());
        ImageView preview = screen.findViewById(R.id.img_filter_preview);
        // The current drawable is kept so the wait can tell when the filtered picture has replaced
        // it.
        Drawable before = preview.getDrawable();
        filters.getChildAt(4).performClick();
        idleUntil(() -> preview.getDrawable() != before);
        // Clicking entry 4 must have applied a GRHong filter, as read from ShadowGPUImage's last
        // filter.
        assertTrue(ShadowGPUImage.getLastFilter() instanceof GRHong);
        // Saving goes through the options-menu handler, as a tap on the save action would.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_btn));

        // The copy goes to TRUNK_PATH_IMAGE under the source base name plus _filter4, the number
        // matching the clicked entry's index.
        File saved = new File(StorageMgr.TRUNK_PATH_IMAGE + "IMG_20261213_101010_filter4.jpg");
        assertTrue(saved.exists());
        Bitmap out = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // A width of 8 shows the saved picture kept the source size.
        assertEquals(8, out.getWidth());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void subtitlesTypedOnTheSubtitleScreenGoBackToTheEditor() {
        // The cn extra must prefill the etxt_subtitles_zh field, and the other field is typed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubtitlesActivity.class)
                .putExtra("cn", "早上好");
        SubtitlesActivity screen = Robolectric.buildActivity(SubtitlesActivity.class, intent).setup().get();
        EditText zh = screen.findViewById(R.id.etxt_subtitles_zh);
        assertEquals("早上好", zh.getText().toString());
        ((EditText) screen.findViewById(R.id.etxt_subtitles_en)).setText("Good morning");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_btn));

        // Saving finishes the screen with RESULT_OK and a result Intent carrying hasSubtitle and
        // both texts.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("hasSubtitle", false));
        assertEquals("早上好", result.getStringExtra("cn"));
        assertEquals("Good morning", result.getStringExtra("en"));
    }

    @Test
    public void theSportOverlayShowsTheDriveDataOfThePlayPosition() throws Exception {
        String video = StorageMgr.TRUNK_PATH_VIDEO + "20261213101010_0001.mp4";
        long start = SportUtils.getVideoCreateTimeByName("20261213101010");
        // RMC sentences carry UTC time and date, so both formatters are pinned to UTC and format
        // the same instants: start plus 0 to 4 s.
        SimpleDateFormat time = new SimpleDateFormat("HHmmss.SSS");
        SimpleDateFormat date = new SimpleDateFormat("ddMMyy");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder gpx = new StringBuilder();
        // Five $GPRMC fixes one second apart, at one position with status A, course 90.0 and
        // speeds 10, 20, 30, 40 and 50; RMC gives speed in knots.
        for (int i = 0; i < 5; i++) {
            Date at = new Date(start + i * 1000L);
            gpx.append("$GPRMC,").append(time.format(at)).append(",A,3130.5000,N,12130.5000,E,")
                    .append(10 * (i + 1)).append(".0,90.0,").append(date.format(at)).append(",,,A\n");
        }
        gpx.append("$GPSENDTIME,1\n");
        // The track file sits in TRUNK_PATH_TRACK_SPORT under the video's base name, with a
        // normal_ prefix and a .gpx ending.
        File sport = new File(StorageMgr.TRUNK_PATH_TRACK_SPORT + "normal_20261213101010_0001.gpx");
        sport.getParentFile().mkdirs();
        Files.write(sport.toPath(), gpx.toString().getBytes(StandardCharsets.UTF_8));

        // The player clock is a one-element array so that seekTo and getCurTime share it; 2000 ms
        // points at the third fix.
        long[] playPosition = {2000};
        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        // Only the clock and state methods matter here: the player always reports playing, never
        // paused and 5000 ms long, and play, pause and stop do nothing.
        AbsMediaPlayerLib player = new AbsMediaPlayerLib(surface, RuntimeEnvironment.getApplication()) {
            public void init() { }
            public int setMediaPath(String path, int playType) { return 0; }
            public void play() { }
            public boolean isPlaying() { return true; }
            public boolean isPause() { return false; }
            public void pause() { }
            public void stop() { }
            public void seekTo(long msec) { playPosition[0] = msec; }
            public long getCurTime() { return playPosition[0]; }
            public long getTotalTime() { return 5000; }
            public void destory() { }
            public void restart(Context context) { }
            public void refresh(String path, int playType) { }
            public boolean snapshot(String target) { return false; }
        };
        SportHandlerView overlay = new SportHandlerView(RuntimeEnvironment.getApplication());
        SportHandlerMgr mgr = new SportHandlerMgr(overlay, null, player);
        boolean[] read = {false};
        // The callback records whether the track was read, casting the result object to Boolean.
        mgr.startPlaySportVideo(video, "", 5000, result -> {
            read[0] = (Boolean) result;
            return true;
        });
        // At 2000 ms the fix gives 30 knots and course 90, and 30 × 1.852 = 55.56 km/h matches the
        // 56 expected in the speed-and-direction string.
        String speed = RuntimeEnvironment.getApplication().getString(R.string.sport_speed_direction, 56, 90);
        idleUntil(() -> shownTexts(overlay).contains(speed));
        assertTrue(read[0]);
        assertTrue(shownTexts(overlay).contains(speed));
        mgr.onDestry();
    }

    @Test
    public void theUpdateCheckFindsANewAppVersionAndTheUpdateScreenDownloadsIt() {
        byte[] apk = "new app package".getBytes(StandardCharsets.UTF_8);
        // Publishes version 99.0.0 with a small package for the app's update model, so the check
        // has a newer version to find.
        StandIns.vendor.release(GlobalConfig.appMode.getUpdateModel(), "99.0.0", apk);
        UpdateMgr updateMgr = AppLib.getInstance().updateMgr;
        updateMgr.doUdpateVersionCheck(false);
        // this check's answer, not an update list an earlier check left behind
        idleUntil(() -> updateMgr.appNeedUpdate() && updateMgr.updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel()) != null
                && "99.0.0".equals(updateMgr.updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel()).version));
        // getAppUpdateInfo then reports the version this check stored.
        assertEquals("99.0.0", updateMgr.getAppUpdateInfo().version);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra(UpdateActivity.EXTRA_UPDATE_MODE, UpdateActivity.UPDATE_MODE_APP);
        // In app mode the update screen downloads the package once shown, and its progress appears
        // as text in the window.
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        ViewGroup shown = (ViewGroup) screen.getWindow().getDecorView();
        String downloaded = screen.getString(R.string.update_lable_status_download_ok);
        // Waits until the download-complete status text appears anywhere in the window's view
        // tree.
        idleUntil(() -> shownTexts(shown).contains(downloaded));
        assertTrue(shownTexts(shown).contains(screen.getString(R.string.update_title_app_text)));
        assertTrue(shownTexts(shown).contains(downloaded));
        StandIns.vendor.releases.remove(GlobalConfig.appMode.getUpdateModel()); // as a new process finds the vendor
    }

    /**
     * Walks the tree depth first in child order and collects the text of every TextView,
     * subclasses such as EditText and Button included. Views of any other kind are skipped, and an
     * empty group gives an empty list.
     */
    private static List<String> shownTexts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                texts.addAll(shownTexts((ViewGroup) child));
            } else if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    /** The host's GL as far as a filter's float parameters go: each name has its own place, and the value put there is kept. */
    @Implements(GLES20.class)
    public static class ShadowGLUniforms extends ShadowGLES20 {
        /**
         * Both tables are static, shared by every test in the JVM and never cleared, so a name
         * keeps its location across calls.
         */
        static final List<String> names = new ArrayList<>();
        static final Map<Integer, Float> values = new HashMap<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            return names.indexOf(name) + 1;
        }

        @Implementation
        protected static void glUniform1f(int location, float value) {
            // A later value for the same location replaces the earlier one.
            values.put(location, value);
        }
    }

    /** A parameter given to the three-picture filter before the renderer sets it up reaches its shader at the first draw. */
    @Test
    @Config(shadows = ShadowGLUniforms.class)
    public void aFilterParameterSetBeforeSetUpReachesTheShader() {
        // The shader declares the uniform r1, which the filter is expected to look up for mR1.
        GRUImageThreeTextInputFilter filter = new GRUImageThreeTextInputFilter("uniform highp float r1;\nvoid main() {}\n");
        // The parameter is set before any GL setup, which is the case under test.
        filter.setmR1(0.5f);
        filter.ifNeedInit(); // as the renderer does on its surface
        // One texture id and two empty 8-float buffers are enough for the draw to push its
        // uniforms.
        filter.onDraw(new int[]{1}, FloatBuffer.allocate(8), FloatBuffer.allocate(8));
        // Because program is ignored, asking the shadow for r1 again returns the location the
        // filter got. If the filter never looked r1 up, the name is added fresh and no value is
        // found.
        assertEquals(Float.valueOf(0.5f), ShadowGLUniforms.values.get(ShadowGLUniforms.glGetUniformLocation(0, "r1")));
    }
}
