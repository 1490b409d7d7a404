/*
 * Holds five String values (paySign, partnerid, prepayid, noncestr, timestamp), each with a getter
 * and setter; the public constructor sets all five at once.
 */
package com.galvino.union.models;

public class WechatPayParams {
    String paySign;
    String partnerid;
    String prepayid;
    String noncestr;
    /**
     * The timestamp is a String, so it is stored exactly as given, with no parsing or range check.
     */
    String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Package-private and leaves every field null; outside this package an instance must come from
     * the five-argument constructor.
     */
    WechatPayParams(){

    }

    /**
     * The argument order differs from the getter order; because all five are Strings, swapping two
     * of them still compiles.
     */
    public WechatPayParams(String paySign, String partnerid, String prepayid, String noncestr, String timestamp) {
        this.paySign = paySign;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
    }
}
