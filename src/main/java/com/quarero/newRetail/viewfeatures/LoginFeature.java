package com.quarero.newRetail.viewfeatures;

/** The login, bind-device and bind-phone screens as the login presenter sees them. */
public interface LoginFeature {

    void showToast(String msg);

    void showProgressDialogNoCharacter();

    void showCodeToast();

    void hideQQWechat();

    void toLogin();

    void toHomePage();

    void toBindDevice();

    void toBindPhone(String openId, String type);

    /** Only the login screen offers WeChat login. */
    default void wechatLogin() {
    }
}
