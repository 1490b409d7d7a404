/*
 * Base for HTTP request callbacks, with a filter on which addresses they apply to. Subclasses get
 * request, response code and body events; match reports whether an address starts with a
 * registered host prefix while enabled.
 */
package com.bririrex.app.sdk.transport.listener;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <pre>
 * Look at the HTTP communication.
 *
 * </pre>
 *
 */
public abstract class OnHttpRequestCreateListener {
    private boolean enabled = true;

    private Collection<String> hosts;

    public OnHttpRequestCreateListener(Collection<String> hosts) {
        updateHosts(hosts);
    }

    /**
     * Copies into a new set, so later changes to the caller's collection have no effect; null
     * gives an empty set, for which match is always false.
     */
    public final void updateHosts(Collection<String> hosts) {
        final Collection<String> tmp = new HashSet<String>();
        if (hosts != null) {
            tmp.addAll(hosts);
        }
        this.hosts = tmp;
    }

    public final void cleanHosts() {
        hosts = new HashSet<String>();;
    }

    public final void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public abstract void onRequestCreate(int netImpFlag, String connId, String output);

    public abstract void onResponseCode(int netImpFlag, String connId, String method, int responseCode, HttpURLConnection conn);

    public abstract void onResponseBody(int netImpFlag, String connId, String method, String inMemoryBody);

    public final boolean match(String address) {
        if (!enabled) {
            return false;
        }

        final Iterator<String> iterator = hosts.iterator();
        while (iterator.hasNext()) {
            final String host = iterator.next();
            // A plain prefix test: host "api." matches "api.x/path"; the set's iteration order
            // does not change the result.
            if (address.startsWith(host)) {
                return true;
            }
        }
        return false;
    }
}
