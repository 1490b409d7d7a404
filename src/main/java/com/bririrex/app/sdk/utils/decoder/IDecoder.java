package com.bririrex.app.sdk.utils.decoder;

/**
 * Takes the received stream bytes
 */
public interface IDecoder {

    void add2buffer(byte[] data, int len);

    void decodeEnd(int reason);
}
