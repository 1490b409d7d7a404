/*
 * A factory UUID record; new records start at status 1, and one constructor sets only the uuid.
 */
package com.bririrex.app.sdk.bz.factest.mode;

/**
 * 工厂写入设备的UUID；status: 1 未使用，2 未绑定，3 已绑定
 */
public class UuidInfo {
    public int id;
    public String uuid;
    public String mac;
    public int status = 1;

    public UuidInfo() {
    }

    public UuidInfo(String uuid) {
        this.uuid = uuid;
    }
}
