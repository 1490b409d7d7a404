/*
 * Walks advertisement data as length-type-value structures and collects every listed service UUID;
 * serviceUuids stays null when the record is null or lists none.
 */
package com.fennetix;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The service UUIDs an advertisement lists (16-bit and 128-bit, complete or incomplete lists).
 */
public class ScanRecordData {
    public List<ParcelUuid> serviceUuids;

    public static ScanRecordData parse(byte[] record) {
        ScanRecordData data = new ScanRecordData();
        if (record == null) {
            return data;
        }
        int index = 0;
        while (index < record.length) {
            int length = record[index] & 0xFF;
            // A zero length ends the data, and a structure that runs past the array's end stops
            // parsing. E.g. with {3,0x03,0x0D,0x18}, 0+3<4, so the structure is read.
            if (length == 0 || index + length >= record.length) {
                break;
            }
            int type = record[index + 1] & 0xFF;
            if (type == 0x02 || type == 0x03) {
                for (int i = index + 2; i + 1 <= index + length; i += 2) {
                    // Little-endian pair placed into the Bluetooth base UUID: 0x0D,0x18 gives
                    // 0000180d-0000-1000-8000-00805f9b34fb.
                    int uuid16 = (record[i] & 0xFF) | (record[i + 1] & 0xFF) << 8;
                    add(data, ParcelUuid.fromString(String.format(Locale.US, "0000%04x-0000-1000-8000-00805f9b34fb", uuid16)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int i = index + 2; i + 15 <= index + length; i += 16) {
                    StringBuilder hex = new StringBuilder();
                    for (int j = 15; j >= 0; j--) {
                        hex.append(String.format(Locale.US, "%02x", record[i + j]));
                    }
                    // The bytes arrive little-endian, so they are written last to first. Inserting
                    // at the highest position first keeps the lower positions valid, which gives
                    // the 8-4-4-4-12 layout.
                    hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
                    add(data, ParcelUuid.fromString(hex.toString()));
                }
            }
            index += length + 1;
        }
        return data;
    }

    static void add(ScanRecordData data, ParcelUuid uuid) {
        if (data.serviceUuids == null) {
            data.serviceUuids = new ArrayList<>();
        }
        data.serviceUuids.add(uuid);
    }
}
