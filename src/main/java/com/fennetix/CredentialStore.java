/*
 * Holds vehicle credentials keyed by string and writes the whole map as one JSON text under a
 * single storage key.
 */
package com.fennetix;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The credentials given for vehicles, kept in the service's storage.
 */
public class CredentialStore {
    public final Map<String, Credential> credentials = new HashMap<>();

    public void persist() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Credential> entry : credentials.entrySet()) {
                // Each entry becomes key → {"id", "secret"}; the full map is written each time, so
                // a removed entry is absent from the new text.
                json.put(entry.getKey(), new JSONObject().put("id", entry.getValue().id).put("secret", entry.getValue().secret));
            }
            KppConstants.saveData("VehicleCredentials", json.toString());
        } catch (Exception e) {
            // Any failure, in JSON building or in saving, is logged and swallowed; the map is
            // unchanged.
            AppLogger.logErrorWithCause("CredentialStore", "persist failed", e);
        }
    }
}
