/*
 * Lets the SDK ask the app to fetch a car's pre-instructions and upload the car's responses. Both
 * requests answer through the given PreInstructionCallback, and the two forward methods report the
 * forwarding outcome.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Asked by the SDK to fetch and upload pre-instructions.
 */
public interface PreInstructionInterface {
    void getInstructionList(String vin, PreInstructionCallback callback);

    void uploadInstructionResponseList(String vin, List<String> cmdContentList, PreInstructionCallback callback);

    void forwardInstructionSuccess();

    void forwardInstructionFailure(KPPException e);
}
