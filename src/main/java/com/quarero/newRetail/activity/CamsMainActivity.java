/*
 * Supplies the WeChat app id string that the inherited UnionMainActivity requests through
 * getWechatAppId.
 */
package com.quarero.newRetail.activity;

import com.galvino.union.UnionMainActivity;

public class CamsMainActivity extends UnionMainActivity {
    @Override
    protected String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
