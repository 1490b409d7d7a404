/*
 * Builds styled text for agreement names. colorService tints a whole string. Each clickable method
 * opens one agreement page, named by a file name appended to AGREEMENT_HOST, in WebBrowserActivity
 * with a localized title. The clickable spans only receive taps when the TextView showing them has
 * a LinkMovementMethod set.
 */
package com.quarero.newRetail.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.WebBrowserActivity;

/**
 * The agreement links of the consent, login and register texts: the names in the link colour,
 * and spans that open each agreement in the in-app browser.
 */
public class SpannableUtils {
    private static final int LINK_COLOR = 0xFF009EC7;
    private static final String AGREEMENT_HOST = "https://retail.example/pdf/";

    public static CharSequence colorService(String text) {
        SpannableString span = new SpannableString(text);
        // The span runs from 0 to text.length(), so an empty string gets a zero-length span that
        // colours nothing.
        span.setSpan(new ForegroundColorSpan(LINK_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static ClickableSpan clickableSpanUserServices(Context context) {
        return agreement(context, "protocol-XNY.html", R.string.content_user_services);
    }

    public static ClickableSpan clickableSpanPrivacyAgreements(Context context) {
        return agreement(context, "privacy-XNY.html", R.string.content_privacy_agreements);
    }

    public static ClickableSpan clickableSpanUserRegisterAgreements(Context context) {
        return agreement(context, "register-XNY.html", R.string.content_user_register_agreements);
    }

    /**
     * The returned span keeps the context and builds the URL and title only when it is tapped.
     */
    private static ClickableSpan agreement(Context context, String page, int title) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebBrowserActivity.actionStart(context, AGREEMENT_HOST + page, context.getString(title), false);
            }

            // Replaces the default link drawing, so the text takes LINK_COLOR with no underline
            // instead of the theme's link colour.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        };
    }
}
