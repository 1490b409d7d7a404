package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 违章订单的退款记录（由服务器JSON读出）
 */
public class Refund {
}
