/*
 * Maps any successful Void result to null, and does not keep the constructor argument.
 */
package com.fennetix;

public class NullResultMapper implements ResponseMapper<Void, Void> {

    public NullResultMapper(PreInstructionListCallback preInstructionListCallback) {
    }

    @Override
    public Void onSuccess(Void value) throws Exception {
        return null;
    }
}
