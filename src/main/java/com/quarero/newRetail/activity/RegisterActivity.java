/*
 * Drives the registration screen, where the user enters a phone number, a graphic captcha, an SMS
 * code and a password twice. RegisterPresenter makes the network calls and reports back through
 * the RegisterFeature callbacks in this class. A captcha image is fetched on every resume, and
 * initImgCode stores its id in codeImgId, which the SMS request and the image refresh send back.
 * The selected state of tv_identify blocks a second SMS request until showRegRepeat either starts
 * a 60 second countdown or resets it. Registration also needs the protocol checkbox, which
 * registerFlag mirrors.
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
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ScreenUtil;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.dialog.RegisterSuccessDialog;
import com.quarero.newRetail.model.ImgCodeBean;
import com.quarero.newRetail.presenter.RegisterPresenter;
import com.quarero.newRetail.utils.RegexUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.SpannableUtils;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.RegisterFeature;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterFeature {

    private EditText et_phone, et_code, et_pwd,et_imgCode;
    private EditText etPwdOk;
    private TextView tv_identify, register_tu;
    private TextView tv_protocol;
    private String mPhone;
    private String mPwd;
    private String mPwdOk;
    private String mCode, mNickName;
    private Button btn_register;
    private ImageView iv_phone_clear;
    private RegisterPresenter mPresenter;
    private CountDownTimer mTimer;
    private CheckBox cb_protocol;

    private RegisterSuccessDialog registerSuccessDialog;
    /**
     * Mirrors the protocol checkbox and starts false, so registration is refused until the box is
     * checked.
     */
    private boolean registerFlag = false;
    private String  codeImgId; //验证码图Id

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    /**
     * Set only by changeNewAuthCode. When true, the SMS request goes through sendNewAuthCode,
     * which sends neither the captcha text nor codeImgId.
     */
    private boolean isNewAuthCode = false; //是否启用新的短信验证码逻辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setScreenShot(this, true);
        mPresenter = new RegisterPresenter(this);
        init();
        peizhi();

    }

    private ImageView iv_identify;

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        tv_identify = (TextView) findViewById(R.id.tv_identify);
        btn_register = (Button) findViewById(R.id.btn_register);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_phone_clear = (ImageView) findViewById(R.id.iv_phone_clear);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        etPwdOk = (EditText) findViewById(R.id.et_pwd_ok);

        et_imgCode = findViewById(R.id.et_img_code);
        iv_identify = findViewById(R.id.iv_code_img);

        register_tu = findViewById(R.id.register_tu);


        iv_phone_clear.setOnClickListener(this);
        tv_identify.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        iv_identify.setOnClickListener(this);

        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setText(initPrivacyProtocolText());
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        cb_protocol = findViewById(R.id.cb_protocol);
        cb_protocol.setOnCheckedChangeListener((buttonView, isChecked) -> registerFlag = isChecked);

        // One watcher is shared by all five inputs, so any edit re-evaluates the register button
        // and the visibility of the phone clear icon.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRegisterButtonState();

                iv_phone_clear.setVisibility(TextUtils.isEmpty(et_phone.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        };
        et_phone.addTextChangedListener(textWatcher);
        et_imgCode.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);
        etPwdOk.addTextChangedListener(textWatcher);
    }

    /**
     * Checks only that every field is non-empty. Phone format, code presence, password match and
     * password rule are checked on click, in that order.
     */
    private void checkRegisterButtonState() {
        boolean enable = !TextUtils.isEmpty(et_phone.getText())
                && !TextUtils.isEmpty(et_imgCode.getText())
                && !TextUtils.isEmpty(et_code.getText())
                && !TextUtils.isEmpty(et_pwd.getText())
                && !TextUtils.isEmpty(etPwdOk.getText());
        btn_register.setEnabled(enable);
    }

    private SpannableStringBuilder initPrivacyProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已阅读并同意");
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_register_agreements)));
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_privacy_agreements)));
        builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_services)));

        // Offsets are counted back from the end: the last 6 characters become the user services
        // link, the 6 before them the privacy link, and the 8 before those the register agreement
        // link. If the three resources are 8, 6 and 6 characters long, the six-character prefix
        // makes the total 26, giving spans 6 to 14, 14 to 20 and 20 to 26. Any other resource
        // length shifts the links onto the wrong text.
        int lengthAll = builder.length();
        int lengthUserServices = builder.length() - 6;
        int lengthAnd = builder.length() - 12;
        int lengthRegister = builder.length() - 20;

        ClickableSpan clickableSpanUserServices = SpannableUtils.clickableSpanUserServices(this);
        builder.setSpan(clickableSpanUserServices,
                lengthUserServices,
                lengthAll,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanPrivacyAgreements = SpannableUtils.clickableSpanPrivacyAgreements(this);
        builder.setSpan(clickableSpanPrivacyAgreements,
                lengthAnd,
                lengthUserServices,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanUserRegister = SpannableUtils.clickableSpanUserRegisterAgreements(this);
        builder.setSpan(clickableSpanUserRegister,
                lengthRegister,
                lengthAnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new captcha is requested on every resume, and codeImgId is replaced whenever a new
        // image arrives in initImgCode.
        mPresenter.getImgCode();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped before any branch runs, which
        // guards against double submits.
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.iv_phone_clear) {
            et_phone.setText("");
        } else if (id == R.id.tv_identify) {
            //获取验证码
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

            // The selected state is set before the request. It is cleared by showRegRepeat with a
            // non-zero type, by the countdown finishing, or in onDestroy, so taps during a pending
            // request or a countdown do nothing.
            if (!tv_identify.isSelected()) {
                tv_identify.setSelected(true);
                showProgressDialog();

                if (!isNewAuthCode) {
                    mPresenter.sendAuthCode(mPhone, "REGISTER",imgCode,codeImgId);
                } else {
                    mPresenter.sendNewAuthCode(mPhone, "REGISTER");
                }
            }
        } else if (id == R.id.btn_register) {
            //注册

            if(!registerFlag){
                // The agreement check comes before the fields are read, so an unchecked box stops
                // registration whatever the inputs hold.
                Toast.makeText(this,"您必须同意我们的协议和政策才能注册！",Toast.LENGTH_SHORT).show();
                return;
            }

            showProgressDialog();
            mPhone = et_phone.getText().toString().trim();
            mPwd = et_pwd.getText().toString().trim();
            mPwdOk = etPwdOk.getText().toString().trim();
            mCode = et_code.getText().toString().trim();

            if (TextUtils.isEmpty(mPhone) || !RegexUtil.isChinaPhoneLegal(mPhone)) {
                showToast(R.string.tips_phone);
                return;
            }

            if (TextUtils.isEmpty(mCode)) {
                showToast("验证码不能为空");
                return;
            }

            // Equality is checked before the password rule, so a mismatch is reported even when
            // both entries also break the rule.
            if (!TextUtils.equals(mPwd, mPwdOk)) {
                showToast("两次密码输入不一致,请重新输入");
                return;
            }

            if (TextUtils.isEmpty(mPwd)||!RegexUtil.isLetterDigitPassword(mPwd)){
                showToast(R.string.new_pwd_rule_3);
                return;
            }

            mPresenter.register(mPhone, mPwd, mCode, mNickName);
        } else if (id == R.id.rl_back) {
            this.finish();
        } else if (id == R.id.iv_code_img) {
            mPresenter.refreshCodeImg(codeImgId);//刷新验证码
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from writing to the label after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            tv_identify.setSelected(false);
            tv_identify.setText("获取验证码");
        }
        if (registerSuccessDialog != null) {
            registerSuccessDialog.destroy();
            registerSuccessDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the title bar below the status bar and pans the window instead of resizing it when
        // the keyboard opens. It also uses a dark status bar font.
        mImmersionBar.titleBar(R.id.tbar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Called from onCreate after init and empty here. Because it is protected, a subclass can add
     * setup once the views are bound.
     */
    protected void peizhi() {

    }

    /**
     * Dismisses the progress dialog and shows the success dialog. Only its positive button clears
     * Config, stores the phone under both APP_USER_CODE and APP_MOBILE, and closes the screen.
     */
    @Override
    public void showRegSuccess() {
        dismissProgressDialog();
        registerSuccessDialog = new RegisterSuccessDialog(RegisterActivity.this);
        registerSuccessDialog.show(new ClickCallback() {
            @Override
            public void clickPositiveBtn() {
                Config.clear();
                SPUtil.putString("APP_USER_CODE", mPhone);
                SPUtil.putString("APP_MOBILE", mPhone);
                finish();
            }
        });
    }

    @Override
    public void showContent(String s) {
        showToast(s);
    }

    @Override
    public void showRegRepeat(final String msg, final int type) {

        showToast(msg);

        // Posted to the UI thread because both branches change views and may be reached from a
        // presenter callback.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 starts a 60 second countdown that ticks once per second; with
                // millisUntilFinished at 45000 the label shows 45, and onFinish unlocks the
                // button. Any other type unlocks it at once and cancels a running countdown.
                if (type == 0) {
                    mTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_identify.setText(millisUntilFinished / 1000 + "秒后重发");
                        }

                        @Override
                        public void onFinish() {
                            tv_identify.setSelected(false);
                            tv_identify.setText("获取验证码");
                            cancel();
                        }
                    }.start();
                } else {
                    tv_identify.setSelected(false);
                    tv_identify.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });

    }

    /**
     * The value 501 switches SMS sending to sendNewAuthCode; any other value switches back to
     * sendAuthCode with the captcha.
     */
    @Override
    public void changeNewAuthCode(int newAuthCode) {

        if (newAuthCode == 501) {
            isNewAuthCode = true;
        } else {
            isNewAuthCode = false;
        }

    }

    /**
     * 图形验证码
     *
     * @param bean
     */
    @Override
    public void initImgCode(ImgCodeBean bean) {
        //显示验证码
        byte[] decodeBase64 = Base64.decode(bean.getCodeImg(), Base64.DEFAULT);

        //生成图片
        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
        // Decoding runs on the calling thread. Only the image update and codeImgId are posted to
        // the UI thread, together, so the stored id changes in the same step as the image it
        // belongs to. If the bytes are not a valid image, decodeByteArray returns null and the
        // view is cleared.
        runOnUiThread(()->{
            //接下来就可以直接展示图片
            iv_identify.setImageBitmap(bitmap);
            codeImgId = bean.getCodeImgId();
        });

    }
}
