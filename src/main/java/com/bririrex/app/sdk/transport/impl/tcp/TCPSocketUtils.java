/*
 * Sends one request over a fresh TCP connection and collects the whole reply as UTF-8 text in an
 * RspMsg, turning any failure into a transport error code. Each call opens its own connection and
 * keeps nothing afterwards.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One command over a short TCP connection: sends the payload, reads the reply until the device
 * closes the connection.
 */
public class TCPSocketUtils {
    private static final String TAG = "TCPSocketUtils";
    /**
     * Milliseconds, used both as the connect limit and as the limit for each single blocking read,
     * so a slow but steady reply can take longer than this in total.
     */
    private static final int TIMEOUT = 10000;

    /** faultNo 0 with the reply in dataStr, or 4117 when the device cannot be reached */
    public static RspMsg sendCmd(InetAddress addr, int port, SendMsg msg) {
        RspMsg rsp = new RspMsg();
        rsp.device = msg.device;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(addr, port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            socket.getOutputStream().write(msg.getPayload());
            // Half-closes the socket so the device reads end-of-stream after the payload, while
            // the reply can still come back.
            socket.shutdownOutput();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Assigned only after the device closes the connection; a timeout partway through the
            // reply discards what was read so far.
            rsp.dataStr = out.toString("UTF-8");
        } catch (Exception e) {
            VLog.e(TAG, e);
            rsp.faultNo = ErrCode.TRANSPORT_LAYER_ERR;
        } finally {
            // Also runs when connect fails, so the unconnected socket is closed too.
            IoUtils.closeSocket(socket);
        }
        return rsp;
    }
}
