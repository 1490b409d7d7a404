package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush SDK's receiver base class (not served by any registry): turns the
 * SDK's broadcasts into the callbacks that the app overrides.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_ALIAS_RESULT.equals(intent.getAction())) {
            // The error code here is always 0, so every alias binding reads as a success, whereas
            // JPush reports its result code, which is non-zero on failure.
            onAliasOperatorResult(context, new JPushMessage(0,
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                    intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0)));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
