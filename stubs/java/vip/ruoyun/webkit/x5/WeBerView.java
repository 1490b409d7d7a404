package vip.ruoyun.webkit.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the WeBer X5 wrapper (vip.ruoyun.webkit.x5, not served by any registry): the web view
 * of the served X5 SDK (com.tencent.smtt), which hands on to Android's WebView where no X5 core is
 * installed.
 */
public class WeBerView extends WebView {

    public WeBerView(Context context) {
        super(context);
    }

    public WeBerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
