/*
 * Casts a successful result to a byte array, hands it to the target context's operation, and
 * returns null.
 */
package com.fennetix;

public class ByteArrayResultHandler implements SuccessHandler {
    public final CarOpContext target;

    public ByteArrayResultHandler(CarOpContext target) {
        this.target = target;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        byte[] bytes = (byte[]) result;
        target.operation.onResult(bytes);
        return null;
    }
}
