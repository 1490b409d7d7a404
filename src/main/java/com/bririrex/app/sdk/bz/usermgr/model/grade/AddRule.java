package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 经验增加规则（由服务器JSON读出）
 */
public class AddRule {
}
