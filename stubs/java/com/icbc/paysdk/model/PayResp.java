package com.icbc.paysdk.model;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): the pay side's answer to an order.
 */
public class PayResp {

    private final String tranCode;
    private final String tranMsg;
    private final String orderNo;

    public PayResp(String tranCode, String tranMsg, String orderNo) {
        this.tranCode = tranCode;
        this.tranMsg = tranMsg;
        this.orderNo = orderNo;
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
