package com.icbc.icbcfactory;

import android.app.Activity;

import com.icbc.paysdk.ICBCAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): one {@link ICBCAPI} per activity,
 * released when the activity is done with it.
 */
public class ICBCPAPIFactory {

    private static final Map<Activity, ICBCAPI> APIS = new HashMap<>();

    public ICBCAPI createICBCAPI(Activity activity) {
        synchronized (APIS) {
            ICBCAPI api = APIS.get(activity);
            if (api == null) {
                api = new ICBCAPI();
                APIS.put(activity, api);
            }
            return api;
        }
    }

    public void releaseICBCAPI(Activity activity) {
        synchronized (APIS) {
            APIS.remove(activity);
        }
    }
}
