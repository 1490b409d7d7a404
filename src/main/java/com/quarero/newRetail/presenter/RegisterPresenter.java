/*
 * Calls the backend for registration: fetching or refreshing an image captcha, sending an SMS code
 * and submitting the account. Each method fires one OkhttpMananger request and reports only
 * through RegisterFeature callbacks. The captcha result code is handed to the screen through
 * changeNewAuthCode, so the screen can pick sendAuthCode or sendNewAuthCode. Both SMS forms build
 * a parameter map and share sendSMS, which adds a timestamp and a signature before the request.
 * The presenter keeps no state besides the feature.
 */
package com.quarero.newRetail.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarero.app.common.utils.EncryptUtils;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.BaseResponse;
import com.quarero.newRetail.model.ImgCodeBean;
import com.quarero.newRetail.model.UserBaseResponse;
import com.quarero.newRetail.sign.SignUtil;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.viewfeatures.RegisterFeature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 注册接口：图形验证码、短信验证码、注册
 * @Class RegisterPresenter.java
 */
public class RegisterPresenter {
    private static final String TAG = "RegisterPresenter";
    private RegisterFeature mFeature;

    public RegisterPresenter(RegisterFeature registerFeature) {
        this.mFeature = registerFeature;
    }

    /**
     * @Description 获取图形验证码
     */
    public void getImgCode() {
        // This is the same request as a refresh, with an empty codeImgId.
        refreshCodeImg("");
    }

    /**
     * @param codeImgId 当前验证码图Id，换一张新的
     * @Description 刷新图形验证码；code 501 表示不需要图形验证码，短信验证码直接发送
     */
    public void refreshCodeImg(String codeImgId) {
        // A null id is sent as an empty value, so the query never carries the text "null".
        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/thirdPartyRequest/captchaImage?codeImgId=" + (codeImgId == null ? "" : codeImgId);

        OkhttpMananger.getInstance().get(path, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt gives 0 when code is missing, so a body without it counts as code
                        // 0. Every code is passed to changeNewAuthCode before the image is read.
                        int code = object.optInt("code");
                        mFeature.changeNewAuthCode(code);
                        if (code == 0) {
                            // Only code 0 loads an image. A missing or malformed data object
                            // throws here and shows the failure message from the catch.
                            mFeature.initImgCode(GsonUtil.gsonToBean(object.getJSONObject("data").toString(), ImgCodeBean.class));
                        }
                    } catch (Exception e) {
                        mFeature.showContent("图形验证码获取失败");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showContent(message);
            }
        });
    }

    /**
     * @param mobile
     * @param ruleKey
     * @param imgCode   图形验证码
     * @param codeImgId 验证码图Id
     * @Description 发送短信验证码（带图形验证码）
     */
    public void sendAuthCode(String mobile, String ruleKey, String imgCode, String codeImgId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("ruleKey", ruleKey);
        params.put("imgCode", imgCode);
        params.put("codeImgId", codeImgId);
        sendSMS(params);
    }

    /**
     * @param mobile
     * @param ruleKey
     * @Description 发送短信验证码（不需要图形验证码时）
     */
    public void sendNewAuthCode(String mobile, String ruleKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("ruleKey", ruleKey);
        sendSMS(params);
    }

    private void sendSMS(Map<String, String> params) {
        // The timestamp is put into params before signing, so the signature covers it and it is
        // also sent in the query.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        String timestamp = currentTime + "";
        params.put("timestamp", timestamp);

        String url = "/api/jac-admin/admin/thirdPartyRequest/sendSMS";

        // SignUtil signs the path plus the params sorted by name and not URL-encoded (encode
        // false). The loop below appends the same raw pairs, in HashMap order; that order does not
        // matter because the signature sorts them. E.g. {mobile=m, ruleKey=r, timestamp=t} signs
        // "/api/jac-admin/admin/thirdPartyRequest/sendSMS?mobile=m&ruleKey=r&timestamp=t".
        StringBuilder path = new StringBuilder(ConstantHttp.getHttpHostCurrentGlobal() + url + "?appKey=&sign=" + SignUtil.getSign(url, params, false));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            path.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }

        OkhttpMananger.getInstance().get(path.toString(), new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        BaseResponse baseResponse = GsonUtil.gsonToBean(response, BaseResponse.class);
                        // A status equal to SUCCESS's status string shows the sent message with
                        // type 0. Anything else shows the first error's errmsg with type 1.
                        if (BaseResponse.Status.SUCCESS.getStatus().equals(baseResponse.getStatus())) {
                            mFeature.showRegRepeat("验证码已发送到手机,注意查收!", 0);
                        } else {
                            mFeature.showRegRepeat(baseResponse.getErrors().get(0).getErrmsg(), 1);
                        }
                    } catch (Exception e) {
                        // This message also covers an empty errors list or an unparsable body,
                        // since get(0) or the parse then throws.
                        mFeature.showRegRepeat("发送失败,请稍后再试!", 1);
                    }
                }
                // This runs even when the body is null or empty, after any feedback.
                LogUtil.i(TAG, response);
            }

            @Override
            public void onFailure(String message) {
                LogUtil.i(TAG, message);
                mFeature.showRegRepeat("发送失败,请稍后再试!", 1);
            }
        });
    }

    /**
     * @param mobile
     * @param password
     * @param code     短信验证码
     * @param nickName 昵称，可为空
     * @Description 注册；密码与登录时一样以MD5发送
     */
    public void register(String mobile, String password, String code, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", mobile);
        // The password is hashed in the same way as in updatePWD. nickName is put in as given,
        // even when it is null.
        params.put("password", EncryptUtils.encryptMD5ToString(password).toLowerCase());
        params.put("captcha", code);
        params.put("nickName", nickName);

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/userBaseInformation/userRegister";
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        UserBaseResponse baseResponse = GsonUtil.gsonToBean(response, UserBaseResponse.class);
                        if (baseResponse.getCode() == 0) {
                            // Only the success callback is posted to the UI thread through
                            // ThreadUtil. Errors call the feature directly from the HTTP callback.
                            ThreadUtil.runOnUIThread(() -> mFeature.showRegSuccess());
                        } else {
                            mFeature.showContent(baseResponse.getMsg());
                        }
                    } catch (Exception e) {
                        mFeature.showContent(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mFeature.showContent(message);
            }
        });
    }
}
