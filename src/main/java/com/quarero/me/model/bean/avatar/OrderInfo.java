/*
 * Holds an order's id, number and two price strings with its list of OrderDetail lines.
 */
package com.quarero.me.model.bean.avatar;

import java.util.List;

public class OrderInfo {
    public String id;
    public String orderNumber;
    public String totalPennyPrice;
    public String totalPrice;
    public List<OrderDetail> orderDetail;
}
