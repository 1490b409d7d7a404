package vip.ruoyun.webkit.x5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import vip.ruoyun.webkit.x5.jsbridge.BridgeHandler;

/**
 * Stand-in for the WeBer X5 wrapper (vip.ruoyun.webkit.x5, not served by any registry): the web
 * view's client with the JS bridge. The page calls
 * {@code WeBerBridge.callHandler(name, data, callbackId)}; the named handler runs on the main thread
 * and its answer is handed back to the page as {@code WeBerBridge_callback(callbackId, value)}.
 * Tells its listener when a page has finished, and whether it loaded without error.
 */
public class WeBerViewClient extends WebViewClient {

    public static final String BRIDGE_NAME = "WeBerBridge";

    public interface OnLoadWebViewListener {
        void onPageFinished(boolean success);
    }

    private final WeBerView webView;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnLoadWebViewListener listener;
    private boolean failed;

    public WeBerViewClient(WeBerView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void setOnLoadWebViewListener(OnLoadWebViewListener listener) {
        this.listener = listener;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(String name, String data, String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            if (handler == null) {
                return;
            }
            handler.handler(data, value -> webView.evaluateJavascript(BRIDGE_NAME + "_callback("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(value) + ")", null));
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(!failed);
        }
    }
}
