/*
 * Validates ID numbers by shape, birth date and, for 18 characters, the check character.
 * Upper-casing first lets a lower-case x pass as X.
 */
package com.quarero.app.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Resident identity card numbers: 15 digits (old form), or 17 digits and a check character
 * (0-9 or X) computed from them, both with a real birth date.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            // The old form holds a two-digit year at positions 6 to 11, so "19" is put in front to
            // make yyyyMMdd.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9X]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight; the sum modulo 11 then picks
        // the expected check character from CHECK_CODES.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects impossible days, such as a 30th of February, instead of rolling
        // them into the next month; dates after now are refused too.
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
