/*
 * Builds an SD update request from JWS parts that are already split, plus a tsmid placed in a new
 * header; verify returns true.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateSDRequest extends BaseRequest implements IMsgVerify {
	public UpdateSDRequest() {
		
	}

	/**
	 * Assigns the payload, protect and signature fields inherited from BaseRequest and passes no
	 * ver, rid or tid, so the implicit no-argument BaseRequest constructor runs.
	 */
	public UpdateSDRequest(String payload, String protect, String sign, String tsmid) {
		this.payload = payload;
		this.protect = protect;
		this.signature = sign;
		
		header = new Header();
		header.tsmid = tsmid;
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
