package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the UMeng share SDK's WeChat/QQ sign-in (a third-party sign-in service, not served
 * by any registry). There is no WeChat or QQ app here: each platform signs in one account per
 * install, kept in this stand-in's preferences, and answers with its profile; a revoked
 * authorisation gives the next sign-in a new access token.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final SharedPreferences accounts;

    private UMShareAPI(Context context) {
        accounts = context.getApplicationContext().getSharedPreferences("umeng_share_standin", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openid = accounts.getString(platform + ".openid", null);
        String token = accounts.getString(platform + ".token", null);
        if (openid == null || token == null) {
            openid = openid == null ? UUID.randomUUID().toString().replace("-", "") : openid;
            token = UUID.randomUUID().toString();
            accounts.edit().putString(platform + ".openid", openid).putString(platform + ".token", token).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("access_token", token);
        data.put("screen_name", platform.name().toLowerCase() + "_" + openid.substring(0, 6));
        data.put("gender", "男");
        data.put("profile_image_url", "file:///android_asset/" + platform.name().toLowerCase() + ".png");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        accounts.edit().remove(platform + ".token").apply();
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    /**
     * Empty here, since getPlatformInfo answers at once and nothing waits on a result; in UMeng's
     * SDK this hands the result to the platform's sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
