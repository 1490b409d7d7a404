/*
 * Holds newsdname, newspid, spcert and renewteespaik, set together by the constructor and
 * replaceable by setters. ContentRaw carries one in its changes field. It does not extend
 * AbsMessage, so it prints with Object's default toString.
 */
package com.fennetix.tam.agent.app.message;

public class ContentChanges {
    private String newsdname;
    private String newspid;
    private String spcert;
    private String renewteespaik;

    public ContentChanges(String newsdname, String newspid, String spcert, String renewteespaik) {
        this.newsdname = newsdname;
        this.newspid = newspid;
        this.spcert = spcert;
        this.renewteespaik = renewteespaik;
    }

    public String getNewsdname() {
        return newsdname;
    }

    public String getNewspid() {
        return newspid;
    }

    public String getRenewteespaik() {
        return renewteespaik;
    }

    public String getSpcert() {
        return spcert;
    }

    public void setNewsdname(String newsdname) {
        this.newsdname = newsdname;
    }

    public void setNewspid(String newspid) {
        this.newspid = newspid;
    }

    public void setRenewteespaik(String renewteespaik) {
        this.renewteespaik = renewteespaik;
    }

    public void setSpcert(String spcert) {
        this.spcert = spcert;
    }
}
