package com.quarero.newRetail.presenter;

import com.quarero.newRetail.viewfeatures.RegisterFeature;

/**
 * Register presenter (job A6). Smallest form the account screens need to build: the calls are
 * accepted and nothing is sent yet; the register job fills them in.
 */
public class RegisterPresenter {

    private final RegisterFeature mFeature;

    public RegisterPresenter(RegisterFeature feature) {
        mFeature = feature;
    }

    public void getImgCode() {
    }

    public void refreshCodeImg(String codeImgId) {
    }

    public void sendAuthCode(String mobile, String ruleKey, String imgCode, String codeImgId) {
    }

    public void sendNewAuthCode(String mobile, String ruleKey) {
    }

    public void register(String mobile, String password, String code, String nickName) {
    }
}
