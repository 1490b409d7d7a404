/*
 * Drives the aggregated pay flow end to end under Robolectric. payScreen builds
 * MultiPayModeActivity from a Base64 order XML plus signing extras. payAndReceive taps pay and
 * builds whichever activity Android resolves for the outgoing intent. Each test first gets an
 * unpaid answer, then sets PayApp.answerPaid to true for a second round. The home screen is built
 * first so it is alive when an order is paid. The @After resets the answer and the sticky event so
 * one test's paid state never reaches the next.
 */
package com.quarero.newRetail.icbcPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.icbc.paysdk.PayApp;
import com.quarero.app.common.event.OrderPayEvent;
import com.quarero.jac.superapp.alipay.AliPayEntryActivity;
import com.quarero.jac.superapp.icbcPay.PayResultHandler;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.constant.ConstantHttp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

/**
 * Aggregated pay: the pay-mode screen as the H5 page's startIcbcPay opens it, the pay side's
 * answer through PayResultHandler or AliPayEntryActivity, and the home screen that closes the pay
 * screen on a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPayModeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        StandIns.start();
        // Makes StandIns.backend's URL the global HTTP host, so the pay screens' requests go
        // there; start() runs first because the URL is read from it.
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
    }

    @After
    public void unpaid() {
        // Restores the unpaid answer both tests begin with.
        PayApp.answerPaid(false);
        // A sticky OrderPayEvent left behind would be delivered to the next test's MainActivity as
        // soon as it registers, so it is removed here.
        EventBus.getDefault().removeStickyEvent(OrderPayEvent.class);
    }

    private MultiPayModeActivity payScreen() {
        // The amount is in cents: 12345 is shown as the ¥123.45 asserted below. NO_WRAP keeps line
        // breaks out of the Base64 extra.
        String order = "<B2CReq><orderInfo><orderid>JAC2026121600016</orderid><amount>12345</amount></orderInfo></B2CReq>";
        Intent intent = new Intent(app, MultiPayModeActivity.class)
                .putExtra("tranData", Base64.encodeToString(order.getBytes(), Base64.NO_WRAP))
                .putExtra("merSignMsg", "c2lnbmF0dXJl")
                .putExtra("merCert", "Y2VydA==");
        // setup() takes the screen through create, start and resume, so its views exist before any
        // click.
        return Robolectric.buildActivity(MultiPayModeActivity.class, intent).setup().get();
    }

    /** Taps pay and lets Android start the screen that takes the pay side's answer. */
    private <T extends Activity> T payAndReceive(MultiPayModeActivity pay, Class<T> resultScreen) {
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay click must have started exactly one activity. Resolving it through the package
        // manager checks that the manifest routes the intent to resultScreen.
        Intent answer = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(answer, 0);
        assertEquals(resultScreen.getName(), target.activityInfo.name);
        T screen = Robolectric.buildActivity(resultScreen, answer).setup().get();
        // Idling runs the work the result screen posted, such as its toast and the closing of
        // screens, so callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static WebView webView(MainActivity main) {
        // The browser must be the first child of fl_browser; otherwise the cast fails.
        return (WebView) ((ViewGroup) main.findViewById(R.id.fl_browser)).getChildAt(0);
    }

    @Test
    public void icbcPayUnpaidLeavesThePayScreenAndPaidClosesItFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiPayModeActivity pay = payScreen();
        assertEquals("¥123.45", ((TextView) pay.findViewById(R.id.tv_orderamount)).getText().toString());
        // All three pay modes are shown, and the ICBC check mark is the default choice.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wxpay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.alipay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_icbcpay_checked).getVisibility());

        PayResultHandler unpaid = payAndReceive(pay, PayResultHandler.class);
        // An unpaid answer makes the handler toast and finish itself, while the pay screen stays
        // open for another try.
        assertEquals("支付失败：未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
        assertFalse(pay.isFinishing());

        PayApp.answerPaid(true);
        payAndReceive(pay, PayResultHandler.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid answer closes the pay screen and makes home call goflowlist() in its WebView.
        assertTrue(pay.isFinishing());
        assertEquals("javascript:goflowlist()", shadowOf(webView(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void alipayCancelToastsAndPaidClosesThePayScreenFromHome() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MultiPayModeActivity pay = payScreen();
        // Choosing Alipay moves the check mark off ICBC. The answer then arrives at
        // AliPayEntryActivity instead, and an unpaid answer there shows the cancel toast.
        pay.findViewById(R.id.alipay).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_alipay_checked).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.iv_icbcpay_checked).getVisibility());

        payAndReceive(pay, AliPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        PayApp.answerPaid(true);
        payAndReceive(pay, AliPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
