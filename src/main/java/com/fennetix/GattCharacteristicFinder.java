/*
 * Finds the service and characteristics used for BLE traffic on a connected GATT.
 * discoverCharacteristics picks a service by its 16-bit short UUID, first the built-in value and
 * otherwise the configured one. It then fills the characteristic fields by short UUID and reports
 * success only when both the write and the notify characteristic were found.
 */
package com.fennetix;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public class GattCharacteristicFinder{
    public BluetoothGatt gatt;

    public BluetoothGattService service = null;
    public BluetoothGattCharacteristic notifyCharacteristic = null;
    public BluetoothGattCharacteristic writeCharacteristic = null;
    public BluetoothGattCharacteristic infoCharacteristic = null;
    public BluetoothGattCharacteristic serviceCharacteristic = null;

    public GattCharacteristicFinder(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public boolean discoverCharacteristics() {

       // BluetoothGatt.getServices lists services only after service discovery has completed, so
       // call this afterwards.
       List<BluetoothGattService> services = gatt.getServices();

        String serv_uuid_16 = "fff0";

        for(BluetoothGattService service_ : services){
            // UUID.toString always gives 36 lowercase characters, so characters 4 to 7 exist; for
            // a UUID on the Bluetooth base, such as 0000fff0-0000-1000-8000-00805f9b34fb, they are
            // the short id, here fff0.
            String uuid = service_.getUuid().toString().substring(4,8);
            if(uuid.equals(serv_uuid_16)) { 
                service = service_;
                break;
            }
        }
        // fall back to the configured 16-bit service UUID
        if(BleServiceConfig.customServiceUuid != null) {
            if(service == null){
                for(BluetoothGattService service_ : gatt.getServices()){
                    String uuid = service_.getUuid().toString().substring(4,8);
                    // The configured value must be four lowercase hex characters to match, because
                    // the extracted part is lowercase.
                    if (uuid.equals(BleServiceConfig.customServiceUuid)) { 
                        service = service_; 
                        break; 
                    }
                }
            }
        }
        if (null != service) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    String uuid = characteristic.getUuid().toString().substring(4,8);
                    // Other short ids are ignored, and because the loop never breaks, a later
                    // duplicate replaces an earlier match.
                    switch (uuid) {
                        case "fff0":
                            serviceCharacteristic = characteristic;
                            break;
                        case "fffb":
                            writeCharacteristic = characteristic;
                            break;
                        case "fffa":
                            notifyCharacteristic = characteristic;
                            break;
                        case "fff1":
                            infoCharacteristic = characteristic;
                            AppLogger.logDebug("BleCharacteristics", ""+ infoCharacteristic);
                            break;
                    }
            }
            // The info and service characteristics are optional for success.
            if (null != writeCharacteristic && null != notifyCharacteristic) {
                return true;
            } else {
                return false;
            }
        }
        // Reached when no service matched; the characteristic fields are not assigned.
        return false;
    }
}
