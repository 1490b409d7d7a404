package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): sends an order to the ICBC cashier
 * ({@link PayApp}) and reads its answer from the intent that brings it back.
 */
public class ICBCAPI {

    public static final String PAY_TYPE_ICBC = "1";
    public static final String PAY_TYPE_WECHAT = "2";

    private static final String EXTRA_ERROR = "errorType";
    private static final String EXTRA_CODE = "tranCode";
    private static final String EXTRA_MSG = "tranMsg";
    private static final String EXTRA_ORDER = "orderNo";

    /** Pays the order through ICBC ({@link #PAY_TYPE_ICBC}) or WeChat ({@link #PAY_TYPE_WECHAT}). */
    public void sendReq(Activity activity, PayReq req, String payType) {
        Intent result = new Intent();
        if (!PayApp.isComplete(req)) {
            result.putExtra(EXTRA_ERROR, "参数错误");
        } else {
            boolean paid = PayApp.isPaid();
            result.putExtra(EXTRA_CODE, paid ? "1" : "2");
            result.putExtra(EXTRA_MSG, paid ? "交易成功" : "未支付");
            result.putExtra(EXTRA_ORDER, PayApp.orderNo(req));
        }
        result.putExtra("payType", payType);
        PayApp.answer(activity, PayApp.ACTION_PAY_RESULT, result);
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        if (intent.hasExtra(EXTRA_ERROR)) {
            handler.onErr(new ReqErr(intent.getStringExtra(EXTRA_ERROR)));
        } else if (intent.hasExtra(EXTRA_CODE)) {
            handler.onResp(new PayResp(intent.getStringExtra(EXTRA_CODE),
                    intent.getStringExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_ORDER)));
        }
    }
}
