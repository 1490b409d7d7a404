/*
 * Collects the ICBC order from the intent, shows its amount, lets the user pick one of three pay
 * channels and hands the order to the matching SDK call. The chosen mode is the only state that
 * changes; it drives both the check icons and the branch in pay. The ICBC API comes from a factory
 * created on the first non-Alipay payment and released in onDestroy.
 */
package com.quarero.newRetail.icbcPay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.model.PayReq;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.BaseActivity;

import java.math.BigDecimal;

import timber.log.Timber;

/**
 * Aggregated pay: the order the H5 page hands over (ICBC order data, the merchant's
 * signature and certificate, see WebBrowserActivity.startIcbcPay) is paid by ICBC e-pay, WeChat or
 * Alipay through the ICBC pay SDK. The result comes back to PayResultHandler (ICBC, WeChat) or
 * AliPayEntryActivity (Alipay); a paid order closes this screen from the home screen
 * (MainActivity on OrderPayEvent), an unpaid one leaves it open to pay again.
 */
public class MultiPayModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode values double as indexes into CHECKED and UNCHECKED, so the order of all three must
     * stay aligned.
     */
    public static final int MODE_ICBC = 0;
    public static final int MODE_WECHAT = 1;
    public static final int MODE_ALIPAY = 2;

    private static final int[] CHECKED = {R.id.iv_icbcpay_checked, R.id.iv_wxpay_checked, R.id.iv_alipay_checked};
    private static final int[] UNCHECKED = {R.id.iv_icbcpay_unchecked, R.id.iv_wxpay_unchecked, R.id.iv_alipay_unchecked};

    private final PayReq payReq = new PayReq();
    private ICBCPAPIFactory factory;
    private int mode = MODE_ICBC;

    @Override
    public int getLayout() {
        return R.layout.activity_multi_pay_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.pay_mode_title);
        // Extras are copied without checks; a missing tranData is caught only when paying.
        payReq.setTranData(getIntent().getStringExtra("tranData"));
        payReq.setMerSignMsg(getIntent().getStringExtra("merSignMsg"));
        payReq.setMerCert(getIntent().getStringExtra("merCert"));
        ((TextView) findViewById(R.id.tv_orderamount)).setText(orderAmount(payReq.getTranData()));

        findViewById(R.id.icbcpay).setOnClickListener(this);
        findViewById(R.id.wxpay).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // ICBC e-pay is preselected, which matches the field's initial value.
        selectMode(MODE_ICBC);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icbcpay) {
            selectMode(MODE_ICBC);
        } else if (id == R.id.wxpay) {
            selectMode(MODE_WECHAT);
        } else if (id == R.id.alipay) {
            selectMode(MODE_ALIPAY);
        } else if (id == R.id.btn_pay) {
            pay();
        }
    }

    private void selectMode(int selected) {
        mode = selected;
        // Exactly one checked icon is shown: for example, selecting 1 shows the WeChat checked
        // icon and the ICBC and Alipay unchecked ones.
        for (int i = 0; i < CHECKED.length; i++) {
            findViewById(CHECKED[i]).setVisibility(i == selected ? View.VISIBLE : View.GONE);
            findViewById(UNCHECKED[i]).setVisibility(i == selected ? View.GONE : View.VISIBLE);
        }
    }

    private void pay() {
        if (TextUtils.isEmpty(payReq.getTranData())) {
            showToast("订单信息有误");
            return;
        }
        Timber.tag("paySDK").w("pay mode %d", mode);
        // Alipay bypasses the factory and goes through the AliPayAPI singleton.
        if (mode == MODE_ALIPAY) {
            AliPayAPI.getInstance().sendReq(this, payReq);
            return;
        }
        if (factory == null) {
            factory = new ICBCPAPIFactory();
        }
        // WeChat and ICBC e-pay share one API object and differ only in the pay type passed.
        factory.createICBCAPI(this).sendReq(this, payReq,
                mode == MODE_WECHAT ? ICBCAPI.PAY_TYPE_WECHAT : ICBCAPI.PAY_TYPE_ICBC);
    }

    @Override
    protected void onDestroy() {
        if (factory != null) {
            // Released only when a non-Alipay payment has created the factory.
            factory.releaseICBCAPI(this);
        }
        super.onDestroy();
    }

    /** The amount of the ICBC order data (Base64 of its XML, amount in fen) in yuan, or "". */
    static String orderAmount(String tranData) {
        if (TextUtils.isEmpty(tranData)) {
            return "";
        }
        // The decoded bytes become a string in the platform charset, and the first <amount> and
        // first </amount> bound the value.
        String xml = new String(Base64.decode(tranData, Base64.DEFAULT));
        int start = xml.indexOf("<amount>");
        int end = xml.indexOf("</amount>");
        if (start < 0 || end <= start) {
            return "";
        }
        try {
            BigDecimal fen = new BigDecimal(xml.substring(start + "<amount>".length(), end).trim());
            // Converts fen to yuan: "12345" becomes 123.45, shown as "¥123.45"; "5" gives "¥0.05",
            // and "100" gives "¥1.00" because of setScale(2).
            return "¥" + fen.movePointLeft(2).setScale(2).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
