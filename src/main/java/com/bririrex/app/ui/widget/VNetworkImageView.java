/*
 * Extends the file-cache library's network image view so every constructor applies the same
 * DELAY_LOAD through setDelayLoadNetworkImage. The one-argument setImageUrl passes null as
 * cloudUrl.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VNetworkImageView extends com.beltetix.filecache.widget.VNetworkImageView{

    private static final long DELAY_LOAD = 50;

    public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDelayLoadNetworkImage(DELAY_LOAD);
    }

    public VNetworkImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setDelayLoadNetworkImage(DELAY_LOAD);
    }

    public VNetworkImageView(Context context) {
        super(context);
        setDelayLoadNetworkImage(DELAY_LOAD);
    }

    public void setImageUrl(String urlStr){
        super.setImageUrl(urlStr, null);
    }

    @Override
    public void setImageUrl(String url, String cloudUrl) {
        super.setImageUrl(url, cloudUrl);
    }
}
