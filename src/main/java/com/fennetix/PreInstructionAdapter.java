/*
 * A Binder service stub that forwards pre-instruction calls to a PreInstructionInterface.
 * Callbacks that arrive over Binder are wrapped in PreInstructionCallbackAdapter before they are
 * passed on. notifyStatus turns its code and message into a KPPException.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

public class PreInstructionAdapter extends IPreInstructionInterface.PreInstructionServiceStub {
    public final PreInstructionInterface target;

    public PreInstructionAdapter(PreInstructionInterface target) {
        this.target = target;
    }

    @Override
    public void registerCallback(String s, InstructionCallback callback) throws RemoteException {
        target.getInstructionList(s, new PreInstructionCallbackAdapter(callback));
    }

    @Override
    public void notifyStatus(int i, String s) throws RemoteException {
        // Whatever status arrives is reported as an instruction failure; this path never signals
        // success.
        target.forwardInstructionFailure(new KPPException(i, s));
    }

    @Override
    public void forwardInstructionSuccess() throws RemoteException {
        target.forwardInstructionSuccess();
    }

    @Override
    public void registerCallbackWithList(String instructionResponseId, List<String> instructions, InstructionCallback callback) throws RemoteException {
        target.uploadInstructionResponseList(instructionResponseId, instructions, new PreInstructionCallbackAdapter(callback));
    }
}
