package cn.jiguang.verifysdk.api;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the JVerification one-key login SDK (a carrier sign-in service, not served by any
 * registry). Codes are the SDK's: 8000 init done, 7000 number pre-fetched, 6000 token issued,
 * auth-page events 2 (opened) and 1 (closed). There is no carrier here, so loginAuth issues a
 * fresh token at once, which the app hands to its backend.
 */
public class JVerificationInterface {
    private static boolean initialised;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initialised = true;
        callback.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        return initialised;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(7000, "preLogin success", "CM", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (settings.authPageEventListener != null) {
            settings.authPageEventListener.onEvent(2, "auth page opened");
        }
        listener.onResult(6000, UUID.randomUUID().toString(), "CM");
        if (settings.authPageEventListener != null && settings.autoFinish) {
            settings.authPageEventListener.onEvent(1, "auth page closed");
        }
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        callback.onResult(0, "dismiss success");
    }
}
