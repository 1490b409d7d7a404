package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the JVerification one-key login SDK (a carrier sign-in service, not served by any
 * registry). Codes are the SDK's: 8000 init done, 7000 number pre-fetched, 6000 token issued,
 * 6001 no token, auth-page events 2 (opened) and 1 (closed). There is no carrier here: the number is
 * the SIM's own (TelephonyManager's line 1 number; none, or no permission to read it, and one-key
 * login is not available), and loginAuth issues at once a fresh token that names it, which the app
 * hands to its backend.
 */
public class JVerificationInterface {
    private static boolean initialised;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initialised = true;
        // Called at once, before init returns; the real SDK answers later, after contacting its
        // servers.
        callback.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        return initialised && !TextUtils.isEmpty(simNumber(context));
    }

    private static String simNumber(Context context) {
        try {
            return context.getSystemService(TelephonyManager.class).getLine1Number();
        } catch (SecurityException noPermission) {
            return null;
        }
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        // Always succeeds here, even when no SIM number can be read.
        listener.onResult(7000, "preLogin success", "CM", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (settings.authPageEventListener != null) {
            settings.authPageEventListener.onEvent(2, "auth page opened");
        }
        String number = simNumber(context);
        if (TextUtils.isEmpty(number)) {
            listener.onResult(6001, "fetch loginToken failed", "CM");
        } else {
            listener.onResult(6000, UUID.randomUUID() + "." + number, "CM");
        }
        if (settings.authPageEventListener != null && settings.autoFinish) {
            settings.authPageEventListener.onEvent(1, "auth page closed");
        }
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        callback.onResult(0, "dismiss success");
    }
}
