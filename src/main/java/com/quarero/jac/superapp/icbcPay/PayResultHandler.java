/*
 * Invisible activity that receives ICBC payment result intents, lets an ICBCAPI instance parse
 * them, and handles the outcome. onInit creates the factory and the API before it handles the
 * first intent. onNewIntent reuses that API for later intents, so it depends on onInit having run.
 * onErr only reports the error type, while onResp toasts the result, posts a sticky event on
 * success, releases the API and closes the screen.
 */
package com.quarero.jac.superapp.icbcPay;

import android.content.Intent;
import android.os.Bundle;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.event.OrderPayEvent;
import com.quarero.app.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PayResultHandler extends BaseRxActivity implements IPayEventHandler {

    private ICBCPAPIFactory factory;
    private ICBCAPI api;

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected BaseRxPresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        Timber.tag("paySDK").w("new ICBCPAPIFactory() ------ ");

        factory = new ICBCPAPIFactory();
        // The API is bound to this activity and is later released through the same factory in
        // onResp.
        api = factory.createICBCAPI(this);

        if(getIntent() != null) {
            api.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        api.handleIntent(intent, this);
    }

    @Override
    public void onErr(ReqErr reqErr) {
        Timber.tag("paySDK").w("onErr() ...... %s", reqErr.getErrorType());

        ToastUtils.showShort("支付失败：" + reqErr.getErrorType());
    }

    @Override
    public void onResp(PayResp payResp) {
        String tranCode = payResp.getTranCode();
        String msg = payResp.getTranMsg();
        String orderNo = payResp.getOrderNo();

        String summary = "交易码：" + tranCode + "\n交易信息：" + msg + "\n订单号：" + orderNo;
        Timber.tag("paySDK").w(summary);

        // Only a transaction code of "1" counts as success; any other value, null included, falls
        // through to the failure toast with the returned message.
        if("1".equals(tranCode)){
            ToastUtils.showShort("支付成功");
            EventBus.getDefault().postSticky(new OrderPayEvent(true));
        } else {
            ToastUtils.showShort("支付失败：" + msg);
        }


        if(factory != null){
            factory.releaseICBCAPI(this);
        }

        finish();
    }
}
