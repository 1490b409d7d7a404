package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 等级特权（由服务器JSON读出）
 */
public class PrivilegeInfo {
}
