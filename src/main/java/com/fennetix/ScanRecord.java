package com.fennetix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the service remembers of a scanned vehicle: its Bluetooth address and name.
 */
public class ScanRecord {
    public String mac;
    public String bluetoothName;

    public ScanRecord() {
    }

    public ScanRecord(String mac, String bluetoothName) {
        this.mac = mac;
        this.bluetoothName = bluetoothName;
    }

    /**
     * Both keys are always put, but org.json's put removes a key whose value is null, so a null
     * field is absent from the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mac", mac);
        json.put("bluetoothName", bluetoothName);
        return json;
    }
}
