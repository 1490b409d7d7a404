package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 用户推荐的分享块（由服务器JSON读出）
 */
public class ResEnshrine {
}
