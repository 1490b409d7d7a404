/*
 * Resets an account password using a phone number, an image captcha and an SMS code. init looks up
 * the views, and one shared TextWatcher enables the confirm button only while all five inputs are
 * non-empty. onResume asks PasswordPresenter for a captcha image, which comes back in initImgCode
 * along with the codeImgId used when sending the SMS code or refreshing the image. Tapping the
 * code text validates the phone and captcha and requests a code; showRegRepeat then either starts
 * a 60-second countdown or resets the text. Confirm validates locally, calls updatePWD, and
 * toLogin closes the screen.
 */
package com.quarero.newRetail.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ScreenUtil;
import com.quarero.newRetail.R;
import com.quarero.newRetail.model.ImgCodeBean;
import com.quarero.newRetail.presenter.PasswordPresenter;
import com.quarero.newRetail.utils.RegexUtil;
import com.quarero.newRetail.utils.SpannableUtils;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.PasswordFeature;

public class PasswordActivity extends BaseActivity implements View.OnClickListener, PasswordFeature {
    private EditText et_phone, et_pwd_new, et_pwd_new_repeat, et_code, et_imgCode;
    private Button btn_confirm;
    private ImageView iv_phone_clear;
    private String mPhone, mNew_pwd, mNew_pwd_confirm, mCode;
    private PasswordPresenter mPresenter;
    private CountDownTimer mTimer;
    private TextView tv_identify;
    private TextView tv_protocol;
    private ImageView iv_identify;
    /**
     * Id of the captcha image now shown; null until initImgCode's UI runnable has run, and
     * replaced with every new image.
     */
    private String codeImgId;
    /**
     * Chooses the send path in onClick: false sends the captcha text and codeImgId, true calls
     * sendNewAuthCode with only the phone and type. Only changeNewAuthCode changes it.
     */
    private boolean isNewAuthCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setScreenShot(this, true);
        mPresenter = new PasswordPresenter(this);
        init();
        peizhi();
    }

    private void init() {

        // tv_title and rl_back are not declared in this class, so they come from BaseActivity.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_identify = (TextView) findViewById(R.id.tv_identify);
        rl_back = (View) findViewById(R.id.rl_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_phone_clear = (ImageView) findViewById(R.id.iv_phone_clear);
        et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
        et_pwd_new_repeat = (EditText) findViewById(R.id.et_pwd_new_repeat);
        et_code = (EditText) findViewById(R.id.et_code);
        et_imgCode = (EditText) findViewById(R.id.et_img_code);
        iv_identify = findViewById(R.id.iv_code_img);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_phone_clear.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_identify.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_identify.setOnClickListener(this);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setText(initPrivacyProtocolText());
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // One watcher shared by all five inputs: any edit recomputes the button state and the
        // clear icon.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                //调整按钮状态
                checkRegisterButtonState();
                // The clear icon follows et_phone only, whichever field was edited.
                iv_phone_clear.setVisibility(TextUtils.isEmpty(et_phone.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        };
        et_phone.addTextChangedListener(textWatcher);
        et_imgCode.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);
        et_pwd_new.addTextChangedListener(textWatcher);
        et_pwd_new_repeat.addTextChangedListener(textWatcher);
    }

    private SpannableStringBuilder initPrivacyProtocolText() {
        SpannableStringBuilder newSpannable = new SpannableStringBuilder();
        newSpannable.append("已阅读并同意");
        newSpannable.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_register_agreements)));
        newSpannable.append(SpannableUtils.colorService(getResources().getString(R.string.content_privacy_agreements)));
        newSpannable.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_services)));

        // 各协议文字在末尾的固定位置
        int start = newSpannable.length();
        newSpannable.setSpan(SpannableUtils.clickableSpanUserServices(this), start - 6, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        newSpannable.setSpan(SpannableUtils.clickableSpanPrivacyAgreements(this), start - 12, start - 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        newSpannable.setSpan(SpannableUtils.clickableSpanUserRegisterAgreements(this), start - 20, start - 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return newSpannable;
    }

    private void checkRegisterButtonState() {
        // Only checks that fields are non-empty; phone format, password match and password rules
        // are checked in onClick.
        btn_confirm.setEnabled(!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_imgCode.getText()) && !TextUtils.isEmpty(et_code.getText()) && !TextUtils.isEmpty(et_pwd_new.getText()) && !TextUtils.isEmpty(et_pwd_new_repeat.getText()));
    }

    protected void peizhi() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the image and codeImgId
        // are replaced each time.
        mPresenter.getImgCode();
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every clickable view here, including back and the clear
        // icon.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_phone_clear) {
            et_phone.setText("");
        } else if (id == R.id.btn_confirm) {
            // Inputs are trimmed, so leading and trailing spaces are ignored. Checks run in order:
            // phone, code, equality, then format. Example: "abc123" and "abc124" stop at the
            // mismatch toast; two empty passwords pass the equality check and are left to the
            // format rule.
            mPhone = et_phone.getText().toString().trim();
            mNew_pwd = et_pwd_new.getText().toString().trim();
            mNew_pwd_confirm = et_pwd_new_repeat.getText().toString().trim();
            mCode = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone) || !RegexUtil.isChinaPhoneLegal(mPhone)) {
                showToast(R.string.tips_phone);
                return;
            }
            if (TextUtils.isEmpty(mCode)) {
                showToast("验证码不能为空");
                return;
            }
            if (!TextUtils.equals(mNew_pwd, mNew_pwd_confirm)) {
                showToast("两次密码输入不一致,请重新输入");
                return;
            }
            //判断密码格式
            if (!RegexUtil.isLetterDigitPassword(mNew_pwd)) {
                showToast(R.string.new_pwd_rule_3);
                return;
            }
            //请求网路
            showProgressDialog();
            mPresenter.updatePWD(mPhone, mCode, mNew_pwd);
        } else if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_identify) {
            mPhone = et_phone.getText().toString().trim();
            String imgCode = et_imgCode.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone) || !RegexUtil.isChinaPhoneLegal(mPhone)) {
                showToast(R.string.tips_phone);
                return;
            }
            if (TextUtils.isEmpty(imgCode)) {
                showToast("请输入图形验证码");
                return;
            }
            // The selected state works as a lock: while a request is pending or the countdown
            // runs, taps do nothing. Only showRegRepeat, the timer's onFinish or onDestroy clear
            // it.
            if (!tv_identify.isSelected()) {
                tv_identify.setSelected(true);
                //进度条
                showProgressDialog();
                if (!isNewAuthCode) {
                    mPresenter.sendAuthCode(mPhone, "RESET", imgCode, codeImgId);
                } else {
                    mPresenter.sendNewAuthCode(mPhone, "RESET");
                }
            }
        } else if (id == R.id.iv_code_img) {
            // Passes the current id, which is still null if no image has arrived yet.
            mPresenter.refreshCodeImg(codeImgId);
        }
    }

    /**
     * 取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The text is reset only if a timer was ever created.
        if (mTimer != null) {
            mTimer.cancel();
            tv_identify.setSelected(false);
            tv_identify.setText("获取验证码");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_password;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(R.id.tbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void showContent(String content) {
        showToast(content);
    }

    @Override
    public void showRegRepeat(String des, int count) {
        showToast(des);
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (count != 0) {
                    tv_identify.setSelected(false);
                    tv_identify.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                } else {
                    // 发送成功后的回调
                    // 倒计时
                    mTimer = new CountDownTimer(60 * 1000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_identify.setText((millisUntilFinished / 1000l) + "秒后重发");
                        }

                        @Override
                        public void onFinish() {
                            //还原
                            tv_identify.setSelected(false);
                            tv_identify.setText("获取验证码");
                            // Calls CountDownTimer.cancel on the finished timer itself.
                            cancel();
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public void toLogin() {
        //修改密码成功
        finish();
    }

    @Override
    public void changeNewAuthCode(int data) {
        // Only the exact value 501 switches to sendNewAuthCode; any other value goes back to the
        // captcha path.
        if (data == 501) {
            isNewAuthCode = true;
        } else {
            isNewAuthCode = false;
        }
    }

    @Override
    public void initImgCode(ImgCodeBean data) {
        // The Base64 text is decoded on the calling thread. BitmapFactory returns null for bytes
        // it cannot decode, which then clears the image.
        final byte[] bitmapArray = Base64.decode(data.getCodeImg(), Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        // The bitmap and codeImgId are set together on the UI thread, so the id always matches the
        // image shown.
        runOnUiThread(() -> {
            //绑定bitmap
            iv_identify.setImageBitmap(bmp);
            codeImgId = data.getCodeImgId();
        });
    }
}
