package com.ts.faerie.android.quickscene.utils;

import android.os.Build;
import android.provider.Settings;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A mark of this phone that stays the same across runs: a name-based UUID of the Android id and
 * the build's device fields.
 */
public class PhoneOnlyMarkUtil {

    private PhoneOnlyMarkUtil() {
    }

    public static String getOnlyMark() {
        // Requires QuickSceneOptionSdk to have been given its context first. A null id becomes the
        // text "null" in the mark.
        String androidId = Settings.Secure.getString(QuickSceneOptionSdk.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String mark = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // A name-based (MD5, version 3) UUID, so the same inputs always give the same 36-character
        // string.
        return UUID.nameUUIDFromBytes(mark.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
