package com.huawei.wallet.ble.service;

import java.util.List;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * the wallet's answer about its key cards.
 */
public class PassResponse {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private String passDeviceId;

    public String getPassDeviceId() {
        return passDeviceId;
    }

    public void setPassDeviceId(String passDeviceId) {
        this.passDeviceId = passDeviceId;
    }

    private List<PassCardInfo> cardInfoList;

    public List<PassCardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardInfoList(List<PassCardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

}
