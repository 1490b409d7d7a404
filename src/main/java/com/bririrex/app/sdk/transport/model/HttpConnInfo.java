/*
 * Adds a protocol and a command path prefix, which default to http and "".
 */
package com.bririrex.app.sdk.transport.model;

/**
 * HTTP连接地址：协议和命令路径前缀
 */
public class HttpConnInfo extends ConnInfo {
    public String protol = "http";
    public String httpUrlPre = "";
}
