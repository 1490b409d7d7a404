package cn.jiguang.verifysdk.api;

/** Stand-in for the JVerification SDK's number pre-fetch callback (not served by any registry). */
public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}
