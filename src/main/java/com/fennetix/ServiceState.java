package com.fennetix;

import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds mutable state associated with a service.
 *
 * Keeps a weak reference to the service instance, a bound flag and a
 * string-keyed parameter map.
 */
public class ServiceState {

    /**
     * Weak reference to the service instance; null until set.
     */
    public WeakReference<Service> serviceRef = null;

    /**
     * Whether the service is currently bound.
     */
    public boolean bound = false;

    /**
     * Map for storing string parameters.
     */
    public final Map<String, String> params = new HashMap<>();
}
