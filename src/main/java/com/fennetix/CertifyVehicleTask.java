/*
 * Sends a certify-vehicle request over the secure session, has the reply certified, and reports
 * the chain's outcome to the caller's callback.
 */
package com.fennetix;

import com.fennetix.dkfjava.api.DkfBase;

public class CertifyVehicleTask implements ResultAction<Void>{
        public final SecureSessionManager operation;

        public CertifyVehicleTask(SecureSessionManager operation) {
            this.operation = operation;
        }

        @Override
        public void execute(ResultCallback<Void> callback) throws Exception {
            ServiceLogger toLog = this.operation.service.logger;
            String message = StringHelper.newStringBuilder("Certify dk:").append(this.operation.deviceId).toString();
            if (toLog.enabled) {
                toLog.logger.logDebugMessage("CarOpManager", message);
            }
            // The request carries 0, the stored key loaded from the session manager, and the
            // device id as bytes in the platform default charset.
            byte[] send = DkfBase.reqCertifyVehicle(0, this.operation.loadStoredKey(), this.operation.deviceId.getBytes());

            // CertifyResultCallback runs only if sending succeeds, and callback receives the final
            // success or failure.
            this.operation.sendRequest(send).thenApply(new CertifyResultCallback(this)).addCallback(callback);
        }
    }
