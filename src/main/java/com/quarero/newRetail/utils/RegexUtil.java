/*
 * Pattern checks with no state: phone and password rules for form input, and URL tests for the H5
 * pages. getTabIndex tries the tab patterns in order, and the other tab queries reduce to
 * comparing its index.
 */
package com.quarero.newRetail.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of form input and of the H5 pages' addresses. The H5 home has five tab pages, in the
 * order of the bottom bar: discover, activity, love car, mall, my; each is matched by its route
 * (the 2.0 route or the old one), with or without a query.
 */
public class RegexUtil {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits and nothing else.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 8 to 20 characters, letters and digits, with at least one of each. */
    private static final Pattern LETTER_DIGIT_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}$");
    /**
     * Each entry is searched with find, so the route may sit anywhere in the URL; the $ makes it
     * end the URL, allowing only a query after it.
     */
    private static final Pattern[] TABS = {
            Pattern.compile("#/(pages/discover/index/index|recommend)(\\?.*)?$"),
            Pattern.compile("#/(pages/activity/index/index|wit)(\\?.*)?$"),
            Pattern.compile("#/(pages/lovecar/index/index|lovecarIndex/#/lovecar)(\\?.*)?$"),
            Pattern.compile("/app/authLogin\\?|#/mall(\\?.*)?$"),
            Pattern.compile("#/(pages/my/index/index|myindex)(\\?.*)?$"),
    };
    /**
     * TAB_MALL and TAB_MY must match positions in TABS. The mall entry's first branch has no end
     * anchor, so any URL containing "/app/authLogin?" counts as the mall.
     */
    private static final int TAB_MALL = 3;
    private static final int TAB_MY = 4;
    private static final Pattern WIT_CAR_CHOOSE = Pattern.compile("#/pages/wit/carChoose");
    /**
     * Case-insensitive, so "/h5-truck" matches too.
     */
    private static final Pattern TRUCK_H5 = Pattern.compile("/H5-TRUCK|#/pages/truck/", Pattern.CASE_INSENSITIVE);
    /**
     * For example, "/pdf/privacyPolicy.html" matches; the name part may not contain a slash.
     */
    private static final Pattern AGREEMENT = Pattern.compile("/pdf/(privacy|protocol)[^/]*\\.html");

    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isLetterDigitPassword(String password) {
        return password != null && LETTER_DIGIT_PASSWORD.matcher(password).matches();
    }

    /**
     * The index of the tab whose page this is, counted from 0 in the bar's order; -1 for any
     * other page.
     */
    public static int getTabIndex(String url) {
        // TextUtils.isEmpty covers both null and "", so either one gives -1.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // The first match wins, so the order of TABS decides a URL that fits two entries.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].matcher(url).find()) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isHomeUrl(String url) {
        return getTabIndex(url) != -1;
    }

    /** A tab page that ends the start-up loading: every tab but the mall and my. */
    public static boolean isHomeDismissLoading(String url) {
        int tab = getTabIndex(url);
        return tab != -1 && tab != TAB_MALL && tab != TAB_MY;
    }

    public static boolean isMallDismissLoading(String url) {
        return getTabIndex(url) == TAB_MALL;
    }

    public static boolean isMyIndex(String url) {
        return getTabIndex(url) == TAB_MY;
    }

    public static boolean isWitCarChoose(String url) {
        return url != null && WIT_CAR_CHOOSE.matcher(url).find();
    }

    public static boolean isTruckH5(String url) {
        return url != null && TRUCK_H5.matcher(url).find();
    }

    public static boolean isAgreement(String url) {
        return url != null && AGREEMENT.matcher(url).find();
    }
}
