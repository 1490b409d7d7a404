package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 附近的服务网点（由服务器JSON读出）
 */
public class VShopLocation {
}
