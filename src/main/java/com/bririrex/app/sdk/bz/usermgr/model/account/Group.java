package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户所在的分组（由服务器JSON读出）
 */
public class Group {
}
