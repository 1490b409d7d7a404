package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK's entry point (the push SDK is not served by any registry).
 * Only the members the app calls. setAlias reports its result to the app's receiver by the
 * broadcast the SDK uses; messages reach the receiver through {@link #ACTION_MESSAGE_RECEIVED},
 * sent by whatever stands in for the push server.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty in this stub; the SDK starts its push connection here.
     */
    public static void init(Context context) {
    }

    /** Binds the alias to this device; the result comes back to the app's receiver. */
    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent(ACTION_ALIAS_RESULT).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALIAS, alias);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        context.sendBroadcast(intent);
    }
}
