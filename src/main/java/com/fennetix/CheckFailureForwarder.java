package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Forwards a failure to the request's callback.
 */
public class CheckFailureForwarder implements FailureHandler {
  /** the owner of this callback method.*/
  public final CheckRequest owner;

  public CheckFailureForwarder(CheckRequest request) {
    this.owner = request;
  }

  @Override
  public Object onFailure(Exception exception) throws Exception {
    // A KPPException is passed through as is. Any other exception becomes code 255 with its cause
    // as text, which is "null" when there is no cause.
    if (exception instanceof KPPException) {
      owner.callback.onFailure((KPPException) exception);
    } else {
      owner.callback.onFailure(new KPPException(255, exception.getCause() + ""));
    }
    // Returning null instead of rethrowing ends the failure here.
    return null;
  }
}
