/*
 * Drives the reset-password screen. The image-captcha and SMS-code calls go to an inner
 * RegisterPresenter, and its RegisterFeature callbacks are passed on to the PasswordFeature.
 * updatePWD posts the new password to the reset endpoint itself. The constructor builds the inner
 * presenter, so it has to run before any other call. Results come back only through mFeature
 * callbacks from OkhttpMananger.
 */
package com.quarero.newRetail.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarero.app.common.utils.EncryptUtils;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.ImgCodeBean;
import com.quarero.newRetail.model.UserBaseResponse;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.viewfeatures.PasswordFeature;
import com.quarero.newRetail.viewfeatures.RegisterFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 重置密码接口；图形验证码和短信验证码与注册页相同（绑定手机号页也用）
 * @Class PasswordPresenter.java
 */
public class PasswordPresenter {
    private PasswordFeature mFeature;
    private RegisterPresenter mCodePresenter;

    public PasswordPresenter(PasswordFeature passwordFeature) {
        this.mFeature = passwordFeature;
        // Adapter that passes the inner presenter's feedback on to this screen's feature.
        // showRegSuccess is not passed on, because this class calls only the captcha and SMS
        // methods on mCodePresenter and never register.
        this.mCodePresenter = new RegisterPresenter(new RegisterFeature() {
            @Override
            public void showContent(String msg) {
                mFeature.showContent(msg);
            }

            @Override
            public void showRegRepeat(String msg, int type) {
                mFeature.showRegRepeat(msg, type);
            }

            @Override
            public void showRegSuccess() {
            }

            @Override
            public void changeNewAuthCode(int code) {
                mFeature.changeNewAuthCode(code);
            }

            @Override
            public void initImgCode(ImgCodeBean bean) {
                mFeature.initImgCode(bean);
            }
        });
    }

    public void getImgCode() {
        mCodePresenter.getImgCode();
    }

    public void refreshCodeImg(String codeImgId) {
        mCodePresenter.refreshCodeImg(codeImgId);
    }

    /**
     * This form carries the typed image code and its image id; sendNewAuthCode is the form without
     * them.
     */
    public void sendAuthCode(String mobile, String ruleKey, String imgCode, String codeImgId) {
        mCodePresenter.sendAuthCode(mobile, ruleKey, imgCode, codeImgId);
    }

    public void sendNewAuthCode(String mobile, String ruleKey) {
        mCodePresenter.sendNewAuthCode(mobile, ruleKey);
    }

    /**
     * @param mobile
     * @param code        短信验证码
     * @param newPassword
     * @Description 重置密码；密码与登录时一样以MD5发送
     */
    public void updatePWD(String mobile, String code, String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", mobile);
        // The password is MD5-hashed and then lower-cased before it goes into the JSON body, so
        // the plain text is not part of the request.
        params.put("password", EncryptUtils.encryptMD5ToString(newPassword).toLowerCase());
        params.put("captcha", code);

        String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-admin/admin/userBaseInformation/resetPassword";
        String listJson = new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(path, listJson, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(String response) {
                // A null or empty body leaves this callback without calling the feature at all.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        UserBaseResponse baseResponse = GsonUtil.gsonToBean(response, UserBaseResponse.class);
                        // Code 0 means success: the user sees the message and is sent back to
                        // login. Any other code shows the server's msg.
                        if (baseResponse.getCode() == 0) {
                            mFeature.showContent("密码重置成功,请重新登录");
                            mFeature.toLogin();
                        } else {
                            mFeature.showContent(baseResponse.getMsg());
                        }
                    } catch (Exception e) {
                        // A body that cannot be parsed shows the exception's message to the user.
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
