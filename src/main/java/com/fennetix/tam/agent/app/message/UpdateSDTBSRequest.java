/*
 * Adds one Content object to the shared to-be-signed fields, which its single constructor assigns
 * directly after super(); the OCSP strings stay null and verify returns true.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateSDTBSRequest extends TBSRequestMessage implements
		IMsgVerify {
	private Content content;
	
	public UpdateSDTBSRequest(String ver, String rid, String tid, String tee,
			String nextdsi, String dsihash, Content content) {
		super();
		
		this.ver = ver;
		this.rid = rid;
		this.tid = tid;
		this.tee = tee;
		this.nextdsi = nextdsi;
		this.dsihash = dsihash;
		this.content = content;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
