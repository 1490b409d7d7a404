/*
 * Builds an install request from BaseRequest's version, request and device ids plus a header whose
 * tsmid is set directly. The kid and signer fields in the header have no accessor here, and verify
 * returns true.
 */
package com.fennetix.tam.agent.app.message;

public class InstallTARequest extends BaseRequest implements IMsgVerify {
	public InstallTARequest() {
		
	}
	
	/**
	 * Creates a fresh header, so getHeader is not null right after this constructor.
	 */
	public InstallTARequest(String ver, String rid, String tid, String tsmid) {
		super(ver, rid, tid);
		
		header = new Header();
		header.tsmid = tsmid;
	}
	
	public InstallTARequest(String ver, String rid, String tid, Header header) {
		super(ver, rid, tid);
		
		this.header = header;
	}

	private Header header;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}
	
	@Override
	public boolean verify() {
		return true;
	}

	public static class Header extends AbsMessage {
		@SuppressWarnings("unused")
		private String kid;
		
		@SuppressWarnings("unused")
		private String signer;
		
		private String tsmid;
		
		public String getTsmid() {
			return tsmid;
		}
		
		public void setTsmid(String tsmid) {
			this.tsmid = tsmid;
		}
	}
}
