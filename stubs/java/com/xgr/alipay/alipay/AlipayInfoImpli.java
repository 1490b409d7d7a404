package com.xgr.alipay.alipay;

/**
 * Stand-in for EasyPay's Alipay part (not served by any registry): the signed order string.
 */
public class AlipayInfoImpli {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
