/*
 * Plain data fields describing a user's device for the server, with its product model as a nested
 * Product and its owner as a User.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 上报服务器的用户设备信息
 */
public class TerminalDevice {
    public String uuid;
    public String version;
    public int runTime;
    public String macAddr;
    public String name;
    public User user;
    public String orderNum;
    public long testDate;
    public String sn;
    public Product product;
    public String location;
}
