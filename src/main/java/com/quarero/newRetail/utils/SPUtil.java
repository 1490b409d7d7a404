package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quarero.app.common.BaseApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings (login, user, vehicle). getObject answers in the type of its default
 * (String, Boolean, Integer, Long or Float); lists are stored as serialized objects.
 */
public class SPUtil {

    private static final String FILE_NAME = "SPUtil";

    private static SharedPreferences sp() {
        return BaseApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putObject(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored by their toString(). A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getObject(String key, Object defValue) {
        SharedPreferences sp = sp();
        // The default's type picks the getter. A key stored as another type throws
        // ClassCastException.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default reads the key as a String.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    /** Stores the list; its items must be Serializable. */
    public static void putList(String key, List<?> list) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copied into an ArrayList so the stored class is always one that is serializable,
            // whatever list the caller passes.
            out.writeObject(new ArrayList<>(list));
            out.flush();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // NotSerializableException is an IOException; it is rethrown unchecked.
            throw new IllegalArgumentException("list items must be Serializable", e);
        }
    }

    /**
     * The stored list, empty when none is stored or it cannot be read (the map screens add their
     * picks to it). Raw, as its callers assign or cast it to the list type they stored.
     */
    @SuppressWarnings("rawtypes")
    public static List getList(String key) {
        String data = getString(key, null);
        if (data == null) {
            // A new mutable list each time, so callers may add to it.
            return new ArrayList<>();
        }
        // Bad Base64 throws IllegalArgumentException, caught below.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            // Element types are not checked here; a wrong cast shows only when an item is used.
            return (List) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return new ArrayList<>();
        }
    }

    public static void clear() {
        // Only the "SPUtil" file is cleared; BlueSpUtils, SPTool and SPVersion keep theirs.
        sp().edit().clear().apply();
    }
}
