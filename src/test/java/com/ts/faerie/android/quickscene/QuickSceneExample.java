/*
 * Runs the quick-scene library's home screen inside Robolectric, driven as a host app would drive
 * it. run takes the Intent from hostStartsQuickScenes, builds the activity from it with start, and
 * prints every visible text in the window. main lets the same test run as a plain program through
 * JUnitCore. Order matters: the server is set up and the IO scheduler swapped before
 * openQuickScenes configures the SDK singleton and asks for the activity.
 */
package com.ts.faerie.android.quickscene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.activitys.QuickSceneMainActivity;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.model.bean.QuickSceneLoginInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import quickscene.QuickSceneServer;

/**
 * The README's quick-scenes example, run under Robolectric: starts the scene server stand-in, does
 * the host's part (openQuickScenes), starts the scene home and prints what the screen shows.
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.ts.faerie.android.quickscene.QuickSceneExample
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSceneExample {

    public static void main(String[] args) {
        // Runs the class's tests as JUnit would, so Robolectric still loads through the RunWith
        // runner.
        Result result = JUnitCore.runClasses(QuickSceneExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 0 on success and 1 on any failure, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: who is signed in, which vehicle, the WeChat app id, the main thread and the
     * signer; then the scene home.
     */
    public static void openQuickScenes(Context context) {
        QuickSceneLoginInfo loginInfo = new QuickSceneLoginInfo();
        loginInfo.setAccountId("10001");
        loginInfo.setUserName("张三");
        loginInfo.setToken("host-session-token");
        loginInfo.setDeviceId("host-device-1");
        // Each setter returns the SDK singleton, so the calls chain. The vin stored here is what
        // the signer's getVin reads back from the same singleton.
        QuickSceneOptionSdk.getInstance().init(context, new Handler(Looper.getMainLooper()))
                .setVin("LJ1EEAUU0N0000001")
                .setAccountId(loginInfo.getAccountId())
                .setQuickSceneLoginInfo(loginInfo)
                .setAppId("wx5f3c0e0000000000")
                .setSignSdk(new QuickSceneOptionSdk.SignSdkImpl() {
                    @Override
                    public String getVin() {
                        return QuickSceneOptionSdk.getInstance().getVin();
                    }

                    @Override
                    public String sign(String preSignData) {
                        // The signature is SHA-256 over the fixed key text followed by the data to
                        // sign, in Base64 as sha256 below returns it.
                        return sha256("host-signing-key" + preSignData);
                    }
                });
        // Started from the application context, not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, QuickSceneMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line with no line breaks or trailing newline.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Under Robolectric: the stand-in server's address before the library reads it, requests run
     * in order on the calling thread, and the started activity is built.
     */
    public static Intent hostStartsQuickScenes() {
        // Called first so the server exists before openQuickScenes runs.
        QuickSceneServer.shared();
        // Work scheduled on Schedulers.io runs at once on the calling thread. The handler stays in
        // place for the rest of the JVM until RxJavaPlugins.reset is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        openQuickScenes(RuntimeEnvironment.getApplication());
        // Robolectric records the Intent instead of launching anything, and this returns it, or
        // null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume (Robolectric's setup also
        // runs postCreate and visible).
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs main-looper tasks due within one second of Robolectric's clock, so posted callbacks
        // reach the screen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * The texts shown under a view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown, or is inside a hidden parent, adds nothing, and neither do its
        // children.
        if (!view.isShown()) {
            return texts;
        }
        // Empty TextViews are skipped. Buttons and other TextView subclasses count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, parent before children, children by index, which gives the layout
                // order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void run() {
        QuickSceneMainActivity activity = start(QuickSceneMainActivity.class, hostStartsQuickScenes());
        // Window.getDecorView gives the root of the whole window, including views outside the
        // activity's content layout.
        System.out.println("Scene home shows: " + texts(activity.getWindow().getDecorView()));
    }
}
