/*
 * Wraps the Alipay PayTask so a payment can be launched off the UI thread, with the result logged
 * afterwards. One static instance is kept and rebuilt whenever a different Activity is passed in.
 * Callers get it through getInstance(activity) and then call startPay with the signed order
 * string. The payment result is only written to the log; nothing is returned to the caller.
 */
package com.quarero.newRetail.mananger;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quarero.newRetail.utils.ThreadUtil;

import java.util.Map;

import timber.log.Timber;

public class AlipayMananger {

    /**
     * Bound to the Activity passed on the most recent getInstance call.
     */
    private final PayTask mAlipay;
    private final Activity mActivity;
    private static AlipayMananger mInstance;

    private AlipayMananger(Activity activity){
        mAlipay = new PayTask(activity);
        mActivity = activity;
    }

    /**
     * Returns the instance built for the given activity, rebuilding it when the activity changes.
     */
    public static AlipayMananger getInstance(Activity activity){
        // Activities are compared by reference. Switching to any other Activity replaces the
        // instance and its PayTask, while the same Activity reuses the existing one. The second
        // check inside the lock stops two threads from each building an instance.
        if (mInstance == null || mInstance.mActivity != activity) {
            synchronized (AlipayMananger.class) {
                if (mInstance == null || mInstance.mActivity != activity) {
                    mInstance = new AlipayMananger(activity);
                }
            }
        }
        return mInstance;
    }

    public void startPay(String orderInfo) {
        // payV2 waits for the payment flow to return before producing its result map, so it runs
        // on a worker thread.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = mAlipay.payV2(orderInfo, true);
                Timber.tag("alipay").w(result.toString());
                // The result is posted back to the UI thread, but there it is only logged.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Timber.tag("alipay todo ").w(result.toString());
                    }
                });
            }
        });
    }
}
