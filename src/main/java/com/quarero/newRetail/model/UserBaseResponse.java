package com.quarero.newRetail.model;

/**
 * Envelope of the user services' answers: code 0 is success, msg the text.
 */
public class UserBaseResponse {

    /**
     * Code 0 means success. Otherwise PasswordPresenter and RegisterPresenter show msg to the
     * user.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
