/*
 * Plain holder of taid, sdname and tsmid strings. The three-argument constructor takes them as
 * tsmid, sdname, taid, the reverse of the field order, so callers pass tsmid first. It does not
 * extend AbsMessage, so toString is Object's default.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteTATBSRequestContentRaw {
    private String taid;
    private String sdname;
    private String tsmid;


    public DeleteTATBSRequestContentRaw() {
    }

    public DeleteTATBSRequestContentRaw(String tsmid, String sdname, String taid) {
        this.tsmid = tsmid;
        this.sdname = sdname;
        this.taid = taid;
    }

    public String getSdname() {
        return sdname;
    }

    public String getTaid() {
        return taid;
    }

    public String getTsmid() {
        return tsmid;
    }

    public void setSdname(String sdname) {
        this.sdname = sdname;
    }

    public void setTaid(String taid) {
        this.taid = taid;
    }

    public void setTsmid(String tsmid) {
        this.tsmid = tsmid;
    }
}
