package com.xgr.alipay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

import java.util.Map;

/**
 * Stand-in for EasyPay's Alipay part (not served by any registry): hands the order on to the served
 * Alipay SDK's {@link PayTask} off the main thread and reports its result status there
 * ("9000" paid, "6001" cancelled, any other failed).
 */
public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(payInfo.getOrderInfo(), true);
            String status = result == null ? null : result.get("resultStatus");
            main.post(() -> {
                if ("9000".equals(status)) {
                    callback.success();
                } else if ("6001".equals(status)) {
                    callback.cancel();
                } else {
                    callback.failed(parse(status), result == null ? null : result.get("memo"));
                }
            });
        }, "easypay-alipay").start();
    }

    private static int parse(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
