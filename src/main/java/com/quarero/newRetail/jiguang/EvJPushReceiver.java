/*
 * Handles push SDK callbacks and logs the outcome of alias operations. It also turns one specific
 * pass-through message into a local logout broadcast. Both overrides call the superclass first and
 * then only log or broadcast; neither returns any state. The SDK invokes them, not app code.
 */
package com.quarero.newRetail.jiguang;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quarero.newRetail.utils.TimeLog;

public class EvJPushReceiver extends JPushMessageReceiver {

    public static final String TAG = "JPushMessageReceiver";

    /**
     * 极光别名设置成功回调
     * @param context   上下文对象
     * @param jPushMessage
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The SDK reports the alias result through an error code, and 0 is the success value
        // tested below.
        int errCode = jPushMessage.getErrorCode();
        String alias = jPushMessage.getAlias();
        TimeLog.i(TAG,"onAliasOperatorResult：" + "errCode=" + errCode + ", alias=" + alias);
        if (errCode == 0) {
            TimeLog.i(TAG,"别名设置成功：" + alias);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        //判断是否为顶替登录
        if (TextUtils.equals("您的账号已在其他地方登录！",customMessage.message)) {
            TimeLog.i(TAG,"收到透传消息（顶替登录），即将发送广播");
            // The message text must match the literal exactly. Any receiver has to register for
            // this exact action string to react to the replaced-login logout.
            Intent intent = new Intent("ACTION_JP_MSG_LOGOUT");
            context.sendBroadcast(intent);
        }

    }

}
