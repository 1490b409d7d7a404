/*
 * Runs every login path for the app against the backend and reports each outcome to a LoginFeature
 * view: password login in two forms, SMS code sending and checking, device binding, WeChat and QQ
 * account lookup with phone binding, and JVerification one-key login. Each method builds its
 * parameters, sends them through the OkhttpMananger singleton and parses the JSON reply in the
 * callback, showing failures through mFeature.showToast. A successful login writes the session
 * into static Config fields and copies them into SPUtil preferences. Only then does it call
 * get3AUserInfo and setUserMobileSerialNo, which read Config.getToken and Config.getNo, so those
 * fields must be filled first. The older chain runs login, then toBindDevice or getUserInfo;
 * checkAuthCode leads through bindDevice to getUserInfo with isBind true.
 */
package com.quarero.newRetail.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.quarero.app.common.utils.ConvertUtils;
import com.quarero.app.common.utils.EncryptUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.LoginActivity;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.BaseResponse;
import com.quarero.newRetail.model.LoginResponse;
import com.quarero.newRetail.model.LoginUserResponse;
import com.quarero.newRetail.model.LoginUser;
import com.quarero.newRetail.model.UserBaseResponse;
import com.quarero.newRetail.model.UserInfo;
import com.quarero.newRetail.model.UserInfo3AResponse;
import com.quarero.newRetail.model.UserSerialNoResponse;
import com.quarero.newRetail.sign.AESOperatorUtil;
import com.quarero.newRetail.sign.SignUtil;
import com.quarero.newRetail.utils.DeviceUtils;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.TimeLog;
import com.quarero.newRetail.utils.UUIDUtil;
import com.quarero.newRetail.viewfeatures.LoginFeature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * @Description 登录接口
 * @Class LoginPresenter.java
 */
public class LoginPresenter {
    /**
     * Log tag shared by the LogUtil, TimeLog and Log calls in the callbacks below.
     */
    private static final String TAG = "LoginPresenter";
    /**
     * View that receives every result, toast and navigation request; callbacks reach it
     * asynchronously after the request returns. jLoginEv also checks whether it is a
     * LoginActivity.
     */
    private LoginFeature mFeature;

    public LoginPresenter(LoginFeature loginFeature) {
        this.mFeature = loginFeature;
    }

    /**
     * @Description 获取用户基本信息和用户清单
     */
    public void getUserInfo(String mobile, String token, final boolean isBind) {
        // The request below carries mobile and token only in the query string of path, and its
        // JSON body is an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("token", token);

        String host = ConstantHttp.getHttpHostCurrentGlobal();

        String path = host + "/api" + "/account/getUserForPartner?mobile=" + mobile + "&token=" + token;

        // One POST; every outcome, success or failure, ends in a toast or a navigation call on
        // mFeature.
        OkhttpMananger.getInstance().postJson(path, "", new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                // A null or empty reply is dropped with no toast and no navigation, so the view
                // stays where it was.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        UserInfo info = GsonUtil.gsonToBean(response, UserInfo.class);
                        // Errcode 0 marks success; any other value shows errmsg and, in the bind
                        // flow, returns to the login screen.
                        if (info.getErrcode() == 0) {
                            // A null retobj or account here throws; the catch below turns that
                            // into a toast with the exception message.
                            String uuid = info.getRetobj().getAccount().getUuid();
                            String sign = info.getRetobj().getSign() + "";
                            // These preferences are written before the uuid and sign check, so
                            // they stay stored even when that check rejects the login.
                            SPUtil.putString("APP_USER_ID", info.getRetobj().getUser_id() + "");
                            SPUtil.putString("PHONE_NUM", info.getRetobj().getMobile());
                            SPUtil.putString("UUID", info.getRetobj().getAccount().getUuid());
                            SPUtil.putString("ACCO_ID", info.getRetobj().getAccount().getAcco_id() + "");

                            SPUtil.putString("NICK_NAME", info.getRetobj().getNick_name());
                            SPUtil.putString("SIGN", info.getRetobj().getSign() + "");
                            SPUtil.putString("IMAGE", info.getRetobj().getHead_image() + "");


                            // Both uuid and sign must be non-empty to reach the home page. After
                            // device binding a failure sends the user back to login; after a plain
                            // login it only shows a toast and leaves the screen unchanged.
                            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(sign)) {
                                if (isBind) {
                                    mFeature.showToast("获取用户信息失败，请重新登录");
                                    mFeature.toLogin();
                                } else {
                                    mFeature.showToast("登录失败，请稍后再试");
                                }
                                return;
                            }
                            // Only the bind flow confirms success with its own toast before
                            // navigating.
                            if (isBind) {
                                mFeature.showToast("绑定设备成功");
                            }
                            mFeature.toHomePage();
                        } else {
                            mFeature.showToast(info.getErrmsg());
                            if (isBind) {
                                mFeature.toLogin();
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or null error surfaces as its raw message. The bind flow also
                        // returns to login so the user is not left on the bind screen.
                        mFeature.showToast(e.getMessage());
                        if (isBind) {
                            mFeature.toLogin();
                        }
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure follows the same rule: show the message, and in the bind
                // flow go back to login.
                mFeature.showToast(message);
                if (isBind) {
                    mFeature.toLogin();
                }

            }
        });

    }

    /**
     * @param mobile
     * @param password
     * @Description 登录
     */
    public void login(String mobile, String password, String pwdType, String captcha, String deviceNo) {
        // The password is AES-encrypted through the AESOperatorUtil singleton before it goes into
        // the JSON body; the plain text is never sent.
        String passwordAES = AESOperatorUtil.getInstance().encrypt(password);

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", passwordAES);
        params.put("loginType", "app");
        params.put("pwdType", pwdType);
        params.put("captcha", captcha);
        params.put("deviceNo", deviceNo);
        // deviceCode is read from the device through DeviceUtils, separately from the
        // caller-supplied deviceNo.
        params.put("deviceCode", DeviceUtils.getDeviceId(TimaApplication.getInstance()));
        String listJson = new Gson().toJson(params);

        // The token is cleared in memory and in preferences before the request. If the login
        // fails, no earlier token is left in place.
        Config.token = "";
        SPUtil.putString("APP_TOKEN", Config.token);
        Map<String, String> paramsMap = new HashMap<>();
        // A single millisecond timestamp feeds both the sign and the query string; computing them
        // from two separate calls would make them differ.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String timestamp = currentTime + "";
        paramsMap.put("timestamp", timestamp);
        String url = "/api/jac-admin/admin/userBaseInformation/userLogin";

        // The sign is computed over the path and the timestamp-only map, not over the JSON body,
        // and appKey is sent empty.
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/userBaseInformation/userLogin?appKey=&sign=" + SignUtil.getSign(url, paramsMap, false) + "&timestamp=" + timestamp;

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        LoginResponse loginResponse = GsonUtil.gsonToBean(response, LoginResponse.class);
                        // Success is decided by comparing the reply status with the SUCCESS enum
                        // value; any other status shows the first server error.
                        if (BaseResponse.Status.SUCCESS.getStatus().equals(loginResponse.getStatus())) {
                            LoginResponse.UserDataBean userData = loginResponse.getData();
                            // Token, mobile and user type go into Config first. bindDevice later
                            // depends on Config.mobile being set here.
                            Config.token = userData.getToken();
                            Config.mobile = userData.getMobile();
                            Config.userType = userData.getUserType();
                            SPUtil.putString("PHONE_NUM", Config.mobile);
                            SPUtil.putString("APP_USER_TYPE", Config.userType);
                            SPUtil.putString("APP_MOBILE", Config.mobile);

                            // A TSP user whose device is not bound goes to the bind screen. The
                            // early return skips saving APP_TOKEN, so the token lives only in
                            // Config.token until bindDevice replaces it.
                            if ("TSP".equals(Config.userType) && !userData.isBindStatus()) {
                                mFeature.toBindDevice();
                                return;
                            }
                            SPUtil.putString("APP_TOKEN", Config.token);
                            // The token is persisted before getUserInfo runs; isBind false means a
                            // failure there only shows a toast.
                            getUserInfo(Config.mobile, Config.token, false);
                        } else {
                            // Only the first error is shown. If the list is null or empty, the
                            // resulting exception lands in the catch and its message is shown
                            // instead.
                            List<BaseResponse.ErrorsBean> errorsBeans = loginResponse.getErrors();
                            mFeature.showToast(errorsBeans.get(0).getErrmsg());
                        }


                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }

    /**
     * @param mobile
     * @param deviceCode
     * @param captchaCode
     * @Description 绑定设备
     */
    public void bindDevice(String mobile, String deviceCode, String captchaCode, String brand, String model, String deviceNo) {
        // The body carries the device details plus a deviceCode read from the device; the method's
        // deviceCode argument is sent as ruleKey.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // checkAuthCode calls this with the literal DEVICE, so on that path ruleKey is always
        // DEVICE.
        params.put("ruleKey", deviceCode);
        params.put("captchaCode", captchaCode);
        params.put("brand", brand);
        params.put("model", model);
        params.put("deviceNo", deviceNo);
        params.put("deviceCode", DeviceUtils.getDeviceId(TimaApplication.getInstance()));

        // As in login, only the timestamp is signed; none of the body fields are part of the sign.
        Map<String, String> paramsMap = new HashMap<>();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String timestamp = currentTime + "";
        paramsMap.put("timestamp", timestamp);
        String url = "/uap/users/bindUserDevice";

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/uap/users/bindUserDevice?appKey=&sign=" + SignUtil.getSign(url, paramsMap, false) + "&timestamp=" + timestamp;
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        LoginResponse loginResponse = GsonUtil.gsonToBean(response, LoginResponse.class);
                        if (BaseResponse.Status.SUCCESS.getStatus().equals(loginResponse.getStatus())) {
                            LoginResponse.UserDataBean userData = loginResponse.getData();
                            // The token returned by the bind replaces the one from login and is
                            // saved to preferences before the follow-up lookup.
                            Config.token = userData.getToken();
                            SPUtil.putString("APP_TOKEN", Config.token);
                            // The follow-up uses Config.mobile set by the earlier login, not the
                            // mobile argument of this method. isBind true makes getUserInfo send
                            // the user back to login on any failure.
                            getUserInfo(Config.mobile, Config.token, true);
                        } else {
                            // An empty or null error list throws here and is shown through the
                            // catch as the exception message.
                            List<BaseResponse.ErrorsBean> errorsBeans = loginResponse.getErrors();
                            mFeature.showToast(errorsBeans.get(0).getErrmsg());
                        }


                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }

    /**
     * @param mobile
     * @param code
     * @param ruleKey
     * @Description 校验验证码
     */
    public void checkAuthCode(String mobile, String code, String ruleKey) {

        // Unlike the POST calls, the signed map holds every query value, so mobile, code, ruleKey
        // and timestamp are all covered by the sign.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("ruleKey", ruleKey);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String timestamp = currentTime + "";
        // This timestamp goes both into the signed map and into the query string below, so both
        // use the same value.
        params.put("timestamp", timestamp);

        String url = "/app/validCaptcha";

        String signStr = SignUtil.getSign(url, params, false);

        // The query must repeat exactly the values that were signed; changing any parameter here
        // without changing the map alters what the sign covers.
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/app/validCaptcha" + "?appKey=&sign=" + signStr + "&mobile=" + mobile + "&code=" + code + "&ruleKey=" + ruleKey + "&timestamp=" + timestamp;


        // A GET with no body; all data travels in the query string.
        OkhttpMananger.getInstance().get(path, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        BaseResponse baseResponse = GsonUtil.gsonToBean(response, BaseResponse.class);
                        if (BaseResponse.Status.SUCCESS.getStatus().equals(baseResponse.getStatus())) {
                            // A valid code moves straight on to bindDevice with ruleKey DEVICE.
                            // The checked code is reused as captchaCode, and brand, model and
                            // deviceNo are sent empty.
                            bindDevice(mobile, "DEVICE", code, "", "", "");
                        } else {
                            List<BaseResponse.ErrorsBean> errorsBeans = baseResponse.getErrors();
                            mFeature.showToast(errorsBeans.get(0).getErrmsg());
                        }

                    } catch (Exception e) {
                        // Parse failures show a fixed retry message rather than the exception
                        // text.
                        mFeature.showToast("发送失败,请稍后再试!");
                    }
                }
                // The raw reply is logged after handling, including when it was null or empty and
                // nothing else happened.
                LogUtil.i(TAG, response);
            }

            @Override
            public void onFailure(String message) {
                LogUtil.i(TAG, message);
                // A transport failure shows the same fixed retry message as a parse failure; the
                // real cause appears only in the log.
                mFeature.showToast("发送失败,请稍后再试!");
            }
        });
    }

    /**
     * @param mobile
     * @param ruleKey
     * @Description 发送验证码
     */
    public void sendAuthCode(String mobile, String ruleKey) {

        // As in checkAuthCode, the sign covers every query value, here mobile, ruleKey and
        // timestamp.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("ruleKey", ruleKey);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String timestamp = currentTime + "";
        params.put("timestamp", timestamp);

        String url = "/api/jac-admin/admin/thirdPartyRequest/sendSMS";

        String signStr = SignUtil.getSign(url, params, false);

        // The query repeats the signed values in the same form; the ruleKey passed in chooses the
        // purpose of the SMS on the server side.
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyRequest/sendSMS" + "?appKey=&sign=" + signStr + "&mobile=" + mobile + "&ruleKey=" + ruleKey + "&timestamp=" + timestamp;

        OkhttpMananger.getInstance().get(path, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        BaseResponse baseResponse = GsonUtil.gsonToBean(response, BaseResponse.class);
                        // On success the view gets a toast and showCodeToast, which starts
                        // whatever code-entry state the view keeps.
                        if (BaseResponse.Status.SUCCESS.getStatus().equals(baseResponse.getStatus())) {
                            mFeature.showToast("验证码已发送到手机,注意查收!");
                            mFeature.showCodeToast();
                        } else {
                            List<BaseResponse.ErrorsBean> errorsBeans = baseResponse.getErrors();
                            mFeature.showToast(errorsBeans.get(0).getErrmsg());
                        }
                    } catch (Exception e) {
                        // Any parse error, including an empty error list, ends in this fixed retry
                        // message.
                        mFeature.showToast("发送失败,请稍后再试!");
                    }
                }
                LogUtil.i(TAG, response);
            }

            @Override
            public void onFailure(String message) {
                LogUtil.i(TAG, message);
                mFeature.showToast("发送失败,请稍后再试!");
            }
        });
    }

    /**
     * @param openId
     * @param token
     * @param headImg
     * @param sex
     * @param nick
     * @Description 判断是否存在已有账户，有则直接登录跳转，无需要完善手机号码
     */
    public void searchBindingForWechat(final String openId, String token, String headImg, String sex, String nick) {
        // Capacity 5 matches the five fields; the map is sent as the JSON body without sign or
        // timestamp.
        Map<String, String> params = new HashMap<>(5);
        params.put("openId", openId);
        params.put("token", token);
        params.put("headImg", headImg);
        params.put("sex", sex);
        params.put("nick", nick);

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserLogin/searchBindingForWechatSihaoToAndriod";
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        // The reply is first read as a raw JSONObject only to check for a code
                        // key. A reply without it is ignored with no toast.
                        JSONObject object = new JSONObject(response);
                        if (object.has("code")) {
                            UserBaseResponse userBaseResponse = GsonUtil.gsonToBean(response, UserBaseResponse.class);
                            int code = userBaseResponse.getCode();
                            String msg = userBaseResponse.getMsg();
                            // Code 10004 means no linked account yet, so the view is asked to bind
                            // a phone with type 0, the WeChat value that bindPhone takes.
                            if (code == 10004) {
                                mFeature.toBindPhone(openId, "0");
                            } else if (code == 0) {
                                // Code 0 re-parses the same reply as LoginUserResponse to get the
                                // full user record.
                                LoginUser loginUser = GsonUtil.gsonToBean(response, LoginUserResponse.class).getData();

                                // When phone is empty the user code stands in as the mobile; phone
                                // empty and userCode A1 gives Config.mobile A1.
                                Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                                Config.userName = loginUser.getUserName();
                                Config.userCode = loginUser.getUserCode();
                                Config.userType = loginUser.getUserType();
                                Config.userId = loginUser.getId() + "";
                                Config.token = loginUser.getToken();
                                Config.no = loginUser.getNo();
                                Config.refreshToken = loginUser.getRefreshToken();

                                // The login flag and all session fields go to preferences so a
                                // later app start can restore them; this must happen before
                                // get3AUserInfo, which reads Config.
                                SPUtil.putObject("APP_LOGIN", true);
                                SPUtil.putString("APP_MOBILE", Config.mobile);
                                SPUtil.putString("APP_USER_NAME", Config.userName);
                                SPUtil.putString("APP_USER_CODE", Config.userCode);
                                SPUtil.putString("APP_USER_ID", Config.userId);
                                SPUtil.putString("APP_USER_TYPE", Config.userType);
                                SPUtil.putString("APP_TOKEN", Config.token);
                                SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);
                                SPUtil.putString("APP_NO", Config.no);

                                // Navigation to the home page happens only inside get3AUserInfo,
                                // after the 3A data arrives.
                                get3AUserInfo();

                            } else if (!TextUtils.isEmpty(msg)) {
                                mFeature.showToast(msg);
                            } else {
                                mFeature.showToast("参数异常！");
                            }
                        }
                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }

    /**
     * @param openId
     * @param token
     * @param headImg
     * @param sex
     * @param nick
     * @Description 判断是否存在已有账户，有则直接登录跳转，无需要完善手机号码
     */
    public void searchBindingForQQ(final String openId, String token, String headImg, String sex, String nick) {
        // Same flow as the WeChat lookup apart from the endpoint and the type passed on to
        // toBindPhone.
        Map<String, String> params = new HashMap<>(5);
        params.put("openId", openId);
        params.put("token", token);
        params.put("headImg", headImg);
        params.put("sex", sex);
        params.put("nick", nick);
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserLogin/searchBindingForQQ";
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("code")) {
                            UserBaseResponse userBaseResponse = GsonUtil.gsonToBean(response, UserBaseResponse.class);
                            int code = userBaseResponse.getCode();
                            String msg = userBaseResponse.getMsg();
                            if (code == 10004) {
                                // Type 1 marks QQ for the later bindPhone call.
                                mFeature.toBindPhone(openId, "1");
                            } else if (code == 0) {
                                LoginUser loginUser = GsonUtil.gsonToBean(response, LoginUserResponse.class).getData();

                                // Same fallback as the WeChat lookup: an empty phone is replaced
                                // by the user code.
                                Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                                Config.userName = loginUser.getUserName();
                                Config.userCode = loginUser.getUserCode();
                                Config.userType = loginUser.getUserType();
                                Config.userId = loginUser.getId() + "";
                                Config.token = loginUser.getToken();
                                Config.no = loginUser.getNo();
                                Config.refreshToken = loginUser.getRefreshToken();


                                // The same keys as in every other login path, so the stored
                                // session looks the same whichever route was used.
                                SPUtil.putObject("APP_LOGIN", true);
                                SPUtil.putString("APP_MOBILE", Config.mobile);
                                SPUtil.putString("APP_USER_NAME", Config.userName);
                                SPUtil.putString("APP_USER_CODE", Config.userCode);
                                SPUtil.putString("APP_USER_ID", Config.userId);
                                SPUtil.putString("APP_USER_TYPE", Config.userType);
                                SPUtil.putString("APP_TOKEN", Config.token);
                                SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);
                                SPUtil.putString("APP_NO", Config.no);

                                // As in the WeChat path, the home page is reached only after the
                                // 3A lookup succeeds.
                                get3AUserInfo();
                            } else if (!TextUtils.isEmpty(msg)) {
                                mFeature.showToast(msg);
                            } else {
                                mFeature.showToast("参数异常！");
                            }
                        }

                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }

    /**
     * @param openId
     * @param phone
     * @param type
     * @param vcode
     * @Description 第三方登录时，填写手机号的绑定接口
     * openId	openId
     * phone	手机号码
     * type	0：微信  1：QQ
     */
    public void bindPhone(String openId, String phone, String type, String vcode) {
        // Sent as a plain JSON body, with no sign or timestamp.
        Map<String, String> params = new HashMap<>(4);
        params.put("openId", openId);
        params.put("phone", phone);
        params.put("type", type);
        params.put("vcode", vcode);
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserLogin/bindPhone";
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("code")) {
                            UserBaseResponse userBaseResponse = GsonUtil.gsonToBean(response, UserBaseResponse.class);
                            int code = userBaseResponse.getCode();
                            String msg = userBaseResponse.getMsg();
                            // Code 500 shows the server message or a generic error; it behaves the
                            // same as the catch-all branch at the end.
                            if (code == 500) {
                                if (!TextUtils.isEmpty(msg)) {
                                    mFeature.showToast(msg);
                                } else {
                                    mFeature.showToast("参数异常！");
                                }
                            } else if (code == 0) {
                                // A successful bind returns a full login record, handled exactly
                                // like a direct WeChat or QQ login.
                                LoginUser loginUser = GsonUtil.gsonToBean(response, LoginUserResponse.class).getData();


                                // The same phone-or-user-code fallback as the other third-party
                                // paths.
                                Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                                Config.userName = loginUser.getUserName();
                                Config.userCode = loginUser.getUserCode();
                                Config.userType = loginUser.getUserType();
                                Config.userId = loginUser.getId() + "";
                                Config.token = loginUser.getToken();
                                Config.no = loginUser.getNo();
                                Config.refreshToken = loginUser.getRefreshToken();


                                SPUtil.putObject("APP_LOGIN", true);
                                SPUtil.putString("APP_MOBILE", Config.mobile);
                                SPUtil.putString("APP_USER_NAME", Config.userName);
                                SPUtil.putString("APP_USER_CODE", Config.userCode);
                                SPUtil.putString("APP_USER_ID", Config.userId);
                                SPUtil.putString("APP_USER_TYPE", Config.userType);
                                SPUtil.putString("APP_TOKEN", Config.token);
                                SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);
                                SPUtil.putString("APP_NO", Config.no);

                                // The bound account then loads 3A info, and that step opens the
                                // home page.
                                get3AUserInfo();
                            } else if (!TextUtils.isEmpty(msg)) {
                                mFeature.showToast(msg);
                            } else {
                                mFeature.showToast("参数异常！");
                            }
                        }

                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }

    /**
     * 设置用户手机的序列号
     */
    private void setUserMobileSerialNo() {
        // The request is authenticated with the current Config token in a timaToken header, so
        // Config.token must already be set.
        HashMap<String, String> headParams = new HashMap<>();
        String token = Config.getToken();
        headParams.put("timaToken", token);

        //生产实际序列号字段
        String mobileSerialNo = UUIDUtil.getUUID().replace("-", "@") + Config.getNo();
        // A fresh UUID is used each time, so every call sends a different serial. A UUID ab-cd
        // with no N1 hashes the text ab@cdN1 into an MD5 string.
        mobileSerialNo = EncryptUtils.encryptMD5ToString(mobileSerialNo);

        // The user no and the hashed serial both travel in the query of a GET.
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/userBaseInformation/setUserMobileSerialNo?no=" + Config.getNo() + "&mobileSerialNo=" + mobileSerialNo;

        // The full path, including the serial, is written to the time log.
        TimeLog.i(TAG, "设置用户手机序列号path = " + path);
        OkhttpMananger.getInstance().get(path, headParams, new OkhttpMananger.MyCallBack() {

            @Override
            public void onSuccess(String response) {

                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        UserSerialNoResponse serialResponse = GsonUtil.gsonToBean(response, UserSerialNoResponse.class);

                        if (null != serialResponse) {
                            // Only code 0 with a non-empty data string counts as success; anything
                            // else is dropped silently.
                            if (serialResponse.getCode() == 0 && !TextUtils.isEmpty(serialResponse.getData())) {
                                // The returned data becomes the push alias, set through
                                // JPushInterface.setAlias with a random sequence number between 0
                                // and 999.
                                TimeLog.i(TAG, "设置用户手机序列号成功 = " + serialResponse.getData());
                                // 以返回的序列号设置推送别名
                                JPushInterface.setAlias(TimaApplication.getInstance(), new Random().nextInt(1000), serialResponse.getData());
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are logged and also shown as a toast on the view.
                        TimeLog.e(TAG, "设置用户手机序列号失败 " + e.getMessage());
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure of this side request still reaches the user as a toast, even
                // though login itself continues.
                mFeature.showToast(message);
            }
        });


    }

    /**
     * 登录获取3A相关信息
     */
    public void get3AUserInfo() {
        // The user no comes from Config, so a login path must set Config.no before calling this.
        Map<String, String> paramsMap = new HashMap<>(2);

        paramsMap.put("userNo", Config.getNo());
        // The request is authenticated with the timaToken header, read from Config at call time.
        HashMap<String, String> headParams = new HashMap<>();
        String token = Config.getToken();
        headParams.put("timaToken", token);

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserBaseInformation/searchThirdPartyUserBaseInformationOne";

        String listJson = new Gson().toJson(paramsMap);

        // POST with both a JSON body and headers, unlike the header-less login calls.
        OkhttpMananger.getInstance().postJson(path, listJson, headParams, new OkhttpMananger.MyCallBack() {

            @Override
            public void onSuccess(String response) {

                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        UserInfo3AResponse userI3AResponse = GsonUtil.gsonToBean(response, UserInfo3AResponse.class);

                        // A reply with no data is treated as failure and shows its message,
                        // leaving the user on the login screen.
                        if (userI3AResponse.getData() != null) {

                            // The 3A id, TSP id and 3A token are kept in Config and in
                            // preferences; the id is turned into text by appending an empty
                            // string.
                            Config.uid3A = userI3AResponse.getData().getAaaid() + "";
                            Config.tspId = userI3AResponse.getData().getTspId();
                            Config.a3Token = userI3AResponse.getData().getToken();

                            SPUtil.putString("APP_3A_UID", Config.uid3A);
                            // tspId is stored through putObject, unlike the string fields next to
                            // it.
                            SPUtil.putObject("APP_TSP_ID", Config.tspId);
                            SPUtil.putString("APP_A3_TOKEN", Config.a3Token);

                            Log.d("获取到的3A登录信息", "uid3A: " + Config.uid3A);
                            // In the WeChat, QQ, bindPhone, password and one-key flows, this is
                            // the only place the home page is opened.
                            mFeature.toHomePage();
                        } else {
                            mFeature.showToast(userI3AResponse.getMsg());
                        }


                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }

        });

    }

    /**
     * 判断qq或微信登录开关
     */
    public void showQQWechatLogin() {
        // This map is passed as request headers, holding only the timaToken.
        HashMap<String, String> params = new HashMap<>();
        String token = Config.getToken();
        params.put("timaToken", token);

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/dk-dm-portal-api/weiSign/thirdPartyLoginOption";
        // An empty POST body; the reply is read as plain text, not JSON.
        OkhttpMananger.getInstance().postJson(path, "", params, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                // Only a reply body of exactly 0 hides the buttons. A reply of 1, or any other
                // text, leaves them visible.
                if (!TextUtils.isEmpty(response) && "0".equals(response)) {
                    mFeature.hideQQWechat();
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed request also hides the buttons, so they show only after a successful
                // reply other than 0.
                mFeature.hideQQWechat();
            }
        });

    }

    /**
     * @Description 登录
     * @Params mobile 手机号
     * password 密码
     */
    public void login(String mobile, String password) {
        // This form hashes the password as lowercase MD5 hex instead of using AES, and sends it
        // under userCode rather than mobile.
        String passwordAES = EncryptUtils.encryptMD5ToString(password).toLowerCase();

        Map<String, String> params = new HashMap<>();
        params.put("userCode", mobile);
        params.put("password", passwordAES);

        // Same endpoint as the five-argument login, but with no sign, timestamp or appKey in the
        // query.
        String loginPath = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/userBaseInformation/userLogin"; //请求登录接口

        Log.e(TAG, "setUserMobileSerialNo  path: " + loginPath);
        String listJson = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(loginPath, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        LoginUserResponse loginUserResponse = GsonUtil.gsonToBean(response, LoginUserResponse.class);

                        // Success is code 0; any other code shows the server message.
                        if (loginUserResponse.getCode() == 0) {

                            LoginUser loginUser = loginUserResponse.getData();

                            Log.d("标签", "code: " + loginUserResponse.getCode());

                            // The mobile falls back to the user code when the phone is empty, as
                            // in the third-party paths.
                            Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                            Config.userName = loginUser.getUserName();
                            Config.userCode = loginUser.getUserCode();
                            Config.userType = loginUser.getUserType();
                            Config.userId = loginUser.getId() + "";
                            Config.token = loginUser.getToken();
                            // Only whether a token exists is logged, not its value.
                            Log.d(TAG, "setUserMobileSerialNo token present: " + !TextUtils.isEmpty(Config.token));
                            Config.no = loginUser.getNo();
                            // The serial request needs Config.token, set just above, and a
                            // non-empty Config.no. It runs alongside the 3A request, and neither
                            // waits for the other.
                            if (!TextUtils.isEmpty(Config.no)) {
                                setUserMobileSerialNo();
                            } else {
                                Timber.d("[LoginPresenter]用户no为空，无法设置手机序列号");
                            }
                            Log.d(TAG, "setUserMobileSerialNo no: " + Config.no);

                            Config.refreshToken = loginUser.getRefreshToken();
                            // attribute4 is kept in Config and in preferences; this password path
                            // and the one-key paths are the only ones that save it.
                            Config.attribute4 = loginUser.getAttribute4();

                            SPUtil.putObject("APP_LOGIN", true);
                            SPUtil.putString("APP_MOBILE", Config.mobile);
                            SPUtil.putString("APP_USER_NAME", Config.userName);
                            SPUtil.putString("APP_USER_CODE", Config.userCode);
                            SPUtil.putString("APP_USER_ID", Config.userId);
                            SPUtil.putString("APP_USER_TYPE", Config.userType);
                            SPUtil.putString("APP_TOKEN", Config.token);

                            SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);

                            SPUtil.putString("APP_NO", Config.no);
                            SPUtil.putString("APP_ATTRIBUTE4", Config.attribute4);
                            Log.d("获取到的app登录信息", "userId: " + Config.userId);

                            // Navigation waits for the 3A reply; a failure there leaves the user
                            // on the login screen with a toast.
                            get3AUserInfo();

                        } else {
                            mFeature.showToast(loginUserResponse.getMsg());
                        }

                    } catch (Exception e) {
                        mFeature.showToast(e.getMessage());
                    }
                }
            }


            @Override
            public void onFailure(String message) {
                mFeature.showToast(message);
            }
        });
    }


    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name, so it is true only in the app's main process.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) TimaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        // Each running process of the app is compared by pid and name; a process named after the
        // package with a suffix does not match.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = TimaApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both pid and name must match. For example, the same pid under a name such as package
            // plus :push returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * One-key login with the plain authorization page. Unlike jLoginEv it ignores page events and
     * does not call setUserMobileSerialNo after login.
     */
    @Deprecated
    public void jLogin() {
        final LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
        settings.setTimeout(15 * 1000);//设置超时时间，单位毫秒

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        // The privacy checkbox starts unchecked, so the user has to tick it before the one-key
        // button works.
        builder.setPrivacyState(false);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(15);
        builder.setPrivacyCheckboxSize(20);
        builder.setPrivacyCheckboxInCenter(true);
        builder.setPrivacyOffsetX(40);

        // The UI config is set globally before loginAuth; it replaces any config set earlier,
        // including the one from jLoginEv.
        JVerificationInterface.setCustomUIWithConfig(builder.build());

        // 设置授权页面事件回调
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });


        // Starts the operator authorization. onResult gets a result code, a login token or
        // description, and the operator.
        JVerificationInterface.loginAuth(TimaApplication.getInstance(), settings, new VerifyListener() {
                    @Override
                    public void onResult(int code, String loginToken, String operator) {
                        // Only code 6000 moves on to server verification; every other code shows a
                        // generic failure toast.
                        if (code == 6000) {
                            Log.d(TAG, "code=" + code + " ,operator=" + operator);
                            Timber.i("cycjiguang-->" + code);

                            Map<String, String> params = new HashMap<>();
                            // The one-time loginToken from the SDK is the only body field, and the
                            // backend exchanges it for a user record.
                            params.put("loginToken", loginToken);


                            String loginPath = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserLogin/jgVerify"; //请求登录接口

                            String listJson = new Gson().toJson(params);
                            OkhttpMananger.getInstance().postJson(loginPath, listJson, new OkhttpMananger.MyCallBack() {
                                @Override
                                public void onSuccess(String response) {
                                    if (response != null && !TextUtils.isEmpty(response)) {
                                        try {
                                            LoginUserResponse loginUserResponse = GsonUtil.gsonToBean(response, LoginUserResponse.class);

                                            // Code 0 from the backend saves the same session
                                            // fields as the password login, then moves on to the
                                            // 3A lookup.
                                            if (loginUserResponse.getCode() == 0) {

                                                LoginUser loginUser = loginUserResponse.getData();

                                                Log.d("标签", "code: " + loginUserResponse.getCode());

                                                // Same phone-or-user-code fallback for the mobile.
                                                Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                                                Config.userName = loginUser.getUserName();
                                                Config.userCode = loginUser.getUserCode();
                                                Config.userType = loginUser.getUserType();
                                                Config.userId = loginUser.getId() + "";
                                                Config.token = loginUser.getToken();
                                                Config.no = loginUser.getNo();
                                                Config.refreshToken = loginUser.getRefreshToken();
                                                Config.attribute4 = loginUser.getAttribute4();

                                                SPUtil.putObject("APP_LOGIN", true);
                                                SPUtil.putString("APP_MOBILE", Config.mobile);
                                                SPUtil.putString("APP_USER_NAME", Config.userName);
                                                SPUtil.putString("APP_USER_CODE", Config.userCode);
                                                SPUtil.putString("APP_USER_ID", Config.userId);
                                                SPUtil.putString("APP_USER_TYPE", Config.userType);
                                                SPUtil.putString("APP_TOKEN", Config.token);

                                                SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);

                                                SPUtil.putString("APP_NO", Config.no);
                                                SPUtil.putString("APP_ATTRIBUTE4", Config.attribute4);

                                                Log.d("获取到的app登录信息", "userId: " + Config.userId);

                                                // The home page opens only after the 3A lookup
                                                // succeeds.
                                                get3AUserInfo();

                                            } else {
                                                mFeature.showToast(loginUserResponse.getMsg());
                                            }

                                        } catch (Exception e) {
                                            mFeature.showToast(e.getMessage());
                                        }
                                    }
                                }


                                @Override
                                public void onFailure(String message) {
                                    mFeature.showToast(message);
                                }
                            });
                        } else {
                            // On failure the toast goes through ToastUtils directly, not through
                            // mFeature, and the second callback argument is logged under the label
                            // message.
                            ToastUtils.showShort("登录失败！");
                            Timber.i("cycjiguang-->" + "code=" + code + ", message=" + loginToken);
                            Log.d(TAG, "code=" + code + ", message=" + loginToken);
                        }
                    }
                }
        );


    }


    /**
     * The caller provides the authorization page event listener, and this method builds the full
     * custom page before starting one-key login.
     */
    public void jLoginEv(AuthPageEventListener authPageEventListener) {
        Context context = TimaApplication.getInstance();
        final LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
        settings.setTimeout(15 * 1000);//设置超时时间，单位毫秒

        // The other-login button is inflated from a layout, 300dp wide, centered, with a top
        // margin of 315dp converted to pixels.
        Button customView = (Button) LayoutInflater.from(context).inflate(R.layout.button_other_login, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(context, 300), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, ConvertUtils.dp2px(context, 315), 0, 0);
        customView.setLayoutParams(layoutParams);


        // The WeChat icon is centered and placed 90dp above the bottom of the authorization page.
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ev_icon_wechat, null));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, ConvertUtils.dp2px(context, 90));
        iv.setLayoutParams(params);

        // Two agreement entries are shown in the privacy text; the third constructor argument is
        // left empty.
        List<PrivacyBean> list = new ArrayList<>();
        PrivacyBean privacyPolicy = new PrivacyBean("隐私政策", "https://retail.example/pdf/privacy-XNY.html", "");
        PrivacyBean serviceAgreement = new PrivacyBean("服务协议", "https://retail.example/pdf/protocol-XNY.html", "");
        list.add(privacyPolicy);
        list.add(serviceAgreement);

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setPrivacyOffsetX(40);
        builder.setStatusBarTransparent(true);
        // The navigation bar and logo are hidden; the background and button drawables are named by
        // resource name, not by id.
        builder.setNavHidden(true);
        builder.setAuthBGImgPath("ev_bg_one_key_login");
        builder.setLogoHidden(true);
        builder.setNumberTextBold(true);
        builder.setNumberSize(32);
        builder.setNumberColor(0xff373b3e);
        builder.setLogBtnText("一键登录/注册");
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnImgPath("ev_shape_bg_button_one_key_login");
        builder.setLogBtnTextSize(15);
        builder.setLogBtnHeight(48);
        builder.setUncheckedImgPath("ev_bg_cb_unchecked");
        builder.setCheckedImgPath("ev_bg_cb_checked");
        // The checkbox starts unchecked, and enableHintToast shows the given toast when the login
        // button is pressed without agreement.
        builder.setPrivacyState(false);
        builder.setPrivacyCheckboxSize(12);
        builder.setPrivacyCheckboxInCenter(false);
        builder.setPrivacyTextCenterGravity(false);
        builder.setPrivacyWithBookTitleMark(true);
        builder.setPrivacyTextSize(11);
        // The privacy line reads as the prefix, then the agreement names in book-title marks, then
        // the suffix about automatic account creation.
        builder.setPrivacyText("已阅读并同意", "，用户首次登录将自动创建账号。");
        builder.setAppPrivacyColor(0xff767576, 0xff009ec7);
        builder.setPrivacyNameAndUrlBeanList(list);
        builder.enableHintToast(true, Toast.makeText(context, "您必须同意我们的协议和政策才能登录", Toast.LENGTH_SHORT));


        // For both custom views the boolean is false, so tapping them does not close the page by
        // itself; this handler marks the activity as in other login and then closes the page
        // explicitly.
        builder.addCustomView(customView, false, (newContext, newCustomView) -> {
            Timber.d("其他手机号登录");
            if (mFeature instanceof LoginActivity) {
                ((LoginActivity) mFeature).setInOtherLogin(true);
            }
            // The dismiss result is only logged; closing the page leaves the activity free to show
            // the other login form.
            JVerificationInterface.dismissLoginAuthActivity(false, (code, desc) -> {
                Timber.i("[dismissLoginAuthActivity] code =" + code + "desc =" + desc);
            });
        }).addCustomView(iv, false, (newContext, newCustomView) -> {
            // WeChat login starts only when mFeature is a LoginActivity and its one-key privacy
            // box is ticked. For any other view the tap does nothing.
            Timber.d("开始微信登录");
            if (mFeature instanceof LoginActivity) {
                if (((LoginActivity) mFeature).checkOneKeyLoginPrivacyAgreed()) {
                    mFeature.wechatLogin();
                } else {
                    mFeature.showToast("您必须同意我们的协议和政策才能登录！");
                }
            }
        });

        // build is called after both custom views are added, so they are part of the config set
        // below.
        JVerifyUIConfig uiConfig = builder.build();

        // The config must be in place before loginAuth, or the page opens with the previous global
        // config.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        // 设置授权页面各种事件回调,根据事件类型和code来判断，各控件事件的执行情况，并根据需求做相对应的处理
        settings.setAuthPageEventListener(authPageEventListener);


        // Page events go to the caller's listener, while the final result arrives here.
        JVerificationInterface.loginAuth(TimaApplication.getInstance(), settings, new VerifyListener() {
                    @Override
                    public void onResult(int code, String loginToken, String operator) {
                        // Code 6000 sends the login token to the backend; code 6002 is only
                        // logged; any other code shows a failure toast.
                        if (code == 6000) {
                            Log.d(TAG, "code=" + code + " ,operator=" + operator);
                            Timber.i("cycjiguang-->" + code);

                            Map<String, String> params = new HashMap<>();
                            params.put("loginToken", loginToken);

                            String loginPath = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyUserLogin/jgVerify"; //请求登录接口

                            String listJson = new Gson().toJson(params);
                            OkhttpMananger.getInstance().postJson(loginPath, listJson, new OkhttpMananger.MyCallBack() {
                                @Override
                                public void onSuccess(String response) {
                                    if (response != null && !TextUtils.isEmpty(response)) {
                                        try {
                                            // A non-zero backend code shows its message, and parse
                                            // errors show the exception message.
                                            LoginUserResponse loginUserResponse = GsonUtil.gsonToBean(response, LoginUserResponse.class);

                                            if (loginUserResponse.getCode() == 0) {

                                                LoginUser loginUser = loginUserResponse.getData();

                                                Log.d("标签", "code: " + loginUserResponse.getCode());

                                                Config.mobile = TextUtils.isEmpty(loginUser.getPhone()) ? loginUser.getUserCode() : loginUser.getPhone();
                                                Config.userName = loginUser.getUserName();
                                                Config.userCode = loginUser.getUserCode();
                                                Config.userType = loginUser.getUserType();
                                                Config.userId = loginUser.getId() + "";
                                                Config.token = loginUser.getToken();
                                                Config.no = loginUser.getNo();
                                                // Like the password login, this path registers the
                                                // phone serial when the user no is present, before
                                                // the session is written to preferences.
                                                if (!TextUtils.isEmpty(Config.no)) {
                                                    setUserMobileSerialNo();
                                                } else {
                                                    Timber.d("[LoginPresenter]用户no为空，无法设置手机序列号");
                                                }
                                                Config.refreshToken = loginUser.getRefreshToken();
                                                Config.attribute4 = loginUser.getAttribute4();

                                                // The same preference keys as the password login,
                                                // including attribute4.
                                                SPUtil.putObject("APP_LOGIN", true);
                                                SPUtil.putString("APP_MOBILE", Config.mobile);
                                                SPUtil.putString("APP_USER_NAME", Config.userName);
                                                SPUtil.putString("APP_USER_CODE", Config.userCode);
                                                SPUtil.putString("APP_USER_ID", Config.userId);
                                                SPUtil.putString("APP_USER_TYPE", Config.userType);
                                                SPUtil.putString("APP_TOKEN", Config.token);

                                                SPUtil.putString("APP_REFRESH_TOKEN", Config.refreshToken);

                                                SPUtil.putString("APP_NO", Config.no);
                                                SPUtil.putString("APP_ATTRIBUTE4", Config.attribute4);

                                                Log.d("获取到的app登录信息", "userId: " + Config.userId);

                                                // The 3A lookup is the last step and the only one
                                                // that opens the home page.
                                                get3AUserInfo();

                                            } else {
                                                mFeature.showToast(loginUserResponse.getMsg());
                                            }

                                        } catch (Exception e) {
                                            mFeature.showToast(e.getMessage());
                                        }
                                    }
                                }


                                @Override
                                public void onFailure(String message) {
                                    mFeature.showToast(message);
                                }
                            });
                        } else if (code == 6002) {
                            // Code 6002 is only logged, with no toast, unlike other failure codes.
                            Timber.i("cycjiguang--> " + "code=" + code + ", message=" + loginToken);
                            Log.d(TAG, "code=" + code + ", message=" + loginToken);
                        } else {
                            // Any other non-success code shows a generic failure toast through
                            // ToastUtils.
                            ToastUtils.showShort("登录失败！");
                            Timber.i("cycjiguang--> " + "code=" + code + ", message=" + loginToken);
                            Log.d(TAG, "code=" + code + ", message=" + loginToken);
                        }


                    }
                }

        );


    }

}
