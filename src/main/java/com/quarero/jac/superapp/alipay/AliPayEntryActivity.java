/*
 * Invisible entry activity that passes payment result intents to the AliPayAPI singleton with
 * itself as result handler. Both the first intent in onInit and later ones in onNewIntent go
 * through handleIntent. onResp then toasts the outcome and closes the screen.
 */
package com.quarero.jac.superapp.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.IAliPayResultHandler;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.event.OrderPayEvent;
import com.quarero.app.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AliPayEntryActivity extends BaseRxActivity implements IAliPayResultHandler {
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
        // With no API instance there is nothing to deliver the result to, so the activity closes
        // at once.
        if(AliPayAPI.getInstance() != null){
            if(getIntent() != null){
                AliPayAPI.getInstance().handleIntent(getIntent(), this);
            }
        } else{
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it.
        setIntent(intent);

        if(AliPayAPI.getInstance() != null){
            AliPayAPI.getInstance().handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(String result) {

        Timber.tag("AliPayAPI").w("onResp() ...... %s", result);
        if ("9000".equals(result)) {
            ToastUtils.showShort("支付成功");
            // A sticky post keeps the event stored, so subscribers that register after this screen
            // closes still receive it.
            EventBus.getDefault().postSticky(new OrderPayEvent(true));
        } else if ("6001".equals(result)) {
            ToastUtils.showShort("支付取消");
        } else {
            ToastUtils.showShort("支付失败");
        }
        finish();
    }
}
