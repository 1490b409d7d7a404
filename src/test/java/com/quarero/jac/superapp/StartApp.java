/*
 * Runs the whole app flow as a console program. main hands the nested Run class to JUnit, so that
 * Robolectric's runner sets up the Android sandbox before any app class loads, then prints each
 * failure's trace and exits with 0 or 1. Run.start drives the screens in order, building each next
 * activity from the intent its predecessor recorded, so each step relies on the one before having
 * started its successor. The helpers share the paused main looper: settle advances it while real
 * time passes for network replies, and show prints the visible text of a screen and its showing
 * dialogs.
 */
package com.quarero.jac.superapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.activity.PrivacyProtocolActivity;
import com.quarero.newRetail.activity.SplashActivity;
import com.quarero.newRetail.jsinteraction.Android2Js;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import standins.StandIns;

/**
 * The README's start command: starts the stand-ins, then the app under Robolectric as Android
 * would (its Application, then the launcher activity from the manifest), and prints what each
 * screen shows while it walks the flow the code takes on a fresh install: splash, consent, guide,
 * home; then what the home's H5 page asks of the bridge, a sign-in, and a push that logs out.
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnit starts the runner, so the sandbox instruments the Android jars at run
        // time instead of loading pre-instrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The work sits in a separate class because RobolectricTestRunner has to create the
        // sandbox and load the app's classes into it; main itself runs outside that sandbox.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // The exit code lets a script tell a walk with no failures (0) from one with any failed
        // assertion or exception (1).
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            // the app's classes read the settings when first used, so the stand-ins come first
            for (Map.Entry<String, String> setting : StandIns.start().entrySet()) {
                System.out.println("stand-in: " + setting.getKey() + " = " + setting.getValue());
            }
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("\nApplication: " + app.getClass().getName());
            // The launcher intent is resolved from the manifest, so the splash starts with the
            // same component and launcher action a tap on the home screen would give it.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() drives the lifecycle through resume and makes the window visible, so by the
            // time it returns the splash has already started the consent screen.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            show(splash);

            // Robolectric only records the start for result; the consent screen is built here from
            // that recorded intent.
            Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
            PrivacyProtocolActivity privacy = Robolectric.buildActivity(PrivacyProtocolActivity.class, consent).setup().get();
            show(privacy);
            tap(privacy, R.id.btn_agree);
            // Results are not routed between activities built separately, so the consent screen's
            // code and data are handed to the splash by hand; settle(3000) then lets the splash's
            // delayed next step run.
            shadowOf(splash).receiveResult(consent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
            settle(3000);

            Activity guide = next(splash);
            show(guide);
            // Three taps: the first two turn the guide's pages and the third starts the home
            // screen that next(guide) picks up.
            for (int page = 0; page < 3; page++) {
                tap(guide, R.id.btn_continue);
                settle(300);
            }

            MainActivity home = (MainActivity) next(guide);
            settle(1000);
            show(home);

            System.out.println("\n> the page calls js2android.changeTagBar(5)");
            Android2Js.getInstance().changeTagBar(5);
            settle(500);
            show(home);

            System.out.println("\n> the page calls js2android.checkVersion()");
            StandIns.backend.latestAppVersion = "3.5.0";
            Android2Js.getInstance().checkVersion();
            settle(1500);
            show(home);
            dismissDialogs(home);

            System.out.println("\n> sign in at the backend stand-in as 13800000001, then the page calls js2android.syncVehicleList()");
            // signIn writes the session keys the app reads, so syncVehicleList runs as a signed-in
            // user.
            signIn("13800000001");
            Android2Js.getInstance().syncVehicleList();
            settle(1500);
            // The empty default means an empty value here shows that no vehicle was stored.
            System.out.println("default vehicle stored by the app: APP_VIN = " + SPUtil.getString("APP_VIN", ""));

            System.out.println("\n> a push message arrives: 您的账号已在其他地方登录！");
            // Robolectric hands a receiver the sender's context, a device the registering activity:
            // give the sender the activity's theme, so the receiver's dialog builds as on a device
            app.getBaseContext().setTheme(R.style.AppTheme);
            // setPackage limits delivery to this app's own receivers.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在其他地方登录！"));
            settle(1000);
            // APP_LOGIN reads false when absent, so false here covers both a logout and a key that
            // was never stored.
            System.out.println("signed in: APP_LOGIN = " + SPUtil.getObject("APP_LOGIN", false));
            show(home);
            StandIns.stop();
        }

        private static void signIn(String mobile) throws Exception {
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(StandIns.backend.url() + "/api/jac-admin/admin/userBaseInformation/userLogin")
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                            "{\"userCode\":\"" + mobile + "\",\"password\":\"pass1234\"}")).build();
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(response.body().string())
                        .getAsJsonObject().getAsJsonObject("data");
                SPUtil.putObject("APP_LOGIN", true);
                SPUtil.putString("APP_MOBILE", mobile);
                SPUtil.putString("APP_TOKEN", data.get("token").getAsString());
                SPUtil.putString("APP_NO", data.get("no").getAsString());
                SPUtil.putString("APP_USER_ID", data.get("id").getAsString());
            }
        }

        /**
         * Builds the activity that from last started, loading its class by the component name in
         * the intent; getNextStartedActivity consumes the intent, and a null one (nothing started)
         * throws NullPointerException here.
         */
        private static Activity next(Activity from) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void tap(Activity activity, int id) {
            View view = activity.findViewById(id);
            // The label is printed first, so the view must be a TextView (Button is one); any
            // other view fails the cast.
            System.out.println("> tap \"" + ((TextView) view).getText() + "\"");
            view.performClick();
        }

        /** Runs the main thread's clock forward while the network calls come back. */
        private static void settle(long millis) throws InterruptedException {
            // Each round sleeps 50 ms of real time so the network threads can deliver replies,
            // then moves the paused looper 100 ms; settle(3000) makes 30 rounds, about 1.5 s of
            // wall time for 3 s of looper time.
            for (long t = 0; t < millis; t += 100) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        /**
         * Only DialogFragments held by the support fragment manager are dismissed; a plain Dialog
         * stays. dismissAllowingStateLoss avoids the exception a commit after saved state would
         * raise, and the idle runs the pending dismissal.
         */
        private static void dismissDialogs(FragmentActivity activity) {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    ((DialogFragment) f).dismissAllowingStateLoss();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static void show(Activity activity) {
            System.out.println("\n[" + activity.getClass().getSimpleName() + "]");
            print(activity.getWindow().getDecorView(), "  ");
            // getShownDialogs keeps every dialog ever shown, so isShowing filters out the ones
            // already closed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("  dialog:");
                    print(dialog.getWindow().getDecorView(), "    ");
                }
            }
        }

        private static void print(View view, String indent) {
            // An invisible or gone view hides its whole subtree, so its children are not visited
            // either.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // A WebView prints its URL instead, since the page's text is not in the view tree.
            if (view instanceof WebView) {
                System.out.println(indent + "web page: " + ((WebView) view).getUrl());
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                List<String> marks = new ArrayList<>();
                // A checked CompoundButton, such as a check box or switch, gets " [selected]"
                // after its text.
                if (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked()) {
                    marks.add("selected");
                }
                System.out.println(indent + ((TextView) view).getText() + (marks.isEmpty() ? "" : " " + marks));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children keep the parent's indent, so each screen prints flat; only dialogs
                    // get the deeper indent that show passes.
                    print(group.getChildAt(i), indent);
                }
            }
        }
    }
}
