/*
 * Holds reason, did, cert, teespaik and teespaiktype strings plus a DeviceStateInfo dsi. It is
 * filled either all at once by the six-argument constructor or field by field with setters after
 * the no-arg constructor. Unlike most classes here it does not extend AbsMessage, so its own
 * toString is Object's default, while dsi still prints its fields when its toString is called.
 */
package com.fennetix.tam.agent.app.message;

public class ContentResp {
    private String reason;
    private String did;
    private String cert;
    private String teespaik;
    private String teespaiktype;
    private DeviceStateInfo dsi;

    public ContentResp() {
    }

    /**
     * The first five parameters are all String, so passing them in the wrong order compiles
     * without complaint; their order follows the field declarations.
     */
    public ContentResp(String reason, String did, String cert, String teespaik, String teespaiktype, DeviceStateInfo dsi){
        this.reason = reason;
        this.did = did;
        this.cert = cert;
        this.teespaik = teespaik;
        this.teespaiktype = teespaiktype;
        this.dsi = dsi;
    }

    public String getCert() {
        return cert;
    }

    public String getDid() {
        return did;
    }

    public DeviceStateInfo getDsi() {
        return dsi;
    }

    public String getReason() {
        return reason;
    }

    public String getTeespaik() {
        return teespaik;
    }

    public String getTeespaiktype() {
        return teespaiktype;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDsi(DeviceStateInfo dsi) {
        this.dsi = dsi;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTeespaik(String teespaik) {
        this.teespaik = teespaik;
    }

    public void setTeespaiktype(String teespaikType) {
        this.teespaiktype = teespaikType;
    }
}
