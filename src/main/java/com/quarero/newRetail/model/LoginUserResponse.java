/*
 * A UserBaseResponse whose data field holds the logged-in LoginUser, read through getData.
 */
package com.quarero.newRetail.model;

public class LoginUserResponse extends UserBaseResponse {

    private LoginUser data;

    public LoginUser getData() {
        return data;
    }
}
