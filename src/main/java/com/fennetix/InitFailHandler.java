package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

public class InitFailHandler implements ResponseMapper {

  public InitFailHandler(KPPService service) {
  }

  /** Discards the result of the previous step. */
  @Override
  public Object onSuccess(Object response) throws Exception {
    // The null returned here is what the next step receives.
    return null;
  }
}
