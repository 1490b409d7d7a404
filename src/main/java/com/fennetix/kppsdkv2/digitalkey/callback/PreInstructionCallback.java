/*
 * Receives the app's answers to pre-instruction requests. The fetched instructions map string keys
 * to lists of strings; a successful upload is acknowledged with the vin it was made for.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Answers a pre-instruction request of the SDK.
 */
public abstract class PreInstructionCallback {
    public abstract void onGetPreInstructionListSuccess(Map<String, ArrayList<String>> instructions);

    public abstract void onGetPreInstructionListFailure(KPPException e);

    public abstract void onUploadInstructionListSuccess(String vin);
}
