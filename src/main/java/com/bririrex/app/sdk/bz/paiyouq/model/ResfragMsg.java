package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 分享块的消息（由服务器JSON读出）
 */
public class ResfragMsg {
}
