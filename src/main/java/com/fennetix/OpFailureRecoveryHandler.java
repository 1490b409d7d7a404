/*
 * Failure step for car operations that logs an info line when the service logger is enabled. While
 * the DK update flag is set, a KPPException becomes a Promise around DelayedFailureReporter;
 * otherwise it becomes a new KPPException with the same code and description. Any other exception
 * is rethrown unchanged.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

/** 用车失败,恢复. */
public class OpFailureRecoveryHandler implements FailureHandler {
  public final SecureSessionManager manager;

  public OpFailureRecoveryHandler(SecureSessionManager manager) {
    this.manager = manager;
  }

  @Override
  public Object onFailure(Exception exception) throws Exception {
    ServiceLogger logger = manager.service.logger;
    if (logger.enabled) {
      logger.logger.logInfoMessage("CarOpManager", "error occurred!");
    }
    if (exception instanceof KPPException) {
      KPPException exp = (KPPException) exception;
      if (manager.service.isDkUpdateFlag()) {
        return new Promise<>(new DelayedFailureReporter(this, exp));
      } else {
        throw new KPPException(exp.getCode(), exp.getDescription());
      }
    }
    throw exception;
  }
}
