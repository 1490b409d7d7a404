/*
 * Reads and writes update and consent flags in the private preferences file named by FILE_NAME.
 * Getters fall back to "" or false when a key was never written. Writers use apply(), so the value
 * is visible to later reads at once and reaches disk in the background.
 */
package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarero.app.common.BaseApp;

/**
 * Version and consent state, in the preferences file "SPVersion" (the splash screen writes the
 * consent there through SPUtils).
 */
public class SPVersion {

    private static final String FILE_NAME = "SPVersion";

    /**
     * Resolves the file by name, so every overload here reads and writes the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(BaseApp.getInstance());
    }

    /**
     * Uses the caller's context rather than BaseApp.getInstance(), so this check does not depend
     * on BaseApp's instance.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return sp(context).getBoolean("isPrivacyAgreed", false);
    }

    public static void putHasUpgradle(boolean hasUpgrade) {
        sp().edit().putBoolean("hasUpgrade", hasUpgrade).apply();
    }

    public static String getIgnoreVersion() {
        // An empty result means no version has been ignored yet.
        return sp().getString("ignoreVersion", "");
    }

    public static void putIgnoreVersion(String version) {
        sp().edit().putString("ignoreVersion", version).apply();
    }

    public static String getTargetVersionName() {
        return sp().getString("targetVersionName", "");
    }

    public static void svaetargetVersionName(String versionName) {
        sp().edit().putString("targetVersionName", versionName).apply();
    }

    public static boolean getDownApkFlag() {
        return sp().getBoolean("downApkFlag", false);
    }

    public static void saveDownApkFlag(boolean flag) {
        sp().edit().putBoolean("downApkFlag", flag).apply();
    }
}
