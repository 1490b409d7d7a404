package com.quarero.newRetail.presenter;

import com.quarero.newRetail.viewfeatures.PasswordFeature;

/**
 * Password reset and bind-phone presenter (job A7). Smallest form the account screens need to
 * build: the calls are accepted and nothing is sent yet; the password job fills them in.
 */
public class PasswordPresenter {

    private final PasswordFeature mFeature;

    public PasswordPresenter(PasswordFeature feature) {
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

    public void updatePWD(String mobile, String code, String newPassword) {
    }
}
