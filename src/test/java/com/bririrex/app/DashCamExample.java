package com.bririrex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarero.app.common.route.impl.beltetix.BelteTixService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standins.StandIns;

/**
 * The README's dash-cam example, run under Robolectric against the stand-ins: does the host's part
 * (nothing in the tree looks up BelteTixService): finds the module under its route, opens it
 * (splash, then home), then hands it a collision alarm push, and prints what the screens show.
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.bririrex.app.DashCamExample
 */
@RunWith(RobolectricTestRunner.class)
public class DashCamExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DashCamExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part: the module under its route, its log, the car's plate, the car's wake-up; then its home. */
    public static BelteTixService openDashCam(Application app) {
        final BelteTixService dashCam = (BelteTixService) ARouter.getInstance()
                .build("/dd_pai/service/BelteTixService").navigation(app);
        dashCam.setLogEnable(true);
        dashCam.setCarNumber("皖A12345");
        // the host wakes the car (here: at once) and tells the module how it went
        dashCam.setSelectRemotePlayCallBack(() -> dashCam.didSendRemoteAwakeRequest(true));
        dashCam.gotoBelteTixMainActivity(app);
        return dashCam;
    }

    @Test
    public void run() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BelteTixService dashCam = openDashCam(app);
        Activity splash = start(shadowOf(app).getNextStartedActivity());
        show(splash);
        Intent home = null;
        for (int i = 0; i < 200 && home == null; i++) {
            settle(100);
            home = shadowOf(splash).getNextStartedActivity();
        }
        show(start(home));

        String push = StandIns.vendor.event(StandIns.camera.state.get("uuid").getAsString(), 7).toString();
        System.out.println("\n> a collision alarm arrives: " + push);
        dashCam.displayCollisionMessageDetail(app, push);
        Activity alarm = start(shadowOf(app).getNextStartedActivity());
        settle(500);
        show(alarm);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread's clock forward while the module's threads and the stand-ins answer. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void show(Activity activity) {
        System.out.println("\n[" + activity.getClass().getSimpleName() + "]");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
