/*
 * Base for to-be-signed requests, holding version, ids, TEE and DSI values as protected strings
 * that subclass constructors assign directly after calling super(). It declares no verify of its
 * own and no constructor, so every field starts null. The two OCSP strings are set only through
 * their setters.
 */
package com.fennetix.tam.agent.app.message;

public class TBSRequestMessage extends AbsMessage {
	protected String ver;
	protected String rid;
	protected String tid;
	protected String tee;
	protected String nextdsi;
	protected String dsihash;
	protected String icsocspdata;
	protected String ocspdata;

	public String getDsihash() {
		return dsihash;
	}

	public String getIcsocspdata() {
		return icsocspdata;
	}

	public String getNextdsi() {
		return nextdsi;
	}

	public String getOcspdata() {
		return ocspdata;
	}

	public String getRid() {
		return rid;
	}

	public String getTee() {
		return tee;
	}

	public String getTid() {
		return tid;
	}

	public String getVer() {
		return ver;
	}

	public void setDsihash(String dsihash) {
		this.dsihash = dsihash;
	}

	public void setIcsocspdata(String icsocspdata) {
		this.icsocspdata = icsocspdata;
	}

	public void setNextdsi(String nextdsi) {
		this.nextdsi = nextdsi;
	}

	public void setOcspdata(String ocspdata) {
		this.ocspdata = ocspdata;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setTee(String tee) {
		this.tee = tee;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
