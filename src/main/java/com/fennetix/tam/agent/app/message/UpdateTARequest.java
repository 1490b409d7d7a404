/*
 * Builds a TA update request from BaseRequest ids and a header holding a tsmid. The header
 * declares no accessors, so its tsmid is set only by the four-argument constructor, which can
 * reach the nested private field from the outer class.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateTARequest extends BaseRequest implements IMsgVerify {
	private Header header;

	public UpdateTARequest() {
		
	}
	
	public UpdateTARequest(String ver, String rid, String tid, String tsmid) {
		super(ver, rid, tid);
		
		header = new Header();
		header.tsmid = tsmid;
	}
	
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

		@SuppressWarnings("unused")
		private String tsmid;
	}
}
