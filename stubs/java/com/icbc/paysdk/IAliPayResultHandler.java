package com.icbc.paysdk;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): receives the Alipay result code.
 */
public interface IAliPayResultHandler {

    void onResp(String result);
}
