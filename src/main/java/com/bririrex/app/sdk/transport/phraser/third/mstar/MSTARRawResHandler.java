/*
 * Splits a MSTAR camera's plain-text reply into a status number and the remaining text.
 */
package com.bririrex.app.sdk.transport.phraser.third.mstar;

import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.phraser.IRawRspPhraser;

/**
 * MSTAR 摄像机应答：纯文本，第一行为状态码（faultNo），其余各行放在 dataStr。
 * HTTP 状态码不是200时为4114，第一行不是数字时为4116。
 */
public class MSTARRawResHandler implements IRawRspPhraser {

    @Override
    public RspMsg phrase(String body, int httpCode) {
        RspMsg msg = new RspMsg();
        msg.dataStr = body;
        if (httpCode != 200) {
            msg.faultNo = ERR_HTTP_STATUS;
            return msg;
        }
        try {
            String text = body.trim();
            int end = text.indexOf('\n');
            // Trimming both parts copes with \r\n endings: "0\r\nOK" gives faultNo 0 and dataStr
            // "OK", and a single line "0" leaves dataStr "".
            msg.faultNo = Integer.parseInt((end < 0 ? text : text.substring(0, end)).trim());
            msg.dataStr = end < 0 ? "" : text.substring(end + 1).trim();
        } catch (RuntimeException e) {
            // A non-numeric first line or a null body lands here. dataStr is then still the whole
            // body, because it is replaced only after parsing succeeds.
            msg.faultNo = ERR_PARSE;
        }
        return msg;
    }
}
