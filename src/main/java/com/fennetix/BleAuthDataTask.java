/*
 * Abstract split-packet writer whose auth-data hook always uses the native DkfBase generator.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.dkfjava.api.DkfBase;

public abstract class BleAuthDataTask extends SplitPacketWriter {
    public BleAuthDataTask(BleDevice bleDevice, BleConfig bleConfig, ProtocolConfig protocolConfig, BleSessionConfig bleSessionConfig, int mode) {
        super(bleDevice, bleConfig, protocolConfig, bleSessionConfig, mode);
    }

    /**
     * Passes the response code and packet straight through and returns the native int result
     * unchanged.
     */
    @Override
    public int generateAuthData(int responseCode, byte[] datapack) {
        return DkfBase.bleAuthDataGen(responseCode, datapack);
    }
}
