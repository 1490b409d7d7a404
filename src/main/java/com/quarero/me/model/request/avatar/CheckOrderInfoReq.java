/*
 * Request body that carries the order id whose payment state is being checked.
 */
package com.quarero.me.model.request.avatar;

public class CheckOrderInfoReq {

    public String orderId;

    public CheckOrderInfoReq(String orderId) {
        this.orderId = orderId;
    }
}
