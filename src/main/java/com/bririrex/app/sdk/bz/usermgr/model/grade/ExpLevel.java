package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 经验等级（由服务器JSON读出）
 */
public class ExpLevel {
}
