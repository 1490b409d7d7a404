/*
 * Holds the fields sent to update an order's payment: id, order number, customer, pay status,
 * time, type, number and update time.
 */
package com.quarero.me.model.bean.avatar;

public class UpdateOrderInfo {
    public int id;
    public String orderNumber;
    public String customerId;
    public int payStatus;
    public String payTime;
    public String payType;
    public String payNumber;
    public String updateTime;
}
