package com.icbc.paysdk.model;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): the order the merchant signed, as
 * the app hands it to the pay side.
 */
public class PayReq {

    private String tranData;
    private String merSignMsg;
    private String merCert;

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getMerSignMsg() {
        return merSignMsg;
    }

    public void setMerSignMsg(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public String getMerCert() {
        return merCert;
    }

    public void setMerCert(String merCert) {
        this.merCert = merCert;
    }
}
