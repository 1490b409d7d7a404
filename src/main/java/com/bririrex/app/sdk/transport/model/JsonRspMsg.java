/*
 * Adds the parsed JSON data part to a reply, next to RspMsg's fields.
 */
package com.bririrex.app.sdk.transport.model;

import org.json.JSONObject;

/**
 * JSON格式的应答，jsonRstData 为应答的数据部分
 */
public class JsonRspMsg extends RspMsg {
    public JSONObject jsonRstData;
}
