package com.quarero.newRetail.model;

/**
 * Login answer on the user services' envelope; data holds the LoginUser.
 */
public class LoginResponse2 extends UserBaseResponse {

    private LoginUser data;

    public LoginUser getData() {
        return data;
    }
}
