/*
 * Takes received data either as a message or as a raw buffer with its length, or takes an error
 * code.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.model.AsynRspMsg;

/**
 * 长连接传输层收到的数据交给它处理
 */
public interface IDataHandler {

    void handleData(AsynRspMsg rspMsg);

    void handleData(byte[] data, int len);

    void handleDataException(int error);
}
