/*
 * Holds one order line: order number and two prices, all kept as strings.
 */
package com.quarero.me.model.bean.avatar;

public class OrderDetail {
    public String orderNumber;
    public String totalPrice;
    public String totalPennyPrice;
}
