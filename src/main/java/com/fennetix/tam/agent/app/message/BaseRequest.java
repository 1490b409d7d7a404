/*
 * Holds the payload, protect and signature strings shared by request classes such as
 * CreateSDRequest and DeleteTARequest, which add their own header.
 */
package com.fennetix.tam.agent.app.message;

public class BaseRequest extends AbsMessage {

    /**
     * Leaves all three fields null, for callers that fill them through setters.
     */
    public BaseRequest() {
    }

    public BaseRequest(String payload, String protect, String signature) {
        this.payload = payload;
        this.protect = protect;
        this.signature = signature;
    }

    /**
     * These are protected so subclasses can read them directly. Because they are declared here,
     * AbsMessage.toString on a subclass instance skips them.
     */
    protected String payload;
    protected String protect;
    protected String signature;

    public String getPayload() {
        return payload;
    }

    public String getProtect() {
        return protect;
    }

    public String getSignature() {
        return signature;
    }


    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
