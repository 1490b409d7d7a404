/*
 * Covers Face ID enrolment and real-name certification. The Face ID tests go from the pre-screen
 * to the camera screen, register a face once its surface exists, and record again after the screen
 * is left mid-clip. The certification tests refuse a blank name while saving its draft, then make
 * a full submission with card and licence pictures. Results are read from StandIns.identity, whose
 * faces are keyed by the APP_3A_UID value and certifications by APP_USER_ID, and from SPUtil and
 * CacheMananger. Sign-in and the settle rounds that let network calls answer come from
 * MainActivityTest, so both classes advance time the same way.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.fragment.ConfirmCarIDFragment;
import com.quarero.newRetail.fragment.ConfirmFragment;
import com.quarero.newRetail.fragment.ConfirmIDFragment;
import com.quarero.newRetail.mananger.CacheMananger;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standins.RecorderStandIn;
import standins.StandIns;

/** Face ID enrolment and real-name certification against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecorderStandIn.class)
public class IdentityTest {

    @Before
    public void backend() {
        StandIns.start();
        // The host is taken from StandIns.backend after StandIns.start, so the app's requests go
        // to that backend.
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        // the manifest's provider that gives Picasso its context, created as the system does at start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.jac.superapp.sh.xny.com.squareup.picasso");
    }

    @Test
    public void faceIdRecordsTheFaceAndRegistersItAtTheBackend() throws Exception {
        // signIn stores the session keys; the APP_3A_UID set next is the key the registered face
        // is looked up under later.
        MainActivityTest.signIn("13800000161");
        SPUtil.putString("APP_3A_UID", "3a-161");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA);

        PreFaceIdActivity pre = Robolectric.buildActivity(PreFaceIdActivity.class,
                new Intent(app, PreFaceIdActivity.class).putExtra("userId", "161")).setup().get();
        // The enrol button both starts FaceIdActivity and finishes the pre-screen; both are
        // asserted below.
        pre.findViewById(R.id.faceIdreg).performClick();
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertEquals(FaceIdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pre.isFinishing());

        FaceIdActivity face = Robolectric.buildActivity(FaceIdActivity.class, next).setup().get();
        SurfaceView surface = face.findViewById(R.id.surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // Every callback the camera screen registered on the surface holder is told surfaceCreated
        // by hand, as the system does when a surface appears, and that is what starts detection.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals("检测中...", ((TextView) face.findViewById(R.id.start)).getText().toString());

        // Each settle gives 20 rounds of 50 ms sleep and 100 ms of main-looper time, so two give
        // about 2 s of real time and 4 s of looper time for the clip and the registration request.
        MainActivityTest.settle();
        MainActivityTest.settle();
        assertNotNull(StandIns.identity.faces.get("3a-161"));
        // Success shows as this toast and as the screen finishing itself.
        assertEquals("FaceId注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
    }

    @Test
    public void faceIdLeftWhileRecordingRecordsAgainOnReturn() throws Exception {
        MainActivityTest.signIn("13800000164");
        SPUtil.putString("APP_3A_UID", "3a-164");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<FaceIdActivity> controller = Robolectric.buildActivity(FaceIdActivity.class,
                new Intent(app, FaceIdActivity.class).putExtra("userId", "164")).setup();
        SurfaceView surface = controller.get().findViewById(R.id.surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // Copied once, so the same callbacks can be told of the surface going away and coming
        // back, whatever the holder's own list holds later.
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks());
        callbacks.forEach(c -> c.surfaceCreated(holder));

        // the home button: the screen and its surface go away while the clip is recording
        controller.pause().stop();
        callbacks.forEach(c -> c.surfaceDestroyed(holder));
        // Time is given for any recording or upload to run, and none must have reached the backend
        // once the surface was destroyed.
        MainActivityTest.settle();
        MainActivityTest.settle();
        assertNull(StandIns.identity.faces.get("3a-164"));

        // Brings the screen back through the restart path, then recreates the surface for the same
        // callbacks, which must record again and register the face.
        controller.restart().start().resume();
        callbacks.forEach(c -> c.surfaceCreated(holder));
        MainActivityTest.settle();
        MainActivityTest.settle();
        assertNotNull(StandIns.identity.faces.get("3a-164"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void certificationRefusesAnEmptyNameAndKeepsItsDraft() throws Exception {
        SPUtil.putString("UUID", "uuid-162");
        SPUtil.putString("APP_USER_ID", "162");
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.et_id)).setText("340100199001011234");
        ((EditText) confirm.findViewById(R.id.et_name)).setText("  ");
        // The name is two spaces, so this tap must treat whitespace-only as empty: a toast, and no
        // move on to ConfirmIDFragment.
        confirm.findViewById(R.id.tv_next).performClick();
        MainActivityTest.settle();
        assertEquals("请输入正确内容", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmIDFragment));

        ((EditText) confirm.findViewById(R.id.et_name)).setText("张三");
        // tv_right saves the current fields as a draft, now with a real name.
        confirm.findViewById(R.id.tv_right).performClick();
        MainActivityTest.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity must restore both fields from the draft saved above.
        ConfirmActivity again = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        assertEquals("张三", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("340100199001011234", ((EditText) again.findViewById(R.id.et_id)).getText().toString());
    }

    @Test
    public void certificationSubmitsNameAndCardPicturesToTheBackend() throws Exception {
        SPUtil.putString("UUID", "uuid-163");
        SPUtil.putString("APP_USER_ID", "163");
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.et_name)).setText("李四");
        ((EditText) confirm.findViewById(R.id.et_id)).setText("340100199202021234");
        // A valid name and id number pass the first step on to ConfirmIDFragment.
        confirm.findViewById(R.id.tv_next).performClick();
        MainActivityTest.settle();

        ConfirmIDFragment id = find(confirm, ConfirmIDFragment.class);
        // Three picture slots on the id step, each answered with its own file before the step's
        // next button.
        pick(confirm, id.getView().findViewById(R.id.select_postive), "front");
        pick(confirm, id.getView().findViewById(R.id.select_negative), "back");
        pick(confirm, id.getView().findViewById(R.id.select_person), "body");
        id.getView().findViewById(R.id.tv_next).performClick();
        MainActivityTest.settle();

        ConfirmCarIDFragment car = find(confirm, ConfirmCarIDFragment.class);
        // The licence step takes two pictures before moving on to the summary.
        pick(confirm, car.getView().findViewById(R.id.select_postive), "licence-front");
        pick(confirm, car.getView().findViewById(R.id.select_negative), "licence-back");
        car.getView().findViewById(R.id.tv_next).performClick();
        MainActivityTest.settle();

        ConfirmFragment last = find(confirm, ConfirmFragment.class);
        // The summary repeats the name entered on the first step.
        assertEquals("李四", ((TextView) last.getView().findViewById(R.id.et_name)).getText().toString());
        last.getView().findViewById(R.id.tv_commit).performClick();
        // Two settle rounds for the uploads and the submit request.
        MainActivityTest.settle();
        MainActivityTest.settle();

        // The certification is stored under APP_USER_ID 163 and carries the id number typed on the
        // first step.
        JsonObject sent = StandIns.identity.certifications.get("163");
        assertNotNull(sent);
        assertEquals("340100199202021234", sent.get("id_num").getAsString());
        // The draft, cached under the UUID plus .confirm, is gone or empty once the submission
        // went through.
        assertTrue(CacheMananger.getData("uuid-163.confirm") == null || CacheMananger.getData("uuid-163.confirm").isEmpty());
        // the loading dialog of the submit closes once the answer has come
        android.app.ProgressDialog loading = org.robolectric.util.ReflectionHelpers.getField(last, "mProgressDialog");
        // Up to ten more settle rounds, about 20 s of looper time, for the loading dialog to
        // close.
        for (int i = 0; i < 10 && loading.isShowing(); i++) {
            MainActivityTest.settle();
        }
        assertFalse(loading.isShowing());
    }

    /**
     * Returns the first fragment of the given type in the activity's manager; with none, get
     * throws NoSuchElementException.
     */
    private static <T> T find(ConfirmActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    /** Taps a picture slot and answers the image picker with a picture file, as the picker does. */
    private static void pick(ConfirmActivity activity, android.view.View slot, String name) throws Exception {
        slot.performClick();
        // The slot's tap must start an activity for result; the recorded request is taken and
        // reused, so the answer carries its request code.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG in the cache dir, named after the slot, gives each picture its own
            // readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Answers with RESULT_OK and a select_result list holding the one path, delivered to the
        // activity's onActivityResult for that request.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }
}
