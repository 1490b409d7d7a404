package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK's start (MobSDK, not served by any registry): keeps the application
 * context that the ShareSDK stand-in starts its share intents from.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
