/*
 * Carries the fields of a device TEE state response, with reason and edsi held as structured
 * objects rather than strings. Every field starts null and is filled only through its setter,
 * since the class declares no constructor. verify returns true without reading any field.
 */
package com.fennetix.tam.agent.app.message;

public class GetDeviceTEEStateTBSResponse extends AbsMessage implements
		IMsgVerify {
	private String ver;
	private String rid;
	private String tid;
	private String supportedsigalgs;
	private ResponseContentReason reason;
	private Content edsi;
	private String signerreq;
	private String status;

	public Content getEdsi() {
		return edsi;
	}

	public ResponseContentReason getReason() {
		return reason;
	}

	public String getRid() {
		return rid;
	}

	public String getSignerreq() {
		return signerreq;
	}

	public String getStatus() {
		return status;
	}

	public String getSupportedsigalgs() {
		return supportedsigalgs;
	}

	public String getTid() {
		return tid;
	}

	public String getVer() {
		return ver;
	}

	public void setEdsi(Content edsi) {
		this.edsi = edsi;
	}

	/**
	 * Stores the given object itself, so later changes the caller makes to it are seen here.
	 */
	public void setReason(ResponseContentReason reasonData) {
		this.reason = reasonData;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setSignerreq(String signerreq) {
		this.signerreq = signerreq;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSupportedsigalgs(String supportedsigalgs) {
		this.supportedsigalgs = supportedsigalgs;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
