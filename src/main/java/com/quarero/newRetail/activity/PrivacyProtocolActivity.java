/*
 * Shows the privacy and service agreement text with two tappable links and returns the user's
 * choice to the caller. The text is built from string resources, and the clickable spans are
 * placed at offsets counted back from the end of the text. Reject and agree both finish with
 * RESULT_OK and a boolean "privacy_protocol" extra. The back key only shows a toast, so one of the
 * two buttons is the only way out.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.SpannableUtils;

public class PrivacyProtocolActivity extends BaseActivity {

    private TextView mTxtContent;
    private Button mBtnReject;
    private Button mBtnAgree;

    /**
     * Adds the translucent status flag to the window as a side effect of supplying the layout id.
     */
    @Override
    public int getLayout() {
        //全面屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        return R.layout.activity_privacy_protocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTxtContent = findViewById(R.id.tv_content);
        mTxtContent.setText(initPrivacyProtocolText());
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links render but do nothing.
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

        mBtnReject = findViewById(R.id.btn_reject);
        mBtnReject.setOnClickListener(v -> finishMe(false));
        mBtnAgree = findViewById(R.id.btn_agree);
        mBtnAgree.setOnClickListener(v -> finishMe(true));
    }

    /**
     * Both buttons return RESULT_OK, so the caller has to read the privacy_protocol extra, not the
     * result code, to tell agree from reject.
     */
    private void finishMe(boolean isAgree) {
        Intent intent = new Intent();
        intent.putExtra("privacy_protocol", isAgree);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private SpannableStringBuilder initPrivacyProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.start_user_services_and_privacy_agreements_xny));
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_services)));
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.and)));
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_privacy_agreements)));
        builder.append(getResources().getString(R.string.end_user_services_and_privacy_agreements));
        //下标按结尾文字的长度倒推，截取的字符选取切勿出错，容易越界崩溃
        int lengthPrivacyAgreement = 13;
        int lengthServiceAgreement = 7;
        // Worked example: if the full text is 100 characters, lengthAnd is 74, the user services
        // span covers 61 to 67 and the privacy span covers 68 to 74. Every offset depends on the
        // lengths of the appended resource strings.
        int lengthAnd = builder.length() - 26;

        ClickableSpan clickableSpanUserServices = SpannableUtils.clickableSpanUserServices(this);
        builder.setSpan(clickableSpanUserServices,
                lengthAnd - lengthPrivacyAgreement,
                lengthAnd - lengthServiceAgreement,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanPrivacyAgreements = SpannableUtils.clickableSpanPrivacyAgreements(this);
        builder.setSpan(clickableSpanPrivacyAgreements,
                lengthAnd - 6,
                lengthAnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public void onBackPressed() {
        ToastUtils.showShort("需要您同意隐私政策和服务协议才能使用本应用");
    }

}
