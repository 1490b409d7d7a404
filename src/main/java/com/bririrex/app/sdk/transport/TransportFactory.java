/*
 * Maps an integer type code to a transport instance; each call builds a new object, so no
 * transport is shared between callers.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.impl.udp.UdpTransport;

/**
 * 按类型创建传输层：1 HTTP命令通道，2 UDP数据通道，3 TCP数据通道
 */
public class TransportFactory {
    public static final int HTTP = 1;
    public static final int UDP = 2;
    public static final int TCP = 3;

    public static ITransport getTransportLayer(int type) {
        switch (type) {
            case HTTP:
                return new HttpTransport();
            case UDP:
                return new UdpTransport();
            case TCP:
                return new TcpTransport();
            default:
                // Any other code yields null, so a caller passing an unchecked value must test the
                // result before use.
                return null;
        }
    }
}
