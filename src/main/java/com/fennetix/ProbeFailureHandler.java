/*
 * Recovery step in a promise chain after a failed probe. Exceptions that are not KPPException are
 * passed on unchanged as a failed promise. A KPPException is logged with its code and description.
 * Code 10006001 or 7009001 leads to a build flow followed by an end flow, and any other code fails
 * the chain.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

public class ProbeFailureHandler implements FailureHandler {
    public final SecureSessionManager owner;

    public ProbeFailureHandler(SecureSessionManager flow) {
        this.owner = flow;
    }

    @Override
    public Object onFailure(Exception exc) throws Exception {
        if (!(exc instanceof KPPException)) {
            return Promise.fromError(exc);
        }
        StringBuilder message = StringHelper.newStringBuilder("Sk begin probe failure :");
        message.append(((KPPException) exc).getCode());
        message.append(((KPPException) exc).getDescription());
        this.owner.service.logger.logErrorMessage("CarOpManager", message.toString());
        switch (((KPPException) exc).getCode()) {
            case 10006001:
            case 7009001:
                // ProbeSuccessHandler runs only after the build flow succeeds. It returns the end
                // flow's promise, so the chain resolves when that flow finishes.
                return this.owner.startSkBuildFlow().thenCompose(new ProbeSuccessHandler(this));
            default:
                return Promise.fromError(exc);
        }
    }
}
