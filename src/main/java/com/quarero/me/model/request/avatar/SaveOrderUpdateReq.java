/*
 * Request body that marks an order, named by its number, with a pay status.
 */
package com.quarero.me.model.request.avatar;

public class SaveOrderUpdateReq {

    public String orderNumber;
    /**
     * Every instance starts with payStatus 1 unless the caller changes it.
     */
    public int payStatus = 1;

    public SaveOrderUpdateReq(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
