/*
 * Request body for a payment, carrying order and request ids, phone, two user ids, brand, pay
 * type, price and remark, with a toString that prints every field.
 */
package com.quarero.me.model.request.avatar;

public class PayReq {

    public String orderId;
    public String requestId;
    public String phone;
    public String userId;
    public String aaaUserId;
    /**
     * These three boxed fields stay null unless set, and toString then prints "null" for them.
     */
    public Integer brandId;
    public Integer payType;
    public Integer price;
    /**
     * Starts empty rather than null, so the printed remark is '' when none is given.
     */
    public String remark = "";

    @Override
    public String toString() {
        return "PayReq{" +
                "orderId='" + orderId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", aaaUserId='" + aaaUserId + '\'' +
                ", brandId=" + brandId +
                ", payType=" + payType +
                ", price=" + price +
                ", remark='" + remark + '\'' +
                '}';
    }
}
