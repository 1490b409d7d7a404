/*
 * Static helpers for the service's own storage and for HTTP. init has to run first: it sets the
 * context and the private "kpp_sdk" preferences that the file and preference helpers read. Files
 * are UTF-8 text in the app's files directory. Calibration files hold one JSON object keyed by
 * VIN, and car-operation instructions are JSON stored in preferences under a per-mode key. Every
 * getter for the vehicle connected now reads the currentVin supplier.
 */
package com.fennetix;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The service's own storage (the app's files and one preferences file) and what it asks of the
 * BLE library: the vehicle connected now.
 */
public class KppConstants {
    public static Context context;
    public static SharedPreferences preferences;
    /**
     * Tells the VIN of the vehicle connected now; the binding session sets it.
     */
    public static Supplier<String> currentVin = () -> null;

    public static void init(Context appContext) {
        // Prefers the application context so this static field does not hold the Activity or
        // Service passed in; the given context is used only when it has none.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        preferences = context.getSharedPreferences("kpp_sdk", Context.MODE_PRIVATE);
    }

    public static String readFile(String name) {
        // Before init, or for a missing or unreadable file, the result is null rather than an
        // exception.
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String name, String content) {
        // Without append, any existing content is replaced; an IOException is only logged, so the
        // caller is not told that the write failed.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.e("KppConstants", "write " + name + " failed", e);
        }
    }

    public static boolean deleteFile(String name) {
        return context != null && new File(context.getFilesDir(), name).delete();
    }

    public static String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static String readString(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        // commit writes the preferences file before returning, unlike apply.
        preferences.edit().putString(key, value).commit();
    }

    public static String loadData(String key) {
        return getString(key);
    }

    public static void saveData(String key, String value) {
        putString(key, value);
    }

    public static void removeData(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).commit();
        }
    }

    /**
     * The calibration data kept in the file for one vehicle, or null.
     */
    public static String readCalibration(String vin, String file) {
        String text = readFile(file);
        try {
            // optString with a null fallback gives null when the VIN key is absent; malformed JSON
            // also ends in null through the catch.
            return text == null || vin == null ? null : new JSONObject(text).optString(vin, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The VIN of the vehicle the BLE library is connected to now, or null.
     */
    public static void removeCalibration(String vin, String file) {
        // Drops one VIN's entry and writes the remaining object back whole; a missing file, a null
        // VIN or JSON that fails to parse leave the file untouched.
        String text = readFile(file);
        try {
            if (text != null && vin != null) {
                JSONObject json = new JSONObject(text);
                json.remove(vin);
                deleteFile(file);
                writeFile(file, json.toString());
            }
        } catch (Exception e) {
            android.util.Log.e("KppConstants", "remove calibration failed", e);
        }
    }

    /**
     * The VIN of the vehicle connected now, or null.
     */
    public static String getCurrentVin() {
        return currentVin.get();
    }

    public static String getConnectedDevice() {
        return getCurrentVin();
    }

    public static String getDefaultVid() {
        return getCurrentVin();
    }

    public static String getCarOpDataKey(int mode) {
        // For example, mode 2 gives the preference key "CarOpData2".
        return "CarOpData" + mode;
    }

    /**
     * The first car-operation instruction kept for the vehicle under the mode, or null.
     */
    public static String loadInstruction(String vid, int mode) {
        try {
            String text = loadData(getCarOpDataKey(mode));
            if (text == null) {
                return null;
            }
            // The stored value maps each vid to an array of instructions: for {"V1":["a","b"]} and
            // vid "V1" the result is "a", while a missing or empty array gives null.
            JSONArray instructions = new JSONObject(text).optJSONArray(vid);
            return instructions == null || instructions.length() == 0 ? null : instructions.getString(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildUrl(String url, Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Uses '&' when the base already has a query string. Every pair is followed by '&', and
        // the last one is cut off below. For "/p" and {a: "1 2"} the result is "/p?a=1+2".
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
        }
        return builder.substring(0, builder.length() - 1);
    }

    public static HttpURLConnection openConnection(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Both connecting and reading give up after 15 seconds; the connection is returned not yet
        // connected, so callers can still write a body.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    public static boolean isInvalidAuthKeyName(String name) {
        return name == null || name.trim().isEmpty();
    }
}
