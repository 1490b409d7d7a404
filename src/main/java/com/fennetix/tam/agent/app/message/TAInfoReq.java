/*
 * Pairs an spid with a taid, both required by the only constructor and replaceable through
 * setters; verify returns true without reading either.
 */
package com.fennetix.tam.agent.app.message;

public class TAInfoReq extends AbsMessage implements IMsgVerify {

	private String spid;
	private String taid;

	public TAInfoReq(String spid, String taid) {
		this.spid = spid;
		this.taid = taid;
	}

	public String getSpid() {
		return spid;
	}

	public String getTaid() {
		return taid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

	@Override
	public boolean verify() {
		return true;
	}
	
}
