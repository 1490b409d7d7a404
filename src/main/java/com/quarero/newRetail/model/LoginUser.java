/*
 * Read-only user record with id, codes, name, phone, type, token, refreshToken and attribute4. It
 * has no setters or constructor, so only reflective parsing fills it.
 */
package com.quarero.newRetail.model;

public class LoginUser {

    /**
     * A primitive long, so an absent id reads as 0.
     */
    private long id;
    private String userCode;
    private String userName;
    private String phone;
    private String userType;
    private String token;
    private String no;
    private String refreshToken;
    private String attribute4;

    public long getId() {
        return id;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }

    public String getNo() {
        return no;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAttribute4() {
        return attribute4;
    }
}
