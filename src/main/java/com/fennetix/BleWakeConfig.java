package com.fennetix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * What the background wake-up needs to survive the app: the last vehicle asked for, the vehicles
 * connected before (MAC + name), the app's service to start on vehicle status, and the vehicles
 * registered with the Xiaomi wake-up.
 */
public class BleWakeConfig {
    public static SharedPreferences prefs;
    public static String lastConnectVin;
    public static String appServiceName;
    public static final List<String> historyCars = new ArrayList<>();
    public static final List<String> xiaomiRegisteredCars = new ArrayList<>();

    public static void init(Context context) {
        // init must run before setLastConnectVin, because without prefs a new VIN is kept only in
        // memory.
        prefs = context.getSharedPreferences("kpp_ble_wake", Context.MODE_PRIVATE);
        lastConnectVin = prefs.getString("lastConnectVin", null);
        appServiceName = prefs.getString("appServiceName", null);
        historyCars.clear();
        // History is stored as a string set, so duplicate entries collapse and the saved order is
        // not kept.
        historyCars.addAll(prefs.getStringSet("historyCars", new HashSet<>()));
        xiaomiRegisteredCars.clear();
        xiaomiRegisteredCars.addAll(prefs.getStringSet("xiaomiRegisteredCars", new HashSet<>()));
    }

    public static void setLastConnectVin(String vin) {
        lastConnectVin = vin;
        // Without init, the VIN still changes in memory but is not written; only an error is
        // logged.
        if (prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else if (vin == null) {
            // A null VIN removes the key, so the next init reads null again; commit writes before
            // returning.
            prefs.edit().remove("lastConnectVin").commit();
        } else {
            prefs.edit().putString("lastConnectVin", vin).commit();
        }
    }

    /**
     * The MAC of a vehicle connected before, found by its MAC or by its VIN, or null. An entry is
     * the MAC (17 characters) followed by the advertised name, which ends in the VIN's last 16.
     */
    public static String findHistoryCar(String macOrVin) {
        if (macOrVin == null) {
            return null;
        }
        // Keeps the last 16 characters, so a 17-character VIN loses its first one and a shorter
        // input is used whole.
        String shortVin = macOrVin.substring(Math.max(0, macOrVin.length() - 16));
        for (String car : historyCars) {
            // An entry of 17 characters or fewer can match only by its MAC prefix.
            if (car.startsWith(macOrVin) || car.length() > 17 && car.substring(17).endsWith(shortVin)) {
                // The first match in list order wins, and at most the first 17 characters (the
                // MAC) are returned.
                return car.substring(0, Math.min(17, car.length()));
            }
        }
        return null;
    }
}
