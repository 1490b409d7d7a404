/*
 * Keeps the signed-in user's account, user, token, vin, head URL, mobile, name and device values
 * on top of BaseBean, with plain getters and setters and no JSON annotations. The account id, head
 * URL, mobile and user name start as empty strings, while the user id, token, vin and device id
 * start null. Until they are set, only the first four can be read as text without a null check.
 * Setters accept null, so even those defaults can be replaced by null.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.ts.faerie.android.quickscene.base.basebean.BaseBean;

public class QuickSceneLoginInfo extends BaseBean {
    private String mAccountId = "";
    private String mUserId;
    private String mToken;
    private String mVin;
    private String mHeadUrl = "";
    private String mMobile = "";
    private String mUserName = "";
    private String mDeviceId;

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        mHeadUrl = headUrl;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
