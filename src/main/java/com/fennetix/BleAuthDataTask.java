package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.dkfjava.api.DkfBase;

/**
 * Split packet writer whose authentication data comes from the native DkfBase generator;
 * subclasses provide the rest of the writer.
 */
public abstract class BleAuthDataTask extends SplitPacketWriter {
    public BleAuthDataTask(BleDevice bleDevice, BleConfig bleConfig, ProtocolConfig protocolConfig, BleSessionConfig bleSessionConfig, int n) {
        super(bleDevice, bleConfig, protocolConfig, bleSessionConfig, n);
    }

    @Override
    public int generateAuthData(int n, byte[] byArray) {
        return DkfBase.bleAuthDataGen(n, byArray);
    }
}
