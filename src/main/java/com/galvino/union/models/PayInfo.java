/*
 * Holds a payment as an Integer type code plus a String payload, with a getter and setter for
 * each.
 */
package com.galvino.union.models;

public class PayInfo {
    Integer payType;
    String payInfo;


    public String getPayInfo() {
        return payInfo;
    }
    public Integer getPayType() {
        return payType;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * Package-private, so code outside this package must supply both fields through the public
     * constructor.
     */
    PayInfo(){

    }

    public PayInfo(Integer payType, String payInfo) {
        this.payType = payType;
        this.payInfo = payInfo;
    }
}
