/*
 * Starts the SK exchange: it logs the device, gets a key id from the device id and the stored key,
 * and builds an ECDH begin packet on the 256-bit curve. It then sends the packet and feeds the
 * response through SkBeginResponseMapper into the given callback.
 */
package com.fennetix;

import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.EnumClass;

public class SkBeginStep implements ResultAction<Void> {

    public final SecureSessionManager owner;

    public SkBeginStep(SecureSessionManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute(ResultCallback<Void> result) throws Exception {
        ServiceLogger logger = owner.service.logger;
        String message = StringHelper.newStringBuilder("Sk begin").append(owner.deviceId).toString();
        // The message string is built even when debug logging is off; only the write is skipped.
        if (logger.debugEnabled) {
            logger.delegate.logDebugMessage("CarOpManager", message);
        }
        byte[] id = DkfBase.dkIdGet(0, owner.deviceId.getBytes(), owner.loadStoredKey());
        byte[] skBeginPack = DkfBase.skGenBeginPack(EnumClass.DHAlgType.ALG_ECDH, EnumClass.EcCurve.N_256, id);
        owner.sendRequest(skBeginPack).thenApply(new SkBeginResponseMapper(this)).addCallback(result);
    }
}
