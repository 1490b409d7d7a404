/*
 * Holds two strings, codeImg and codeImgId, each set and read unchanged; nothing here ties one to
 * the other or checks either.
 */
package com.quarero.newRetail.model;

public class ImgCodeBean {

    private String codeImg;
    private String codeImgId;

    public String getCodeImg() {
        return codeImg;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }

    public String getCodeImgId() {
        return codeImgId;
    }

    public void setCodeImgId(String codeImgId) {
        this.codeImgId = codeImgId;
    }
}
