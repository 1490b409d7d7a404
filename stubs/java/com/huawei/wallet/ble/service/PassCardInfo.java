package com.huawei.wallet.ble.service;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * one key card in the wallet.
 */
public class PassCardInfo {
    private String passId;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
