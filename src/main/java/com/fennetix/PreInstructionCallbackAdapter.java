package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sends the app's answer to a pre-instruction request back to the service: the instruction lists
 * by vin, the vin whose responses were uploaded, or the failure.
 */
public class PreInstructionCallbackAdapter extends PreInstructionCallback {
    public final InstructionCallback callback;

    public PreInstructionCallbackAdapter(InstructionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetPreInstructionListSuccess(Map<String, ArrayList<String>> instructions) {
        // A RemoteException is swallowed. If the service side has gone, the answer is dropped
        // without any report.
        try {
            callback.onResult(instructions);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onGetPreInstructionListFailure(KPPException e) {
        try {
            // Only the code and description cross the binder, not the exception itself.
            callback.onError(e.getCode(), e.getDescription());
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onUploadInstructionListSuccess(String vin) {
        try {
            // The vin goes through onMessage. No other data of the upload is passed.
            callback.onMessage(vin);
        } catch (RemoteException ignored) {
        }
    }
}
