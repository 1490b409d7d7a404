/*
 * Device product model: an inner name and a numeric type.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

/**
 * 设备产品型号
 */
public class Product {
    public String innerName;
    public int type;
}
