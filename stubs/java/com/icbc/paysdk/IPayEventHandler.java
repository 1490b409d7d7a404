package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): receives the pay side's answer.
 */
public interface IPayEventHandler {

    void onErr(ReqErr reqErr);

    void onResp(PayResp payResp);
}
