/*
 * Adds the parsed DOM document to a reply, next to RspMsg's fields.
 */
package com.bririrex.app.sdk.transport.model;

import org.w3c.dom.Document;

/**
 * XML格式的应答
 */
public class XmlRspMsg extends RspMsg {
    public Document rstDom;
}
