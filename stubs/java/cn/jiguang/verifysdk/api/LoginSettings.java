package cn.jiguang.verifysdk.api;

/** Stand-in for the JVerification SDK's one-key login settings (not served by any registry). */
public class LoginSettings {
    boolean autoFinish;
    /**
     * Stored but never read by this stub; the SDK bounds the login call by it.
     */
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
