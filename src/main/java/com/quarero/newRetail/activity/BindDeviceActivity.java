/*
 * Binds this device to the account's stored mobile number by checking an SMS code. The number from
 * Config is shown masked, the presenter is asked to send a code, and the right title-bar button
 * submits the typed code. The presenter answers through LoginFeature callbacks. showCodeToast
 * starts a 60-second resend countdown, and toHomePage opens the main screen and closes this one.
 * The timer is cancelled and nulled in onDestroy, and the countdown callback checks for null, so a
 * late callback after destroy does nothing.
 */
package com.quarero.newRetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarero.app.common.utils.ClickUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.presenter.LoginPresenter;
import com.quarero.newRetail.utils.CustomCountDownTimer;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.LoginFeature;

/***
 *
 * 绑定设备页面
 */
public class BindDeviceActivity extends BaseActivity implements View.OnClickListener, LoginFeature {

    TextView tvBindMobile;
    EditText etCode;
    TextView tvGetCode;
    TextView tvBind;
    private String phone;
    private LoginPresenter mLoginPresenter;
    private CountDownTimer countDownTimer;

    @Override
    public int getLayout() {
        return R.layout.activity_bind_device;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginPresenter = new LoginPresenter(this);
        setTitleName("设备绑定");
        mTv_right.setVisibility(View.VISIBLE);
        mTv_right.setText("确定");
        rl_back.setVisibility(View.GONE);
        tvBind = (TextView) findViewById(R.id.tv_right_text);
        tvBindMobile = (TextView) findViewById(R.id.tv_bind_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_getmsgcode);
        phone = Config.mobile;
        // Runs 60000 ms in 1000 ms ticks, which is 60 steps. It is only built here and is started
        // later, when the presenter reports that the code was sent.
        countDownTimer = new CustomCountDownTimer(60000, 1000, tvGetCode, this);
        // Keeps the first three characters and everything from index 7, so 13812345678 shows as
        // 138****5678. phone needs at least 7 characters, or substring throws.
        String phoneString = phone.substring(0, 3) + "****" + phone.substring(7);
        tvBindMobile.setText(phoneString);
        tvGetCode.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        mTv_right.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_getmsgcode) {
            // The fast-click guard stops one burst of taps from sending several code requests.
            if (!ClickUtils.isFastClick()) {
                showProgressDialog();
                // The same "DEVICE" type string goes with the bind request, so the code is checked
                // for this purpose.
                mLoginPresenter.sendAuthCode(phone, "DEVICE");
            }
        } else if (id == R.id.tv_right) {
            if (!ClickUtils.isFastClick()) {
                String code = etCode.getText().toString().trim();
                // Blank input returns before any dialog is shown, so nothing is left to dismiss.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                showProgressDialog();
                mLoginPresenter.bindDevice(phone, "DEVICE", code,"","","");
            }
        }
    }

    @Override
    public void toBindDevice() {

    }

    @Override
    public void toHomePage() {
        // Closes the dialog shown before the send or bind request.
        dismissProgressDialog();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void toBindPhone(String openId, String loginType) {

    }

    @Override
    public void toLogin() {
        // Opens the login screen without finishing this one.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showCodeToast() {
        // Posted through ThreadUtil so the timer and view changes run on the UI thread.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer == null) {
                    return;
                }
                countDownTimer.start();//开始倒计时
                // Stops further code requests while the countdown runs.
                tvGetCode.setClickable(false);//设置不可点击
                tvGetCode.setSelected(true);//改变背景
            }
        });
    }

    @Override
    public void hideQQWechat() {

    }

    @Override
    public void showProgressDialogNoCharacter() {

    }
}
