package com.quarero.newRetail.mananger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/** Direct Alipay through the served Alipay SDK, on a device without the Alipay app. */
@RunWith(RobolectricTestRunner.class)
public class AlipayManangerTest {

    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // The tag must match exactly, including its trailing space.
            if ("alipay todo ".equals(tag)) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                result.set(message);
            }
        }
    };
    /**
     * Atomics are used because the tree may be called from a thread other than the test's.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final AtomicBoolean onMain = new AtomicBoolean();

    @After
    public void uproot() {
        // Uprooting keeps this tree from catching logs in later tests.
        Timber.uproot(tree);
    }

    @Test
    public void payRunsOffTheMainThreadAndItsUnpaidResultReachesTheMainThread() throws Exception {
        Timber.plant(tree);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK refuses a request within seconds of the last (0 on a fresh clock) as a repeat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlipayMananger.getInstance(activity).startPay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22JAC16%22%7D&sign=abc");
        // 300 rounds of 100 ms give the background pay up to 30 seconds. Each idle delivers
        // whatever was posted to the main looper, where the result is expected to be logged.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        assertTrue(onMain.get());
        assertTrue(result.get(), result.get().contains("resultStatus="));
        // A resultStatus must be present, but not 9000, the value this test treats as paid.
        assertFalse(result.get(), result.get().contains("resultStatus=9000"));
    }
}
