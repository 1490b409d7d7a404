/*
 * Groups spid, sdname, spcert, tsmid, a did and an optional ContentChanges. The four-argument
 * constructor sets only spid, sdname, spcert and tsmid; did and changes stay null until their
 * setters run, and the no-arg constructor leaves all six null. Its inherited AbsMessage toString
 * lists these fields. In that output, changes appears as Object's default string because
 * ContentChanges does not extend AbsMessage.
 */
package com.fennetix.tam.agent.app.message;

public class ContentRaw extends AbsMessage {
    private ContentChanges changes;
    private String did;
    private String spid;
    private String sdname;
    private String spcert;
    private String tsmid;

    public ContentRaw() {
    }

    public ContentRaw(String spid, String sdname, String spcert, String tsmid) {
        this.spid = spid;
        this.sdname = sdname;
        this.spcert = spcert;
        this.tsmid = tsmid;
    }

    public ContentChanges getChanges() {
        return changes;
    }

    public String getDid() {
        return did;
    }

    public String getSdname() {
        return sdname;
    }

    public String getSpcert() {
        return spcert;
    }

    public String getSpid() {
        return spid;
    }

    public String getTsmid() {
        return tsmid;
    }

    public void setChanges(ContentChanges changes) {
        this.changes = changes;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setSdname(String sdname) {
        this.sdname = sdname;
    }

    public void setSpcert(String spcert) {
        this.spcert = spcert;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setTsmid(String tsmid) {
        this.tsmid = tsmid;
    }
}
