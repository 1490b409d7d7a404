package com.quarero.newRetail.mananger;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quarero.newRetail.utils.ThreadUtil;

import java.util.Map;

import timber.log.Timber;

public class AlipayMananger {

    /**
     * Bound to the Activity passed on the first getInstance call and kept for the life of the
     * process.
     */
    private final PayTask mAlipay;
    private static AlipayMananger mInstance;

    private AlipayMananger(Activity activity){
        mAlipay = new PayTask(activity);
    }

    /**
     * Later calls ignore their activity argument and return the instance built from the first one.
     */
    public static AlipayMananger getInstance(Activity activity){
        if (mInstance == null) {
            synchronized (AlipayMananger.class) {
                if (mInstance == null) {
                    mInstance = new AlipayMananger(activity);
                }
            }
        }
        return mInstance;
    }

    public void startPay(String orderInfo) {
        // payV2 blocks until the payment flow ends, so it must not run on the UI thread.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = mAlipay.payV2(orderInfo, true);
                Timber.tag("alipay").w(result.toString());
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result reaches the UI thread but is only logged there; no caller is
                        // told the outcome.
                        Timber.tag("alipay todo ").w(result.toString());
                    }
                });
            }
        });
    }
}
