package com.huawei.wallet.ble.service;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * the outcome of a wallet call.
 */
public class Response {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
