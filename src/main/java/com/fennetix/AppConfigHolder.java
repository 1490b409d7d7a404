/*
 * Holds process-wide run and pause flags, a small integer-keyed string cache and a
 * SharedPreferences reference in one lazily created singleton. Every setter, getter and reset
 * locks on the class object, so they change under one lock; reset returns all four to their
 * starting values.
 */
package com.fennetix;

import android.content.SharedPreferences;
import android.util.SparseArray;

public class AppConfigHolder {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully constructed object.
     */
    public static volatile AppConfigHolder instance;

    public boolean isRunning = false;
    public boolean isPaused = false;
    public SparseArray<String> cache = new SparseArray<>(10);
    public SharedPreferences prefs = null;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static AppConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AppConfigHolder.class) {
                if (instance == null) {
                    instance = new AppConfigHolder();
                }
            }
        }
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        synchronized (AppConfigHolder.class) {
            prefs = preferences;
        }
    }

    public void setRunning(boolean running) {
        synchronized (AppConfigHolder.class) {
            isRunning = running;
        }
    }

    public void setPaused(boolean paused) {
        synchronized (AppConfigHolder.class) {
            isPaused = paused;
        }
    }

    public boolean isRunning() {
        synchronized (AppConfigHolder.class) {
            return isRunning;
        }
    }

    public boolean isPaused() {
        synchronized (AppConfigHolder.class) {
            return isPaused;
        }
    }

    /**
     * Returns the live array, so a caller still holding it after reset keeps the old array.
     */
    public SparseArray<String> getCache() {
        synchronized (AppConfigHolder.class) {
            return cache;
        }
    }

    public SharedPreferences getPreferences() {
        synchronized (AppConfigHolder.class) {
            return prefs;
        }
    }

    public void reset() {
        synchronized (AppConfigHolder.class) {
            isRunning = false;
            isPaused = false;
            cache = new SparseArray<>(10);
            prefs = null;
        }
    }
}
