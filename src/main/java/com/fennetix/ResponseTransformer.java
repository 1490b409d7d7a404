/*
 * Response mapper that parses the raw bytes through the session manager and returns the parsed
 * result, after storing the raw bytes, not the parsed ones, in the blocking result. If parsing
 * throws, nothing is stored.
 */
package com.fennetix;

public class ResponseTransformer implements ResponseMapper<byte[], byte[]>{

    public final SecureSessionManager transformer;
    public final BlockingResult listener;

    public ResponseTransformer(SecureSessionManager transformer, BlockingResult listener) {
        this.transformer = transformer;
        this.listener = listener;
    }

    @Override
    public byte[] onSuccess(byte[] bytes) throws Exception {
        byte[] response = transformer.parseResponse(bytes);
        listener.setValue(bytes);
        return response;
    }
}
