/*
 * A command sent by POST (0) unless httpMethod is set to HTTP_METHOD_GET (1).
 */
package com.bririrex.app.sdk.transport.model;

import com.bririrex.app.sdk.transport.constant.NetworkContast;

/**
 * 通过HTTP发送的命令
 */
public class HttpSendMsg extends SendMsg {
    public int httpMethod = NetworkContast.HTTP_METHOD_POST;

    public HttpSendMsg(Terminal device) {
        super(device);
    }
}
