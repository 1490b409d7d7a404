package com.quarero.newRetail.viewfeatures;

import com.quarero.newRetail.model.ImgCodeBean;

/** The register screen as its presenter sees it. */
public interface RegisterFeature {

    void showContent(String msg);

    void showRegRepeat(String msg, int type);

    void showRegSuccess();

    void changeNewAuthCode(int code);

    void initImgCode(ImgCodeBean bean);
}
