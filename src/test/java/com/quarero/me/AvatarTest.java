/*
 * Runs the avatar feature under Robolectric against servers whose base URLs come from system
 * properties. bootstrap walks from MeActivity through MeOrnActivity to the editor intent, which
 * fills the static AIAvatarManager.mRemoteList with downloaded avatars. The tests then start the
 * editor, press its buttons by child index and poll with until, reading either the server's list
 * through avatars() or app state, until the saved avatar, the head picture or the toast appears.
 * The static list outlives a bootstrap, so a second bootstrap in the same test needs it cleared
 * first.
 */
package com.quarero.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.faceunity.pta_art.MainActivity;
import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarero.me.activity.MeActivity;
import com.quarero.me.activity.MeOrnActivity;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.newRetail.application.TimaApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import standins.ShadowRetrofitPlatform;
import standins.StandIns;

/** Avatar start-up (download, unzip, ornaments), the editor, upload and sync to the car. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class AvatarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Granted here; the permission test denies them again to reach the request path.
        StandIns.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the splash screen starts the avatar part once the user has agreed
        ((TimaApplication) app).initFau();
    }

    /** Runs the main looper (and its clock) until the screen starts the next one. */
    static Intent next(Activity screen) throws InterruptedException {
        // getNextStartedActivity returns null until a start is recorded, which keeps until
        // polling.
        return until(() -> shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Each round advances the main looper's clock by 100 ms, then accepts any non-null result
     * except Boolean.FALSE, so a supplier may return a Boolean or an object; otherwise it sleeps
     * 30 ms. After 300 rounds, about 30 s of looper time, it fails with "timed out". An exception
     * from the supplier ends it at once.
     */
    static <T> T until(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = what.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    static JsonArray avatars() throws Exception {
        // POSTs an empty JSON object and returns the "result" array of the reply; a non-success
        // HTTP status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jac.me.url.avatar") + "aiAvatar/avatar/v1/getAllAvatars").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("result");
        }
    }

    private Intent bootstrap() throws Exception {
        // Each screen is built only after the previous one is shown to start it, so a wrong target
        // fails here with its class name.
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Intent orn = next(me);
        assertEquals(MeOrnActivity.class.getName(), orn.getComponent().getClassName());
        MeOrnActivity ornScreen = Robolectric.buildActivity(MeOrnActivity.class, orn).setup().get();
        Intent editor = next(ornScreen);
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor intent is returned without being started, so callers choose when to build
        // MainActivity.
        return editor;
    }

    @Test
    public void avatarsDownloadUnzipAndTheEditorSavesOneThatSyncsToTheCar() throws Exception {
        Intent editor = bootstrap();
        // the default avatar came as a zip, is unpacked into its folder and the zip is gone
        assertEquals(1, AIAvatarManager.mRemoteList.size());
        AvatarPTA avatar = AIAvatarManager.mRemoteList.get(0);
        // The default avatar sits under the default model root, and the zip it came in, next to
        // its folder, was deleted after unpacking.
        assertTrue(avatar.bundleDir.startsWith(Constant.modelRootDefPath));
        assertTrue(new File(avatar.bundleDir, "Avatar.json").isFile());
        assertFalse(new File(avatar.bundleDir + File.separator + ".." + File.separator + "default.zip").exists());
        // its hair is the ornament of the catalogue, downloaded with the others
        assertTrue(new File(avatar.getHairAssetsFile()).isFile());
        assertTrue(avatar.getHairAssetsFile().startsWith(Constant.ornRootPath));

        MainActivity edit = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        // Controls are found by position among the content view's first child's children: child 1
        // is a checkbox, child 2 saves and child 3 takes the snapshot, so reordering the layout
        // breaks these lookups.
        ViewGroup root = (ViewGroup) edit.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        ((CheckBox) screen.getChildAt(1)).setChecked(true);
        ((Button) screen.getChildAt(2)).performClick();
        // The save is seen on the server as exactly one listed avatar with notifyStatusCode 1;
        // checked exceptions from avatars() are wrapped because a Supplier cannot throw them.
        JsonObject saved = until(() -> {
            try {
                JsonArray list = avatars();
                return list.size() == 1 && list.get(0).getAsJsonObject().get("notifyStatusCode").getAsInt() == 1 ? list.get(0).getAsJsonObject() : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // the editor hands the saved avatar back in the list the avatar part keeps
        assertEquals(saved.get("id").getAsString(), until(() -> avatar.avatarItem != null && avatar.avatarItem.id != null ? avatar.avatarItem.id : null));
        assertTrue(saved.get("bundleFileUrl").getAsString().endsWith(".zip"));

        // listed afterwards: the next start downloads it too, into the user's folder
        AIAvatarManager.mRemoteList.clear();
        // bootstrap adds to the static list, hence the clear above; this second run holds the
        // default avatar at index 0 and the saved one at index 1.
        bootstrap();
        assertEquals(2, AIAvatarManager.mRemoteList.size());
        AvatarPTA mine = AIAvatarManager.mRemoteList.get(1);
        assertEquals(saved.get("id").getAsString(), mine.bundleId);
        // Unlike the default avatar, the user's avatar is unpacked under the user's model root and
        // comes with its origin photo.
        assertTrue(mine.bundleDir.startsWith(Constant.modelRootPath));
        assertTrue(new File(mine.bundleDir, "Avatar.json").isFile());
        assertTrue(new File(mine.originPhoto).isFile());
    }

    @Test
    public void permissionsGrantedWhenAskedOpenTheEditor() throws Exception {
        // Denied first, so MeOrnActivity must ask for them before it opens the editor.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MeOrnActivity ornScreen = Robolectric.buildActivity(MeOrnActivity.class, next(Robolectric.buildActivity(MeActivity.class).setup().get())).setup().get();
        String[] asked = until(() -> shadowOf(ornScreen).getLastRequestedPermission() == null ? null : shadowOf(ornScreen).getLastRequestedPermission().requestedPermissions);
        // the user grants all that was asked
        shadowOf(app).grantPermissions(asked);
        // int[asked.length] holds only zeros, which is PERMISSION_GRANTED, so every permission
        // asked for is reported as granted.
        ornScreen.onRequestPermissionsResult(0, asked, new int[asked.length]);
        assertEquals(new android.content.ComponentName(app, MainActivity.class), next(ornScreen).getComponent());
    }

    @Test
    public void editorSnapshotBecomesTheHeadPicture() throws Exception {
        Intent editor = bootstrap();
        MainActivity edit = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        File snapshot = new File(Constant.filePath + "tmp.png");
        // Deleted first so the file read below can only be the one this click writes; it is read
        // with no wait, so the click saves it before returning.
        snapshot.delete();
        ((Button) screen.getChildAt(3)).performClick();
        // the frame is rendered at the snapshot's size, saved as a PNG and made the head picture
        byte[] png = java.nio.file.Files.readAllBytes(snapshot.toPath());
        // Bytes 1 to 3 of a PNG file spell the format's name in its signature; inJustDecodeBounds
        // then reads only the dimensions, expected to be 512 by 512.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(snapshot.getPath(), size);
        assertEquals(512, size.outWidth);
        assertEquals(512, size.outHeight);
        // Polls StandIns.me until a head URL is stored; its path must end with the snapshot's file
        // name.
        String head = until(() -> StandIns.me.headUrl().isEmpty() ? null : StandIns.me.headUrl());
        assertTrue(head.endsWith("/tmp.png"));
        // the app reads the server's answer as success: its own toast, not 请求失败
        assertEquals("头像已更新", until(() -> ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : null));
        // the renderer is left as it was: the camera item bound again, the screen's size back
        assertEquals(java.util.Arrays.asList(720, 1280), java.util.Arrays.asList(com.faceunity.wrapper.faceunity.outputResolution()[0], com.faceunity.wrapper.faceunity.outputResolution()[1]));
    }
}
