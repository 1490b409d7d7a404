package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for BGAQRCode (not served by any registry): the scan frame over the preview; here it
 * keeps the tip text the screen shows under the frame.
 */
public class ScanBoxView extends View {

    /**
     * Only the tip text is kept; unlike the library's view, this one draws no frame.
     */
    private String tipText = "将二维码/条码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }
}
