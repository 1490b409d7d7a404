/*
 * Declares the appearance setters that a pull-to-refresh header or footer exposes. These cover
 * labels for the pull, release and refreshing states, the loading drawable, the typeface, and
 * separate text sizes and colours for header and footer lines.
 */
package com.ts.faerie.android.quickscene.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * What a header or footer of a PullToRefreshBase lets its user change: labels, drawable, text
 * sizes and colours.
 */
public interface ILoadingLayout {
    /**
     * Sets the text shown as the time of the last update.
     */
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

    void hideFooterImage();

    void setFooterTextSize(float size);

    void setFooterSubTextSize(float size);

    void setHeaderSubTextSize(float size);

    void setHeaderUpdateTextSize(float size);

    void setFooterTextColor(int color);

    void setFooterSubTextColor(int color);

    void setHeaderSubTextColor(int color);

    void setHeaderUpdateTextColor(int color);

    void setHeaderUpdateText(CharSequence text);

    void setFooterText(String text);
}
