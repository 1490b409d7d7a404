/*
 * Keeps scan records in memory, keyed by string, and persists them as a single JSON object in
 * scanRecordV2.txt. load replaces the map with the file's contents, and save writes the whole map
 * back.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanRecordStore {
    public Map<String, ScanRecord> records = new HashMap();

    public void load() {
        String text = ByteUtils.readFile("scanRecordV2.txt");
        // The map is cleared before reading, so a missing file leaves it empty. A JSON error
        // partway through clears any records already added.
        this.records.clear();
        if (text == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject obj = jsonObject.getJSONObject(key);
                ScanRecord scanRecord = new ScanRecord();
                scanRecord.mac = obj.getString("mac");
                scanRecord.bluetoothName = obj.getString("bluetoothName");
                this.records.put(key, scanRecord);
            }
        } catch (JSONException e) {
            this.records.clear();
        }
    }

    public boolean save() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ScanRecord> entry : this.records.entrySet()) {
                json.put(entry.getKey(), entry.getValue().toJson());
            }
            // A JSONException while building the JSON returns false before the file is touched.
            // Otherwise the old file is deleted and replaced with the current map.
            ByteUtils.deleteFile("scanRecordV2.txt");
            ByteUtils.writeFile("scanRecordV2.txt", json.toString());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
