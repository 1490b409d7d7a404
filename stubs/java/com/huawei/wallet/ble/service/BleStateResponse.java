package com.huawei.wallet.ble.service;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * the Bluetooth state of a wallet key.
 */
public class BleStateResponse {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
