package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;

/**
 * Stand-in for the ICBC pay SDK's Alipay route (not served by any registry): sends the order to
 * Alipay through the ICBC cashier ({@link PayApp}) and reads Alipay's result code ("9000" paid,
 * "6001" not paid, "4000" refused) from the intent that brings it back.
 */
public class AliPayAPI {

    private static final String EXTRA_RESULT = "result";
    private static AliPayAPI instance;

    public static synchronized AliPayAPI getInstance() {
        if (instance == null) {
            instance = new AliPayAPI();
        }
        return instance;
    }

    public void sendReq(Activity activity, PayReq req) {
        String result = !PayApp.isComplete(req) ? "4000" : PayApp.isPaid() ? "9000" : "6001";
        PayApp.answer(activity, PayApp.ACTION_ALIPAY_RESULT, new Intent().putExtra(EXTRA_RESULT, result));
    }

    public void handleIntent(Intent intent, IAliPayResultHandler handler) {
        if (intent.hasExtra(EXTRA_RESULT)) {
            handler.onResp(intent.getStringExtra(EXTRA_RESULT));
        }
    }
}
