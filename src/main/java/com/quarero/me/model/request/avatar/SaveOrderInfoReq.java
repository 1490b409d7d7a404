/*
 * Request body that creates an order from a list of integer ids, with an order number made when
 * the object is built.
 */
package com.quarero.me.model.request.avatar;

import java.util.List;

public class SaveOrderInfoReq {

    public String orderNumber;
    public List<Integer> ids;

    public SaveOrderInfoReq() {
        // Built from the clock in milliseconds, so a clock value of 1700000000000 gives
        // "order_1700000000000"; two requests built in the same millisecond get the same number.
        orderNumber = "order_" + System.currentTimeMillis();
    }
}
