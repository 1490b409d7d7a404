package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for the JCore SDK's data-collection consent switch (not served by any registry). */
public class JCollectionAuth {

    /**
     * Ignored in this stub; in JCore this consent flag decides whether the SDK collects data.
     */
    public static void setAuth(Context context, boolean enable) {
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
