/*
 * The three reply parsers here report a failed HTTP status and an unparsable body with these two
 * codes.
 */
package com.bririrex.app.sdk.transport.phraser;

import com.bririrex.app.sdk.transport.model.RspMsg;

/**
 * 把HTTP应答（内容和状态码）解析成RspMsg
 */
public interface IRawRspPhraser {
    /** HTTP状态码不是200 */
    int ERR_HTTP_STATUS = 4114;
    /** 应答内容无法解析 */
    int ERR_PARSE = 4116;

    RspMsg phrase(String body, int httpCode);
}
