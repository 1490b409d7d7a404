/*
 * Parses a NVT camera's XML reply with the platform DOM parser and takes its status from the first
 * Status element.
 */
package com.bririrex.app.sdk.transport.phraser.third.nvt;

import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.transport.phraser.IRawRspPhraser;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * NVT 摄像机应答：XML，&lt;Status&gt; 为 faultNo（没有时为0），文档放在 rstDom。
 * HTTP 状态码不是200时为4114，XML无法解析时为4116。
 */
public class NVTRawRspHandler implements IRawRspPhraser {

    @Override
    public RspMsg phrase(String body, int httpCode) {
        XmlRspMsg msg = new XmlRspMsg();
        msg.dataStr = body;
        if (httpCode != 200) {
            msg.faultNo = ERR_HTTP_STATUS;
            return msg;
        }
        try {
            // The body is encoded as UTF-8 bytes for the parser.
            msg.rstDom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
            NodeList status = msg.rstDom.getElementsByTagName("Status");
            // Only the first Status element, at any depth, is read:
            // <Function><Status>0</Status></Function> gives 0, and a document without one also
            // gives 0.
            msg.faultNo = status.getLength() > 0 ? Integer.parseInt(status.item(0).getTextContent().trim()) : 0;
        } catch (Exception e) {
            // Malformed XML, a null body or a non-numeric Status ends here; in the last case
            // rstDom keeps the parsed document.
            msg.faultNo = ERR_PARSE;
        }
        return msg;
    }
}
