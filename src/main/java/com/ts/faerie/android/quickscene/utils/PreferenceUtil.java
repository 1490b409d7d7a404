/*
 * Stores and reads simple values in one private SharedPreferences file named by FILE_NAME, using
 * the context held by the QuickSceneOptionSdk singleton, which must be set up before any call.
 * Each method looks the file up again rather than keeping a reference to it. Writes go through an
 * Editor and are committed synchronously on the calling thread.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

import java.util.Map;

public class PreferenceUtil {
    public static final String FILE_NAME = "preference";

    private PreferenceUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Chooses the typed putter from the runtime class of object. Any other type is stored as its
     * toString() text, so put("ratio", 1.5d) stores the String "1.5", which is read back with
     * get("ratio", ""). A null object reaches the else branch and throws NullPointerException.
     */
    public static void put(String key, Object object) {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        // commit() writes to storage synchronously before returning.
        editor.commit();
    }

    /**
     * Returns the stored value typed like the default, or null for unsupported default types.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);

        // The default's class chooses the getter, so it must match the stored type: after put("n",
        // 5), get("n", "") throws ClassCastException instead of returning the default.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in this file, not only keys written through put.
     */
    public static void clear() {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean contains(String key) {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * Returns the map that SharedPreferences.getAll() gives for every key in this file; callers
     * should not modify it.
     */
    public static Map<String, ?> getAll() {
        SharedPreferences sp = QuickSceneOptionSdk.getInstance().getContext().getSharedPreferences(
                FILE_NAME,
                QuickSceneOptionSdk.getInstance().getContext().MODE_PRIVATE);
        return sp.getAll();
    }
}
