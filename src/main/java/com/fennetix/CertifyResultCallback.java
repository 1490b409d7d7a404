/*
 * Second step of the certify-vehicle chain: casts the reply to bytes, hands it to the session
 * manager's certifyDk and returns null.
 */
package com.fennetix;

public class CertifyResultCallback implements SuccessHandler {
    public final CertifyVehicleTask task;
    public CertifyResultCallback(CertifyVehicleTask task) {
        this.task = task;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        byte[] response = (byte[]) result;
        this.task.operation.certifyDk(response);
        return null;
    }
}
