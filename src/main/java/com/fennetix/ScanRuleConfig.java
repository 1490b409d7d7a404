/*
 * Plain mutable fields with defaults: no UUID, name or address filter, retries and encryption off,
 * and a 10000 ms timeout.
 */
package com.fennetix;

import java.util.UUID;

/**
 * Scan and connect options; null filters mean no filtering on that field.
 */
public class ScanRuleConfig {
    public UUID[] uuids = null;

    public String[] names = null;
    public String address = null;

    public boolean retryEnabled = false;
    public boolean encrypted = false;
    /**
     * Default timeout is ten seconds.
     */
    public long timeoutMillis = 10000;

}
