/*
 * Login screen offering account and password login, WeChat authorization and one-key login through
 * JVerificationInterface, with LoginPresenter doing the work and answering through the
 * LoginFeature callbacks such as toHomePage, toBindDevice and toBindPhone. init builds the
 * clickable protocol text, wires the views and prefills the saved account. It then opens the
 * one-key auth page when verification is available, and otherwise leaves the manual form in place.
 * Password login and WeChat login both stay blocked until the protocol checkbox is ticked. WeChat
 * results come back through UMShareAPI, which is why onActivityResult forwards to it.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ScreenUtil;
import com.quarero.app.common.utils.StringUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.presenter.LoginPresenter;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.SpannableUtils;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.LoginFeature;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginFeature {

  public static final String TAG = "LoginActivity";

  private ImageView iv_account_clear, iv_back, iv_wechat;
  private TextView btn_login, btn_jlogin, tv_pwd_forget, tv_register, tv_protocol;
  private EditText et_account, et_password;

  private LoginPresenter mLoginPresenter;

  /**
   * Mirrors the protocol checkbox through the listener set in init. It starts false, so both login
   * buttons show the agreement toast until the box is checked.
   */
  private Boolean loginFlag = false;
  private CheckBox cb_protocol;

  @Override
  public int getLayout() {
    return R.layout.activity_login_ev;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtil.setScreenShot(this, true);
    mLoginPresenter = new LoginPresenter(this);
    init();
    AppManager.getInstance().finishOtherAllActivity();
  }

  /**
   * 富文本协议
   */
  private SpannableStringBuilder initPrivacyProtocolText() {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("已阅读并同意");
    builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_privacy_agreements)));
    builder.append(SpannableUtils.colorService(getResources().getString(R.string.content_user_services)));
    int userServicesLength = builder.length();
    ClickableSpan clickableSpanUserServices = SpannableUtils.clickableSpanUserServices(this);
    builder.setSpan(clickableSpanUserServices, userServicesLength - 6, userServicesLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    ClickableSpan clickableSpanPrivacyAgreements = SpannableUtils.clickableSpanPrivacyAgreements(this);
    builder.setSpan(clickableSpanPrivacyAgreements, userServicesLength - 12, userServicesLength - 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return builder;
  }


  private void init() {

    tv_protocol = findViewById(R.id.tv_protocol);
    tv_protocol.setText(initPrivacyProtocolText());
    // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and the
    // agreement links would do nothing.
    tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

    iv_account_clear = findViewById(R.id.iv_account_clear);
    iv_back = findViewById(R.id.iv_back);
    btn_login = findViewById(R.id.btn_login);
    btn_jlogin = findViewById(R.id.btn_jlogin);
    tv_register = findViewById(R.id.tv_register);
    tv_pwd_forget = findViewById(R.id.tv_pwd_forget);
    et_account = findViewById(R.id.et_account);
    et_password = findViewById(R.id.et_password);
    iv_wechat = findViewById(R.id.iv_wechat);
    cb_protocol = findViewById(R.id.cb_protocol);
    cb_protocol.setOnCheckedChangeListener((buttonView, isChecked) -> loginFlag = isChecked);

    mLoginPresenter.showQQWechatLogin();

    // One watcher serves both fields and re-reads both fields on every edit. Login is enabled only
    // when neither field is empty, and the clear icon shows only while the account has text.
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        btn_login.setEnabled(!TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_password.getText()));
        iv_account_clear.setVisibility(TextUtils.isEmpty(et_account.getText()) ? View.INVISIBLE : View.VISIBLE);
      }
    };
    et_account.addTextChangedListener(watcher);
    et_password.addTextChangedListener(watcher);

    //事件监听
    iv_account_clear.setOnClickListener(this);
    btn_login.setOnClickListener(this);
    btn_jlogin.setOnClickListener(this);
    tv_pwd_forget.setOnClickListener(this);
    tv_register.setOnClickListener(this);
    iv_wechat.setOnClickListener(this);
    iv_back.setOnClickListener(this);

    // The watchers are already registered, so this setText runs afterTextChanged and updates the
    // clear icon and button for the saved account. The default "" leaves the field empty.
    String userCode = SPUtil.getString("APP_USER_CODE", "");
    et_account.setText(userCode);

    Config.clear();

    // When one-key verification is unavailable the manual form stays up with mOtherLogin set.
    // Otherwise the one-key auth page is requested at once.
    if (!JVerificationInterface.checkVerifyEnable(this)) {
      Timber.w("当前网络环境不支持极光认证");
      mOtherLogin = true;
    } else {
      gotoOneKeyLogin();
    }
  }

  /**
   * Starts one-key login through the presenter with a listener for auth page events. Events 6 and
   * 7 set and clear mOneKeyLoginPrivacyAgreed, event 1 is only logged, event 2 sets mOtherLogin to
   * false, and every other code is ignored.
   */
  private void gotoOneKeyLogin() {
    mLoginPresenter.jLoginEv(new AuthPageEventListener() {
      @Override
      public void onEvent(int cmd, String msg) {
        switch (cmd) {
          case 6:
            mOneKeyLoginPrivacyAgreed = true;
            break;
          case 7:
            mOneKeyLoginPrivacyAgreed = false;
            break;

          case 1:
            Timber.i("极光认证页关闭: code=" + cmd + ", message=" + msg);
            break;
          case 2:
            setInOtherLogin(false);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * 协议是否同意
   */
  private boolean mOneKeyLoginPrivacyAgreed = false;

  public boolean checkOneKeyLoginPrivacyAgreed() {
    return mOneKeyLoginPrivacyAgreed;
  }

  /**
   * Written by init, by setInOtherLogin, and by event 2 of the one-key listener.
   */
  private boolean mOtherLogin = true;

  /**
   * 手机登录/或回退
   */
  public void setInOtherLogin(boolean isOtherLogin) {
    mOtherLogin = isOtherLogin;
  }


  private void setEnvironment() {
    ConstantHttp.setHttpHostCurrentGlobal(ConstantHttp.getHttpHostCurrentGlobal());
  }

  @Override
  public void onBackPressed() {
    // The default back handling runs first, and then the one-key page is requested again.
    super.onBackPressed();
    gotoOneKeyLogin();
  }

  @Override
  public void onClick(View v) {
    // A tap that ClickUtils reports as a fast click is dropped for every view handled here.
    if (ClickUtils.isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.iv_account_clear:
        et_account.setText(null);
        break;
      case R.id.btn_login:

        // The agreement check comes before field validation, so an unticked box wins even when
        // both fields are empty.
        if (!loginFlag) {
          showToast("您必须同意我们的协议和政策才能登录！");
          return;
        }
        // The values are trimmed, but the watcher tests untrimmed text. A whitespace-only password
        // therefore enables the button yet still stops here with the password toast.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
          showToast(R.string.tips_user_name);
          return;
        }
        if (TextUtils.isEmpty(password)) {
          showToast("请输入密码");
          return;
        }
        // The dialog shown here is dismissed by the presenter's answer through toHomePage,
        // toBindDevice or toBindPhone.
        showProgressDialog();
        mLoginPresenter.login(account, password);
        break;
      case R.id.tv_register:
        startActivity(new Intent(this, RegisterActivity.class));
        break;
      case R.id.tv_pwd_forget:
        startActivity(new Intent(this, PasswordActivity.class));
        break;
      case R.id.iv_back:
        gotoOneKeyLogin();
        break;
      // Swaps between the two known hosts. Any other current host is left as it is and no toast is
      // shown.
      case R.id.iv_icon:
        //测试环境和uat环境切换
        if (ConstantHttp.getHttpHostCurrentGlobal().equals("http://env-a.example")) {
          ConstantHttp.setHttpHostCurrentGlobal("https://env-b.example");
          ToastUtils.showShort("已切换到UAT环境");
        } else if (ConstantHttp.getHttpHostCurrentGlobal().equals("https://env-b.example")) {
          ConstantHttp.setHttpHostCurrentGlobal("http://env-a.example");
          ToastUtils.showShort("已切换到TEST环境");
        }
        break;
      case R.id.iv_wechat:

        if (!loginFlag) {
          showToast("您必须同意我们的协议和政策才能登录！");
          return;
        }
        wechatLogin();
        break;
      default:
        break;
    }
  }

  @Override
  public void wechatLogin() {
    showProgressDialog();
    authorization(SHARE_MEDIA.WEIXIN);
  }

  @Override
  public void toHomePage() {
    dismissProgressDialog();
    AppManager.getInstance().finishOtherAllActivity();
    // The boolean "blue" extra on the launching intent picks the destination, and it defaults to
    // false, which means the home page.
    if (getIntent().getBooleanExtra("blue", false)) {
      ARouter.getInstance().build("/new_retail/BlueActivity").navigation();
    } else {
      nav2Home();
    }
  }

  @Override
  public void toLogin() {
    nav2Login();
  }

  @Override
  public void toBindDevice() {
    dismissProgressDialog();
    BindDeviceActivity.start(this);
  }

  @Override
  public void hideQQWechat() {
    // Goes through ThreadUtil.runOnUIThread so the view change runs on the UI thread whichever
    // thread calls it.
    ThreadUtil.runOnUIThread(() -> iv_wechat.setVisibility(View.INVISIBLE));
  }

  @Override
  public void toBindPhone(String openid, String accessToken) {
    dismissProgressDialog();
    Login2BindPhone(openid, accessToken);
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
  }

  @Override
  public void showProgressDialogNoCharacter() {

  }

  @Override
  public void showCodeToast() {

  }

  /**
   * Requests the platform profile through UMShareAPI, then checks the returned fields in
   * onComplete. If any field is empty it shows a toast. Otherwise it hands the fields to the
   * presenter's WeChat or QQ binding lookup according to the platform.
   */
  private void authorization(SHARE_MEDIA shareMedia) {
    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, shareMedia, new UMAuthListener() {
      @Override
      public void onStart(SHARE_MEDIA platform) {
        Log.d(TAG, "onStart 授权开始");
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        Log.d(TAG, "onComplete 授权完成");

        String id = data.get("openid");
        String token = data.get("access_token");
        String portrait = data.get("profile_image_url");
        // Gender is mapped to a code: "女" gives "2" and any other value gives "1".
        String sex = data.get("gender").equals("女") ? "2" : "1";
        String name = data.get("screen_name");

        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(token) || StringUtils.isEmpty(portrait) || StringUtils.isEmpty(sex) || StringUtils.isEmpty(name)) {
          ToastUtils.showShort("授权信息获取失败！");
        } else {
          if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            mLoginPresenter.searchBindingForWechat(id, token, portrait, sex, name);
          } else if (SHARE_MEDIA.QQ.equals(platform)) {
            mLoginPresenter.searchBindingForQQ(id, token, portrait, sex, name);
          }
        }

        // This runs after both branches, so the dialog closes whether or not the data was
        // complete.
        dismissProgressDialog();
      }

      @Override
      public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Log.d(TAG, "onError 授权失败");
        Log.d(TAG, "onError " + t.getMessage());
        dismissProgressDialog();
      }

      @Override
      public void onCancel(SHARE_MEDIA platform, int action) {
        Log.d(TAG, "onCancel 授权取消");
        dismissProgressDialog();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards the result to UMShareAPI so the authorization started in authorization can deliver
    // its callbacks.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

}
