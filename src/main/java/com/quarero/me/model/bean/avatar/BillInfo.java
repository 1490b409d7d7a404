/*
 * Holds one bill: order number, total price, payment time, type, number and status, audit fields,
 * and the list of order details it covers.
 */
package com.quarero.me.model.bean.avatar;

import java.util.List;

public class BillInfo {
    public int id;
    public int status;
    public String orderNumber;
    /**
     * The total is an int here, while OrderDetail keeps its prices as strings.
     */
    public int totalPrice;
    public String payTime;
    public String payType;
    public String payNumber;
    public int payStatus;
    public String createTime;
    public String createBy;
    public String updateTime;
    public String updateBy;
    public String remark;
    public String customerId;
    public List<OrderDetail> OrderDetail;
}
