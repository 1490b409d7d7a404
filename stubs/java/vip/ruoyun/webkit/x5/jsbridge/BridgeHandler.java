package vip.ruoyun.webkit.x5.jsbridge;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Stand-in for the WeBer X5 wrapper (vip.ruoyun.webkit.x5, not served by any registry): a native
 * method the page may call through the bridge; its answer goes back through the callback.
 */
public interface BridgeHandler {

    void handler(String data, ValueCallback<String> callback);
}
