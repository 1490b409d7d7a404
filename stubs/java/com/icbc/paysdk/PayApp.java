package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.icbc.paysdk.model.PayReq;

/**
 * Stand-in for the pay side behind the ICBC pay SDK (the ICBC cashier and the wallets it hands on
 * to; not served by any registry, and no payment can be made here). It reads the order from the
 * request and answers through the app's result screens (the activities that take
 * {@link #ACTION_PAY_RESULT} and {@link #ACTION_ALIPAY_RESULT}). It answers unpaid unless a test's
 * own call to {@link #answerPaid(boolean)} sets it paid.
 */
public final class PayApp {

    public static final String ACTION_PAY_RESULT = "com.icbc.paysdk.action.PAY_RESULT";
    public static final String ACTION_ALIPAY_RESULT = "com.icbc.paysdk.action.ALIPAY_RESULT";

    private static volatile boolean paid;

    private PayApp() {
    }

    /** For tests only: whether the next orders are paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    static boolean isPaid() {
        return paid;
    }

    /** The order number in the request's order data (Base64 of the merchant's XML), or "". */
    static String orderNo(PayReq req) {
        String xml;
        try {
            xml = new String(Base64.decode(req.getTranData(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
        int start = xml.indexOf("<orderid>");
        int end = xml.indexOf("</orderid>");
        return start >= 0 && end > start ? xml.substring(start + "<orderid>".length(), end) : "";
    }

    static boolean isComplete(PayReq req) {
        return notEmpty(req.getTranData()) && notEmpty(req.getMerSignMsg()) && notEmpty(req.getMerCert());
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    static void answer(Activity activity, String action, Intent result) {
        result.setAction(action).setPackage(activity.getPackageName());
        activity.startActivity(result);
    }
}
