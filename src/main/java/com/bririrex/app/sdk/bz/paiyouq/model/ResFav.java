package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 用户收藏的分享块（由服务器JSON读出）
 */
public class ResFav {
}
