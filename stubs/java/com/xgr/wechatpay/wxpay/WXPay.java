package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/**
 * Stand-in for EasyPay's WeChat part (not served by any registry): hands the order on to the served
 * WeChat SDK. Without WeChat on the device it fails at once; otherwise WeChat's answer comes back
 * through {@link #onResp(int)} (0 paid, -2 cancelled, any other failed).
 */
public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    public static final int NOT_INSTALLED = -6;
    private static WXPay instance;
    private IPayCallback callback;

    public static synchronized WXPay getInstance() {
        if (instance == null) {
            instance = new WXPay();
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.getAppid());
        if (!api.isWXAppInstalled()) {
            callback.failed(NOT_INSTALLED, "未安装微信");
            return;
        }
        api.registerApp(payInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        this.callback = callback;
        if (!api.sendReq(req)) {
            this.callback = null;
            callback.failed(-1, "微信支付请求失败");
        }
    }

    /** WeChat's pay answer, as the app's WeChat entry screen receives it. */
    public void onResp(int errCode) {
        IPayCallback payCallback = callback;
        callback = null;
        if (payCallback == null) {
            return;
        }
        if (errCode == 0) {
            payCallback.success();
        } else if (errCode == -2) {
            payCallback.cancel();
        } else {
            payCallback.failed(errCode, null);
        }
    }
}
