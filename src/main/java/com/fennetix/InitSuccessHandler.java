/*
 * Failure step that logs the error through the service logger, then throws a KPPException with
 * code 1001001 that keeps the original as cause, so the chain stays failed.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

public class InitSuccessHandler implements FailureHandler {
  public final KPPService service;

  public InitSuccessHandler(KPPService service) {
    this.service = service;
  }

  @Override
  public Object onFailure(Exception exception) throws Exception {
    service.logger.logErrorMessage(KPPService.LOG_TAG, "Set uauth api fail", exception);
    throw new KPPException(1001001, "Set uauth api failed", exception);
  }
}
