package com.quarero.newRetail.viewfeatures;

import com.quarero.newRetail.model.ImgCodeBean;

/** The password and bind-phone screens as their presenter sees them. */
public interface PasswordFeature {

    void showContent(String msg);

    void showRegRepeat(String msg, int type);

    void toLogin();

    void changeNewAuthCode(int code);

    void initImgCode(ImgCodeBean bean);
}
