/*
 * Binds a phone number to an account reached through WeChat authorization. The activity reads the
 * open id and login type from the launching intent and loads a Base64 image captcha on every
 * resume. Once the phone and image code pass their checks, it requests an SMS code through
 * PasswordPresenter. PasswordPresenter callbacks drive the resend countdown and the isNewAuthCode
 * switch. LoginPresenter performs the binding, and on success toHomePage closes the other
 * activities and opens home.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ScreenUtil;
import com.quarero.newRetail.R;
import com.quarero.newRetail.model.ImgCodeBean;
import com.quarero.newRetail.presenter.LoginPresenter;
import com.quarero.newRetail.presenter.PasswordPresenter;
import com.quarero.newRetail.utils.RegexUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.LoginFeature;
import com.quarero.newRetail.viewfeatures.PasswordFeature;

/**
 * @Description: Bind phone number
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, PasswordFeature, LoginFeature {

    /**
     * Handles captcha images and SMS code requests; its results come back through the
     * PasswordFeature callbacks implemented below.
     */
    private PasswordPresenter mPresenter;
    private String mPhone;
    private String mCode;
    private TextView tv_identify;
    /**
     * Resend countdown, created only in showRegRepeat after a successful send; it stays null until
     * then, which onDestroy checks.
     */
    private CountDownTimer mTimer;
    private String openId;
    private String type;
    private TextView tv_confirm;
    private EditText et_phone, et_code;
    private EditText et_imgCode;
    private ImageView iv_identify;
    /**
     * Id of the captcha image currently shown, set in initImgCode and passed with sendAuthCode and
     * refreshCodeImg.
     */
    private String codeImgId;
    private LoginPresenter mLoginPresenter;
    /**
     * Set by changeNewAuthCode; when true, the SMS request is sent without the image code and its
     * id.
     */
    private boolean isNewAuthCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setScreenShot(this, true);
        mPresenter = new PasswordPresenter(this);
        mLoginPresenter = new LoginPresenter(this);
        Intent intent = getIntent();
        // Either extra may be absent; a null or empty openId later blocks confirm with the
        // authorization-failed toast.
        openId = intent.getStringExtra("WECHAT_OPENID");
        type = intent.getStringExtra("LOGIN_TYPE");
        init();
        setTitleName("绑定手机号");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, not only once, so returning to the screen shows a new captcha
        // and replaces codeImgId.
        mPresenter.getImgCode();
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_identify = findViewById(R.id.tv_identify);
        rl_back = findViewById(R.id.rl_back);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_imgCode = findViewById(R.id.et_imgCode);
        iv_identify = findViewById(R.id.iv_identify);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        iv_identify.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_identify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickUtils.isFastClick reports a repeated tap.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            mPhone = et_phone.getText().toString().trim();
            mCode = et_code.getText().toString().trim();
            // Checks run in order (phone, SMS code, openId); only the first failure is toasted,
            // and the progress dialog appears only when all pass.
            if (TextUtils.isEmpty(mPhone) || !RegexUtil.isChinaPhoneLegal(mPhone)) {
                showToast(R.string.tips_phone);
            } else if (TextUtils.isEmpty(mCode)) {
                showToast("验证码不能为空");
            } else if (TextUtils.isEmpty(openId)) {
                showToast("授权失败");
            } else {
                showProgressDialog();
                // The progress dialog opened here is dismissed in toHomePage once binding
                // succeeds.
                mLoginPresenter.bindPhone(openId, mPhone, type, mCode);
            }
        } else if (i == R.id.rl_back) {
            finish();
        } else if (i == R.id.tv_identify) {
            mPhone = et_phone.getText().toString().trim();
            String imgCode = et_imgCode.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone) || !RegexUtil.isChinaPhoneLegal(mPhone)) {
                showToast(R.string.tips_phone);
            } else if (TextUtils.isEmpty(imgCode)) {
                showToast("请输入图形验证码");
            } else if (!tv_identify.isSelected()) {
                tv_identify.setSelected(true);
                showProgressDialog();
                // Both request kinds pass "REGISTER" as the code purpose.
                if (!isNewAuthCode) {
                    mPresenter.sendAuthCode(mPhone, "REGISTER", imgCode, codeImgId);
                } else {
                    mPresenter.sendNewAuthCode(mPhone, "REGISTER");
                }
            }
        } else if (i == R.id.iv_identify) {
            // Asks for a new captcha for the current id; the new image arrives through
            // initImgCode.
            mPresenter.refreshCodeImg(codeImgId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is non-null only if a countdown was ever started, so this reset is skipped
        // otherwise.
        if (null != mTimer) {
            mTimer.cancel();
            tv_identify.setSelected(false);
            tv_identify.setText("获取验证码");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void hideQQWechat() {

    }

    @Override
    public void showContent(String msg) {
        showToast(msg);
    }

    @Override
    public void showRegRepeat(String msg, int isSucceed) {
        showToast(msg);
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (0 != isSucceed) {
                    tv_identify.setSelected(false);
                    tv_identify.setText("获取验证码");
                    if (null != mTimer) {
                        mTimer.cancel();
                    }
                } else {
                    mTimer = new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            tv_identify.setText(millisUntilFinished / 1000 + "秒后重发");
                        }

                        // Unlocks the button so a new code can be requested.
                        public void onFinish() {
                            tv_identify.setSelected(false);
                            tv_identify.setText("获取验证码");
                            cancel();
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public void showProgressDialogNoCharacter() {

    }

    @Override
    public void showCodeToast() {

    }

    @Override
    public void toBindPhone(String openId, String type) {

    }

    @Override
    public void toBindDevice() {

    }

    @Override
    public void toHomePage() {
        dismissProgressDialog();
        // Other activities are finished before nav2Home opens the home screen.
        AppManager.getInstance().finishOtherAllActivity();
        nav2Home();
    }

    @Override
    public void toLogin() {
        finish();
    }

    @Override
    public void changeNewAuthCode(int code) {
        // Any code other than 501 switches back to the image-captcha request; the flag is read on
        // the next send tap.
        if (code == 501) {
            isNewAuthCode = true;
        } else {
            isNewAuthCode = false;

        }
    }

    @Override
    public void initImgCode(ImgCodeBean responseBean) {
        // Decoding runs on the calling thread; only the view update and codeImgId assignment are
        // posted to the UI thread, so the shown image and stored id change together.
        byte[] decode = Base64.decode(responseBean.getCodeImg(), Base64.DEFAULT);
        Bitmap bitmap =
            BitmapFactory.decodeByteArray(decode, 0, decode.length);
        runOnUiThread(() -> {
            iv_identify.setImageBitmap(bitmap);
            codeImgId = responseBean.getCodeImgId();
        });
    }

}
